/*
 * Supplies the conversation list with user data. It loads the signed-in account's own profile,
 * refreshes one friend's brief info, and sends user-setting changes. refreshConversationList first
 * checks connectivity and login, then picks the teacher or parent profile request from the stored
 * user type. Profile and friend loads ignore every error; on success they write the data to a
 * local database before calling the view. updateUserInfo instead shows server messages and calls
 * back with the key and value it sent. All requests go through DataCenter and
 * RxUtils.applySchedulers, and each Disposable is added to rxManager.
 */
package com.quaranex.android.jiajiao.user.conversation.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.conversation.db.FriendInfoDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.conversation.interfaces.ConversationListContract;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.db.UserDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.main.entity.TeacherUserEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherEntity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

public class ConversationListPresenter extends ConversationListContract.AbstractPresenter {
    public ConversationListPresenter(Activity currentAct, ConversationListContract.View view) {
        super(currentAct, view);
    }

    /**
     * There is no connectivity check on this path. An offline failure is dropped by the empty
     * error callbacks in loadFriendInfo.
     */
    public void refreshFriendInfo(String userId) {
        loadFriendInfo(userId);
    }

    public void refreshConversationList(boolean showLoadingDialog) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.net_empty_tip_1);
            return;
        }

        // 用户未登录
        if (!DataUserPreferences.getInstance().isLoggedIn(null)) {
            // Being logged out ends the refresh silently. Because the network check comes first,
            // an offline logged-out user still sees the offline tip.
            return;
        }

        // 用户角色
        int role = DataPreferences.getInstance().getUserType();
        // A role of 1 selects the teacher profile request, and any other value, for example 0 or
        // 2, selects the parent one. In both cases showLoadingDialog becomes the boolean passed to
        // applySchedulers.
        if (1 == role) {
            loadTeacherProfile(showLoadingDialog);
        } else {
            loadParentProfile(showLoadingDialog);
        }

    }

    /**
     * Sends without a connectivity check, so an offline attempt is reported only through whatever
     * message the error callbacks receive.
     */
    public void updateUserInfo(String key, String value) {
        requestUpdateUserInfo(key, value);
    }

    /**
     * The success callback passes key and value to view.onUserInfoUpdated so the list can show the
     * new setting.
     */
    private void requestUpdateUserInfo(String key, String value) {
        BaseSubscriber<ResBase> subscriber = new BaseSubscriber<ResBase>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (view == null) {
                    return;
                }
                // There is no fallback text here, so a failure with an empty message shows
                // nothing.
                if (!TextUtils.isEmpty(e.getMsg())) {
                    view.showMsg(e.getMsg());
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getMsg())) {
                    view.showMsg(e.getMsg());
                }
            }

            @Override
            public void onSuccess(ResBase resBase) {
                if (view == null) {
                    return;
                }
                view.onUserInfoUpdated(key, value);
            }
        };
        Disposable disposable = DataCenter.getInstance().updateUserInfo(key, value)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    private void loadFriendInfo(String id) {
        BaseSubscriber<TeacherEntity> subscriber = new BaseSubscriber<TeacherEntity>(context, view) {
            // Both error callbacks are empty, so a failed friend refresh leaves the list unchanged
            // and shows nothing.
            @Override
            protected void onRequestError(CommonException e) {
            }

            @Override
            protected void onUserError(CommonException e) {
            }

            @Override
            public void onSuccess(TeacherEntity entity) {
                // 保存用户信息到数据库
                FriendInfoDataBaseManagerAbstract.getInstance().saveOrUpdate(entity.getData());
                view.onUserUpdated(entity.getData());
            }
        };
        Disposable disposable = DataCenter.getInstance().getUserBrief(id)
                .compose(RxUtils.applySchedulers(false, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    private void loadParentProfile(boolean refresh) {
        // The request is skipped whenever AppUtil's fast-click check returns true for this fixed
        // key. Only the parent path has this guard; loadTeacherProfile does not.
        if(AppUtil.getInstance().isFastClickByKey("https://api.985jiajiao.com/interface/v1/getParentProfile")){
            return;
        }
        BaseSubscriber<TeacherEntity> subscriber = new BaseSubscriber<TeacherEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
            }

            @Override
            protected void onUserError(CommonException e) {
            }

            @Override
            public void onSuccess(TeacherEntity entity) {
                // A null entity or missing data ends here, before caching, so neither the database
                // nor the view ever receives an empty profile.
                if (entity == null || entity.getData() == null) {
                    return;
                }

                // 缓存到数据库
                UserDataBaseManagerAbstract.getInstance().saveUser(entity.getData());

                // This check comes after saveUser, so the profile is cached even when the view is
                // gone.
                if (view == null) {
                    return;
                }

                view.onUserLoaded(entity.getData());
            }
        };
        Disposable disposable = DataCenter.getInstance().getParentProfile()
                .compose(RxUtils.applySchedulers(refresh, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    private void loadTeacherProfile(boolean refresh) {
        BaseSubscriber<TeacherUserEntity> subscriber = new BaseSubscriber<TeacherUserEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
            }

            @Override
            protected void onUserError(CommonException e) {
            }

            @Override
            public void onSuccess(TeacherUserEntity entity) {
                if (entity == null || entity.getData() == null) {
                    return;
                }

                // 缓存到数据库
                if (entity.getData().getInfo() != null) {
                    UserDataBaseManagerAbstract.getInstance().saveUser(entity.getData().getInfo());
                }

                if (view == null) {
                    return;
                }

                // Receives the whole data object, including when info was null and nothing was
                // cached.
                view.onTeacherLoaded(entity.getData());
            }
        };
        Disposable disposable = DataCenter.getInstance().getTeacherInfo()
                .compose(RxUtils.applySchedulers(refresh, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }
}
