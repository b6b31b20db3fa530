package com.quaranex.android.jiajiao.user.main.presenter;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.main.db.UserBlackDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.mine.entity.FriendListEntity;

class MainPresenter$2 extends BaseSubscriber<FriendListEntity> {

    @Override
    protected void onRequestError(CommonException e) {

    }

    @Override
    protected void onUserError(CommonException e) {

    }

    @Override
    public void onSuccess(FriendListEntity s) {
        UserBlackDataBaseManagerAbstract.getInstance().saveBlackList(s.getData());
    }

    protected MainPresenter$2() {
        super(null, null);
    }
}
