// Stand-in for the SuperPlayer kit (not served by Maven here): the window player's callbacks.
package com.tencent.superplayer.ui.player;

public class WindowPlayer {

    public interface OnWindowPlayerCallback {
        void onPlayProgress(long current, long duration);

        void showControl();

        void hindControl();

        void onBack();

        void onDoubleTap();

        void onLeftSlip();

        void onUpSlip();

        void onDownSlip();
    }
}
