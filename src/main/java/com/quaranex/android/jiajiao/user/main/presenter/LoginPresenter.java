/*
 * Drives the login screen: phone-code login, login with saved third-party values, sending a verify
 * code and binding a phone. Each is a DataCenter request whose subscription is added to rxManager.
 * A successful login saves the user locally and then logs in to IM through TUIKit, and only IM
 * success posts the login events. A failed login, bind or IM step clears the saved user through
 * clearUserSession, which calls onLogoutDone; a failed code send only shows its message. Every use
 * of view is guarded by a null check.
 */
package com.quaranex.android.jiajiao.user.main.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.interfaces.LoginContract;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherEntity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.event.LoginStatusChangeEvent;
import com.quaranex.android.jiajiao.user.publics.event.LoginSuccessEvent;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.util.rx.RxUtils;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.Disposable;

public class LoginPresenter extends LoginContract.AbstractPresenter {

    /**
     * Full class name, used as the tag for LogUtils error lines.
     */
    private static final String LOG_TAG = LoginPresenter.class.getName();


    public LoginPresenter(Activity context, LoginContract.View view) {
        super(context, view);
    }

    /**
     * Clears all saved user preferences, then sets the password again right after the clear, and
     * calls onLogoutDone only when a view is attached; with no view the data is still cleared.
     */
    private void clearUserData() {
        DataUserPreferences.getInstance().clear();
        DataUserPreferences.getInstance().setPassword("");
        if (view != null) {
            view.onLogoutDone();
        }

    }


    /**
     * Sends phone and code to addPhone. Success calls onPhoneBound. Either error kind first clears
     * the saved session and then shows the server message if it is not empty. bindPhone shows the
     * loading state before calling this.
     */
    private void requestBindPhone(String phone, String code) {
        BaseSubscriber<ResBase> subscriber = new BaseSubscriber<ResBase>(context, view) {
            @Override
            protected void onUserError(CommonException e) {
                // The session is cleared before the view check, so a failed bind logs the user out
                // even when view is null.
                clearUserSession(LoginPresenter.this);
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(ResBase s) {
                if (view == null) {
                    return;
                }
                view.onPhoneBound();
            }

            @Override
            protected void onRequestError(CommonException e) {
                clearUserSession(LoginPresenter.this);
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }
        };
        Disposable disposable = DataCenter.getInstance().addPhone(phone, code)
                .compose(RxUtils.applySchedulers(true, view)).subscribeWith(subscriber);
        rxManager.add(disposable);

    }

    /**
     * Unlike the login and bind paths, errors here leave the saved user untouched and only show a
     * non-empty server message; success calls onCodeSent.
     */
    private void requestVerifyCode(String phone) {
        BaseSubscriber<ResBase> subscriber = new BaseSubscriber<ResBase>(context, view) {

            @Override
            protected void onRequestError(CommonException e) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(ResBase s) {
                if (view == null) {
                    return;
                }
                view.onCodeSent();
            }
        };
        Disposable disposable = DataCenter.getInstance().sendMobileCode(phone).compose(RxUtils.applySchedulers(true, view)).subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    /**
     * code may be null, as autoLogin passes it; both error kinds clear the session before the view
     * check.
     */
    private void requestCodeLogin(String phone, String code) {
        BaseSubscriber<TeacherEntity> subscriber = new BaseSubscriber<TeacherEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                clearUserSession(LoginPresenter.this);
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                clearUserSession(LoginPresenter.this);
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(TeacherEntity s) {
                if (view == null) {
                    return;
                }
                // Nothing is saved when view is null, since the check above returns first. The
                // phone goes to DataPreferences and the user to DataUserPreferences, and the
                // password is written only when the response has a non-empty pwd.
                DataPreferences.getInstance().setPhone(phone);
                DataUserPreferences.getInstance().saveUser(s.getData());
                if (!TextUtils.isEmpty(s.getData().getPwd())) {
                    DataUserPreferences.getInstance().setPassword(s.getData().getPwd());
                }
                // IM login comes last, so the login events follow only after both the server login
                // and the IM login succeed.
                loginIm(s.getData());
            }
        };
        Disposable disposable = DataCenter.getInstance().loginByPhone(phone, code).compose(RxUtils.applySchedulers(true, view)).subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    /**
     * Repeats a third-party login with saved values. On success the same openId, version, channel,
     * deviceId and type go to saveStoredUser along with the returned user.
     */
    private void requestStoredLogin(String openId, String version, String channel, String deviceId, int type) {
        BaseSubscriber<TeacherEntity> subscriber = new BaseSubscriber<TeacherEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException exception) {
                clearUserSession(LoginPresenter.this);
                if (view == null) {
                    return;
                }

                if (!TextUtils.isEmpty(exception.getErrorMsg())) {
                    view.showMsg(exception.getErrorMsg());
                }
            }

            @Override
            protected void onUserError(CommonException exception) {
                clearUserSession(LoginPresenter.this);
                if (view == null) {
                    return;
                }

                if (!TextUtils.isEmpty(exception.getErrorMsg())) {
                    view.showMsg(exception.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(TeacherEntity s) {
                if (view == null) {
                    return;
                }
                DataUserPreferences.getInstance().saveStoredUser(s.getData(), openId, version, channel, deviceId, type);
                loginIm(s.getData());
            }
        };
        Disposable disposable = DataCenter.getInstance().loginThirdParty(openId, version, channel, deviceId, type).compose(RxUtils.applySchedulers(true, view)).subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    /**
     * Needs a view and a network. Without a network it logs, shows login_error_network and returns
     * before the loading state is shown.
     */
    public void bindPhone(String phone, String code) {
        if (view == null) {
            return;
        }
        if (!NetUtils.isNetworkAvailable()) {
            LogUtils.logError(LOG_TAG, "没有网络");
            view.showMsg(R.string.login_error_network);
            return;
        }
        view.showLoading();
        requestBindPhone(phone, code);


    }

    /**
     * Calls the request directly, with no network check and no loading state; the subscriber
     * reports any failure.
     */
    public void sendVerifyCode(String phone) {
        requestVerifyCode(phone);
    }

    /**
     * Chooses the path from the saved login type. 0 gives a phone login with the saved phone and a
     * null code. Any other value gives a stored login that passes that type on, e.g. type 2 calls
     * loginWithStoredUser(..., 2).
     */
    public void autoLogin() {
        if (DataUserPreferences.getInstance().getLoginType() == 0) {
            loginByCode(DataPreferences.getInstance().getPhone(), null);
        } else {
            loginWithStoredUser(DataUserPreferences.getInstance().getOpenId(), DataUserPreferences.getInstance().getVersion(), DataUserPreferences.getInstance().getChannel(), DataUserPreferences.getInstance().getDeviceId(), DataUserPreferences.getInstance().getLoginType());
        }
    }

    /**
     * Same guards as bindPhone, but the loading state shows the login_ing text.
     */
    public void loginByCode(String phone, String code) {
        if (view == null) {
            return;
        }
        if (!NetUtils.isNetworkAvailable()) {
            LogUtils.logError(LOG_TAG, "没有网络");
            view.showMsg(R.string.login_error_network);
            return;
        }

        view.showLoading(context.getString(R.string.login_ing));
        requestCodeLogin(phone, code);

    }

    /**
     * Entry for the stored login; unlike loginByCode, it has no view or network check.
     */
    public void loginWithStoredUser(String openId, String version, String channel, String deviceId, int type) {
        requestStoredLogin(openId, version, channel, deviceId, type);
    }

    /**
     * Logs the saved user in to IM with the user sig the server returned (txtoken); the login
     * screens go on to the main screen on LoginSuccessEvent.
     */
    private void loginIm(BaseUserEntity user) {
        // The user's id and txtoken are the IM credentials.
        TUIKit.login(user.getUserid(), user.getTxtoken(), new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // LoginSuccessEvent is posted first, then LoginStatusChangeEvent, on each
                // successful IM login.
                EventBus.getDefault().post(new LoginSuccessEvent());
                EventBus.getDefault().post(new LoginStatusChangeEvent());
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtils.logError(LOG_TAG, module + " " + errCode + " " + errMsg);
                // An IM failure undoes the server login too: the saved user is cleared, and the IM
                // error message is shown instead of a server one.
                clearUserSession(LoginPresenter.this);
                if (view != null) {
                    view.showMsg(errMsg);
                }
            }
        });
    }

    /**
     * Static entry that the anonymous subscribers call with LoginPresenter.this to reach the
     * private clearUserData.
     */
    static void clearUserSession(LoginPresenter presenter) {
        presenter.clearUserData();
    }


}
