/*
 * Defines the conversation list screen's view callbacks and its presenter base. The view extends
 * IView with four callbacks: a loaded user, an updated user, a teacher's data bean, and a single
 * changed key with its value. The presenter base fixes BasePresenter to this View and passes the
 * activity and view to its constructor.
 */
package com.quaranex.android.jiajiao.user.conversation.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.main.entity.TeacherUserEntity;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

public interface ConversationListContract {
    interface View extends IView {

        void onUserLoaded(BaseUserEntity userEntity);

        void onTeacherLoaded(TeacherUserEntity.DataBean dataBean);

        void onUserInfoUpdated(String key, String value);

        void onUserUpdated(BaseUserEntity userEntity);
    }

    abstract class AbstractPresenter extends BasePresenter<View> {

        public AbstractPresenter(Activity activity, View view) {
            super(activity, view);
        }

    }
}
