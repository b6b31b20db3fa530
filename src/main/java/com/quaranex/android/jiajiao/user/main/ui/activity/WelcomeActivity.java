/*
 * Shows the launch screen and decides how it ends. If privacy consent is not stored, initView
 * shows a consent dialog, and accepting it schedules finishRunnable after 500 ms. If consent is
 * stored, the app signature is checked. On success, offline push extras from the launching Intent
 * are handed to App and finishRunnable is scheduled after 1500 ms. On failure an error dialog is
 * shown. mHandler carries the delayed runnable, and onDestroy clears it. onStartActivity restarts
 * this screen in a fresh task from anywhere.
 */
package com.quaranex.android.jiajiao.user.main.ui.activity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.main.interfaces.WelcomeContract;
import com.quaranex.android.jiajiao.user.main.presenter.WelcomePresenter;
import com.quaranex.android.jiajiao.user.main.runnable.FinishWelcomeRunnable;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.entity.WebLinkUrlEntity;
import com.quaranex.android.jiajiao.user.publics.ui.activity.WebActivity;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogConfirm;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.SignCheck;
import com.google.gson.Gson;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;

public class WelcomeActivity extends BaseActivity<WelcomePresenter> implements WelcomeContract.View {

    /**
     * Created in initView before either path can post it, because the consent dialog's OK button
     * posts this same field.
     */
    private FinishWelcomeRunnable finishRunnable;

    /**
     * Built on the first showPrivacyDialog call and reused after that, so later calls show the
     * message from the first build.
     */
    private DialogConfirm privacyDialog;

    /**
     * Reads the push payload as JSON, taking "ext" first and falling back to
     * "NOTIFICATION_EXT_KEY" when that is empty. All notifications are cancelled whenever a
     * payload is present, even if it parses to nothing.
     */
    private void handleOfflinePush() {
        LogUtils.logInfo(TAG,"handleOfflinePush");
        try {
            if(getIntent() == null) {
                return;
            }
            String ext = getIntent().getStringExtra("ext");

            if(TextUtils.isEmpty(ext)) {
                ext = getIntent().getStringExtra("NOTIFICATION_EXT_KEY");
            }

            if(!TextUtils.isEmpty(ext)) {
                LogUtils.logInfo(TAG, "handleOfflinePush ext:" + ext);
                OfflineMessageBean bean = new Gson().fromJson(ext, OfflineMessageBean.class);

                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    manager.cancelAll();
                }

                // Only a payload with a non-null entity reaches App, and the entity is stored as
                // is.
                if (bean != null && bean.entity != null) {
                    App.getInstance().setOfflineEntity(bean.entity);
                }
            }
        } catch (Exception e){
            // Any failure, including malformed JSON, is logged and swallowed, so launch goes on
            // without the push data.
            LogUtils.logInfo("WelcomeActivity", e.getMessage());
        }
    }

    private void showPrivacyDialog() {
        String userAgreement = getString(R.string.user_agreement);
        String privacyAgreement = getString(R.string.privacy_agreement);
        // Both agreement titles are formatted into the tip text, then found by indexOf. Only their
        // first occurrence becomes a link, and a title missing from the formatted text gets no
        // link.
        String privacy = getString(R.string.privacy_dialog_tip,userAgreement,privacyAgreement);
        SpannableStringBuilder reSb = new SpannableStringBuilder(privacy);
        if (privacy.contains(userAgreement)) {
            int index = privacy.indexOf(userAgreement);
            ClickableSpan reSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    WebLinkUrlEntity web = new WebLinkUrlEntity();
                    web.applinkurl = getString(R.string.url_user_agreement);
                    web.pagetitle = getString(R.string.user_agreement);
                    web.isDirectFinish = false;
                    WebActivity.startWebActivity(web,1);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Link text uses the main color with no underline, instead of the span's
                    // default styling.
                    ds.setColor(getResources().getColor(R.color.main_color,getTheme()));
                    ds.setUnderlineText(false);
                }
            };
            // A flags value of 0 sets no SPAN_ flags, so the default inclusive/exclusive point
            // marking applies.
            reSb.setSpan(reSpan, index, index+userAgreement.length(), 0);
        }
        if (privacy.contains(privacyAgreement)) {
            int index = privacy.indexOf(privacyAgreement);
            ClickableSpan reSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    WebLinkUrlEntity web = new WebLinkUrlEntity();
                    web.applinkurl = getString(R.string.url_privacy_agreement);
                    web.pagetitle = getString(R.string.privacy_agreement);
                    web.isDirectFinish = false;
                    WebActivity.startWebActivity(web,1);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.main_color,getTheme()));
                    ds.setUnderlineText(false);
                }
            };
            reSb.setSpan(reSpan, index, index+privacyAgreement.length(), 0);
        }
        if (privacyDialog == null){
            privacyDialog = new DialogConfirm.Builder(mContext)
                    .title(getString(R.string.privacy_dialog_title))
                    .richMessage(reSb)
                    .gravity(Gravity.START)
                    .cancelText(getString(R.string.privacy_dialog_bt_1))
                    .sureText(getString(R.string.privacy_dialog_bt_2))
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtCancelClick(View v) {
                            // Declining consent exits the whole app.
                            App.getInstance().exitApp();
                        }

                        @Override
                        public void onBtOkClick(View v) {
                            DataPreferences.getInstance().setAgreePrivacy(true);
                            App.getInstance().onPrivacyAgreed();
                            // The consent is saved and App is notified before the delayed finish
                            // is posted.
                            mHandler.postDelayed(finishRunnable, 500);
                        }
                    })
                    .build();
        }
        privacyDialog.show();
    }


    /**
     * Fires the launch through a PendingIntent with request code 2. FLAG_UPDATE_CURRENT refreshes
     * any existing PendingIntent for that code and Intent with these extras.
     */
    public static void onStartActivity() {
        Intent intent = new Intent(App.getInstance(), WelcomeActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the app's existing task before the new one
        // starts, so this screen becomes its only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent;
        // On Android 12 (S) and later, a PendingIntent must declare its mutability, so
        // FLAG_IMMUTABLE is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            //以后的版本要设置PendingIntent的标志
            pendingIntent = PendingIntent.getActivity(
                    App.getInstance(),
                    2,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
        } else {
            pendingIntent = PendingIntent.getActivity(
                    App.getInstance(),
                    2,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
        }
        try {
            // If the PendingIntent has been cancelled, the error is only logged and nothing is
            // launched.
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            LogUtils.logInfo("WelcomeActivity", e.getMessage());
        }
    }

    /**
     * Clears the delayed finish and anything else queued on mHandler, so none of it runs after the
     * activity is gone.
     */
    private void removeMessages() {
        if (mHandler != null) {
            if (finishRunnable != null) {
                mHandler.removeCallbacks(finishRunnable);
                finishRunnable = null;
            }
            // A null token removes every callback and message on this handler, not just
            // finishRunnable.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        // When the launcher starts this activity while it is not the root of its task, the app is
        // already running, so this instance finishes and the existing screen comes back.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            if (mainIntent != null) {
                String action = mainIntent.getAction();
                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }
        setContentView(R.layout.welcome_activity);
        finishRunnable = new FinishWelcomeRunnable();
        // On the consent path, the signature check and offline push handling do not run here. Only
        // the delayed finish is posted, after OK.
        if(!DataPreferences.getInstance().isAgreePrivacy()) {
            showPrivacyDialog();
        } else {
            SignCheck signCheck = new SignCheck(this,
                    "70:13:82:27:B3:D9:3C:59:19:AE:30:D1:B9:D2:5C:D9:D2:6A:EE:BC");
            if (signCheck.verifySignature()) {
                LogUtils.logInfo(TAG,"isAgreePrivacy:"+DataPreferences.getInstance().isAgreePrivacy());
                handleOfflinePush();
                // The finish is only scheduled once the signature check passes.
                mHandler.postDelayed(finishRunnable, 1500);
            } else {
                signCheck.showSignatureErrorDialog();
            }
        }
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The base setup runs first, then the presenter is created with this activity as its view.
        mPresenter = new WelcomePresenter(mContext, this);
    }

    @Override
    public boolean isShowStatusBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, so a finish still pending from either path is dropped.
        removeMessages();
    }

}
