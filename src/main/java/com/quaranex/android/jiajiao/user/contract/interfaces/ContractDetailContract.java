/*
 * Declares the contract-detail screen pair: an abstract presenter bound through BasePresenter to
 * this View, and a View that reports which contract to load. The View receives the contract and
 * its class, WeChat or Alipay payment data, an award bonus, the confirmation result and status
 * changes.
 */
package com.quaranex.android.jiajiao.user.contract.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.contract.entity.AwardBonusEntity;
import com.quaranex.android.jiajiao.user.contract.entity.ConfirmContractEntity;
import com.quaranex.android.jiajiao.user.contract.entity.ContractEntity;
import com.quaranex.android.jiajiao.user.mine.entity.AliPayEntity;
import com.quaranex.android.jiajiao.user.mine.entity.PayWXEntity;
import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

public interface ContractDetailContract {

    abstract class AbstractPresenter extends BasePresenter<ContractDetailContract.View> {

        public AbstractPresenter(Activity context, ContractDetailContract.View view) {
            super(context, view);
        }

    }

    interface View extends IView {

        int getContractId();

        void showContract(ContractEntity contractEntity);

        void showClass(ContractEntity.ClassEntity classEntity);

        void showWxPay(PayWXEntity payWXEntity);

        void showAliPay(AliPayEntity aliPayEntity);

        /**
         * Takes a direction value together with the bonus entity; how that value is interpreted is
         * left to the implementing view.
         */
        void showAwardBonus(AwardBonusEntity awardBonusEntity, int direction);

        void showConfirmResult(ConfirmContractEntity contractEntity);

        /**
         * Carries the contract id with the new status, so the view can match the status to a
         * contract rather than assume the one it shows.
         */
        void updateStatus(int status, int contractId);
    }


}
