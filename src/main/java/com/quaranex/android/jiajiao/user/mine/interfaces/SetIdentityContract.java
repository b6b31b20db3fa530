/*
 * Lets the view show a TeacherIdentityEntity.DataBean and learn that the identity was saved. The
 * abstract presenter, typed to this View, forwards the activity and view to BasePresenter.
 */
package com.quaranex.android.jiajiao.user.mine.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.mine.entity.TeacherIdentityEntity;
import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

public interface SetIdentityContract {
    interface View extends IView {
        void showIdentity(TeacherIdentityEntity.DataBean data);

        void onIdentitySaved();
    }

    abstract class AbstractPresenter extends BasePresenter<View> {

        public AbstractPresenter(Activity activity, View view) {
            super(activity, view);
        }

    }
}
