/*
 * Drives the child form: saving or deleting a child record, loading the option lists from the same
 * call the teacher filter uses, and turning an address name into a location. Each public method
 * delegates to a private request method that builds a subscriber over a DataCenter call and
 * registers the disposable with the inherited rxManager. Save and delete report errors as messages
 * and success through onChildSaved or onChildDeleted. Filter loading stays silent on failure,
 * while location lookup reports failure by passing null to showLocation.
 */
package com.quaranex.android.jiajiao.user.mine.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.ChildEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.AddChildContract;
import com.quaranex.android.jiajiao.user.publics.entity.ApsLocationEntity;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.jiajiao.user.teacher.entity.TeacherFilterEntity;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

public class AddChildPresenter extends AddChildContract.AbstractPresenter {

    public AddChildPresenter(Activity context, AddChildContract.View view) {
        super(context, view);
    }

    /**
     * Sends the whole ChildEntity.DataBean to addChild; this method makes no distinction between
     * new and existing children and sends the bean as it is.
     */
    private void requestSaveChild(ChildEntity.DataBean data) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }
        // Error messages reach the user only when non-empty; when the view is gone the result is
        // dropped.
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
                view.onChildSaved();
            }
        };
        Disposable d = DataCenter.getInstance()
                .addChild(data)
                .compose(RxUtils.<ResBase>applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(d);
    }

    /**
     * Deletes by the string id given, with the same connectivity check and error handling as
     * saving, ending in onChildDeleted.
     */
    private void requestDeleteChild(String id) {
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
                view.onChildDeleted();
            }
        };
        Disposable d = DataCenter.getInstance()
                .deleteChild(id)
                .compose(RxUtils.<ResBase>applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(d);
    }

    private void requestFilterData() {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }
        // Both error callbacks are empty, so a failed options request shows no message and
        // showFilterOptions is never called.
        BaseSubscriber<TeacherFilterEntity> subscriber = new BaseSubscriber<TeacherFilterEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {

            }

            @Override
            protected void onUserError(CommonException e) {

            }

            @Override
            public void onSuccess(TeacherFilterEntity data) {
                if (view == null) {
                    return;
                }
                // Passes only the inner data of the response, not the wrapper entity.
                view.showFilterOptions(data.getData());
            }
        };
        Disposable d = DataCenter.getInstance()
                .getItems()
                .compose(RxUtils.<TeacherFilterEntity>applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(d);
    }

    /**
     * Has no connectivity check of its own; loadLocation does that before calling here.
     */
    private void requestLocation(String name) {
        // Failures are not shown as messages; they call showLocation(null), so the view must
        // accept null as the no-location case.
        BaseSubscriber<ApsLocationEntity> subscriber = new BaseSubscriber<ApsLocationEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (view == null) {
                    return;
                }
                view.showLocation(null);
            }

            @Override
            protected void onUserError(CommonException e) {
                if (view == null) {
                    return;
                }
                view.showLocation(null);
            }

            @Override
            public void onSuccess(ApsLocationEntity appMapEntity) {
                if (view == null) {
                    return;
                }
                view.showLocation(appMapEntity);
            }
        };
        // geocodeAddress receives the name exactly as passed, with no trimming or empty check.
        Disposable d = DataCenter.getInstance()
                .geocodeAddress(name)
                .compose(RxUtils.<ApsLocationEntity>applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(d);
    }

    /**
     * Public entry points delegate one to one to the private request methods.
     */
    public void saveChild(ChildEntity.DataBean data) {
        requestSaveChild(data);
    }

    public void deleteChild(String id) {
        requestDeleteChild(id);
    }

    public void loadFilterData() {
        requestFilterData();
    }

    /**
     * Unlike the other actions, the offline case here shows net_empty_tip_1 instead of
     * login_error_network, and the check sits in the public method rather than the request method.
     */
    public void loadLocation(String name) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.net_empty_tip_1);
            return;
        }
        requestLocation(name);
    }
}
