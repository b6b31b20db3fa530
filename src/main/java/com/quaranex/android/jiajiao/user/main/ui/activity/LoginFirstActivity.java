/*
 * Runs the first login screen, which offers phone login plus WeChat and QQ sign-in, and a privacy
 * agreement that must be accepted before social sign-in. A click on WeChat or QQ while the
 * agreement is unchecked records the button id and shows a bottom privacy dialog; agreeing there
 * checks the box and replays that click through onClick. Social sign-in clears the stored ShareSDK
 * authorization and requests user info, and a platform listener forwards the open id, nickname,
 * avatar and token to LoginPresenter. A LoginSuccessEvent received on the main thread then opens
 * MainActivity and finishes this screen.
 */
package com.quaranex.android.jiajiao.user.main.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.interfaces.LoginContract;
import com.quaranex.android.jiajiao.user.main.presenter.LoginPresenter;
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
import com.quaranex.android.jiajiao.user.publics.util.ToastUtil;
import com.quaranex.android.jiajiao.user.publics.util.ViewUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginFirstActivity extends BaseActivity<LoginPresenter> implements LoginContract.View {

    private static final String LOG_TAG = "com.quaranex.android.jiajiao.user.main.ui.activity.LoginFirstActivity";


    /**
     * Finishes any instance of this screen that MyActivityManager still tracks, then passes the
     * class to AppUtil.sendPendingActivity, so callers do not build an Intent themselves.
     */
    public static void onStartActivity() {
        if (MyActivityManager.getInstance().findActivity(LoginFirstActivity.class) != null) {
            MyActivityManager.getInstance().finishActivityOfClass(LoginFirstActivity.class);
        }
        AppUtil.getInstance().sendPendingActivity(LoginFirstActivity.class);
    }


    private Button loginButton;
    private TextView agreementCheckView;
    private LinearLayout weixinButton;
    /**
     * Whether the user has accepted the agreements. initView resets it to false, and only the
     * checkbox toggle or the dialog's OK button change it.
     */
    private boolean agreed;
    /**
     * Id of the social button whose click opened the privacy dialog. The dialog's OK handler
     * replays the click only when this is bt_login or bt_weixin.
     */
    private int pendingViewId;
    /**
     * Built on the first showPrivacyDialog call and reused afterwards.
     */
    private DialogConfirm privacyDialog;

    /**
     * Wraps the text so that the first occurrence of each agreement title becomes a link that
     * opens its web page. For example, with text "Read A and B" and agreement1 "A", indexOf gives
     * 5 and the span covers [5, 6). A title that does not occur adds no span, and later
     * occurrences stay plain text.
     */
    @NonNull
    private SpannableStringBuilder buildAgreementLinks(String string, String agreement1, String agreement2) {
        SpannableStringBuilder result = new SpannableStringBuilder(string);
        if (string.contains(agreement1)) {
            // 找出指定的字符串的是在文本中的起始位置
            final int agreementStartIndex = string.indexOf(agreement1);
            final int agreementStopIndex = agreementStartIndex + agreement1.length();// 终止位置
            ClickableSpan agreementSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Draws the link in the theme's main color with no underline, so it looks
                    // different from the underlined agreement buttons on the screen.
                    ds.setColor(getResources().getColor(R.color.main_color, getTheme()));// 设置文本颜色
                    // 去掉下划线
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    // 跳转到h5页面
                    WebLinkUrlEntity webLinkUrlEntity = new WebLinkUrlEntity();
                    webLinkUrlEntity.applinkurl = getString(R.string.url_user_agreement);
                    webLinkUrlEntity.pagetitle = getString(R.string.user_agreement);
                    webLinkUrlEntity.isDirectFinish = false;
                    WebActivity.startWebActivity(webLinkUrlEntity, 1);
                }
            };
            // Flags value 0 sets no span behaviour flags.
            result.setSpan(agreementSpan, agreementStartIndex, agreementStopIndex, 0);
        }
        // Same handling as the first title, except that this link opens the privacy agreement URL.
        if (string.contains(agreement2)) {
            // 找出指定的字符串的是在文本中的起始位置
            int agreementStartIndex = string.indexOf(agreement2);
            int agreementStopIndex = agreementStartIndex + agreement2.length();// 终止位置
            ClickableSpan agreementSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.main_color, getTheme()));// 设置文本颜色
                    // 去掉下划线
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View widget) {
                    // 跳转到h5页面
                    WebLinkUrlEntity webLinkUrlEntity = new WebLinkUrlEntity();
                    webLinkUrlEntity.applinkurl = getString(R.string.url_privacy_agreement);
                    webLinkUrlEntity.pagetitle = getString(R.string.privacy_agreement);
                    webLinkUrlEntity.isDirectFinish = false;
                    WebActivity.startWebActivity(webLinkUrlEntity, 1);
                }
            };
            result.setSpan(agreementSpan, agreementStartIndex, agreementStopIndex, 0);
        }
        return result;
    }

    /**
     * Fills the dialog tip with the app name and both agreement titles, then turns those titles
     * into clickable links.
     */
    private void showPrivacyDialog() {

        String agreement1 = getString(R.string.user_agreement);
        String agreement2 = getString(R.string.privacy_agreement);
        String string = getString(R.string.privacy_agree_dialog_tip
                , getString(R.string.app_name), agreement1, agreement2);
        SpannableStringBuilder spannableString = buildAgreementLinks(string, agreement1, agreement2);
        // The span text is rebuilt on every call, but it reaches the builder only here, the first
        // time the dialog is created.
        if (privacyDialog == null) {
            privacyDialog = new DialogConfirm.Builder(mContext)
                    .title(getString(R.string.privacy_dialog_title))
                    .richMessage(spannableString)
                    .gravity(Gravity.START)
                    .sureText(getString(R.string.privacy_agree_dialog_bt_1))
                    .windowGravity(Gravity.BOTTOM)
                    .cancelText(getString(R.string.privacy_agree_dialog_2))
                    .widthRatio(1.0f)
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtCancelClick(View v) {
                            // 不同意
                        }

                        @Override
                        public void onBtOkClick(View v) {
                            // 同意
                            agreed = true;
                            agreementCheckView.setText(R.string.icons_font_checkbox_pressed);
                            agreementCheckView.setTextColor(getResources().getColor(R.color.main_color, getTheme()));
                            // Replays the click that opened the dialog. Because agreed is now
                            // true, onClick goes straight on to the login path for that button.
                            if (pendingViewId == R.id.bt_login) {
                                onClick(loginButton);
                            } else if (pendingViewId == R.id.bt_weixin) {
                                onClick(weixinButton);
                            }
                        }
                    })
                    .build();
        }
        privacyDialog.show();
        // The background resource is set after show().
        privacyDialog.setRootBackgroundResource(R.drawable.bg_white_top_r_20);
    }


    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // The presenter is created with this activity as its view, so the presenter can call back
        // through the LoginContract.View methods below.
        mPresenter = new LoginPresenter(mContext, this);
    }

    @Override
    public int getStatusColor() {
        // Status color for the base class, taken from the login pink color in the current theme.
        return mContext.getResources().getColor(R.color.login_pink_color, getTheme());
    }

    /**
     * Inflates the layout, routes every clickable view to this activity's onClick, and puts the
     * agreement checkbox in its unchecked state.
     */
    @Override
    protected void initView() {
        AndroidBug5497Workaround.assistActivity(this, isFullScreen());
        setContentView(R.layout.login_first_activity);
        loginButton = findViewById(R.id.bt_login);
        TextView agreementBtn1 = findViewById(R.id.bt_user_agreement);
        TextView agreementBtn2 = findViewById(R.id.bt_privacy_agreement);
        TextView tipView = findViewById(R.id.tv_tip_agreement);
        agreementCheckView = findViewById(R.id.iv_check_agreement);
        TextView weixinIconView = findViewById(R.id.iv_weixin);
        weixinButton = findViewById(R.id.bt_weixin);
        TextView backView = findViewById(R.id.tv_back);
        TextView backView2 = findViewById(R.id.tv_back2);


        // setFlags replaces all paint flags with the underline flag alone. It does not add the
        // underline to the existing flags.
        agreementBtn1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementBtn2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        agreementBtn1.setOnClickListener(this);
        agreementBtn2.setOnClickListener(this);
        agreementCheckView.setOnClickListener(this);
        backView.setOnClickListener(this);
        backView2.setOnClickListener(this);

        tipView.setText(R.string.login_tip_1);
        agreementCheckView.setVisibility(View.VISIBLE);
        // Every time the view is initialised, the agreement starts out not accepted, with the
        // unchecked glyph shown in light gray.
        agreed = false;
        agreementCheckView.setText(R.string.icons_font_checkbox_normal);
        agreementCheckView.setTextColor(getResources().getColor(R.color.text_gray_light, getTheme()));
        // The checkbox, WeChat icon and back button draw their glyphs as text, so they need the
        // icon font loaded from the asset path held in a string resource.
        Typeface iconFont = Typeface.createFromAsset(mContext.getAssets(), App.getInstance().getString(R.string.icon_font_path));
        agreementCheckView.setTypeface(iconFont);
        weixinIconView.setTypeface(iconFont);
        backView.setTypeface(iconFont);
        // Turns off cancelling of the loading indicator while a login request is in progress.
        setLoadingEnableCancel(false);
    }

    /**
     * Handles every click on the screen. Repeated clicks flagged by isFastClick are dropped first.
     * Phone login and the agreement links do not need consent, while WeChat and QQ first make sure
     * the agreement is accepted and the client app is installed.
     */
    @Override
    public void onClick(View v) {
        if (AppUtil.getInstance().isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.bt_login) {
            LoginActivity.onStartActivity();
        } else if (id == R.id.tv_back || id == R.id.tv_back2) {
            back();
        } else if (id == R.id.bt_weixin) {
            // 检查是否勾选了协议
            if (!agreed) {
                // Switches the window to adjust-resize before the bottom dialog appears, then
                // stores the button id so that agreeing can resume this login.
                ViewUtils.setAdjustResize(this);
                pendingViewId = v.getId();
                showPrivacyDialog();
                return;
            }
            // Without the WeChat client the login stops with a message, and ShareSDK is never
            // called.
            if (!AppUtil.getInstance().isWeChatInstalled()) {
                showMsg(R.string.weixin_tip_not_installed);
                return;
            }
            loginWithWechat();
        } else if (id == R.id.bt_qq) {
            // 检查是否勾选了协议
            if (!agreed) {
                ViewUtils.setAdjustResize(this);
                pendingViewId = v.getId();
                showPrivacyDialog();
                return;
            }
            // Checks whether the QQ client package is installed. If it is missing, a toast is
            // shown and no authorization starts.
            if (AppUtil.getInstance().isPackageNotInstalled(mContext, "com.tencent.mobileqq")) {
                ToastUtil.showShortRes(R.string.tencent_tip_not_installed);
                return;
            }
            loginWithQq();
        } else if (id == R.id.bt_user_agreement) {
            // 跳转到h5页面
            WebLinkUrlEntity webLinkUrlEntity = new WebLinkUrlEntity();
            webLinkUrlEntity.applinkurl = getString(R.string.url_user_agreement);
            webLinkUrlEntity.pagetitle = getString(R.string.user_agreement);
            webLinkUrlEntity.isDirectFinish = false;
            WebActivity.startWebActivity(webLinkUrlEntity, 1);
        } else if (id == R.id.bt_privacy_agreement) {
            // 跳转到h5页面
            WebLinkUrlEntity webLinkUrlEntity = new WebLinkUrlEntity();
            webLinkUrlEntity.applinkurl = getString(R.string.url_privacy_agreement);
            webLinkUrlEntity.pagetitle = getString(R.string.privacy_agreement);
            webLinkUrlEntity.isDirectFinish = false;
            WebActivity.startWebActivity(webLinkUrlEntity, 1);
        } else if (id == R.id.iv_check_agreement) {
            // Toggles the consent flag, and the checkbox glyph and color change with it: main
            // color when checked, light gray when unchecked.
            if (agreed) {
                agreed = false;
                agreementCheckView.setText(R.string.icons_font_checkbox_normal);
                agreementCheckView.setTextColor(getResources().getColor(R.color.text_gray_light, getTheme()));
            } else {
                agreed = true;
                agreementCheckView.setText(R.string.icons_font_checkbox_pressed);
                agreementCheckView.setTextColor(getResources().getColor(R.color.main_color, getTheme()));
            }

            return;
        } else {
            // Passes any id not handled above to BaseActivity.
            super.onClick(v);
        }
    }

    /**
     * Delivered by EventBus on the main thread, so the UI calls and finish() here run on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(LoginSuccessEvent loginSuccessEvent) {
        LogUtils.logError(LOG_TAG, "onLoginSuccess====登陆成功！");
        // 成功后进入主页
        MainActivity.onStartActivity();
        // 更新blacklist
        LoginFirstActivity.this.sendBroadcast(new Intent("ACTION_UPDATE_BLACK_LIST_JIA_JIAO"));
        // Pushes the stored unread count to MainActivity only when the user preferences report a
        // login and MainActivity is still tracked by MyActivityManager.
        if (DataUserPreferences.getInstance().isLoggedIn(null)) {
            if (MyActivityManager.getInstance().findActivity(MainActivity.class) != null) {
                MyActivityManager.getInstance().findActivity(MainActivity.class).onUnreadCountLoaded(DataPreferences.getInstance().getUnreadCount());
            }
        }
        // Closes this screen after MainActivity has been started, so pressing back does not return
        // to login.
        finish();
    }

    /**
     * The contract's code-sent, phone-bound and logout callbacks do nothing on this screen.
     */
    @Override
    public void onCodeSent() {

    }

    @Override
    public void onPhoneBound() {

    }

    @Override
    public void onLogoutDone() {

    }


//******************************************* 登陆回调 ****************************************************//

    /**
     * 处理QQ登陆结果的监听器
     *
     */
    private class QqPlatformActionListener implements PlatformActionListener {

        /**
         * The open id comes from the platform's stored account data, not from the map. Nickname
         * and avatar come from the map keys "nickname" and "figureurl_qq_2". A key that is missing
         * leaves an empty string, and each value is cast to String.
         */
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // 得到用户信息，并传递给服务端校验

            Set<Map.Entry<String, Object>> entries1 = hashMap.entrySet();
            String openId = platform.getDb().getUserId();
            String name = "";
            String headUrl = "";
            // Logs every entry of the returned user info, including keys that are not used.
            for (Map.Entry<String, Object> entry : entries1) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                if ("nickname".equals(key)) {
                    name = (String) value;
                }
                if ("figureurl_qq_2".equals(key)) {
                    headUrl = (String) value;
                }
                LogUtils.logError(LOG_TAG, key + "： " + value);
            }
            // An empty or null open id ends the login with a failure message, and nothing is sent
            // to the server.
            if (TextUtils.isEmpty(openId)) {
                showMsg(R.string.login_get_info_fail);
            } else {
                // 交给服务端去校验
                LogUtils.logError(LOG_TAG, "openid" + openId);
                if (mPresenter != null) {
                    // The last argument, 1, tells the presenter which platform the login is for.
                    // The WeChat listener passes 3.
                    mPresenter.loginWithStoredUser(openId, headUrl, name, platform.getDb().getToken(), 1);
                }
            }
        }

        /**
         * Errors are only logged: the user sees no message and the loading state is left to other
         * code.
         */
        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            LogUtils.logError(LOG_TAG, throwable.getMessage());
        }

        /**
         * The user cancelled the authorization on the platform side.
         */
        @Override
        public void onCancel(Platform platform, int i) {
            showMsg(R.string.login_cancel);
        }
    }

    /**
     * 处理微信登陆结果的监听器
     *
     */
    private class WxPlatformActionListener implements PlatformActionListener {

        /**
         * Works the same way as the QQ listener, but takes the avatar from the "headimgurl" key
         * and reports platform code 3 to the presenter.
         */
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // 得到用户信息，并传递给服务端校验

            Set<Map.Entry<String, Object>> entries1 = hashMap.entrySet();
            String openId = platform.getDb().getUserId();
            String name = "";
            String headUrl = "";
            for (Map.Entry<String, Object> entry : entries1) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                if ("nickname".equals(key)) {
                    name = (String) value;
                }
                if ("headimgurl".equals(key)) {
                    headUrl = (String) value;
                }
                LogUtils.logError(LOG_TAG, key + "： " + value);
            }
            if (TextUtils.isEmpty(openId)) {
                showMsg(R.string.login_get_info_fail);
            } else {
                // 交给服务端去校验
                LogUtils.logError(LOG_TAG, "openid" + openId);
                if (mPresenter != null) {
                    mPresenter.loginWithStoredUser(openId, headUrl, name, platform.getDb().getToken(), 3);
                }
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            LogUtils.logError(LOG_TAG, throwable.getMessage());
        }

        @Override
        public void onCancel(Platform platform, int i) {
            showMsg(R.string.login_cancel);
        }
    }


    /**
     * Starts QQ authorization. The result arrives asynchronously in QqPlatformActionListener,
     * which calls the presenter.
     */
    public void loginWithQq() {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        // Nothing happens when ShareSDK has no QQ platform.
        if (qq == null) return;
        ShareSDK.setActivity(LoginFirstActivity.this);
        // Clears any stored authorization first, so showUser(null) always asks for a fresh
        // authorization and never reuses a cached account.
        qq.removeAccount(true);
        QqPlatformActionListener listener = new QqPlatformActionListener();
        qq.setPlatformActionListener(listener);
        // A null account asks for the authorized user's own profile, which is delivered to the
        // listener set just above.
        qq.showUser(null);
    }

    /**
     * Starts WeChat authorization the same way as loginWithQq. The result is handled by
     * WxPlatformActionListener.
     */
    public void loginWithWechat() {
        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
        if (weixin == null) return;
        ShareSDK.setActivity(LoginFirstActivity.this);
        weixin.removeAccount(true);
        WxPlatformActionListener listener = new WxPlatformActionListener();
        weixin.setPlatformActionListener(listener);
        weixin.showUser(null);
    }



}
