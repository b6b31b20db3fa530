/*
 * Runs the screen for a one-to-one voice or video call, keeping the call itself in the
 * TRTCAVCallImpl singleton and the call's details in DataTRTCPreferences rather than in activity
 * fields. The static launchers write caller id, name, picture and media type into
 * DataTRTCPreferences and then open the activity; initData and initView read them back to fill the
 * header and, for media type 2, the video layout. Each onResume rebuilds the list of missing
 * runtime permissions, shows a rationale dialog if any are missing, and otherwise calls
 * createCall, whose presenter result arrives in onAgroaCallSuccess and starts TRTCAVCallImpl.call.
 * EventBus events for a joined user, remote video, connection quality and the call timer then move
 * the screen into its connected layout and keep it current. Because the state lives outside the
 * activity, the screen can be minimised with finish() and reopened mid-call, detecting this
 * through isInRoom().
 */
package com.tencent.liteav.ui;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.finalteam.galleryfinal.utils.StatusBarUtil;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.conversation.db.FriendInfoDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.db.UserDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.db.DataTRTCPreferences;
import com.quaranex.android.jiajiao.user.publics.entity.AgroaCallIdEntity;
import com.quaranex.android.jiajiao.user.publics.event.AgoraUserJoinedEvent;
import com.quaranex.android.jiajiao.user.publics.event.AgroaCallStatus;
import com.quaranex.android.jiajiao.user.publics.event.ConnectionStatusEvent;
import com.quaranex.android.jiajiao.user.publics.event.StartTimeRunnableEvent;
import com.quaranex.android.jiajiao.user.publics.event.UserVideoAvailableEvent;
import com.quaranex.android.jiajiao.user.publics.interfaces.AgroaCallContract;
import com.quaranex.android.jiajiao.user.publics.presenter.AgroaCallPresenter;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogConfirm;
import com.quaranex.android.jiajiao.user.publics.ui.view.floatingview.FloatingView;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;
import com.quaranex.android.jiajiao.user.publics.util.DateUtils;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ExtraDataConstant;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.MyActivityManager;
import com.quaranex.android.jiajiao.user.publics.util.NotifyUtil;
import com.quaranex.android.jiajiao.user.publics.util.SoundUtil;
import com.quaranex.android.jiajiao.user.publics.util.StringUtil;
import com.quaranex.android.jiajiao.user.publics.util.ToastUtil;
import com.quaranex.android.jiajiao.user.publics.util.VersionUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.liteav.model.TRTCAVCallImpl;
import com.tencent.liteav.ui.videolayout.TRTCVideoLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view, receiving call-start results and fetched user info, and as the
 * listener for the proximity sensor that createPower registers for calls that are not media type
 * 2.
 */
public class TRTCVideoCallActivity extends BaseActivity<AgroaCallPresenter> implements AgroaCallContract.View, SensorEventListener {
    private static final String TAG = "TRTCVideoCallActivity";
    /**
     * Holds the layout manager owned by TRTCAVCallImpl; finish and onDestroy empty it so the
     * manager has no parent when a later instance of this screen adds it to its own container.
     */
    private FrameLayout rl_trtc;//视频通话视图
    private SimpleDraweeView iv_portrait;
    private TextView tv_name, tv_tip, tv_time, tv_max_time, tv_net_status, tv_end, tv_mute,
            tv_switch_to_voice;
    private TextView iv_end, iv_answer, iv_hans_free, iv_mute, iv_switch_to_voice, iv_switch_camera;
    private LinearLayout bt_answer, bt_end, bt_hans_free, bt_mute, bt_switch_to_voice, ll_bottom_2,bt_switch_camera;
    private TextView bt_zoo_out, mBtBluetooth;
    /**
     * Loaded in initData from the asset path in R.string.icon_font_path and applied in initView to
     * the text views that draw button icons as glyphs.
     */
    private Typeface mIconFont;//字体

    /**
     * The sensor manager, power manager, wake lock and proximity sensor below are set only by
     * createPower, which returns early for media type 2, so on video calls they stay null unless
     * an earlier call created them.
     */
    SensorManager sensorManager;
    PowerManager mPowerManager;

    /**
     * Proximity screen-off wake lock, created once and then acquired and released by
     * onSensorChanged as the phone nears or leaves the ear; onDestroy releases it if still held.
     */
    PowerManager.WakeLock mWakeLock;

    Sensor mSensor;
    /**
     * 当前的请求码
     */
    private int mCurrentRequestCode;
    /**
     * 当前没有获取的权限数据集合
     */
    private List<String> mCurrentPermission = new ArrayList<>();
    /**
     * Battery tip shown by the minimise button; built once by showTipDialog and reused.
     */
    private DialogConfirm mTipDialog;
    /**
     * Permission rationale dialog built once by showPermissionDialog; its buttons read
     * mCurrentRequestCode and mCurrentPermission when clicked, so a reused dialog always acts on
     * the latest request.
     */
    private DialogConfirm mPermissionDialog;

    @Override
    public void initData() {
        super.initData();
        LogUtils.logError(TAG, "initData");
        mIconFont = Typeface.createFromAsset(mContext.getAssets(), App.getInstance().getString(R.string.icon_font_path));
        // Call style 2 is the case in which initView shows the answer button. A cached friend
        // record is used only when it has both a nickname and a face image; otherwise the
        // presenter is asked to fetch the user, and getUserInfoSuccess later writes the same two
        // preference fields and redraws the header.
        if (DataTRTCPreferences.getInstance().getCallStyle() == 2) {
            BaseUserEntity entity = FriendInfoDataBaseManagerAbstract.getInstance().findFriendByUserId(DataTRTCPreferences.getInstance().getAcrossId());
            if (entity != null && !TextUtils.isEmpty(entity.getNickname()) && !TextUtils.isEmpty(entity.getFaceJPG())) {
                //展示呼叫数据
                DataTRTCPreferences.getInstance().setName(entity.getNickname());
                DataTRTCPreferences.getInstance().setFaceImage(entity.getFaceJPG());
            } else {
                // mPresenter is assigned in initPresenter; the null check covers a call that
                // happens before it.
                if (mPresenter != null) {
                    //请求用户数据
                    mPresenter.fetchUserInfo(DataTRTCPreferences.getInstance().getAcrossId());
                }
            }
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        LogUtils.logVerbose(TAG, "UI线程 initPresenter");
        // The presenter receives this activity as its view, so its results return through the
        // AgroaCallContract.View methods below.
        mPresenter = new AgroaCallPresenter(mContext, this);

    }

    @Override
    public boolean isShowStatusBar() {
        return false;
    }

    @Override
    public boolean getStatusLight() {
        return false;
    }

    @Override
    public void initView() {
        LogUtils.logError(TAG, "initView");
        //是屏幕一直亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.videocall_activity_online_call);
        rl_trtc = findViewById(R.id.rl_trtc);

        iv_portrait = findViewById(R.id.iv_portrait);
        tv_name = findViewById(R.id.tv_name);
        tv_tip = findViewById(R.id.tv_tip);
        tv_time = findViewById(R.id.tv_time);
        tv_max_time = findViewById(R.id.tv_max_time);
        tv_net_status = findViewById(R.id.tv_net_status);
        bt_zoo_out = findViewById(R.id.bt_zoo_out);
        bt_end = findViewById(R.id.bt_end);
        iv_end = findViewById(R.id.iv_end);
        tv_end = findViewById(R.id.tv_end);
        bt_answer = findViewById(R.id.bt_answer);
        iv_answer = findViewById(R.id.iv_answer);
        bt_mute = findViewById(R.id.bt_mute);
        iv_mute = findViewById(R.id.iv_mute);
        bt_hans_free = findViewById(R.id.bt_hans_free);
        iv_hans_free = findViewById(R.id.iv_hans_free);
        bt_switch_to_voice = findViewById(R.id.bt_switch_to_voice);
        ll_bottom_2 = findViewById(R.id.ll_bottom_2);
        iv_switch_to_voice = findViewById(R.id.iv_switch_to_voice);
        bt_switch_camera = findViewById(R.id.bt_switch_camera);
        iv_switch_camera = findViewById(R.id.iv_switch_camera);
        tv_switch_to_voice = findViewById(R.id.tv_switch_to_voice);
        tv_mute = findViewById(R.id.tv_mute);
        mBtBluetooth = findViewById(R.id.mBtBluetooth);

        //设置字体
        bt_zoo_out.setTypeface(mIconFont);
        iv_end.setTypeface(mIconFont);
        iv_answer.setTypeface(mIconFont);
        iv_mute.setTypeface(mIconFont);
        iv_hans_free.setTypeface(mIconFont);
        iv_switch_to_voice.setTypeface(mIconFont);
        iv_switch_camera.setTypeface(mIconFont);

        bt_end.setOnClickListener(this);
        bt_answer.setOnClickListener(this);
        bt_zoo_out.setOnClickListener(this);
        bt_switch_to_voice.setOnClickListener(this);
        bt_switch_camera.setOnClickListener(this);
        bt_hans_free.setOnClickListener(this);//免提
        bt_mute.setOnClickListener(this);//静音
        mBtBluetooth.setOnClickListener(this);

        // The minimise button's top margin is the StatusBarUtil.c value plus the
        // local_preview_margin_top dimension, truncated to int after the float sum.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bt_zoo_out.getLayoutParams();
        layoutParams.topMargin = (int) (StatusBarUtil.c(mContext) + getResources().getDimension(R.dimen.local_preview_margin_top));
        bt_zoo_out.setLayoutParams(layoutParams);

        // The header comes from DataTRTCPreferences, which initData may already have updated from
        // the friend database for call style 2.
        ImageLoaderUtils.loadFrescoImage(iv_portrait, DataTRTCPreferences.getInstance().getFaceImage());
        tv_name.setText(DataTRTCPreferences.getInstance().getName());
        // For call style 2 the end button reads as refuse and the answer button appears; media
        // type 1 gets the voice invite tip and any other type the video invite tip.
        if (DataTRTCPreferences.getInstance().getCallStyle() == 2) {
            tv_end.setText(R.string.bt_refuse);
            bt_answer.setVisibility(View.VISIBLE);
            if (DataTRTCPreferences.getInstance().getMediaType() == 1) {
                tv_tip.setText(R.string.voice_call_in_tip);
            } else {
                tv_tip.setText(R.string.video_call_in_tip);
            }
        }
        // Media type 2 moves the portrait to a square of call_portrait_width at the top right and
        // stacks name, tip and maximum time to its left, leaving the centre free for video.
        if (DataTRTCPreferences.getInstance().getMediaType() == 2) {
            //视频通话显示尺寸也改变
            RelativeLayout.LayoutParams iv_portraitParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.call_portrait_width), (int) getResources().getDimension(R.dimen.call_portrait_width));
            iv_portraitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            iv_portraitParams.rightMargin = (int) getResources().getDimension(R.dimen.local_preview_margin_top);
            // Same top offset as the minimise button, so the portrait lines up with it below the
            // status bar area.
            iv_portraitParams.topMargin = (int) getResources().getDimension(R.dimen.local_preview_margin_top) + StatusBarUtil.c(mContext);
            iv_portraitParams.leftMargin = (int) getResources().getDimension(R.dimen.public_margin);

            iv_portrait.setLayoutParams(iv_portraitParams);

            RelativeLayout.LayoutParams tv_nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            tv_nameParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_portrait);
            tv_nameParams.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_portrait);
            // The name is held between the minimise button and the portrait and right-aligned, so
            // a long name wraps instead of overlapping either one.
            tv_nameParams.addRule(RelativeLayout.RIGHT_OF, R.id.bt_zoo_out);
            tv_nameParams.topMargin = DataFormatUtil.dp2px(mContext, 10);
            tv_name.setGravity(Gravity.RIGHT);
            tv_name.setLayoutParams(tv_nameParams);
            RelativeLayout.LayoutParams tv_max_timeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            tv_max_timeParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_portrait);
            tv_max_timeParams.addRule(RelativeLayout.BELOW, R.id.tv_tip);
            tv_max_timeParams.topMargin = DataFormatUtil.dp2px(mContext, 8);
            tv_max_time.setLayoutParams(tv_max_timeParams);

            RelativeLayout.LayoutParams tv_tipParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            tv_tipParams.addRule(RelativeLayout.LEFT_OF, R.id.iv_portrait);
            tv_tipParams.addRule(RelativeLayout.BELOW, R.id.tv_name);
            tv_tip.setLayoutParams(tv_tipParams);
            // This runs after the call-style branch above, so on media type 2 the tip always ends
            // up as video_call_out_tip, whichever tip was set before.
            tv_tip.setText(R.string.video_call_out_tip);

            //视频通话
            if (TRTCAVCallImpl.sharedInstance().getLayoutManagerTrtc() != null) {
                TRTCVideoLayout layoutLocal = getLocalView();
                if (layoutLocal != null) {
                    TRTCAVCallImpl.sharedInstance().openCamera(true,layoutLocal.getVideoView());
                }
                if (TRTCAVCallImpl.sharedInstance().isInRoom()){
                    LogUtils.logVerbose(TAG,"当前正在通话");
                    TRTCVideoLayout layoutRemote = getRemoteView();
                    if (layoutRemote != null) {
                        // The view is marked available before rendering restarts, because a
                        // reopened screen gets no new join event that would set this.
                        layoutRemote.setVideoAvailable(true);
                        TRTCAVCallImpl.sharedInstance().startRemoteView(DataTRTCPreferences.getInstance().getAcrossId(),layoutRemote.getVideoView());
                    }
                }
                // The container is emptied first so the manager view is its only child.
                rl_trtc.removeAllViews();
                rl_trtc.addView(TRTCAVCallImpl.sharedInstance().getLayoutManagerTrtc());
            }
        }
    }

    /**
     * Finishing stops only the local ringback and vibration and detaches the shared view; it does
     * not hang up, so minimising or back() leaves the call running in TRTCAVCallImpl.
     */
    @Override
    public void finish() {
        LogUtils.logVerbose(TAG, "UI线程 finish");
        SoundUtil.getInstance().stopPlayback();//终止播放声音在播放
        SoundUtil.getInstance().stopRing();//终止振动
        rl_trtc.removeAllViews();
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logError(TAG, "onResume");
        // Hides the floating window while the full call screen is in front.
        FloatingView.getInstance().hide();
        //清空数据
        mCurrentPermission.clear();
        //挂断了
        if (TextUtils.isEmpty(DataTRTCPreferences.getInstance().getAcrossId())) {
            MyActivityManager.getInstance().finishActivityOfClass(TRTCVideoCallActivity.class);
            return;
        }
        // On API 34 and above the microphone foreground-service permission is checked along with
        // RECORD_AUDIO.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && ContextCompat.checkSelfPermission(App.getInstance(), android.Manifest.permission.FOREGROUND_SERVICE_MICROPHONE) != PackageManager.PERMISSION_GRANTED){
            mCurrentPermission.add(android.Manifest.permission.FOREGROUND_SERVICE_MICROPHONE);
        }
        //判断录音权限
        if (ContextCompat.checkSelfPermission(App.getInstance(), android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            mCurrentPermission.add(android.Manifest.permission.RECORD_AUDIO);
        }
        // Media type 1 needs only audio; any other type also needs the camera and, unless
        // VersionUtils.skipsStoragePermission says otherwise, both storage permissions. Each
        // branch returns after showing the dialog, so createCall, the Bluetooth button and the
        // service start wait until a later resume finds nothing missing.
        if (DataTRTCPreferences.getInstance().getMediaType() == 1) {
            if (!mCurrentPermission.isEmpty()) {
                //展示dialog
                mCurrentRequestCode = 195;
                showPermissionDialog(getString(R.string.question_record_audio_permission_dialog_tips));
                return;
            }
        } else {
            //判断相机权限
            if (ContextCompat.checkSelfPermission(App.getInstance(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                mCurrentPermission.add(android.Manifest.permission.CAMERA);
            }
            if (!VersionUtils.skipsStoragePermission()) {
                //判断写权限
                if (ContextCompat.checkSelfPermission(App.getInstance(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    mCurrentPermission.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                //判断读权限
                if (ContextCompat.checkSelfPermission(App.getInstance(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    mCurrentPermission.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
            if (!mCurrentPermission.isEmpty()) {
                //申请权限,进入程序
                mCurrentRequestCode = 196;
                //展示dialog
                showPermissionDialog(getString(R.string.question_external_storage_camera_record_audio_permission_dialog_tips));
                return;
            }
        }
        // Reached only with every checked permission granted; createCall itself does nothing if
        // the call is already in its room.
        createCall();
        //android12 蓝牙权限
        if (VersionUtils.needsBluetoothPermission()) {
            if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.BLUETOOTH_ADVERTISE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                mBtBluetooth.setVisibility(View.VISIBLE);
            } else {
                mBtBluetooth.setVisibility(View.GONE);
            }
        } else {
            mBtBluetooth.setVisibility(View.GONE);
        }

        // When the screen is reopened during an established call, it goes straight to the
        // connected layout instead of waiting for a join event.
        if (TRTCAVCallImpl.sharedInstance().isInRoom()) {
            LogUtils.logVerbose(TAG, "当前正在通话");
            updateView();
        }

        // Runs last, after the call has been started or confirmed; startCallService decides on its
        // own whether a service is needed.
        startCallService();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.logError(TAG, "onRequestPermissionsResult：");
        // Grants are checked again through ContextCompat rather than read from grantResults, so a
        // permission granted in settings is counted as well. A refusal shows a toast and hangs up;
        // a full grant starts the call only for call style 1, the style for which createCall asks
        // the presenter to place a call.
        switch (requestCode) {
            case 196:
                // Storage is required only when VersionUtils.skipsStoragePermission is false;
                // camera and record audio are always required for code 196.
                if (ContextCompat.checkSelfPermission(App.getInstance(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                        (!VersionUtils.skipsStoragePermission() && (ContextCompat.checkSelfPermission(App.getInstance(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(App.getInstance(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) ||
                        ContextCompat.checkSelfPermission(App.getInstance(), android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    // 权限不足，给出提示
                    ToastUtil.showShortRes(R.string.permission_camera_audio_storage);
                    LogUtils.logError(TAG, "onRequestPermissionsResult：endCall：PERMISSION_REQ_ID_TAKE_VIDEO");
                    TRTCAVCallImpl.sharedInstance().hangup();
                } else {
                    if (DataTRTCPreferences.getInstance().getCallStyle() == 1) {
                        createCall();
                    }
                }
                break;
            case 195:
                if (ContextCompat.checkSelfPermission(App.getInstance(), android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.showShortRes(R.string.permission_voice);
                    LogUtils.logError(TAG, "onRequestPermissionsResult：endCall：PERMISSION_REQ_ID_RECORD_AUDIO");
                    TRTCAVCallImpl.sharedInstance().hangup();
                } else {
                    if (DataTRTCPreferences.getInstance().getCallStyle() == 1) {
                        createCall();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void back() {
        // Going back only finishes the screen, which, like minimising, leaves the call itself
        // running.
        LogUtils.logVerbose(TAG, "UI线程 endCall");
        finish();
    }

    /**
     * Runs when the peer joins. Because the subscription is already on the main thread,
     * runOnUiThread executes the block at once rather than posting it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgoraUserJoined(AgoraUserJoinedEvent event) {
        LogUtils.logVerbose(TAG, "UI线程 onAgoraUserJoined");
        runOnUiThread(() -> {
            //有通话结束数据没有上传
            if (!TextUtils.isEmpty(DataPreferences.getInstance().getCallEndData(String.valueOf(DataTRTCPreferences.getInstance().getRoomId())))) {
                onClick(bt_end);
                return;
            }
            showMsg(R.string.voice_call_out_tip_2);
            updateView();
            if (mPresenter != null) {
                // Reports the connect step to the presenter with the room id and the session time
                // held in DataTRTCPreferences.
                mPresenter.beginCallSession(AgroaCallIdEntity.AGROA_OPERATION_TYPE_CONNECT,DataTRTCPreferences.getInstance().getRoomId(),DataTRTCPreferences.getInstance().getSessionTime());
            }

            if (!TextUtils.isEmpty(DataTRTCPreferences.getInstance().getAcrossId())){
                BaseUserEntity entity = FriendInfoDataBaseManagerAbstract.getInstance().findFriendByUserId(DataTRTCPreferences.getInstance().getAcrossId());
                // With no friend record, the remote id serves as both user id and displayed name,
                // and the null face image makes addUserToManager skip the avatar.
                if (entity == null) {
                    entity = new BaseUserEntity();
                    entity.setUserid(DataTRTCPreferences.getInstance().getAcrossId());
                    entity.setNickname(DataTRTCPreferences.getInstance().getAcrossId());
                }
                TRTCVideoLayout layoutRemote = addUserToManager(entity.getUserid(), entity.getNickname(), entity.getFaceJPG());
                if (layoutRemote == null) {
                    return;
                }
                // The remote view starts without video; onVideoAvailable switches it on when the
                // peer's camera stream arrives.
                layoutRemote.setVideoAvailable(false);
            }
        });
    }
    /**
     * Only users that already have a view in the manager are handled, whether from the join
     * handler or getRemoteView; events for any other user id are ignored. Availability starts or
     * stops rendering that user's stream into its view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoAvailable(UserVideoAvailableEvent event) {
        if (TRTCAVCallImpl.sharedInstance().getLayoutManagerTrtc() == null) {
            return;
        }
        TRTCVideoLayout layoutRemote = TRTCAVCallImpl.sharedInstance().getLayoutManagerTrtc().findCloudViewView(event.getUserId());
        if (layoutRemote != null) {
            layoutRemote.setVideoAvailable(event.getAvailable());
            if (event.getAvailable()) {
                TRTCAVCallImpl.sharedInstance().startRemoteView(event.getUserId(),layoutRemote.getVideoView());
            } else {
                TRTCAVCallImpl.sharedInstance().stopRemoteView(event.getUserId());
            }
        }
    }

    @Override
    public void setMaxTime() {
        //设置最大通话时间
        int mMaxTime = DataTRTCPreferences.getInstance().getMaxSessionTime();
        String tv_max_timeStr = "";
        //最大时间文字显示
        if (mMaxTime != 0) {
            if (mMaxTime >= 3600) {
                tv_max_timeStr = mContext.getString(R.string.voice_call_time_max_hms, mMaxTime / 3600, (mMaxTime % 3600) / 60, mMaxTime % 60);
            } else if (mMaxTime >= 60) {
                tv_max_timeStr = mContext.getString(R.string.voice_call_time_max_ms, (mMaxTime % 3600) / 60, mMaxTime % 60);
            } else {
                tv_max_timeStr = mContext.getString(R.string.voice_call_time_max_s, mMaxTime % 60);
            }
        }
        // A limit of 0 leaves the text empty, but the view is still made visible.
        tv_max_time.setText(tv_max_timeStr);
        tv_max_time.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAgroaCallSuccess(AgroaCallIdEntity agoraIdAndAgoraToken, String msg) {
        LogUtils.logVerbose(TAG, "UI线程 onAgroaCallSuccess");
        // A null result means the call could not be set up: the call is hung up and the
        // presenter's message is shown.
        if (agoraIdAndAgoraToken == null) {
            LogUtils.logVerbose(TAG, "onAgroaCallSuccess endCall onCallingTimeout");
            TRTCAVCallImpl.sharedInstance().hangup();
            ToastUtil.showShortText(msg);
            return;
        }
        if (StringUtil.isNotEmpty(agoraIdAndAgoraToken.getMaxSessionTime())) {
            // The limit arrives as a string, and Integer.parseInt throws if it is not a plain
            // decimal integer.
            DataTRTCPreferences.getInstance().setMaxSessionTime(Integer.parseInt(agoraIdAndAgoraToken.getMaxSessionTime()));
            setMaxTime();
        }
        if (StringUtil.isNotEmpty(agoraIdAndAgoraToken.getCallId())) {
            DataTRTCPreferences.getInstance().setRoomId(agoraIdAndAgoraToken.getCallId());
        }
        // The call starts only with a logged-in user id and a room id; Integer.parseInt requires
        // the room id to be a decimal integer that fits in an int.
        if (TextUtils.isEmpty(DataUserPreferences.getInstance().getUserId())) {
            return;
        }
        if (TextUtils.isEmpty(DataTRTCPreferences.getInstance().getRoomId())) {
            return;
        }
        TRTCAVCallImpl.sharedInstance().call(Integer.parseInt(DataTRTCPreferences.getInstance().getRoomId()),DataTRTCPreferences.getInstance().getAcrossId(),DataTRTCPreferences.getInstance().getMediaType());
    }

    /**
     * 开启服务
     */
    private void startCallService() {
        // No service is started when a CallService instance already exists, when the app is in the
        // background, or when notifications are disabled. From API 26, with a target of 26 or
        // more, startForegroundService is required for a start made this way.
        if (CallService.getInstance() != null) {
            LogUtils.logVerbose(TAG, "startCallService:已经开启");
            return;
        }
        //后台
        if (!App.getInstance().isForeground()) {
            LogUtils.logVerbose(TAG, "startCallService:应用在后台");
            return;
        }
        if (!NotifyUtil.getInstance().isNotificationEnabled()) {
            LogUtils.logVerbose(TAG, "startCallService:没有通知栏权限");
            return;
        }
        LogUtils.logVerbose(TAG, "startCallService:开启");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                App.getInstance().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {
            //适配8.0
            App.getInstance().startForegroundService(new Intent(App.getInstance().getApplicationContext(), CallService.class));
        } else {
            App.getInstance().startService(new Intent(App.getInstance().getApplicationContext(), CallService.class));
        }
    }

    @Override
    public void getUserInfoSuccess(BaseUserEntity baseUserEntity) {
        LogUtils.logVerbose(TAG, "UI线程 updateView BaseFriendEntity");
        // The face image is always overwritten, even with an empty value, while the nickname is
        // kept unless the fetched one is non-empty; the header is then redrawn from the stored
        // values.
        DataTRTCPreferences.getInstance().setFaceImage(baseUserEntity.getFaceJPG());
        if (!TextUtils.isEmpty(baseUserEntity.getNickname())) {
            DataTRTCPreferences.getInstance().setName(baseUserEntity.getNickname());
        }
        ImageLoaderUtils.loadFrescoImage(iv_portrait, DataTRTCPreferences.getInstance().getFaceImage());
        tv_name.setText(DataTRTCPreferences.getInstance().getName());
    }

    private void updateView() {
        // Switches to the connected layout. createPower comes first and returns at once for media
        // type 2, so only other calls listen to the proximity sensor.
        createPower();
        LogUtils.logVerbose(TAG, "UI线程 updateView");
        LogUtils.logVerbose(TAG, "updateView");
        SoundUtil.getInstance().stopPlayback();//停止分音
        // Buttons copy the mute and hands-free state held in TRTCAVCallImpl, so a reopened screen
        // shows the call's real state, and the stored mute value is applied to the microphone
        // again.
        setHansFreeView(TRTCAVCallImpl.sharedInstance().isHandsFree());
        setMuteView(TRTCAVCallImpl.sharedInstance().isMute());
        bt_mute.setSelected(TRTCAVCallImpl.sharedInstance().isMute());
        bt_hans_free.setSelected(TRTCAVCallImpl.sharedInstance().isHandsFree());
        TRTCAVCallImpl.sharedInstance().setMicMute(TRTCAVCallImpl.sharedInstance().isMute());//设置静音
        tv_end.setText(R.string.bt_hang_up);//挂断
        bt_answer.setVisibility(View.GONE);//接听按钮
        bt_mute.setVisibility(View.VISIBLE);//静音
        tv_tip.setVisibility(View.GONE);

        // The maximum-time label moves to the horizontal centre below the now hidden tip, since
        // the header arrangement from initView no longer applies.
        RelativeLayout.LayoutParams tv_max_timeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv_max_timeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv_max_timeParams.addRule(RelativeLayout.BELOW, R.id.tv_tip);
        if (DataTRTCPreferences.getInstance().getMediaType() == 2) {
            //视频通话
            ll_bottom_2.setVisibility(View.VISIBLE);
            bt_switch_camera.setVisibility(View.VISIBLE);
            rl_trtc.setVisibility(View.VISIBLE);
            bt_hans_free.setVisibility(View.GONE);//免提
            iv_portrait.setVisibility(View.GONE);
            tv_name.setVisibility(View.GONE);
            // Video calls always switch hands-free on and hide its button; for media type 2 the
            // top margin also adds the StatusBarUtil.c value, because the label sits directly over
            // the video.
            TRTCAVCallImpl.sharedInstance().setHandsFree(true);
            tv_max_timeParams.topMargin = DataFormatUtil.dp2px(mContext, 25) +  StatusBarUtil.c(mContext);
        } else {
            bt_hans_free.setVisibility(View.VISIBLE);//免提
            ll_bottom_2.setVisibility(View.GONE);
            bt_switch_camera.setVisibility(View.GONE);
            rl_trtc.setVisibility(View.GONE);
            // Other calls apply the hands-free value already stored in TRTCAVCallImpl again.
            TRTCAVCallImpl.sharedInstance().setHandsFree(TRTCAVCallImpl.sharedInstance().isHandsFree());
            tv_max_timeParams.topMargin = DataFormatUtil.dp2px(mContext, 25);
        }
        tv_max_time.setLayoutParams(tv_max_timeParams);
        // Called last so the label ends visible with the current limit.
        setMaxTime();
    }

    @Override
    public void onPresenterDestroy() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_switch_camera://相机前后摄像头
                TRTCAVCallImpl.sharedInstance().switchCamera();
                break;
            case R.id.bt_switch_to_voice://视频与语音切换
                // The label text is the only record of which mode the call is in: if it reads
                // switch_to_voice, local video is muted and its preview stopped; otherwise video
                // resumes and the camera reopens into the local view. The label flips after each
                // switch.
                if (getString(R.string.switch_to_voice).equals(tv_switch_to_voice.getText().toString())) {//切换语音
                    bt_hans_free.setVisibility(View.VISIBLE);
                    bt_switch_camera.setVisibility(View.GONE);
                    //停止摄像头采集和渲染
                    TRTCAVCallImpl.sharedInstance().muteLocalVideo(true);
                    TRTCAVCallImpl.sharedInstance().stopLocalPreview();
                    // Moving to voice turns hands-free off if it was on; moving to video below
                    // turns it on if it was off, so each mode starts with its matching audio
                    // route.
                    if (TRTCAVCallImpl.sharedInstance().isHandsFree()) {
                        if (bt_hans_free.isSelected()) {
                            bt_hans_free.setSelected(false);
                        }
                        setHansFreeView(bt_hans_free.isSelected());
                        TRTCAVCallImpl.sharedInstance().setHandsFree(bt_hans_free.isSelected());
                    }
                    tv_switch_to_voice.setText(R.string.switch_to_video);
                } else {
                    bt_hans_free.setVisibility(View.GONE);
                    bt_switch_camera.setVisibility(View.VISIBLE);
                    TRTCAVCallImpl.sharedInstance().muteLocalVideo(false);
                    TRTCVideoLayout layoutLocal = getLocalView();
                    if (layoutLocal != null) {
                        TRTCAVCallImpl.sharedInstance().openCamera(layoutLocal.getVideoView());
                    }
                    if (!TRTCAVCallImpl.sharedInstance().isHandsFree()) {
                        if (!bt_hans_free.isSelected()) {
                            bt_hans_free.setSelected(true);
                        }
                        setHansFreeView(bt_hans_free.isSelected());
                        TRTCAVCallImpl.sharedInstance().setHandsFree(bt_hans_free.isSelected());
                    }
                    tv_switch_to_voice.setText(R.string.switch_to_voice);
                }
                break;
            case R.id.bt_end://挂断
                // Only hangs up; this case does not close the screen itself.
                TRTCAVCallImpl.sharedInstance().hangup();
                break;
            case R.id.bt_answer:
                // The ring stops before the call is accepted.
                SoundUtil.getInstance().stopRing();//停止震动
                TRTCAVCallImpl.sharedInstance().accept();
                break;
            case R.id.bt_zoo_out:
                //最小化
                //电量小于10%并且没有在充电并且没有关闭电池优化
                if (ExtraDataConstant.batteryLevel < 10 && !AppUtil.getInstance().isChargingOrOptimizationIgnored()) {
                    LogUtils.logVerbose(TAG, "电量小于10%并且没有在充电并且没有关闭电池优化");
                    showTipDialog();
                } else {
                    finish();
                }
                break;
            case R.id.bt_hans_free://免提
                // The selected state of the button is the hands-free value: it is flipped, drawn
                // and then applied to the call.
                if (bt_hans_free.isSelected()) {
                    bt_hans_free.setSelected(false);
                } else {
                    bt_hans_free.setSelected(true);
                }
                setHansFreeView(bt_hans_free.isSelected());
                TRTCAVCallImpl.sharedInstance().setHandsFree(bt_hans_free.isSelected());
                break;
            case R.id.bt_mute://静音
                // Same flip for mute: the button's selected state is drawn and then applied to the
                // microphone.
                if (bt_mute.isSelected()) {
                    bt_mute.setSelected(false);
                } else {
                    bt_mute.setSelected(true);
                }
                setMuteView(bt_mute.isSelected());
                TRTCAVCallImpl.sharedInstance().setMicMute(bt_mute.isSelected());
                break;
            case R.id.mBtBluetooth:
                // On API 31 and above, only permissions with no entry in DataPreferences are
                // requested, and each is recorded as soon as it is added, so this button asks for
                // each one only once. Later presses, with all three recorded, open the app's
                // settings page instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                    List<String> result = new ArrayList<>();
                    if (TextUtils.isEmpty(DataPreferences.getInstance().getPermissionRecord(Manifest.permission.BLUETOOTH_SCAN))) {
                        result.add(Manifest.permission.BLUETOOTH_SCAN);
                        DataPreferences.getInstance().savePermissionRecord(Manifest.permission.BLUETOOTH_SCAN);
                    }
                    if (TextUtils.isEmpty(DataPreferences.getInstance().getPermissionRecord(Manifest.permission.BLUETOOTH_ADVERTISE))) {
                        result.add(Manifest.permission.BLUETOOTH_ADVERTISE);
                        DataPreferences.getInstance().savePermissionRecord(Manifest.permission.BLUETOOTH_ADVERTISE);
                    }
                    if (TextUtils.isEmpty(DataPreferences.getInstance().getPermissionRecord(Manifest.permission.BLUETOOTH_CONNECT))) {
                        result.add(Manifest.permission.BLUETOOTH_CONNECT);
                        DataPreferences.getInstance().savePermissionRecord(Manifest.permission.BLUETOOTH_CONNECT);
                    }
                    if (result.size() > 0) {
                        // Request code 0 falls to the default case of onRequestPermissionsResult;
                        // the button's visibility is checked again on the next onResume.
                        ActivityCompat.requestPermissions(MyActivityManager.getInstance().getCurrentActivity(), result.toArray(new String[0]), 0);
                    } else {
                        AppUtil.openAppDetailsSettings(App.getInstance());
                    }
                }
                break;
        }
        // Runs for every click after the cases above, including ids not listed.
        super.onClick(v);
    }

    /**
     * 显示权限提示dialog
     *
     * @param integer
     */
    private void showPermissionDialog(String integer) {
        // Builds the dialog only once; the message is set after show() on every call, so the same
        // dialog can carry either permission text.
        LogUtils.logError(TAG, "showPermissionDialog：" + integer);
        if (mPermissionDialog == null) {
            mPermissionDialog = new DialogConfirm.Builder(mContext).btListener(new DialogConfirm.OnBtClickListener() {
                @Override
                public void onBtCancelClick(@NonNull View view) {
                    // Cancel checks grants again for the current request code and hangs up if any
                    // required permission is still missing; if all are granted, it only closes the
                    // dialog and leaves the call to a later resume.
                    switch (mCurrentRequestCode) {
                        case 195:
                            if (ContextCompat.checkSelfPermission(App.getInstance(), android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                                ToastUtil.showShortRes(R.string.permission_voice);
                                LogUtils.logVerbose(TAG, "endCall " + App.getInstance().getString(R.string.permission_voice));
                                TRTCAVCallImpl.sharedInstance().hangup();
                            }
                            break;
                        case 196:
                            // For code 196, storage counts only when
                            // VersionUtils.skipsStoragePermission is false, matching the checks in
                            // onResume.
                            if (VersionUtils.skipsStoragePermission()) {
                                if (ContextCompat.checkSelfPermission(App.getInstance(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(App.getInstance(), android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                                    // 权限不足，给出提示并关闭对话框
                                    ToastUtil.showShortRes(R.string.permission_camera_audio_storage);
                                    LogUtils.logVerbose(TAG, "endCall " + App.getInstance().getString(R.string.permission_camera_audio_storage));
                                    TRTCAVCallImpl.sharedInstance().hangup();
                                    return;
                                }
                            } else {
                                if (ContextCompat.checkSelfPermission(App.getInstance(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(App.getInstance(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(App.getInstance(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                        ContextCompat.checkSelfPermission(App.getInstance(), android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                                    // 权限不足，给出提示并关闭对话框
                                    ToastUtil.showShortRes(R.string.permission_camera_audio_storage);
                                    LogUtils.logVerbose(TAG, "endCall " + App.getInstance().getString(R.string.permission_camera_audio_storage));
                                    TRTCAVCallImpl.sharedInstance().hangup();
                                    return;
                                }
                            }
                            break;
                    }
                }

                @Override
                public void onBtOkClick(@NonNull View view) {
                    //系统设置
                    AppUtil.getInstance().requestPermissionsWithRationale(mContext, mCurrentPermission, mCurrentRequestCode);
                }
            }).build();
        }
        //展示dialog
        mPermissionDialog.show();
        mPermissionDialog.setTipText(integer);
    }

    private void setHansFreeView(boolean isHans_free) {
        LogUtils.logVerbose(TAG, "UI线程 setHansFreeView");
        // On shows a filled white circle with remoteBackground text; off shows an outlined white
        // circle with white text taken from the R class of com.tencent.timpush.oppo.
        if (isHans_free) {
            iv_hans_free.setBackgroundResource(R.drawable.bg_circle_white);
            iv_hans_free.setTextColor(getResources().getColor(R.color.remoteBackground));
        } else {
            iv_hans_free.setBackgroundResource(R.drawable.bg_call_circle_frame_white);
            iv_hans_free.setTextColor(getResources().getColor(com.tencent.timpush.oppo.R.color.white));
        }
    }

    private void setMuteView(boolean isMute) {
        LogUtils.logVerbose(TAG, "UI线程 setMuteView");
        // Muted changes the glyph to icons_font_un_mute, fills the circle and turns the label red
        // with bt_mute_2; unmuted restores the outlined white look.
        if (isMute) {
            iv_mute.setText(R.string.icons_font_un_mute);
            iv_mute.setBackgroundResource(R.drawable.bg_circle_white);
            iv_mute.setTextColor(getResources().getColor(R.color.remoteBackground));
            tv_mute.setText(R.string.bt_mute_2);
            tv_mute.setTextColor(getResources().getColor(R.color.red));
        } else {
            iv_mute.setText(R.string.icons_font_mute);
            iv_mute.setBackgroundResource(R.drawable.bg_call_circle_frame_white);
            iv_mute.setTextColor(getResources().getColor(com.tencent.timpush.oppo.R.color.white));
            tv_mute.setText(R.string.bt_mute);
            tv_mute.setTextColor(getResources().getColor(com.tencent.timpush.oppo.R.color.white));
        }
    }


    /**
     * Accuracy changes are ignored; only the readings in onSensorChanged matter.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        LogUtils.logVerbose(TAG, "UI线程 onSensorChanged");
        // A reading of exactly 0.0 during a media type 1 call acquires the screen-off lock; any
        // other reading, or another media type, releases it. The isHeld checks keep acquires and
        // releases paired, since a plain wake lock counts each acquire and needs as many releases.
        if (sensorEvent.values[0] == 0.0 && DataTRTCPreferences.getInstance().getMediaType() == 1) {
            if (!mWakeLock.isHeld()) {
                mWakeLock.acquire();
            }
        } else if (mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionStatus(ConnectionStatusEvent event) {
        // Status -1 shows connection lost, status 1 shows poor network, and any other value hides
        // the label.
        if (event.getStatus() == -1) {
            tv_net_status.setText(R.string.call_connection_lost);
            tv_net_status.setVisibility(View.VISIBLE);
        } else if (event.getStatus() == 1) {
            tv_net_status.setText(R.string.call_net_bad);
            tv_net_status.setVisibility(View.VISIBLE);
        } else {
            tv_net_status.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartTimeRunnable(StartTimeRunnableEvent event) {
        LogUtils.logVerbose(TAG, "UI线程 onStartTimeRunnable");
        // Each timer event makes the label visible if needed and shows the session time stored in
        // DataTRTCPreferences, formatted by DateUtils.formatDuration.
        if (tv_time.getVisibility() == View.GONE) {
            tv_time.setVisibility(View.VISIBLE);
        }
        tv_time.setText(DateUtils.formatDuration(DataTRTCPreferences.getInstance().getSessionTime()));
    }

    @Override
    protected void onDestroy() {
        LogUtils.logError(TAG, "onDestroy：");
        // Repeats finish's cleanup, as the activity can be destroyed without finish being called.
        // The sensor and wake lock checks cover video calls, where createPower never set them.
        SoundUtil.getInstance().stopPlayback();//停止分音
        SoundUtil.getInstance().stopRing();//停止震动
        rl_trtc.removeAllViews();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        // Only the permission dialog is dismissed and dropped here.
        dismissDialog();
        super.onDestroy();
    }

    /**
     * 创建通话
     */
    private void createCall() {
        // Does nothing when the call is already in its room or there is no presenter. Call style 1
        // asks the presenter to place the call with order id, remote id and media type; media type
        // 2 also runs onInitCallData.
        LogUtils.logVerbose(TAG, "UI线程 createCall");
        if (TRTCAVCallImpl.sharedInstance().isInRoom()) {
            return;
        }
        if (mPresenter == null) {
            return;
        }
        //拨打电话
        if (DataTRTCPreferences.getInstance().getCallStyle() == 1) {
            mPresenter.startAgroaCall(DataTRTCPreferences.getInstance().getOrderId(), DataTRTCPreferences.getInstance().getAcrossId(), DataTRTCPreferences.getInstance().getMediaType(), 1);
        }
        if (DataTRTCPreferences.getInstance().getMediaType() == 2) {
            onInitCallData();
        }
    }



    private TRTCVideoLayout getLocalView() {
        // Returns the view registered under the user's own id, or allocates one. A new view gets
        // setMySelfUserId first, with name and face from DataUserPreferences replaced by non-empty
        // values from the local user database. In both cases it is marked as having video.
        if (TRTCAVCallImpl.sharedInstance().getLayoutManagerTrtc() == null) {
            return null;
        }
        TRTCVideoLayout layoutLocal;
        if (TRTCAVCallImpl.sharedInstance().getLayoutManagerTrtc().findCloudViewView(DataUserPreferences.getInstance().getUserId()) != null) {
            layoutLocal = TRTCAVCallImpl.sharedInstance().getLayoutManagerTrtc().findCloudViewView(DataUserPreferences.getInstance().getUserId());
        } else {
            if (TRTCAVCallImpl.sharedInstance().getLayoutManagerTrtc() != null) {
                TRTCAVCallImpl.sharedInstance().getLayoutManagerTrtc().setMySelfUserId(DataUserPreferences.getInstance().getUserId());
            }
            String nickname = DataUserPreferences.getInstance().getNickname();
            String faceUrl = DataUserPreferences.getInstance().getFaceUrl();
            BaseUserEntity baseUserEntity = UserDataBaseManagerAbstract.getInstance().queryUserById(DataUserPreferences.getInstance().getUserId());
            if (baseUserEntity != null) {
                if (!TextUtils.isEmpty(baseUserEntity.getNickname())) {
                    nickname = baseUserEntity.getNickname();
                }
                if (!TextUtils.isEmpty(baseUserEntity.getFaceJPG())) {
                    faceUrl = baseUserEntity.getFaceJPG();
                }
            }
            layoutLocal = addUserToManager(DataUserPreferences.getInstance().getUserId(), nickname, faceUrl);
        }
        if (layoutLocal != null) {
            layoutLocal.setVideoAvailable(true);
        }
        return layoutLocal;
    }

    private TRTCVideoLayout getRemoteView() {
        // Returns null when there is no layout manager or remote id. Otherwise it reuses the view
        // registered under the remote id, or allocates one named from the friend database, falling
        // back to the raw id when no friend record exists.
        if (TRTCAVCallImpl.sharedInstance().getLayoutManagerTrtc() == null) {
            return null;
        }
        TRTCVideoLayout layoutRemote = null;

        if (!TextUtils.isEmpty(DataTRTCPreferences.getInstance().getAcrossId())) {
            if (TRTCAVCallImpl.sharedInstance().getLayoutManagerTrtc().findCloudViewView(DataTRTCPreferences.getInstance().getAcrossId()) != null) {
                layoutRemote = TRTCAVCallImpl.sharedInstance().getLayoutManagerTrtc().findCloudViewView(DataTRTCPreferences.getInstance().getAcrossId());
            } else {
                BaseUserEntity baseUserEntity = FriendInfoDataBaseManagerAbstract.getInstance().findFriendByUserId(DataTRTCPreferences.getInstance().getAcrossId());
                if (baseUserEntity == null) {
                    baseUserEntity = new BaseUserEntity();
                    baseUserEntity.setUserid(DataTRTCPreferences.getInstance().getAcrossId());
                    baseUserEntity.setNickname(DataTRTCPreferences.getInstance().getAcrossId());
                }
                layoutRemote = addUserToManager(baseUserEntity.getUserid(), baseUserEntity.getNickname(), baseUserEntity.getFaceJPG());
            }
        }
        return layoutRemote;
    }

    private TRTCVideoLayout addUserToManager(String userid, String showName, String avatarUrl) {
        // allocCloudVideoView may return null, which is passed on to the caller; the name is
        // always set, while the avatar loads only when its URL is non-empty.
        TRTCVideoLayout layout = null;
        if (TRTCAVCallImpl.sharedInstance().getLayoutManagerTrtc() != null) {
            layout = TRTCAVCallImpl.sharedInstance().getLayoutManagerTrtc().allocCloudVideoView(userid);
        }
        if (layout == null) {
            return null;
        }
        layout.getUserNameTv().setText(showName);
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoaderUtils.loadCircleImage(layout.getHeadImg(), avatarUrl);
        }
        return layout;
    }

    /**
     * 创建距离感应器监听
     */
    private void createPower() {
        // Video calls return here, so no proximity listener is registered for them. The wake lock
        // is created only the first time; sensor manager and sensor are looked up again on every
        // call, and a device without a proximity sensor registers nothing.
        if (DataTRTCPreferences.getInstance().getMediaType() == 2) {
            return;
        }
        LogUtils.logVerbose(TAG, "UI线程 createPower");
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);// 获得距离感应器
        mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (mWakeLock == null) {
            mWakeLock = mPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        }
        if (mSensor != null) {
            sensorManager.registerListener(this, mSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);// 注册距离感应器为普通模式
        }
    }

    /**
     * 显示提示
     */
    private void showTipDialog() {
        //是否展示
        if (AppUtil.getInstance().hasShownTip()) {
            return;
        }
        // Showing a dialog on a finishing or destroyed activity would fail, so either state here
        // skips it.
        if (isFinishing() || isDestroyed() || mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
            return;
        }
        if (mTipDialog == null) {
            mTipDialog = new DialogConfirm.Builder(mContext)
                    .message(getString(R.string.trtc_video_call_dialog_tip))
                    .cancelText(getString(R.string.trtc_video_call_dialog_bt_1))
                    .sureText(getString(R.string.dialog_got_it_bt))
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtCancelClick(@NonNull View view) {
                            // Cancel leaves the call screen; the sure button has an empty handler,
                            // so the screen stays open.
                            mContext.finish();
                        }

                        @Override
                        public void onBtOkClick(@NonNull View view) {
                        }
                    }).build();
        }
        mTipDialog.show();
    }


    /**
     * 启动窗口
     */
    public static void onStartCallOutActivity(String callId, String callUserName, String callBgUrl,String callOrderId, int callType) {
        // Entry point for an outgoing call. It refuses when a call is already running, when the id
        // is empty, when no user is logged in, or when the id is the user's own, and closes any
        // call page that is already open before playing the looping outgoing sound.
        LogUtils.logError(TAG, "onStartCallOutActivity");
        //通话中
        if (TRTCAVCallImpl.sharedInstance().isOnCalling()) {
            ToastUtil.showShortRes(R.string.voice_call_int);
            return;
        }
        //防止传空
        if (TextUtils.isEmpty(callId)) {
            return;
        }
        //判断是否已登录
        if (!DataUserPreferences.getInstance().isLoggedIn(App.getInstance())) {
            return;
        }
        if (callId.equals(DataUserPreferences.getInstance().getUserId())) {
            ToastUtil.showShortRes(R.string.call_me_toast);
            return;
        }
        if (AppUtil.getInstance().hasOpenedCallPage()) {
            //关闭上一个页面
            AppUtil.getInstance().closeOpenedCallPage();
        }
        SoundUtil.getInstance().playLooping(1);//播放呼出声音
        Intent intent = new Intent(App.getInstance(), TRTCVideoCallActivity.class);
        //参数
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The activity reads all call details from DataTRTCPreferences and not from the intent, so
        // they must be saved before the launch.
        DataTRTCPreferences.getInstance().saveNormalData(callId, callOrderId, callUserName, callBgUrl, callType);
        //适配 12.0兼容
        PendingIntent pIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getActivity(App.getInstance(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getActivity(App.getInstance(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            //在activity 跳转
            pIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动窗口
     */
    public static void startBeingCall(String callId, String callUserName, int callType) {
        // Entry point for an incoming call. Only the login check applies here, with no busy or
        // self-call check, before any open call page is closed and the ring starts.
        LogUtils.logError(TAG, "startBeingCall");
        //判断是否已登录
        if (!DataUserPreferences.getInstance().isLoggedIn(App.getInstance())) {
            return;
        }
        if (AppUtil.getInstance().hasOpenedCallPage()) {
            //关闭上一个页面
            AppUtil.getInstance().closeOpenedCallPage();
        }
        SoundUtil.getInstance().playRing();//播放接听声音
        Intent intent = new Intent(App.getInstance(), TRTCVideoCallActivity.class);
        //参数
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Stores the incoming call's id, name and type through saveMeetingData before launching,
        // for the same reason as saveNormalData in the outgoing launcher.
        DataTRTCPreferences.getInstance().saveMeetingData(callId, callUserName, callType);
        //适配 12.0兼容
        PendingIntent pIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getActivity(App.getInstance(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getActivity(App.getInstance(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            //在activity 跳转
            pIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动窗口
     */
    public static void onStartActivity() {
        // A stored room id while no call is running means end-of-call data is still pending: a
        // toast is shown and a disconnect status is posted on EventBus. Otherwise a running call
        // brings this screen back through sendPendingActivity, and with no call nothing happens.
        LogUtils.logError(TAG, "onStartActivity");
        //判断是否弹出通话没有结束上传
        if (!TextUtils.isEmpty(DataTRTCPreferences.getInstance().getRoomId()) && !TRTCAVCallImpl.sharedInstance().isOnCalling()) {
            LogUtils.logVerbose(TAG, "有通话结束数据没有上传");
            ToastUtil.showShortText("有通话结束数据没有上传");
            EventBus.getDefault().post(new AgroaCallStatus(AgroaCallIdEntity.AGROA_OPERATION_TYPE_DISCONNECT));
            return;
        }
        if (TRTCAVCallImpl.sharedInstance().isOnCalling()) {
            AppUtil.getInstance().sendPendingActivity(TRTCVideoCallActivity.class);
        }
    }

    private void dismissDialog() {
        // Cancels the permission dialog if showing and drops the reference, so the next
        // showPermissionDialog builds a new one.
        if (mPermissionDialog != null) {
            if (mPermissionDialog.isShowing()) {
                mPermissionDialog.cancel();
            }
            mPermissionDialog = null;
        }
    }
}
