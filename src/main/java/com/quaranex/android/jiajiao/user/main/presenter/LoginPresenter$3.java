package com.quaranex.android.jiajiao.user.main.presenter;

import android.text.TextUtils;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.interfaces.LoginContract;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherEntity;

class LoginPresenter$3 extends BaseSubscriber<TeacherEntity> {
    LoginPresenter presenter;
    @Override
    protected void onRequestError(CommonException e) {
        LoginPresenter.clearUserSession(presenter);
        if (presenter.view == null) {
            return;
        }
        if (!TextUtils.isEmpty(e.getErrorMsg())) {
            ((LoginContract.View) presenter.view).showMsg(e.getErrorMsg());
        }
    }

    @Override
    protected void onUserError(CommonException e) {
        LoginPresenter.clearUserSession(presenter);
        if (presenter.view == null) {
            return;
        }
        if (!TextUtils.isEmpty(e.getErrorMsg())) {
            ((LoginContract.View) presenter.view).showMsg(e.getErrorMsg());
        }
    }

    @Override
    public void onSuccess(TeacherEntity s) {
        if (presenter.view == null) {
            return;
        }
        DataUserPreferences.getInstance().saveUser(s.getData());
        if (!TextUtils.isEmpty(s.getData().getPwd())) {
            DataUserPreferences.getInstance().savePassword(s.getData().getPwd());
        }

    }

    protected LoginPresenter$3() {
        super(null, null);
    }
}
