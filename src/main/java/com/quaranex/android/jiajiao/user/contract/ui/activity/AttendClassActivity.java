/*
 * Shows one scheduled lesson and runs its flow from not started, to in progress, to finished. The
 * presenter delivers the lesson detail through showClassDetail, and returns results of time
 * submissions and deletions through onTimeSubmitted and onRecordingDeleted. Each result updates
 * classDetail, which updateView and updateButtons turn into views. While status is 1,
 * updateButtons stores the lesson id in DataUserPreferences and posts timeTickRunnable, which
 * drives a one-second countdown in updateTimeTick; statuses 0 and 2 clear the id and remove the
 * tick. Recording and playback go through the PlayAudioListener singleton after a permission
 * check. Start and end times are edited in a bottom dialog whose two pickers share three Calendar
 * fields.
 */
package com.quaranex.android.jiajiao.user.contract.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.contract.entity.ClassDetailEntity;
import com.quaranex.android.jiajiao.user.contract.interfaces.AttendClassContract;
import com.quaranex.android.jiajiao.user.contract.presenter.AttendClassPresenter;
import com.quaranex.android.jiajiao.user.contract.runnable.AttendClassTimeTickRunnable;
import com.quaranex.android.jiajiao.user.contract.ui.adapter.ClassRecordAdapter;
import com.quaranex.android.jiajiao.user.conversation.ui.activity.ConversationActivity;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogConfirm;
import com.quaranex.android.jiajiao.user.publics.ui.view.NestedRecyclerView;
import com.quaranex.android.jiajiao.user.publics.ui.view.pickerview.builder.TimePickerBuilder;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.DateUtils;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.PlayAudioListener;
import com.quaranex.android.jiajiao.user.publics.util.StringUtil;
import com.quaranex.android.jiajiao.user.publics.util.ToastUtil;
import com.quaranex.android.jiajiao.user.publics.util.VersionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import top.limuyang2.shadowlayoutlib.ShadowConstraintLayout;

public class AttendClassActivity extends BaseActivity<AttendClassPresenter> implements AttendClassContract.View {
    /**
     * Log tag for every LogUtils call in this activity.
     */
    public static final String CLASS_TAG = AttendClassActivity.class.getName();

    /**
     * 启动入口
     *
     * @param classId          约课ID
     */
    public static void launch(int classId) {
        // Not logged in means the launch is dropped silently, with no toast and no intent.
        if (!DataUserPreferences.getInstance().isLoggedIn(App.getInstance())) return;

        // A stored id of 0 or more marks a lesson in progress, because updateButtons sets it at
        // status 1 and resets it to -1 at status 0 and 2. Another lesson is refused with a toast;
        // the same id passes, so the running lesson can always be reopened.
        if (DataUserPreferences.getInstance().getAttendClassId() >= 0 && DataUserPreferences.getInstance().getAttendClassId() != classId) {
            ToastUtil.showLongRes(R.string.attend_class_ing_2);
            return;
        }

        Intent intent = new Intent(App.getInstance(), AttendClassActivity.class);
        // NEW_TASK is needed because the intent starts from the application context, not an
        // activity; REORDER_TO_FRONT brings an existing instance forward instead of stacking a
        // second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        bundle.putInt("classId", classId);
        intent.putExtras(bundle);
        PendingIntent mPendingIntent = null;
        // From Android S on, a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added
        // there. Request code 2 with FLAG_UPDATE_CURRENT makes every launch reuse one pending
        // intent and replace its extras, so the newest classId wins.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            mPendingIntent = PendingIntent.getActivity(App.getInstance(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            mPendingIntent = PendingIntent.getActivity(App.getInstance(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        try {
            // send() can throw if the pending intent was cancelled; the error is only logged, so
            // the caller never learns the screen did not open.
            mPendingIntent.send();
        } catch (Exception e) {
            LogUtils.logErrorRaw(CLASS_TAG, "发生异常: " + e.getMessage());
        }
    }

    /**
     * 是否在上课期间
     */
    public static void onStartActivity() {
        // Does nothing unless a user is logged in and a lesson id is stored, which means status 1
        // was rendered and not yet cleared by status 0 or 2.
        if (!DataUserPreferences.getInstance().isLoggedIn(App.getInstance())) return;
        if (DataUserPreferences.getInstance().getAttendClassId() < 0) return;

        AppUtil.getInstance().sendPendingActivity(AttendClassActivity.class);
    }

    /**
     * -1 means no lesson chosen yet; initBundleData fills it from the intent or from the stored
     * in-progress id.
     */
    private int classId = -1;
    /**
     * Reports the id to the AttendClassContract.View side and to EvaluateActivity.start and
     * DataUserPreferences inside this class.
     */
    @Override
    public int getClassId() {
        return classId;
    }

    /**
     * 课次
     */
    private TextView countText;
    /**
     * 反馈
     */
    private TextView feedbackButton;
    /**
     * 头像
     */
    private SimpleDraweeView teacherPortraitView;
    /**
     * 家长姓名
     */
    private TextView parentNameText;
    /**
     * vip
     */
    private ImageView vipIconView;
    /**
     * id
     */
    private TextView idText;
    /**
     * 地址
     */
    private TextView addressText;
    /**
     * 开始时间
     */
    private TextView startTimeText;
    /**
     * 结束时间
     */
    private TextView endTimeText;
    /**
     * 编辑
     */
    private TextView editDateButton;
    /**
     * 课时
     */
    private TextView serviceDurationText;
    /**
     * 上课时长
     */
    private TextView actualDurationText;
    /**
     * 补课时长
     */
    private TextView makeupDurationText;
    /**
     * 课程回放
     */
    private TextView recordTitleText;
    /**
     * 回放列表
     */
    private NestedRecyclerView recordListView;
    /**
     * Created with an empty list in initRecordList and refilled by updateView whenever classDetail
     * has recordings.
     */
    private ClassRecordAdapter recordAdapter;

    /**
     * 教师反馈
     */
    private TextView teacherFeedbackText;
    /**
     * 教师反馈日期
     */
    private TextView teacherFeedbackDateText;
    /**
     * 家长评价
     */
    private TextView parentCommentText;
    /**
     * 家长评价日期
     */
    private TextView parentCommentDateText;
    /**
     * 分数
     */
    private TextView scoreText;
    /**
     * 分数
     */
    private RatingBar scoreBar;
    /**
     * 时间
     */
    private TextView recordTimeText;
    /**
     * 说明文案
     */
    private TextView recordTimeTipText;
    /**
     * 开始上课
     */
    private ImageView startImageView;
    /**
     * 开启录音
     */
    private ImageView recordImageView;
    /**
     * 总结
     */
    private ImageView summarizeImageView;

    /**
     * The one copy of lesson state for rendering. It stays null until showClassDetail receives
     * data; onActivityResult and onTimeSubmitted edit it in memory and render again without a new
     * fetch.
     */
    private ClassDetailEntity.DataBean classDetail;
    /**
     * Posted to mHandler only in the status 1 branch and in updateTimeTick, and removed in the
     * status 0 and 2 branches and before each start/end toggle.
     */
    private AttendClassTimeTickRunnable timeTickRunnable;
    /**
     * Epoch millis when the current lesson began. startClass sets it to the tap time, and status 1
     * overwrites it with the server start time. The countdown and the minutes sent by endClass
     * both measure from it.
     */
    private long lastStartMillis;
    /**
     * Chooses whether the start button calls startClass or endClass; only updateButtons changes
     * it, so it follows the last rendered status.
     */
    private boolean inClass;

    @Override
    protected void initBundleData() {
        super.initBundleData();

        // An explicit classId extra wins, which is what launch puts in the bundle.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("classId")) {
            classId = getIntent().getExtras().getInt("classId");
        }

        // With no extra, this falls back to the stored in-progress id. That value can itself be -1
        // when no lesson is running, and then classId stays -1.
        if (classId < 0) {
            //未传入时取正在上课的课程id
            classId = DataUserPreferences.getInstance().getAttendClassId();
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // The runnable gets this activity as its constructor argument; it must exist before
        // updateButtons posts it.
        timeTickRunnable = new AttendClassTimeTickRunnable(this);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // mPresenter is null until this runs, which is why click handlers and dialogs check it
        // before calling.
        this.mPresenter = new AttendClassPresenter(mContext, this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.attend_class_activity);
        setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT,
                getString(R.string.attend_class_title), "", 0);

        // Binds every view used later, including the fields declared further down in the file;
        // updateView and updateButtons bail out while these are still null.
        countText = findViewById(R.id.mTvCount);
        feedbackButton = findViewById(R.id.mBtFeedback);
        teacherPortraitView = findViewById(R.id.mIvPortraitTeacher);
        parentNameText = findViewById(R.id.parentName);
        vipIconView = findViewById(R.id.mIvVipUser);
        idText = findViewById(R.id.id);
        addressText = findViewById(R.id.address);
        startTimeText = findViewById(R.id.startTime);
        endTimeText = findViewById(R.id.endTime);
        editDateButton = findViewById(R.id.mBtEditDate);
        serviceDurationText = findViewById(R.id.duration);
        actualDurationText = findViewById(R.id.actual_duration);
        makeupDurationText = findViewById(R.id.makeup_duration);
        recordTitleText = findViewById(R.id.record_title);
        recordListView = findViewById(R.id.rv_record);
        teacherFeedbackText = findViewById(R.id.teacher_feedback);
        teacherFeedbackDateText = findViewById(R.id.teacher_feedback_date);
        parentCommentText = findViewById(R.id.parent_comment);
        parentCommentDateText = findViewById(R.id.parent_comment_date);
        scoreText = findViewById(R.id.mTvScore);
        scoreBar = findViewById(R.id.mRbScore);
        recordTimeText = findViewById(R.id.mTvRecordTime);
        recordTimeTipText = findViewById(R.id.mTvRecordTimeTip);
        startImageView = findViewById(R.id.mBtStart);
        recordImageView = findViewById(R.id.mBtRecord);
        summarizeImageView = findViewById(R.id.mBtSummarize);
        teacherFeedbackGroup = findViewById(R.id.g_teacher_feedback);
        parentCommentGroup = findViewById(R.id.g_parent_comment);
        startButtonText = findViewById(R.id.mTvStart);
        recordButtonText = findViewById(R.id.mTvRecord);
        summarizeButtonText = findViewById(R.id.mTvSummarize);
        recordAnimView = findViewById(R.id.mIvRecordAnim);


        feedbackButton.setOnClickListener(this);
        editDateButton.setOnClickListener(this);
        startImageView.setOnClickListener(this);
        recordImageView.setOnClickListener(this);
        summarizeImageView.setOnClickListener(this);
        teacherPortraitView.setOnClickListener(this);
        // Recording stays disabled until the status 1 branch of updateButtons enables it.
        recordImageView.setEnabled(false);

        initRecordList();
    }

    private void initRecordList() {
        recordListView.setLayoutManager(new LinearLayoutManager(mContext));
        recordAdapter = new ClassRecordAdapter(new ArrayList								<>());
        // Only taps on the play and delete buttons inside a row reach onRecordItemClick; taps on
        // the row itself do not.
        recordAdapter.addChildClickViewIds(R.id.btPlay, R.id.btDelete);
        recordAdapter.setOnItemChildClickListener(this::onRecordItemClick);
        recordListView.setAdapter(recordAdapter);
    }

    private ClassDetailEntity.DataBean.RecordBean selectedRecord;

    /**
     * Stores the tapped row in selectedRecord because the delete dialog is built once and reads
     * the selection when OK is pressed, not when it was built.
     */
    private void onRecordItemClick(BaseQuickAdapter adapter, View view, int i) {
        selectedRecord = recordAdapter.getItem(i);
        if (selectedRecord == null) return;

        if (view.getId() == R.id.btPlay) {
            // The clicked child's parent must be the row's ShadowConstraintLayout, or the cast
            // throws. The row's own play button, duration text and seek bar are then bound to
            // PlayAudioListener together with the record.
            ImageView audioBtn = ((ShadowConstraintLayout) view.getParent()).findViewById(R.id.btPlay);
            SeekBar seekBar = ((ShadowConstraintLayout) view.getParent()).findViewById(R.id.seekBar);
            TextView mDuration = ((ShadowConstraintLayout) view.getParent()).findViewById(R.id.duration);
            PlayAudioListener.getInstance().bind(selectedRecord, audioBtn, mDuration, seekBar);
        } else if (view.getId() == R.id.btDelete) {
            showDeleteDialog();
        }
    }

    @Override
    public void onClick(View v) {
        // 点击事件
        if (v.getId() == R.id.mIvPortraitTeacher) {
            //家长，老师
            if (classDetail == null) return;

            // Only user type 1 fills the chat target, with the parent's id and nickname from
            // classDetail; a missing parentInfo stops before the conversation opens.
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(1);
            if (DataPreferences.getInstance().getUserType() == 1) {
                if (classDetail.getParentInfo() == null) return;
                chatInfo.setId(String.valueOf(classDetail.getParentInfo().getParentId()));
                chatInfo.setChatName(classDetail.getParentInfo().getNickname());
            }
            ConversationActivity.start(chatInfo);
        } else if (v.getId() == R.id.mBtSummarize) {
            //评价老师和课后反馈
            EvaluateActivity.start(mContext, getClassId());
        } else if (v.getId() == R.id.mBtFeedback) {
            //评价老师和课后反馈
            EvaluateActivity.start(mContext, getClassId());
        } else if (v.getId() == R.id.mBtEditDate) {
            //修改日期
            showEditTimeDialog();
        } else if (v.getId() == R.id.mBtStart) {
            // The pending tick is removed before the toggle so the countdown pauses while the
            // start or end request runs. updateButtons posts it again if status comes back as 1.
            if (mHandler != null) {
                mHandler.removeCallbacks(timeTickRunnable);
            }
            // inClass reflects the last rendered status, not the server, so a double tap before a
            // response arrives repeats the same action.
            if (!inClass) {
                //开始上课了
                startClass();
            } else {
                //下课
                endClass();
            }
        } else if (v.getId() == R.id.mBtRecord) {
            // The shared list is rebuilt on each tap so it holds only what is still missing. The
            // permission dialog's OK handler later requests exactly this list.
            requiredPermissions.clear();
            // From API 34 (UPSIDE_DOWN_CAKE) the foreground-service microphone permission is
            // checked alongside RECORD_AUDIO.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.FOREGROUND_SERVICE_MICROPHONE) != PackageManager.PERMISSION_GRANTED) {
                    requiredPermissions.add(Manifest.permission.FOREGROUND_SERVICE_MICROPHONE);
                }
            }
            if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requiredPermissions.add(Manifest.permission.RECORD_AUDIO);
            }
            // Android 13 and later need READ_MEDIA_AUDIO; older versions need both WRITE and READ
            // external storage instead.
            if (VersionUtils.isAtLeastAndroid13()) {
                //Android 13 需要申请的权限
                if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    requiredPermissions.add(Manifest.permission.READ_MEDIA_AUDIO);
                }
            } else {
                if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requiredPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
            if (!requiredPermissions.isEmpty()) {
                // 195 tags this flow; onRequestPermissionsResult and the dialog's cancel handler
                // both test for it.
                permissionRequestCode = 195;
                //提示去开启相关权限
                showPermissionDialog(getString(R.string.question_external_storage_record_audio_permission_dialog_tips_2));
            } else {
                //有权限了 判断是否在录音
                if (PlayAudioListener.getInstance().isRecording()) {
                    // Toggle: an active recording is paused and the label goes back to idle;
                    // otherwise the recording label and animation show first, then recording
                    // starts.
                    showRecordIdle();
                    PlayAudioListener.getInstance().pauseRecording();
                } else {
                    //录音
                    showRecording();
                    PlayAudioListener.getInstance().startRecording();
                }
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so cancelling the evaluate screen leaves the
        // page unchanged.
        if (Activity.RESULT_OK != resultCode) return;
        switch (requestCode) {
            // This branch reads the comment and score keys of EvaluateActivity and writes them
            // into classDetail.
            case 1048610:
                //评价老师
                if (classDetail == null) return;
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String commentStr = bundle.getString(EvaluateActivity.KEY_EVALUATE_COMMENT);
                    int scoreInt = bundle.getInt(EvaluateActivity.KEY_EVALUATE_SCORE);
                    classDetail.setParentComment(commentStr);
                    // The score is stored as the string form of an int, which updateView parses
                    // back with Double.parseDouble for the rating bar.
                    classDetail.setScore(String.valueOf(scoreInt));
                    // The comment time is stamped with the device clock at the moment the result
                    // arrives, not with a server value.
                    classDetail.setParentCommentTime(DateUtils.formatDateTime(System.currentTimeMillis()));
                    updateView();
                }
                break;
            // This branch reads only the feedback key. Setting teacher feedback shows its group in
            // updateView, which in turn hides the summary button in status 2.
            case 1048611:
                //课后反馈
                if (classDetail == null) return;
                Bundle bundle2 = data.getExtras();
                if (bundle2 != null) {
                    String feedbackStr = bundle2.getString(EvaluateActivity.KEY_FEEDBACK);
                    classDetail.setTeacherFeedback(feedbackStr);
                    classDetail.setTeacherFeedbackTime(DateUtils.formatDateTime(System.currentTimeMillis()));
                    updateView();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any playback and dismisses every dialog still showing, so no dialog window
        // outlives the activity.
        PlayAudioListener.getInstance().stopPlayback();
        dismissDialog();
    }

    /**
     * Each dialog is dismissed only if showing and then set to null, so a later show call would
     * build it again.
     */
    private void dismissDialog() {
        if (timePickerDialog != null) {
            if (timePickerDialog.isShowing()) {
                timePickerDialog.dismiss();
            }
            timePickerDialog = null;
        }

        if (permissionDialog != null) {
            if (permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
            permissionDialog = null;
        }

        if (deleteDialog != null) {
            if (deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
            deleteDialog = null;
        }

        if (openRecordDialog != null) {
            if (openRecordDialog.isShowing()) {
                openRecordDialog.dismiss();
            }
            openRecordDialog = null;
        }
    }

    @Override
    public void onRecordingDeleted(ClassDetailEntity.DataBean.RecordBean record) {
        if (recordAdapter != null) {
            recordAdapter.remove(record);
        }
    }

    @Override
    public void showClassDetail(ClassDetailEntity classDetailEntity) {
        // A null response or null data keeps whatever classDetail was shown before.
        if (classDetailEntity == null || classDetailEntity.getData() == null) {
            return;
        }
        classDetail = classDetailEntity.getData();
        updateView();
    }

    ////////////////////////////// 上课 更新页面 //////////////////////////////

    /**
     * 上课 状态0：未上课1：上课中2：已上课
     */
    private TextView startButtonText;//上课、下课
    private TextView recordButtonText;//录音
    private TextView summarizeButtonText;//课堂总结
    private ImageView recordAnimView;//录音动画
    private Group teacherFeedbackGroup;//老师反馈
    private Group parentCommentGroup;//家长评价

    @Override
    public void onTimeSubmitted() {
        showOpenRecordDialog();

        if (classDetail != null) {
            classDetail.setStatus(1);//刷新UI
            updateButtons();
        }
    }

    /**
     * Recording is reset first so nothing is still recording when the presenter handles the local
     * recordings. The minutes are truncated: start 14:00:00 and end 14:45:30 give 2,730,000 ms,
     * then 2730 s, then 45.
     */
    private void endClass() {
        //先关闭录音
        PlayAudioListener.getInstance().resetRecording();
        //下课
        long now = System.currentTimeMillis();
        if (mPresenter != null) {
            mPresenter.handleLocalRecordings(DateUtils.formatDateTime(lastStartMillis), DateUtils.formatDateTime(now), (int) ((now - lastStartMillis) / 1000 / 60));
        }
    }

    //开始上课
    private void startClass() {
        long now = System.currentTimeMillis();
        lastStartMillis = now;
        //签到
        if (mPresenter != null) {
            mPresenter.submitTime(DateUtils.formatDateTime(now), "", 0);
        }
    }

    /**
     * 刷新上下课按钮
     */
    private void updateButtons() {
        // Skips work once the activity is finishing, since presenter callbacks can arrive after
        // the user left.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (classDetail == null) {
            return;
        }

        // All of these come from initView; if it has not run yet, nothing is drawn.
        if (startImageView == null || startButtonText == null || recordImageView == null || recordAnimView == null
                || recordButtonText == null || summarizeImageView == null || summarizeButtonText == null
                || recordTimeText == null || recordTimeTipText == null) {
            return;
        }

        // Status values: 0 not started, 1 in progress, 2 finished; other values change nothing.
        switch (classDetail.getStatus()) {
            case 0:
                //显示“去上课”
                startImageView.setImageResource(R.mipmap.ic_in_class_1);
                startButtonText.setText(R.string.attend_class_bt_3);
                recordImageView.setImageResource(R.mipmap.ic_in_class_3);
                recordAnimView.setVisibility(View.GONE);
                recordButtonText.setText(R.string.attend_class_bt_5);
                recordButtonText.setTextColor(getResources().getColor(R.color.text_gray_light, getTheme()));
                recordImageView.setEnabled(false);//上课后才可录音

                startImageView.setVisibility(View.VISIBLE);
                startButtonText.setVisibility(View.VISIBLE);
                recordImageView.setVisibility(View.VISIBLE);
                recordButtonText.setVisibility(View.VISIBLE);
                summarizeImageView.setVisibility(View.GONE);
                summarizeButtonText.setVisibility(View.GONE);
                recordTimeText.setVisibility(View.GONE);
                recordTimeTipText.setVisibility(View.GONE);

                // Not started: the stored id is cleared so launch accepts other lessons, the tick
                // stops, and any recording is reset.
                inClass = false;
                DataUserPreferences.getInstance().setAttendClassId(-1);
                if (mHandler != null) {
                    mHandler.removeCallbacks(timeTickRunnable);
                }
                PlayAudioListener.getInstance().resetRecording();
                //显示上课按钮
                break;
            case 1:
                if (classDetail != null && !TextUtils.isEmpty(classDetail.getStartTime())) {
                    // The server start time replaces the local tap time, so the countdown stays
                    // right after the screen is rebuilt. It must match "yyyy-MM-dd HH:mm:ss".
                    lastStartMillis = DateUtils.parseMillis(classDetail.getStartTime(), "yyyy-MM-dd HH:mm:ss");
                }

                // Runs every time status 1 is rendered, including each updateView call by a type 1
                // user.
                AppUtil.getInstance().startAttendClassService();

                startImageView.setImageResource(R.mipmap.ic_in_class_2);
                startButtonText.setText(R.string.attend_class_bt_4);
                recordImageView.setImageResource(R.mipmap.ic_in_class_4);
                recordAnimView.setVisibility(View.GONE);
                recordButtonText.setText(R.string.attend_class_bt_5);
                recordButtonText.setTextColor(getResources().getColor(R.color.text_black, getTheme()));
                recordImageView.setEnabled(true);

                startImageView.setVisibility(View.VISIBLE);
                startButtonText.setVisibility(View.VISIBLE);
                recordImageView.setVisibility(View.VISIBLE);
                recordButtonText.setVisibility(View.VISIBLE);
                summarizeImageView.setVisibility(View.GONE);
                summarizeButtonText.setVisibility(View.GONE);
                recordTimeText.setVisibility(View.GONE);
                recordTimeTipText.setVisibility(View.GONE);

                //显示下课按钮
                inClass = true;
                // Storing the id lets launch block other lessons and lets onStartActivity reopen
                // this screen.
                DataUserPreferences.getInstance().setAttendClassId(getClassId());

                if (mHandler != null) {
                    // Posts the first tick at once; updateTimeTick then posts the next one every
                    // second.
                    mHandler.post(timeTickRunnable);
                }
                // The record label follows the real PlayAudioListener state, so a recording that
                // continued in the background shows as active when the screen returns.
                if (PlayAudioListener.getInstance().isRecording()) {
                    showRecording();
                } else {
                    showRecordIdle();
                }
                break;
            case 2:
                startImageView.setVisibility(View.GONE);
                startButtonText.setVisibility(View.GONE);
                recordImageView.setVisibility(View.GONE);
                recordButtonText.setVisibility(View.GONE);
                recordAnimView.setVisibility(View.GONE);

                // The summary button and actual duration appear only while teacher feedback is
                // hidden. updateView sets that group before it calls updateButtons, so that order
                // must be kept.
                if (teacherFeedbackGroup.getVisibility() == View.GONE) {
                    // actualDuration is in minutes and formatDuration takes seconds: 45 becomes
                    // 2700.
                    recordTimeText.setText(DateUtils.formatDuration(60L * classDetail.getActualDuration()));//上课时间
                    recordTimeText.setTextColor(getResources().getColor(R.color.text_black, getTheme()));
                    recordTimeTipText.setText(R.string.attend_class_tip_12);
                    recordTimeTipText.setVisibility(View.VISIBLE);//显示上课时间说明提示

                    summarizeImageView.setVisibility(View.VISIBLE);
                    summarizeButtonText.setVisibility(View.VISIBLE);
                    recordTimeText.setVisibility(View.VISIBLE);
                    recordTimeTipText.setVisibility(View.VISIBLE);
                } else {
                    summarizeImageView.setVisibility(View.GONE);
                    summarizeButtonText.setVisibility(View.GONE);
                    recordTimeText.setVisibility(View.GONE);
                    recordTimeTipText.setVisibility(View.GONE);
                }

                inClass = false;
                DataUserPreferences.getInstance().setAttendClassId(-1);
                if (mHandler != null) {
                    mHandler.removeCallbacks(timeTickRunnable);
                }
                break;
            default:
                break;
        }
    }

    private void showRecordIdle() {
        // Shares its icon with showRecording; the two differ only in the animation view and the
        // label text.
        recordImageView.setImageResource(R.mipmap.ic_in_class_4);
        recordAnimView.setVisibility(View.GONE);
        recordButtonText.setText(R.string.attend_class_bt_5);
        recordButtonText.setTextColor(getResources().getColor(R.color.text_black, getTheme()));
    }

    private void showRecording() {
        recordImageView.setImageResource(R.mipmap.ic_in_class_4);
        recordAnimView.setVisibility(View.VISIBLE);
        // The animation view shows the ic_recording drawable only while recording; showRecordIdle
        // hides it again.
        ImageLoaderUtils.loadResourceImage(recordAnimView, R.drawable.ic_recording);
        recordButtonText.setText(R.string.attend_class_bt_6);
        recordButtonText.setTextColor(getResources().getColor(R.color.text_black, getTheme()));
    }

    /**
     * 更新界面
     */
    private void updateView() {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (classDetail == null) {
            return;
        }

        // countText stands in for all views bound in initView; if it is null, nothing is drawn.
        if (countText == null) {
            return;
        }

        //课次
        countText.setText(getString(R.string.contract_detail_class_1, classDetail.getClassNumber()));

        //家长姓名
        StringBuilder builder = new StringBuilder();
        if (classDetail.getParentInfo() != null) {
            //家长姓名
            if (!TextUtils.isEmpty(classDetail.getParentInfo().getNickname())) {
                parentNameText.setText(classDetail.getParentInfo().getNickname());
            } else {
                parentNameText.setText("");
            }
            //家长头像
            ImageLoaderUtils.loadCircleImage(teacherPortraitView, classDetail.getParentInfo().getAvatar());
            //vip
            int vipLevel = classDetail.getParentInfo().getVipLevel();//vip等级
            // VIP levels 1 to 5 each map to their own icon; any other level hides it.
            switch (vipLevel) {
                case 1:
                    vipIconView.setVisibility(View.VISIBLE);
                    vipIconView.setImageResource(R.mipmap.ic_vip_1);
                    break;
                case 2:
                    vipIconView.setVisibility(View.VISIBLE);
                    vipIconView.setImageResource(R.mipmap.ic_vip_2);
                    break;
                case 3:
                    vipIconView.setVisibility(View.VISIBLE);
                    vipIconView.setImageResource(R.mipmap.ic_vip_3);
                    break;
                case 4:
                    vipIconView.setVisibility(View.VISIBLE);
                    vipIconView.setImageResource(R.mipmap.ic_vip_4);
                    break;
                case 5:
                    vipIconView.setVisibility(View.VISIBLE);
                    vipIconView.setImageResource(R.mipmap.ic_vip_5);
                    break;
                default:
                    vipIconView.setVisibility(View.GONE);
                    break;
            }
            //家长ID
            builder.append("ID：").append(classDetail.getParentInfo().getParentId());
        }
        if (!TextUtils.isEmpty(classDetail.getChildNickname())) {
            if (!TextUtils.isEmpty(builder.toString())) {
                builder.append("-");
            }
            builder.append(classDetail.getChildNickname());
        }
        //id
        if (!TextUtils.isEmpty(builder.toString())) {
            idText.setText(builder.toString());
        } else {
            idText.setText("");
        }
        //地址
        if (!TextUtils.isEmpty(classDetail.getClassAddress())) {
            addressText.setText(getString(R.string.contract_detail_tip_2, classDetail.getClassAddress()));
        } else {
            addressText.setText("");
        }
        //开始时间
        if (!TextUtils.isEmpty(classDetail.getStartTime())) {
            startTimeText.setText(classDetail.getStartTime());
        } else {
            startTimeText.setText(R.string.tx_default);
        }
        //结束时间
        if (!TextUtils.isEmpty(classDetail.getEndTime())) {
            endTimeText.setText(classDetail.getEndTime());
        } else {
            endTimeText.setText(R.string.tx_default);
        }
        //课时
        serviceDurationText.setText(getString(R.string.company_minute, classDetail.getServiceDuration()));
        //上课时长
        actualDurationText.setText(getString(R.string.company_minute, classDetail.getActualDuration()));
        //补课时长
        makeupDurationText.setText(getString(R.string.company_minute, classDetail.getMakeupDuration()));
        //课程回放
        if (classDetail.getRecordings() != null && !classDetail.getRecordings().isEmpty()) {
            recordAdapter.setList(classDetail.getRecordings());
            recordTitleText.setVisibility(View.VISIBLE);
        } else {
            recordTitleText.setVisibility(View.GONE);
        }
        //老师反馈
        if (!TextUtils.isEmpty(classDetail.getTeacherFeedback())) {
            teacherFeedbackGroup.setVisibility(View.VISIBLE);
            teacherFeedbackText.setText(classDetail.getTeacherFeedback());
            //老师反馈日期
            if (!TextUtils.isEmpty(classDetail.getTeacherFeedbackTime())) {
                teacherFeedbackDateText.setText(classDetail.getTeacherFeedbackTime());
            } else {
                teacherFeedbackDateText.setText("");
            }
        } else {
            teacherFeedbackGroup.setVisibility(View.GONE);
        }
        //评价老师
        if (!TextUtils.isEmpty(classDetail.getParentComment())) {
            parentCommentGroup.setVisibility(View.VISIBLE);
            parentCommentText.setText(classDetail.getParentComment());
            //评价日期
            if (!TextUtils.isEmpty(classDetail.getParentCommentTime())) {
                parentCommentDateText.setText(classDetail.getParentCommentTime());
            } else {
                parentCommentDateText.setText("");
            }
            // Maps a 10-point score to stars in half-star steps, rounding down. For example, "8.7"
            // meets score >= 8 and gives 4 stars, "10" gives 5, and "1.2" gives 0.5. A score below
            // 1, or non-numeric text parsed as 0, matches no branch, so the bar keeps the rating
            // it already had.
            double score = 0;
            if (StringUtil.isNumeric(classDetail.getScore()) && StringUtil.isNumeric(classDetail.getScore())) {
                score = Double.parseDouble(classDetail.getScore());
            }
            if (score >= 10) {
                scoreBar.setRating(5);
            } else if (score >= 9) {
                scoreBar.setRating((float) 4.5);
            } else if (score >= 8) {
                scoreBar.setRating(4);
            } else if (score >= 7) {
                scoreBar.setRating((float) 3.5);
            } else if (score >= 6) {
                scoreBar.setRating(3);
            } else if (score >= 5) {
                scoreBar.setRating((float) 2.5);
            } else if (score >= 4) {
                scoreBar.setRating(2);
            } else if (score >= 3) {
                scoreBar.setRating((float) 1.5);
            } else if (score >= 2) {
                scoreBar.setRating(1);
            } else if (score >= 1) {
                scoreBar.setRating((float) 0.5);
            }

            // Displays the bar's rating rather than the raw score, with one decimal: 4 stars give
            // "4.0".
            scoreText.setText(getString(R.string.attend_class_tip_13, String.format("%.1f", scoreBar.getRating())));
            feedbackButton.setVisibility(View.GONE);

        } else {
            parentCommentGroup.setVisibility(View.GONE);
            feedbackButton.setVisibility(View.VISIBLE);
        }

        // Only user type 1 gets the date edit button and the lesson buttons. For other types the
        // feedback button shows whenever there is no parent comment yet.
        if (DataPreferences.getInstance().getUserType() == 1) {
            feedbackButton.setVisibility(View.GONE);
            editDateButton.setVisibility(View.VISIBLE);
            updateButtons();
        } else {
            if (parentCommentGroup.getVisibility() == View.GONE) {
                feedbackButton.setVisibility(View.VISIBLE);
            }
            editDateButton.setVisibility(View.GONE);
        }
    }

    /**
     * 更新时间
     */
    public void updateTimeTick() {
        // Runs from timeTickRunnable; once the activity is finishing no tick is scheduled again,
        // which ends the loop.
        if (!isFinishing() && !isDestroyed()) {
            if (classDetail == null) {
                return;
            }
            if (recordTimeText != null) {
                if (recordTimeText.getVisibility() == View.GONE) {
                    recordTimeText.setVisibility(View.VISIBLE);
                    // The tip is made INVISIBLE, not VISIBLE, so it holds its space while empty
                    // and the overtime check below can still fire once.
                    if (recordTimeTipText.getVisibility() == View.GONE) {
                        recordTimeTipText.setVisibility(View.INVISIBLE);//显示上课时间说明提示
                    }
                }
                // Remaining time equals the booked minutes minus the time elapsed since
                // lastStartMillis. For example, 60 booked minutes with 61 elapsed gives -60,000
                // ms, which means overtime.
                long millis = 60L * 1000 * classDetail.getServiceDuration() - (System.currentTimeMillis() - lastStartMillis);
                // Once the overtime tip is VISIBLE, this condition fails, so the blue color and
                // tip text are set only once.
                if (millis <= 0 && recordTimeTipText.getVisibility() != View.VISIBLE) {
                    recordTimeText.setTextColor(getResources().getColor(R.color.text_blue, getTheme()));
                    recordTimeTipText.setText(R.string.attend_class_tip_11);
                    recordTimeTipText.setVisibility(View.VISIBLE);//显示上课时间说明提示
                }
                //显示倒计时
                recordTimeText.setText(DateUtils.formatDuration(Math.abs(millis) / 1000L));//上课时间
                // Removing the callback before posting again keeps exactly one pending tick, even
                // when updateButtons has also posted one.
                mHandler.removeCallbacks(timeTickRunnable);
                mHandler.postDelayed(timeTickRunnable, 1000L);
            }
        }
    }

    ////////////////////////////// 打开录音 //////////////////////////////

    private DialogConfirm openRecordDialog;


    /**
     * Built once and reused. OK sends the record button's click through onClick, so the same
     * permission checks and the record toggle apply.
     */
    private void showOpenRecordDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (openRecordDialog == null) {
            openRecordDialog = new DialogConfirm.Builder(mContext)
                    .message(getString(R.string.open_record_dialog_tips))
                    .btListener(new DialogConfirm.OnBtClickListener() {

                        @Override
                        public void onBtCancelClick(View view) {
                        }

                        @Override
                        public void onBtOkClick(View view) {
                            onClick(recordImageView);
                        }
                    }).build();
        }
        openRecordDialog.show();
    }

    ////////////////////////////// 删除录音 //////////////////////////////

    private DialogConfirm deleteDialog;

    /**
     * Built once. OK deletes whatever selectedRecord holds at that moment, and onRecordingDeleted
     * then removes the row.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new DialogConfirm.Builder(mContext)
                    .message(getString(R.string.delete_dialog_tip))
                    .btListener(new DialogConfirm.OnBtClickListener() {

                        @Override
                        public void onBtCancelClick(View view) {
                        }

                        @Override
                        public void onBtOkClick(View view) {
                            if (mPresenter != null && selectedRecord != null) {
                                mPresenter.deleteRecording(selectedRecord);
                            }
                        }
                    }).build();
        }
        deleteDialog.show();
    }


    ////////////////////////////// 申请并检查录音权限 //////////////////////////////

    private final List<String> requiredPermissions = new ArrayList<>();
    /**
     * Set to 195 before the dialog opens; the cancel handler and the result callback compare
     * against it.
     */
    private int permissionRequestCode;
    private DialogConfirm permissionDialog;


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        LogUtils.logError(CLASS_TAG, "onRequestPermissionsResult:" + requestCode);
        if (requestCode == 195) {
            //录音权限
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.FOREGROUND_SERVICE_MICROPHONE) != PackageManager.PERMISSION_GRANTED) {
                    LogUtils.logError(CLASS_TAG, "onRequestPermissionsResult1");
                    return;
                }
            }
            if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                LogUtils.logError(CLASS_TAG, "onRequestPermissionsResult2");
                return;
            }
            if (VersionUtils.isAtLeastAndroid13()) {
                //Android 13 需要申请的权限
                if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    LogUtils.logError(CLASS_TAG, "onRequestPermissionsResult3");
                    return;
                }
            } else {
                if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    LogUtils.logError(CLASS_TAG, "onRequestPermissionsResult4");
                    return;
                }
                if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    LogUtils.logError(CLASS_TAG, "onRequestPermissionsResult5");
                    return;
                }
            }

            //有权限了 开始录音
            showRecording();
            PlayAudioListener.getInstance().startRecording();
        }
    }

    /**
     * Built once, then given new tip text on each call. setTipText runs after show, on the dialog
     * that is already showing.
     */
    private void showPermissionDialog(String tips) {
        LogUtils.logInfo(CLASS_TAG, "showPermissionDialog：" + tips);

        if (permissionDialog == null) {
            permissionDialog = new DialogConfirm.Builder(mContext)
                    .btListener(new DialogConfirm.OnBtClickListener() {

                        @Override
                        public void onBtCancelClick(View view) {
                            // Cancelling shows a toast only in the recording flow and only while
                            // RECORD_AUDIO is still missing.
                            if (permissionRequestCode == 195 && ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                                ToastUtil.showLongRes(R.string.permission_voice);
                            }
                        }

                        @Override
                        public void onBtOkClick(View view) {
                            //去开启对应权限
                            AppUtil.getInstance().requestPermissionsWithRationale(mContext, requiredPermissions, permissionRequestCode);
                        }
                    }).build();
        }
        permissionDialog.show();
        permissionDialog.setTipText(tips);
    }

    ////////////////////////////// 修改时间 //////////////////////////////

    private DialogConfirm timePickerDialog;//修改上课时间 dialog
    private TextView editStartTimeText;//选择时间
    private TextView editEndTimeText;//选择时间
    /**
     * The three Calendars are shared by both pickers; each click handler overwrites all three
     * before showTimePicker reads them.
     */
    private final Calendar rangeStartCalendar = Calendar.getInstance(Locale.CHINA);
    private final Calendar rangeEndCalendar = Calendar.getInstance(Locale.CHINA);
    private final Calendar selectedCalendar = Calendar.getInstance(Locale.CHINA);

    /**
     * The dialog and its two time fields are built on the first call only; onStartTimeClick,
     * onEndTimeClick and onTimePicked use those fields, which are reachable only from this dialog.
     */
    private void showEditTimeDialog() {
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
            return;
        }

        if (timePickerDialog == null) {
            View dialogBottomView = View.inflate(mContext, R.layout.teacher_set_class_time_dialog, null);
            editStartTimeText = dialogBottomView.findViewById(R.id.mTvStartTime);
            editEndTimeText = dialogBottomView.findViewById(R.id.mTvEndTime);
            editStartTimeText.setOnClickListener(this::onStartTimeClick);
            editEndTimeText.setOnClickListener(this::onEndTimeClick);
            TextView startArrow = dialogBottomView.findViewById(R.id.mIvArrowStartTime);
            TextView endArrow = dialogBottomView.findViewById(R.id.mIvArrowEndTime);
            if (mIconFont != null) {
                startArrow.setTypeface(mIconFont);
                endArrow.setTypeface(mIconFont);
            }

            timePickerDialog = new DialogConfirm.Builder(mContext)
                    .customView(dialogBottomView)
                    .widthRatio(1.0f)
                    .btListener(new DialogConfirm.OnBtClickListener() {

                        @Override
                        public void onBtCancelClick(View view) {
                            //取消
                        }

                        @Override
                        public void onBtOkClick(View view) {
                            //提交数据
                            String startTime = editStartTimeText.getText().toString();
                            String endTime = editEndTimeText.getText().toString();
                            // A blank end is sent as an empty string, but a blank start shows a
                            // toast and stops the submission.
                            if (TextUtils.isEmpty(endTime.trim())) {
                                endTime = "";
                            }
                            if (TextUtils.isEmpty(startTime.trim())) {
                                showMsg(R.string.comments_empty_toast);
                                return;
                            }
                            if (mPresenter != null && classDetail != null) {
                                // Needs both the presenter and loaded lesson detail; without them
                                // OK submits nothing.
                                mPresenter.updateTime(startTime, endTime, 0);
                            }
                        }
                    })
                    .windowGravity(Gravity.BOTTOM)
                    .canceledOnTouchOutside(true)
                    .cancelable(true)
                    .build();
        }

        String startTimeString = "";
        String endTimeString = "";

        if (classDetail != null && !TextUtils.isEmpty(classDetail.getStartTime())) {
            startTimeString = classDetail.getStartTime();
            // The end is prefilled as start plus the booked minutes: 14:00:00 with 90 minutes
            // gives 15:30:00. With no booked minutes the end field starts empty.
            if (classDetail.getServiceDuration() > 0) {
                try {
                    long s = DateUtils.parseMillisOrZero(classDetail.getStartTime(), "yyyy-MM-dd HH:mm:ss");
                    endTimeString = DateUtils.formatDateTime(s + 1000L * 60 * classDetail.getServiceDuration());
                } catch (ParseException e) {
                    // A start time that cannot be parsed is rethrown unchecked and is not shown to
                    // the user.
                    throw new RuntimeException(e);
                }
            }
        }
        editStartTimeText.setText(startTimeString);
        editEndTimeText.setText(endTimeString);

        timePickerDialog.show();
    }

    private void onStartTimeClick(View view) {
        // The picker's lower bound comes from this fixed base date, and the upper bound from the
        // second literal below.
        String baseDate = "2025-1-1";
        try {
            rangeStartCalendar.setTime(DateUtils.parseDate(baseDate, "yyyy-MM-dd"));
            if (!TextUtils.isEmpty(editStartTimeText.getText().toString())) {
                // Preselects the current start text, which must match "yyyy-MM-dd HH:mm:ss"; an
                // empty field preselects now.
                selectedCalendar.setTime(DateUtils.parseDate(editStartTimeText.getText().toString(), "yyyy-MM-dd HH:mm:ss"));
            } else {
                selectedCalendar.setTime(new Date(System.currentTimeMillis()));
            }
            baseDate = "2225-1-1";
            rangeEndCalendar.setTime(DateUtils.parseDate(baseDate, "yyyy-MM-dd"));
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        showTimePicker(true);
    }

    private void onEndTimeClick(View view) {
        try {
            // The range for the end picker begins at the start field's day, read with a date-only
            // pattern.
            String baseDate = editStartTimeText.getText().toString();
            long timeStamp = 0;
            if (!TextUtils.isEmpty(baseDate)) {
                timeStamp = DateUtils.parseMillisOrZero(baseDate, "yyyy-MM-dd");
            } else {
                baseDate = "2025-1-1";
            }
            // If parsing gives 0, or the start field is empty, the upper bound is measured from
            // now instead of from the start day.
            if (timeStamp == 0) {
                timeStamp = System.currentTimeMillis();
            }
            rangeStartCalendar.setTime(DateUtils.parseDate(baseDate, "yyyy-MM-dd"));
            if (!TextUtils.isEmpty(editEndTimeText.getText().toString())) {
                selectedCalendar.setTime(DateUtils.parseDate(editEndTimeText.getText().toString(), "yyyy-MM-dd HH:mm:ss"));
            } else {
                selectedCalendar.setTime(new Date(System.currentTimeMillis()));
            }
            // The upper bound is one day after timeStamp; 24 * 60 * 60 * 1000 = 86,400,000 still
            // fits in an int.
            rangeEndCalendar.setTime(new Date(timeStamp + 24 * 60 * 60 * 1000));
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        showTimePicker(false);
    }

    //日期时间选择器
    public void showTimePicker(boolean isStartTime) {
        // Each call builds a new picker from the three shared Calendars. The six true flags enable
        // year, month, day, hour, minute and second wheels, and isCyclic lets each wheel wrap
        // around.
        TimePickerBuilder startTimePicker = new TimePickerBuilder(mContext, (date, v) -> onTimePicked(isStartTime, date, v))
                .isCyclic(true)
                .setOutSideCancelable(true)
                .setLineSpacingMultiplier(2.6f)
                .setDate(selectedCalendar)
                .setRangeDate(rangeStartCalendar, rangeEndCalendar)
                .setType(new boolean[]{true, true, true, true, true, true});
        startTimePicker.build().show();
    }

    private void onTimePicked(boolean isStartTime, Date date, View v) {
        // Both fields are rewritten on every pick, so a value left at "" here clears that field.
        String startTime = "";
        String endTime = "";
        if (isStartTime) {
            startTime = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss");
            // Choosing a start always recomputes the end from the booked minutes; with no lesson
            // detail or no booked minutes the end field is cleared.
            if (classDetail != null && classDetail.getServiceDuration() > 0) {
                endTime = DateUtils.formatDateTime(date.getTime() + 1000L * 60 * classDetail.getServiceDuration());
            }
        } else {
            // Choosing an end keeps the current start text unchanged.
            if (!TextUtils.isEmpty(editStartTimeText.getText().toString())) {
                startTime = editStartTimeText.getText().toString();
            }
            endTime = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss");
        }
        editStartTimeText.setText(startTime);
        editEndTimeText.setText(endTime);
    }

}
