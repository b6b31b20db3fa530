/*
 * Contract for the login screen: an abstract presenter tied to this View, and View callbacks for
 * logout done, code sent and phone bound.
 */
package com.quaranex.android.jiajiao.user.main.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

public interface LoginContract {

    abstract class AbstractPresenter extends BasePresenter<View> {
        public AbstractPresenter(Activity context, View view) {
            super(context, view);
        }

    }

    interface View extends IView {
        void onLogoutDone();

        void onCodeSent();

        void onPhoneBound();

    }

}
