/*
 * Gives the view one onImageUploaded callback and an abstract presenter typed to that View, with
 * the constructor forwarding the activity and view to BasePresenter.
 */
package com.quaranex.android.jiajiao.user.mine.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

public interface AddVerifiedImgContract {
    interface View extends IView {
        void onImageUploaded();
    }

    abstract class AbstractPresenter extends BasePresenter<View> {

        public AbstractPresenter(Activity activity, View view) {
            super(activity, view);
        }

    }
}
