// Stand-in for Tencent's TUIKit chat UI: the voice-message player. Voice input is disabled by the
// app and the stand-in renders no voice message, so nothing is ever playing and stop has nothing to do.
package com.tencent.qcloud.tim.uikit.component;

public class AudioPlayer {
    private static final AudioPlayer instance = new AudioPlayer();

    public static AudioPlayer getInstance() {
        return instance;
    }

    public void stopPlay() {
    }
}
