/*
 * Sends a tutoring service charge, given as name, price and minutes, to the server as a new entry
 * or as an edit of an existing one identified by id. Each public submit method delegates to a
 * private request method. That method checks connectivity, builds a subscriber and subscribes it
 * to the matching DataCenter call. Errors with a non-empty message are shown on the view, and
 * success on either path calls the same onChargeAdded callback. Each subscription's disposable is
 * handed to the inherited rxManager.
 */
package com.quaranex.android.jiajiao.user.mine.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.interfaces.AddChargeContract;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

public class AddChargePresenter extends AddChargeContract.AbstractPresenter {

    public AddChargePresenter(Activity context, AddChargeContract.View view) {
        super(context, view);
    }

    /**
     * Stops before any request when the network is down, so no subscriber is created and the view
     * only gets the network error text.
     */
    private void requestCharge(String name, String price, String minutes) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }
        // Both error callbacks behave alike: they skip a detached view and show the server message
        // only when it is non-empty, so an error with an empty message shows nothing.
        BaseSubscriber<ResBase> subscriber = new BaseSubscriber<ResBase>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(ResBase data) {
                if (view == null) {
                    return;
                }
                view.onChargeAdded();
            }
        };
        // price and minutes are passed on as the strings the caller gave; no parsing or range
        // check happens here.
        Disposable d = DataCenter.getInstance()
                .addService(name, price, minutes)
                .compose(RxUtils.<ResBase>applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(d);
    }

    /**
     * Mirrors requestCharge but targets the edit call with the given id; a successful edit also
     * reports through onChargeAdded, so the view gets the same callback for both actions.
     */
    private void requestEditCharge(int id, String name, String price, String minutes) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }
        BaseSubscriber<ResBase> subscriber = new BaseSubscriber<ResBase>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(ResBase data) {
                if (view == null) {
                    return;
                }
                view.onChargeAdded();
            }
        };
        Disposable d = DataCenter.getInstance()
                .editService(id, name, price, minutes)
                .compose(RxUtils.<ResBase>applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(d);
    }

    public void submitCharge(String name, String price, String minutes) {
        requestCharge(name, price, minutes);
    }

    public void submitChargeEdit(int id, String name, String price, String minutes) {
        requestEditCharge(id, name, price, minutes);
    }
}
