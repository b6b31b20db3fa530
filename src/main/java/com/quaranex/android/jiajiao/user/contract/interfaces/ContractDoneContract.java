/*
 * Declares the contract-completion screen pair: the abstract presenter binds BasePresenter to this
 * View. The View receives the contract base data, WeChat or Alipay payment data, the confirmation
 * result and a signal once the contract is done.
 */
package com.quaranex.android.jiajiao.user.contract.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.contract.entity.ConfirmContractEntity;
import com.quaranex.android.jiajiao.user.contract.entity.ContractEntity;
import com.quaranex.android.jiajiao.user.mine.entity.AliPayEntity;
import com.quaranex.android.jiajiao.user.mine.entity.PayWXEntity;
import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

public interface ContractDoneContract {

    abstract class AbstractPresenter extends BasePresenter<ContractDoneContract.View> {

        public AbstractPresenter(Activity context, ContractDoneContract.View view) {
            super(context, view);
        }
    }

    interface View extends IView {

        void showBaseData(ContractEntity.BaseData baseData);

        void showWxPay(PayWXEntity payWXEntity);

        void showAliPay(AliPayEntity aliPayEntity);

        void showConfirmResult(ConfirmContractEntity result);

        /**
         * Takes no arguments, so the view learns only that completion happened, not any result
         * data.
         */
        void onContractDone();
    }


}
