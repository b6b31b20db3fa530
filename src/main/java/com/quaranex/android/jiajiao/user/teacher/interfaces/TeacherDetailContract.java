package com.quaranex.android.jiajiao.user.teacher.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.contract.entity.ConfirmContractEntity;
import com.quaranex.android.jiajiao.user.mine.entity.AliPayEntity;
import com.quaranex.android.jiajiao.user.mine.entity.PayWXEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherNewEntity;
import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

/**
 * Binds the teacher detail screen's presenter to its view.
 */
public interface TeacherDetailContract {
    /**
     * Concrete presenters extend this class. The activity and view go straight to BasePresenter.
     */
    abstract class AbstractPresenter extends BasePresenter<TeacherDetailContract.View> {

        /**
         * Instantiates a new presenter.
         *
         * @param activity the activity
         * @param view     the view
         */
        public AbstractPresenter(Activity activity, TeacherDetailContract.View view) {
            super(activity, view);
        }
    }


    /**
     * Callbacks the presenter drives: progress, teacher data, WeChat and Alipay payment results,
     * contract status and collect state.
     */
    interface View extends IView {

        /**
         * The teacher was taken off the black list.
         */
        void onUserUnblocked();

        /**
         * The teacher was put on the black list.
         */
        void onUserBlocked();

        /**
         * 返回老师数据
         *
         * @param detailEntity
         */
        void showTeacherDetail(TeacherNewEntity.DataBean detailEntity);

        /**
         * 返回微信
         *
         * @param payWXEntity
         */
        void onWXPayResult(PayWXEntity payWXEntity);

        /**
         * 返回支付宝
         *
         * @param aliPayEntity
         */
        void onAliPayResult(AliPayEntity aliPayEntity);

        /**
         * 返回确认合同
         *
         * @param response
         */
        void onChangeStatusResult(ConfirmContractEntity response);

        /**
         * 展示收藏
         */
        void callCollectAction(boolean isCollect);

        /**
         * 获取老师 id
         *
         * @return
         */
        String getTeacherId();

        /**
         * The teacher was reminded to come online.
         */
        void onRemindSent();
    }
}
