/*
 * Loads a teacher's list of services and deletes single items from it. onLoadFirstData requests
 * the list from getServices and passes its data to showChargeList. deleteCharge forwards an item
 * to requestDeleteCharge, which sends the item's id to deleteService. Both requests are skipped
 * with a network message when offline, and each runs through RxUtils.applySchedulers and is
 * registered with rxManager. On any failure only a non-empty server message is shown.
 */
package com.quaranex.android.jiajiao.user.mine.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherRechargeListEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.SetChargeContract;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

/**
 * Loads the teacher's service list and handles single items through deleteCharge.
 */
public class SetChargePresenter extends SetChargeContract.AbstractPresenter {

    public SetChargePresenter(Activity context, SetChargeContract.View view) {
        super(context, view);
    }

    @Override
    protected void onLoadFirstData() {

        // Offline, only a message is shown, with no empty or error state.
        if (!NetUtils.isNetworkAvailable()){
            view.showMsg(R.string.login_error_network);
            return;
        }
        BaseSubscriber<TeacherRechargeListEntity> subscriber = new BaseSubscriber<TeacherRechargeListEntity>(context,view) {
            @Override
            protected void onRequestError(CommonException e) {
                if(view == null)
                {
                    return;
                }
                // A failure with an empty message shows nothing at all.
                if (!TextUtils.isEmpty(e.getMsg())) {
                    view.showMsg(e.getMsg());
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if(view == null)
                {
                    return;
                }
                if (!TextUtils.isEmpty(e.getMsg())) {
                    view.showMsg(e.getMsg());
                }
            }

            @Override
            public void onSuccess(TeacherRechargeListEntity baseListEntity) {
                if(view == null)
                {
                    return;
                }
                // The whole data from the response is passed to the view without a check.
                view.showChargeList(baseListEntity.getData());
            }
        };
        Disposable disposable = DataCenter.getInstance().getServices().compose(RxUtils.applySchedulers(true, view)).subscribeWith(subscriber);
        rxManager.add(disposable);

    }

    /**
     * Sends deleteService for the item's id. On success the same item object is passed back to
     * onChargeDeleted. On failure only the server message is shown.
     */
    private void requestDeleteCharge(TeacherRechargeListEntity.DataBean dataBean){
        if (!NetUtils.isNetworkAvailable()){
            view.showMsg(R.string.login_error_network);
            return;
        }
        BaseSubscriber<ResBase>subscriber=new BaseSubscriber<ResBase>(context,view) {
            @Override
            protected void onRequestError(CommonException e) {
                if(view == null)
                {
                    return;
                }
                if (!TextUtils.isEmpty(e.getMsg())) {
                    view.showMsg(e.getMsg());
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if(view == null)
                {
                    return;
                }
                if (!TextUtils.isEmpty(e.getMsg())) {
                    view.showMsg(e.getMsg());
                }
            }

            @Override
            public void onSuccess(ResBase resBase) {
                if(view == null)
                {
                    return;
                }
                // dataBean is captured from the enclosing call, which Java allows because the
                // parameter is never reassigned.
                view.onChargeDeleted(dataBean);
            }
        };
        // Only the item's id is sent, and none of its other fields are used by the request.
        Disposable disposable = DataCenter.getInstance().deleteService(dataBean.getId())
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    /**
     * Public entry point that only delegates to requestDeleteCharge.
     */
    public void deleteCharge(TeacherRechargeListEntity.DataBean dataBean){
        requestDeleteCharge(dataBean);
    }
}
