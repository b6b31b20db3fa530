// Stand-in for the Tencent IM SDK: the video element of a message (the local path of the video sent).
package com.tencent.imsdk.v2;

public class V2TIMVideoElem {
    final String videoPath;

    V2TIMVideoElem(String videoPath) {
        this.videoPath = videoPath;
    }
}
