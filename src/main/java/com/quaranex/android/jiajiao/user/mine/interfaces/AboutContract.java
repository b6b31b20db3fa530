/*
 * Pairs an empty View, which extends IView, with an abstract presenter whose BasePresenter type
 * argument is that View; the constructor hands the activity and view to BasePresenter.
 */
package com.quaranex.android.jiajiao.user.mine.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

public interface AboutContract {
    interface View extends IView {
    }

    abstract class AbstractPresenter extends BasePresenter<View> {

        public AbstractPresenter(Activity activity, View view) {
            super(activity, view);
        }

    }
}
