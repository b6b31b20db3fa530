/*
 * Sends a class evaluation (score and comment) or a class feedback text to the server through
 * DataCenter, then reports the outcome to the view. Each public submit method hands off to a
 * private sender. The sender checks the network, then builds a BaseSubscriber whose two error
 * hooks show the server message and whose success hook passes the submitted values back to the
 * view. The request is composed with RxUtils.applySchedulers(true, view), and the resulting
 * Disposable is registered with the inherited rxManager.
 */
package com.quaranex.android.jiajiao.user.contract.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.contract.interfaces.EvaluateContract;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

/**
 * 评价/反馈
 */
public class EvaluatePresenter extends EvaluateContract.AbstractPresenter {
    public EvaluatePresenter(Activity activity, EvaluateContract.View view) {
        super(activity, view);
    }

    private void sendEvaluation(int classId, int score, String comment) {
        // With no network, no request or subscriber is created. The view only gets the network
        // error string, and neither result callback fires.
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }

        BaseSubscriber subscriber = new BaseSubscriber<ResBase>(context, view) {
            @Override
            protected void onRequestError(CommonException exception) {
                // Every callback returns early when view is null. An error whose message is null
                // or empty shows nothing at all.
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(exception.getMsg())) {
                    view.showMsg(exception.getMsg());
                }
            }

            @Override
            protected void onUserError(CommonException exception) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(exception.getMsg())) {
                    view.showMsg(exception.getMsg());
                }
            }

            @Override
            public void onSuccess(ResBase result) {
                if (view == null) {
                    return;
                }
                // The view gets back the score and comment that were sent. The ResBase result is
                // not read.
                view.onEvaluateResult(score, comment);
            }
        };

        Disposable disposable = DataCenter.getInstance().evaluateClass(classId, score, comment)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);

        // Adding the Disposable to rxManager hands it to the presenter's shared manager. Without
        // this, the subscription is not tracked there.
        rxManager.add(disposable);
    }

    private void sendFeedback(int classId, String feed) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }

        BaseSubscriber subscriber = new BaseSubscriber<ResBase>(context, view) {
            @Override
            protected void onRequestError(CommonException exception) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(exception.getMsg())) {
                    view.showMsg(exception.getMsg());
                }
            }

            @Override
            protected void onUserError(CommonException exception) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(exception.getMsg())) {
                    view.showMsg(exception.getMsg());
                }
            }

            @Override
            public void onSuccess(ResBase result) {
                if (view == null) {
                    return;
                }
                // Only the submitted text goes back to the view. The server result is ignored on
                // success.
                view.onFeedbackSubmitted(feed);
            }
        };

        Disposable disposable = DataCenter.getInstance().submitClassFeedback(classId, feed)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);

        rxManager.add(disposable);
    }

    public void submitEvaluation(int classId, int score, String comment) {
        sendEvaluation(classId, score, comment);
    }

    public void submitFeedback(int classId, String feed) {
        sendFeedback(classId, feed);
    }
}
