/*
 * Runs one chat screen. It wraps a ChatFragment with a header, a row of contract and location
 * buttons, a more-options sheet for contact details, the black list and a remark name, and a sheet
 * for paying a contract. The ChatInfo arrives in the "msg_content" extra, either through
 * initBundleData or, for a running instance, through onNewIntent. updateView then sets the title
 * and attaches the fragment once. getFirstData asks the presenter for the peer's profile, and
 * onUserInfoLoaded stores it in userEntity, which most click handlers, dialogs and EventBus
 * subscribers need before they act. Presenter callbacks and the pay handlers share the fields
 * userEntity, contractData and payType. Each dialog is built the first time it is needed, refilled
 * every time it is shown, and cancelled in onDestroy.
 */
package com.quaranex.android.jiajiao.user.conversation.ui.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alipay.sdk.app.PayTask;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.contract.entity.ConfirmContractEntity;
import com.quaranex.android.jiajiao.user.contract.ui.activity.ContractDetailActivity;
import com.quaranex.android.jiajiao.user.contract.ui.activity.ContractDoneActivity;
import com.quaranex.android.jiajiao.user.contract.ui.activity.EvaluateActivity;
import com.quaranex.android.jiajiao.user.conversation.db.FriendInfoDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.conversation.interfaces.ConversationContract;
import com.quaranex.android.jiajiao.user.conversation.presenter.ConversationAbstractPresenter;
import com.quaranex.android.jiajiao.user.conversation.ui.fragment.ChatFragment;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.db.UserBlackDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.mine.entity.AliPayEntity;
import com.quaranex.android.jiajiao.user.mine.entity.AliPayResult;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.mine.entity.PayWXEntity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.entity.BlackReasonEntity;
import com.quaranex.android.jiajiao.user.publics.event.APSLocationCallbackEvent;
import com.quaranex.android.jiajiao.user.publics.event.RemindTeacherOnlineEvent;
import com.quaranex.android.jiajiao.user.publics.event.SelectPhotoEvent;
import com.quaranex.android.jiajiao.user.publics.event.ShowAddWxDialogEvent;
import com.quaranex.android.jiajiao.user.publics.event.UpdateBakNameEvent;
import com.quaranex.android.jiajiao.user.publics.interfaces.MakeCallBackContract;
import com.quaranex.android.jiajiao.user.publics.location.APSLocationUtil;
import com.quaranex.android.jiajiao.user.publics.presenter.MakeCallBackPresenter;
import com.quaranex.android.jiajiao.user.publics.ui.adapter.ExpertBlackReasonAdapter;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogConfirm;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogMenu;
import com.quaranex.android.jiajiao.user.publics.util.AndroidBug5497Workaround;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.CopyStringUtils;
import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.NotifyUtil;
import com.quaranex.android.jiajiao.user.publics.util.SpannableUtil;
import com.quaranex.android.jiajiao.user.teacher.ui.activity.TeacherDetailListActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.limuyang2.shadowlayoutlib.ShadowConstraintLayout;
import top.limuyang2.shadowlayoutlib.ShadowLinearLayout;

public class ConversationActivity extends BaseActivity<ConversationAbstractPresenter> implements ConversationContract.View, MakeCallBackContract.View {

    /**
     * Log tag for every LogUtils call in this class, including the Alipay result handler.
     */
    private static final String CLASS_TAG = ConversationActivity.class.getCanonicalName();

    /**
     * Pay method for the contract sheet: 1 is set by the Alipay views and 2 by the WeChat views in
     * onClick. onPayClick reads it to choose which app-install check to run and passes it to
     * payContract. It starts at 1, so paying without touching either option takes the Alipay
     * branch.
     */
    private int payType = 1;
    /**
     * The two checkbox glyphs and the amount label belong to the contract pay sheet and are only
     * assigned when showContactPayDialog first builds it. The pay-method branches in onClick write
     * to them, and those ids are only wired to views inside that sheet.
     */
    private TextView wxSelectView;
    private TextView alipaySelectView;
    private TextView amountView;
    /**
     * Views of the more-options sheet, found once in showMoreDialog. updateBlackText tolerates a
     * null blackTextView because the sheet may never have been opened.
     */
    private DialogConfirm moreDialog;
    private TextView blackTextView;
    private LinearLayout wxLayout;
    private LinearLayout nullLayout;
    /**
     * Black-list reason picker and its adapter, built together on first use in showBlackDialog.
     * The adapter keeps the selection that the OK button reads.
     */
    private DialogConfirm blackReasonDialog;
    private ExpertBlackReasonAdapter blackReasonAdapter;
    /**
     * Remark-name dialog and its input, reused across shows. The input is refilled with the
     * current remark every time the dialog opens.
     */
    private DialogConfirm bakNameDialog;
    private EditText bakNameEdit;
    /**
     * Contact dialog reached from the more-options sheet. Its phone and WeChat rows double as copy
     * buttons.
     */
    private DialogConfirm addWxDialog;
    private TextView phoneView;
    private TextView wxAccountView;
    private TextView wxTipView;
    private ImageView phoneIconView;
    private ImageView wxIconView;
    /**
     * Marker shown next to parentButton1 only while userEntity reports a pending contract.
     */
    private ShadowLinearLayout pointLayout;
    /**
     * Bottom buttons. Their visibility and labels are set in onUserInfoLoaded, and their clicks
     * are routed through onClick by view id.
     */
    private TextView parentButton1;
    private TextView parentButton2;
    private TextView parentButton3;
    /**
     * Title inside the custom header view. It stays null until onUserInfoLoaded inflates the
     * header, which is why onUpdateBakName and onRemarkChanged check it first.
     */
    private TextView titleView;
    private DialogMenu menuDialog;
    private DialogConfirm extraDialog;

    /**
     * 会话fragment
     */
    private ChatFragment chatFragment;


    /**
     * 会话界面的用户名
     */
    private String chatTitle;

    /**
     * Conversation descriptor parcelled in the "msg_content" extra. It is forwarded to the
     * fragment's arguments and, after the profile loads, to setChatInfo.
     */
    private ChatInfo chatInfo;


    /**
     * Peer profile from onUserInfoLoaded. It is null until the presenter answers, and it stays
     * null for the two special chat ids that getFirstData skips. Handlers that depend on it return
     * early while it is null.
     */
    private BaseUserEntity userEntity;
    /**
     * Conversation id taken from chatInfo. It is used to fetch the profile, to cancel this chat's
     * notification, to upload location and to detect the two special conversations.
     */
    private String chatId;
    /**
     * Contract summary stored by onContractConfirmed just before the pay sheet opens.
     * showContactPayDialog renders it and onPayClick pays against its contract id.
     */
    private ConfirmContractEntity.BaseData contractData;
    /**
     * Pay sheet and its fee views, all bound in one block when the sheet is first built.
     */
    private DialogConfirm contactPayDialog;
    private ShadowConstraintLayout contactLayout;
    private TextView contactTitleView;
    private TextView contactPriceSymbolView;
    private TextView contactPriceView;
    private TextView contactTipView;
    private Group targetGroup;
    private TextView signingFeeView;
    private TextView signingFeePriceView;
    private TextView signingFeeDiscountTipView;
    private TextView signingFeeDiscountPriceView;
    private TextView balanceDiscountTipView;
    private TextView balanceDiscountPriceView;
    private Group signingFeeDiscountGroup;
    private TextView targetPriceView;
    private Group agencyFeeGroup;
    private TextView agencyFeeTipView;
    private TextView agencyFeePriceView;

    /**
     * Plain-text header with chatTitle. It is used until onUserInfoLoaded replaces it with the
     * custom header view.
     */
    public void setupActionbar() {
        setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT_RIGHT_PIC, chatTitle, "", 0);
    }


    /**
     * Runs on the worker thread started by onAliPayResult, because payV2 blocks until the Alipay
     * flow returns. Passing true lets the SDK show its own loading indicator.
     */
    private void payByAlipay(String orderInfo) {
        PayTask alipay = new PayTask(mContext);
        Map<String, String> result = alipay.payV2(orderInfo, true);
        LogUtils.logInfo("msp", result.toString());

        // The result map is wrapped as a what=1 message so that the toasts in handler run on the
        // main thread, not on this worker thread.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    /**
     * Bound to the main looper, so handleMessage always runs on the UI thread whichever thread
     * sent the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Ignores a message whose payload is not the SDK result map, which keeps the
                // unchecked cast below from failing.
                if (!(msg.obj instanceof Map)) {
                    return;
                }
                AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                LogUtils.logError(CLASS_TAG, resultInfo);
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    showMsg(getString(R.string.pay_success));
                    LogUtils.logError(CLASS_TAG, getString(R.string.ali_pay_success_log, payResult));
                } else {
                    showMsg(getString(R.string.pay_failed));
                    LogUtils.logError(CLASS_TAG, getString(R.string.ali_pay_failed_log, payResult));
                }
            }
        }
    };

    /**
     * 静态启动类
     */
    public static void start(ChatInfo chatInfo) {
        // The intent is built from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
        // REORDER_TO_FRONT brings an existing instance forward, and that instance receives the new
        // ChatInfo through onNewIntent.
        Intent intent = new Intent(App.getInstance(), ConversationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("msg_content", chatInfo);
        // The launch goes through a PendingIntent with request code 2 that is sent at once.
        // FLAG_UPDATE_CURRENT puts this call's extras into any matching PendingIntent already
        // held. Android 12 (SDK S) and later require a mutability flag, hence FLAG_IMMUTABLE.
        PendingIntent actionIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            actionIntent = PendingIntent.getActivity(App.getInstance(), 2, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            actionIntent = PendingIntent.getActivity(App.getInstance(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        try {
            actionIntent.send();
        } catch (PendingIntent.CanceledException e) {
            LogUtils.logErrorRaw(CLASS_TAG, e.getMessage());
        }


    }

    /**
     * Presenter callback after a successful unblock. It updates both the local black-list store
     * and the cached flag, so that isBlack() drives the menu label.
     */
    @Override
    public void onUserUnblocked() {
        if (userEntity != null) {
            UserBlackDataBaseManagerAbstract.getInstance().removeUser(userEntity.getUserid());
            userEntity.setIsblack(0);
        }
        updateBlackText();
    }

    /**
     * Mirror of onUserUnblocked: adds the user to the local black list and sets isblack to 1 before
     * the label refresh.
     */
    @Override
    public void onUserBlocked() {
        if (userEntity != null) {
            UserBlackDataBaseManagerAbstract.getInstance().addUser(userEntity.getUserid());
            userEntity.setIsblack(1);
        }
        updateBlackText();
    }

    /**
     * Presenter callback with server-signed WeChat pay parameters. It is ignored if the activity
     * is finishing or the entity is null.
     */
    @Override
    public void onWxPayResult(PayWXEntity payWXEntity) {
        if (mContext == null
                || mContext.isFinishing()
                || payWXEntity == null) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, null);
        // The API object is registered before sendReq. The PayReq itself carries the appId
        // supplied in payWXEntity.
        String appId = "YOUR_WX_APP_ID";
        api.registerApp(appId);

        // Each PayReq field is copied from the server entity unchanged. The signature covers these
        // values, so the SDK request matches what the server signed.
        PayReq request = new PayReq();
        request.appId = payWXEntity.getAppId();
        request.partnerId = payWXEntity.getPartnerId();
        request.prepayId = payWXEntity.getPrepayId();
        request.packageValue = payWXEntity.getPackageStr();
        request.nonceStr = payWXEntity.getNonceStr();
        request.timeStamp = payWXEntity.getTimeStamp();
        request.sign = payWXEntity.getSign();
        api.sendReq(request);
    }

    /**
     * Presenter callback for the Alipay route. getPayParams is the order string handed to payV2. A
     * new thread is started because payV2 must not block the UI thread.
     */
    @Override
    public void onAliPayResult(AliPayEntity aliPayEntity) {
        if (aliPayEntity == null || aliPayEntity.getData() == null) {
            return;
        }
        String payeeId = aliPayEntity.getData().getPayParams();
        Runnable payRunnable = () -> payByAlipay(payeeId);
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void getFirstData() {
        super.getFirstData();
        // The two ids that updateView titles as customer service and system notice have no peer
        // profile, so no profile request is made for them. The false flag makes onUserInfoLoaded
        // build the header instead of opening a detail page.
        if (!"80000100".equals(chatId) && !"80001000".equals(chatId)) {
            if (mPresenter != null) {
                mPresenter.refreshTeacherInfo(chatId, false);
            }
        }
    }

    /**
     * Reads the launch extra. A present but null ChatInfo shows a toast and finishes the activity.
     * If the extra is missing, chatId and chatTitle stay null and updateView falls back to them as
     * they are.
     */
    @Override
    protected void initBundleData() {
        super.initBundleData();
        if (getIntent().hasExtra("msg_content")) {
            chatInfo = getIntent().getParcelableExtra("msg_content");
            if (chatInfo == null) {
                showMsg(R.string.invalid_data_toast);
                finish();
                return;
            }
            chatTitle = chatInfo.getChatName();
            chatId = chatInfo.getId();
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter = new ConversationAbstractPresenter(mContext, this);
        addOtherPresenter(new MakeCallBackPresenter(mContext, this));
    }


    /**
     * The keyboard workaround is applied before the layout is set, and updateView attaches the
     * chat fragment once the container exists.
     */
    @Override
    protected void initView() {
        AndroidBug5497Workaround.assistActivity(this, isFullScreen());
        setContentView(R.layout.conversation_activity);
        parentButton1 = findViewById(R.id.mBtParent1);
        parentButton2 = findViewById(R.id.mBtParent2);
        parentButton3 = findViewById(R.id.mBtParent3);
        pointLayout = findViewById(R.id.mVPoint);
        // The activity is the single click listener for these buttons and for the header's right
        // icon and text. onClick tells them apart by view id.
        parentButton1.setOnClickListener(this);
        parentButton2.setOnClickListener(this);
        parentButton3.setOnClickListener(this);
        mActionbar.getIvActionbarRight().setOnClickListener(this);
        mActionbar.getTvActionbarRight().setOnClickListener(this);
        setResumeRefresh(true);
        updateView();
    }

    /**
     * Stores the contract summary before opening the sheet, because showContactPayDialog and later
     * onPayClick read contractData.
     */
    @Override
    public void onContractConfirmed(ConfirmContractEntity base) {
        contractData = base.getData();
        showContactPayDialog();
    }

    /**
     * Receives the fix requested by the mBtParent2 click and uploads it against the current
     * chatId. It skips uploading if the activity is going away or the event is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAPSLocationCallback(APSLocationCallbackEvent data) {
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
            return;
        }
        if (data == null) {
            return;
        }
        if (mPresenter != null) {
            mPresenter.uploadLocation(chatId, data.getLatitude(), data.getLongitude());
        }
    }

    /**
     * Only successful results continue. Results are also dropped when the user is logged out or
     * the fragment does not exist yet, so nothing is sent into a missing chat.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Uri uri = data.getData();
        if (!DataUserPreferences.getInstance().isLoggedIn(mContext)) {
            return;
        }
        if (chatFragment == null) {
            return;
        }
        if (requestCode == 1012) { // 发送照片消息
            chatFragment.sendPhoto(uri);
        } else if (requestCode == 1013) { // 发送视频消息
            chatFragment.sendVideo(uri);
        } else if (requestCode == 1011) { // 发送文件
            chatFragment.sendFile(uri);
        }
    }


    /**
     * Dispatches every click wired in this class. For mBtParent1 with a pending contract: user
     * type 2 opens that contract's detail; otherwise pending type 2 fetches it for confirmation,
     * which leads to onContractConfirmed and the pay sheet; any other pending type opens the done
     * screen with only the contract id set. Without a pending contract, an existing contract of
     * type 1 opens its detail, and otherwise user type 2 opens the teacher list with this single
     * user at index 0.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_actionbar_right) {
            showMoreDialog();
        } else if (id == R.id.mBtParent1) {
            if (userEntity == null) {
                return;
            }
            if (userEntity.getIsPendingContract() == 1) {
                //待确认合同中
                if (DataPreferences.getInstance().getUserType() == 2) {
                    if (mPresenter != null) {
                        mPresenter.showContractDetail(userEntity.getPendingContractId());
                    }
                } else {
                    if (userEntity.getPendingContractType() == 2) {
                        if (mPresenter != null) {
                            mPresenter.fetchConfirmContract(userEntity.getPendingContractId());
                        }
                    } else {
                        ConfirmContractEntity.BaseData dataEntity = new ConfirmContractEntity.BaseData();
                        dataEntity.setContractId(userEntity.getPendingContractId());
                        ContractDoneActivity.launchWithoutContract(dataEntity, chatId);
                    }
                }
            } else if (userEntity.getIsContract() == 1 && userEntity.getContractType() == 1) {
                //如果存在合同
                ContractDetailActivity.start(userEntity.getContractId());
            } else if (DataPreferences.getInstance().getUserType() == 2) {
                //不存在合同
                ArrayList<BaseUserEntity> list = new ArrayList<>();
                list.add(userEntity);
                TeacherDetailListActivity.start(list, 0, true);
            }
        } else if (id == R.id.mBtParent2) {
            // Location arrives later through APSLocationCallbackEvent and is uploaded in
            // onAPSLocationCallback.
            APSLocationUtil.getInstance().startLocation();
        } else if (id == R.id.mBtParent3) {
            if (userEntity == null) {
                return;
            }
            EvaluateActivity.start(mContext, userEntity.getLastClassId());
        } else if (id == R.id.mIvWx || id == R.id.mTvWx || id == R.id.mIvSelectWx) {
            // Picks WeChat: the Alipay glyph switches to unchecked gray and the WeChat glyph to
            // checked main color. The Alipay branch below is the mirror and sets payType back to
            // 1.
            payType = 2;
            alipaySelectView.setText(R.string.icons_font_checkbox_normal);
            alipaySelectView.setTextColor(getResources().getColor(R.color.text_gray_light, mContext.getTheme()));
            wxSelectView.setText(R.string.icons_font_checkbox_pressed);
            wxSelectView.setTextColor(getResources().getColor(R.color.main_color, mContext.getTheme()));
        } else if (id == R.id.mIvAlipay || id == R.id.mTvAlipay || id == R.id.mIvSelectAlipay) {
            payType = 1;
            wxSelectView.setText(R.string.icons_font_checkbox_normal);
            wxSelectView.setTextColor(getResources().getColor(R.color.text_gray_light, mContext.getTheme()));
            alipaySelectView.setText(R.string.icons_font_checkbox_pressed);
            alipaySelectView.setTextColor(getResources().getColor(R.color.main_color, mContext.getTheme()));
        } else {
            // Ids not handled here go to BaseActivity's onClick.
            super.onClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.logError(CLASS_TAG,"onDestroy");
        dismissDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("msg_content")) {
            chatInfo = intent.getParcelableExtra("msg_content");
            if (chatInfo == null) {
                showMsg(R.string.invalid_data_toast);
                finish();
                return;
            }
            chatTitle = chatInfo.getChatName();
            chatId = chatInfo.getId();
            updateView();
        }
    }


    /**
     * A popup appears only when the message belongs to another conversation and the current
     * process name equals the app's package name. Before the profile loads, or when its user id is
     * empty, no popup is shown.
     */
    @Override
    public void onReceivedMsg(String id, String nick, String lastMsgContent, int count, boolean isNew) {
        super.onReceivedMsg(id, nick, lastMsgContent, count, isNew);
        if (userEntity != null && !TextUtils.isEmpty(userEntity.getUserid())) {
            // 非当前会话的消息才弹出提示
            if (!userEntity.getUserid().equals(id)
                    && getApplicationInfo().packageName.equals(AppUtil.getInstance().getCurrentProcessName())) {
                showNoticePop(id, nick, lastMsgContent, isNew);
            }
        }
    }

    /**
     * Opening or returning to the chat clears the notification keyed by this chatId.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logError(CLASS_TAG,"onResume");
        if (!TextUtils.isEmpty(chatId)) {
            NotifyUtil.getInstance().cancelNotification(chatId);
        }
    }

    /**
     * Each selected PhotoInfo's d() value is wrapped with Uri.fromFile and sent as a separate
     * photo message, in list order. A null or empty list sends nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectPhoto(SelectPhotoEvent data) {
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
            return;
        }
        if (chatFragment == null) {
            return;
        }
        List<PhotoInfo> list = data.getPhotos();
        if (list != null && !list.isEmpty()) {
            for (PhotoInfo photoInfo : list) {
                LogUtils.logError(CLASS_TAG, "PhotoPath:" + photoInfo.d());
                chatFragment.sendPhoto(Uri.fromFile(new File(photoInfo.d())));
            }
        }
    }

    /**
     * Refreshes the header title from the local friend record: the remark name if set, otherwise
     * the nickname. The two special ids keep their fixed title. If no friend record exists, the
     * title is left as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateBakName(UpdateBakNameEvent data) {
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
            return;
        }
        if (titleView == null) {
            return;
        }
        if (!"80000100".equals(userEntity.getUserid())
                && !"80001000".equals(userEntity.getUserid())) {
            BaseUserEntity friend = FriendInfoDataBaseManagerAbstract.getInstance().findFriendByUserId(userEntity.getUserid());
            if (friend != null) {
                if (!TextUtils.isEmpty(friend.getBakName())) {
                    titleView.setText(friend.getBakName());
                } else {
                    titleView.setText(friend.getNickname());
                }
            }
        }
    }

    @Override
    public void onTeacherReminded() {
        showMsg(R.string.teacher_detail_toast_1);
    }

    /**
     * Asks the presenter to remind the peer. It is skipped until the profile is loaded because the
     * peer's user id comes from userEntity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void remindTeacherOnline(RemindTeacherOnlineEvent data) {
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
            return;
        }
        if (userEntity == null) {
            return;
        }
        if (mPresenter != null) {
            mPresenter.remindTeacherOnline(userEntity.getUserid());
        }
    }

    /**
     * 用户信息加载成功
     */
    @Override
    public void onUserInfoLoaded(BaseUserEntity data, boolean showDetail) {
        // With showDetail true the profile only opens the detail page, and userEntity and the
        // header are left alone. The false path, requested by getFirstData, caches the profile,
        // passes it to the fragment and rebuilds the header.
        if (data == null) {
            return;
        }
        if (showDetail) {
            AppUtil.getInstance().openUserDetail(data);
        } else {
            userEntity = data;
            chatFragment.setFriendEntity(data);
            chatFragment.setChatInfo(chatInfo);
            // Custom header holding the title and the user id. The two special ids keep chatTitle;
            // other users show the remark name, falling back to the nickname.
            View view = View.inflate(mContext, R.layout.include_actionbar_contain_conversation, null);
            titleView = view.findViewById(R.id.tv_title);
            TextView idView = view.findViewById(R.id.mTvId);
            if ("80000100".equals(userEntity.getUserid())
                    || "80001000".equals(userEntity.getUserid())) {
                titleView.setText(chatTitle);
            } else {
                if (!TextUtils.isEmpty(userEntity.getBakName())) {
                    titleView.setText(userEntity.getBakName());
                } else {
                    titleView.setText(userEntity.getNickname());
                }
            }
            // An empty user id shows the unknown string rather than a blank line.
            if (!TextUtils.isEmpty(userEntity.getUserid())) {
                idView.setText(userEntity.getUserid());
            } else {
                idView.setText(R.string.unknown);
            }
            //设置parent1
            if (userEntity.getIsPendingContract() == 1) {
                parentButton1.setText(R.string.message_teacher_bt_2);
                parentButton1.setVisibility(View.VISIBLE);
                pointLayout.setVisibility(View.VISIBLE);
            } else if (userEntity.getIsContract() == 1 && userEntity.getContractType() == 1) {
                parentButton1.setText(R.string.message_teacher_bt_1);
                parentButton1.setVisibility(View.VISIBLE);
                pointLayout.setVisibility(View.GONE);
            } else {
                if (DataPreferences.getInstance().getUserType() != 1) {
                    parentButton1.setText(R.string.message_parent_bt_1);
                    parentButton1.setVisibility(View.VISIBLE);
                    pointLayout.setVisibility(View.GONE);
                } else {
                    parentButton1.setVisibility(View.GONE);
                    pointLayout.setVisibility(View.GONE);
                }
            }
            // Both buttons are hidden first, so only user type 2 ever sees them. Button 2 is then
            // always shown for that type, and button 3 only when showCommentButton is 1.
            parentButton2.setVisibility(View.GONE);
            parentButton3.setVisibility(View.GONE);
            if (DataPreferences.getInstance().getUserType() == 2) {
                parentButton2.setVisibility(View.VISIBLE);
                //设置parent3
                if (userEntity.getShowCommentButton() == 1) {
                    parentButton3.setVisibility(View.VISIBLE);
                } else {
                    parentButton3.setVisibility(View.GONE);
                }
            }

            // The header view fills the action bar slot. The right icon uses icons_font_more, and
            // its clicks reach showMoreDialog through the iv_actionbar_right id.
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_VIEW_RIGHT_PIC, view, "", R.string.icons_font_more);
        }
    }

    /**
     * The remark passed here becomes both the stored remark name and the visible title.
     */
    @Override
    public void onRemarkChanged(String remark) {
        if (userEntity != null) {
            userEntity.setBakName(remark);
        }
        // titleView is null until the header is built, so an early remark result only updates the
        // cached entity.
        if (titleView != null) {
            titleView.setText(remark);
        }
    }

    /**
     * Also called from onAddWxClick with a null event, which is fine because the event is never
     * read. The dialog is built once, and its contents are recomputed on every call from the
     * current userEntity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showAddWxDialog(ShowAddWxDialogEvent data) {
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
            return;
        }
        if (userEntity == null) {
            return;
        }
        if (addWxDialog == null) {
            View dialogView = View.inflate(mContext, R.layout.conversation_contact_dialog, null);
            phoneView = dialogView.findViewById(R.id.mTvPhone);
            wxAccountView = dialogView.findViewById(R.id.mTvWx);
            phoneIconView = dialogView.findViewById(R.id.mIvPhone);
            wxTipView = dialogView.findViewById(R.id.mTvTip);
            wxIconView = dialogView.findViewById(R.id.mIvWx);
            phoneView.setOnClickListener(this::onCopyPhoneClick);
            wxAccountView.setOnClickListener(this::onCopyWxClick);
            // The single button's listener is a no-op, while the touch-outside and back options
            // let the dialog close.
            addWxDialog = new DialogConfirm.Builder(mContext)
                    .customView(dialogView)
                    .widthRatio(0.7f)
                    .oneBtListener(ConversationActivity::onEmptyClick)
                    .windowGravity(Gravity.CENTER)
                    .canceledOnTouchOutside(true)
                    .cancelable(true)
                    .build();
        }

        String phone = userEntity.getPhone();
        String wx = userEntity.getWechatAccount();
        // Copying and the copy icons are available only when isContract is 1. Otherwise the tip is
        // shown and both rows are disabled, so their copy listeners receive no clicks.
        if (userEntity.getIsContract() == 1) {
            phoneIconView.setVisibility(View.VISIBLE);
            wxIconView.setVisibility(View.VISIBLE);
            wxTipView.setVisibility(View.GONE);
            phoneView.setEnabled(true);
            wxAccountView.setEnabled(true);
        } else {
            phoneIconView.setVisibility(View.GONE);
            wxIconView.setVisibility(View.GONE);
            wxTipView.setVisibility(View.VISIBLE);
            phoneView.setEnabled(false);
            wxAccountView.setEnabled(false);
        }
        // An empty phone or WeChat value hides both its row and its icon. This overrides the
        // contract-based icon visibility set just above.
        if (!TextUtils.isEmpty(phone)) {
            phoneView.setText(getString(R.string.message_tip_4, phone));
            phoneView.setVisibility(View.VISIBLE);
        } else {
            phoneView.setVisibility(View.GONE);
            phoneIconView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(wx)) {
            wxAccountView.setText(getString(R.string.message_tip_5, wx));
            wxAccountView.setVisibility(View.VISIBLE);
        } else {
            wxAccountView.setVisibility(View.GONE);
            wxIconView.setVisibility(View.GONE);
        }
        addWxDialog.show();
    }

    /**
     * Placeholder listener for the contact dialog's single button.
     */
    private static void onEmptyClick(View view) {
    }

    /**
     * Copies the raw WeChat account, not the formatted row text.
     */
    private void onCopyWxClick(View view) {
        if (userEntity != null) {
            CopyStringUtils.copyText(mContext, userEntity.getWechatAccount());
        }
    }

    /**
     * Copies the raw phone number, not the formatted row text.
     */
    private void onCopyPhoneClick(View view) {
        if (userEntity != null) {
            CopyStringUtils.copyText(mContext, userEntity.getPhone());
        }
    }

    /**
     * Opens the contact dialog from the more-options sheet.
     */
    private void onAddWxClick(View view) {
        showAddWxDialog(null);
    }

    private void onBlackClick(View view) {
        if (userEntity != null) {
            // For a user already on the black list, the menu entry calls unblockUser directly with
            // no reason dialog. Otherwise the reason picker opens.
            if (userEntity.isBlack()) {
                if (mPresenter != null) {
                    mPresenter.unblockUser(userEntity.getUserid());
                }
            } else {
                showBlackDialog();
            }
        }
    }

    /**
     * Opens the remark editor from the more-options sheet.
     */
    private void onBakNameClick(View view) {
        showBakNameDialog();
    }

    /**
     * A null item from the adapter is ignored. Otherwise the tapped reason is toggled in the
     * adapter, and the OK button reads that selection.
     */
    private void onBlackReasonSelected(View view, int position) {
        BlackReasonEntity object = blackReasonAdapter.getItem(position);
        if (object == null) {
            return;
        }
        blackReasonAdapter.toggleSelection(object);
    }

    /**
     * Install checks apply only when an amount is due. For example, actualPayment 0 with payType 2
     * and WeChat absent still calls payContract(id, 2), while actualPayment 10 in that case only
     * shows the not-installed toast.
     */
    private void onPayClick(View view) {
        if (mPresenter == null) {
            return;
        }
        if (contractData.getActualPayment() > 0 && payType == 1
                && AppUtil.getInstance().isAlipayNotInstalled()) {
            showMsg(R.string.ali_tip_not_installed);
        } else if (contractData.getActualPayment() > 0 && payType == 2
                && !AppUtil.getInstance().isWeChatInstalled()) {
            showMsg(R.string.weixin_tip_not_installed);
        } else {
            mPresenter.payContract(contractData.getContractId(), payType);
        }
    }

    /**
     * Builds the four-reason picker once, with reason strings 1 to 4 carrying block types 1 to 4.
     * OK sends the selected reasons' types to blockUser, or calls unblockUser if the user is
     * already black-listed by then.
     */
    private void showBlackDialog() {
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
            return;
        }
        if (mContext.isFinishing()) {
            return;
        }
        if (userEntity == null) {
            return;
        }
        if (blackReasonDialog == null) {
            View view = View.inflate(mContext, R.layout.teacher_black_dialog, null);
            RecyclerView recyclerView = view.findViewById(R.id.mRvReason);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            List<BlackReasonEntity> list = new ArrayList<>();
            list.add(new BlackReasonEntity(getString(R.string.teacher_black_reason_1)
                    , 1));
            list.add(new BlackReasonEntity(getString(R.string.teacher_black_reason_2)
                    , 2));
            list.add(new BlackReasonEntity(getString(R.string.teacher_black_reason_3)
                    , 3));
            list.add(new BlackReasonEntity(getString(R.string.teacher_black_reason_4)
                    , 4));
            blackReasonAdapter = new ExpertBlackReasonAdapter(mContext, list);
            blackReasonAdapter.setOnItemClickListener((v, position) -> {
                onBlackReasonSelected(v, position);
            });
            recyclerView.setAdapter(blackReasonAdapter);
            blackReasonDialog = new DialogConfirm.Builder(mContext)
                    .customView(view)
                    .message(getString(R.string.teacher_black_dialog_tip))
                    .windowGravity(Gravity.BOTTOM)
                    .widthRatio(1.0f)
                    .cancelable(true)
                    .canceledOnTouchOutside(true)
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtCancelClick(View v) {

                        }

                        @Override
                        public void onBtOkClick(View v) {
                            if (mPresenter == null) {
                                return;
                            }
                            if (userEntity == null) {
                                return;
                            }
                            if (userEntity.isBlack()) {
                                mPresenter.unblockUser(userEntity.getUserid());
                            } else {
                                // Copies the selected reasons' types into an int array, in the
                                // order getSelectedReasons returns them. No selection sends an
                                // empty array.
                                int[] data = new int[blackReasonAdapter.getSelectedReasons().size()];
                                for (int i = 0; i < blackReasonAdapter.getSelectedReasons().size(); i++) {
                                    BlackReasonEntity entity = blackReasonAdapter.getSelectedReasons().get(i);
                                    data[i] = entity.getBlackType();
                                }
                                mPresenter.blockUser(userEntity.getUserid(), data);
                            }
                        }
                    })
                    .build();
        }
        blackReasonDialog.show();
    }

    /**
     * Builds the sheet once and binds every fee view. Each call then restyles the layout for the
     * user type and refills it from contractData. If contractData is null, only the layout styling
     * runs before the sheet is shown.
     */
    private void showContactPayDialog() {
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
            return;
        }
        if (mContext.isFinishing()) {
            return;
        }
        if (contactPayDialog == null) {
            View view = View.inflate(mContext, R.layout.contact_pay_dialog, null);
            contactLayout = view.findViewById(R.id.mSclContact);
            contactTitleView = view.findViewById(R.id.mTvContactTitle);
            contactPriceSymbolView = view.findViewById(R.id.mTvContactPriceS);
            contactPriceView = view.findViewById(R.id.mTvContactPrice);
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
            if (mIconFont != null) {
                wxSelectView.setTypeface(mIconFont);
                alipaySelectView.setTypeface(mIconFont);
            }
            wxIconView.setOnClickListener(this);
            wxTextView.setOnClickListener(this);
            wxSelectView.setOnClickListener(this);
            alipayIconView.setOnClickListener(this);
            alipayTextView.setOnClickListener(this);
            alipaySelectView.setOnClickListener(this);
            contactPayDialog = new DialogConfirm.Builder(mContext)
                    .customView(view)
                    .windowGravity(Gravity.BOTTOM)
                    .widthRatio(1.0f)
                    .cancelable(true)
                    .canceledOnTouchOutside(true)
                    .oneBtListener(this::onPayClick)
                    .build();
        }
        int contactType = DataPreferences.getInstance().getUserType();
        // User type 2 gets a flat layout showing the price and target rows. Every other type gets
        // a padded card tinted #F2F6FC, with the tip and agency-fee rows instead.
        if (contactType == 2) {
            contactLayout.setPadding(0, 0, 0, 0);
            contactLayout.setBackgroundColor(Color.TRANSPARENT);
            contactPriceView.setVisibility(View.VISIBLE);
            contactTipView.setVisibility(View.GONE);
            targetGroup.setVisibility(View.VISIBLE);
            agencyFeeGroup.setVisibility(View.GONE);
        } else {
            contactLayout.setPadding(DataFormatUtil.dp2px(mContext, 16f),
                    DataFormatUtil.dp2px(mContext, 16f),
                    DataFormatUtil.dp2px(mContext, 16f),
                    DataFormatUtil.dp2px(mContext, 16f));
            contactLayout.setBackgroundColor(Color.parseColor("#F2F6FC"));
            contactPriceView.setVisibility(View.GONE);
            contactTipView.setVisibility(View.VISIBLE);
            targetGroup.setVisibility(View.GONE);
            agencyFeeGroup.setVisibility(View.VISIBLE);
        }
        if (contractData != null) {
            contactTitleView.setText(contractData.getServiceContent());
            // The class fee is shown with two decimals, so 120.5 renders as "120.50". The same
            // string is then matched to enlarge that part of the combined text.
            String data = String.format("%.2f", contractData.getClassFee());
            // Size 16 applies to the first occurrence of the formatted fee inside the combined
            // string.
            contactPriceSymbolView.setText(SpannableUtil.absoluteSizeFirstMatch(16
                    , getString(R.string.set_charge_tip_5, data, contractData.getServiceDuration())
                    , data));
            contactPriceView.setText(SpannableUtil.absoluteSizeAllMatches(16
                    , getString(R.string.company_element, data)));
            // Each amount row is the amount formatted to two decimals in the default locale inside
            // company_element, with the first company_element_only occurrence sized 12. A missing
            // discount text clears the tip instead of leaving the previous contract's text.
            agencyFeePriceView.setText(SpannableUtil.absoluteSizeFirstMatch(12,
                    getString(R.string.company_element, String.format(Locale.getDefault(),
                            "%.2f", contractData.getDiscountAmount()))
                    , getString(R.string.company_element_only)));
            if (!TextUtils.isEmpty(contractData.getDiscountStr())) {
                agencyFeeTipView.setText(contractData.getDiscountStr());
            } else {
                agencyFeeTipView.setText("");
            }
            // Contract type 2 hides the target and signing-fee rows, overriding the user-type
            // setting above. Other types show the signing rows and show the target row only when
            // targetBonus is above 0; for example, a bonus of 0 hides it even for user type 2.
            if (contractData.getContractType() == 2) {
                targetGroup.setVisibility(View.GONE);
                signingFeeView.setVisibility(View.GONE);
                signingFeePriceView.setVisibility(View.GONE);
                signingFeeDiscountGroup.setVisibility(View.GONE);
            } else {
                signingFeeView.setVisibility(View.VISIBLE);
                signingFeePriceView.setVisibility(View.VISIBLE);
                signingFeeDiscountGroup.setVisibility(View.VISIBLE);
                if (contractData.getTargetBonus() > 0) {
                    targetPriceView.setText(SpannableUtil.absoluteSizeFirstMatch(12
                            , getString(R.string.company_element,
                                    String.format(Locale.getDefault(), "%.2f",
                                            contractData.getTargetBonus()))
                            , getString(R.string.company_element_only)));
                    targetGroup.setVisibility(View.VISIBLE);
                } else {
                    targetGroup.setVisibility(View.GONE);
                }
                signingFeePriceView.setText(SpannableUtil.absoluteSizeFirstMatch(12
                        , getString(R.string.company_element,
                                String.format(Locale.getDefault(), "%.2f",
                                        contractData.getContractFee()))
                        , getString(R.string.company_element_only)));
                signingFeeDiscountPriceView.setText(SpannableUtil.absoluteSizeFirstMatch(12
                        , getString(R.string.company_element,
                                String.format(Locale.getDefault(), "%.2f",
                                        contractData.getCouponAmount()))
                        , getString(R.string.company_element_only)));
                if (!TextUtils.isEmpty(contractData.getCouponStr())) {
                    signingFeeDiscountTipView.setText(contractData.getCouponStr());
                } else {
                    signingFeeDiscountTipView.setText("");
                }
            }
            // The balance row is filled for every contract type.
            balanceDiscountPriceView.setText(SpannableUtil.absoluteSizeFirstMatch(12
                    , getString(R.string.company_element,
                            String.format(Locale.getDefault(), "%.2f",
                                    contractData.getBalanceAmount()))
                    , getString(R.string.company_element_only)));
            if (!TextUtils.isEmpty(contractData.getPayStr())) {
                balanceDiscountTipView.setText(contractData.getPayStr());
            } else {
                balanceDiscountTipView.setText("");
            }
            // When nothing is due, both glyphs are drawn unchecked. payType is left as it was, and
            // onPayClick skips the install checks for that amount.
            if (contractData.getActualPayment() <= 0) {
                alipaySelectView.setText(R.string.icons_font_checkbox_normal);
                alipaySelectView.setTextColor(getResources().getColor(R.color.text_gray_light,
                        mContext.getTheme()));
                wxSelectView.setText(R.string.icons_font_checkbox_normal);
                wxSelectView.setTextColor(getResources().getColor(R.color.text_gray_light,
                        mContext.getTheme()));
            }
            amountView.setText(SpannableUtil.absoluteSizeFirstMatch(12
                    , getString(R.string.company_element,
                            String.format(Locale.getDefault(), "%.2f",
                                    contractData.getActualPayment()))
                    , getString(R.string.company_element_only)));
        }
        contactPayDialog.show();
    }

    /**
     * Edits the peer's remark name in a bottom dialog that is built once. OK passes the typed
     * value to changeRemark, and success comes back through onRemarkChanged.
     */
    private void showBakNameDialog() {

        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
            return;
        }
        if (bakNameDialog == null) {
            View view = View.inflate(mContext, R.layout.teacher_add_subject_dialog, null);
            TextView titleView = view.findViewById(R.id.mTvTitle);
            titleView.setText(R.string.message_tip_1);
            bakNameEdit = view.findViewById(R.id.mEt);
            bakNameEdit.setHint(R.string.message_hint);
            // LengthFilter caps the remark at six characters and cuts longer pasted text down to
            // fit.
            InputFilter[] filters = {new InputFilter.LengthFilter(6)};
            bakNameEdit.setFilters(filters);
            bakNameDialog = new DialogConfirm.Builder(mContext)
                    .customView(view)
                    .widthRatio(1.0f)
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtCancelClick(View v) {

                        }

                        @Override
                        public void onBtOkClick(View v) {
                            String value = bakNameEdit.getText().toString();
                            // Blank or whitespace-only input sends nothing. The value passed on
                            // keeps its original spaces.
                            if (value.trim().isEmpty()) {
                                showMsg(R.string.live_warning_not_empty);
                            } else {
                                if (mPresenter != null) {
                                    if (userEntity == null) {
                                        return;
                                    }
                                    mPresenter.changeRemark(userEntity.getUserid(), value);
                                }
                            }
                        }
                    })
                    .windowGravity(Gravity.BOTTOM)
                    .canceledOnTouchOutside(true)
                    .cancelable(true)
                    .build();
        }
        // Prefills the current remark and puts the cursor at its end, or clears any text left from
        // an earlier show.
        if (userEntity != null && !TextUtils.isEmpty(userEntity.getBakName())) {
            bakNameEdit.setText(userEntity.getBakName());
            bakNameEdit.setSelection(bakNameEdit.getText().length());
        } else {
            bakNameEdit.setText("");
        }
        bakNameDialog.show();
    }

    /**
     * Bottom menu with contact, black-list and remark entries. It is built once, and on each show
     * the contact row and black-list label are re-evaluated.
     */
    private void showMoreDialog() {
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
            return;
        }
        if (mContext.isFinishing()) {
            return;
        }
        if (userEntity == null) {
            return;
        }
        if (moreDialog == null) {
            View view = View.inflate(mContext, R.layout.conversation_more_dialog, null);
            blackTextView = view.findViewById(R.id.mTvBlack);
            wxLayout = view.findViewById(R.id.ll_wx);
            nullLayout = view.findViewById(R.id.mBtNull);
            wxLayout.setOnClickListener(this::onAddWxClick);
            view.findViewById(R.id.ll_black).setOnClickListener(this::onBlackClick);
            view.findViewById(R.id.ll_bak).setOnClickListener(this::onBakNameClick);
            moreDialog = new DialogConfirm.Builder(mContext)
                    .customView(view)
                    .widthRatio(1.0f)
                    .noButtons(true)
                    .windowGravity(Gravity.BOTTOM)
                    .canceledOnTouchOutside(true)
                    .cancelable(true)
                    .build();
        }
        // The contact row is replaced by nullLayout when showWxButton is 0 or when both phone and
        // WeChat are empty. For example, showWxButton 1 with only a WeChat account still shows the
        // row.
        if (userEntity.getShowWxButton() == 0
                || (TextUtils.isEmpty(userEntity.getPhone()) && TextUtils.isEmpty(userEntity.getWechatAccount()))) {
            wxLayout.setVisibility(View.GONE);
            nullLayout.setVisibility(View.VISIBLE);
        } else {
            wxLayout.setVisibility(View.VISIBLE);
            nullLayout.setVisibility(View.GONE);
        }
        // The label is reset to the block text first, because the reused view may still show
        // unblock from an earlier user state.
        blackTextView.setText(R.string.share_bt_black);
        if (userEntity != null) {
            if (userEntity.isBlack()) {
                blackTextView.setText(R.string.share_bt_un_black);
            }
        }
        moreDialog.show();
    }

    /**
     * Called after block or unblock results. It relabels the more-options entry even while the
     * sheet is hidden, and does nothing before that sheet has been built.
     */
    private void updateBlackText() {
        if (mContext == null) {
            return;
        }
        if (userEntity == null) {
            return;
        }
        if (userEntity.isBlack()) {
            if (blackTextView != null) {
                blackTextView.setText(R.string.share_bt_un_black);
            }
        } else {
            if (blackTextView != null) {
                blackTextView.setText(R.string.share_bt_black);
            }
        }
    }


    /**
     * menuDialog and extraDialog are cancelled and released here; the other dialogs are cancelled
     * if showing.
     */
    private void dismissDialog() {
        if (menuDialog != null) {
            if (menuDialog.isShowing()) {
                menuDialog.cancel();
            }
            menuDialog = null;
        }
        if (extraDialog != null) {
            if (extraDialog.isShowing()) {
                extraDialog.cancel();
            }
            extraDialog = null;
        }
        cancelIfShowing(moreDialog);
        cancelIfShowing(addWxDialog);
        cancelIfShowing(blackReasonDialog);
        cancelIfShowing(bakNameDialog);
        cancelIfShowing(contactPayDialog);

    }

    /**
     * Accepts null for a dialog that was never built.
     */
    private static void cancelIfShowing(DialogConfirm dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * 更新页面
     */
    private void updateView() {
        // Fixed titles for the customer-service and system-notice ids replace whatever name came
        // with the ChatInfo. An empty title falls back to the raw chatId.
        if ("80001000".equals(chatId)) {
            chatTitle = getString(R.string.conversation_customer_service);
        } else if ("80000100".equals(chatId)) {
            chatTitle = getString(R.string.conversation_system_notice);
        }
        if (TextUtils.isEmpty(chatTitle)) {
            chatTitle = chatId;
        }
        //初始化ActionBar
        setupActionbar();


        // The fragment is created only once, with chatInfo under the same "msg_content" key, and
        // placed into fl_msg. Later calls from onNewIntent reuse it.
        if (chatFragment == null) {
            //创建会话Fragment
            Bundle bundle = new Bundle();
            bundle.putParcelable("msg_content", chatInfo);
            chatFragment = new ChatFragment();
            chatFragment.setArguments(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fl_msg, chatFragment)
                    .commit();
        }
    }

}
