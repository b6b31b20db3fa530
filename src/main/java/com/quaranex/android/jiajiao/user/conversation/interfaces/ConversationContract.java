package com.quaranex.android.jiajiao.user.conversation.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.contract.entity.ConfirmContractEntity;
import com.quaranex.android.jiajiao.user.mine.entity.AliPayEntity;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.mine.entity.PayWXEntity;
import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

public interface ConversationContract {
    /**
     * Payment, contract confirmation and user-info results each arrive through their own callback.
     * The loading, error and pay-started methods let the presenter drive the screen state around
     * those requests.
     */
    interface View extends IView {
        void showLoading2();

        void hideLoading();

        void showError(String message);

        void onAliPayResult(AliPayEntity entity);

        void onWxPayResult(PayWXEntity entity);

        void onContractConfirmed(ConfirmContractEntity entity);

        void onPayStarted();

        void onUserInfoLoaded(BaseUserEntity friendEntity, boolean isBatch);
    }

    abstract class AbstractPresenter extends BasePresenter<View> {

        /**
         * Passes the activity and view straight to BasePresenter.
         */
        public AbstractPresenter(Activity activity, View view) {
            super(activity, view);
        }

    }
}
