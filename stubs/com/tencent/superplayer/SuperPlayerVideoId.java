// Stand-in for the SuperPlayer kit (not served by Maven here): a video on demand by file id.
package com.tencent.superplayer;

public class SuperPlayerVideoId {

    public String fileId;
    public String pSign;
}
