/*
 * Works both ways. The view receives a contract status, PayWXEntity or AliPayEntity orders and a
 * confirmation result, and it also exposes a status and an id through getters. The abstract
 * presenter is typed to this View.
 */
package com.quaranex.android.jiajiao.user.mine.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.contract.entity.ConfirmContractEntity;
import com.quaranex.android.jiajiao.user.contract.entity.ContractEntity;
import com.quaranex.android.jiajiao.user.mine.entity.AliPayEntity;
import com.quaranex.android.jiajiao.user.mine.entity.PayWXEntity;
import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

public interface MyContractListContract {
    interface View extends IView {
        void showContractStatus(ContractEntity.BaseData entity, int status);

        void showWxPayOrder(PayWXEntity entity);

        void showAliPayOrder(AliPayEntity entity);

        /**
         * getContractStatus and getContractId are the only View methods here that return values,
         * so a presenter typed to this View can read the status and id from the view.
         */
        int getContractStatus();

        String getContractId();

        void showConfirmResult(ConfirmContractEntity entity);
    }

    abstract class AbstractPresenter extends BasePresenter<View> {

        public AbstractPresenter(Activity activity, View view) {
            super(activity, view);
        }

    }
}
