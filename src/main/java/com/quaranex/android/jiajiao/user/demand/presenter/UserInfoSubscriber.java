/*
 * Handles a teacher profile response for the demand detail list presenter. On success it stores
 * the profile in the friend info database, then shows it. On either error it shows the server
 * message, or a fixed failure text when that message is empty, and then calls showUserInfo(null).
 */
package com.quaranex.android.jiajiao.user.demand.presenter;

import android.text.TextUtils;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.conversation.db.FriendInfoDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.demand.interfaces.DemandDetailListContract;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherEntity;

class UserInfoSubscriber extends BaseSubscriber<TeacherEntity> {
    /**
     * Must be set before a response arrives, since every callback reads presenter.view.
     */
    DemandDetailListAbstractPresenter presenter;

    /**
     * Passes null context and view to BaseSubscriber; results reach the screen through
     * presenter.view instead.
     */
    protected UserInfoSubscriber() {
        super(null, null);
    }

    @Override
    protected void onRequestError(CommonException exception) {
        if (presenter.view == null) return;

        if (!TextUtils.isEmpty(exception.getMsg())) {
            presenter.view.showMsg(exception.getMsg());
        } else {
            presenter.view.showMsg(R.string.get_user_info_fail_toast);
        }
        presenter.view.showUserInfo(null);
    }

    @Override
    protected void onUserError(CommonException exception) {

        if (presenter.view == null) return;

        if (!TextUtils.isEmpty(exception.getMsg())) {
            presenter.view.showMsg(exception.getMsg());
        } else {
            presenter.view.showMsg(R.string.get_user_info_fail_toast);
        }
        presenter.view.showUserInfo(null);
    }

    @Override
    public void onSuccess(TeacherEntity entity) {
        // Saved before the view check, so the profile is stored even if the screen has gone.
        FriendInfoDataBaseManagerAbstract.getInstance().saveOrUpdate(entity.getData());
        if (presenter.view == null) return;

        presenter.view.showUserInfo(entity.getData());
    }
}
