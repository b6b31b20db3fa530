/*
 * Shows and edits the signed-in account's profile, using the teacher layout or the plain user
 * layout chosen from DataPreferences.isTeacher(). initView binds one of the two view sets into the
 * same fields, onResume asks the presenter to load the profile, and the presenter's view callbacks
 * (showTeacherUser, showBaseUser, showUserInfo) fill those fields from the cached teacherData.
 * Taps either open EditInfoActivity with a field key and its current value, or open a dialog
 * (photo, sex, status, location, logout, delete) whose choice is sent to the presenter. Photos go
 * through request codes 116 or 115 to a clip screen, and a 119 clip result is uploaded as the
 * avatar. Location fixes and picked portraits arrive as EventBus events on the main thread.
 */
package com.quaranex.android.jiajiao.user.mine.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.entity.TeacherUserEntity;
import com.quaranex.android.jiajiao.user.main.ui.activity.LoginActivity;
import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.UserInfoEditContract;
import com.quaranex.android.jiajiao.user.mine.presenter.UserInfoEditAbstractPresenter;
import com.quaranex.android.jiajiao.user.mine.ui.view.SelectSexDialog;
import com.quaranex.android.jiajiao.user.mine.ui.view.TakePhotoDialog;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.entity.ApsLocationEntity;
import com.quaranex.android.jiajiao.user.publics.event.APSLocationCallbackEvent;
import com.quaranex.android.jiajiao.user.publics.event.SetPortraitEvent;
import com.quaranex.android.jiajiao.user.publics.location.APSLocationUtil;
import com.quaranex.android.jiajiao.user.publics.ui.activity.ClipImageActivity;
import com.quaranex.android.jiajiao.user.publics.ui.view.CommonItemView;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogConfirm;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;
import com.quaranex.android.jiajiao.user.publics.util.FileUtil;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.MyActivityManager;
import com.quaranex.android.jiajiao.user.publics.util.PermissionHelper;
import com.quaranex.android.jiajiao.user.publics.util.PlayAudioListener;
import com.quaranex.android.jiajiao.user.publics.util.SpannableUtil;
import com.quaranex.android.jiajiao.user.publics.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.limuyang2.shadowlayoutlib.ShadowLinearLayout;

public class UserInfoEditActivity extends BaseActivity<UserInfoEditAbstractPresenter> implements UserInfoEditContract.View, SelectSexDialog.OnSexClickListener {
    /**
     * Tag for every verbose log written by this screen and its WeChat listener.
     */
    private static final String TAG = UserInfoEditActivity.class.getName();
    /**
     * 状态-可见
     */
    private static final int STATUS_VISIBLE = 0;
    /**
     * 状态-不可见
     */
    private static final int STATUS_HIDDEN = 1;
    /**
     * This and the view fields below, up to realNameView, are bound in initView from whichever
     * layout is active; the status, sex, summary, visit range, alipay and real-name fields are
     * bound only for teachers and stay null otherwise.
     */
    private SimpleDraweeView portraitView;
    private CommonItemView idView;
    private CommonItemView nicknameView;
    private CommonItemView telView;
    private CommonItemView weixinView;
    private CommonItemView locationView;
    private CommonItemView referenceIdView;
    private TextView wxOpenIdView;
    /**
     * Teacher-only row, so showTeacherUser writes it only inside its isTeacher branch.
     */
    private CommonItemView statusView;
    private CommonItemView sexView;
    private CommonItemView summaryView;
    private CommonItemView visitRangeView;
    private CommonItemView visitRangeBakView;
    private TextView alipayView;
    private TextView realNameView;
    /**
     * Built lazily; onActivityResult reads its photo path for camera results, and dismissDialog
     * drops it, so each later portrait tap builds a new one.
     */
    private TakePhotoDialog takePhotoDialog;
    private SelectSexDialog sexDialog;
    private DialogConfirm logoutDialog;
    private DialogConfirm statusDialog;
    private DialogConfirm deleteAccountDialog;
    private Dialog tempDialog;
    private DialogConfirm locationDialog;
    /**
     * Cached profile: null until the first showTeacherUser or showBaseUser call, which is why most
     * click cases check it and its getInfo() before acting.
     */
    private TeacherUserEntity.DataBean teacherData;
    private Dialog otherDialog;
    /**
     * Last location event received, kept so the location dialog can show its address and
     * onLocationOpenClick can submit it with coordinates.
     */
    private APSLocationCallbackEvent locationEvent;
    /**
     * 0表示设置头像（裁剪请求码119）
     * 4表示裁剪请求码120
     */
    private int clipMode = 0;
    /**
     * These status and location dialog views are bound when their dialog is built and are
     * reassigned each time that dialog is rebuilt.
     */
    private ShadowLinearLayout statusPointView;
    private ImageView selectedStatusIcon;
    private ImageView unselectedStatusIcon;
    private EditText addressEditText;
    private TextView locationTitleView;
    private TextView locationTextView;
    private TextView locationButton;

    /**
     * Opens this screen through AppUtil.sendPendingActivity with no extras, so everything shown is
     * loaded in onResume.
     */
    public static void onStartActivity() {
        AppUtil.getInstance().sendPendingActivity(UserInfoEditActivity.class);
    }

    /**
     * Sends the image to ClipImageActivity under request code 120, the path taken when clipMode is
     * 4.
     */
    private void startPhotoClip(Uri uri) {
        ClipImageActivity.start(mContext, uri, 2, 120);
    }

    /**
     * Sends the image to ClipImageActivity under request code 119, whose result onActivityResult
     * uploads under the key "avatar".
     */
    private void startAvatarClip(Uri uri) {
        ClipImageActivity.start(mContext, uri, 2, 119);
    }

    /**
     * View callback after logout: a broadcast with msg_count 0 resets the message red point, the
     * user preferences are cleared and only this screen closes.
     */
    @Override
    public void onLoggedOut() {
        final Intent intent = new Intent("ACTION_UPDATE_MSG_RED_POINT_JIA_JIAO");
        intent.putExtra("msg_count", 0);
        App.getInstance().sendBroadcast(intent);
        DataUserPreferences.getInstance().clear();
        finish();
    }

    /**
     * Reached from the logout dialog's OK button; the presenter call is skipped if initPresenter
     * has not created it.
     */
    public void logout() {
        LogUtils.logVerbose(TAG, "endCall onLogout");
        if (mPresenter != null) {
            mPresenter.logout();
        }
    }

    @Override
    public void onAccountDeleted() {
        // Same red-point reset and preference wipe as onLoggedOut before the stack is unwound.
        final Intent intent = new Intent("ACTION_UPDATE_MSG_RED_POINT_JIA_JIAO");
        intent.putExtra("msg_count", 0);
        App.getInstance().sendBroadcast(intent);
        DataUserPreferences.getInstance().clear();
        // After account deletion the stack is unwound back to MainActivity instead of only closing this
        // screen.
        MyActivityManager.getInstance().finishOtherActivities(MainActivity.class);
    }

    @Override
    public void showUserInfo(String key, String value) {
        dismissDialog();
        if (teacherData == null || teacherData.getInfo() == null) {
            return;
        }
        if ("avatar".equals(key)) {
            teacherData.getInfo().setFaceJPG(value);
        }
        if ("gender".equals(key)) {
            // The value must be numeric or parseInt throws; for example "1" stores
            // my_friend_sex_0, "2" stores my_friend_sex_1, and "0" or any other number stores an
            // empty string, which shows as a blank sex row.
            switch (Integer.parseInt(value)) {
                case 1:
                    teacherData.getInfo().setSex(getString(R.string.my_friend_sex_0));
                    break;
                case 2:
                    teacherData.getInfo().setSex(getString(R.string.my_friend_sex_1));
                    break;
                default:
                    teacherData.getInfo().setSex("");
                    break;
            }
        }
        if ("invisible".equals(key)) {
            // The number is stored as is; showTeacherUser then shows status_2 only when it equals
            // BaseUserEntity.INVISIBLE_OFFLINE.
            teacherData.getInfo().setInvisible(Integer.parseInt(value));
        }
        if ("address".equals(key)) {
            teacherData.getInfo().setAddress(value);
        }
        if ("wechat_openid".equals(key)) {
            teacherData.getInfo().setWechatOpenid(value);
            showTeacherUser(teacherData);
        }
        // Redraw uses the patched teacherData, so showTeacherUser's invalid-user branch cannot run
        // here, because the info was checked above.
        showTeacherUser(teacherData);
        showMsg(R.string.user_info_edit_success);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The presenter gets this activity as its view, so every result comes back through the
        // UserInfoEditContract.View methods.
        mPresenter = new UserInfoEditAbstractPresenter(mContext, this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.user_info_edit_activity);
        final View userView = findViewById(R.id.mVUser);
        final View teacherView = findViewById(R.id.mVTeacher);
        setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT, getString(R.string.teacher_info_title_tx), "", 0);
        if (DataPreferences.getInstance().isTeacher()) {
            userView.setVisibility(View.GONE);
            teacherView.setVisibility(View.VISIBLE);
            idView = findViewById(R.id.mTvIdTeacher);
            portraitView = findViewById(R.id.mIvPortraitTeacher);
            nicknameView = findViewById(R.id.mBtNicknameTeacher);
            telView = findViewById(R.id.mBvTelTeacher);
            weixinView = findViewById(R.id.mBtWeiXinTeacher);
            locationView = findViewById(R.id.mBtLocationTeacher);
            referenceIdView = findViewById(R.id.mTvReferenceIdTeacher);
            wxOpenIdView = findViewById(R.id.mTvWxOpenIdTeacher);
            final CommonItemView portraitTitleView = findViewById(R.id.mCIVPortraitTeacher);
            statusView = findViewById(R.id.mBtStatusTeacher);
            sexView = findViewById(R.id.mBtSexTeacher);
            summaryView = findViewById(R.id.mBtSummaryTeacher);
            visitRangeView = findViewById(R.id.mBtVisitRangeTeacher);
            visitRangeBakView = findViewById(R.id.mBtVisitRangeBakTeacher);
            alipayView = findViewById(R.id.mTvAlipayTeacher);
            realNameView = findViewById(R.id.mTvRealName);
            // Required rows in the teacher layout get a red "*" appended to their label through
            // SpannableUtil.
            portraitTitleView.setLeftText(SpannableUtil.appendColorText(getColor(R.color.text_red), getString(R.string.teacher_info_portrait), "*"));
            nicknameView.setLeftText(SpannableUtil.appendColorText(getColor(R.color.text_red), getString(R.string.teacher_info_nickname), "*"));
            telView.setLeftText(SpannableUtil.appendColorText(getColor(R.color.text_red), getString(R.string.teacher_info_tel), "*"));
            weixinView.setLeftText(SpannableUtil.appendColorText(getColor(R.color.text_red), getString(R.string.teacher_info_wei_xin), "*"));
            locationView.setLeftText(SpannableUtil.appendColorText(getColor(R.color.text_red), getString(R.string.teacher_info_location), "*"));

            findViewById(R.id.mBtPortraitTeacher).setOnClickListener(this);
            findViewById(R.id.mBtNicknameTeacher).setOnClickListener(this);
            findViewById(R.id.mBvTelTeacher).setOnClickListener(this);
            findViewById(R.id.mBtWeiXinTeacher).setOnClickListener(this);
            findViewById(R.id.mBtBindAlipayTeacher).setOnClickListener(this);
            findViewById(R.id.mBtRealNameTeacher).setOnClickListener(this);
            findViewById(R.id.mBtLogoutAccountTeacher).setOnClickListener(this);
            findViewById(R.id.mBtDeleteAccountTeacher).setOnClickListener(this);
            findViewById(R.id.mTvReferenceIdTeacher).setOnClickListener(this);
            findViewById(R.id.mBtBindWxTeacher).setOnClickListener(this);
            findViewById(R.id.mTvAboutTeacher).setOnClickListener(this);

            // Teacher-only rows; the user layout registers none of these, so their onClick cases
            // only run for teachers.
            statusView.setOnClickListener(this);
            sexView.setOnClickListener(this);
            summaryView.setOnClickListener(this);
            findViewById(R.id.mBtLocationTeacher).setOnClickListener(this);
            visitRangeView.setOnClickListener(this);
            visitRangeBakView.setOnClickListener(this);
        } else {
            userView.setVisibility(View.VISIBLE);
            teacherView.setVisibility(View.GONE);
            idView = findViewById(R.id.mTvIdUser);
            nicknameView = findViewById(R.id.mBtNicknameUser);
            portraitView = findViewById(R.id.mIvPortraitUser);
            telView = findViewById(R.id.mBvTelUser);
            weixinView = findViewById(R.id.mBtWeiXinUser);
            locationView = findViewById(R.id.mBtLocationUser);
            referenceIdView = findViewById(R.id.mTvReferenceIdUser);
            wxOpenIdView = findViewById(R.id.mTvWxOpenIdUser);
            findViewById(R.id.mBtPortraitUser).setOnClickListener(this);
            findViewById(R.id.mBtNicknameUser).setOnClickListener(this);
            findViewById(R.id.mBtBindWxUser).setOnClickListener(this);
            findViewById(R.id.mBvTelUser).setOnClickListener(this);
            findViewById(R.id.mBtWeiXinUser).setOnClickListener(this);
            findViewById(R.id.mBtLocationUser).setOnClickListener(this);
            findViewById(R.id.mTvReferenceIdUser).setOnClickListener(this);
            findViewById(R.id.mBtLogoutAccountUser).setOnClickListener(this);
            findViewById(R.id.mBtDeleteAccountUser).setOnClickListener(this);
            findViewById(R.id.mTvAboutUser).setOnClickListener(this);
        }
    }

    @Override
    public void showLocation(final ApsLocationEntity apsLocationEntity) {
        if (apsLocationEntity != null && apsLocationEntity.getGeocodes() != null && !apsLocationEntity.getGeocodes().isEmpty()) {
            LogUtils.logVerbose(TAG, "Location:" + apsLocationEntity.getGeocodes().get(0).getLocation());
        }
    }

    @Override
    public void showBaseUser(final BaseUserEntity userEntity) {
        if (teacherData == null) {
            teacherData = new TeacherUserEntity.DataBean();
            teacherData.setInfo(userEntity);
        }
        if (!TextUtils.isEmpty(userEntity.getUserid())) {
            idView.setRightText(String.valueOf(userEntity.getUserid()));
        } else {
            idView.setRightText("");
        }
        // A non-empty openid shows the bind_wx_right_1 text, otherwise the bind_wx_right_3 text;
        // onClick uses the same test to decide whether binding may start.
        if (!TextUtils.isEmpty(userEntity.getWechatOpenid())) {
            wxOpenIdView.setText(getString(R.string.teacher_info_bind_wx_right_1));
        } else {
            wxOpenIdView.setText(getString(R.string.teacher_info_bind_wx_right_3));
        }
        if (!TextUtils.isEmpty(userEntity.getFaceJPG())) {
            ImageLoaderUtils.loadFrescoImage(portraitView, userEntity.getFaceJPG());
        } else {
            portraitView.setImageResource(R.mipmap.default_user_icon);
        }
        if (!TextUtils.isEmpty(userEntity.getNickname())) {
            nicknameView.setRightText(userEntity.getNickname());
        } else {
            nicknameView.setRightText("");
        }
        if (!TextUtils.isEmpty(userEntity.getPhone())) {
            telView.setRightText(userEntity.getPhone());
        } else {
            telView.setRightText("");
        }
        if (!TextUtils.isEmpty(userEntity.getWechatAccount())) {
            weixinView.setRightText(String.valueOf(userEntity.getWechatAccount()));
        } else {
            weixinView.setRightText("");
        }
        // A referral id can be set only once: an id such as 1024 is shown and its arrow hidden,
        // while 0 or below shows blank with the arrow visible, matching onClick, which ignores
        // taps once the id is above 0.
        if (userEntity.getRecommendedId() > 0) {
            referenceIdView.setRightText(String.valueOf(userEntity.getRecommendedId()));
            referenceIdView.setRightIconVisibility(View.INVISIBLE);
        } else {
            referenceIdView.setRightText("");
            referenceIdView.setRightIconVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(userEntity.getAddress())) {
            locationView.setRightText(userEntity.getAddress());
        } else {
            locationView.setRightText("");
        }
    }

    @Override
    public void showTeacherUser(final TeacherUserEntity.DataBean teacherEntity) {
        this.teacherData = teacherEntity;
        if (teacherEntity == null || teacherEntity.getInfo() == null) {
            DataUserPreferences.getInstance().clear();
            showMsg(R.string.invalid_user_toast);
            finish();
            return;
        }
        showBaseUser(teacherEntity.getInfo());
        if (DataPreferences.getInstance().isTeacher()) {
            if (teacherEntity.getInfo().getInvisible() == BaseUserEntity.INVISIBLE_OFFLINE) {
                statusView.setRightText(getString(R.string.teacher_info_status_2));
            } else {
                statusView.setRightText(getString(R.string.teacher_info_status_1));
            }
            if (!TextUtils.isEmpty(teacherEntity.getInfo().getSex())) {
                sexView.setRightText(teacherEntity.getInfo().getSex());
            } else {
                sexView.setRightText("");
            }
            if (!TextUtils.isEmpty(teacherEntity.getInfo().getSignature())) {
                summaryView.setRightText(String.valueOf(teacherEntity.getInfo().getSignature()));
            } else {
                summaryView.setRightText("");
            }
            // A range such as 5 is formatted with company_distance, and 0 or below is blank, which
            // is also why onClick passes "" to the editor when the range is not positive.
            if (teacherEntity.getInfo().getVisitRange() > 0) {
                visitRangeView.setRightText(getString(R.string.company_distance, teacherEntity.getInfo().getVisitRange()));
            } else {
                visitRangeView.setRightText("");
            }
            if (!TextUtils.isEmpty(teacherEntity.getInfo().getVisitRangeBak())) {
                visitRangeBakView.setRightText(teacherEntity.getInfo().getVisitRangeBak());
            } else {
                visitRangeBakView.setRightText("");
            }
            if (!TextUtils.isEmpty(teacherEntity.getInfo().getAlipay())) {
                alipayView.setText(teacherEntity.getInfo().getAlipay());
            } else {
                alipayView.setText("");
            }
            if (!TextUtils.isEmpty(teacherEntity.getInfo().getRealName())) {
                realNameView.setText(teacherEntity.getInfo().getRealName());
            } else {
                realNameView.setText("");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAPSLocationCallback(APSLocationCallbackEvent locationEvent) {
        this.locationEvent = locationEvent;
        if (locationEvent != null && locationTextView != null && !TextUtils.isEmpty(locationEvent.getAddress())) {
            locationTextView.setText(locationEvent.getAddress());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 116: {
                    if (data != null) {
                        final Uri uri = data.getData();
                        if (uri == null) {
                            break;
                        }
                        // clipMode 0 clips for the avatar (119) and 4 for request 120; any other
                        // value starts no clip and the pick is dropped.
                        switch (clipMode) {
                            case 0:
                                startAvatarClip(uri);
                                break;
                            case 4:
                                startPhotoClip(uri);
                                break;
                        }
                    }
                }
                break;
                case 119: {
                    final Uri uri = data.getData();
                    if (uri == null) {
                        break;
                    }
                    // The clipped image is uploaded only if its URI resolves to a non-empty path
                    // of an existing file; otherwise nothing is sent and no toast appears.
                    final String path = FileUtil.getPathFromUri(mContext, uri);
                    if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                        mPresenter.uploadAvatarForKey("avatar", path);
                    }
                }
                break;
                case 115: {
                    // A camera result carries no URI, so the file path comes from takePhotoDialog,
                    // which must still be the instance that launched the camera; dismissDialog
                    // only drops it after this switch.
                    if (!TextUtils.isEmpty(takePhotoDialog.getPhotoPath())) {
                        FileUtil.scanFile(this, takePhotoDialog.getPhotoPath());
                        switch (clipMode) {
                            case 0:
                                startAvatarClip(Uri.fromFile(new File(takePhotoDialog.getPhotoPath())));
                                break;
                            case 4:
                                startPhotoClip(Uri.fromFile(new File(takePhotoDialog.getPhotoPath())));
                                break;
                        }
                    }
                }
                break;
            }
        }
        // Also nulls takePhotoDialog, so the next portrait tap builds a fresh dialog with a fresh
        // photo path.
        dismissDialog();
    }

    @Override
    public void onClick(final View v) {
        // Rapid repeat taps are dropped before any case runs, so a double tap cannot open two
        // editors or dialogs.
        if (AppUtil.getInstance().isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.mBtPortraitTeacher:
            case R.id.mBtPortraitUser:
                // Resetting clipMode to 0 makes whichever photo source is chosen end in the avatar
                // clip, request 119.
                clipMode = 0;
                showTakePhotoDialog();
                break;
            case R.id.mBtStatusTeacher:
                if (teacherData != null && teacherData.getInfo() != null) {
                    showStatusDialog();
                }
                break;
            case R.id.mTvReferenceIdTeacher:
            case R.id.mTvReferenceIdUser: {
                if (teacherData != null && teacherData.getInfo() != null) {
                    // Once a referral id is set the tap does nothing; otherwise the editor opens
                    // with the "recommended_id" key through startFromNotification, which gets no
                    // current value.
                    if (teacherData.getInfo().getRecommendedId() > 0) {
                        return;
                    }
                    EditInfoActivity.startFromNotification("recommended_id");
                }
            }
            break;
            case R.id.mBtNicknameTeacher:
            case R.id.mBtNicknameUser: {
                if (teacherData != null && teacherData.getInfo() != null) {
                    EditInfoActivity.start(mContext, "nickname", teacherData.getInfo().getNickname());
                }
            }
            break;
            case R.id.mBtSexTeacher:
                showSexDialog();
                break;
            case R.id.mBvTelTeacher:
            case R.id.mBvTelUser: {
                // Changing the phone number goes through LoginActivity.launchPage(1) instead of
                // EditInfoActivity, and needs no cached profile.
                LoginActivity.launchPage(1);
            }
            break;
            case R.id.mBtWeiXinTeacher:
            case R.id.mBtWeiXinUser:
                if (teacherData != null && teacherData.getInfo() != null) {
                    // Each editor gets a field key and the current value; the key strings are
                    // passed exactly as written and must match what the editor and presenter
                    // expect.
                    EditInfoActivity.start(mContext, "wechat_acount", teacherData.getInfo().getWechatAccount());
                }
                break;
            case R.id.mBtSummaryTeacher:
                if (teacherData != null && teacherData.getInfo() != null) {
                    EditInfoActivity.start(mContext, "signature", teacherData.getInfo().getSignature());
                }
                break;
            case R.id.mBtLocationTeacher:
            case R.id.mBtLocationUser: {
                if (teacherData != null && teacherData.getInfo() != null) {
                    showLocationDialog();
                }
            }
            break;
            case R.id.mBtVisitRangeTeacher:
                if (teacherData != null && teacherData.getInfo() != null) {
                    EditInfoActivity.start(mContext, "visit_range", teacherData.getInfo().getVisitRange() > 0 ? String.valueOf(teacherData.getInfo().getVisitRange()) : "");
                }
                break;
            case R.id.mBtVisitRangeBakTeacher:
                if (teacherData != null && teacherData.getInfo() != null) {
                    EditInfoActivity.start(mContext, "visit_range_bak", teacherData.getInfo().getVisitRangeBak());
                }
                break;
            case R.id.mBtBindWxTeacher:
            case R.id.mBtBindWxUser: {
                if (teacherData != null && teacherData.getInfo() != null) {
                    // Binding runs only when no openid is stored, so an already bound account
                    // ignores the tap, and a missing WeChat app only shows a toast.
                    if (!TextUtils.isEmpty(teacherData.getInfo().getWechatOpenid())) {
                        return;
                    } else {
                        if (!AppUtil.getInstance().isWeChatInstalled()) {
                            showMsg(R.string.weixin_tip_not_installed);
                            return;
                        }
                        bindWechat();
                    }
                }
            }
            break;
            case R.id.mBtBindAlipayTeacher:
                if (teacherData != null && teacherData.getInfo() != null) {
                    EditInfoActivity.start(mContext, "alipay", teacherData.getInfo().getAlipay());
                }
                break;
            case R.id.mBtLogoutAccountTeacher:
            case R.id.mBtLogoutAccountUser: {
                // Logout and account deletion are both refused with the attend_class_ing_2 toast
                // while PlayAudioListener reports playing.
                if (PlayAudioListener.getInstance().playing) {
                    ToastUtil.showShortRes(R.string.attend_class_ing_2);
                    return;
                }
                showLogoutDialog();
            }
            break;
            case R.id.mBtDeleteAccountTeacher:
            case R.id.mBtDeleteAccountUser: {
                if (PlayAudioListener.getInstance().playing) {
                    ToastUtil.showShortRes(R.string.attend_class_ing_2);
                    return;
                }
                showDeleteAccountDialog();
            }
            break;
            case R.id.mTvAboutUser:
            case R.id.mTvAboutTeacher: {
                AboutActivity.onStartActivity();
            }
            break;
            default: {
                // Ids not handled above fall through to BaseActivity's onClick.
                super.onClick(v);
            }
            break;
        }
    }

    /**
     * The left button, labelled through cancelText, is the one that deletes the account. The right
     * (sure) button only closes the dialog.
     */
    private void showDeleteAccountDialog() {
        // Built once and reused until dismissDialog drops it after the next saved change or
        // result.
        if (deleteAccountDialog == null) {
            deleteAccountDialog = new DialogConfirm.Builder(mContext)
                    .title(getString(R.string.user_info_bt_2))
                    .message(getString(R.string.delete_account_dialog_tips))
                    .cancelText(getString(R.string.delete_account_dialog_bt_left))
                    .iconRes(R.mipmap.ic_delete_account)
                    .sureText(getString(R.string.delete_account_dialog_bt_right))
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtCancelClick(View view) {
                            if (mPresenter != null) {
                                mPresenter.deleteAccount();
                            }
                        }

                        @Override
                        public void onBtOkClick(View view) {

                        }
                    }).build();
        }
        deleteAccountDialog.show();
    }

    private void showTakePhotoDialog() {
        // Nothing is shown if the activity is finishing. The chosen photo comes back either
        // through onActivityResult (116 or 115) or as a SetPortraitEvent.
        if (mContext.isFinishing()) {
            return;
        }
        if (takePhotoDialog == null) {
            takePhotoDialog = new TakePhotoDialog(mContext);
            takePhotoDialog.setPickMode(0);
        }
        takePhotoDialog.show();
    }

    /**
     * The chosen value comes back through onSexSelected, since this activity is the dialog's
     * listener.
     */
    private void showSexDialog() {
        if (mContext.isFinishing()) {
            return;
        }
        if (sexDialog == null) {
            sexDialog = new SelectSexDialog(mContext);
            sexDialog.setOnSexClickListener(this);
        }
        sexDialog.show();
    }

    private void showLogoutDialog() {
        // Only the OK button acts, by calling logout(); the presenter then reports through
        // onLoggedOut.
        if (logoutDialog == null) {
            logoutDialog = new DialogConfirm.Builder(mContext)
                    .iconRes(R.mipmap.ic_delete_account)
                    .title(getString(R.string.user_info_bt_1))
                    .message(getString(R.string.logout_dialog_tips))
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtCancelClick(View view) {

                        }

                        @Override
                        public void onBtOkClick(View view) {
                            logout();
                        }
                    })
                    .build();
        }
        logoutDialog.show();
    }

    /**
     * Passed to PermissionHelper as the callback run once location permission is granted.
     */
    private static void startLocation() {
        APSLocationUtil.getInstance().startLocation();
    }

    private void showPermissionToast() {
        showMsg(getString(R.string.permission_toast));
    }

    private void showLocationDialog() {
        // The dialog is built once: a bottom, full-width sheet whose OK sends the typed address
        // with an empty coordinate string. Each show refreshes it from the current permissions,
        // the last location event, the saved address and the user's role.
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
            return;
        }
        if (locationDialog == null) {
            View rootView = View.inflate(mContext, R.layout.set_location_dialog, null);
            addressEditText = rootView.findViewById(R.id.mEt);
            locationTitleView = rootView.findViewById(R.id.mTvTitle);
            locationTextView = rootView.findViewById(R.id.mTvLocation);
            locationButton = rootView.findViewById(R.id.mBtOpen);
            addressEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            rootView.findViewById(R.id.mBtOpen).setOnClickListener(this::onLocationOpenClick);
            locationDialog = new DialogConfirm.Builder(mContext)
                    .customView(rootView)
                    .widthRatio(1f)
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtCancelClick(View view) {

                        }

                        @Override
                        public void onBtOkClick(View view) {
                            String address = addressEditText.getText().toString();
                            if (mPresenter != null) {
                                mPresenter.updateAddress(address, "");
                            }
                        }
                    })
                    .windowGravity(Gravity.BOTTOM)
                    .cancelable(true)
                    .canceledOnTouchOutside(true)
                    .build();
        }
        // The button label doubles as a mode flag: onLocationOpenClick reads
        // set_location_dialog_bt_2 as "ask for permission" and any other label as "use the located
        // address". Both fine and coarse permission are needed for the located mode.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            locationTextView.setText(R.string.set_location_dialog_tip_3);
            locationButton.setText(R.string.set_location_dialog_bt_2);
        } else {
            if (locationEvent != null && !TextUtils.isEmpty(locationEvent.getAddress())) {
                locationTextView.setText(locationEvent.getAddress());
            } else {
                locationTextView.setText(R.string.set_location_dialog_tip_4);
            }
            locationButton.setText(R.string.set_location_dialog_bt_1);
            // A new fix is requested each time the dialog opens with permission; the address
            // arrives later in onAPSLocationCallback.
            APSLocationUtil.getInstance().startLocation();
        }
        // teacherData and its info are assumed non-null, which onClick checks before calling; the
        // cursor is moved to the end of the prefilled address.
        if (!TextUtils.isEmpty(teacherData.getInfo().getAddress())) {
            addressEditText.setText(teacherData.getInfo().getAddress());
            addressEditText.setSelection(addressEditText.getText().length());
        }
        if (DataPreferences.getInstance().isTeacher()) {
            locationTitleView.setText(R.string.set_location_dialog_title);
        } else {
            locationTitleView.setText(R.string.user_info_location);
        }
        locationDialog.show();
    }

    private void showStatusDialog() {
        // The sheet is built once with the portrait loaded at build time, and it has no buttons:
        // its six views call updateStatusSelection, so a tap saves at once, and the presenter's
        // reply closes the sheet through showUserInfo and dismissDialog.
        if (mContext == null || isFinishing() || isDestroyed()) {
            return;
        }
        if (statusDialog == null) {
            final View rootView = View.inflate(mContext, R.layout.teacher_set_status_dialog, null);
            selectedStatusIcon = rootView.findViewById(R.id.mIvSelect1);
            unselectedStatusIcon = rootView.findViewById(R.id.mIvSelect2);
            statusPointView = rootView.findViewById(R.id.mStatusPoint);
            SimpleDraweeView statusPortraitView = rootView.findViewById(R.id.mIvPortrait);
            if (!TextUtils.isEmpty(teacherData.getInfo().getFaceJPG())) {
                ImageLoaderUtils.loadFrescoImage(statusPortraitView, teacherData.getInfo().getFaceJPG());
            } else {
                statusPortraitView.setImageResource(R.mipmap.default_user_icon);
            }
            rootView.findViewById(R.id.mTvStatus1).setOnClickListener(this::onStatusVisibleClick);
            rootView.findViewById(R.id.mTvStatusTip1).setOnClickListener(this::onStatusVisibleTipClick);
            rootView.findViewById(R.id.mIvSelect1).setOnClickListener(this::onStatusVisibleSelectClick);
            rootView.findViewById(R.id.mTvStatus2).setOnClickListener(this::onStatusHiddenClick);
            rootView.findViewById(R.id.mTvStatusTip2).setOnClickListener(this::onStatusHiddenTipClick);
            rootView.findViewById(R.id.mIvSelect2).setOnClickListener(this::onStatusHiddenSelectClick);
            statusDialog = new DialogConfirm.Builder(this)
                    .customView(rootView)
                    .widthRatio(1f)
                    .noButtons(true)
                    .windowGravity(Gravity.BOTTOM)
                    .cancelable(true)
                    .canceledOnTouchOutside(true)
                    .build();
        }
        // Draws the stored value without sending it; any stored value other than 0 is drawn as
        // hidden, for example 1 selects the second option.
        updateStatusSelection(teacherData.getInfo().getInvisible(), false);
        statusDialog.show();
    }

    /**
     * Cancels any dialog still showing and nulls every dialog field, so each dialog is rebuilt
     * with fresh data the next time it is opened. It runs after each saved change, after every
     * activity result, on a portrait event and on destroy.
     */
    private void dismissDialog() {
        if (logoutDialog != null) {
            if (logoutDialog.isShowing()) {
                logoutDialog.cancel();
            }
            logoutDialog = null;
        }
        if (takePhotoDialog != null) {
            if (takePhotoDialog.isShowing()) {
                takePhotoDialog.cancel();
            }
            takePhotoDialog = null;
        }
        if (deleteAccountDialog != null) {
            if (deleteAccountDialog.isShowing()) {
                deleteAccountDialog.cancel();
            }
            deleteAccountDialog = null;
        }
        if (sexDialog != null) {
            if (sexDialog.isShowing()) {
                sexDialog.cancel();
            }
            sexDialog = null;
        }
        if (tempDialog != null) {
            if (tempDialog.isShowing()) {
                tempDialog.cancel();
            }
            tempDialog = null;
        }
        if (otherDialog != null) {
            if (otherDialog.isShowing()) {
                otherDialog.cancel();
            }
            otherDialog = null;
        }
        if (statusDialog != null) {
            if (statusDialog.isShowing()) {
                statusDialog.cancel();
            }
            statusDialog = null;
        }
        if (locationDialog != null) {
            if (locationDialog.isShowing()) {
                locationDialog.cancel();
            }
            locationDialog = null;
        }
    }

    private void onLocationOpenClick(View v) {
        // When the button asks for permission and no record is stored for the fine location
        // permission, both permissions are requested, with startLocation on grant and a toast on
        // denial; with a stored record, app settings open instead, and onResume switches the
        // dialog once both are granted. In located mode the last address is sent with
        // "longitude,latitude", for example 116.4 and 39.9 give "116.4,39.9", and nothing is sent
        // without an address.
        if (getString(R.string.set_location_dialog_bt_2).equals(locationButton.getText().toString())) {
            if (TextUtils.isEmpty(DataPreferences.getInstance().getPermissionRecord(Manifest.permission.ACCESS_FINE_LOCATION))) {
                PermissionHelper.requestPermissions((BaseActivity) mContext, () -> startLocation(), () -> showPermissionToast(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            } else {
                AppUtil.getInstance().openAppSettingsSafely();
            }
        } else {
            if (locationEvent != null && !TextUtils.isEmpty(locationEvent.getAddress())) {
                if (mPresenter != null) {
                    mPresenter.updateAddress(locationEvent.getAddress(), locationEvent.getLongitude() + "," + locationEvent.getLatitude());
                }
            }
        }
    }

    /**
     * The six handlers collapse to two values: label, tip and icon of the first option all pick
     * STATUS_VISIBLE, and those of the second pick STATUS_HIDDEN.
     */
    private void onStatusVisibleClick(View v) {
        updateStatusSelection(STATUS_VISIBLE, true);
    }

    private void onStatusVisibleTipClick(View v) {
        updateStatusSelection(STATUS_VISIBLE, true);
    }

    private void onStatusVisibleSelectClick(View v) {
        updateStatusSelection(STATUS_VISIBLE, true);
    }

    private void onStatusHiddenClick(View v) {
        updateStatusSelection(STATUS_HIDDEN, true);
    }

    private void onStatusHiddenTipClick(View v) {
        updateStatusSelection(STATUS_HIDDEN, true);
    }

    private void onStatusHiddenSelectClick(View v) {
        updateStatusSelection(STATUS_HIDDEN, true);
    }

    /**
     * Returns when the status sheet has never been built. 0 draws the dot in a fixed color with
     * the first icon shown, and any other value draws it gray with the second icon. When
     * needUpdate is set, the number is sent as the "invisible" field, so 0 and 1 are the values
     * stored.
     */
    private void updateStatusSelection(int status, boolean needUpdate) {
        if (statusPointView == null) {
            return;
        }
        if (status == STATUS_VISIBLE) {
            statusPointView.setBackgroundColor(Color.parseColor("#38BC9D"));
            selectedStatusIcon.setVisibility(View.VISIBLE);
            unselectedStatusIcon.setVisibility(View.INVISIBLE);
        } else {
            statusPointView.setBackgroundColor(getResources().getColor(R.color.text_gray_light, getTheme()));
            selectedStatusIcon.setVisibility(View.INVISIBLE);
            unselectedStatusIcon.setVisibility(View.VISIBLE);
        }
        if (needUpdate) {
            if (mPresenter != null) {
                mPresenter.updateUserInfo("invisible", String.valueOf(status));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs still showing after the activity is destroyed would leak their windows, so they
        // are closed here.
        super.onDestroy();
        dismissDialog();
    }

    @Override
    protected void onResume() {
        // The profile is reloaded on each return, which is how changes made in EditInfoActivity or
        // LoginActivity appear here. If the location dialog is open and both permissions are now
        // granted, for example after returning from settings, it starts a fix and switches to
        // located mode.
        super.onResume();
        if (mPresenter != null) {
            mPresenter.loadUserInfo();
        }
        if (locationDialog != null && locationDialog.isShowing()) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                APSLocationUtil.getInstance().startLocation();
                if (locationTextView != null) {
                    locationTextView.setText(R.string.set_location_dialog_tip_4);
                }
                if (locationButton != null) {
                    locationButton.setText(R.string.set_location_dialog_bt_1);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetPortrait(final SetPortraitEvent event) {
        dismissDialog();
        if (event.getPhotos() != null && !event.getPhotos().isEmpty()) {
            for (final PhotoInfo photoInfo : event.getPhotos()) {
                LogUtils.logVerbose(TAG, "PhotoPath:" + photoInfo.getPhotoPath());
                startAvatarClip(Uri.fromFile(new File(photoInfo.getPhotoPath())));
            }
        }
    }

    @Override
    public void onSexSelected(int sex) {
        if (mPresenter != null) {
            mPresenter.updateUserInfo("gender", String.valueOf(sex));
        }
    }

    /**
     * 绑定微信
     */
    private void bindWechat() {
        // Returns silently if ShareSDK has no WeChat platform; the result comes back to
        // WxPlatformActionListener.
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        if (platform == null) {
            return;
        }
        // ShareSDK is given this activity before the auth request is made.
        ShareSDK.setActivity(mContext);
        //清除已保存的授权信息
        platform.removeAccount(true);
        platform.setPlatformActionListener(new WxPlatformActionListener());
        platform.showUser(null);//获取用户信息，在回调里面取得openid
    }

    /**
     * Handles the WeChat result. The openid is read from the platform's stored user id, not from
     * the returned map; an empty id ends here without a message, and a non-empty one is sent as
     * "wechat_openid". Errors are only logged and a cancel shows the bind_cancel toast.
     */
    private class WxPlatformActionListener implements PlatformActionListener {

        @Override
        public void onComplete(final Platform platform, final int i, final HashMap<String, Object> hashMap) {
            String openId = platform.getDb().getUserId();
            if (TextUtils.isEmpty(openId)) {
                return;
            }
            LogUtils.logVerbose(TAG, "openid" + openId);
            if (mPresenter != null) {
                mPresenter.updateUserInfo("wechat_openid", openId);
            }
        }

        @Override
        public void onError(final Platform platform, final int i, final Throwable throwable) {
            LogUtils.logVerbose(TAG, throwable.getMessage());
        }

        @Override
        public void onCancel(final Platform platform, final int i) {
            showMsg(R.string.bind_cancel);
        }
    }
}
