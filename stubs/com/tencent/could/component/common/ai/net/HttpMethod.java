// Stand-in for the Tencent AI common SDK (not served by Maven here): the HTTP methods its client sends.
package com.tencent.could.component.common.ai.net;

public enum HttpMethod {
    POST
}
