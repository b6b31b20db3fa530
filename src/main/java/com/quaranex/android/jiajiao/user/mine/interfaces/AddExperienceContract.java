/*
 * Gives the view a single onExperienceAdded callback and binds an abstract presenter to it, with
 * the constructor passing the activity and view up to BasePresenter.
 */
package com.quaranex.android.jiajiao.user.mine.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

public interface AddExperienceContract {
    interface View extends IView {
        void onExperienceAdded();
    }

    abstract class AbstractPresenter extends BasePresenter<View> {

        public AbstractPresenter(Activity activity, View view) {
            super(activity, view);
        }

    }
}
