/*
 * Loads the teacher's subject list and submits a chosen subjects string to the server, reporting
 * both results through the SetSubjectContract view. Each request first checks the network, then
 * builds a BaseSubscriber whose callbacks return early when the view is null. It subscribes
 * through RxUtils.applySchedulers(true, view) and registers the resulting Disposable with the
 * inherited rxManager. onLoadFirstData overrides a hook of the abstract presenter and fetches the
 * list, while setSubjects is the public entry point for saving.
 */
package com.quaranex.android.jiajiao.user.mine.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherSubjectListEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.SetSubjectContract;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

public class SetSubjectPresenter extends SetSubjectContract.AbstractPresenter {
    public SetSubjectPresenter(Activity context, SetSubjectContract.View view) {
        super(context, view);
    }

    /**
     * Public entry that only forwards to submitSubjects; the subjects string goes to
     * DataCenter.addSubject unchanged, with no parsing or validation here.
     */
    public void setSubjects(String subjects) {
        submitSubjects(subjects);
    }

    private void submitSubjects(String subjects) {
        // The offline check comes before any request is built, so when the network is down no
        // subscriber is created and nothing is added to rxManager.
        if (!NetUtils.isNetworkAvailable()) {
            // Offline is reported with a fixed string resource rather than a server message, and
            // the method stops here.
            view.showMsg(R.string.login_error_network);
            return;
        }

        BaseSubscriber<ResBase> observer = new BaseSubscriber<ResBase>(context, view) {
            @Override
            public void onSuccess(ResBase res) {
                if (view == null) {
                    return;
                }
                // On success the view only gets a signal; the subjects it passed in are not echoed
                // back, so the view must already hold them.
                view.onSubjectsSaved();
            }

            @Override
            protected void onRequestError(CommonException commonException) {
                if (view == null) {
                    return;
                }
                // Either error path shows a message only when the server supplied a non-empty one,
                // so an empty message fails without any notice.
                if (!TextUtils.isEmpty(commonException.getMsg())) {
                    view.showMsg(commonException.getMsg());
                }
            }

            @Override
            protected void onUserError(CommonException userException) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(userException.getMsg())) {
                    view.showMsg(userException.getMsg());
                }
            }
        };

        // The subscription is kept in rxManager instead of being discarded.
        Disposable disposable = DataCenter.getInstance()
                .addSubject(subjects)
                .compose(RxUtils.applySchedulers(true, (SetSubjectContract.View) view))
                .subscribeWith(observer);
        rxManager.add(disposable);
    }

    @Override
    protected void onLoadFirstData() {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }

        BaseSubscriber<TeacherSubjectListEntity> observer = new BaseSubscriber<TeacherSubjectListEntity>(context, view) {
            @Override
            public void onSuccess(TeacherSubjectListEntity teacherSubjectListEntity) {
                if (view == null) {
                    return;
                }
                view.showSubjects(teacherSubjectListEntity.getData());
            }

            @Override
            protected void onRequestError(CommonException commonException) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(commonException.getMsg())) {
                    view.showMsg(commonException.getMsg());
                }
            }

            @Override
            protected void onUserError(CommonException userException) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(userException.getMsg())) {
                    view.showMsg(userException.getMsg());
                }
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .getSubjects()
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(observer);
        rxManager.add(disposable);

    }
}
