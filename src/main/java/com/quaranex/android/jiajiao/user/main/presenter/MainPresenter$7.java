package com.quaranex.android.jiajiao.user.main.presenter;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.exception.CommonException;

class MainPresenter$7 extends BaseSubscriber<ResBase> {


    @Override
    protected void onRequestError(CommonException e) {

    }

    @Override
    protected void onUserError(CommonException e) {


    }

    @Override
    public void onSuccess(ResBase s) {

    }

    protected MainPresenter$7() {
        super(null, null);
    }
}
