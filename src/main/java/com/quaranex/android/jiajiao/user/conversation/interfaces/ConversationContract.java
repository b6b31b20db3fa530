/*
 * Defines the conversation screen's view callbacks and the presenter base bound to that view. A
 * presenter subclass takes the activity and view in its constructor and passes both to
 * BasePresenter. The View methods are the only channel declared here for results, one method per
 * kind of outcome.
 */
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
     * Payment, contract confirmation, user-info, black-list, remark and reminder results each
     * arrive through their own callback.
     */
    interface View extends IView {
        void onUserUnblocked();

        void onUserBlocked();

        void onRemarkChanged(String remark);

        void onAliPayResult(AliPayEntity entity);

        void onWxPayResult(PayWXEntity entity);

        void onContractConfirmed(ConfirmContractEntity entity);

        void onTeacherReminded();

        /**
         * The loaded entity arrives together with the showDetail flag in a single call.
         */
        void onUserInfoLoaded(BaseUserEntity friendEntity, boolean showDetail);
    }

    abstract class AbstractPresenter extends BasePresenter<View> {

        public AbstractPresenter(Activity activity, View view) {
            super(activity, view);
        }

    }
}
