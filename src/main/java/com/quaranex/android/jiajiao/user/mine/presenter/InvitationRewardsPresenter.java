/*
 * Runs two separate requests for the invitation screen: one asks the server to give a coupon, the
 * other fetches invite-friend data and passes it to the view's showRewardData. Each public request
 * method checks the network first and shows a no-network message instead of calling out when
 * offline. The error callbacks of both subscribers show the server's error text, but only when it
 * is non-empty.
 */
package com.quaranex.android.jiajiao.user.mine.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.InviteFriendEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.InvitationRewardsContract;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

public class InvitationRewardsPresenter extends InvitationRewardsContract.AbstractPresenter{


    public InvitationRewardsPresenter(Activity activity, InvitationRewardsContract.View view) {
        super(activity, view);
    }


    /**
     * The coupon reply is not used; onSuccess does nothing past the detached-view check.
     */
    private void loadCoupon() {

        BaseSubscriber<ResBase> subscriber = new BaseSubscriber<ResBase>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (view == null) return;
                // TextUtils.isEmpty is true for both null and "", so a failure without error text
                // shows nothing.
                if (!TextUtils.isEmpty(e.getErrorMessage())) {
                    view.showMsg(e.getErrorMessage());
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if (view == null) return;
                if (!TextUtils.isEmpty(e.getErrorMessage())) {
                    view.showMsg(e.getErrorMessage());
                }
            }

            @Override
            public void onSuccess(ResBase entity) {
                if (view == null) return;
            }
        };

        Disposable disposable = DataCenter.getInstance().giveCoupon()
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);

        rxManager.add(disposable);
    }


    /**
     * Error handling matches loadCoupon; only onSuccess differs, by forwarding the reply's data.
     */
    private void loadInviteFriends() {

        BaseSubscriber<InviteFriendEntity> subscriber = new BaseSubscriber<InviteFriendEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (view == null) return;
                if (!TextUtils.isEmpty(e.getErrorMessage())) {
                    view.showMsg(e.getErrorMessage());
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if (view == null) return;
                if (!TextUtils.isEmpty(e.getErrorMessage())) {
                    view.showMsg(e.getErrorMessage());
                }
            }

            @Override
            public void onSuccess(InviteFriendEntity entity) {
                if (view == null) return;

                // getData() is forwarded as is, with no null check in this method.
                view.showRewardData(entity.getData());
            }
        };

        Disposable disposable = DataCenter.getInstance().inviteFriend()
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);

        rxManager.add(disposable);
    }

    public void requestCoupon() {
        // When offline, the request is skipped and the user sees the no-network message; when
        // online, loadCoupon sends it.
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.net_empty_tip_2);
            return;
        }

        loadCoupon();
    }

    public void requestFriends() {
        // The same network guard as requestCoupon, in front of loadInviteFriends.
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.net_empty_tip_2);
            return;
        }

        loadInviteFriends();
    }
}
