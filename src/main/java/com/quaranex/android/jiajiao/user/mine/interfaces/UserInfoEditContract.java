/*
 * The view can be shown a nickName and head, a location, a BaseUserEntity or a
 * TeacherUserEntity.DataBean, and it is told of logout and account deletion. The abstract
 * presenter is typed to this View and forwards the activity and view to BasePresenter.
 */
package com.quaranex.android.jiajiao.user.mine.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.main.entity.TeacherUserEntity;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;
import com.quaranex.android.jiajiao.user.publics.entity.ApsLocationEntity;

public interface UserInfoEditContract {
    interface View extends IView {
        /**
         * Has the same signature as MineContract.View.showUserInfo, so one implementation could
         * serve both contracts.
         */
        void showUserInfo(String nickName, String head);

        void showLocation(ApsLocationEntity location);

        void showBaseUser(BaseUserEntity baseUser);

        void showTeacherUser(TeacherUserEntity.DataBean teacherUser);

        void onLoggedOut();

        /**
         * Called when the account deletion request ends, whatever its result, with no error detail.
         */
        void onAccountDeleted();
    }

    abstract class AbstractPresenter extends BasePresenter<View> {

        public AbstractPresenter(Activity activity, View view) {
            super(activity, view);
        }

    }
}
