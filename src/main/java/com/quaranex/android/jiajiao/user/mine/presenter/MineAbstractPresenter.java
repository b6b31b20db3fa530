/*
 * Presenter for the "mine" screen, which runs teacher-side requests and feeds their results to the
 * view. Each public entry point checks that the network is available, showing a tip if it is not,
 * and returns silently when the user is not logged in. It then calls a private method that builds
 * a BaseSubscriber, subscribes it to a DataCenter observable composed with
 * RxUtils.applySchedulers, and registers the Disposable with the inherited rxManager. Success
 * results go to view callbacks, and non-empty server error messages go to view.showMsg. The
 * context, view and rxManager fields come from MineContract.AbstractPresenter.
 */
package com.quaranex.android.jiajiao.user.mine.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.db.UserDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.main.entity.TeacherUserEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TimetableListEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.MineContract;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class MineAbstractPresenter extends MineContract.AbstractPresenter {


    /**
     * 构造器
     */
    public MineAbstractPresenter(Activity context, MineContract.View view) {
        super(context, view);
    }

    public void addApplyPlatform() {
        // The network check comes first, so an offline user always sees the tip. The login check
        // that follows returns without any message, so a logged-out call does nothing visible.
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.net_empty_tip_1);
            return;
        }
        // Nothing is sent unless the login check passes; the four other public methods repeat this
        // same pair of guards.
        if (!DataUserPreferences.getInstance().isLoggedIn(null)) {
            return;
        }
        requestAddApplyPlatform();
    }

    public void applyPlatform() {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.net_empty_tip_1);
            return;
        }
        if (!DataUserPreferences.getInstance().isLoggedIn(null)) {
            return;
        }
        requestApplyPlatform();
    }

    public void refreshAll(boolean hideLoading) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.net_empty_tip_1);
            return;
        }
        if (!DataUserPreferences.getInstance().isLoggedIn(null)) {
            return;
        }
        // The two requests are subscribed one after the other, but nothing here orders their
        // callbacks, so the view must accept teacher info and timetable in either order. Only the
        // teacher-info request honours hideLoading; the timetable request always passes true.
        loadTeacherInfo(hideLoading);
        loadTimetable();
    }

    public void submitSetting(String key, String value) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.net_empty_tip_1);
            return;
        }
        if (!DataUserPreferences.getInstance().isLoggedIn(null)) {
            return;
        }
        submitSettingPair(key, value);
    }

    public void submitTimetable(List<TimetableListEntity.DataBean> availableList, String remark) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.net_empty_tip_1);
            return;
        }
        if (!DataUserPreferences.getInstance().isLoggedIn(null)) {
            return;
        }
        uploadTimetable(availableList, remark);
    }

    /**
     * load user status data
     */
    private void requestApplyPlatform() {
        // Despite the Javadoc, this sends the apply request. A success only triggers
        // view.onPlatformApplied, and the response body is ignored.
        BaseSubscriber<ResBase> subscriber = new BaseSubscriber<ResBase>(context, view) {

            @Override
            protected void onRequestError(CommonException error) {
                // Every callback guards against a null view before touching it, because the
                // response can arrive after the view reference is gone.
                if (view == null) {
                    return;
                }
                // Errors with an empty message are dropped without any feedback to the user.
                if (!TextUtils.isEmpty(error.getErrorMsg())) {
                    view.showMsg(error.getErrorMsg());
                }
            }

            @Override
            protected void onUserError(CommonException error) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(error.getErrorMsg())) {
                    view.showMsg(error.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(ResBase entity) {
                if (view == null) {
                    return;
                }
                view.onPlatformApplied();
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .applyPlatform()
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        // Adding the disposable to the shared rxManager ties this request's lifetime to the
        // presenter's other subscriptions.
        rxManager.add(disposable);
    }

    /**
     * load user info data
     */
    private void requestAddApplyPlatform() {
        // This follows the same pattern as requestApplyPlatform, but calls
        // DataCenter.addApplyPlatform. On success it reports view.onEmptyData rather than
        // onPlatformApplied.
        BaseSubscriber<ResBase> subscriber = new BaseSubscriber<ResBase>(context, view) {

            @Override
            protected void onRequestError(CommonException error) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(error.getErrorMsg())) {
                    view.showMsg(error.getErrorMsg());
                }
            }

            @Override
            protected void onUserError(CommonException error) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(error.getErrorMsg())) {
                    view.showMsg(error.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(ResBase entity) {
                if (view == null) {
                    return;
                }
                view.onEmptyData();
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .addApplyPlatform()
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    private void submitSettingPair(String key, String value) {
        BaseSubscriber<ResBase> subscriber = new BaseSubscriber<ResBase>(context, view) {

            @Override
            protected void onRequestError(CommonException error) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(error.getErrorMsg())) {
                    view.showMsg(error.getErrorMsg());
                }
            }

            @Override
            protected void onUserError(CommonException error) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(error.getErrorMsg())) {
                    view.showMsg(error.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(ResBase entity) {
                if (view == null) {
                    return;
                }
                // On success the view receives the same key and value that were submitted, not a
                // server copy, so the view must treat them as the new saved setting.
                view.showUserInfo(key, value);
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .updateUserInfo(key, value)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    /**
     * load user's timetable
     */
    private void loadTimetable() {
        BaseSubscriber<TimetableListEntity> subscriber = new BaseSubscriber<TimetableListEntity>(context, view) {

            @Override
            protected void onRequestError(CommonException error) {
                if (view == null) {
                    return;
                }
                // The timetable is cleared with null before the message is shown, so a failed load
                // leaves the view in its empty state instead of keeping stale hours.
                view.showTimetableDetail(null);
                if (!TextUtils.isEmpty(error.getErrorMsg())) {
                    view.showMsg(error.getErrorMsg());
                }
            }

            @Override
            protected void onUserError(CommonException error) {
                if (view == null) {
                    return;
                }
                view.showTimetableDetail(null);
                if (!TextUtils.isEmpty(error.getErrorMsg())) {
                    view.showMsg(error.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(TimetableListEntity entity) {
                if (view == null) {
                    return;
                }
                view.showTimetableDetail(entity);
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .getAvailableHours()
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    /**
     * 加载老师信息
     */
    private void loadTeacherInfo(boolean hideLoading) {
        // Both error callbacks are empty, so a failed teacher-info load shows no message and
        // leaves the view as it was.
        BaseSubscriber<TeacherUserEntity> subscriber = new BaseSubscriber<TeacherUserEntity>(context, view) {

            @Override
            protected void onRequestError(CommonException error) {
                // errors are ignored here
            }

            @Override
            protected void onUserError(CommonException error) {
                // errors are ignored here
            }

            @Override
            public void onSuccess(TeacherUserEntity entity) {
                // A null entity or null data ends the callback without any view update or cache
                // write.
                if (entity == null || entity.getData() == null) {
                    return;
                }

                // The user info is saved before the view null check, so the local user record is
                // refreshed even when there is no view to display it.
                if (entity.getData().getInfo() != null) {
                    UserDataBaseManagerAbstract.getInstance().saveUser(entity.getData().getInfo());
                }

                if (view == null) {
                    return;
                }
                view.showTeacherInfo(entity.getData());
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .getTeacherInfo()
                .compose(RxUtils.applySchedulers(hideLoading, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    private void uploadTimetable(List<TimetableListEntity.DataBean> availableList, String remark) {
        BaseSubscriber<ResBase> subscriber = new BaseSubscriber<ResBase>(context, view) {

            @Override
            protected void onRequestError(CommonException error) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(error.getErrorMsg())) {
                    view.showMsg(error.getErrorMsg());
                }
            }

            @Override
            protected void onUserError(CommonException error) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(error.getErrorMsg())) {
                    view.showMsg(error.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(ResBase entity) {
                if (view == null) {
                    return;
                }
                // Success echoes the locally submitted availableList back to the view; the remark
                // is not passed on.
                view.showTimetable(availableList);
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .updateAvailableHours(availableList, remark)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }
}
