/*
 * Pairs an empty View with an abstract presenter typed to it; the constructor only forwards the
 * activity and view to BasePresenter.
 */
package com.quaranex.android.jiajiao.user.mine.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

public interface AddScoreContract {
    interface View extends IView {
    }

    abstract class AbstractPresenter extends BasePresenter<View> {

        public AbstractPresenter(Activity activity, View view) {
            super(activity, view);
        }

    }
}
