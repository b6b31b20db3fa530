// Stand-in for the Tencent IM SDK: the file element of a message.
package com.tencent.imsdk.v2;

public class V2TIMFileElem {
    private final String path;

    V2TIMFileElem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
