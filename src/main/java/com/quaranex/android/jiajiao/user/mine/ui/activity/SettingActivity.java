/*
 * Settings screen that toggles stored preferences, clears caches and chat history, opens agreement
 * web pages and handles biometric face lock. initView binds the items to this activity's onClick
 * and hides the message and face-lock items when no user is logged in. Each toggle flips its value
 * in DataPreferences, then reads it back into the switch so the screen matches what was stored.
 * The confirmation dialogs are built once and reused. Face lock may request USE_BIOMETRIC with
 * request code 8, and onRequestPermissionsResult completes that path. A push-token row exists only
 * when a third-party token is present, and a long press on the version row reveals it.
 */
package com.quaranex.android.jiajiao.user.mine.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.entity.WebLinkUrlEntity;
import com.quaranex.android.jiajiao.user.publics.ui.activity.WebActivity;
import com.quaranex.android.jiajiao.user.publics.ui.view.CommonItemView;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogConfirm;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.CopyStringUtils;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;
import com.quaranex.android.jiajiao.user.publics.util.FileUtil;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.MyActivityManager;
import com.quaranex.android.jiajiao.user.publics.util.PathUtil;
import com.tencent.qcloud.tim.thirdpush.ThirdPushTokenMgr;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

public class SettingActivity extends BaseActivity {

    private final static String TAG = SettingActivity.class.getCanonicalName();
    public static void onStartActivity(){
        AppUtil.getInstance().sendPendingActivity(SettingActivity.class);
    }
    /**
     * Switch items are kept as fields because onClick and onRequestPermissionsResult update their
     * checked state after changing the stored value.
     */
    private CommonItemView soundSwitch;
    private CommonItemView shockSwitch;
    private CommonItemView hobbySwitch;
    private CommonItemView faceLockSwitch;
    private CommonItemView notifyWbSwitch;
    /**
     * Each dialog field is null until its dialog is first shown. After that the same instance is
     * shown again.
     */
    private DialogConfirm clearCacheDialog;
    private DialogConfirm revokePrivacyDialog;
    private DialogConfirm clearMsgDialog;
    /**
     * Assigned only when a third-party push token is present. That is also the only case in which
     * the long-click handler that uses it is registered.
     */
    private LinearLayout otherPushTokenLayout;

    @Override
    protected void initView() {
        LogUtils.logInfo(TAG, "initView");
        setContentView(R.layout.setting_activity);
        setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT, getString(R.string.setting_title), "", 0);

        soundSwitch = (CommonItemView) findViewById(R.id.bt_msg_sound);
        shockSwitch = (CommonItemView) findViewById(R.id.bt_msg_shock);
        CommonItemView msgClear = (CommonItemView) findViewById(R.id.bt_msg_clear);
        CommonItemView cacheClear = (CommonItemView) findViewById(R.id.bt_cache_clear);
        CommonItemView permissionSetting = (CommonItemView) findViewById(R.id.bt_permission_setting);
        CommonItemView versionButton = (CommonItemView) findViewById(R.id.bt_version);
        faceLockSwitch = (CommonItemView) findViewById(R.id.bt_face_lock);
        hobbySwitch = (CommonItemView) findViewById(R.id.bt_hobby_switch);
        notifyWbSwitch = (CommonItemView) findViewById(R.id.bt_notify_wb_switch);
        CommonItemView userAgreementButton = (CommonItemView) findViewById(R.id.bt_user_agreement);
        CommonItemView privacyAgreementButton = (CommonItemView) findViewById(R.id.bt_privacy_agreement);
        CommonItemView privacyRevokeButton = (CommonItemView) findViewById(R.id.bt_revoke_privacy_agreement);
        CommonItemView yuosongSdkButton = (CommonItemView) findViewById(R.id.bt_ys_sdk);
        CommonItemView userInfoButton = (CommonItemView) findViewById(R.id.bt_user_info);

        // Wires the push-token rows only when ThirdPushTokenMgr has a non-empty token. Otherwise
        // neither row gets a listener.
        if (!TextUtils.isEmpty(ThirdPushTokenMgr.getInstance().getThirdPushToken())){
            LinearLayout tPushTokenLayout = (LinearLayout) findViewById(R.id.bt_t_push_token);
            otherPushTokenLayout = (LinearLayout) findViewById(R.id.bt_t_other_push_token);
            TextView tOtherPushToken = (TextView) findViewById(R.id.tv_t_other_push_token);
            tOtherPushToken.setText(ThirdPushTokenMgr.getInstance().getThirdPushToken());
            tPushTokenLayout.setOnClickListener(this);
            otherPushTokenLayout.setOnClickListener(this);
            // A long press on the version row is the way to reveal the hidden push-token row.
            versionButton.setOnLongClickListener(view -> onPushTokenLongClick(view));
        }


        // When logged out, these five items are hidden and never get click listeners. Their
        // onClick branches therefore cannot fire from them.
        if (!DataUserPreferences.getInstance().isLoggedIn(null)){
            soundSwitch.setVisibility(View.GONE);
            shockSwitch.setVisibility(View.GONE);
            msgClear.setVisibility(View.GONE);
            cacheClear.setVisibility(View.GONE);
            faceLockSwitch.setVisibility(View.GONE);
        }else {
            soundSwitch.setOnClickListener(this);
            shockSwitch.setOnClickListener(this);
            msgClear.setOnClickListener(this);
            cacheClear.setOnClickListener(this);
            faceLockSwitch.setOnClickListener(this);

            // The initial switch states come from the stored flags, not from any default in the
            // layout.
            soundSwitch.setSwitchChecked(DataPreferences.getInstance().isMsgSoundOn());
            shockSwitch.setSwitchChecked(DataPreferences.getInstance().isMsgShockOn());

            faceLockSwitch.setSwitchChecked(DataPreferences.getInstance().isFaceLockOn());
        }

        // These items are bound whether or not the user is logged in.
        permissionSetting.setOnClickListener(this);
        hobbySwitch.setOnClickListener(this);
        userAgreementButton.setOnClickListener(this);
        privacyAgreementButton.setOnClickListener(this);
        yuosongSdkButton.setOnClickListener(this);
        userInfoButton.setOnClickListener(this);
        privacyRevokeButton.setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        versionButton.setRightText(getString(R.string.about_version_tx, "1.0.6"));
        // The hobby setting is an int. Only the value 1 shows the switch as checked.
        hobbySwitch.setSwitchChecked(DataPreferences.getInstance().getHobbySwitch() == 1);
        notifyWbSwitch.setOnClickListener(this);
        notifyWbSwitch.setSwitchChecked(DataPreferences.getInstance().isNotifyWbOn());
    }

    /**
     * Checks the token again before showing the row. Returning false leaves the long click
     * unconsumed.
     */
    private boolean onPushTokenLongClick(View view){
        if (!TextUtils.isEmpty(ThirdPushTokenMgr.getInstance().getThirdPushToken()))
        otherPushTokenLayout.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so the red point also reflects changes made in
        // PermissionSettingActivity before returning here.
        if (DataPreferences.getInstance().hasPermissionRedPoint()) {
            findViewById(R.id.mPermissionSetRedPoint).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.mPermissionSetRedPoint).setVisibility(View.GONE);
        }

    }


    /**
     * Builds the cache dialog on first use only. Confirming clears the image loader cache and
     * deletes the cache, images, temporary and crash-log directories.
     */
    private void showClearCacheDialog() {
        if (clearCacheDialog == null) {
            clearCacheDialog = new DialogConfirm.Builder(mContext)
                    .message(getString(R.string.clear_cache_dialog_tips))
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtOkClick(View view) {
                            // All the deletions run inside this click callback. The loading
                            // indicator is shown and dismissed within the same call, and the
                            // success message appears before dismissal.
                            showLoading(getString(R.string.clear_ing));
                            ImageLoaderUtils.clearAllImageCache();
                            FileUtil.deleteFile(PathUtil.getCacheDirPath()); //删除所有缓存的网络图片
                            FileUtil.deleteFile(PathUtil.getImagesDirPath()); //删除压缩缓存的图片
                            FileUtil.deleteFile(PathUtil.getTemporaryDirPath()); //删除自定义数据
                            FileUtil.deleteFile(LogUtils.logDir); //删除崩溃日志
                            showMsg(R.string.clear_success);
                            dismissLoading();
                        }

                        @Override
                        public void onBtCancelClick(View view) {

                        }
                    })
                    .build();
        }
        clearCacheDialog.show();
    }

    /**
     * 清空所有聊天记录
     */
    private void showClearMsgDialog() {
        // Built on first use only. Confirming deletes every conversation held by
        // ConversationManagerKit.
        if (clearMsgDialog == null) {
            clearMsgDialog = new DialogConfirm.Builder(mContext)
                    .message(getString(R.string.clear_msg_dialog_tips))
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtOkClick(View view) {
                            showLoading(getString(R.string.clear_ing));
                            // The list is walked from the last index down, and the element at i is
                            // read fresh from getAllList() on every pass. The index i is passed
                            // along with the conversation.
                            for (int i = ConversationManagerKit.getInstance().getAllList().size() - 1; i >= 0; i--) {
                                ConversationManagerKit.getInstance()
                                        .deleteConversation(i, ConversationManagerKit.getInstance().getAllList().get(i));
                            }

                            // Here the loading indicator is dismissed before the success message,
                            // the reverse of the cache dialog.
                            dismissLoading();
                            showMsg(R.string.clear_success);
                        }

                        @Override
                        public void onBtCancelClick(View view) {

                        }
                    })
                    .build();
        }
        clearMsgDialog.show();
    }

    /**
     * 撤回隐私政策
     */
    private void showRevokePrivacyDialog(){


        // The message text is formatted with the policy name. Then the name's first occurrence in
        // the text is made both clickable and colored main_color.
        ForegroundColorSpan clickSpan = new ForegroundColorSpan(ContextCompat.getColor(this,R.color.main_color));
        String privacyPolicy = getString(R.string.privacy_agreement);

        String dialogTips = getString(R.string.revoke_privacy_dialog_tip,privacyPolicy);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(dialogTips);


      // The containment check keeps indexOf from returning -1. For example, a name of length 6
      // found at index 10 gets spans over 10 to 16, end exclusive.
      if (dialogTips.contains(privacyPolicy)){
          int pos = dialogTips.indexOf(privacyPolicy);
          int length = privacyPolicy.length();
          // Tapping the name opens the privacy agreement URL in WebActivity, with the same fields
          // the bt_privacy_agreement branch uses.
          spannableStringBuilder.setSpan(new ClickableSpan() {
              @Override
              public void onClick(@androidx.annotation.NonNull View widget) {
                  WebLinkUrlEntity webLinkUrlEntity = new WebLinkUrlEntity();
                  webLinkUrlEntity.applinkurl = getString(R.string.url_privacy_agreement);
                  webLinkUrlEntity.pagetitle = getString(R.string.privacy_agreement);
                  webLinkUrlEntity.isDirectFinish = false;
                  WebActivity.startWebActivity(webLinkUrlEntity,1);

              }

              @Override
              public void updateDrawState(@androidx.annotation.NonNull TextPaint ds) {
                  super.updateDrawState(ds);
                  // The underline that ClickableSpan draws by default is removed, leaving only the
                  // color from the second span.
                  ds.setUnderlineText(false);
              }
          },pos,pos + length,0);

          // Both spans cover the same range, so the clickable text is drawn in main_color.
          spannableStringBuilder.setSpan(clickSpan,pos,pos + length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }




        // The span text is rebuilt on every call, but richMessage receives it only when the dialog
        // is first built.
        if (revokePrivacyDialog == null) {
            revokePrivacyDialog = new DialogConfirm.Builder(mContext)
                    .richMessage(spannableStringBuilder).sureText(getString(R.string.revoke_privacy_dialog_bt_1))
                    .cancelText(getString(R.string.revoke_privacy_dialog_bt_2))
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        // The sure button's handler does nothing. Only the cancel button acts, and
                        // it calls App.exitApp.
                        @Override
                        public void onBtOkClick(View view) {


                        }

                        @Override
                        public void onBtCancelClick(View view) {
                            App.getInstance().exitApp();
                        }
                    })
                    .build();
        }
        revokePrivacyDialog.show();


    }

    @Override
    public void onClick(View v) {
        // Every handled id returns at the end of its branch. Only ids matched by none of them
        // reach super.onClick at the bottom.
        if (v.getId() == R.id.bt_msg_sound) {
            // The stored flag is flipped first and then read back into the switch. The shock and
            // notify toggles work the same way.
            DataPreferences.getInstance().setMsgSoundOn(!DataPreferences.getInstance().isMsgSoundOn());
            soundSwitch.setSwitchChecked(DataPreferences.getInstance().isMsgSoundOn());
            return;
        } else if (v.getId() == R.id.bt_msg_shock) {
            DataPreferences.getInstance().setMsgShockOn(!DataPreferences.getInstance().isMsgShockOn());
            shockSwitch.setSwitchChecked(DataPreferences.getInstance().isMsgShockOn());
            return;
        } else if (v.getId() == R.id.bt_msg_clear) {
            showClearMsgDialog();
            return;
        } else if (v.getId() == R.id.bt_cache_clear) {
            showClearCacheDialog();
            return;
        } else if (v.getId() == R.id.bt_permission_setting) {
            PermissionSettingActivity.onStartActivity();
            return;
        } else if (v.getId() == R.id.bt_hobby_switch) {
            // A stored value of 0 becomes 1, and any other value becomes 0. For example, 1 goes to
            // 0 and the switch turns unchecked.
            if (DataPreferences.getInstance().getHobbySwitch() == 0) {
                DataPreferences.getInstance().setHobbySwitch(1);
            } else {
                DataPreferences.getInstance().setHobbySwitch(0);
            }
            hobbySwitch.setSwitchChecked(DataPreferences.getInstance().getHobbySwitch() == 1);
            // When logged in, a running MainActivity is found through MyActivityManager and given
            // the new hobby value.
            if (DataUserPreferences.getInstance().isLoggedIn(null)) {
                if (MyActivityManager.getInstance().findActivity(MainActivity.class) != null)
                MyActivityManager.getInstance().findActivity(MainActivity.class).onUnreadCountLoaded(DataPreferences.getInstance().getHobbySwitch());
            }

            return;
        }else if (v.getId() == R.id.bt_notify_wb_switch){
            DataPreferences.getInstance().setNotifyWbOn(!DataPreferences.getInstance().isNotifyWbOn());
            notifyWbSwitch.setSwitchChecked(DataPreferences.getInstance().isNotifyWbOn());
            return;
        }else if (v.getId() == R.id.bt_t_push_token){
            // This row is bound but does nothing. Its id is consumed here so it does not reach
            // super.onClick.
            return;
        }else if (v.getId() == R.id.bt_t_other_push_token){
            // Copies the third-party push token to the clipboard through CopyStringUtils.
            CopyStringUtils.copyText(getApplicationContext(), ThirdPushTokenMgr.getInstance().getThirdPushToken());
            return;
        }else if (v.getId() == R.id.bt_user_agreement) {
            // Each of the four agreement branches fills a WebLinkUrlEntity with a URL and title
            // from string resources, sets isDirectFinish to false, and opens WebActivity with the
            // argument 1.
            WebLinkUrlEntity agreementEntity = new WebLinkUrlEntity();
            agreementEntity.applinkurl = getString(R.string.url_user_agreement);
            agreementEntity.pagetitle = getString(R.string.mine_help_user_agreement);
            agreementEntity.isDirectFinish = false;
            WebActivity.startWebActivity(agreementEntity,1);
            return;
        } else if (v.getId() == R.id.bt_privacy_agreement) {
            WebLinkUrlEntity privacyEntity = new WebLinkUrlEntity();
            privacyEntity.applinkurl = getString(R.string.url_privacy_agreement);
            privacyEntity.pagetitle = getString(R.string.mine_help_privacy_agreement);
            privacyEntity.isDirectFinish = false;
            WebActivity.startWebActivity(privacyEntity,1);
            return;
        }  else if (v.getId() == R.id.bt_ys_sdk) {
            WebLinkUrlEntity privacyEntity = new WebLinkUrlEntity();
            privacyEntity.applinkurl = getString(R.string.url_ys_sdk);
            privacyEntity.pagetitle = getString(R.string.mine_help_ys_sdk);
            privacyEntity.isDirectFinish = false;
            WebActivity.startWebActivity(privacyEntity,1);
            return;
        }  else if (v.getId() == R.id.bt_user_info) {
                WebLinkUrlEntity privacyEntity = new WebLinkUrlEntity();
                privacyEntity.applinkurl = getString(R.string.url_user_info);
                privacyEntity.pagetitle = getString(R.string.mine_help_user_info);
                privacyEntity.isDirectFinish = false;
                WebActivity.startWebActivity(privacyEntity,1);
            return;
        }else if (v.getId() == R.id.bt_revoke_privacy_agreement){
            showRevokePrivacyDialog();
            return;
        } else if (v.getId() == R.id.bt_face_lock){
            // Turning face lock on sets the flag here on API 28 and up when the biometric
            // permission is held. Otherwise a dialog, and the permission request it leads to,
            // appears only when a rationale should be shown.
            if (!DataPreferences.getInstance().isFaceLockOn()){
                // Below API 28 this branch does nothing. The flag stays off and the switch is
                // re-synced to unchecked below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                    if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.USE_BIOMETRIC)
                            == PackageManager.PERMISSION_GRANTED) {
                        DataPreferences.getInstance().setFaceLockOn(true);
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(mContext,
                            android.Manifest.permission.USE_BIOMETRIC)) {
                        new DialogConfirm.Builder(mContext).message(getString(R.string.question_use_biometric_dialog_tips))
                                .btListener(new DialogConfirm.OnBtClickListener() {
                                    @Override
                                    public void onBtOkClick(View view) {
                                        // Request code 8 must match the check in
                                        // onRequestPermissionsResult, or a grant from this request
                                        // would not turn face lock on.
                                        ActivityCompat.requestPermissions(mContext,new String[]{
                                                android.Manifest.permission.USE_BIOMETRIC
                                        }, 8);
                                    }

                                    @Override
                                    public void onBtCancelClick(View view) {

                                    }
                                }).build().show();

                    }
                }

            }else {
                // Turning face lock off needs no permission check.
                DataPreferences.getInstance().setFaceLockOn(false);
            }

            // The switch is always reset from the stored flag. A tap that did not enable face lock
            // therefore leaves it unchecked.
            faceLockSwitch.setSwitchChecked(DataPreferences.getInstance().isFaceLockOn());
            return;
        }
        super.onClick(v);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Face lock is turned on only for request code 8 when the first result is a grant. An
        // empty result array, as when the request is cancelled, changes nothing.
        if (requestCode == 8 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            DataPreferences.getInstance().setFaceLockOn(true);
            faceLockSwitch.setSwitchChecked(DataPreferences.getInstance().isFaceLockOn());
        }
    }

}
