/*
 * Pairs the home screen's view and presenter: the view receives the loaded HomeEntity, and the
 * abstract presenter binds to such a view through BasePresenter.
 */
package com.quaranex.android.jiajiao.user.home.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.home.entity.HomeEntity;
import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

public interface HomeContract {
    interface View extends IView {
        /**
         * A null entity only ends the refresh and keeps what is shown.
         */
        void showHomeData(HomeEntity homeEntity);
    }

    abstract class AbstractPresenter extends BasePresenter<View> {

        /**
         * Passes the activity and view straight to BasePresenter.
         */
        public AbstractPresenter(Activity activity, View view) {
            super(activity, view);
        }

    }
}
