/*
 * Saves one tutoring experience record for a teacher by sending it to the server and telling the
 * view when that succeeds. saveExperience delegates to a private method. That method checks
 * connectivity, subscribes a result handler to DataCenter's addTutoringExperience call and
 * registers the disposable with the inherited rxManager.
 */
package com.quaranex.android.jiajiao.user.mine.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherTutoringExperience;
import com.quaranex.android.jiajiao.user.mine.interfaces.AddExperienceContract;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

public class AddExperiencePresenter extends AddExperienceContract.AbstractPresenter {
    public AddExperiencePresenter(Activity context, AddExperienceContract.View view) {
        super(context, view);
    }

    /**
     * Returns right away with a network error when offline, so nothing is sent and
     * onExperienceAdded is not called.
     */
    private void requestSaveExperience(TeacherTutoringExperience data) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }
        // Both error paths show the server message only when it is non-empty, and do nothing once
        // the view is gone.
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
                // Reached only on success; the response body is not inspected.
                view.onExperienceAdded();
            }
        };
        // The entity is sent as given; no field is validated here.
        Disposable d = DataCenter.getInstance()
                .addTutoringExperience(data)
                .compose(RxUtils.<ResBase>applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(d);
    }

    public void saveExperience(TeacherTutoringExperience data) {
        requestSaveExperience(data);
    }
}
