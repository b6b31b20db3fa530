/*
 * Pairs an empty View contract with an abstract presenter base. Its constructor takes an Activity
 * and hands it, with the view, to BasePresenter.
 */
package com.quaranex.android.jiajiao.user.publics.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

public interface MakeCallBackContract {
    interface View extends IView {
    }

    abstract class AbstractPresenter extends BasePresenter<View> {
        public AbstractPresenter(Activity activity, View view) {
            super(activity, view);
        }
    }
}
