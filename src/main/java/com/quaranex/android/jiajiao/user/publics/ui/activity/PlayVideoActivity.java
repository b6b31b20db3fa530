/*
 * Plays one video with the Tencent SuperPlayerView, launched through startPlayVideo with a URL and
 * an optional file id. initBundleData closes the page when the URL is empty. initView wires the
 * player callbacks and builds the play model. The lifecycle methods check the player mode so that
 * playback in the floating window survives the activity being paused or destroyed. A return from
 * the small window while playing switches to that floating mode and sends the user to the home
 * screen. Playback restarts whenever progress reaches the end.
 */
package com.quaranex.android.jiajiao.user.publics.ui.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.ToastUtil;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;
import com.tencent.superplayer.SuperPlayerDef;
import com.tencent.superplayer.SuperPlayerModel;
import com.tencent.superplayer.SuperPlayerVideoId;
import com.tencent.superplayer.SuperPlayerView;
import com.tencent.superplayer.model.entity.VideoModel;
import com.tencent.superplayer.ui.player.WindowPlayer;

import java.util.ArrayList;
import java.util.List;

public class PlayVideoActivity extends BaseActivity implements SuperPlayerView.OnSuperPlayerViewCallback, WindowPlayer.OnWindowPlayerCallback {
    public static final String TAG = PlayVideoActivity.class.getName();
    /**
     * Extra keys carry the class name so they cannot collide with extras of other screens.
     */
    public static final String EXTRA_VIDEO_URL = "VIDEO_URL_" + PlayVideoActivity.class.getName();
    public static final String EXTRA_FILE_ID = "FILE_ID_" + PlayVideoActivity.class.getName();

    private SuperPlayerView playerView;
    private String videoUrl;
    private String fileId;
    private boolean isUnlimited = true;

    @Override
    protected void initBundleData() {
        super.initBundleData();
        videoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);
        fileId = getIntent().getStringExtra(EXTRA_FILE_ID);
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtil.showShortRes(R.string.invalid_data_toast);
            finish();
            return;
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.play_video_activity);
        playerView = findViewById(R.id.video_play);
        playerView.setPlayerViewCallback(this);
        playerView.setOnWindowPlayerCallback(this);
        loadVideo();
    }

    /**
     * An empty URL launches nothing. Otherwise the activity is started through a PendingIntent on
     * the application context, with the same flag handling as in JsWebActivity, including
     * FLAG_IMMUTABLE from Android 12.
     */
    public static void startPlayVideo(String videoUrl, String fileId) {
        if (TextUtils.isEmpty(videoUrl))
            return;

        Intent intent = new Intent(App.getInstance(), PlayVideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
        intent.putExtra(EXTRA_FILE_ID, fileId);
        PendingIntent pi = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi = PendingIntent.getActivity(App.getInstance(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent.getActivity(App.getInstance(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        try {
            pi.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getStatusColor() {
        return getResources().getColor(R.color.black);
    }

    @Override
    public boolean getStatusLight() {
        return false;
    }

    /**
     * Fills a VideoModel with the URL, uses the file id as both fileid and pSign, and takes the
     * app id from the user preferences.
     */
    public void loadVideo() {
        if (TextUtils.isEmpty(videoUrl)) return;
        VideoModel videoModel = new VideoModel();
        videoModel.title = "";
        videoModel.videoURL = videoUrl;
        videoModel.pSign = videoModel.fileid = fileId;
        videoModel.appid = DataUserPreferences.getInstance().getSdkAppId();
        playVideoModel(videoModel);
    }

    private void playVideoModel(VideoModel videoModel) {
        SuperPlayerModel superPlayerModel = new SuperPlayerModel();
        superPlayerModel.appId = videoModel.appid;
        // A non-empty URL always wins, and the file id branch is used only when the URL is empty.
        // Any alternate URLs in the model are copied with their titles so the player can list
        // them.
        if (!TextUtils.isEmpty(videoModel.videoURL)) {
            superPlayerModel.title = videoModel.title;
            superPlayerModel.url = videoModel.videoURL;

            superPlayerModel.multiURLs = new ArrayList<SuperPlayerModel.SuperPlayerURL>();
            List<VideoModel.VideoPlayerURL> currentVideoURLs = videoModel.multiVideoURLs;
            if (currentVideoURLs != null) {
                for (VideoModel.VideoPlayerURL url : currentVideoURLs) {
                    superPlayerModel.multiURLs.add(new SuperPlayerModel.SuperPlayerURL(url.url, url.title));
                }
            }
        } else if (!TextUtils.isEmpty(videoModel.fileid)) { // vodId播放
            SuperPlayerVideoId playerVideoId = new SuperPlayerVideoId();
            superPlayerModel.videoId = playerVideoId;
            playerVideoId.fileId = videoModel.fileid;
            playerVideoId.pSign = videoModel.pSign;
        }
        playerView.playWithModelNeedLicence(superPlayerModel);
    }

    @Override
    public void onStartFullScreenPlay() {

    }

    @Override
    public void onStopFullScreenPlay() {

    }

    @Override
    public void onClickFloatCloseBtn() {
        playerView.resetPlayer();
        onBack();
    }

    @Override
    public void onClickSmallReturnBtn() {
        handleSmallReturn();
    }

    @Override
    public void onBack() {
        finish();
    }

    /**
     * While the video is playing, a small-window return keeps playback going in the floating
     * window. In any other state the player is reset and the page finishes.
     */
    private void handleSmallReturn() {
        if (playerView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING) {
            playerView.switchPlayMode(SuperPlayerDef.PlayerMode.FLOAT);
        } else {
            playerView.resetPlayer();
            onBack();
        }
    }

    @Override
    public void onStartFloatWindowPlay() {
        // 回到桌面，视频以悬浮窗继续播放
        Intent i = new Intent(Intent.ACTION_MAIN);
        // Sending the home intent leaves this activity alive, so the floating window keeps playing
        // over other apps.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }

    @Override
    public void showControl() {

    }

    @Override
    public void hindControl() {

    }

    @Override
    public void onDoubleTap() {

    }

    @Override
    public void onUpSlip() {

    }

    @Override
    public void onDownSlip() {

    }

    @Override
    public void onLeftSlip() {

    }

    @Override
    public void onPlaying() {

    }

    @Override
    public void onPlayEnd() {

    }

    @Override
    public void onShowCacheListClick() {

    }

    @Override
    public void onError(int code) {

    }

    @Override
    public void onDestroy() {
        // The player is reset only when it is not floating, so a floating window started from here
        // is not cut off.
        super.onDestroy();
        playerView.release();
        if (playerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            playerView.resetPlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logError(TAG, "onPause state :" + playerView.getPlayerState());
        // In floating mode the player keeps running while the activity is in the background.
        if (playerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            playerView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a player that is playing or paused is resumed. Returning to the activity pulls a
        // floating video back into the window.
        if (playerView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING || playerView.getPlayerState() == SuperPlayerDef.PlayerState.PAUSE) {
            LogUtils.logError(TAG, "onResume state :" + playerView.getPlayerState());
            playerView.onResume();
            if (playerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FLOAT) {
                playerView.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW);
            }
        }

        // Reapplied on every resume because the system bars can come back while the activity is in
        // the background.
        if (playerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            // 隐藏标题。The content is already set here, so the action bar is hidden instead of
            // requesting a window without a title.
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            // 隐藏状态栏
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            // 适配刘海屏
            if (ScreenUtil.hasNotchScreen(this)) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // On Android 9 and later, short-edge cutout mode lets the fullscreen video extend
                // into the notch area.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    DisplayCutoutHelper.applyCutoutMode(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
                }
                getWindow().setAttributes(lp);
            }
        }
    }

    @Override
    public void onPlayProgress(long current, long duration) {
        // Progress is ignored until a positive duration is known. When current equals duration the
        // player restarts, so the video loops.
        if (duration > 0) {
            if (!isUnlimited && current >= 180) {
                playerView.stopPlay();
            } else if (current == duration) {
                playerView.onReStart();
            }
        }

    }
}
