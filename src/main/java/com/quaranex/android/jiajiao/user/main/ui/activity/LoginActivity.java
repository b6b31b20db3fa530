/*
 * Serves as both the code-login page and the phone-binding page, chosen by pageType. Edits to
 * either field re-check whether the action button is enabled. A code request goes to the
 * presenter, which reports back through onCodeSent. That posts codeTimeTick on mHandler, and
 * tickCountdown reposts it each second until it resets. In login mode an unticked agreement opens
 * a dialog that can tick it and replay the click. A LoginSuccessEvent opens the main screen and
 * closes this one. removeMessages must run on back and destroy so no tick outlives the page.
 */
package com.quaranex.android.jiajiao.user.main.ui.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowInsetsController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.interfaces.LoginContract;
import com.quaranex.android.jiajiao.user.main.presenter.LoginPresenter;
import com.quaranex.android.jiajiao.user.main.runnable.CodeTimeTickRunnable;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.entity.WebLinkUrlEntity;
import com.quaranex.android.jiajiao.user.publics.event.LoginSuccessEvent;
import com.quaranex.android.jiajiao.user.publics.ui.activity.WebActivity;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogConfirm;
import com.quaranex.android.jiajiao.user.publics.util.AndroidBug5497Workaround;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.MyActivityManager;
import com.quaranex.android.jiajiao.user.publics.util.StringUtil;
import com.quaranex.android.jiajiao.user.publics.util.ViewUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登陆页
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.View, TextWatcher {
    private static final String TAG = LoginActivity.class.getName();

    private EditText phoneEdit;
    private EditText codeEdit;
    private Button codeButton;
    private Button loginButton;
    private TextView checkIcon;
    /**
     * Whether the agreement is ticked. initView starts it false, and it only blocks the login
     * button when pageType is not 1.
     */
    private boolean agreed;
    /**
     * Seconds shown on the code button. tickCountdown displays it, decrements it, and resets it to
     * 60 once it reaches 0.
     */
    private int countdown = 60;
    /**
     * Created in initData, posted by onCodeSent and reposted by tickCountdown. removeMessages
     * detaches it and drops the reference.
     */
    private CodeTimeTickRunnable codeTimeTick;
    /**
     * Id of the click the agreement dialog interrupted, so confirming the dialog can replay it.
     * Only the login button is replayed.
     */
    private int pendingClickId;
    /**
     * Built on the first showAgreementDialog call and reused on later calls.
     */
    private DialogConfirm confirmDialog;

    /**
     * Finishes any login screen already on the activity stack, then hands the class to AppUtil to
     * be started.
     */
    public static void onStartActivity() {
        if (MyActivityManager.getInstance().findActivity(LoginActivity.class) != null) {//登陆页面在栈中
            MyActivityManager.getInstance().finishActivityOfClass(LoginActivity.class);
        }

        AppUtil.getInstance().sendPendingActivity(LoginActivity.class);
    }

    @Override
    public void onLogoutDone() {

    }



    /**
     * Posting the runnable runs tickCountdown at once, which shows 60 and disables the code
     * button.
     */
    @Override
    public void onCodeSent() {
        /*
         * 开始倒记时。
         */
        mHandler.post(codeTimeTick);
    }

    /**
     * Success in bind mode shows a toast and closes the screen.
     */
    @Override
    public void onPhoneBound() {
        showMsg(R.string.bind_phone_toast_1);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Both input fields share this watcher, so any edit to the phone or the code re-checks the
     * login button.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateLoginButton();
    }

    /**
     * 移除所有消息
     */
    private void removeMessages() {
        // Clears the runnable's weak reference before removing its posts, so a run that still
        // fires finds no activity and returns.
        if (mHandler != null) {
            if (codeTimeTick != null) {
                codeTimeTick.clearActivity();
                mHandler.removeCallbacks(codeTimeTick);
                codeTimeTick = null;
            }

            // A null token removes every callback and message on this handler, not only the
            // countdown ones.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public int getStatusColor() {
        return mContext.getResources().getColor(R.color.login_pink_color, getTheme());
    }

    /**
     * 0 means the normal login page and 1 means binding a phone. It is read from the page_type
     * extra and checked in initView and onClick.
     */
    private int pageType = 0;

    @Override
    protected void initBundleData() {
        super.initBundleData();

        // Without the extra, the default 0 stays in place.
        if (getIntent().hasExtra("page_type")) {
            pageType = getIntent().getIntExtra("page_type", 0);
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // The runnable must exist before onCodeSent posts it.
        codeTimeTick = new CodeTimeTickRunnable(this);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();

        // This activity is passed in as the view the presenter reports to.
        mPresenter = new LoginPresenter(mContext, this);
    }

    @Override
    protected void initView() {
        AndroidBug5497Workaround.assistActivity(this, isFullScreen());
        setContentView(R.layout.login_activity);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_verification_code);
        codeButton = (Button) findViewById(R.id.bt_verification_code);
        loginButton = (Button) findViewById(R.id.bt_login);
        TextView bt_user_agreement = (TextView) findViewById(R.id.bt_user_agreement);
        TextView bt_privacy_agreement = (TextView) findViewById(R.id.bt_privacy_agreement);
        TextView tv_tip_agreement = (TextView) findViewById(R.id.tv_tip_agreement);
        checkIcon = (TextView) findViewById(R.id.iv_check_agreement);
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        TextView mTvTitle = (TextView) findViewById(R.id.mTvTitle);
        TextView mTvLoginTip = (TextView) findViewById(R.id.mTvLoginTip);
        LinearLayout mLlAgreement = (LinearLayout) findViewById(R.id.mLlAgreement);
        TextView mTvTip = (TextView) findViewById(R.id.mTvTip);
        View mClTipRoot = (LinearLayout) findViewById(R.id.mClTipRoot);

        bt_user_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        bt_privacy_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The stored number is filled in with the cursor at its end. This runs before the text
        // watchers are added below, so the prefill does not call updateLoginButton.
        if (!TextUtils.isEmpty(DataPreferences.getInstance().getPhone())) {
            phoneEdit.setText(DataPreferences.getInstance().getPhone());
            phoneEdit.setSelection(phoneEdit.getText().length());
        }

        phoneEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);
        // This activity is the click listener for every button, and onClick dispatches by view id.
        loginButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        bt_user_agreement.setOnClickListener(this);
        bt_privacy_agreement.setOnClickListener(this);
        checkIcon.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_tip_agreement.setText(R.string.login_tip_1);
        checkIcon.setVisibility(View.VISIBLE);
        // The agreement always starts unticked, with the gray normal glyph.
        agreed = false;
        checkIcon.setText(R.string.icons_font_checkbox_normal);
        checkIcon.setTextColor(getResources().getColor(R.color.text_gray_light, getTheme()));
        // The checkbox and the back button both render their text with an icon font loaded from
        // the assets path.
        Typeface iconFont = Typeface.createFromAsset(mContext.getAssets(), App.getInstance().getString(R.string.icon_font_path));
        checkIcon.setTypeface(iconFont);
        tv_back.setTypeface(iconFont);
        setLoadingEnableCancel(false);

        // WindowInsetsController exists from Android 11 (API 30), so the focus listeners are
        // attached only there. Posting defers the attachment to a later turn of the message queue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            phoneEdit.post(() -> bindPhoneFocus());
            codeEdit.post(() -> bindCodeFocus());
        }

        // Hidden by default. Only bind mode with stored login type 1 shows it.
        mClTipRoot.setVisibility(View.GONE);

        // Bind mode relabels the title, tip and button and hides the agreement row, because the
        // bind branch in onClick never checks the agreement.
        if (pageType == 1) {
            mTvTitle.setText(R.string.bind_phone_tx_1);
            mTvLoginTip.setText(R.string.bind_phone_tx_2);
            loginButton.setText(R.string.bind_phone_tx_3);
            mLlAgreement.setVisibility(View.GONE);

            if (DataUserPreferences.getInstance().getLoginType() == 1) {
                mClTipRoot.setVisibility(View.VISIBLE);
                mTvTip.setText(R.string.user_info_edit_wx_tip);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Rapid repeated clicks are dropped before any dispatch.
        if (AppUtil.getInstance().isFastClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.bt_login) {
            /*
             * 点击"登陆"的动作
             */
            if (pageType == 1) {
                // Binding mode binds the phone with the verification code.
                if (mPresenter != null) {
                    mPresenter.bindPhone(phoneEdit.getText().toString(), codeEdit.getText().toString());
                }
            } else {
                // With the agreement unticked, both keyboards are hidden, the click is remembered
                // and the dialog opens. Confirming there ticks the box and replays this click.
                if (!agreed) {//未勾选协议需要点击
                    ViewUtils.hideKeyboard(phoneEdit);
                    ViewUtils.hideKeyboard(codeEdit);
                    pendingClickId = v.getId();
                    showAgreementDialog();
                    return;
                }

                if (mPresenter != null) {
                    mPresenter.loginByCode(phoneEdit.getText().toString(), codeEdit.getText().toString());
                }
            }

        } else if (id == R.id.bt_verification_code) {
            /*
             * 点击“验证码”的动作
             * 如：手机号码不得为空。
             */
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                showMsg(R.string.login_phone_number_hint);
                return;
            } else if (!StringUtil.isPhoneNumber(phoneEdit.getText().toString())) {
                showMsg(R.string.login_phone_number_tip);
                return;
            }
            if (mPresenter != null) {
                mPresenter.sendVerifyCode(phoneEdit.getText().toString());
            }
        } else if (id == R.id.tv_back) {
            // back() runs first, then the countdown and all other handler messages are removed.
            back();
            removeMessages();
        } else if (id == R.id.bt_user_agreement) {
            // Opens the user agreement in WebActivity with mode 1 and isDirectFinish false. The
            // privacy branch and the dialog's spans build the same kind of entity.
            WebLinkUrlEntity webLinkUrlEntity = new WebLinkUrlEntity();
            webLinkUrlEntity.applinkurl = getString(R.string.url_user_agreement);
            webLinkUrlEntity.pagetitle = getString(R.string.user_agreement);
            webLinkUrlEntity.isDirectFinish = false;
            WebActivity.startWebActivity(webLinkUrlEntity, 1);
        } else if (id == R.id.bt_privacy_agreement) {
            WebLinkUrlEntity webLinkUrlEntity = new WebLinkUrlEntity();
            webLinkUrlEntity.applinkurl = getString(R.string.url_privacy_agreement);
            webLinkUrlEntity.pagetitle = getString(R.string.privacy_agreement);
            webLinkUrlEntity.isDirectFinish = false;
            WebActivity.startWebActivity(webLinkUrlEntity, 1);
        } else if (id == R.id.iv_check_agreement) {
            // Flips agreed and swaps the checkbox glyph and color to match.
            if (agreed) {
                agreed = false;
                checkIcon.setText(R.string.icons_font_checkbox_normal);
                checkIcon.setTextColor(getResources().getColor(R.color.text_gray_light, getTheme()));
            } else {
                agreed = true;
                checkIcon.setText(R.string.icons_font_checkbox_pressed);
                checkIcon.setTextColor(getResources().getColor(R.color.main_color, getTheme()));
            }
            updateLoginButton();
        } else {
            // Ids not handled here fall through to the base class's click handling.
            super.onClick(v);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown when the activity is torn down, so no later tick touches its views.
        removeMessages();
    }

    /**
     * Runs on the main thread, so it may touch views and other activities directly. It starts the
     * main screen and broadcasts the black-list update action. If the user is logged in and a
     * MainActivity is on the stack, it pushes the stored unread count there before closing this
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(LoginSuccessEvent event) {
        LogUtils.logError(TAG, "onLoginSuccess====登陆成功！");

        MainActivity.onStartActivity();
        sendBroadcast(new Intent("ACTION_UPDATE_BLACK_LIST_JIA_JIAO"));
        if (DataUserPreferences.getInstance().isLoggedIn(null)) {
            if (MyActivityManager.getInstance().findActivity(MainActivity.class) != null) {
                MainActivity topActivity = (MainActivity) MyActivityManager.getInstance().findActivity(MainActivity.class);
                topActivity.onUnreadCountLoaded(DataPreferences.getInstance().getUnreadCount());
            }
        }
        finish();
    }

    /**
     * 刷新登陆按钮
     */
    private void updateLoginButton() {
        // Enabled only for a non-empty, valid phone number and a code of 4 to 8 characters. For
        // example, with a valid number, code 123 leaves the button disabled and 1234 enables it.
        // The agreement tick is not part of this check.
        loginButton.setEnabled(!TextUtils.isEmpty(phoneEdit.getText().toString())
                && StringUtil.isPhoneNumber(phoneEdit.getText().toString())
                && !TextUtils.isEmpty(codeEdit.getText().toString())
                && codeEdit.getText().toString().length() >= 4
                && codeEdit.getText().toString().length() <= 8

        );
    }


    /**
     * 验证码倒记时，每秒执行一次
     */
    public void tickCountdown() {
        /*
         * 如果倒记时小于等于0，则恢复为初始状态
         */
        if (countdown <= 0) {
            // Reaching 0 resets to 60, restores the button and returns without reposting, which
            // ends the loop.
            countdown = 60;
            codeButton.setText(getString(R.string.verification_code_tip_3));
            codeButton.setEnabled(true);
            codeButton.setTextColor(getResources().getColor(R.color.text_gray_deep, getTheme()));
            return;
        }

        /*
         * 否则，显示倒记时，然后执行handler发送消息。
         */
        codeButton.setText(getString(R.string.verification_code_tip_2, countdown));
        codeButton.setTextColor(getResources().getColor(R.color.text_blue, getTheme()));
        // The value is shown before it is decremented. Runs therefore display 60, 59 … 1 one
        // second apart, and the 61st run takes the reset branch, about 60 seconds after the first.
        countdown--;
        codeButton.setEnabled(false);
        // Reposts the same runnable after 1000 ms. Only removeMessages or the reset branch stops
        // the chain.
        mHandler.postDelayed(codeTimeTick, 1000L);
    }


    /**
     * Finishes any existing login screen, then starts a new one carrying page_type through a
     * PendingIntent with request code 2. NEW_TASK is needed because the context is the
     * application. FLAG_UPDATE_CURRENT replaces the extra of an earlier PendingIntent with the
     * same request.
     */
    public static void launchPage(int pageType) {
        if (MyActivityManager.getInstance().findActivity(LoginActivity.class) != null) {//登陆页面在栈中
            MyActivityManager.getInstance().finishActivityOfClass(LoginActivity.class);
        }

        Intent intent = new Intent(App.getInstance(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("page_type", pageType);

        PendingIntent mPendingIntent;
        // From Android 12 (API 31) a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
        // added there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mPendingIntent = PendingIntent.getActivity(App.getInstance(), 0x2, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            mPendingIntent = PendingIntent.getActivity(App.getInstance(), 0x2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        try {
            // A canceled PendingIntent is only logged, and the screen then does not open.
            mPendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            LogUtils.logError(TAG, e.getMessage());
        }
    }

    /**
     * 手机号输入框获取焦点
     */
    private void onPhoneFocusChange(View v, boolean hasFocus) {
        // On gaining focus, the system bars are set to reappear temporarily when the user swipes.
        if (hasFocus) {
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        }
    }

    /**
     * Called only from the post in initView on API 30 and above.
     */
    private void bindPhoneFocus() {
        phoneEdit.setOnFocusChangeListener((v, hasFocus) -> onPhoneFocusChange(v, hasFocus));
    }

    /**
     * Gives the code field the same bar behavior as the phone field.
     */
    private void onCodeFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        }
    }

    private void bindCodeFocus() {
        codeEdit.setOnFocusChangeListener((v, hasFocus) -> onCodeFocusChange(v, hasFocus));
    }

    /**
     * The tip text is rebuilt on every call but is used only when the dialog is first built. Later
     * calls show the cached dialog again.
     */
    private void showAgreementDialog() {
        String user_agreement = getString(R.string.user_agreement);
        String privacy_agreement = getString(R.string.privacy_agreement);

        // The tip is formatted with the app name and both agreement titles, which
        // buildAgreementText then finds to attach links.
        SpannableStringBuilder privacyTip = buildAgreementText(getString(R.string.privacy_agree_dialog_tip, getString(R.string.app_name), user_agreement, privacy_agreement), user_agreement, privacy_agreement);
        if (confirmDialog == null) {
            confirmDialog = new DialogConfirm.Builder(mContext).title(getString(R.string.privacy_dialog_title))
                    .richMessage(privacyTip)
                    .gravity(Gravity.START)
                    .sureText(getString(R.string.privacy_agree_dialog_bt_1))
                    .cancelText(getString(R.string.privacy_agree_dialog_2))
                    .widthRatio(1.0f)
                    .windowGravity(Gravity.BOTTOM)
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtOkClick(View view) {
                            // Confirming ticks the agreement the same way the checkbox does, then
                            // replays the remembered login click, which now passes the agreed
                            // check.
                            agreed = true;
                            checkIcon.setText(R.string.icons_font_checkbox_pressed);
                            checkIcon.setTextColor(getResources().getColor(R.color.main_color, getTheme()));

                            LoginActivity.this.updateLoginButton();

                            if (pendingClickId == R.id.bt_login) {
                                onClick(loginButton);
                            }
                        }

                        @Override
                        public void onBtCancelClick(View view) {
                        }
                    }).build();
        }
        confirmDialog.show();
        confirmDialog.setRootBackgroundResource(R.drawable.bg_white_top_r_20);
    }


    /**
     * Wraps the first occurrence of each agreement title in a clickable span that opens its page.
     * A title missing from the text gets no span. For example, in "Read A and B" with title "A",
     * the span covers index 5 up to 6, end exclusive.
     */
    @NonNull
    private SpannableStringBuilder buildAgreementText(String privacyTip, String user_agreement, String privacy_agreement) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(privacyTip);
        if (privacyTip.contains(user_agreement)) {
            int startIndex = privacyTip.indexOf(user_agreement);
            int endIndex = startIndex + user_agreement.length();
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    WebLinkUrlEntity webLinkUrlEntity = new WebLinkUrlEntity();
                    webLinkUrlEntity.applinkurl = getString(R.string.url_user_agreement);
                    webLinkUrlEntity.pagetitle = getString(R.string.user_agreement);
                    webLinkUrlEntity.isDirectFinish = false;
                    WebActivity.startWebActivity(webLinkUrlEntity, 1);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Links are drawn in the main color with no underline, unlike the underlined
                    // agreement buttons on the page.
                    ds.setColor(getResources().getColor(R.color.main_color, getTheme()));
                    ds.setUnderlineText(false);
                }
            }, startIndex, endIndex, 0);
        }
        if (privacyTip.contains(privacy_agreement)) {
            int startIndex = privacyTip.indexOf(privacy_agreement);
            int endIndex = startIndex + privacy_agreement.length();
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    WebLinkUrlEntity webLinkUrlEntity = new WebLinkUrlEntity();
                    webLinkUrlEntity.applinkurl = getString(R.string.url_privacy_agreement);
                    webLinkUrlEntity.pagetitle = getString(R.string.privacy_agreement);
                    webLinkUrlEntity.isDirectFinish = false;
                    WebActivity.startWebActivity(webLinkUrlEntity, 1);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.main_color, getTheme()));
                    ds.setUnderlineText(false);
                }
            }, startIndex, endIndex, 0);
        }
        return spannableString;
    }
}
