/*
 * Sends two kinds of user submissions to the server. commitData forwards an id, content and type
 * to makeCallRequest, and editProfile sends a profile text through updateUserInfo. Both private
 * request methods build a BaseSubscriber with the same pattern. On error it shows the server's
 * message only if one is non-empty, and on success it shows a fixed string resource. The
 * Disposable from each subscription is added to rxManager.
 */
package com.quaranex.android.jiajiao.user.publics.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.interfaces.MakeCallBackContract;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

public class MakeCallBackPresenter extends MakeCallBackContract.AbstractPresenter {

    public MakeCallBackPresenter(Activity context, MakeCallBackContract.View view) {
        super(context, view);
    }

    /**
     * All three arguments pass straight through; unlike AgroaCallPresenter.fetchUserInfo, there is
     * no network check first.
     */
    public void commitData(String commitId, String commitContent, String commitType) {

        requestCommit(commitId,commitContent,commitType);
    }

    public void editProfile(String profile) {
        requestProfileEdit(profile);
    }

    private void requestProfileEdit(String profile) {
        // If an error carries an empty message, neither error callback shows anything, so the user
        // gets no feedback for that failure.
        BaseSubscriber subscriber = new BaseSubscriber<ResBase>(context, view) {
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
            public void onSuccess(ResBase result) {
                if (view == null) {
                    return;
                }
                view.showMsg(R.string.user_info_edit_success);
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .updateUserInfo("",profile)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    private void requestCommit(String commitId, String commitContent, String commitType) {
        // This has the same structure as the profile subscriber; only the success string resource
        // differs.
        BaseSubscriber subscriber = new BaseSubscriber<ResBase>(context, view) {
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
            public void onSuccess(ResBase result) {
                if (view == null) {
                    return;
                }
                view.showMsg(R.string.commit_success);
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .makeCallRequest(commitId, commitContent,commitType)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }
}
