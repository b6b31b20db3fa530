package com.quaranex.android.jiajiao.user.mine.presenter;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.mine.interfaces.UserInfoEditContract;
import com.quaranex.android.jiajiao.user.publics.entity.ApsLocationEntity;

/**
 * Subscriber for a location lookup that passes the result to the edit view through presenter.
 */
class UserInfoEditAbstractPresenter$9 extends BaseSubscriber<ApsLocationEntity> {
    UserInfoEditAbstractPresenter presenter;

    protected UserInfoEditAbstractPresenter$9() {
        // It is built with null context and view, so presenter must be assigned before any
        // callback runs.
        super(null, null);
    }

    @Override
    public void onSuccess(ApsLocationEntity apsLocationEntity) {
        if (presenter.view == null) {
            return;
        }
        ((UserInfoEditContract.View) presenter.view).showLocation(apsLocationEntity);
    }

    @Override
    protected void onRequestError(CommonException commonException) {
        // Both error paths pass null to showLocation, so the view must accept null as meaning no
        // location.
        if (presenter.view == null) {
            return;
        }
        ((UserInfoEditContract.View) presenter.view).showLocation(null);
    }

    @Override
    protected void onUserError(CommonException userException) {
        if (presenter.view == null) {
            return;
        }
        ((UserInfoEditContract.View) presenter.view).showLocation(null);
    }
}
