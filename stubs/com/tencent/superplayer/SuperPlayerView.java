// Stand-in for the SuperPlayer kit (not served by Maven here): renders no video; shows the model's title and reports play, pause, stop and mode changes to the callbacks.
package com.tencent.superplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.superplayer.ui.player.WindowPlayer;

public class SuperPlayerView extends FrameLayout {

    private final TextView titleView;
    private OnSuperPlayerViewCallback playerViewCallback;
    private SuperPlayerDef.PlayerMode playerMode = SuperPlayerDef.PlayerMode.WINDOW;
    private SuperPlayerDef.PlayerState playerState = SuperPlayerDef.PlayerState.END;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        playerViewCallback = callback;
    }

    /** The window player reports progress and gestures, which a player without video never has. */
    public void setOnWindowPlayerCallback(WindowPlayer.OnWindowPlayerCallback callback) {
    }

    public void playWithModelNeedLicence(SuperPlayerModel model) {
        titleView.setText(model.title);
        play();
    }

    public void onReStart() {
        play();
    }

    public void onResume() {
        if (playerState == SuperPlayerDef.PlayerState.PAUSE) {
            play();
        }
    }

    public void onPause() {
        if (playerState == SuperPlayerDef.PlayerState.PLAYING) {
            playerState = SuperPlayerDef.PlayerState.PAUSE;
        }
    }

    public void stopPlay() {
        playerState = SuperPlayerDef.PlayerState.END;
        if (playerViewCallback != null) {
            playerViewCallback.onPlayEnd();
        }
    }

    public void resetPlayer() {
        playerState = SuperPlayerDef.PlayerState.END;
        playerMode = SuperPlayerDef.PlayerMode.WINDOW;
        titleView.setText("");
    }

    public void release() {
        playerViewCallback = null;
    }

    public SuperPlayerDef.PlayerMode getPlayerMode() {
        return playerMode;
    }

    public SuperPlayerDef.PlayerState getPlayerState() {
        return playerState;
    }

    public void switchPlayMode(SuperPlayerDef.PlayerMode mode) {
        SuperPlayerDef.PlayerMode old = playerMode;
        playerMode = mode;
        if (playerViewCallback == null || old == mode) {
            return;
        }
        if (mode == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            playerViewCallback.onStartFullScreenPlay();
        } else if (old == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            playerViewCallback.onStopFullScreenPlay();
        }
        if (mode == SuperPlayerDef.PlayerMode.FLOAT) {
            playerViewCallback.onStartFloatWindowPlay();
        }
    }

    private void play() {
        playerState = SuperPlayerDef.PlayerState.PLAYING;
        if (playerViewCallback != null) {
            playerViewCallback.onPlaying();
        }
    }

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();

        void onPlaying();

        void onPlayEnd();

        void onError(int code);

        void onShowCacheListClick();
    }
}
