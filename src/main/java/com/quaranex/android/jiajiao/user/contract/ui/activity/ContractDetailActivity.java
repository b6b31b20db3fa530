/*
 * Shows one contract, loaded by the id passed in the launch intent, and lets the user act on it
 * through a set of bottom or centred dialogs. The presenter does the requests and calls back into
 * the view methods here: showContract, showAwardBonus, showConfirmResult, showAliPay, showWxPay,
 * showClass and updateStatus. contractData holds the last loaded contract, and updateView redraws
 * the header, the counters, the class list and the button visibility from it. Other fields carry
 * state from one step to the next: selectedClass links a list tap to the delete dialog and to
 * onActivityResult, and payData with payType links showConfirmResult to the pay button. The reward
 * flow runs in two rounds: fetchAwardBonus with 0 opens a preview, and the preview's OK sends 1,
 * which leads to a reload.
 */
package com.quaranex.android.jiajiao.user.contract.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.contract.entity.AwardBonusEntity;
import com.quaranex.android.jiajiao.user.contract.entity.ConfirmContractEntity;
import com.quaranex.android.jiajiao.user.contract.entity.ContractEntity;
import com.quaranex.android.jiajiao.user.contract.interfaces.ContractDetailContract;
import com.quaranex.android.jiajiao.user.contract.presenter.ContractDetailPresenter;
import com.quaranex.android.jiajiao.user.contract.ui.adapter.ContractDetailClassAdapter;
import com.quaranex.android.jiajiao.user.conversation.ui.activity.ConversationActivity;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.mine.entity.AliPayEntity;
import com.quaranex.android.jiajiao.user.mine.entity.AliPayResult;
import com.quaranex.android.jiajiao.user.mine.entity.PayWXEntity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogConfirm;
import com.quaranex.android.jiajiao.user.publics.ui.view.pickerview.builder.TimePickerBuilder;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;
import com.quaranex.android.jiajiao.user.publics.util.DateUtils;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.SpannableUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class ContractDetailActivity extends BaseActivity<ContractDetailPresenter> implements ContractDetailContract.View {
    /**
     * Used as the log tag in every LogUtils call in this class.
     */
    public static final String CLASS_NAME = ContractDetailActivity.class.getName();


    private ImageView vipImage;
    private SimpleDraweeView avatarImage;
    private TextView titleText;
    private TextView priceText;
    private TextView descriptionText;
    private TextView targetBonusText;
    private TextView classCountText;
    private TextView hourCountText;
    private TextView minuteCountText;
    private RecyclerView classRecycler;
    private ContractDetailClassAdapter classAdapter;
    private TextView addClassButton;
    private TextView rewardButton;
    private TextView revokeButton;
    private TextView endButton;
    private TextView idText;
    private TextView addressText;

    /**
     * Stays null until showContract receives data, so every handler that reads it checks for null
     * first. A response with null data never clears it, so the screen keeps showing the last good
     * contract.
     */
    private ContractEntity.BaseData contractData;
    /**
     * Stays 0 when the launch intent carries no "contractId" extra. It is read back through
     * getContractId for every presenter call made from the dialogs.
     */
    private int contractId;
    /**
     * Set by a delete or feedback tap on a class row, before the dialog opens or the feedback
     * screen starts. Both the delete confirmation and onActivityResult act on this object, not on
     * a list position.
     */
    private ContractEntity.ClassEntity selectedClass;

    /**
     * Like the other dialog fields, it is built lazily on first show and then reused, so the views
     * found inside it stay valid until dismissDialog clears it.
     */
    private DialogConfirm addTargetDialog;
    private EditText targetContentEdit;
    private EditText targetPriceEdit;
    private TextView targetTimeText;
    private TextView targetPriceText;
    private DialogConfirm payDialog;
    /**
     * 1 selects Alipay and 2 selects WeChat. It starts on Alipay and changes only through the
     * option clicks handled in onClick.
     */
    private int payType = 1;
    /**
     * Filled by showConfirmResult and read by showPayDialog and onPayClick.
     */
    private ConfirmContractEntity.BaseData payData;
    private TextView wxSelectIcon;
    private TextView alipaySelectIcon;
    private TextView amountText;
    private TextView balanceDiscountPriceText;
    private TextView balanceDiscountTipText;

    /**
     * Its time is taken once, when the activity instance is created, and it is never updated. It
     * is the earliest date the target picker allows.
     */
    private final Calendar minDateCalendar = Calendar.getInstance(Locale.CHINA);
    /**
     * Reset to 2225-1-1 on every showTargetTimePicker call. It is the latest date the picker
     * allows.
     */
    private final Calendar maxDateCalendar = Calendar.getInstance(Locale.CHINA);
    /**
     * Keeps the date the picker opens on. When the target time field is empty it keeps its
     * previous value, which is the creation time on the first open.
     */
    private final Calendar selectedDateCalendar = Calendar.getInstance(Locale.CHINA);

    private DialogConfirm addClassDialog;
    private EditText priceEdit;
    private EditText durationEdit;
    private DialogConfirm rewardDialog;
    private DialogConfirm revokeDialog;
    private TextView rewardBonusText;
    private EditText commentEdit;
    private AwardBonusEntity.DataBean awardData;
    private DialogConfirm rewardPreviewDialog;
    private SimpleDraweeView rewardCoverImage;
    private TextView revokeBonusText;
    private TextView revokeRefundText;
    private EditText reasonEdit;
    private DialogConfirm endDialog;
    private DialogConfirm deleteDialog;

    /**
     * Bound to the main looper so the Alipay result, which arrives from a worker thread, can
     * update the UI. what == 1 must match the value set in showAliPay.
     */
    private final Handler payHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {

            if (msg.what == 1) {
                Object obj1 = msg.obj;
                // Guards the unchecked cast below. A message with any other payload is dropped
                // without a toast.
                if (!(obj1 instanceof Map<?, ?>)) {
                    return;
                }
                @SuppressWarnings("unchecked") AliPayResult aliPayResult = new AliPayResult((Map<String, String>) obj1);
                LogUtils.logError(CLASS_NAME, aliPayResult.getResult());

                String resultStatus = aliPayResult.getResultStatus();
                // Only resultStatus "9000" counts as success. Any other status, including a user
                // cancel, takes the failure branch and shows the failure toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    showMsg(getString(R.string.pay_success));
                    LogUtils.logError(CLASS_NAME, getString(R.string.ali_pay_success_log, aliPayResult));
                    // Reloads the contract after a successful payment so the new payment state is
                    // drawn.
                    getFirstData();
                } else {
                    showMsg(getString(R.string.pay_failed));
                    LogUtils.logError(CLASS_NAME, getString(R.string.ali_pay_failed_log, aliPayResult));
                }
            }
        }
    };

    @Override
    protected void initBundleData() {
        super.initBundleData();

        // The key is checked first, so a missing extra leaves contractId at its default of 0
        // instead of reading a missing value.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("contractId")) {
            contractId = getIntent().getExtras().getInt("contractId");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        setResumeRefresh(true);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The presenter gets this activity as its view, which is how its results reach the show*
        // callbacks below.
        mPresenter = new ContractDetailPresenter(mContext, this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.contract_detail_activity);

        // The right action bar text opens the completion screen. Its click reaches onClick, which
        // matches it by the id tv_actionbar_right.
        setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT_RIGHT_TEXT, getString(R.string.contract_detail_title), getString(R.string.contract_detail_bt_1), 0);
        mActionbar.getTvActionbarRight().setOnClickListener(this);
        // The cast assumes the right action bar TextView sits inside a LinearLayout. Any other
        // parent would throw ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mActionbar.getTvActionbarRight().getLayoutParams();
        layoutParams.width = DataFormatUtil.dp2px(mContext, 74f);
        layoutParams.height = DataFormatUtil.dp2px(mContext, 32f);
        layoutParams.rightMargin = DataFormatUtil.dp2px(mContext, 12f);
        mActionbar.getTvActionbarRight().setLayoutParams(layoutParams);
        mActionbar.getTvActionbarRight().setPadding(0, 0, 0, 0);
        mActionbar.getTvActionbarRight().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        mActionbar.getTvActionbarRight().setTextColor(getColor(R.color.text_gray_deep));
        mActionbar.getTvActionbarRight().setBackgroundResource(R.drawable.bt_gray_frame_r_4);

        avatarImage = findViewById(R.id.mIvPortraitTeacher);
        titleText = findViewById(R.id.title);
        priceText = findViewById(R.id.price);
        descriptionText = findViewById(R.id.description);
        targetBonusText = findViewById(R.id.mTvTargetPrice);
        classCountText = findViewById(R.id.counts);
        hourCountText = findViewById(R.id.hour_count);
        minuteCountText = findViewById(R.id.minute_count);
        classRecycler = findViewById(R.id.mRvClasses);
        addClassButton = findViewById(R.id.mBtAddClasses);
        // Kept as a local because only its visibility and listener are set here; updateView never
        // touches it.
        TextView addRewardButton = findViewById(R.id.mBtAddReward);
        revokeButton = findViewById(R.id.mBtRevoke);
        rewardButton = findViewById(R.id.mBtReward);
        endButton = findViewById(R.id.mBtEnd);
        idText = findViewById(R.id.id);
        addressText = findViewById(R.id.address);
        vipImage = findViewById(R.id.mIvVipUser);

        //初始化签约按钮
        if (DataPreferences.getInstance().getUserType() == 1) {
            addRewardButton.setVisibility(View.GONE);
            revokeButton.setVisibility(View.GONE);
            rewardButton.setVisibility(View.GONE);
            addClassButton.setVisibility(View.VISIBLE);
        } else {
            addRewardButton.setVisibility(View.VISIBLE);
            revokeButton.setVisibility(View.VISIBLE);
            rewardButton.setVisibility(View.VISIBLE);
            addClassButton.setVisibility(View.GONE);
        }

        addClassButton.setOnClickListener(this);
        addRewardButton.setOnClickListener(this);
        revokeButton.setOnClickListener(this);
        rewardButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        // Runs after classRecycler is found, because it attaches the layout manager and adapter to
        // it.
        initClassList();
    }

    private void initClassList() {
        classRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts empty. updateView fills it with setList once a contract with classes
        // arrives.
        classAdapter = new ContractDetailClassAdapter(new ArrayList<>());
        // Child clicks fire only for ids registered here, so a new button in the row layout needs
        // its id added to this call.
        classAdapter.addChildClickViewIds(R.id.mBtDelete, R.id.mBtFeedback);
        classAdapter.setOnItemChildClickListener(this::onClassChildClick);
        classAdapter.setOnItemClickListener(this::onClassItemClick);
        classRecycler.setAdapter(classAdapter);
    }

    @Override
    public void onClick(View v) {
        // Opens a chat with the other party. User type 2 talks to the contract's teacherInfo and
        // any other type to parentInfo. The tap does nothing while the contract or that party's
        // info is still null.
        if (v.getId() == R.id.mIvPortraitTeacher) {
            if (contractData == null) {
                return;
            }
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(1);
            if (DataPreferences.getInstance().getUserType() == 2) {
                if (contractData.getTeacherInfo() == null) {
                    return;
                }
                chatInfo.setId(contractData.getTeacherInfo().getUserid());
                chatInfo.setChatName(contractData.getTeacherInfo().getNickname());
            } else {
                if (contractData.getParentInfo() == null) {
                    return;
                }
                chatInfo.setId(contractData.getParentInfo().getUserid());
                chatInfo.setChatName(contractData.getParentInfo().getNickname());
            }
            ConversationActivity.start(chatInfo);
            return;
        }

        if (v.getId() == R.id.mBtAddClasses) {
            showAddClassDialog();
            return;
        }

        if (v.getId() == R.id.mBtAddReward) {
            showAddTargetDialog();
            return;
        }

        if (v.getId() == R.id.mBtRevoke) {
            showRevokeDialog();
            return;
        }

        if (v.getId() == R.id.mBtReward) {
            showRewardDialog();
            return;
        }

        if (v.getId() == R.id.mBtEnd) {
            showEndDialog();
            return;
        }

        // Builds the completion screen's input from the loaded contract: id, class fee and service
        // duration. The counterpart id is chosen by user type as above and stays an empty string
        // when that party's info is missing.
        if (v.getId() == R.id.tv_actionbar_right) {
            if (contractData == null) {
                return;
            }
            ConfirmContractEntity.BaseData baseData = new ConfirmContractEntity.BaseData();
            baseData.setContractId(contractData.getContractId());
            baseData.setClassFee(contractData.getClassFee());
            baseData.setServiceDuration(contractData.getServiceDuration());
            String id = "";
            if (DataPreferences.getInstance().getUserType() == 2) {
                if (contractData.getTeacherInfo() != null) {
                    id = contractData.getTeacherInfo().getUserid();
                }
            } else {
                if (contractData.getParentInfo() != null) {
                    id = contractData.getParentInfo().getUserid();
                }
            }
            ContractDoneActivity.launch(baseData, contractData, id);
            return;
        }

        // These option views exist only inside the pay dialog, so the select icons have already
        // been found by the time a click arrives. Each option click sets payType and swaps the
        // checked and unchecked glyph and colour between the two icons.
        if (v.getId() == R.id.mIvWx || v.getId() == R.id.mTvWx || v.getId() == R.id.mIvSelectWx) {
            payType = 2;
            alipaySelectIcon.setText(R.string.icons_font_checkbox_normal);
            alipaySelectIcon.setTextColor(getResources().getColor(R.color.text_gray_light, mContext.getTheme()));
            wxSelectIcon.setText(R.string.icons_font_checkbox_pressed);
            wxSelectIcon.setTextColor(getResources().getColor(R.color.main_color, mContext.getTheme()));
            return;
        }

        if (v.getId() == R.id.mIvAlipay || v.getId() == R.id.mTvAlipay || v.getId() == R.id.mIvSelectAlipay) {
            payType = 1;
            wxSelectIcon.setText(R.string.icons_font_checkbox_normal);
            wxSelectIcon.setTextColor(getResources().getColor(R.color.text_gray_light, mContext.getTheme()));
            alipaySelectIcon.setText(R.string.icons_font_checkbox_pressed);
            alipaySelectIcon.setTextColor(getResources().getColor(R.color.main_color, mContext.getTheme()));
            return;
        }

        // Any id not handled above falls through to BaseActivity.
        super.onClick(v);
    }

    @Override
    public void showAwardBonus(AwardBonusEntity rsp, int confirm) {
        if (rsp == null) {
            return;
        }
        awardData = rsp.getData();
        if (confirm == 0) {
            showRewardPreviewDialog();
        } else {
            getFirstData();
        }
    }

    @Override
    public void showContract(ContractEntity obj) {
        if (obj == null) {
            return;
        }
        if (obj.getData() != null) {
            contractData = obj.getData();
            updateView();
        }
    }

    private void updateView() {
        // Presenter callbacks can arrive after the screen is closing, so redrawing is skipped once
        // it is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (contractData == null) {
            return;
        }
        if (titleText != null) {
            if (!TextUtils.isEmpty(contractData.getSubjects())) {
                titleText.setText(contractData.getSubjects());
            } else {
                titleText.setText("");
            }
        }

        if (priceText != null) {
            // Uses the default locale with two decimals, so a fee of 120.5 gives "120.50". The
            // amount is enlarged to 18 at its first match in the combined "fee/duration" string.
            String amount = String.format("%.2f", contractData.getClassFee());
            String priceAndTime = getString(R.string.company_element, amount) + "/" + getString(R.string.company_minute, contractData.getServiceDuration());
            priceText.setText(SpannableUtil.absoluteSizeFirstMatch(18, priceAndTime, amount));
        }

        if (descriptionText != null && targetBonusText != null) {
            // The target block appears only when the teaching bonus is above 0 and a deadline is
            // set. In the other case it hides the revoke and reward buttons for every user type,
            // while the first case shows them again only for user type 2.
            if (contractData.getTeachingBonus() > 0 && !TextUtils.isEmpty(contractData.getTargetDeadline())) {
                descriptionText.setText(getString(R.string.contract_detail_tip_1, contractData.getTargetDeadline()));
                // The bonus text comes from getTeachingBonusStr, and the first match of the bare
                // currency string is drawn at size 8 so the number stands out.
                targetBonusText.setText(SpannableUtil.absoluteSizeFirstMatch(8, getString(R.string.company_element, contractData.getTeachingBonusStr()), getString(R.string.company_element_only)));
                descriptionText.setVisibility(View.VISIBLE);
                targetBonusText.setVisibility(View.VISIBLE);

                if (DataPreferences.getInstance().getUserType() == 2) {
                    revokeButton.setVisibility(View.VISIBLE);
                    rewardButton.setVisibility(View.VISIBLE);
                }
            } else {
                descriptionText.setVisibility(View.GONE);
                targetBonusText.setVisibility(View.GONE);
                revokeButton.setVisibility(View.GONE);
                rewardButton.setVisibility(View.GONE);
            }
        }
        if (addressText != null) {
            if (!TextUtils.isEmpty(contractData.getClassAddress())) {
                addressText.setText(getString(R.string.contract_detail_tip_2, contractData.getClassAddress()));
            } else {
                addressText.setText("");
            }
        }
        if (avatarImage != null && idText != null) {
            if (vipImage != null) {
                // Hidden first so an earlier VIP badge does not linger. A VIP level outside 1 to
                // 5, or user type 2, leaves it hidden.
                vipImage.setVisibility(View.GONE);
                //头像和id
                StringBuilder sb = new StringBuilder();
                String faceJpeg = "";
                // The default icon is set before loadCircleImage, which is then called with
                // faceJpeg even when it is still an empty string.
                avatarImage.setImageResource(R.mipmap.default_user_icon);
                if (DataPreferences.getInstance().getUserType() == 1) {
                    if (contractData.getParentInfo() != null) {
                        faceJpeg = contractData.getParentInfo().getFaceJPG();
                        if (!TextUtils.isEmpty(contractData.getParentInfo().getUserid())) {
                            sb.append("ID：").append(contractData.getParentInfo().getUserid());
                        }
                        switch (contractData.getParentInfo().getVipLevel()) {
                            case 1:
                                vipImage.setVisibility(View.VISIBLE);
                                vipImage.setImageResource(R.mipmap.ic_vip_1);
                                break;
                            case 2:
                                vipImage.setVisibility(View.VISIBLE);
                                vipImage.setImageResource(R.mipmap.ic_vip_2);
                                break;
                            case 3:
                                vipImage.setVisibility(View.VISIBLE);
                                vipImage.setImageResource(R.mipmap.ic_vip_3);
                                break;
                            case 4:
                                vipImage.setVisibility(View.VISIBLE);
                                vipImage.setImageResource(R.mipmap.ic_vip_4);
                                break;
                            case 5:
                                vipImage.setVisibility(View.VISIBLE);
                                vipImage.setImageResource(R.mipmap.ic_vip_5);
                                break;
                        }
                    }
                } else {
                    if (contractData.getTeacherInfo() != null) {
                        faceJpeg = contractData.getTeacherInfo().getFaceJPG();
                        if (!TextUtils.isEmpty(contractData.getTeacherInfo().getUserid())) {
                            sb.append("ID：").append(contractData.getTeacherInfo().getUserid());
                        }
                    }
                }

                ImageLoaderUtils.loadCircleImage(avatarImage, faceJpeg);
                // Builds "ID：<userid> | <contractTime>". The separator is added only when both
                // parts are present, and either part alone is shown by itself.
                if (!TextUtils.isEmpty(contractData.getContractTime())) {
                    if (!TextUtils.isEmpty(sb.toString())) {
                        sb.append(" | ");
                    }
                    sb.append(contractData.getContractTime());
                }
                idText.setText(sb);
            }
        }

        if (classCountText != null) {
            classCountText.setText(String.valueOf(contractData.getTotalClasses()));
        }
        if (hourCountText != null) {
            hourCountText.setText(String.valueOf(contractData.getTotalHours()));
        }
        if (minuteCountText != null) {
            minuteCountText.setText(String.valueOf(contractData.getMakeupHours()));
        }
        // A null or empty class list leaves the adapter's current rows in place rather than
        // clearing them.
        if (contractData.getClassList() != null && !contractData.getClassList().isEmpty()) {
            //初始化课程列表
            if (classAdapter != null) {
                classAdapter.setList(contractData.getClassList());
            }
        }
        // When contractProgress is not 3, the end, add-class, revoke and reward buttons are
        // hidden. At 3, only the reward button is hidden, and only when the target bonus payment
        // status is 1. This step never makes a button visible.
        if (contractData.getContractProgress() != 3) {
            endButton.setVisibility(View.GONE);
            addClassButton.setVisibility(View.GONE);
            revokeButton.setVisibility(View.GONE);
            rewardButton.setVisibility(View.GONE);
        } else {
            if (contractData.getTargetBonusPaymentStatus() == 1) {
                rewardButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showClass(ContractEntity.ClassEntity entity) {
        if (classAdapter != null) {
            classAdapter.remove(entity);
        }
    }

    /**
     * Works on the row's object, not on pos, so later steps are not affected by list changes. An
     * out-of-range position gives null from getItem and the tap is ignored.
     */
    private void onClassChildClick(BaseQuickAdapter<?, ?> adapter, View v, int pos) {
        ContractEntity.ClassEntity classEntity = classAdapter.getItem(pos);
        if (classEntity == null) {
            return;
        }
        selectedClass = classEntity;
        if (v.getId() == R.id.mBtDelete) {
            showDeleteDialog();
        } else if (v.getId() == R.id.mBtFeedback) {
            // A feedback result returns to onActivityResult, which writes the comment onto the
            // selectedClass set just above.
            EvaluateActivity.start(mContext, selectedClass.getId());
        }
    }

    /**
     * Tapping anywhere else on a row opens that class's attend screen by its id.
     */
    private void onClassItemClick(BaseQuickAdapter<?, ?> adapter, View v, int pos) {
        ContractEntity.ClassEntity classEntity = classAdapter.getItem(pos);
        if (classEntity == null) {
            return;
        }
        AttendClassActivity.launch(classEntity.getId());
    }

    @Override
    public void showWxPay(@NonNull PayWXEntity result) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WX_APP_ID");
        PayReq request = new PayReq();
        request.appId = result.getAppId();
        request.partnerId = result.getPartnerId();
        request.prepayId = result.getPrepayId();
        request.packageValue = result.getPackageStr();
        request.nonceStr = result.getNonceStr();
        request.timeStamp = result.getTimeStamp();
        request.sign = result.getSign();
        msgApi.sendReq(request);
    }

    @Override
    public void showAliPay(AliPayEntity result) {
        if (result == null) {
            return;
        }
        if (result.getData() == null) {
            return;
        }
        //启动支付宝支付
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(mContext);
            Map<String, String> result1 = alipay.payV2(result.getData().getPayParams(), true);
            LogUtils.logInfo("msp", result1.toString());

            Message msg = new Message();
            msg.what = 1;
            msg.obj = result1;
            payHandler.sendMessage(msg);
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Refreshes the date bounds and the starting date on each open. A date that cannot be parsed,
     * including unexpected text in the time field, is rethrown as an unchecked exception.
     */
    public void showTargetTimePicker() {
        try {
            maxDateCalendar.setTime(DateUtils.parseDate("2225-1-1", "yyyy-MM-dd"));
            if (targetTimeText != null && !TextUtils.isEmpty(targetTimeText.getText().toString())) {
                selectedDateCalendar.setTime(DateUtils.parseDate(targetTimeText.getText().toString(), "yyyy-MM-dd"));
            }
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        new TimePickerBuilder(mContext, this::onTargetTimeSelected)
                .isCyclic(true)
                .isCenterLabel(true)
                .setLineSpacingMultiplier(2.6f)
                .setDate(selectedDateCalendar)
                .setRangeDate(minDateCalendar, maxDateCalendar)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build()
                .show();
    }

    private void onTargetTimeClick(View v) {
        showTargetTimePicker();
    }

    private void onTargetTimeSelected(Date date, View v) {
        // Written as yyyy-MM-dd, the same pattern showTargetTimePicker parses back when the picker
        // opens again.
        targetTimeText.setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
    }

    @Override
    public void showConfirmResult(ConfirmContractEntity obj) {
        payData = obj.getData();
        if (payData == null) {
            return;
        }
        showPayDialog();
    }

    /**
     * payType 1 is Alipay and 2 is WeChat, set by the option clicks in onClick. payData is
     * non-null here because the dialog is only shown after showConfirmResult gets data.
     */
    private void onPayClick(View v) {
        if (mPresenter == null) {
            return;
        }
        //如果未安装支付宝
        if (payData.getActualPayment() > 0 && payType == 1 && AppUtil.getInstance().isAlipayNotInstalled()) {
            showMsg(R.string.ali_tip_not_installed);
            return;
        }
        //如果未安装微信
        if (payData.getActualPayment() > 0 && payType == 2 && !AppUtil.getInstance().isWeChatInstalled()) {
            showMsg(R.string.weixin_tip_not_installed);
            return;
        }
        // Sends totalPayment, not actualPayment, together with the chosen payType.
        mPresenter.payContract(payData.getContractId(), payType, payData.getTotalPayment());
    }

    @Override
    public int getContractId() {
        return contractId;
    }

    @Override
    public void updateStatus(int status, int contractId) {
        if (contractData != null) {
            if (DataPreferences.getInstance().getUserType() == 1) {
                contractData.setContractStatus(-11);
            } else {
                contractData.setContractStatus(-12);
            }
            updateView();
        }
    }

    /**
     * Starts the screen from application context through a PendingIntent. It returns without doing
     * anything when no user is logged in. NEW_TASK with CLEAR_TASK replaces whatever task was on
     * screen.
     */
    public static void start(int contractId) {
        if (!DataUserPreferences.getInstance().isLoggedIn(App.getInstance())) {
            return;
        }
        Intent intent = new Intent(App.getInstance(), ContractDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle bundle = new Bundle();
        bundle.putInt("contractId", contractId);
        intent.putExtras(bundle);

        PendingIntent pendingIntent;
        // From API 31 on, a mutability flag is required, so FLAG_IMMUTABLE is added there. Request
        // code 2 with FLAG_UPDATE_CURRENT means a later call rewrites the extras of an existing
        // PendingIntent with the same code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(App.getInstance(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(App.getInstance(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // A failed send is only logged, so the caller gets no signal that the screen did not open.
        try {
            pendingIntent.send();
        } catch (Exception e) {
            LogUtils.logError(CLASS_NAME, e.getMessage());
        }
    }

    /**
     * Built once and reused. The OK handler reads selectedClass when it is clicked, so it always
     * deletes the row tapped most recently.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new DialogConfirm.Builder(mContext)
                    .message(getString(R.string.delete_class_dialog_tips))
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtOkClick(View v) {
                            if (mPresenter == null) {
                                return;
                            }
                            if (selectedClass == null) {
                                return;
                            }
                            mPresenter.deleteClass(selectedClass);
                        }

                        @Override
                        public void onBtCancelClick(View v) {

                        }
                    })
                    .build();
        }
        deleteDialog.show();
    }

    /**
     * The view and its listeners are built only on the first call. Every call after that only
     * refreshes the amounts from payData before showing.
     */
    private void showPayDialog() {
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
            return;
        }
        if (mContext.isFinishing()) {
            return;
        }
        if (payDialog == null) {
            @SuppressLint("InflateParams") View view = View.inflate(mContext, R.layout.contact_pay_dialog, null);

            //显示目标费用
            view.findViewById(R.id.mSclContact).setVisibility(View.GONE);
            view.findViewById(R.id.mGTarget).setVisibility(View.VISIBLE);
            view.findViewById(R.id.mGSigningFeeDiscount).setVisibility(View.GONE);
            targetPriceText = view.findViewById(R.id.mTvTargetPrice);

            view.findViewById(R.id.mTvSigningFee).setVisibility(View.GONE);
            view.findViewById(R.id.mTvSigningFeePrice).setVisibility(View.GONE);

            balanceDiscountTipText = view.findViewById(R.id.mTvBalanceDiscountTip);
            balanceDiscountPriceText = view.findViewById(R.id.mTvBalanceDiscountPrice);

            ImageView wxImage = view.findViewById(R.id.mIvWx);
            TextView wxText = view.findViewById(R.id.mTvWx);
            wxSelectIcon = view.findViewById(R.id.mIvSelectWx);
            ImageView alipayImage = view.findViewById(R.id.mIvAlipay);
            TextView alipayText = view.findViewById(R.id.mTvAlipay);
            alipaySelectIcon = view.findViewById(R.id.mIvSelectAlipay);
            amountText = view.findViewById(R.id.mTvAmount);

            //设置字体
            if (mIconFont != null) {
                wxSelectIcon.setTypeface(mIconFont);
                alipaySelectIcon.setTypeface(mIconFont);
            }
            wxImage.setOnClickListener(this);
            wxText.setOnClickListener(this);
            wxSelectIcon.setOnClickListener(this);
            alipayImage.setOnClickListener(this);
            alipayText.setOnClickListener(this);
            alipaySelectIcon.setOnClickListener(this);
            payDialog = new DialogConfirm.Builder(mContext)
                    .customView(view)
                    .windowGravity(Gravity.BOTTOM)
                    .widthRatio(1f)
                    .cancelable(true)
                    .canceledOnTouchOutside(true)
                    .oneBtListener(this::onPayClick)
                    .build();
        }
        if (payData != null) {
            // Each amount uses two decimals, so 97.5 becomes "97.50", and the first match of the
            // bare currency string is shrunk to 12.
            targetPriceText.setText(SpannableUtil.absoluteSizeFirstMatch(12, getString(R.string.company_element, String.format(Locale.getDefault(), "%.2f", payData.getTotalPayment())), getString(R.string.company_element_only)));
            balanceDiscountPriceText.setText(SpannableUtil.absoluteSizeFirstMatch(12, getString(R.string.company_element, String.format(Locale.getDefault(), "%.2f", payData.getBalanceAmount())), getString(R.string.company_element_only)));

            if (!TextUtils.isEmpty(payData.getPayStr())) {
                balanceDiscountTipText.setText(payData.getPayStr());
            } else {
                balanceDiscountTipText.setText("");
            }

            // With nothing left to pay by app, both options are drawn unchecked. payType keeps its
            // last value and is still sent by onPayClick.
            if (payData.getActualPayment() <= 0) {
                //不需要第三方支付，取消两个支付方式的选中状态
                alipaySelectIcon.setText(R.string.icons_font_checkbox_normal);
                alipaySelectIcon.setTextColor(getResources().getColor(R.color.text_gray_light, mContext.getTheme()));
                wxSelectIcon.setText(R.string.icons_font_checkbox_normal);
                wxSelectIcon.setTextColor(getResources().getColor(R.color.text_gray_light, mContext.getTheme()));
            }
            amountText.setText(SpannableUtil.absoluteSizeFirstMatch(12, getString(R.string.company_element, String.format(Locale.getDefault(), "%.2f", payData.getActualPayment())), getString(R.string.company_element_only)));
        }
        payDialog.show();
    }

    /**
     * Confirming sends status -11 for the current contract. The dialog is built once and reused.
     */
    private void showEndDialog() {
        if (endDialog == null) {
            endDialog = new DialogConfirm.Builder(mContext)
                    .message(getString(R.string.end_order_dialog_tips))
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtOkClick(View v) {
                            if (mPresenter == null) {
                                return;
                            }
                            mPresenter.changeContractStatus(getContractId(), -11);
                        }

                        @Override
                        public void onBtCancelClick(View v) {

                        }
                    })
                    .build();
        }
        endDialog.show();
    }

    /**
     * The three fields are cleared on every show, so no earlier entry is carried over. The picker
     * keeps its last date only in selectedDateCalendar.
     */
    private void showAddTargetDialog() {
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
            return;
        }
        if (addTargetDialog == null) {
            @SuppressLint("InflateParams") View view = View.inflate(mContext, R.layout.parent_add_target_dialog, null);

            targetContentEdit = view.findViewById(R.id.mEtTargetContent);
            targetPriceEdit = view.findViewById(R.id.mEtTargetPrice);
            targetTimeText = view.findViewById(R.id.mTvTargetTime);
            // The time field is filled only through the date picker, never by typing.
            targetTimeText.setOnClickListener(this::onTargetTimeClick);

            TextView arrowTime = view.findViewById(R.id.mIvArrowTargetTime);
            if (mIconFont != null) {
                arrowTime.setTypeface(mIconFont);
            }
            // Allows numbers with a decimal point for the target price.
            targetPriceEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);

            addTargetDialog = new DialogConfirm.Builder(mContext)
                    .customView(view)
                    .widthRatio(1f)
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtOkClick(View v) {
                            String content = targetContentEdit.getText().toString();
                            String price = targetPriceEdit.getText().toString();
                            String time = targetTimeText.getText().toString();
                            // The check is on trimmed text, but the untrimmed content, price and
                            // time are what addBonus receives.
                            if (TextUtils.isEmpty(content.trim()) || TextUtils.isEmpty(price.trim()) || TextUtils.isEmpty(time.trim())) {
                                showMsg(R.string.comments_empty_toast);
                                return;
                            }
                            if (mPresenter == null) {
                                return;
                            }
                            mPresenter.addBonus(getContractId(), content, price, time);
                        }

                        @Override
                        public void onBtCancelClick(View v) {

                        }
                    })
                    .windowGravity(Gravity.BOTTOM)
                    .canceledOnTouchOutside(true)
                    .cancelable(true)
                    .build();
        }
        targetContentEdit.setText("");
        targetPriceEdit.setText("");
        targetTimeText.setText("");
        addTargetDialog.show();
    }

    private void showAddClassDialog() {
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
            return;
        }

        // The price and duration are pre-filled from the contract only when the dialog is first
        // built. After that, each show keeps whatever was last typed.
        if (addClassDialog == null) {
            @SuppressLint("InflateParams") View view = View.inflate(mContext, R.layout.teacher_add_class_dialog, null);

            priceEdit = view.findViewById(R.id.mEtPrice);
            durationEdit = view.findViewById(R.id.mEtDuration);
            priceEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
            // The duration accepts whole numbers only, while the price allows decimals.
            durationEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
            addClassDialog = new DialogConfirm.Builder(mContext)
                    .customView(view)
                    .widthRatio(1f)
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtOkClick(View v) {
                            String price = priceEdit.getText().toString();
                            String duration = durationEdit.getText().toString();
                            if (TextUtils.isEmpty(price.trim()) || TextUtils.isEmpty(duration.trim())) {
                                showMsg(R.string.comments_empty_toast);
                                return;
                            }
                            if (mPresenter == null) {
                                return;
                            }
                            // The second argument is always an empty string, and the duration is
                            // passed before the price.
                            mPresenter.addClass(getContractId(), "", duration, price);
                        }

                        @Override
                        public void onBtCancelClick(View v) {

                        }
                    })
                    .windowGravity(Gravity.BOTTOM)
                    .canceledOnTouchOutside(true)
                    .cancelable(true)
                    .build();

            if (contractData != null) {
                priceEdit.setText(String.valueOf(contractData.getClassFee()));
                durationEdit.setText(String.valueOf(contractData.getServiceDuration()));
            }
        }
        addClassDialog.show();
    }

    /**
     * The bonus text is rebuilt and the comment cleared on every show. Its single button goes to
     * onRewardConfirm, which starts the preview round.
     */
    private void showRewardDialog() {
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
            return;
        }
        if (rewardDialog == null) {
            @SuppressLint("InflateParams") View view = View.inflate(mContext, R.layout.parent_end_target_dialog, null);

            commentEdit = view.findViewById(R.id.mEtComment);
            rewardBonusText = view.findViewById(R.id.mTvRevokePrice2);
            rewardDialog = new DialogConfirm.Builder(mContext)
                    .customView(view)
                    .widthRatio(1f)
                    .oneBtListener(this::onRewardConfirm)
                    .windowGravity(Gravity.BOTTOM)
                    .canceledOnTouchOutside(true)
                    .cancelable(true)
                    .build();
        }

        if (contractData != null) {
            // A bonus of 50 gives "50.00" inside the currency string, and only its first match in
            // the tip is coloured red.
            String rewardAmount = getString(R.string.company_element, String.format(Locale.getDefault(), "%.2f", contractData.getTeachingBonus()));
            String cancelTargetTip = getString(R.string.revoke_target_dialog_1, rewardAmount);
            rewardBonusText.setText(SpannableUtil.colorFirstMatch(getResources().getColor(R.color.text_red, getTheme()), cancelTargetTip, rewardAmount));
        }
        commentEdit.setText("");
        rewardDialog.show();
    }

    /**
     * The preview appears after showAwardBonus gets confirm 0. Its OK sends the same comment again
     * with confirm 1, so that request is final.
     */
    private void showRewardPreviewDialog() {
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
            return;
        }
        if (rewardPreviewDialog == null) {
            @SuppressLint("InflateParams") View view = View.inflate(mContext, R.layout.parent_end_target_preview_dialog, null);
            rewardCoverImage = view.findViewById(R.id.mIvRewardCover);
            rewardPreviewDialog = new DialogConfirm.Builder(mContext)
                    .customView(view)
                    .widthRatio(1f)
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtOkClick(View v) {
                            // Reads the comment from the reward dialog's field, so the reward
                            // dialog must have been built before this handler runs.
                            String comment = commentEdit.getText().toString();
                            if (mPresenter == null) {
                                return;
                            }
                            mPresenter.fetchAwardBonus(getContractId(), comment, 1);
                        }

                        @Override
                        public void onBtCancelClick(View v) {

                        }
                    })
                    .windowGravity(Gravity.CENTER)
                    .canceledOnTouchOutside(true)
                    .cancelable(true)
                    .build();

            // The cover is 77% of the screen width, with its height equal to width divided by 0.6.
            // On a 1080 px wide screen that gives 831 by 1385.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rewardCoverImage.getLayoutParams();
            layoutParams.width = (int) (ScreenUtil.getScreenWidth(mContext) * 0.77f);
            layoutParams.height = (int) (layoutParams.width / 0.6f);
            rewardCoverImage.setLayoutParams(layoutParams);
        }

        // Falls back to the bundled cover image when no award data or image link is present.
        if (awardData != null && !TextUtils.isEmpty(awardData.getAwardImageLink())) {
            ImageLoaderUtils.loadFrescoImage(rewardCoverImage, awardData.getAwardImageLink());
        } else {
            //使用默认的图片
            rewardCoverImage.setImageResource(R.mipmap.ic_end_target_bg);
        }

        rewardPreviewDialog.show();
    }

    /**
     * Confirm 0 asks only for the preview data. The comment is sent as typed, even when it is
     * empty.
     */
    private void onRewardConfirm(View v) {
        String comment = commentEdit.getText().toString();
        if (mPresenter == null) {
            return;
        }
        mPresenter.fetchAwardBonus(getContractId(), comment, 0);
    }

    /**
     * The view is built once, and the bonus and refund texts are refreshed on every show. The
     * typed reason is not cleared between shows.
     */
    private void showRevokeDialog() {
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
            return;
        }
        if (revokeDialog == null) {
            @SuppressLint("InflateParams") View view = View.inflate(mContext, R.layout.parent_revoke_target_dialog, null);
            revokeRefundText = view.findViewById(R.id.mEtRevokePrice);
            reasonEdit = view.findViewById(R.id.mEtReason);
            revokeBonusText = view.findViewById(R.id.mTvRevokePrice1);
            revokeDialog = new DialogConfirm.Builder(mContext)
                    .customView(view)
                    .widthRatio(1f)
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtOkClick(View v) {
                            String reason = reasonEdit.getText().toString();
                            if (mPresenter == null) {
                                return;
                            }
                            mPresenter.withdrawBonus(getContractId(), reason);
                        }

                        @Override
                        public void onBtCancelClick(View v) {

                        }
                    })
                    .windowGravity(Gravity.BOTTOM)
                    .canceledOnTouchOutside(true)
                    .cancelable(true)
                    .build();
        }
        if (contractData != null) {
            String rewardAmount = getString(R.string.company_element, String.format(Locale.getDefault(), "%.2f", contractData.getTeachingBonus()));
            String cancelTargetTip = getString(R.string.revoke_target_dialog_1, rewardAmount);
            revokeBonusText.setText(SpannableUtil.colorFirstMatch(getResources().getColor(R.color.text_red, getTheme()), cancelTargetTip, rewardAmount));
            // The refund shown is the bonus minus 2.5% of it: a bonus of 200 gives 200 - 5 =
            // 195.00, formatted with two decimals.
            revokeRefundText.setText(String.format(Locale.getDefault(), "%.2f", (contractData.getTeachingBonus() - contractData.getTeachingBonus() * 0.025f)));
        }
        revokeDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 1048610 is handled. The comment is written onto
        // selectedClass and stamped with the current time.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1048610) {
                if (selectedClass == null) {
                    return;
                }
                if (classAdapter == null) {
                    return;
                }
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    String comment = bundle.getString(EvaluateActivity.KEY_EVALUATE_COMMENT);
                    selectedClass.setParentComment(comment);
                    selectedClass.setParentCommentTime(DateUtils.formatDateTime(System.currentTimeMillis()));
                    // The changed row's position is not tracked, so every row is refreshed.
                    classAdapter.notifyItemRangeChanged(0, classAdapter.getItemCount());
                }
            }
        }
    }

    /**
     * Dismisses any dialog still showing and drops every reference. Otherwise a dialog's window
     * would outlive the destroyed activity.
     */
    private void dismissDialog() {
        if (addClassDialog != null) {
            if (addClassDialog.isShowing()) {
                addClassDialog.dismiss();
            }
            addClassDialog = null;
        }
        if (addTargetDialog != null) {
            if (addTargetDialog.isShowing()) {
                addTargetDialog.dismiss();
            }
            addTargetDialog = null;
        }
        if (payDialog != null) {
            if (payDialog.isShowing()) {
                payDialog.dismiss();
            }
            payDialog = null;
        }
        if (revokeDialog != null) {
            if (revokeDialog.isShowing()) {
                revokeDialog.dismiss();
            }
            revokeDialog = null;
        }
        if (rewardDialog != null) {
            if (rewardDialog.isShowing()) {
                rewardDialog.dismiss();
            }
            rewardDialog = null;
        }
        if (rewardPreviewDialog != null) {
            if (rewardPreviewDialog.isShowing()) {
                rewardPreviewDialog.dismiss();
            }
            rewardPreviewDialog = null;
        }
        if (endDialog != null) {
            if (endDialog.isShowing()) {
                endDialog.dismiss();
            }
            endDialog = null;
        }
        if (deleteDialog != null) {
            if (deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
            deleteDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so all dialogs are closed as the activity goes away.
        dismissDialog();
    }

}
