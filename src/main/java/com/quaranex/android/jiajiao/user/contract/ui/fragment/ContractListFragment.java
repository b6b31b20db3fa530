/*
 * Shows one list of contracts, whose type comes from the "type" argument, and handles each row's
 * buttons. A row's cancel button records the row and an action code, then a confirm dialog passes
 * both to presenter.updateContract. A row's pay button asks the presenter for a fee preview or a
 * confirmation, or opens ContractDoneActivity directly. When showConfirmResult receives a fee
 * breakdown, a bottom pay dialog lets the user pick Alipay or WeChat, and its button calls
 * presenter.payContract; the resulting orders are launched from showAliPayOrder or showWxPayOrder.
 * An Alipay success posts UpdateContractStatusEvent, which paySuccess handles by marking the
 * stored row paid and redrawing the list, and both dialogs are built on first use, reused, and
 * released in onDestroy.
 */
package com.quaranex.android.jiajiao.user.contract.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.alipay.sdk.app.PayTask;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.contract.entity.ConfirmContractEntity;
import com.quaranex.android.jiajiao.user.contract.entity.ContractEntity;
import com.quaranex.android.jiajiao.user.contract.ui.activity.ContractDetailActivity;
import com.quaranex.android.jiajiao.user.contract.ui.activity.ContractDoneActivity;
import com.quaranex.android.jiajiao.user.contract.ui.adapter.MyContractAdapter;
import com.quaranex.android.jiajiao.user.mine.entity.AliPayEntity;
import com.quaranex.android.jiajiao.user.mine.entity.AliPayResult;
import com.quaranex.android.jiajiao.user.mine.entity.PayWXEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.MyContractListContract;
import com.quaranex.android.jiajiao.user.mine.presenter.MyContractListPresenter;
import com.quaranex.android.jiajiao.user.mine.ui.activity.MyContractListActivity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseWithListViewFragment;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.event.UpdateContractStatusEvent;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogConfirm;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.SpannableUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.limuyang2.shadowlayoutlib.ShadowConstraintLayout;

public class ContractListFragment extends BaseWithListViewFragment<MyContractListPresenter, ContractEntity.BaseData> implements MyContractListContract.View {
    private final String logTag = ContractListFragment.class.getName();


    /**
     * Set from the "type" argument in initCustomViews and exposed through getContractStatus; it
     * stays 0 when the arguments carry no "type" key.
     */
    private int listType;

    /**
     * Fee breakdown for the contract being paid, replaced by each showConfirmResult call and read
     * by showPayDialog and onPayConfirmClick, so the pay button acts on the latest confirmation
     * received.
     */
    private ConfirmContractEntity.BaseData confirmContract;

    /**
     * 1支付宝 2微信
     */
    private int payType = 1;

    /**
     * Views of the pay dialog, looked up once when showPayDialog first builds it and refilled on
     * every later showing; they stay null until that first build.
     */
    private TextView titleView;
    private TextView classFeeView;
    private TextView priceView;
    private TextView contactTipView;
    private TextView targetPriceView;
    private TextView agencyFeeTipView;
    private TextView agencyFeePriceView;
    private TextView signingFeeView;
    private TextView signingFeePriceView;
    private TextView signingFeeDiscountTipView;
    private TextView signingFeeDiscountPriceView;
    private TextView balanceDiscountTipView;
    private TextView balanceDiscountPriceView;
    private TextView wxSelectView;
    private TextView alipaySelectView;
    private TextView amountView;
    private Group targetGroup;
    private Group signingFeeDiscountGroup;
    private Group agencyFeeGroup;
    private ShadowConstraintLayout payContainer;

    /**
     * Built on the first showPayDialog call, reused after that, and cleared by releaseDialogs.
     */
    private DialogConfirm payDialog;

    /**
     * Built on the first showCancelDialog call; its OK listener reads selectedContract and
     * pendingAction at tap time, so one dialog serves every row.
     */
    private DialogConfirm cancelDialog;

    /**
     * Last row whose button or body was tapped; paySuccess changes this same object in place, so
     * its row updates without a reload.
     */
    private ContractEntity.BaseData selectedContract;
    /**
     * -1取消合同
     * -11结束合同
     * -20删除合同
     * -14撤销合同
     */
    private int pendingAction;

    /**
     * 关闭与清理资源
     */
    private void releaseDialogs(){
        // Each dialog is cancelled only while it is showing, and then its field is cleared, so a
        // later show call would build a fresh one.
        if (cancelDialog != null) {
            if (cancelDialog.isShowing()) {
                cancelDialog.cancel();
            }
            cancelDialog = null;
        }

        if (payDialog != null) {
            if (payDialog.isShowing()) {
                payDialog.cancel();
            }
            payDialog = null;
        }
    }

    /**
     * 支付宝支付业务
     *
     */
    private void payWithAlipay(final String orderInfo) {

        PayTask alipay = new PayTask(mActivity);
        // payV2 runs synchronously and returns the result map only when the Alipay flow ends. That
        // is why payWithAlipay is only started on a worker thread from showAliPayOrder, and why the result is
        // handed to payHandler instead of touching views here.
        Map<String, String> result = alipay.payV2(orderInfo, true);
        LogUtils.logError("msp", result.toString());

        // The code 1 is the only one payHandler acts on; the raw result map travels as obj and
        // becomes an AliPayResult on the main thread.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        payHandler.sendMessage(msg);

    }
    /**
     * Bound to the main looper so the toast and event handling run on the UI thread, even though
     * payWithAlipay sends from a worker thread. Any message whose obj is not a Map, or that arrives
     * after the fragment has left its activity, is ignored.
     */
    private final Handler payHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // The instanceof test is what makes the unchecked cast below hold, and isAdded
                    // keeps getString and showMsg from running on a detached fragment.
                    if (msg.obj instanceof Map && isAdded()) {
                        @SuppressWarnings("unchecked")
                        AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                        String resultInfo = payResult.getResult();

                        // resultStatus may be null; TextUtils.equals then returns false against
                        // "9000", so a missing status takes the failure branch.
                        String resultStatus = payResult.getResultStatus();
                        LogUtils.logInfo(logTag, resultInfo);
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            showMsg(getString(R.string.pay_success));
                            LogUtils.logInfo(logTag, getString(R.string.ali_pay_success_log, payResult));
                            // The row is not changed here; paySuccess in this class subscribes to
                            // this event type and marks selectedContract as paid.
                            EventBus.getDefault().post(new UpdateContractStatusEvent());
                        } else {
                            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                            showMsg(getString(R.string.pay_failed));
                            LogUtils.logInfo(logTag, getString(R.string.ali_pay_failed_log, payResult));
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * The button tap decides pendingAction before showCancelDialog reads it. The default is -1. Progress 3 gives
     * -11 only for user type 2, so for other users it stays -1. Progress 4 gives -20, and progress
     * 0 gives -14.
     */
    private void onRowButtonClick(BaseQuickAdapter adapter, View view, int position){
        // Rows without data are ignored and leave selectedContract and pendingAction unchanged.
        ContractEntity.BaseData data = (ContractEntity.BaseData) adapter.getItem(position);
        if(data == null){
            return;
        }
        // Stored before branching so the cancel dialog, a later payment success, or the pay flow
        // all act on this row.
        selectedContract = data;
        int id = view.getId();
        if(id == R.id.cancel_button){
            pendingAction = -1;
            //管家结束合同
            if(data.getContractProgress() == 3 && DataPreferences.getInstance().getUserType() == 2){
                pendingAction = -11;
            }else if(data.getContractProgress() == 4){
                pendingAction = -20;
            }else if(data.getContractProgress() == 0){ //撤销合同
                pendingAction = -14;
            }
            // showCancelDialog must come after pendingAction is set, because it picks the tip text and the later
            // status change from it.
            showCancelDialog();
        }else if(id == R.id.pay_button){
            // User type 2 goes to the fee preview whatever the contract type; every other user
            // type branches on the contract type below.
            if (DataPreferences.getInstance().getUserType() == 2) {
                if (presenter != null) {
                    presenter.previewContractFee(data.getContractId());
                }
            } else {

                // Contract type 2 needs a confirmation from the server through the presenter
                // before any payment.
                if(data.getContractType() ==2){

                    if (presenter != null) {
                        presenter.confirmContract(data.getContractId());
                    }
                }else {
                    // Other contract types skip the server: a minimal ConfirmContractEntity is
                    // built from the row (id, class fee, service duration) and passed with the
                    // parent's user id; rows without parent info do nothing.
                    if(data.getParentInfo() != null){
                        ConfirmContractEntity.BaseData confirmContractEntity = new ConfirmContractEntity.BaseData();
                        confirmContractEntity.setContractId(data.getContractId());
                        confirmContractEntity.setClassFee(data.getClassFee());
                        confirmContractEntity.setServiceDuration(data.getServiceDuration());

                        ContractDoneActivity.launchWithoutContract(confirmContractEntity, data.getParentInfo().getUserid());
                    }
                }
            }
        }
    }

    /**
     * 支付合同费用
     */
    private void onPayConfirmClick(View view) {
        // Without a presenter no request can be sent, so the tap is dropped.
        if (presenter == null) return;
        // App checks apply only when money is due. Example: actualPayment 0 with payType 1 and
        // Alipay missing skips both checks and still calls payContract.
        if (confirmContract.getActualPayment() > 0 && payType == 1 && AppUtil.getInstance().isAlipayNotInstalled()) {
            showMsg(R.string.ali_tip_not_installed);
            return;
        }

        if (confirmContract.getActualPayment() > 0 && payType == 2 && !AppUtil.getInstance().isWeChatInstalled()) {
            showMsg(R.string.weixin_tip_not_installed);
            return;
        }

        // payType is whatever the dialog last selected; showPayDialog never resets it, so a choice
        // carries over to later showings.
        presenter.payContract(confirmContract.getContractId(), payType);
    }

    /**
     * The list type travels under the "type" argument key, which initCustomViews reads back.
     */
    public static ContractListFragment newInstance(int listType){
        Bundle bundle = new Bundle();
        bundle.putInt("type",listType);
        ContractListFragment fragment = new ContractListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showPayDialog() {
        // A dialog is not shown on a missing, finishing or destroyed activity.
        if(mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) return;

        if(mActivity.isFinishing()){
            return;
        }
        // Views are found and click listeners set only on the first call; later calls reuse the
        // dialog and only refresh layout and texts below.
        if(payDialog== null){
            View view = View.inflate(mActivity, R.layout.contact_pay_dialog, null);
            payContainer = view.findViewById(R.id.mSclContact);
            titleView = view.findViewById(R.id.mTvContactTitle);
            classFeeView = view.findViewById(R.id.mTvContactPriceS);
            priceView = view.findViewById(R.id.mTvContactPrice);
            contactTipView = view.findViewById(R.id.mTvContactTip);
            targetGroup = view.findViewById(R.id.mGTarget);
            signingFeeDiscountGroup = view.findViewById(R.id.mGSigningFeeDiscount);
            targetPriceView = view.findViewById(R.id.mTvTargetPrice);

            agencyFeeGroup = view.findViewById(R.id.mGAgencyFee);
            agencyFeeTipView = view.findViewById(R.id.mTvAgencyFeeTip);
            agencyFeePriceView = view.findViewById(R.id.mTvAgencyFeePrice);

            signingFeeView = view.findViewById(R.id.mTvSigningFee);
            signingFeePriceView = view.findViewById(R.id.mTvSigningFeePrice);

            signingFeeDiscountTipView = view.findViewById(R.id.mTvSigningFeeDiscountTip);
            signingFeeDiscountPriceView = view.findViewById(R.id.mTvSigningFeeDiscountPrice);

            balanceDiscountTipView = view.findViewById(R.id.mTvBalanceDiscountTip);
            balanceDiscountPriceView = view.findViewById(R.id.mTvBalanceDiscountPrice);

            ImageView wxIconView = view.findViewById(R.id.mIvWx);
            TextView wxTextView = view.findViewById(R.id.mTvWx);
            wxSelectView = view.findViewById(R.id.mIvSelectWx);

            ImageView alipayIconView = view.findViewById(R.id.mIvAlipay);
            TextView alipayTextView = view.findViewById(R.id.mTvAlipay);
            alipaySelectView = view.findViewById(R.id.mIvSelectAlipay);

            amountView = view.findViewById(R.id.mTvAmount);

            // The select markers show icon-font strings; when iconfont is null they keep the
            // default typeface.
            if (iconfont != null) {
                wxSelectView.setTypeface(iconfont);
                alipaySelectView.setTypeface(iconfont);
            }
            // All six payment-method views route taps to this fragment's onClick, which sets
            // payType and flips the two markers.
            wxIconView.setOnClickListener(this);
            wxTextView.setOnClickListener(this);
            wxSelectView.setOnClickListener(this);

            alipayIconView.setOnClickListener(this);
            alipayTextView.setOnClickListener(this);
            alipaySelectView.setOnClickListener(this);

            // The single button calls onPayConfirmClick; cancelling or touching outside only
            // closes the dialog and leaves confirmContract as it is.
            payDialog = new DialogConfirm.Builder(mActivity)
                    .customView(view)
                    .windowGravity(Gravity.BOTTOM)
                    .widthRatio(1.0f)
                    .cancelable(true)
                    .canceledOnTouchOutside(true)
                    .oneBtListener(view1 -> onPayConfirmClick(view1))
                    .build();


        }
        // The layout is picked on every showing from the current user type: type 2 gets a flat
        // layout with the large price and target group, others a padded tinted card with the
        // contact tip and agency-fee row.
        if (DataPreferences.getInstance().getUserType() == 2) {
            payContainer.setPadding(0 ,0 ,0, 0);
            payContainer.setBackgroundColor(Color.TRANSPARENT);
            priceView.setVisibility(View.VISIBLE);
            contactTipView.setVisibility(View.GONE);
            targetGroup.setVisibility(View.VISIBLE);
            agencyFeeGroup.setVisibility(View.GONE);
        } else {
            // 16 dp of padding on all four sides, converted to pixels for the current display.
            payContainer.setPadding(DataFormatUtil.dp2px(mActivity, 16f) ,
                    DataFormatUtil.dp2px(mActivity, 16f),
                    DataFormatUtil.dp2px(mActivity, 16f),
                    DataFormatUtil.dp2px(mActivity, 16f) );
            payContainer.setBackgroundColor(Color.parseColor("#F2F6FC"));
            priceView.setVisibility(View.GONE);
            contactTipView.setVisibility(View.VISIBLE);
            targetGroup.setVisibility(View.GONE);
            agencyFeeGroup.setVisibility(View.VISIBLE);
        }

        // Without a confirmContract the views keep the texts from the previous showing.
        if(confirmContract != null){
            titleView.setText(confirmContract.getServiceContent());
            // The class fee is formatted to two decimals twice, once inside the tip and once as
            // the text to enlarge to size 16; both use the same format, so the match is found.
            // Example: fee 120 puts "120.00" in the tip and enlarges that part.
            classFeeView.setText(SpannableUtil.absoluteSizeFirstMatch(16,getString(R.string.set_charge_tip_5,String.format("%.2f",confirmContract.getClassFee()),confirmContract.getServiceDuration()),String.format("%.2f",confirmContract.getClassFee())));
            priceView.setText(SpannableUtil.absoluteSizeAllMatches(16,getString(R.string.company_element,String.format("%.2f",confirmContract.getClassFee()))));
            // Price rows put the amount into company_element and shrink the first occurrence of
            // company_element_only to size 12; the same pattern repeats for every amount below.
            agencyFeePriceView.setText(SpannableUtil.absoluteSizeFirstMatch(12, getString(R.string.company_element,
                    String.format(Locale.getDefault(), "%.2f", confirmContract.getDiscountAmount())), getString(R.string.company_element_only)));
            if (!TextUtils.isEmpty(confirmContract.getDiscountStr())) {
                agencyFeeTipView.setText(confirmContract.getDiscountStr());
            } else {
                agencyFeeTipView.setText("");
            }
            // Contract type 2 hides the target and signing-fee rows, overriding the target group
            // visibility set for user type 2 above.
            if (confirmContract.getContractType() == 2) {
                targetGroup.setVisibility(View.GONE);
                signingFeeView.setVisibility(View.GONE);
                signingFeePriceView.setVisibility(View.GONE);
                signingFeeDiscountGroup.setVisibility(View.GONE);
            } else {
                signingFeeView.setVisibility(View.VISIBLE);
                signingFeePriceView.setVisibility(View.VISIBLE);
                signingFeeDiscountGroup.setVisibility(View.VISIBLE);

                // The target row appears only for a positive bonus. Example: a bonus of 0 hides it
                // even for user type 2.
                if (confirmContract.getTargetBonus() > 0) {
                    targetPriceView.setText(SpannableUtil.absoluteSizeFirstMatch(12, getString(R.string.company_element,
                            String.format(Locale.getDefault(), "%.2f", confirmContract.getTargetBonus())), getString(R.string.company_element_only)));
                    targetGroup.setVisibility(View.VISIBLE);
                } else {
                    targetGroup.setVisibility(View.GONE);
                }
                signingFeePriceView.setText(SpannableUtil.absoluteSizeFirstMatch(12, getString(R.string.company_element,
                        String.format(Locale.getDefault(), "%.2f", confirmContract.getContractFee())), getString(R.string.company_element_only)));
                signingFeeDiscountPriceView.setText(SpannableUtil.absoluteSizeFirstMatch(12, getString(R.string.company_element,
                        String.format(Locale.getDefault(), "%.2f", confirmContract.getCouponAmount())), getString(R.string.company_element_only)));
                if (!TextUtils.isEmpty(confirmContract.getCouponStr())) {
                    signingFeeDiscountTipView.setText(confirmContract.getCouponStr());
                } else {
                    signingFeeDiscountTipView.setText("");
                }
            }
            // The balance row and total are filled for every contract type, after the
            // type-specific rows.
            balanceDiscountPriceView.setText(SpannableUtil.absoluteSizeFirstMatch(12, getString(R.string.company_element,
                    String.format(Locale.getDefault(), "%.2f", confirmContract.getBalanceAmount())), getString(R.string.company_element_only)));
            if (!TextUtils.isEmpty(confirmContract.getPayStr())) {
                balanceDiscountTipView.setText(confirmContract.getPayStr());
            } else {
                balanceDiscountTipView.setText("");
            }

            // With nothing to pay both markers show unchecked; payType keeps its value, and
            // onPayConfirmClick skips the app checks in this case.
            if (confirmContract.getActualPayment() <= 0) {
                alipaySelectView.setText(R.string.icons_font_checkbox_normal);
                alipaySelectView.setTextColor(getResources().getColor(R.color.text_gray_light, mActivity.getTheme()));
                wxSelectView.setText(R.string.icons_font_checkbox_normal);
                wxSelectView.setTextColor(getResources().getColor(R.color.text_gray_light, mActivity.getTheme()));
            }
            amountView.setText(SpannableUtil.absoluteSizeFirstMatch(12, getString(R.string.company_element,
                    String.format(Locale.getDefault(), "%.2f", confirmContract.getActualPayment())), getString(R.string.company_element_only)));
        }

        payDialog.show();
    }

    /**
     * Built once and reused; the listener reads the fields only when OK is tapped, so a new row
     * and action replace the earlier ones.
     */
    private void showCancelDialog() {
        if (cancelDialog == null) {
            cancelDialog = new DialogConfirm.Builder(mActivity)
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtCancelClick(View view) {

                        }

                        @Override
                        public void onBtOkClick(View view) {
                            // The row and action code go to the presenter only when OK is tapped;
                            // the cancel button adds no action.
                            if (presenter != null) presenter.updateContract(selectedContract, pendingAction);
                        }
                    }).build();
        }
        cancelDialog.show();
        // The tip is set after show on every call and is chosen from pendingAction: -20 uses the
        // delete text, -11 the end text, and -1 and -14 both use the cancel text.
        String tips = getString(R.string.cancel_order_dialog_tips);
        if(pendingAction ==  -20){
            tips = getString(R.string.delete_order_dialog_tips);
        } else if (pendingAction == -11) {
            tips = getString(R.string.end_order_dialog_tips);
        }
        cancelDialog.setTipText(tips);
    }

    @Override
    public void showContractStatus(ContractEntity.BaseData contract, int payStatus) {
        // The host is cast to MyContractListActivity, which gets this fragment's adapter with the
        // contract id and the new pay status.
        if(getActivity() != null){
            ((MyContractListActivity)getActivity()).updateContractStatus(quickAdapter,contract.getContractId(),payStatus);
        }
    }

    @Override
    public void showWxPayOrder(PayWXEntity payWXInfo) {
        // Nothing is sent without a context or an order; every PayReq field, including the
        // signature, is copied unchanged from the server's order.
        if (getContext() != null && payWXInfo != null) {
            IWXAPI wxapi = WXAPIFactory.createWXAPI(getContext(), null);
            wxapi.registerApp("YOUR_WX_APP_ID");
            PayReq payReq = new PayReq();
            payReq.appId = payWXInfo.getAppId(); // 微信开放平台审核通过的应用APPID
            payReq.partnerId = payWXInfo.getPartnerId(); // 微信支付分配的商户号
            payReq.prepayId = payWXInfo.getPrepayId(); // 预支付订单号，app服务器调用“统一下单”接口获取
            payReq.packageValue = payWXInfo.getPackageStr(); // 商家根据财付通文档填写的数据和签名
            payReq.nonceStr = payWXInfo.getNonceStr(); // 随机串，防重发
            payReq.timeStamp = payWXInfo.getTimeStamp(); // 时间戳，防重发
            payReq.sign = payWXInfo.getSign();
            wxapi.sendReq(payReq);
        }
    }

    @Override
    public void showAliPayOrder(AliPayEntity entity) {
        // payV2 blocks, so each order received starts its own thread; a null entity or null data
        // is ignored.
        if (entity != null && entity.getData() != null) {
            final String payInfo = entity.getData().getPayParams();
            Runnable payRunnable = () -> payWithAlipay(payInfo);
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    @Override
    protected void initTypeface() {
        super.initTypeface();
        // The data is flagged as loaded right after the base typeface setup.
        setDataLoaded(true);
    }
    @Override
    public void initPresenter() {
        presenter = new MyContractListPresenter(mActivity,this);
    }


    @Override
    public int getContractStatus() {
        // Exposes the list type set through newInstance by way of the view contract.
        return listType;
    }

    @Override
    public String getContractId() {
        // The id comes from the host activity, so every fragment in that activity reports the same
        // one.
        return ((MyContractListActivity)mActivity).getTargetId();
    }

    /**
     * A response without data does not open the pay dialog, as in ContractDetailActivity.
     */
    @Override
    public void showConfirmResult(ConfirmContractEntity data) {
        // data itself must not be null; only its inner payload is checked before the dialog opens.
        confirmContract = data.getData();
        if (confirmContract == null) {
            return;
        }
        showPayDialog();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A method's icon, label or marker selects it; the two markers are set as a pair, so after
        // a tap exactly one looks checked. Other ids go to the base class.
        if (id == R.id.mIvWx || id == R.id.mTvWx || id == R.id.mIvSelectWx) {
            payType = 2;
            alipaySelectView.setText(R.string.icons_font_checkbox_normal);
            alipaySelectView.setTextColor(getResources().getColor(R.color.text_gray_light, mActivity.getTheme()));
            wxSelectView.setText(R.string.icons_font_checkbox_pressed);
            wxSelectView.setTextColor(getResources().getColor(R.color.main_color, mActivity.getTheme()));
        } else if (id == R.id.mIvAlipay || id == R.id.mTvAlipay  || id == R.id.mIvSelectAlipay) {
            payType = 1;
            wxSelectView.setText(R.string.icons_font_checkbox_normal);
            wxSelectView.setTextColor(getResources().getColor(R.color.text_gray_light, mActivity.getTheme()));
            alipaySelectView.setText(R.string.icons_font_checkbox_pressed);
            alipaySelectView.setTextColor(getResources().getColor(R.color.main_color, mActivity.getTheme()));
        } else {
            super.onClick(view);
        }
    }

    /**
     * releaseDialogs dismisses and releases both dialogs so they are not left attached to a destroyed
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logInfo(logTag,"onDestroy");
        releaseDialogs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(UpdateContractStatusEvent data){
        // Nothing happens until a row has been selected and the adapter exists.
        if(selectedContract != null && quickAdapter != null){
            // User type 1 sets teacher payment status 1 and contract status 2; any other type sets
            // parent payment status 1 and contract status 1.
            if (DataPreferences.getInstance().getUserType() == 1) {
                selectedContract.setTeacherPaymentStatus(1);
                selectedContract.setContractStatus(2);
            } else {
                selectedContract.setParentPaymentStatus(1);
                selectedContract.setContractStatus(1);
            }
            // The whole range is redrawn because the row's position is not kept.
            quickAdapter.notifyItemRangeChanged(0, quickAdapter.getItemCount());
        }
    }

    @Override
    public void initCustomViews(View view) {
        LogUtils.logInfo(logTag,"initChildView");
        // The default of 1 is never used, since the key is checked first; without the key listType
        // stays 0.
        if(getArguments() != null && getArguments().containsKey("type")){
            listType = getArguments().getInt("type",1);
        }
        // The adapter starts with no rows; data arrives through updateListViewData.
        quickAdapter = new MyContractAdapter(null);
        setupDefaultRecyclerView(view);
        // Registers the two row buttons whose taps reach onRowButtonClick.
        quickAdapter.addChildClickViewIds(R.id.cancel_button,R.id.pay_button);
        quickAdapter.setOnItemChildClickListener((adapter, view1, position) -> onRowButtonClick(adapter,view1,position));
        refreshLayout.getLayout().setBackgroundResource(R.color.gray_light);
        // Top padding of one interval height separates the first card from the top of the list.
        recyclerView.setPadding(0,(int) App.getAppResources().getDimension(R.dimen.interval_item_height),0,0);
    }

    @Override
    public void updateListViewData(List<?> dataList) {
        // Null or empty data shows the empty view with its icon and two tips instead of passing to
        // the base class update.
        if(dataList == null || dataList.isEmpty()){
            showEmptyView(R.mipmap.ic_no_data,R.string.my_expert_order_empty_tip_1,R.string.my_expert_order_empty_tip_2);
        }else{
            super.updateListViewData(dataList);
        }
    }

    @Override
    public void onListItemClick(View view, int position) {
        ContractEntity.BaseData data = quickAdapter.getItem(position);
        if(data == null){
            return;
        }
        // The row is recorded even when nothing opens; only contract type 1 starts the detail
        // screen.
        selectedContract = data;
        if(data.getContractType() == 1){
            ContractDetailActivity.start(data.getContractId());
        }
    }
}
