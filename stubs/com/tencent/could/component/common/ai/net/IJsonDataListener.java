// Stand-in for the Tencent AI common SDK (not served by Maven here): receives the JSON answer of a request, or why there is none.
package com.tencent.could.component.common.ai.net;

public interface IJsonDataListener {

    void onSuccess(String json);

    void onFailed(String code, String message);
}
