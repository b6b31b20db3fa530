/*
 * Runs the screen on which a tutor sets up, or a parent reviews and accepts, a tutoring contract
 * and then pays for it. Opening it runs initBundleData (intent extras and user type), then
 * initView, which finds the views, builds the three checklists in setupLists, applies
 * role-specific text in updateView, and either shows a supplied contract read-only or asks the
 * presenter for it, which comes back through showBaseData. The submit button's enabled state is
 * recomputed by updateSubmitEnabled after every list click and every edit of the three target
 * fields. Submitting goes through the presenter; showConfirmResult stores confirmData and opens
 * the pay sheet, whose button calls submitPayment. The server's pay data then reaches showAliPay,
 * which runs the Alipay SDK on a worker thread and reports back through payHandler on the main
 * thread, or showWxPay, which hands a request to the WeChat SDK.
 */
package com.quaranex.android.jiajiao.user.contract.ui.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.contract.entity.ConfirmContractEntity;
import com.quaranex.android.jiajiao.user.contract.entity.ContractEntity;
import com.quaranex.android.jiajiao.user.contract.interfaces.ContractDoneContract;
import com.quaranex.android.jiajiao.user.contract.presenter.ContractDonePresenter;
import com.quaranex.android.jiajiao.user.contract.ui.adapter.ContractDoneAdapter;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.mine.entity.AliPayEntity;
import com.quaranex.android.jiajiao.user.mine.entity.AliPayResult;
import com.quaranex.android.jiajiao.user.mine.entity.PayWXEntity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.MyContractListActivity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.body.ConfirmContractBody;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.event.UpdateContractStatusEvent;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogConfirm;
import com.quaranex.android.jiajiao.user.publics.ui.view.NestedRecyclerView;
import com.quaranex.android.jiajiao.user.publics.ui.view.pickerview.builder.TimePickerBuilder;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;
import com.quaranex.android.jiajiao.user.publics.util.DateUtils;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.SpannableUtil;
import com.quaranex.android.jiajiao.user.publics.util.TextViewDrawableUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import top.limuyang2.shadowlayoutlib.ShadowConstraintLayout;
import top.limuyang2.shadowlayoutlib.ShadowLinearLayout;

public class ContractDoneActivity extends BaseActivity<ContractDonePresenter> implements ContractDoneContract.View , TextWatcher {

    /**
     * When non-null before initView runs, the screen is a read-only view of an existing contract.
     * Later it is replaced by whatever showBaseData receives, and the reject dialog takes its
     * contract id from here.
     */
    private ContractEntity.BaseData contractData;//合同信息
    private String targetId;//目标id
    private boolean isTeacherMode;
    /**
     * Taken from the "data" extra. Without it the submit button does nothing. In teacher mode it
     * supplies the service id and the price line; in parent mode it supplies the contract id.
     */
    private ConfirmContractEntity.BaseData initialConfirmData;
    /**
     * Set only in showConfirmResult. Both the pay sheet texts and submitPayment read it, so the
     * pay sheet is only meant to open after a confirm result has arrived.
     */
    private ConfirmContractEntity.BaseData confirmData;
    /**
     * Changed only by taps on the pay sheet's method rows in onClick, then sent unchanged to
     * payContractDone.
     */
    private int payType = 1;// 1:支付宝，2：微信

    private TextView parentIdText, teacherIdText, priceText, appNameText;
    private RecyclerView parentList;
    private NestedRecyclerView parentOptionList, teacherList;
    private TextView targetTeacherTipText;//家教提示
    private ConstraintLayout targetParentTipLayout;//家长目标容器
    private TextView setTargetButton, unsetTargetButton;//目标设定：设置、不设置
    private EditText targetContentEdit, targetPriceEdit;//目标设定：目标内容、目标奖励
    private TextView targetTimeText, targetTimeArrow;//目标设定：截至时间
    private TextView cancelButton, sureButton;//操作：不同意家教关系、同意家教关系
    private TextView targetContentTipText;//目标设定-内容-提示
    private ShadowLinearLayout targetContentLayout;//目标设定-内容-输入框
    private TextView targetPriceTipText;//目标设定-奖励-提示
    private ShadowLinearLayout targetPriceLayout;//目标设定-奖励-输入框
    private TextView targetTimeTipText;//目标截至时间-提示
    private ShadowLinearLayout targetTimeLayout;//目标截至时间-输入框
    private TextView tipText;
    private LinearLayout tipLayout;
    //操作弹窗
    private DialogConfirm rejectDialog;//不同意家教关系 弹窗
    private DialogConfirm payDialog;//确认支付 弹窗
    private ShadowConstraintLayout payContainer;
    private TextView contactTitleText, priceSummaryText, contactPriceText, contactTipText;// 家教费用说明
    private Group targetGroup;
    private TextView targetPriceText;//目标费用：目标奖励
    private Group agencyFeeGroup;
    private TextView agencyFeeTipText, agencyFeePriceText;//中介费用：家教服务协助费
    private TextView signingFeePriceText;//签约费用：签约服务费
    private TextView signingDiscountTipText, signingDiscountPriceText;//签约费用优惠券：优惠券
    private TextView balanceDiscountTipText, balanceDiscountPriceText;// 余额抵扣
    private TextView wxSelectIcon;//支付方式：微信勾选图标
    private TextView alipaySelectIcon;//支付方式：支付宝勾选图标
    private TextView amountText;//最终支付金额

    /**
     * Built in the constructor, so startDate holds the moment the activity was created and is used
     * as the earliest date the target picker allows.
     */
    private final Calendar startDate, endDate;
    /**
     * Starts at the creation time and is overwritten only when showTimePicker parses an already
     * chosen deadline, so the picker reopens on the last pick.
     */
    private final Calendar selectedDate;

    public static final String TAG = ContractDoneActivity.class.getName();

    /**
     * Six obligation items, all pre-selected; in teacher mode the submit button needs all six to
     * stay selected.
     */
    private ContractDoneAdapter parentListAdapter;
    /**
     * Two optional items whose selection becomes the summary and recording flags of the teacher's
     * confirm request.
     */
    private ContractDoneAdapter parentOptionAdapter;
    /**
     * Three items; in parent mode all three must stay selected for the submit button to enable.
     */
    private ContractDoneAdapter teacherListAdapter;

    public ContractDoneActivity() {
        // All three calendars use Locale.CHINA and start at the same instant.
        startDate = Calendar.getInstance(Locale.CHINA);
        endDate = Calendar.getInstance(Locale.CHINA);
        selectedDate = Calendar.getInstance(Locale.CHINA);
    }

    @Override
    protected void initBundleData() {
        super.initBundleData();
        if (null != getIntent().getExtras()) {
            if (getIntent().getExtras().containsKey("data")) {
                initialConfirmData = (ConfirmContractEntity.BaseData) getIntent().getExtras().getSerializable("data");
            }
            if (getIntent().getExtras().containsKey("contractData")) {
                contractData = getIntent().getExtras().getParcelable("contractData");
            }
            if (getIntent().getExtras().containsKey("targetId")) {
                targetId = getIntent().getExtras().getString("targetId");
            }
        }
        // The mode is read from stored preferences, not from the intent, so the same extras give a
        // different layout depending on who is logged in.
        isTeacherMode = DataPreferences.getInstance().getUserType() == 2;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The presenter gets this activity as its view, so its results come back through
        // showBaseData, showConfirmResult, showAliPay, showWxPay and onContractDone.
        mPresenter = new ContractDonePresenter(mContext, this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.contact_done_activity);
        setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT, getString(R.string.contract_done_title), "", 0);

        parentIdText = findViewById(R.id.mTvParentId);
        teacherIdText = findViewById(R.id.mTvTeacherId);
        priceText = findViewById(R.id.mTvPrice);
        appNameText = findViewById(R.id.mTvAppName);
        parentList = findViewById(R.id.mRvParentList1);
        parentOptionList = findViewById(R.id.mRvParentList2);
        teacherList = findViewById(R.id.mRvTeacherList);
        targetTeacherTipText = findViewById(R.id.mTvTargetTeacherTip);
        targetParentTipLayout = findViewById(R.id.mClTargetParentTip);
        setTargetButton = findViewById(R.id.mTvSetTarget);
        unsetTargetButton = findViewById(R.id.mTvUnSetTarget);
        targetContentEdit = findViewById(R.id.mEtTargetContent);
        targetPriceEdit = findViewById(R.id.mEtTargetPrice);
        targetTimeText = findViewById(R.id.mTvTargetTime);
        targetTimeArrow = findViewById(R.id.mIvArrowTargetTime);
        cancelButton = findViewById(R.id.btn_cancel);
        sureButton = findViewById(R.id.btn_sure);
        targetContentTipText = findViewById(R.id.mTvTargetContentTip);
        targetContentLayout = findViewById(R.id.mSllTargetContent);
        targetPriceTipText = findViewById(R.id.mTvTargetPriceTip);
        targetPriceLayout = findViewById(R.id.mSllTargetPrice);
        targetTimeTipText = findViewById(R.id.mTvTargetTimeTip);
        targetTimeLayout = findViewById(R.id.mSlTargetTime);
        ImageView tipIcon = findViewById(R.id.mIvTip);
        tipText = findViewById(R.id.mTvTip);
        tipLayout = findViewById(R.id.mLlTip);
        // The click listeners all route to this activity's onClick, which tells them apart by view
        // id.
        setTargetButton.setOnClickListener(this);
        unsetTargetButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        targetTimeLayout.setOnClickListener(this);
        // Edits to any of the three target fields, including text set in code, rerun
        // updateSubmitEnabled through afterTextChanged.
        targetContentEdit.addTextChangedListener(this);
        targetPriceEdit.addTextChangedListener(this);
        targetTimeText.addTextChangedListener(this);

        // The first list's height is set by hand in layoutChangeListener after each layout pass.
        parentList.addOnLayoutChangeListener(layoutChangeListener);
        tipIcon.setColorFilter(Color.parseColor("#FFBF30"));
        // setupLists must run after the views are found, because its final updateSubmitEnabled
        // reads them. It must also run before showBaseData, so that parentOptionAdapter exists
        // when options are restored.
        setupLists();
        // Runs after setupLists, so the role-based visibility it sets can still be overridden
        // below for a supplied contract.
        updateView();
        //添加合同视图
        if (contractData != null) {
            // With a supplied contract there is nothing left to decide, so both action buttons and
            // the teacher's target chooser are hidden and only the stored data is shown.
            cancelButton.setVisibility(View.GONE);
            sureButton.setVisibility(View.GONE);
            targetParentTipLayout.setVisibility(View.GONE);
            showBaseData(contractData);
        } else {//没有合同，获取合同数据
            // Only a parent with confirm data fetches the contract. The result comes back through
            // showBaseData.
            if (!isTeacherMode && mPresenter != null && initialConfirmData != null) {
                mPresenter.fetchContractData(initialConfirmData.getContractId());
            }
        }
    }



    @Override
    public void showBaseData(ContractEntity.BaseData data) {
        if (this.isFinishing() || this.isDestroyed() || data == null ||
                targetContentEdit == null || targetTimeText == null || targetPriceEdit == null ||
                targetTeacherTipText == null || priceText == null) return;
        contractData = data;
        // The target section is shown only when all three parts exist: a bonus above zero, a
        // non-empty content and a non-empty deadline. A bonus of 0 hides the section even when
        // content and deadline are filled in.
        if (data.getTeachingBonus() > 0 && !TextUtils.isEmpty(data.getTargetContent()) && !TextUtils.isEmpty(data.getTargetDeadline())) {
            targetContentEdit.setText(data.getTargetContent());
            targetTimeText.setText(data.getTargetDeadline());
            targetPriceEdit.setTextColor(getResources().getColor(R.color.text_red, getTheme()));
            // The bonus is wrapped in the currency-unit string, and the first match of the bare
            // unit string is set to size 10 so it reads smaller than the amount.
            targetPriceEdit.setText(SpannableUtil.absoluteSizeFirstMatch(10, getString(R.string.company_element, data.getTeachingBonusStr()), getString(R.string.company_element_only)));
            targetContentTipText.setVisibility(View.VISIBLE);
            targetContentLayout.setVisibility(View.VISIBLE);
            targetPriceTipText.setVisibility(View.VISIBLE);
            targetPriceLayout.setVisibility(View.VISIBLE);
            targetTimeTipText.setVisibility(View.VISIBLE);
            targetTimeLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.VISIBLE);
        } else {
            targetContentTipText.setVisibility(View.GONE);
            targetContentLayout.setVisibility(View.GONE);
            targetPriceTipText.setVisibility(View.GONE);
            targetPriceLayout.setVisibility(View.GONE);
            targetTimeTipText.setVisibility(View.GONE);
            targetTimeLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);
        }
        // toggleSelection flips an item's state, so this restore depends on the options starting
        // unselected; setupLists does not pre-select this adapter. Index 0 is the summary item and
        // index 1 the recording item, in the order setupLists adds them.
        if (parentOptionAdapter != null) {
            if (data.getProvideSummary() == 1) {
                parentOptionAdapter.toggleSelection(parentOptionAdapter.getItem(0));
            }
            if (data.getProvideRecording() == 1) {
                parentOptionAdapter.toggleSelection(parentOptionAdapter.getItem(1));
            }
        }
        // The fee is formatted with two decimals in the default locale, for example 150 becomes
        // "150.00", and is put with the service duration into the price template.
        priceText.setText(getString(R.string.contract_done_tip_4, getString(R.string.set_charge_tip_5,
                String.format("%.2f", data.getClassFee()), data.getServiceDuration())));
    }

    /**
     * 弹出支付弹窗
     */
    private void showPayDialog() {
        // Shows the bottom pay sheet for the current confirmData. It does nothing when the context
        // is missing or the activity is finishing or destroyed.
        if (this.mContext == null || this.mContext.isFinishing() || this.mContext.isDestroyed()) return;
        if (this.mContext.isFinishing()) return;
        // The sheet and its view references are built once and reused. dismissDialog clears
        // payDialog, so a later call would inflate a fresh sheet.
        if (payDialog == null) {
            View paySheetView = View.inflate(this.mContext, R.layout.contact_pay_dialog, null);
            payContainer = paySheetView.findViewById(R.id.mSclContact);
            contactTitleText = paySheetView.findViewById(R.id.mTvContactTitle);
            priceSummaryText = paySheetView.findViewById(R.id.mTvContactPriceS);
            contactPriceText = paySheetView.findViewById(R.id.mTvContactPrice);
            contactTipText = paySheetView.findViewById(R.id.mTvContactTip);
            targetGroup = paySheetView.findViewById(R.id.mGTarget);
            targetPriceText = paySheetView.findViewById(R.id.mTvTargetPrice);
            agencyFeeGroup = paySheetView.findViewById(R.id.mGAgencyFee);
            agencyFeeTipText = paySheetView.findViewById(R.id.mTvAgencyFeeTip);
            agencyFeePriceText = paySheetView.findViewById(R.id.mTvAgencyFeePrice);
            signingFeePriceText = paySheetView.findViewById(R.id.mTvSigningFeePrice);
            signingDiscountTipText = paySheetView.findViewById(R.id.mTvSigningFeeDiscountTip);
            signingDiscountPriceText = paySheetView.findViewById(R.id.mTvSigningFeeDiscountPrice);
            balanceDiscountTipText = paySheetView.findViewById(R.id.mTvBalanceDiscountTip);
            balanceDiscountPriceText = paySheetView.findViewById(R.id.mTvBalanceDiscountPrice);
            ImageView wxIcon = paySheetView.findViewById(R.id.mIvWx);
            TextView wxText = paySheetView.findViewById(R.id.mTvWx);
            wxSelectIcon = paySheetView.findViewById(R.id.mIvSelectWx);
            ImageView alipayIcon = paySheetView.findViewById(R.id.mIvAlipay);
            TextView alipayText = paySheetView.findViewById(R.id.mTvAlipay);
            alipaySelectIcon = paySheetView.findViewById(R.id.mIvSelectAlipay);
            amountText = paySheetView.findViewById(R.id.mTvAmount);
            if (mIconFont != null) {
                wxSelectIcon.setTypeface(mIconFont);
                alipaySelectIcon.setTypeface(mIconFont);
            }
            // The icon, the label and the check mark of each method all go to onClick, which
            // treats the three ids of one method the same way.
            wxIcon.setOnClickListener(this);
            wxText.setOnClickListener(this);
            wxSelectIcon.setOnClickListener(this);
            alipayIcon.setOnClickListener(this);
            alipayText.setOnClickListener(this);
            alipaySelectIcon.setOnClickListener(this);
            // Full-width dialog anchored to the bottom. Its single button calls submitPayment;
            // outside taps and back cancel it.
            payDialog = new DialogConfirm.Builder(this.mContext)
                    .customView(paySheetView)
                    .windowGravity(Gravity.BOTTOM)
                    .widthRatio(1.0f)
                    .cancelable(true)
                    .canceledOnTouchOutside(true)
                    .oneBtListener(v -> submitPayment(v)).build();
        }
        // Role styling is reapplied on every show. A teacher sees a flat sheet with the class fee
        // and the target row; a parent sees a padded, tinted card with the fee note and the
        // agency-fee row.
        if (isTeacherMode) {
            payContainer.setPadding(0, 0, 0, 0);
            payContainer.setBackgroundColor(Color.TRANSPARENT);
            contactPriceText.setVisibility(View.VISIBLE);
            contactTipText.setVisibility(View.GONE);
            targetGroup.setVisibility(View.VISIBLE);
            agencyFeeGroup.setVisibility(View.GONE);
        } else {
            payContainer.setPadding(
                    DataFormatUtil.dp2px(this.mContext, 16),
                    DataFormatUtil.dp2px(this.mContext, 16),
                    DataFormatUtil.dp2px(this.mContext, 16),
                    DataFormatUtil.dp2px(this.mContext, 16)
            );
            payContainer.setBackgroundColor(Color.parseColor("#F2F6FC"));
            contactPriceText.setVisibility(View.GONE);
            contactTipText.setVisibility(View.VISIBLE);
            targetGroup.setVisibility(View.GONE);
            agencyFeeGroup.setVisibility(View.VISIBLE);
        }
        // When confirmData is null the sheet is shown with whatever texts it last held.
        // showConfirmResult always sets confirmData before calling here.
        if (confirmData != null) {
            contactTitleText.setText(confirmData.getServiceContent());
            priceSummaryText.setText(SpannableUtil.absoluteSizeFirstMatch(16, getString(R.string.set_charge_tip_5,
                    String.format("%.2f", confirmData.getClassFee()), confirmData.getServiceDuration()), String.format("%.2f", confirmData.getClassFee())));
            contactPriceText.setText(SpannableUtil.absoluteSizeAllMatches(16, getString(R.string.company_element, String.format("%.2f", confirmData.getClassFee()))));
            // Each amount row uses the same pattern: the value with two decimals inside the
            // currency template, with the bare unit shrunk to size 12.
            agencyFeePriceText.setText(SpannableUtil.absoluteSizeFirstMatch(12, getString(R.string.company_element, String.format(Locale.getDefault(), "%.2f", confirmData.getDiscountAmount())), getString(R.string.company_element_only)));
            if(!TextUtils.isEmpty(confirmData.getDiscountStr())) {
                agencyFeeTipText.setText(confirmData.getDiscountStr());
            } else {
                agencyFeeTipText.setText("");
            }
            // This overrides the role-based visibility set above: whenever confirmData is present,
            // the target row is visible exactly when the bonus is above zero, in either mode.
            if(confirmData.getTargetBonus() > 0){
                targetPriceText.setText(SpannableUtil.absoluteSizeFirstMatch(12, getString(R.string.company_element, String.format(Locale.getDefault(), "%.2f", confirmData.getTargetBonus())), getString(R.string.company_element_only)));
                targetGroup.setVisibility(View.VISIBLE);
            } else {
                targetGroup.setVisibility(View.GONE);
            }
            signingFeePriceText.setText(SpannableUtil.absoluteSizeFirstMatch(12, getString(R.string.company_element, String.format(Locale.getDefault(), "%.2f", confirmData.getContractFee())), getString(R.string.company_element_only)));
            signingDiscountPriceText.setText(SpannableUtil.absoluteSizeFirstMatch(12, getString(R.string.company_element, String.format(Locale.getDefault(), "%.2f", confirmData.getCouponAmount())), getString(R.string.company_element_only)));
            if (!TextUtils.isEmpty(confirmData.getCouponStr())) {
                signingDiscountTipText.setText(confirmData.getCouponStr());
            } else {
                signingDiscountTipText.setText("");
            }
            balanceDiscountPriceText.setText(SpannableUtil.absoluteSizeFirstMatch(12, getString(R.string.company_element, String.format(Locale.getDefault(), "%.2f", confirmData.getBalanceAmount())), getString(R.string.company_element_only)));
            if (!TextUtils.isEmpty(confirmData.getPayStr())) {
                balanceDiscountTipText.setText(confirmData.getPayStr());
            } else {
                balanceDiscountTipText.setText("");
            }
            // When nothing is left to pay, both check marks are cleared because no method applies.
            // payType keeps its value, and submitPayment skips the install checks for such an
            // amount.
            if(confirmData.getActualPayment() <= 0){
                alipaySelectIcon.setText(R.string.icons_font_checkbox_normal);
                alipaySelectIcon.setTextColor(getResources().getColor(R.color.text_gray_light, this.mContext.getTheme()));
                wxSelectIcon.setText(R.string.icons_font_checkbox_normal);
                wxSelectIcon.setTextColor(getResources().getColor(R.color.text_gray_light, this.mContext.getTheme()));
            }
            amountText.setText(SpannableUtil.absoluteSizeFirstMatch(12, getString(R.string.company_element, String.format(Locale.getDefault(), "%.2f", confirmData.getActualPayment())), getString(R.string.company_element_only)));
        }
        payDialog.show();
    }

    //不同意家教关系，点击拒绝之后
    private void showRejectDialog() {
        // Built once on first use. Confirming sends rejectContract for the current contract, and
        // nothing is sent while contractData is still null.
        if (rejectDialog == null) {
            rejectDialog = new DialogConfirm.Builder(mContext)
                    .message(getString(R.string.reject_contract_dialog_tips))
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtCancelClick(View v) { }

                        @Override
                        public void onBtOkClick(View v) {
                            if (mPresenter != null && contractData != null) {//取消
                                mPresenter.rejectContract(contractData.getContractId());
                            }
                        }
                    }).build();
        }
        rejectDialog.show();
    }

    @Override
    public void onContractDone() {
        // Called after the presenter reports the contract has been handled; the screen shows a
        // toast and closes.
        showMsg(R.string.contract_done_toast_2);
        finish();
    }

    /**
     * 更新提交按钮的可用状态
     */
    private void updateSubmitEnabled() {
        // The rules are checked in order, and the first failure disables the button. While the
        // target section is visible, the content, reward and deadline must each be non-blank after
        // trimming, so a reward of "  " counts as empty.
        if (targetContentLayout.getVisibility() == View.VISIBLE && (TextUtils.isEmpty(targetContentEdit.getText().toString().trim()) || TextUtils.isEmpty(targetPriceEdit.getText().toString().trim()) || TextUtils.isEmpty(targetTimeText.getText().toString().trim()))) {
            sureButton.setEnabled(false);
            return;
        }
        // A teacher must keep all six obligation items selected; deselecting one leaves 5, which
        // is below 6, and disables submit.
        if (isTeacherMode && parentListAdapter.getSelectedItems().size() < 6) {
            sureButton.setEnabled(false);
            return;
        }
        // A parent must keep all three teacher items selected, which setupLists pre-selects for
        // them.
        if (!isTeacherMode && teacherListAdapter.getSelectedItems().size() < 3) {
            sureButton.setEnabled(false);
            return;
        }

        sureButton.setEnabled(true);
    }

    private void dismissDialog() {
        // Called from onDestroy. Each showing dialog is dismissed and its reference dropped, so
        // neither is shown or reused after the activity is gone.
        if (rejectDialog != null) {
            if (rejectDialog.isShowing()) {
                rejectDialog.dismiss();
            }
            rejectDialog = null;
        }
        if (payDialog != null) {
            if (payDialog.isShowing()) {
                payDialog.dismiss();
            }
            payDialog = null;
        }
    }

    /**
     * 布局变化时按子项高度计算列表高度，未布局的子项按30dp计算
     */
    private final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(
                View v, int left, int top, int right, int bottom,
                int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Sums the heights of the child views the layout manager currently holds, then adds
            // one 30dp step for each adapter item without a child. For example, 4 children of 40px
            // each and 6 items give 160px plus two 30dp steps. The cast below requires the list's
            // parent to be a LinearLayout.
            if (parentList == null) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = parentList.getLayoutManager();
            LogUtils.logInfo(TAG, "height1:" + parentList.getMeasuredHeight());
            if (layoutManager != null) {
                int height = 0;
                for (int i = 0; i < layoutManager.getChildCount(); i++) {
                    View child = layoutManager.getChildAt(i);
                    if (child != null) {
                        height += child.getHeight();
                    }
                }
                if (layoutManager.getChildCount() < parentListAdapter.getItemCount()) {
                    for (int i = 0; i < parentListAdapter.getItemCount() - layoutManager.getChildCount(); i++) {
                        height += DataFormatUtil.dp2px(mContext, 30);
                    }
                }
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) parentList.getLayoutParams();
                p.height = height;
                parentList.setLayoutParams(p);
                LogUtils.logInfo(TAG, "height2:" + height);
            }
        }
    };

    /**
     * UI初始化
     */
    private void updateView() {
        // Sets up the parts of the screen that depend only on the role, before any contract data
        // arrives.
        appNameText.setText(getString(R.string.contract_done_tip_29, getString(R.string.app_name)));
        if (isTeacherMode) {
            if (!TextUtils.isEmpty(targetId)) {
                // In teacher mode targetId fills the teacher line and the stored user id fills the
                // parent line; parent mode below puts them the other way round.
                teacherIdText.setText(getString(R.string.contract_done_tip_3, targetId));
            }
            if (!TextUtils.isEmpty(DataUserPreferences.getInstance().getUserId())) {
                parentIdText.setText(getString(R.string.contract_done_tip_2, DataUserPreferences.getInstance().getUserId()));
            }
            targetParentTipLayout.setVisibility(View.VISIBLE);
            // Only a teacher can type into the target fields. A parent gets non-focusable fields,
            // no arrow, and onClick ignores taps on the deadline row.
            targetContentEdit.setFocusable(true);
            targetPriceEdit.setFocusable(true);
            targetTimeArrow.setVisibility(View.VISIBLE);
            targetTeacherTipText.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            if (mIconFont != null) {
                targetTimeArrow.setTypeface(mIconFont);
            }
            // The first occurrence of the second string inside the first is coloured with the same
            // amber used for the tip icon.
            tipText.setText(SpannableUtil.colorFirstMatch(Color.parseColor("#FFBF30"), getString(R.string.contract_done_tip_26), getString(R.string.contract_done_tip_25)));
            if (initialConfirmData != null) {
                // In teacher mode the price comes from the confirm data in the intent; in parent
                // mode it is filled later by showBaseData.
                priceText.setText(getString(R.string.contract_done_tip_4, getString(R.string.set_charge_tip_5, String.format("%.2f", initialConfirmData.getClassFee()), initialConfirmData.getServiceDuration())));
            }
        } else {
            if (!TextUtils.isEmpty(targetId)) {
                parentIdText.setText(getString(R.string.contract_done_tip_2, targetId));
            }
            if (!TextUtils.isEmpty(DataUserPreferences.getInstance().getUserId())) {
                teacherIdText.setText(getString(R.string.contract_done_tip_3, DataUserPreferences.getInstance().getUserId()));
            }
            targetParentTipLayout.setVisibility(View.GONE);
            targetContentEdit.setFocusable(false);
            targetPriceEdit.setFocusable(false);
            targetTimeArrow.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            tipText.setText(SpannableUtil.colorFirstMatch(Color.parseColor("#FFBF30"), getString(R.string.contract_done_tip_27), getString(R.string.contract_done_tip_25)));
        }
    }

    /**
     * 初始化列表相关视图
     */
    private void setupLists() {
        // Builds the three checklists. The second constructor argument is true only for the side
        // that edits that list on a new contract: the first two lists for a teacher and the
        // teacher list for a parent. contractData here can only come from the intent, because
        // showBaseData runs later.
        List<String> parentList1 = new ArrayList<>();
        parentList1.add(getString(R.string.contract_done_tip_6));
        parentList1.add(getString(R.string.contract_done_tip_7));
        parentList1.add(getString(R.string.contract_done_tip_8));
        parentList1.add(getString(R.string.contract_done_tip_9));
        parentList1.add(getString(R.string.contract_done_tip_10));
        parentList1.add(getString(R.string.contract_done_tip_11));
        parentListAdapter = new ContractDoneAdapter(parentList1, isTeacherMode && contractData == null);
        // All six items start selected, so a teacher meets the six-item rule until one is
        // deselected.
        parentListAdapter.selectAll();
        parentList.setLayoutManager(new LinearLayoutManager(mContext));
        parentList.setAdapter(parentListAdapter);
        // A click toggles the item only when the adapter allows multi-select, but
        // updateSubmitEnabled runs after every click either way. Empty items are ignored.
        parentListAdapter.setOnItemClickListener((adapter, view, position) -> {
            String item = parentListAdapter.getItem(position);
            if (TextUtils.isEmpty(item)) return;
            if (parentListAdapter.isMultiSelect()) {
                parentListAdapter.toggleSelection(item);
            }
            updateSubmitEnabled();
        });

        List<String> parentList2 = new ArrayList<>();
        parentList2.add(getString(R.string.contract_done_tip_13));
        parentList2.add(getString(R.string.contract_done_tip_14));
        // Not pre-selected, so a teacher starts with both optional flags off; showBaseData
        // restores them for an existing contract.
        parentOptionAdapter = new ContractDoneAdapter(parentList2, isTeacherMode && contractData == null);
        parentOptionList.setLayoutManager(new LinearLayoutManager(mContext));
        parentOptionList.setAdapter(parentOptionAdapter);
        parentOptionAdapter.setOnItemClickListener((adapter, view, position) -> {
            String item = parentOptionAdapter.getItem(position);
            if (TextUtils.isEmpty(item)) return;
            if (parentOptionAdapter.isMultiSelect()) {
                parentOptionAdapter.toggleSelection(item);
            }
            updateSubmitEnabled();
        });

        List<String> teacherList = new ArrayList<>();
        teacherList.add(getString(R.string.contract_done_tip_16));
        teacherList.add(getString(R.string.contract_done_tip_17));
        teacherList.add(getString(R.string.contract_done_tip_18));
        // Pre-selected for a parent, who must keep all three, and for any read-only contract. Only
        // a teacher starting a new contract sees these items unselected.
        teacherListAdapter = new ContractDoneAdapter(teacherList, !isTeacherMode && contractData == null);
        if (!isTeacherMode || contractData != null) {
            teacherListAdapter.selectAll();
        }
        this.teacherList.setLayoutManager(new LinearLayoutManager(mContext));
        this.teacherList.setAdapter(teacherListAdapter);
        teacherListAdapter.setOnItemClickListener((adapter, view, position) -> {
            String item = teacherListAdapter.getItem(position);
            if (TextUtils.isEmpty(item)) return;
            if (teacherListAdapter.isMultiSelect()) {
                teacherListAdapter.toggleSelection(item);
            }
            updateSubmitEnabled();
        });
        // Sets the initial button state now that all three adapters exist.
        updateSubmitEnabled();
    }

    /**
     * payV2 blocks until the Alipay flow ends, so this runs only on the worker thread started in
     * showAliPay. The result goes to the main-looper handler because the view updates and
     * finish() must happen on the main thread.
     */
    private void startAliPay(String orderInfo) {
        PayTask aliPay = new PayTask(mContext);
        Map<String, String> result = aliPay.payV2(orderInfo, true);
        LogUtils.logError("msp", result.toString());
        // what = 1 is the only code payHandler acts on; the raw result map travels in obj.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        payHandler.sendMessage(msg);
    }

    /**
     * Bound to the main looper, so startAliPay can post from its worker thread and the toast,
     * navigation and finish run on the UI thread.
     */
    private final Handler payHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Anything other than a Map in obj is ignored.
                    if (msg.obj instanceof Map) {
                        @SuppressWarnings("unchecked")
                        AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                        LogUtils.logInfo(TAG, payResult.getResult());

                        String resultInfo = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultInfo, "9000")) {
                            showMsg(getString(R.string.pay_success));
                            //打印支付完成日志
                            LogUtils.logInfo(TAG, getString(R.string.ali_pay_success_log, payResult));
                            // On success the contract list is opened, an UpdateContractStatusEvent
                            // is posted so EventBus subscribers can refresh, and this screen
                            // closes. On any other status the screen stays open so the user can
                            // try again.
                            MyContractListActivity.onStartActivity();
                            EventBus.getDefault().post(new UpdateContractStatusEvent());
                            finish();
                        } else {
                            showMsg(getString(R.string.pay_failed));
                            //打印支付完成日志
                            LogUtils.logInfo(TAG, getString(R.string.ali_pay_failed_log, payResult));
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void showWxPay(PayWXEntity data) {
        // Nothing happens if the activity is finishing or the server returned no data.
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        if (data == null) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, null);
        api.registerApp("YOUR_WX_APP_ID");
        PayReq request = new PayReq();
        // Every PayReq field is copied as is from the server response; nothing here computes or
        // checks the signature.
        request.appId = data.getAppId();
        request.partnerId = data.getPartnerId();
        request.prepayId = data.getPrepayId();
        request.packageValue = data.getPackageStr();
        request.nonceStr = data.getNonceStr();
        request.timeStamp = data.getTimeStamp();
        request.sign = data.getSign();
        api.sendReq(request);
    }

    @Override
    protected void onDestroy() {
        // Dialogs are released on destroy so they do not outlive their window.
        super.onDestroy();
        dismissDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Set-target and no-target behave as a pair of radio buttons: the tapped one gets the
        // selected drawable, the section is shown or hidden, and the submit state is rechecked,
        // because the field rule applies only while the section is visible.
        if (id == R.id.mTvSetTarget) {
            TextViewDrawableUtils.setDrawable(mContext, setTargetButton, R.mipmap.ic_single_select);
            TextViewDrawableUtils.setDrawable(mContext, unsetTargetButton, R.mipmap.ic_single_unselect);
            targetContentTipText.setVisibility(View.VISIBLE);
            targetContentLayout.setVisibility(View.VISIBLE);
            targetPriceTipText.setVisibility(View.VISIBLE);
            targetPriceLayout.setVisibility(View.VISIBLE);
            targetTimeTipText.setVisibility(View.VISIBLE);
            targetTimeLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.VISIBLE);
            updateSubmitEnabled();
        } else if (id == R.id.mTvUnSetTarget) {
            TextViewDrawableUtils.setDrawable(mContext, unsetTargetButton, R.mipmap.ic_single_select);
            TextViewDrawableUtils.setDrawable(mContext, setTargetButton, R.mipmap.ic_single_unselect);
            targetContentTipText.setVisibility(View.GONE);
            targetContentLayout.setVisibility(View.GONE);
            targetPriceTipText.setVisibility(View.GONE);
            targetPriceLayout.setVisibility(View.GONE);
            targetTimeTipText.setVisibility(View.GONE);
            targetTimeLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.GONE);
            updateSubmitEnabled();
        } else if (id == R.id.mSlTargetTime) {
            // The deadline picker is for teachers only.
            if (!isTeacherMode) {
                return;
            }
            showTimePicker();
        } else if (id == R.id.btn_cancel) {
            showRejectDialog();
        } else if (id == R.id.btn_sure) {
            // Without the intent's confirm data there is no service or contract id to send, so the
            // tap is ignored.
            if (initialConfirmData == null) {
                return;
            }
            if (mPresenter != null) {
                if (isTeacherMode) {
                    // The flags are found by matching the adapter's selected labels against the
                    // same strings added in setupLists, so the two must stay identical.
                    int contractTeacherGiveSummary = parentOptionAdapter.getSelectedItems().contains(getString(R.string.contract_done_tip_13)) ? 1 : 0;
                    int contractTeacherGiveRecording = parentOptionAdapter.getSelectedItems().contains(getString(R.string.contract_done_tip_14)) ? 1 : 0;
                    // Visibility of the content box decides whether a target is sent. With no
                    // target the request carries empty content and deadline and a reward of "0".
                    String targetContent = this.targetContentLayout.getVisibility() == View.VISIBLE ? targetContentEdit.getText().toString() : "";
                    String targetTime = this.targetContentLayout.getVisibility() == View.VISIBLE ? targetTimeText.getText().toString() : "";
                    String targetPrice = this.targetContentLayout.getVisibility() == View.VISIBLE ? targetPriceEdit.getText().toString() : "0";
                    mPresenter.confirmContract(new ConfirmContractBody(initialConfirmData.getServiceId(), 1, contractTeacherGiveSummary, contractTeacherGiveRecording, targetContent, targetPrice, targetTime));
                } else {
                    // A parent only confirms the existing contract by its id; the lists and target
                    // fields are not sent.
                    mPresenter.confirmContractById(initialConfirmData.getContractId());
                }
            }
        } else if (id == R.id.mIvWx || id == R.id.mTvWx || id == R.id.mIvSelectWx) {
            // Choosing a method sets payType (2 here, 1 for Alipay below) and moves the pressed
            // check mark and main colour to the chosen row.
            payType = 2;
            alipaySelectIcon.setText(R.string.icons_font_checkbox_normal);
            alipaySelectIcon.setTextColor(getResources().getColor(R.color.text_gray_light, getTheme()));
            wxSelectIcon.setText(R.string.icons_font_checkbox_pressed);
            wxSelectIcon.setTextColor(getResources().getColor(R.color.main_color, getTheme()));
        } else if (id == R.id.mIvAlipay || id == R.id.mTvAlipay || id == R.id.mIvSelectAlipay) {
            payType = 1;
            wxSelectIcon.setText(R.string.icons_font_checkbox_normal);
            wxSelectIcon.setTextColor(getResources().getColor(R.color.text_gray_light, getTheme()));
            alipaySelectIcon.setText(R.string.icons_font_checkbox_pressed);
            alipaySelectIcon.setTextColor(getResources().getColor(R.color.main_color, getTheme()));
        } else {
            // Any other id, such as the action bar controls, goes to the base class.
            super.onClick(v);
        }
    }

    private void showTimePicker() {
        try {
            // The upper bound is parsed from a fixed string. Any ParseException is rethrown
            // unchecked, so a deadline text not in yyyy-MM-dd format ends the tap with an
            // exception.
            endDate.setTime(DateUtils.parseDate("2225-1-1", "yyyy-MM-dd"));
            if (targetTimeText != null && !TextUtils.isEmpty(targetTimeText.getText().toString())) {
                selectedDate.setTime(DateUtils.parseDate(targetTimeText.getText().toString(), "yyyy-MM-dd"));
            }
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        //时间选择器
        new TimePickerBuilder(mContext, this::onTargetTimePicked)
                .isCyclic(true)
                .isCenterLabel(true)
                .setLineSpacingMultiplier(2.6f)
                .setDate(selectedDate)
                .setRangeDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build()
                .show();//弹出时间选择器
    }

    /**
     * 当时间选择
     */
    private void onTargetTimePicked(Date date2, View v) {
        // Setting the text fires the watcher on targetTimeText, which rechecks the submit button.
        targetTimeText.setText(DateUtils.formatDate(date2, "yyyy-MM-dd"));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The three watched fields share this callback, so any edit, typed or set in code,
        // recomputes the submit state.
        updateSubmitEnabled();
    }

    /**
     * Starts the screen from the application context through a PendingIntent. It does nothing
     * unless a user is logged in.
     */
    public static void launch(ConfirmContractEntity.BaseData confirmContractData, ContractEntity.BaseData contractData, String targetId) {
        if (!DataUserPreferences.getInstance().isLoggedIn(App.getInstance())) {
            return;
        }
        Intent intent = new Intent(App.getInstance(), ContractDoneActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context
        // rather than an activity. REORDER_TO_FRONT brings an existing instance forward instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        // The keys must match those read in initBundleData. contractData is added only when
        // present so that the containsKey check there can detect its absence.
        bundle.putSerializable("data", confirmContractData);
        if (contractData != null) {
            bundle.putParcelable("contractData", contractData);
        }
        bundle.putString("targetId", targetId);
        intent.putExtras(bundle);

        PendingIntent pendingIntent;
        // From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added
        // there. With request code 2 and FLAG_UPDATE_CURRENT, a matching existing PendingIntent
        // gets these extras.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            //兼容Android 12以下
            pendingIntent = PendingIntent.getActivity(App.getInstance(), 2, intent, PendingIntent
                    .FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(App.getInstance(), 2, intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        try {
            // A failed send is only logged, and the caller is not told.
            pendingIntent.send();
        } catch (Exception e) {
            LogUtils.logInfo(TAG,e.getMessage());
        }
    }

    public static void launchWithoutContract(ConfirmContractEntity.BaseData confirmContractData, String targetId) {
        if (!DataUserPreferences.getInstance().isLoggedIn(App.getInstance())) {
            return;
        }
        // Opens the screen with no contract record, so a parent fetches it in initView and a
        // teacher starts a new one.
        launch(confirmContractData, null, targetId);
    }

    private void submitPayment(View v) {
        // Checks that the chosen payment app is installed, but only when there is an amount to
        // pay, then asks the presenter to pay this contract by the chosen method. For example, an
        // amount of 0 with Alipay not installed still goes straight to payContractDone.
        if(mPresenter == null) {
            return;
        }
        if (confirmData.getActualPayment() > 0 && payType == 1 && AppUtil.getInstance().isAlipayNotInstalled()) {
            showMsg(R.string.ali_tip_not_installed);
            return;
        }
        if (confirmData.getActualPayment() > 0 && payType == 2 && !AppUtil.getInstance().isWeChatInstalled()) {
            showMsg(R.string.weixin_tip_not_installed);
            return;
        }
        mPresenter.payContractDone(confirmData.getContractId(), payType);
    }

    @Override
    public void showAliPay(AliPayEntity data) {
        // Each call starts a new thread for startAliPay; a null response or missing payload starts
        // nothing.
        if(data != null && data.getData() != null) {
            String orderInfo = data.getData().getPayParams();
            Runnable payRunnable = () -> startAliPay(orderInfo);
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    @Override
    public void showConfirmResult(ConfirmContractEntity data) {
        // Stores the confirm result that the pay sheet and submitPayment read, then opens the
        // sheet. Null results are ignored and leave the previous confirmData in place.
        if(data != null && data.getData() != null) {
            confirmData = data.getData();
            showPayDialog();
        }
    }
}
