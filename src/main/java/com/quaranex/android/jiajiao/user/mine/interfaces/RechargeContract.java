/*
 * Lets the view show a message string or take a PayWXEntity through showWxPayParams. That is the
 * same entity type MyContractListContract.View.showWxPayOrder takes. The abstract presenter
 * forwards the activity and view to BasePresenter.
 */
package com.quaranex.android.jiajiao.user.mine.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.mine.entity.PayWXEntity;
import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

public interface RechargeContract {
    interface View extends IView {
        void showRechargeMessage(String message);

        void showWxPayParams(PayWXEntity wx_order);
    }

    abstract class AbstractPresenter extends BasePresenter<View> {

        public AbstractPresenter(Activity activity, View view) {
            super(activity, view);
        }

    }
}
