/*
 * Lets a user pick a recharge product from a three-column grid, choose Alipay or WeChat Pay, and
 * start a payment through RechargePresenter. Pressing the recharge button asks the presenter for
 * order data using the selected product id and payType. The presenter answers through
 * showRechargeMessage with an Alipay order string, or through showWxPayParams with WeChat request
 * fields. Alipay's blocking payV2 runs on a worker thread, and its result map is posted to
 * payHandler on the main thread, which shows success or failure and broadcasts on success. The
 * payType field and the adapter's selected product are the state shared between the click
 * handlers.
 */
package com.quaranex.android.jiajiao.user.mine.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.mine.entity.AliPayResult;
import com.quaranex.android.jiajiao.user.mine.entity.PayProductEntity;
import com.quaranex.android.jiajiao.user.mine.entity.PayWXEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.RechargeContract;
import com.quaranex.android.jiajiao.user.mine.presenter.RechargePresenter;
import com.quaranex.android.jiajiao.user.mine.ui.adapter.RewardMoneyAdapter;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.base.BaseCommonAdapter;
import com.quaranex.android.jiajiao.user.publics.body.HeaderBody;
import com.quaranex.android.jiajiao.user.publics.entity.WebLinkUrlEntity;
import com.quaranex.android.jiajiao.user.publics.event.UpdateMoneyEvent;
import com.quaranex.android.jiajiao.user.publics.ui.activity.JsWebActivity;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 充值功能
 */
public class RechargeActivity extends BaseActivity<RechargePresenter> implements BaseCommonAdapter.OnItemClickListener,
		RechargeContract.View {
	
	/**
	 * Tag passed to LogUtils for this screen's verbose logs.
	 */
	private static final String                               logTag = "RechargeActivity";
	/**
	 * Holds the product list and the one selected product; onItemClick toggles the selection and
	 * the recharge button reads it.
	 */
	private              RewardMoneyAdapter                   moneyAdapter;
	/**
	 * Icon-font check mark for Alipay; onClick swaps its glyph and colour together with
	 * wxCheckIcon so only the chosen method looks checked.
	 */
	private              TextView                             aliCheckIcon;
	private              TextView                             wxCheckIcon;
	/**
	 * 支付方式 type  1:ali pay, type  2:wx pay
	 */
	private              int                                  payType = 1;
	
	/**
	 * Enabled only while a product is selected, as kept by onItemClick.
	 */
	private Button rechargeButton;
	
	
	/**
	 * Bound to the main looper so handleMessage can show messages safely, even though doAliPay
	 * posts from a worker thread.
	 */
	private final Handler payHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// doAliPay only sends what = 1; any other code falls through to default and is
			// ignored.
			switch (msg.what) {
				case 1:
					// The instanceof guard keeps the unchecked cast below from failing if obj is
					// not the result map.
					if (msg.obj instanceof Map) {
						@SuppressWarnings("unchecked")
						AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
						String resultInfo = payResult.getResult();
						LogUtils.logVerbose(logTag, resultInfo);
						String resultStatus = payResult.getResultStatus();
						// 判断resultStatus 为9000则代表支付成功
						if (TextUtils.equals(resultStatus, "9000")) {
							showMsg(getString(R.string.pay_success));
							// payResult is formatted into the localized log string resource, so
							// the log text comes from strings rather than code.
							String log = getString(R.string.ali_pay_success_log, payResult);
							LogUtils.logVerbose(logTag, log);
							//充值成功，发送广播
							Intent intent = new Intent("ACTION_RECHARGE_SUCCESS_JIA_JIAO");
							// Receivers learn of the success only through this exact action
							// string, so it must match wherever it is registered.
							sendBroadcast(intent);
						} else {
							showMsg(getString(R.string.pay_failed));
							String log = getString(R.string.ali_pay_failed_log, payResult);
							LogUtils.logVerbose(logTag, log);
						}
					}
					break;
					default:break;
			}
		}
	};
	
	/**
	 * ali pays
	 *
	 * @param orderInfo 支付宝支付订单信息
	 */
	private void doAliPay(final String orderInfo) {
		// payV2 blocks until the user leaves the Alipay flow, which is why showRechargeMessage
		// calls this from a new thread and not the UI thread.
		PayTask alipay = new PayTask(mContext);
		Map<String, String> result = alipay.payV2(orderInfo, true);
		LogUtils.logError("msp", result.toString());
		// The raw result map travels in obj with what = 1, which is the only case payHandler
		// handles.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		payHandler.sendMessage(msg);
	}
	
	/**
	 * onStartActivity
	 */
	public static void onStartActivity() {
		AppUtil.getInstance().sendPendingActivity(RechargeActivity.class);
	}
	
	@Override
	public void showRechargeMessage(final String content) {
		// 在子线程中调用支付宝支付
		Thread payThread = new Thread(() -> doAliPay(content));
		payThread.start();
	}
	
	@Override
	public void showWxPayParams(PayWXEntity payWXEntity) {
		// A fresh API object is created and registered on every call; all request fields are
		// copied unchanged from the server-supplied entity before sendReq hands them to WeChat.
		IWXAPI api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp("YOUR_WECHAT_APP_ID");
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
	
	@Override
	public void onItemClick(View view, int position) {
		// A position past the end of the list returns early; this also covers an empty list.
		if (position >= moneyAdapter.getDataList().size()) {
			return;
		}
		if (moneyAdapter.getDataList().isEmpty()) {
			return;
		}
		// The cast relies on updateListViewData having filled the adapter with DataBean items.
		PayProductEntity.DataBean productEntity = (PayProductEntity.DataBean) moneyAdapter.getDataList().get(position);
		if (productEntity == null) {
			return;
		}
		// toggle select
		if (moneyAdapter.isProductSelected(productEntity.getId())) {
			moneyAdapter.setSelectedProduct(null);
			rechargeButton.setEnabled(false);
			return;
		}
		moneyAdapter.setSelectedProduct(productEntity);
		rechargeButton.setEnabled(true);
	}
	
	@Override
	protected void initBundleData() {
		super.initBundleData();
	}
	
	@Override
	protected void initPresenter() {
		super.initPresenter();
		// The presenter gets this activity as its view, so the payment and list callbacks land
		// back here.
		mPresenter = new RechargePresenter(mContext, this);
	}
	
	@Override
	protected void initView() {
		setContentView(R.layout.recharge_activity);
		setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT, getString(R.string.recharge_title), "", 0);
		RecyclerView moneyRV = (RecyclerView) findViewById(R.id.rv_money);
		LinearLayout alipayButton = (LinearLayout) findViewById(R.id.bt_ali);
		LinearLayout wxPayButton = (LinearLayout) findViewById(R.id.bt_wx);
		aliCheckIcon = (TextView) findViewById(R.id.iv_check_ali);
		wxCheckIcon = (TextView) findViewById(R.id.iv_check_wx);
		rechargeButton = (Button) findViewById(R.id.bt_recharge);
		// Both check marks share the icon font so their text renders as checkbox glyphs.
		Typeface iconFont = Typeface.createFromAsset(mContext.getAssets(), App.getInstance().getString(R.string.icon_font_path));
		aliCheckIcon.setTypeface(iconFont);
		wxCheckIcon.setTypeface(iconFont);
		// All four clickable views route into onClick, which switches on the view id.
		alipayButton.setOnClickListener(this);
		wxPayButton.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
        findViewById(R.id.mBtHistory).setOnClickListener(this);
		// init recycler view
		moneyAdapter = new RewardMoneyAdapter(mContext, null);
		moneyRV.setLayoutManager(new GridLayoutManager(mContext, 3));
		moneyRV.setAdapter(moneyAdapter);
		// register click event
		moneyAdapter.setOnItemClickListener(this);
		setResumeRefresh(true);
	}

    @Override
    public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_ali:
				// The value 1 selects the Alipay branch of the recharge switch, and the icons are
				// updated to match it.
				payType = 1;
				aliCheckIcon.setText(R.string.icons_font_checkbox_pressed);
				aliCheckIcon.setTextColor(getResources().getColor(R.color.main_color, getTheme()));
				wxCheckIcon.setText(R.string.icons_font_checkbox_normal);
				wxCheckIcon.setTextColor(getResources().getColor(R.color.gray, getTheme()));
				break;
			case R.id.bt_wx:
				payType = 2;
				wxCheckIcon.setText(R.string.icons_font_checkbox_pressed);
				wxCheckIcon.setTextColor(getResources().getColor(R.color.main_color, getTheme()));
				aliCheckIcon.setText(R.string.icons_font_checkbox_normal);
				aliCheckIcon.setTextColor(getResources().getColor(R.color.gray, getTheme()));
				break;
			case R.id.bt_recharge:
				if (mPresenter == null) {
					return;
				}
				switch (payType) {
					case 1:
						// The app is checked for installation before any order is requested; note
						// the Alipay helper reports "not installed" while the WeChat one reports
						// "installed", hence the differing negation.
						if (AppUtil.getInstance().isAlipayNotInstalled()) {
							showMsg(R.string.ali_tip_not_installed);
							return;
						}
						// 开始支付宝充值
						mPresenter.startAlipay(moneyAdapter.getSelectedProduct().getId(), payType);
						break;
					case 2:
						if (!AppUtil.getInstance().isWeChatInstalled()) {
							showMsg(R.string.weixin_tip_not_installed);
							return;
						}
						// 开始微信充值
						mPresenter.startWechatPay(moneyAdapter.getSelectedProduct().getId(), payType);
						break;
				}
				break;
            case R.id.mBtHistory:
				// If the user is not logged in, the click is silently ignored.
				if (!DataUserPreferences.getInstance().isLoggedIn(mContext)) {
					return;
				}
                WebLinkUrlEntity linkUrlEntity = new WebLinkUrlEntity();
                // The six HeaderBody values fill the placeholders of url_user_recharge_record in
                // this order, so the string resource must expect exactly that order.
                HeaderBody headerBody = new HeaderBody(true);
                String pageLinkUrl = getString(R.string.url_user_recharge_record);
                linkUrlEntity.applinkurl = String.format(pageLinkUrl, headerBody.getUserid(), headerBody.getSystem(),
                        headerBody.getVersion(), headerBody.getDeviceID(), headerBody.getTimestamp(), headerBody.getMd5check());
                linkUrlEntity.pagetitle = getString(R.string.mine_recharge_record);
                JsWebActivity.startWeb(linkUrlEntity, JsWebActivity.PAGE_TYPE_NORMAL, true);
                break;
            default:
                super.onClick(v);
                break;
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUpdateMoney(UpdateMoneyEvent event) {
	}
	
	@Override
	public void updateListViewData(List<?> data) {
		// An unchecked cast: the presenter must pass a list of PayProductEntity.DataBean, or
		// onItemClick's cast fails later.
		moneyAdapter.setDataList((List<PayProductEntity.DataBean>) data);
		super.updateListViewData(data);
	}

}
