// Stand-in for the Tencent IM SDK: the file element of a message.
package com.tencent.imsdk.v2;

public class V2TIMFileElem {
    private final String path;
    private final String fileName;

    V2TIMFileElem(String path, String fileName) {
        this.path = path;
        this.fileName = fileName;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }
}
