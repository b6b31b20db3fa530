/*
 * Presenter for the paged contract list and the actions on a single contract: confirm, fee
 * preview, status update, and creating an Alipay or WeChat payment. Paging state lives in
 * pageIndex and dataList. onLoadFirstData resets them to page 1 and an empty list, and
 * onLoadNextData advances pageIndex before each request. Every failure or empty page in the
 * next-page path steps pageIndex back, so the next scroll asks for the same page again. The
 * accumulated dataList is always handed whole to view.updateListViewData, and the two-argument
 * form with true marks the end of the list. The action methods check the network first and report
 * login_error_network when it is unavailable.
 */
package com.quaranex.android.jiajiao.user.mine.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.bean.ResBase;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.contract.entity.ConfirmContractEntity;
import com.quaranex.android.jiajiao.user.contract.entity.ContractEntity;
import com.quaranex.android.jiajiao.user.contract.entity.ContractListEntity;
import com.quaranex.android.jiajiao.user.contract.ui.activity.ContractDoneActivity;
import com.quaranex.android.jiajiao.user.mine.entity.AliPayEntity;
import com.quaranex.android.jiajiao.user.mine.entity.PayWXEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.MyContractListContract;
import com.quaranex.android.jiajiao.user.mine.ui.activity.MyContractListActivity;
import com.quaranex.android.jiajiao.user.publics.event.UpdateContractStatusEvent;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.MyActivityManager;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyContractListPresenter extends MyContractListContract.AbstractPresenter {

    /**
     * Page number of the last page that was requested successfully: it is 1 after a first load and
     * is rolled back whenever a next page fails or comes back empty.
     */
    private int pageIndex;
    /**
     * Rows shown so far. A successful first page replaces this field with the list returned by
     * entity.getData(), and later pages are appended to that list.
     */
    private List<ContractEntity.BaseData> dataList = new ArrayList<>();

    /**
     * 构造器
     */
    public MyContractListPresenter(Activity context, MyContractListContract.View view) {
        super(context, view);
    }

    @Override
    protected void onLoadFirstData() {
        // When offline, the first load only shows the error state; pageIndex and dataList keep
        // their old values.
        if (!NetUtils.isNetworkAvailable()) {
            view.showLoadError();
            return;
        }

        // The reset happens before the request, so if the first load fails the list is already
        // empty and the next-page logic starts over from page 1.
        pageIndex = 1;
        dataList.clear();

        BaseSubscriber<ContractListEntity> subscriber = new BaseSubscriber<ContractListEntity>(context, view) {

            @Override
            protected void onRequestError(CommonException error) {
                if (view == null) {
                    return;
                }
                // A failed first load hands null to the view instead of an empty list; see
                // clearListView.
                clearListView();
            }

            @Override
            protected void onUserError(CommonException error) {
                if (view == null) {
                    return;
                }
                clearListView();
            }

            @Override
            public void onSuccess(ContractListEntity entity) {
                if (view == null) {
                    return;
                }
                applyContractList(entity);
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .getContracts(pageIndex, view.getContractStatus(), view.getContractId())
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    @Override
    protected void onLoadNextData() {
        // When offline, the view gets back the unchanged list so it can stop its loading
        // indicator, and pageIndex is not touched because no increment has happened yet.
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.net_empty_tip_2);
            view.updateListViewData(dataList);
            return;
        }

        BaseSubscriber<ContractListEntity> subscriber = new BaseSubscriber<ContractListEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException error) {
                // This undoes the increment made before the request. For example, with page 1
                // loaded, pageIndex becomes 2 for the request; a failure sets it back to 1, so the
                // next attempt asks for page 2 again. The decrement runs before the view check, so
                // the counter stays correct even when there is no view.
                pageIndex--;
                if (view == null) {
                    return;
                }
                // When some data is already shown and the code is 1002 or 10021, only the network
                // message appears and the list is handed back unchanged. Otherwise "no more data"
                // follows.
                if (!dataList.isEmpty()
                        && (error.getCode() == 1002
                        || error.getCode() == 10021)) {
                    view.showMsg(R.string.net_empty_tip_2);
                    view.updateListViewData(dataList);
                    return;
                }
                // Every other request error, including any error when the list is still empty, is
                // treated as the end of the list.
                view.showMsg(R.string.common_none_more_data);
                view.updateListViewData(dataList, true);
            }

            @Override
            protected void onUserError(CommonException error) {
                // User errors are treated the same way as an end of list: the page is rolled back
                // and the "no more data" state is shown, without checking the error code.
                pageIndex--;
                if (view == null) {
                    return;
                }
                view.showMsg(R.string.common_none_more_data);
                view.updateListViewData(dataList, true);
            }

            @Override
            public void onSuccess(ContractListEntity entity) {
                // There is no view check here because appendContractList does its own.
                appendContractList(entity);
            }
        };

        // The increment comes before the request is built, so getContracts receives the new page
        // number; with pageIndex at 1 it asks for page 2. The error and empty-page paths rely on
        // this order when they decrement.
        pageIndex++;
        Disposable disposable = DataCenter.getInstance()
                .getContracts(pageIndex, view.getContractStatus(), view.getContractId())
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    public void confirmContract(int contractId) {
        requestConfirmContract(contractId);
    }

    public void payContract(int contractId, int payType) {
        // Only payType 2 goes to the WeChat path; every other value goes to the Alipay path. Both
        // pass payType on to the server unchanged.
        if (payType == 2) {
            payByWeChat(contractId, payType);
        } else {
            payByAlipay(contractId, payType);
        }
    }

    public void previewContractFee(int contractId) {
        requestContractFeePreview(contractId);
    }

    public void updateContract(ContractEntity.BaseData data, int status) {
        requestUpdateContract(data, status);
    }

    private void requestUpdateContract(final ContractEntity.BaseData data, int status) {
        // All single-contract actions share this offline message, which differs from the
        // net_empty_tip strings used for paging.
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }

        BaseSubscriber<ResBase> subscriber = new BaseSubscriber<ResBase>(context, view) {
            @Override
            protected void onRequestError(CommonException error) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(error.getErrorMsg())) {
                    view.showMsg(error.getErrorMsg());
                }
            }

            @Override
            protected void onUserError(CommonException error) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(error.getErrorMsg())) {
                    view.showMsg(error.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(ResBase entity) {
                if (view == null) {
                    return;
                }
                // On success the view gets the same data object and the requested status, so it
                // can update that row in place without reloading the list.
                view.showContractStatus(data, status);
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .cancelContract(data.getContractId(), status)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    private void clearListView() {
        // Null is the signal for an empty list; dataList itself is not changed here.
        view.updateListViewData(null);
    }

    private void applyContractList(ContractListEntity entity) {
        if (view == null) {
            return;
        }
        // The raw List cast is unchecked, so a wrong element type would only fail later, where the
        // rows are used.
        List<ContractEntity.BaseData> entityData = (List) entity.getData();
        if (entityData == null || entityData.isEmpty()) {
            // For an empty first page the view is updated twice: first with null here, then with
            // the already-cleared dataList just below.
            clearListView();
        } else {
            // dataList now holds the list returned by getData() itself, so later appends change
            // that same object.
            dataList = (List) entity.getData();
        }
        view.updateListViewData(dataList);
    }

    private void appendContractList(ContractListEntity entity) {
        if (view == null) {
            return;
        }
        List<ContractEntity.BaseData> entityData = (List) entity.getData();
        if (entityData == null || entityData.isEmpty()) {
            // An empty next page is handled like a failed one: pageIndex is rolled back and the
            // end-of-list flag is sent. For example, pageIndex goes 3 to 4, page 4 is empty, and
            // pageIndex returns to 3.
            pageIndex--;
            view.showMsg(R.string.common_none_more_data);
            view.updateListViewData(dataList, true);
        } else {
            // The new rows are appended in server order, and the view always receives the full
            // accumulated list, not just the new page.
            dataList.addAll(entityData);
            view.updateListViewData(dataList);
        }
    }

    private void requestConfirmContract(int contratId) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }

        BaseSubscriber<ConfirmContractEntity> subscriber = new BaseSubscriber<ConfirmContractEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException error) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(error.getErrorMsg())) {
                    view.showMsg(error.getErrorMsg());
                }
            }

            @Override
            protected void onUserError(CommonException error) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(error.getErrorMsg())) {
                    view.showMsg(error.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(ConfirmContractEntity entity) {
                if (view == null) {
                    return;
                }
                // The fee preview request below reports its result through this same
                // showConfirmResult callback with the same entity type.
                view.showConfirmResult(entity);
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .confirmTeacherContract(contratId)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    private void requestContractFeePreview(int contractId) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }

        BaseSubscriber<ConfirmContractEntity> subscriber = new BaseSubscriber<ConfirmContractEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException error) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(error.getErrorMsg())) {
                    view.showMsg(error.getErrorMsg());
                }
            }

            @Override
            protected void onUserError(CommonException error) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(error.getErrorMsg())) {
                    view.showMsg(error.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(ConfirmContractEntity entity) {
                if (view == null) {
                    return;
                }
                view.showConfirmResult(entity);
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .getContractFeePreview(contractId)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    private void payByAlipay(int contractId, int payType) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }

        BaseSubscriber<AliPayEntity> subscriber = new BaseSubscriber<AliPayEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException error) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(error.getErrorMsg())) {
                    view.showMsg(error.getErrorMsg());
                }
            }

            @Override
            protected void onUserError(CommonException error) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(error.getErrorMsg())) {
                    view.showMsg(error.getErrorMsg());
                }
                // Only in the user-error path, error code 2 also posts UpdateContractStatusEvent
                // on the default EventBus, after the message, so subscribers can refresh contract
                // status.
                if (error.getCode() == 2) {
                    EventBus.getDefault().post(new UpdateContractStatusEvent());
                }
            }

            @Override
            public void onSuccess(AliPayEntity entity) {
                if (view == null) {
                    return;
                }
                // Only the order entity is passed on; this presenter does not start the payment
                // itself.
                view.showAliPayOrder(entity);
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .createContractPayment(contractId, payType)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    private void payByWeChat(int contractId, int payType) {
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }

        BaseSubscriber<PayWXEntity> subscriber = new BaseSubscriber<PayWXEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException error) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(error.getErrorMsg())) {
                    view.showMsg(error.getErrorMsg());
                }
            }

            @Override
            protected void onUserError(CommonException error) {
                if (view == null) {
                    return;
                }
                if (!TextUtils.isEmpty(error.getErrorMsg())) {
                    view.showMsg(error.getErrorMsg());
                }
                // For the WeChat path, code 2 does more than the Alipay branch does. It first
                // opens MyContractListActivity, then posts the status event, and finally asks
                // MyActivityManager to close any open ContractDoneActivity.
                if (error.getCode() == 2) {
                    MyContractListActivity.onStartActivity();
                    EventBus.getDefault().post(new UpdateContractStatusEvent());
                    MyActivityManager.getInstance().finishActivityOfClass(ContractDoneActivity.class);
                }
            }

            @Override
            public void onSuccess(PayWXEntity entity) {
                if (view == null) {
                    return;
                }
                // The WeChat order goes to a separate view callback from the Alipay one, so each
                // payment type is handled by its own view method.
                view.showWxPayOrder(entity);
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .createContractPaymentWx(contractId, payType)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }
}
