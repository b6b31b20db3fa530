/*
 * A BaseSubscriber for ResBase responses whose success, request-error and user-error callbacks all
 * do nothing, so any result delivered to it is dropped; both constructor arguments are null.
 */
package com.quaranex.android.jiajiao.user.publics.presenter;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.exception.CommonException;

class AgroaCallPresenter$1 extends BaseSubscriber<ResBase> {
    @Override
    protected void onRequestError(CommonException e) {

    }

    @Override
    public void onSuccess(ResBase result) {

    }

    @Override
    protected void onUserError(CommonException e) {

    }

    protected AgroaCallPresenter$1() {
        super(null, null);
    }
}
