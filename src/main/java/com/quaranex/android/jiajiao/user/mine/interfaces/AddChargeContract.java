/*
 * Declares one callback, onChargeAdded, for the view, and an abstract presenter typed to that View
 * whose constructor passes the activity and view to BasePresenter.
 */
package com.quaranex.android.jiajiao.user.mine.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

public interface AddChargeContract {
    interface View extends IView {
        void onChargeAdded();
    }

    abstract class AbstractPresenter extends BasePresenter<View> {

        public AbstractPresenter(Activity activity, View view) {
            super(activity, view);
        }

    }
}
