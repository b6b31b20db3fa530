/*
 * Saves the chosen user type on the server and, on success, asks the view to show that same type.
 * updateUserType returns at once when no view is attached, and otherwise starts one request whose
 * Disposable goes into rxManager. Unlike the subject presenter, it makes no network check before
 * sending.
 */
package com.quaranex.android.jiajiao.user.mine.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.mine.interfaces.SetUserTypeContract;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

public class SetUserTypePresenter extends SetUserTypeContract.AbstractPresenter {
  public SetUserTypePresenter(Activity context, SetUserTypeContract.View view) {
    super(context, view);
  }

  /**
   * The null-view check comes before the request is built, so nothing is sent when no view is
   * attached.
   */
  public void updateUserType(final int userType) {
    if (view == null) {
      return;
    }
    saveUserType(userType);
  }

  private void saveUserType(final int userType) {
    BaseSubscriber<ResBase> observer = new BaseSubscriber<ResBase>(context, view) {
      @Override
      public void onSuccess(ResBase res) {
        if (view == null) {
          return;
        }
        // The displayed type is the int captured from the call, not a value read from the ResBase
        // response.
        view.showUserType(userType);
      }

      @Override
      protected void onRequestError(CommonException commonException) {
        if (view == null) {
          return;
        }
        // Server errors reach the user only when they carry a non-empty message; otherwise the
        // failure is silent.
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
            .setUserType(userType)
            .compose(RxUtils.applySchedulers(true, view))
            .subscribeWith(observer);
    rxManager.add(disposable);
  }
}
