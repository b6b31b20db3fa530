/*
 * Shows a teacher's profile and runs the product purchase flow from it, working as the view half
 * of TeacherDetailPresenter. bindViews wires the views and adapters and must run first; every
 * later method uses them. onResume calls presenter.loadData, and the presenter answers through
 * showTeacherDetail, which fills each section and hands the list sections to the update helpers
 * that swap a list for its empty placeholder. A buy click opens the contact-method dialog, then
 * goes either to ContractDoneActivity or through confirmContract, onChangeStatusResult, the pay
 * dialog and loadPayment to WeChat or Alipay. mTeacherModel is shared state, changed in place by
 * the follow and block callbacks.
 */
package com.quaranex.android.jiajiao.user.teacher.ui.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.utils.StatusBarUtil;

import com.alipay.sdk.app.PayTask;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.contract.entity.ConfirmContractEntity;
import com.quaranex.android.jiajiao.user.contract.ui.activity.ContractDoneActivity;
import com.quaranex.android.jiajiao.user.conversation.ui.activity.ConversationActivity;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.db.UserBlackDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.main.db.UserDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.main.ui.activity.LoginFirstActivity;
import com.quaranex.android.jiajiao.user.mine.entity.AliPayEntity;
import com.quaranex.android.jiajiao.user.mine.entity.AliPayResult;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.mine.entity.ExamScoreEntity;
import com.quaranex.android.jiajiao.user.mine.entity.PayWXEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherIntroduceEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherNewEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherRechargeListEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherTutoringExperience;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherVerifiedImageEntity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.MyContractListActivity;
import com.quaranex.android.jiajiao.user.mine.ui.adapter.TeacherAlbumAdapter;
import com.quaranex.android.jiajiao.user.mine.ui.adapter.TeacherVideoAdapter;
import com.quaranex.android.jiajiao.user.mine.ui.adapter.TimetableAdapter;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseFragment;
import com.quaranex.android.jiajiao.user.publics.body.ConfirmContractBody;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.entity.BlackReasonEntity;
import com.quaranex.android.jiajiao.user.publics.entity.WebLinkUrlEntity;
import com.quaranex.android.jiajiao.user.publics.presenter.MakeCallBackPresenter;
import com.quaranex.android.jiajiao.user.publics.ui.activity.PlayVideoActivity;
import com.quaranex.android.jiajiao.user.publics.ui.activity.PreviewNewActivity;
import com.quaranex.android.jiajiao.user.publics.ui.adapter.ExpertBlackReasonAdapter;
import com.quaranex.android.jiajiao.user.publics.ui.adapter.TagAdapter;
import com.quaranex.android.jiajiao.user.publics.ui.view.CallSelectDialog;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogConfirm;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogShared;
import com.quaranex.android.jiajiao.user.publics.ui.view.FlowLayout;
import com.quaranex.android.jiajiao.user.publics.ui.view.NestedRecyclerView;
import com.quaranex.android.jiajiao.user.publics.ui.view.ScrollBottomScrollView;
import com.quaranex.android.jiajiao.user.publics.ui.view.TagFlowLayout;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.SpannableUtil;
import com.quaranex.android.jiajiao.user.publics.util.ViewUtils;
import com.quaranex.android.jiajiao.user.teacher.interfaces.TeacherDetailContract;
import com.quaranex.android.jiajiao.user.teacher.presenter.TeacherDetailPresenter;
import com.quaranex.android.jiajiao.user.teacher.ui.adapter.TeacherCommentAdapter;
import com.quaranex.android.jiajiao.user.teacher.ui.adapter.TeacherHonorAdapter;
import com.quaranex.android.jiajiao.user.teacher.ui.adapter.TeacherProductAdapter;
import com.quaranex.android.jiajiao.user.teacher.ui.adapter.TeacherSoreAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import top.limuyang2.shadowlayoutlib.ShadowConstraintLayout;
import top.limuyang2.shadowlayoutlib.ShadowLinearLayout;

/**
 * 老师详情界面
 */
public class TeacherDetailFragment extends BaseFragment<TeacherDetailPresenter> implements TeacherDetailContract.View
        , ScrollBottomScrollView.ScrollViewListener, CallSelectDialog.OnDialogClickListener {
	/**
	 * Log tag passed to every LogUtils call in this class.
	 */
	private static final String TAG = "com.quaranex.android.jiajiao.user.teacher.ui.fragment.TeacherDetailFragment";
	
	/**
	 * Value of Message.what that the Alipay worker thread posts and mAliPayHandler switches on;
	 * messages with any other value fall to the default branch and are dropped.
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Passed to IWXAPI.registerApp in onWXPayResult before each payment request is sent.
	 */
	private final static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	
	/**
	 * These view fields are filled only by bindViews; until it runs, or if it returns early
	 * because the host activity is finishing, they stay null.
	 */
	protected RefreshLayout refreshLayout;
	protected ScrollBottomScrollView rootScrollView;
	protected ConstraintLayout topLayout;
	protected TextView backButton;
	protected TextView moreButton;
	protected SimpleDraweeView portraitView;
	protected TextView nameText;
	protected ImageView statusIcon;
	protected TextView statusText;
	protected TextView platformVerifiedText;
	protected TextView identityVerifiedText;
	protected TextView educationVerifiedText;
	protected TextView sexText;
	protected TextView notifyButton;
	protected TextView avgPriceText;
	protected TextView schoolText;
	protected TextView summaryText;
	protected TextView experienceText;
	protected TextView styleText;
	protected TextView otherText;
	protected LinearLayout toppingButton;
	protected TextView toppingIcon;
	protected NestedRecyclerView orderRecycler;
	protected com.quaranex.android.jiajiao.user.publics.ui.view.NestedRecyclerView commentRecycler;
	protected com.quaranex.android.jiajiao.user.publics.ui.view.NestedRecyclerView timetableRecycler;
	protected androidx.recyclerview.widget.RecyclerView shotVideoRecycler;
	/**
	 * The pay-dialog view fields below are assigned only when showContactPayDialog first inflates
	 * contact_pay_dialog and are reused on every later show; wxSelectText and alipaySelectText are
	 * also read by onClick.
	 */
	private ShadowConstraintLayout contactLayout;
	private TextView contactTitleText;
	private TextView contactPriceSymbolText;
	private TextView contactPriceText;
	private TextView contactTipText;
	private Group targetGroup;
	private Group signingFeeDiscountGroup;
	private Group agencyFeeGroup;
	private TextView signingFeePriceText;
	private TextView balanceDiscountTipText;
	private TextView balanceDiscountPriceText;
	private TextView wxSelectText;
	private TextView alipaySelectText;
	private TextView amountText;
	private TextView signingFeeText;
	protected TextView totalHoursText;
	protected TextView targetAchievedText;
	protected TextView totalContractsText;
	protected TextView currentContractsText;
	protected TextView privateChatButton;
	protected TextView contractButton;
	protected TextView followButton;
	protected ImageView scoreStatusIcon;
	protected TextView scoreStatusText;
	protected TextView scoreTagText;
	protected RelativeLayout orderLayout;
	protected RelativeLayout evaluateLayout;
	protected RelativeLayout shotVideoLayout;
	protected com.quaranex.android.jiajiao.user.publics.ui.view.NestedRecyclerView scoreRecycler;
	protected com.quaranex.android.jiajiao.user.publics.ui.view.TagFlowLayout skillLayout;
	protected TextView subjectText;
	protected TextView locationText;
	protected TextView distanceText;
	protected ShadowLinearLayout scoreLayout;
	protected TextView scoreTotalText;
	protected TextView timetableTipText;
	protected LinearLayout blackTipLayout;
	protected TextView blackTipText;
	protected TextView seeMoreOrderText;
	protected RecyclerView albumRecycler;
	protected com.quaranex.android.jiajiao.user.publics.ui.view.NestedRecyclerView honorRecycler;
	protected LinearLayout honorEmptyLayout;
	protected LinearLayout shotVideoEmptyLayout;
	protected LinearLayout albumEmptyLayout;
	protected LinearLayout commentEmptyLayout;
	protected LinearLayout orderEmptyLayout;
	protected ShadowConstraintLayout timetableLayout;
	protected ShadowLinearLayout seeMoreOrderButton;
	protected TextView seeMoreOrderArrow;
	
	/**
	 * Set by showTeacherDetail or seeded by setUserBasic, then changed in place by
	 * callCollectAction, onUserBlocked and onUserUnblocked; getTeacherId and the click handlers
	 * read it.
	 */
	private TeacherNewEntity.DataBean mTeacherModel;
	/** 是否需要往下滚动到开课产品位置 */
	private boolean mNeedScrollToProduct;
	/** 滚动到开课产品时额外减去的偏移量 */
	int mScrollOffset;
	/** 支付宝支付结果回调 handler */
	private final Handler mAliPayHandler = new Handler(Looper.getMainLooper()) {
		// Runs on the main looper, so the Alipay result that payV2 produces on its worker thread
		// can update the UI and start an activity here.
		@Override
		public void handleMessage(Message msg) {
			// Only SDK_PAY_FLAG is handled; it is the only what value that onAliPayResult posts.
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					// msg.obj is an Object, so the cast is only made after the type check. Any
					// other payload, or a result after the fragment left its activity, is ignored
					// silently.
					if (msg.obj instanceof Map && isAdded()) {
						// AliPayResult takes apart the raw map from PayTask.payV2 so that the
						// status code and the result text can be read separately.
						@SuppressWarnings("unchecked") AliPayResult aliPayResult = new AliPayResult((Map<String, String>) msg.obj);
						String resultInfo = aliPayResult.getResult();
						LogUtils.logVerbose(TAG, resultInfo);
						String resultStatus = aliPayResult.getResultStatus();
						// resultStatus 为 9000 代表支付成功
						if (TextUtils.equals(resultStatus, "9000")) {
							showMsg(getString(R.string.pay_success));
							LogUtils.logVerbose(TAG, getString(R.string.ali_pay_success_log, aliPayResult));
							// After a successful payment the user is sent to their contract list;
							// a failure only shows a toast and leaves the pay dialog as it was.
							MyContractListActivity.onStartActivity();
						} else {
							showMsg(getString(R.string.pay_failed));
							LogUtils.logVerbose(TAG, getString(R.string.ali_pay_failed_log, aliPayResult));
						}
					}
					break;
				}
				default:
					break;
			}
		}
	};
	
	/** 所有支持的产品列表 */
	private final List<TeacherRechargeListEntity.DataBean> mItems = new ArrayList<>();
	/**
	 * Holds the teacher's available hours, shown in a seven-column grid.
	 */
	private TimetableAdapter timetableAdapter;
	/**
	 * Product whose buy button was tapped last. onContractMethodConfirm reads its id, price and
	 * minutes, so it has to be set before the contact-method dialog is confirmed; the buy-click
	 * listener sets it just before opening that dialog.
	 */
	private TeacherRechargeListEntity.DataBean mSelectedProduct;
	/**
	 * The two contact-method checkboxes keep their checked state only in their text: the
	 * icons_font_checkbox_pressed glyph string marks the chosen one, and onContractMethodConfirm
	 * compares against that string.
	 */
	private TextView contactCollaboratedCheck;
	private TextView contactQuickCheck;
	/**
	 * Built once and reused, so the method chosen last time is still ticked when the dialog opens
	 * again; onDestroy cancels it but never clears the reference.
	 */
	private DialogConfirm contactDialog;
	private DialogConfirm contactPayDialog;
	/**
	 * Cleared to null by dismissDialogs on every onResume and in onDestroy, so the next
	 * showBlackDialog builds a new dialog and a new reason adapter with nothing selected.
	 */
	private DialogConfirm blackDialog;
	/**
	 * Built on the first share tap and kept for the fragment's lifetime; refreshBlackState updates
	 * its block label whenever it exists.
	 */
	private DialogShared shareDialog;
	private TeacherProductAdapter productAdapter;
	private TeacherHonorAdapter honorAdapter;
	private TeacherCommentAdapter commentAdapter;
	/** 图标字体 */
	private Typeface mIconFontTypeface;
	/**
	 * Contract returned by the quick-sign confirmation. showContactPayDialog fills the dialog from
	 * it and onPayConfirm reads its payment amount and contract id.
	 */
	private ConfirmContractEntity.BaseData contractData;
	/**
	 * Created together with blackDialog; the OK handler reads its selected reasons and
	 * onBlackReasonClick toggles them.
	 */
	private ExpertBlackReasonAdapter mBlackReasonAdapter;
	private TeacherSoreAdapter scoreAdapter;
	private TeacherVideoAdapter videoAdapter;
	private TeacherAlbumAdapter albumAdapter;
	/**
	 * Only ever cancelled and set to null by dismissDialogs.
	 */
	private CallSelectDialog callSelectDialog;
	/**
	 * Changed only by the payment-method taps handled in onClick; it chooses which app install
	 * check onPayConfirm runs and is passed to presenter.loadPayment.
	 */
	private int payType = 1;// 1 支付宝支付 2.微信
	
	/**
	 * Bind views. 绑定 view
	 *
	 * @param view The view. view
	 */
	protected void bindViews(View view) {
		// Logs isAdded so binding before attachment shows up in the logs.
		LogUtils.logVerbose(TAG, "initView isAdded:" + isAdded());
		// If either activity reference is gone or finishing, nothing is bound, no listeners are
		// set and setDataLoaded is not called.
		if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) return;
		if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) return;
		// Each field is looked up by its id in the fragment's inflated layout.
		refreshLayout = view.findViewById(R.id.mRefreshLayout);
		backButton = view.findViewById(R.id.mBtBackTeacher);
		moreButton = view.findViewById(R.id.mBtMoreTeacher);
		rootScrollView = view.findViewById(R.id.mScRoot);
		portraitView = view.findViewById(R.id.mIvTeacherPortrait);
		nameText = view.findViewById(R.id.mTvNameTeacher);
		statusIcon = view.findViewById(R.id.mIvTeacherStatus);
		statusText = view.findViewById(R.id.mTvTeacherStatus);
		platformVerifiedText = view.findViewById(R.id.mTvPlatformContractVerified);
		identityVerifiedText = view.findViewById(R.id.mTvIdTeacherEntityVerified);
		educationVerifiedText = view.findViewById(R.id.mTvEducationVerified);
		sexText = view.findViewById(R.id.mTvSexTeacher);
		notifyButton = view.findViewById(R.id.mBtNotify);
		avgPriceText = view.findViewById(R.id.mTvTeacherExpertAvgHouseMoney);
		schoolText = view.findViewById(R.id.mTvTeacherSchool);
		skillLayout = view.findViewById(R.id.mRvSkill);
		summaryText = view.findViewById(R.id.mTvTeacherSummary);
		experienceText = view.findViewById(R.id.mTvExperience);
		styleText = view.findViewById(R.id.mTvStyle);
		otherText = view.findViewById(R.id.mTvOther);
		toppingButton = view.findViewById(R.id.mBtTopping);
		toppingIcon = view.findViewById(R.id.mIvTopping);
		orderRecycler = view.findViewById(R.id.mRvServiceOrder);
		commentRecycler = view.findViewById(R.id.mRvEvaluate);
		timetableRecycler = view.findViewById(R.id.mRvTimetable);
		shotVideoRecycler = view.findViewById(R.id.mRvShotVideo);
		totalHoursText = view.findViewById(R.id.mTvTeacherTotalHours);
		targetAchievedText = view.findViewById(R.id.mTvTeacherTargetAchieved);
		totalContractsText = view.findViewById(R.id.mTvTeacherTotalContracts);
		currentContractsText = view.findViewById(R.id.mTvTeacherCurrentContracts);
		privateChatButton = view.findViewById(R.id.mBtPrivateChat);
		contractButton = view.findViewById(R.id.mBtContract);
		followButton = view.findViewById(R.id.mBtFollow);
		orderLayout = view.findViewById(R.id.mRlOrder);
		evaluateLayout = view.findViewById(R.id.mRlEvaluate);
		blackTipLayout = view.findViewById(R.id.mLlBlackTip);
		blackTipText = view.findViewById(R.id.mTvBlackTip);
		timetableLayout = view.findViewById(R.id.mSclTimetable);
		topLayout = view.findViewById(R.id.mRlTopLayout);
		scoreLayout = view.findViewById(R.id.mSllScore);
		scoreTotalText = view.findViewById(R.id.mTvScoreTotal);
		scoreRecycler = view.findViewById(R.id.mRvScore);
		scoreStatusText = view.findViewById(R.id.mTvScoreStatus);
		scoreStatusIcon = view.findViewById(R.id.mIvScoreStatus);
		scoreTagText = view.findViewById(R.id.mTvScoreTag);
		subjectText = view.findViewById(R.id.mTvSubject);
		locationText = view.findViewById(R.id.mTvLocation);
		distanceText = view.findViewById(R.id.mTvDistance);
		timetableTipText = view.findViewById(R.id.mTvTimetableTip);
		honorRecycler = view.findViewById(R.id.mRvHonor);
		honorEmptyLayout = view.findViewById(R.id.mLlHonorEmpty);
		albumRecycler = view.findViewById(R.id.mRvAlbum);
		albumEmptyLayout = view.findViewById(R.id.mLlAlbumEmpty);
		commentEmptyLayout = view.findViewById(R.id.mLlEvaluateEmpty);
		orderEmptyLayout = view.findViewById(R.id.mLlOrderEmpty);
		
		shotVideoLayout = view.findViewById(R.id.mRlShotVideo);
		shotVideoEmptyLayout = view.findViewById(R.id.mLlShotVideoEmpty);
		seeMoreOrderButton = view.findViewById(R.id.mBtSeeMoreOrder);
		seeMoreOrderText = view.findViewById(R.id.mTvSeeMoreOrder);
		seeMoreOrderArrow = view.findViewById(R.id.mIvSeeMoreOrder);
		
		refreshLayout.p(false);
		refreshLayout.e(false);
		// All top-level buttons share onClick, which tells them apart by view id.
		backButton.setOnClickListener(this);
		followButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		notifyButton.setOnClickListener(this);
		toppingButton.setOnClickListener(this);
		contractButton.setOnClickListener(this);
		privateChatButton.setOnClickListener(this);
		seeMoreOrderButton.setOnClickListener(this);
		
		// Follow, share and chat stay disabled until showTeacherDetail enables them, because their
		// handlers work from mTeacherModel, which does not exist before the first load.
		followButton.setEnabled(false);
		moreButton.setEnabled(false);
		privateChatButton.setEnabled(false);
		// The scroll listener calls onScrolled, which shows or hides the back-to-top button.
		rootScrollView.setScrollListener(this);
		
		// 服务中的订单
		productAdapter = new TeacherProductAdapter(new ArrayList<>());
		// Products start empty; updateServiceOrders later fills mItems and updateProductList puts
		// at most six of them into this adapter.
		orderRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
		orderRecycler.setAdapter(productAdapter);
		// Only the buy button inside a product row triggers this. A user whose type is 1 gets a
		// toast and stops here; otherwise the tapped product is stored for onContractMethodConfirm
		// and the contact-method dialog opens.
		productAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
			if (DataPreferences.getInstance().getUserType() == 1) {
				showMsg(R.string.contract_done_toast_1);
				return;
			}
			mSelectedProduct = productAdapter.getItem(position);
			if (mSelectedProduct == null) return;
			showContactMethodDialog();
		});
		// Registers the buy button as the only child view whose clicks reach the listener above.
		productAdapter.addChildClickViewIds(R.id.mBtBuy);
		
		// 排课表
		timetableAdapter = new TimetableAdapter(new ArrayList<>());
		// Seven columns per row; the cells come from the available-hours list in the order given.
		timetableRecycler.setLayoutManager(new GridLayoutManager(mActivity, 7));
		timetableRecycler.setAdapter(timetableAdapter);
		
		// 评论
		commentAdapter = new TeacherCommentAdapter(new ArrayList<>());
		// Comments use a vertical list; updateComments swaps it for commentEmptyLayout when there
		// is nothing to show.
		commentRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
		commentRecycler.setAdapter(commentAdapter);
		
		honorAdapter = new TeacherHonorAdapter(new ArrayList<>());
		honorRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
		honorRecycler.setAdapter(honorAdapter);
		// Tapping a certificate's status icon previews only that one image: a single-item list
		// opened at index 0.
		honorAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
			TeacherVerifiedImageEntity verified = honorAdapter.getItem(position);
			if (verified == null) return;
			ArrayList<TeacherVerifiedImageEntity> list = new ArrayList<>();
			list.add(verified);
			PreviewNewActivity.launchPreview(list, 0);
		});
		// Only the status icon inside a certificate row is registered as a clickable child.
		honorAdapter.addChildClickViewIds(R.id.mIvVerifyStatus);
		
		scoreAdapter = new TeacherSoreAdapter(new ArrayList<>());
		// Exam scores are laid out four to a row.
		scoreRecycler.setLayoutManager(new GridLayoutManager(mActivity, 4));
		scoreRecycler.setAdapter(scoreAdapter);
		
		videoAdapter = new TeacherVideoAdapter(new ArrayList<>(), false);
		// Short videos scroll sideways in one row.
		shotVideoRecycler.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
		shotVideoRecycler.setAdapter(videoAdapter);
		// A video plays only when it has a non-empty URL; its file id is passed along with the
		// URL.
		videoAdapter.setOnItemClickListener((adapter, view1, position) -> {
			TeacherIntroduceEntity.DataBean.VideoBean videoBean = videoAdapter.getItem(position);
			if (videoBean == null) return;
			if (!TextUtils.isEmpty(videoBean.getUrl())) {
				PlayVideoActivity.startPlayVideo(videoBean.getUrl(), videoBean.getFileId());
			}
		});
		
		albumAdapter = new TeacherAlbumAdapter(new ArrayList<>(), false);
		// Album images scroll sideways in one row as well.
		albumRecycler.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
		albumRecycler.setAdapter(albumAdapter);
		albumAdapter.setOnItemClickListener((adapter, view1, position) -> {
			// The whole album list goes to the preview together with the tapped position, so the
			// preview opens on that image with the rest reachable.
			PreviewNewActivity.launchPreview((ArrayList) albumAdapter.getData(), position);
		});
		// Reached only when every view and adapter above has been set up.
		setDataLoaded(true);
	}
	
	@Override
	protected View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Passing false for attachToRoot leaves attaching the inflated view to the fragment
		// framework.
		return inflater.inflate(R.layout.teacher_detail_activity, container, false);
	}
	
	@Override
	protected void initViews(View view) {
		// The base class calls initViews; binding is done in bindViews.
		bindViews(view);
	}
	
	@Override
	public void initPresenter() {
		// The presenter receives the host activity and this fragment as its view callback.
		presenter = new TeacherDetailPresenter(mActivity, this);
	}
	
	/**
	 * 这里初始化数据
	 *
	 * @param detailInfoBean data
	 */
	@Override
	public void showTeacherDetail(TeacherNewEntity.DataBean detailInfoBean) {
		if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) return;
		if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) return;
		// The refresh-layout calls come before the null check on detailInfoBean, so they also run
		// when no data arrived.
		if (refreshLayout != null) {
			if (refreshLayout.getState() == RefreshState.s) {
				refreshLayout.b(true);
			}
			refreshLayout.h(true);
		}
		// A null result leaves the previous model and every view as they were.
		if (detailInfoBean == null) return;
		// The model is stored before the isAdded check, so getTeacherId and later clicks can use
		// it even when the views are not updated this time.
		mTeacherModel = detailInfoBean;
		if (!isAdded()) return;// 当fragment没attach到activity时调用getString方法会crash
		// Enabled only now, because their handlers need mTeacherModel.
		followButton.setEnabled(true);
		moreButton.setEnabled(true);
		privateChatButton.setEnabled(true);
		if (mTeacherModel.getEducation() != null) {
			// Separators are added whenever the text so far is not empty, even when the next part
			// is missing. Example: short name A, no tag, major M, level L, type T gives "A" → "A
			// " → "A    -" → "A    -M" → "A    -M-" → "A    -M-L" → "A    -M-L  " → "A    -M-L
			// T".
			StringBuilder schoolText = new StringBuilder();
			if (!TextUtils.isEmpty(mTeacherModel.getEducation().getSchoolShortName())) {
				schoolText.append(mTeacherModel.getEducation().getSchoolShortName());
			}
			if (!TextUtils.isEmpty(schoolText.toString())) {
				schoolText.append("  ");//2个空格
			}
			if (!TextUtils.isEmpty(mTeacherModel.getEducation().getSchoolTag())) {
				schoolText.append(mTeacherModel.getEducation().getSchoolTag());
			}
			if (!TextUtils.isEmpty(schoolText.toString())) {
				schoolText.append("  -");
			}
			if (!TextUtils.isEmpty(mTeacherModel.getEducation().getMajor())) {
				schoolText.append(mTeacherModel.getEducation().getMajor());
			}
			if (!TextUtils.isEmpty(schoolText.toString())) {
				schoolText.append("-");
			}
			if (!TextUtils.isEmpty(mTeacherModel.getEducation().getDegreeLevelStr())) {
				schoolText.append(mTeacherModel.getEducation().getDegreeLevelStr());
			}
			if (!TextUtils.isEmpty(schoolText.toString())) {
				schoolText.append("  ");//2个空格
			}
			if (!TextUtils.isEmpty(mTeacherModel.getEducation().getDegreeTypeStr())) {
				schoolText.append(mTeacherModel.getEducation().getDegreeTypeStr());
			}
			// The first occurrence of the school tag in the built text is shown in red.
			this.schoolText.setText(SpannableUtil.colorFirstMatch(mActivity.getColor(R.color.text_red), schoolText.toString(), mTeacherModel.getEducation().getSchoolTag()));
		}
		if (detailInfoBean.getSkills() != null && !detailInfoBean.getSkills().isEmpty()) {
			// A new tag adapter is made on every load. Each skill becomes its own inflated
			// teacher_skill_item chip holding the skill text.
			TagAdapter<String> tagAdapter = new TagAdapter<String>(new ArrayList<>()) {
				@Override
				public View createView(com.quaranex.android.jiajiao.user.publics.ui.view.FlowLayout parent, int position, String string) {
					View inflate = View.inflate(mActivity, R.layout.teacher_skill_item, null);
					TextView mTvSpecialty = (TextView) inflate.findViewById(R.id.tv_specialty);
					mTvSpecialty.setText(string);
					return inflate;
				}
			};
			skillLayout.setAdapter(tagAdapter);
			// The data list is set after the adapter is attached to skillLayout.
			tagAdapter.setDataList(detailInfoBean.getSkills());
			skillLayout.setVisibility(View.VISIBLE);
		} else {
			skillLayout.setVisibility(View.GONE);
		}
		
		// 带教科目
		if (detailInfoBean.getSubjects() != null && !detailInfoBean.getSubjects().isEmpty()) {
			// Subjects are joined with "、" placed only between items, so ["a","b","c"] becomes
			// "a、b、c" with no trailing separator.
			StringBuilder str = new StringBuilder();
			for (int i = 0; i < detailInfoBean.getSubjects().size(); i++) {
				str.append(detailInfoBean.getSubjects().get(i));
				if (i < detailInfoBean.getSubjects().size() - 1) {
					str.append("、");
				}
			}
			subjectText.setText(str);
		} else {
			// Used when the teacher has no subjects; the address, experience, style and bio fields
			// fall back to the same string.
			subjectText.setText(R.string.tx_default_2);
		}
		// When location is null, the address and distance texts keep whatever they showed before.
		if (detailInfoBean.getLocation() != null) {
			if (!TextUtils.isEmpty(detailInfoBean.getLocation().getAddress())) {
				locationText.setText(detailInfoBean.getLocation().getAddress());
			} else {
				locationText.setText(R.string.tx_default_2);
			}
			// 出行距离
			StringBuilder visitRange = new StringBuilder();
			// The main visit range is always formatted in, so the builder is never empty and the
			// emptiness check below always passes; the second range is appended only when present.
			visitRange.append(getString(R.string.teacher_detail_tip_15, detailInfoBean.getLocation().getVisitRange()));
			if (!TextUtils.isEmpty(detailInfoBean.getLocation().getVisitRangeBak())) {
				visitRange.append(getString(R.string.teacher_detail_tip_16, detailInfoBean.getLocation().getVisitRangeBak()));
			}
			if (!TextUtils.isEmpty(visitRange.toString())) {
				distanceText.setText(visitRange.toString());
			}
		}
		// 学习成绩
		if (detailInfoBean.getExamScores() != null) {
			StringBuilder score = new StringBuilder();
			// Subject type "1" or "2" adds a labelled prefix with a full-width colon; any other
			// value adds no prefix.
			switch (detailInfoBean.getExamScores().getSubjectType()) {
				case "1":
					score.append(getString(R.string.set_score_subject_type_1));
					score.append("：");
					break;
				case "2":
					score.append(getString(R.string.set_score_subject_type_2));
					score.append("：");
					break;
			}
			// The total score text is appended, then the first match of the score's String.valueOf
			// form is shown in red.
			score.append(getString(R.string.teacher_detail_tip_4, detailInfoBean.getExamScores().getTotalScore()));
			scoreTotalText.setText(SpannableUtil.colorFirstMatch(mActivity.getColor(R.color.text_red), score.toString(), String.valueOf(detailInfoBean.getExamScores().getTotalScore())));
			// Individual subject scores go to the four-column grid below the total.
			updateScores(detailInfoBean.getExamScores().getScoelist());
			scoreLayout.setVisibility(View.VISIBLE);
		} else {
			scoreLayout.setVisibility(View.GONE);
		}
		// 开课产品
		updateServiceOrders(mTeacherModel.getServices());
		// 可排课表
		if (mTeacherModel.getAvailableHours() != null && !mTeacherModel.getAvailableHours().isEmpty()) {
			// The section is shown only when there is at least one available-hour entry.
			timetableLayout.setVisibility(View.VISIBLE);
			timetableAdapter.setList(mTeacherModel.getAvailableHours());
		} else {
			timetableLayout.setVisibility(View.GONE);
		}
		// The note is cleared when empty, so text from an earlier load does not stay on screen.
		if (!TextUtils.isEmpty(mTeacherModel.getAvailableHoursBak())) {
			timetableTipText.setText(mTeacherModel.getAvailableHoursBak());
		} else {
			timetableTipText.setText("");
		}
		// 辅导荣誉
		updateHonors(mTeacherModel.getHonors());
		// updateComments also calls dismissLoading, ending the loading state for the whole page.
		updateComments(mTeacherModel.getComments());
		// 辅导经验
		if (mTeacherModel.getTeachingExperience() != null && !mTeacherModel.getTeachingExperience().isEmpty()) {
			// Each entry becomes "experience/hours-text" on its own line; two entries give
			// "X/<hours>\nY/<hours>".
			StringBuilder experience = new StringBuilder();
			for (TeacherTutoringExperience bean : mTeacherModel.getTeachingExperience()) {
				// A newline goes in only before the second and later entries.
				if (!TextUtils.isEmpty(experience)) experience.append("\n");
				experience.append(bean.getExperience()).append("/").append(mActivity.getString(R.string.set_experience_tip_2, bean.getHours()));
			}
			experienceText.setText(experience.toString());
		} else {
			experienceText.setText(R.string.tx_default_2);
		}
		// Videos and album take the same list-or-placeholder route as honors and comments.
		updateVideos(detailInfoBean.getVideos());
		updateAlbums(detailInfoBean.getAlbums());
		// Style and bio are stored as HTML and rendered with compact spacing; when introduction is
		// null, both texts keep their earlier content.
		if (mTeacherModel.getIntroduction() != null) {
			if (!TextUtils.isEmpty(mTeacherModel.getIntroduction().getTeachingStyle())) {
				styleText.setText(Html.fromHtml(mTeacherModel.getIntroduction().getTeachingStyle(), Html.FROM_HTML_MODE_COMPACT));
			} else {
				styleText.setText(R.string.tx_default_2);
			}
			if (!TextUtils.isEmpty(mTeacherModel.getIntroduction().getBio())) {
				otherText.setText(Html.fromHtml(mTeacherModel.getIntroduction().getBio(), Html.FROM_HTML_MODE_COMPACT));
			} else {
				otherText.setText(R.string.tx_default_2);
			}
		}
		if (mTeacherModel.getBasic() != null) {
			// Syncs the follow label with the server's friend flag; a true flag also clears the
			// local block state through onUserUnblocked.
			callCollectAction(mTeacherModel.getBasic().isfriend());
			ImageLoaderUtils.loadCircleImage(portraitView, mTeacherModel.getBasic().getFaceJPG());
			if (!TextUtils.isEmpty(mTeacherModel.getBasic().getNickname())) {
				nameText.setText(mTeacherModel.getBasic().getNickname());
			} else {
				nameText.setText(App.getInstance().getString(R.string.unknown));
			}
			// The go-online reminder button is shown only when the flag is exactly 1.
			if (mTeacherModel.getBasic().getShowRemindButton() == 1) {
				notifyButton.setVisibility(View.VISIBLE);
			} else {
				notifyButton.setVisibility(View.GONE);
			}
			// Status 0 shows a gray dot with the server's last-online text or a fallback string; 1
			// shows a green dot; any other value leaves icon and text unchanged.
			switch (mTeacherModel.getBasic().getLoginStatus()) {
				case 0:
					statusIcon.setColorFilter(App.getAppResources().getColor(R.color.gray_offline, mActivity.getTheme()));
					if (!TextUtils.isEmpty(mTeacherModel.getBasic().getOnlineStr())) {
						statusText.setText(mTeacherModel.getBasic().getOnlineStr());
					} else {
						statusText.setText(App.getInstance().getString(R.string.user_state_logout));
					}
					break;
				case 1:
					statusIcon.setColorFilter(App.getAppResources().getColor(R.color.green, mActivity.getTheme()));
					statusText.setText(R.string.user_state_login);
					break;
			}
			// Each verified badge is shown only for the value 2; every other value hides it.
			if (mTeacherModel.getBasic().getIdentityVerified() == 2) {
				identityVerifiedText.setVisibility(View.VISIBLE);
			} else {
				identityVerifiedText.setVisibility(View.GONE);
			}
			if (mTeacherModel.getBasic().getEducationVerified() == 2) {
				educationVerifiedText.setVisibility(View.VISIBLE);
			} else {
				educationVerifiedText.setVisibility(View.GONE);
			}
			// The average price is formatted with the currency and hour unit strings, and every
			// occurrence of those unit strings is drawn at size 10 so the number itself stands
			// out.
			String avgProce = mActivity.getString(R.string.company_element_hour, mTeacherModel.getBasic().getAvgPrice());
			String[] removeStr = {mActivity.getString(R.string.company_element_only), mActivity.getString(R.string.company_hour_only)};
			avgPriceText.setText(SpannableUtil.absoluteSizeAllMatches(10, avgProce, removeStr));
			// Parts are joined with " ｜ " and the age text always comes last. Employment S with
			// sex F gives "S ｜ F ｜ <age>"; S with no sex gives "S ｜ <age>"; neither gives just the
			// age text.
			StringBuilder status = new StringBuilder();
			if (!TextUtils.isEmpty(mTeacherModel.getBasic().getEmploymentStatus())) {
				status.append(mTeacherModel.getBasic().getEmploymentStatus());
			}
			if (!TextUtils.isEmpty(mTeacherModel.getBasic().getSex())) {
				if (!TextUtils.isEmpty(status.toString())) {
					status.append(" ｜ ");
				}
				status.append(mTeacherModel.getBasic().getSex());
			}
			if (!TextUtils.isEmpty(status.toString())) {
				status.append(" ｜ ");
			}
			status.append(getString(R.string.company_age, mTeacherModel.getBasic().getAge()));
			sexText.setText(status);
			// The signature is placed into a template, and only the signature part is colored deep
			// gray.
			if (!TextUtils.isEmpty(detailInfoBean.getBasic().getSignature())) {
				String signatureStr = mActivity.getString(R.string.teacher_list_tip_7, detailInfoBean.getBasic().getSignature());
				summaryText.setText(SpannableUtil.colorFirstMatch(mActivity.getColor(R.color.text_gray_deep), signatureStr, detailInfoBean.getBasic().getSignature()));
				summaryText.setVisibility(View.VISIBLE);
			} else {
				summaryText.setVisibility(View.GONE);
			}
			
			// The four counters are shown as plain numbers with no formatting.
			totalHoursText.setText(String.valueOf(mTeacherModel.getBasic().getTotalHours()));
			targetAchievedText.setText(String.valueOf(mTeacherModel.getBasic().getTargetAchieved()));
			totalContractsText.setText(String.valueOf(mTeacherModel.getBasic().getTotalContracts()));
			currentContractsText.setText(String.valueOf(mTeacherModel.getBasic().getCurrentContracts()));
			
			// && binds tighter than ||, so the school line shows when the viewer is this teacher,
			// or when education verification equals 2 whoever is viewing.
			if (!TextUtils.isEmpty(detailInfoBean.getBasic().getUserid()) && detailInfoBean.getBasic().getUserid().equals(DataUserPreferences.getInstance().getUserId())
					|| mTeacherModel.getBasic().getEducationVerified() == 2) {
				schoolText.setVisibility(View.VISIBLE);
			} else {
				schoolText.setVisibility(View.GONE);
			}
			
			// The exam tag label is shown only when the server sends one.
			if (!TextUtils.isEmpty(detailInfoBean.getBasic().getExamTag())) {
				scoreTagText.setText(detailInfoBean.getBasic().getExamTag());
				scoreTagText.setVisibility(View.VISIBLE);
			} else {
				scoreTagText.setVisibility(View.GONE);
			}
			
			// A verified exam score (value 2) gets fixed yellow and orange colors and the verified
			// text; any other value turns the label gray with the unverified text and hides the
			// icon.
			if (detailInfoBean.getBasic().getExamScoreVerified() == 2) {
				scoreStatusIcon.setColorFilter(Color.parseColor("#FFBF30"));
				scoreStatusText.setTextColor(Color.parseColor("#FF8200"));
				scoreStatusText.setText(R.string.teacher_detail_tip_17);
			} else {
				scoreStatusIcon.setColorFilter(mActivity.getColor(R.color.text_gray_light));
				scoreStatusIcon.setVisibility(View.GONE);
				scoreStatusText.setTextColor(mActivity.getColor(R.color.text_gray_light));
				scoreStatusText.setText(R.string.teacher_detail_tip_18);
			}
		}
	}
	
	@Override
	public void callCollectAction(boolean isFavorite) {
		// The same host checks as the other view callbacks, since the presenter may answer after
		// the screen has closed.
		if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) return;
		if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) return;
		if (!isAdded()) return;// 当fragment没attach到activity时调用getString方法会crash
		// Following implies not blocked, so setting the friend flag to 1 also removes the teacher
		// from the local block list.
		if (isFavorite) {
			followButton.setText(R.string.teacher_detail_bt_5);
			if (mTeacherModel != null && mTeacherModel.getBasic() != null) {
				mTeacherModel.getBasic().setIsfriend(1);
				onUserUnblocked();
			}
		} else {
			// Unfollowing only resets the label and the flag; block state is left as it is.
			followButton.setText(R.string.teacher_detail_bt_4);
			if (mTeacherModel != null && mTeacherModel.getBasic() != null) {
				mTeacherModel.getBasic().setIsfriend(0);
			}
		}
	}
	
	@Override
	public void onUserBlocked() {
		// Records the block in the local black-list database and in the model, then
		// refreshBlackState redraws the affected UI.
		if (mTeacherModel != null && mTeacherModel.getBasic() != null) {
			UserBlackDataBaseManagerAbstract.getInstance().addUser(mTeacherModel.getBasic().getUserid());
			mTeacherModel.getBasic().setIsblack(1);
		}
		refreshBlackState();
	}
	
	/** 刷新拉黑状态ui */
	private void refreshBlackState() {
		// Reads the block state only from mTeacherModel, so callers must update the model first,
		// as onUserBlocked and onUserUnblocked do.
		if (mActivity == null) return;
		if (mTeacherModel == null || mTeacherModel.getBasic() == null) return;
		// While blocked, the share dialog offers unblock, the follow label reverts, the friend
		// flag drops to 0 and the black tip bar is shown.
		if (mTeacherModel.getBasic().isBlack()) {
			//拉黑中
			if (shareDialog != null) shareDialog.setBlackText(R.string.share_bt_un_black);
			if (followButton != null) followButton.setText(R.string.teacher_detail_bt_4);
			mTeacherModel.getBasic().setIsfriend(0);
			blackTipLayout.setVisibility(View.VISIBLE);
			blackTipText.setText(R.string.teacher_black_tip);
		} else {
			//未拉黑
			if (shareDialog != null) shareDialog.setBlackText(R.string.share_bt_black);
			// When not blocked only the tip bar is hidden; the follow label and friend flag are
			// left alone.
			blackTipLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onUserUnblocked() {
		if (mTeacherModel != null && mTeacherModel.getBasic() != null) {
			// Mirrors onUserBlocked: drops the user from the local black list and clears the model
			// flag before redrawing.
			UserBlackDataBaseManagerAbstract.getInstance().removeUser(mTeacherModel.getBasic().getUserid());
			mTeacherModel.getBasic().setIsblack(0);
		}
		refreshBlackState();
	}
	
	/**
	 * Called from showTeacherDetail and public for the presenter; it alone among the list helpers
	 * checks isAdded and ends the loading state.
	 */
	public void updateComments(List<TeacherNewEntity.CommentsBean> commentList) {
		LogUtils.logVerbose(TAG, "updateGoodCommentView");
		if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) return;
		if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) return;
		if (!isAdded()) return;// 当fragment没attach到activity时调用getString方法会crash
		// A null or empty list, or an adapter not yet created, shows the empty placeholder instead
		// of the list.
		if (commentList != null && !commentList.isEmpty() && commentAdapter != null) {
			commentAdapter.setList(commentList);
			commentRecycler.setVisibility(View.VISIBLE);
			commentEmptyLayout.setVisibility(View.GONE);
		} else {
			commentRecycler.setVisibility(View.GONE);
			commentEmptyLayout.setVisibility(View.VISIBLE);
		}
		// Skipped when one of the early returns above is taken.
		dismissLoading();
		LogUtils.logVerbose(TAG, "updateGoodCommentView4");
	}
	
	
	/**
	 * Same list-or-placeholder switch as updateComments, without the isAdded check and without
	 * dismissing loading.
	 */
	private void updateHonors(List<TeacherVerifiedImageEntity> honoraryList) {
		if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) return;
		if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) return;
		if (honoraryList != null && !honoraryList.isEmpty() && honorAdapter != null) {
			honorAdapter.setList(honoraryList);
			honorRecycler.setVisibility(View.VISIBLE);
			honorEmptyLayout.setVisibility(View.GONE);
		} else {
			honorRecycler.setVisibility(View.GONE);
			honorEmptyLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void updateAlbums(List<TeacherVerifiedImageEntity> albumList) {
		if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) return;
		if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) return;
		if (albumList != null && !albumList.isEmpty() && albumAdapter != null) {
			albumAdapter.setList(albumList);
			albumRecycler.setVisibility(View.VISIBLE);
			albumEmptyLayout.setVisibility(View.GONE);
		} else {
			albumRecycler.setVisibility(View.GONE);
			albumEmptyLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void updateVideos(List<TeacherIntroduceEntity.DataBean.VideoBean> videoList) {
		if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) return;
		if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) return;
		// The video list is shown only when it has items; otherwise shotVideoEmptyLayout takes its
		// place.
		if (videoList != null && !videoList.isEmpty() && videoAdapter != null) {
			videoAdapter.setList(videoList);
			shotVideoRecycler.setVisibility(View.VISIBLE);
			shotVideoEmptyLayout.setVisibility(View.GONE);
		} else {
			shotVideoRecycler.setVisibility(View.GONE);
			shotVideoEmptyLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void updateScores(List<ExamScoreEntity> scoreList) {
		if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) return;
		if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) return;
		// Scores have no placeholder view; an empty list only hides the grid, while
		// showTeacherDetail controls the enclosing score card.
		if (scoreList != null && !scoreList.isEmpty() && scoreAdapter != null) {
			scoreAdapter.setList(scoreList);
			scoreRecycler.setVisibility(View.VISIBLE);
		} else {
			scoreRecycler.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Handles the page buttons and the payment-method views of the pay dialog, which also
		// register this fragment as their click listener.
		int id = v.getId();
		if (id == R.id.mBtBackTeacher) {
			if (getActivity() != null) {
				getActivity().finish();
			}
		} else if (id == R.id.mBtFollow) {//关注
			// Follow needs a logged-in user, the presenter and a loaded model with basic info; any
			// missing piece makes the tap do nothing.
			if (!DataUserPreferences.getInstance().isLoggedIn(mActivity)) return;
			if (presenter == null) return;
			if (mTeacherModel == null) return;
			if (mTeacherModel.getBasic() == null) return;
			// Follow acts as a toggle on the current isfriend flag. callCollectAction updates the flag
			// once the presenter reports back.
			if (mTeacherModel.getBasic().isfriend()) {
				presenter.deleteFriend();
			} else {
				presenter.addFriend();
			}
		} else if (id == R.id.mBtMoreTeacher) {//分享
			// The share payload is built from the teacher's nickname, portrait, signature and
			// share link, with type 0.
			if (mTeacherModel != null && mTeacherModel.getBasic() != null) {
				WebLinkUrlEntity urlEntity = new WebLinkUrlEntity();
				urlEntity.pagetitle = mTeacherModel.getBasic().getNickname();
				urlEntity.imgurl = mTeacherModel.getBasic().getFaceJPG();
				urlEntity.content = mTeacherModel.getBasic().getSignature();
				urlEntity.applinkurl = mTeacherModel.getBasic().getShareLink();
				showShareDialog(urlEntity, 0);
			}
		} else if (id == R.id.mBtTopping) {//挂顶回top
			// Jumps straight to the top without animation.
			rootScrollView.scrollTo(0, 0);
		} else if (id == R.id.mBtContract) {//签约
			if (!DataUserPreferences.getInstance().isLoggedIn(mActivity)) return;
			// The contract button scrolls only while it shows teacher_detail_bt_1. Target y is the
			// product section's top minus mScrollOffset minus the StatusBarUtil.c value; with top
			// 1800, offset 120 and 60 from c, it scrolls to 1620.
			if (getString(R.string.teacher_detail_bt_1).equals(contractButton.getText().toString())) {
				// 滚动到开课产品的地方
				int y = orderLayout.getTop() - mScrollOffset - StatusBarUtil.c(mActivity);
				rootScrollView.smoothScrollTo(0, y);
			}
		} else if (id == R.id.mBtPrivateChat) {//联系，私
			if (!DataUserPreferences.getInstance().isLoggedIn(mActivity)) return;
			if (mTeacherModel == null) return;
			if (mTeacherModel.getBasic() == null) return;
			// The harassment check runs on the current user's record as read from the local user
			// database.
			BaseUserEntity baseUserEntity = UserDataBaseManagerAbstract.getInstance().queryUserById(DataUserPreferences.getInstance().getUserId());
			if (mTeacherModel.getBasic().isHarass(baseUserEntity)) {
				showMsg(R.string.expert_info_harass_toast);
			} else {
				// An empty stored user id sends the user to login instead of opening a chat.
				if (TextUtils.isEmpty(DataUserPreferences.getInstance().getUserId())) {
					LoginFirstActivity.onStartActivity();
				} else {
					// Integer.parseInt needs the stored user id to be numeric; a non-numeric id
					// throws NumberFormatException here.
					if (DataPreferences.getInstance().getUserType() == 1 && Integer.parseInt(DataUserPreferences.getInstance().getUserId()) > 80001000) {
						showMsg(R.string.demand_detail_toast_2);
					} else {
						// The chat is opened by teacher user id, with the name currently shown on
						// the page as its title.
						ChatInfo chatInfo = new ChatInfo();
						chatInfo.setType(1);
						chatInfo.setId(mTeacherModel.getBasic().getUserid());
						chatInfo.setChatName(nameText.getText().toString());
						ConversationActivity.start(chatInfo);
					}
				}
			}
		} else if (id == R.id.mBtSeeMoreOrder) {//更过开课产品
			// The toggle state is the button's own text. "See more" puts all of mItems into the
			// adapter and switches to "pack up"; any other text, or a null adapter, collapses back
			// to the first six.
			if (productAdapter != null && getString(R.string.teacher_detail_see_more).equals(seeMoreOrderText.getText().toString())) {//更多
				productAdapter.setList(mItems);
				seeMoreOrderText.setText(R.string.teacher_detail_pack_up);
				seeMoreOrderArrow.setText(R.string.icons_font_up_arrow);
			} else {//收起
				updateProductList();
				seeMoreOrderText.setText(R.string.teacher_detail_see_more);
				seeMoreOrderArrow.setText(R.string.icons_font_down_arrow);
				if (rootScrollView != null) {
					// Posted so the scroll runs after the shorter list is laid out and orderLayout
					// reports its new top.
					rootScrollView.post(() -> {
						// 滚到开课产品的顶部
						int y = orderLayout.getTop() - mScrollOffset - StatusBarUtil.c(mActivity);
						rootScrollView.smoothScrollTo(0, y);
					});
				}
			}
		} else if (id == R.id.mBtNotify) {//提醒
			if (mTeacherModel != null && mTeacherModel.getBasic() != null && presenter != null) {
				// onRemindSent shows the confirmation toast once the presenter reports success.
				presenter.remindForOnline(mTeacherModel.getBasic().getUserid());
			}
		} else if (id == R.id.mIvWx || id == R.id.mTvWx || id == R.id.mIvSelectWx) {//微信
			// The WeChat icon, label or checkbox selects payType 2 and swaps the checked glyph and
			// color onto the WeChat checkbox.
			payType = 2;
			alipaySelectText.setText(R.string.icons_font_checkbox_normal);
			alipaySelectText.setTextColor(getResources().getColor(R.color.text_gray_light, mActivity.getTheme()));
			wxSelectText.setText(R.string.icons_font_checkbox_pressed);
			wxSelectText.setTextColor(getResources().getColor(R.color.main_color, mActivity.getTheme()));
		} else if (id == R.id.mIvAlipay || id == R.id.mTvAlipay || id == R.id.mIvSelectAlipay) {//阿里支付
			// The Alipay views select payType 1 and mirror the WeChat branch.
			payType = 1;
			wxSelectText.setText(R.string.icons_font_checkbox_normal);
			wxSelectText.setTextColor(getResources().getColor(R.color.text_gray_light, mActivity.getTheme()));
			alipaySelectText.setText(R.string.icons_font_checkbox_pressed);
			alipaySelectText.setTextColor(getResources().getColor(R.color.main_color, mActivity.getTheme()));
		} else {
			// Ids not handled here go to the base class's handler.
			super.onClick(v);
		}
	}
	
	@Override
	public void onScrolled(ScrollBottomScrollView scrollView, int x, int y, int oldx, int oldy) {
		if (scrollView == null || getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) return;
		if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) return;
		// The back-to-top button is hidden while the header is visible at the current scroll
		// position and shown once it has scrolled out of view.
		if (ViewUtils.isVisibleInWindow(mActivity, topLayout, scrollView.getScrollY())) {
			toppingButton.setVisibility(View.GONE);
		} else {
			toppingButton.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	@Nullable
	public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Only delegates; view creation runs through createView and initViews in the base class.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both scroll listeners are removed so the scroll view no longer calls back into this
		// fragment after it is destroyed.
		if (rootScrollView != null) {
			rootScrollView.clearBottomListener();
			rootScrollView.clearScrollListener();
		}
		dismissDialogs();
		// These two dialogs are not handled by dismissDialogs, so they are cancelled here if
		// showing; their references stay set.
		if (contactDialog != null && contactDialog.isShowing()) contactDialog.cancel();
		if (contactPayDialog != null && contactPayDialog.isShowing()) contactPayDialog.cancel();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		LogUtils.logVerbose(TAG, "onResume");
		LogUtils.logVerbose(TAG, "isAdded:" + isAdded());
		// The call and block dialogs are dropped on every resume, so they are built fresh the next
		// time they are needed.
		dismissDialogs();
		// A one-shot scroll asked for through setNeedScrollToProduct; the flag is cleared inside
		// the posted task, after the scroll has started.
		if (mNeedScrollToProduct) {
			rootScrollView.post(() -> {
				// 滚到开课产品的顶部
				int y = orderLayout.getTop() - mScrollOffset - StatusBarUtil.c(mActivity);
				rootScrollView.smoothScrollTo(0, y);
				mNeedScrollToProduct = false;
			});
		}
		// The icon font is loaded from assets once, only when the views are bound, and set on the
		// TextViews whose text is an icon glyph string. The dialogs read the same field when they
		// are first built.
		if (isAdded() && mIconFontTypeface == null && backButton != null && moreButton != null && seeMoreOrderArrow != null && toppingIcon != null) {
			mIconFontTypeface = Typeface.createFromAsset(mActivity.getAssets(), App.getInstance().getString(R.string.icon_font_path));
			backButton.setTypeface(mIconFontTypeface);
			moreButton.setTypeface(mIconFontTypeface);
			seeMoreOrderArrow.setTypeface(mIconFontTypeface);
			toppingIcon.setTypeface(mIconFontTypeface);
		}
		if (presenter != null) {
			// Data is reloaded on every resume, so returning to this page shows current follow,
			// block and product state.
			presenter.loadData();
		}
	}
	
	@Override
	public void onRemindSent() {
		showMsg(R.string.teacher_detail_toast_1);
	}
	
	private void dismissDialogs() {
		// Each dialog is cancelled if showing and its reference cleared, so the next use builds a
		// new one.
		if (callSelectDialog != null) {
			if (callSelectDialog.isShowing()) {
				callSelectDialog.cancel();
			}
			callSelectDialog = null;
		}
		if (blackDialog != null) {
			if (blackDialog.isShowing()) {
				blackDialog.cancel();
			}
			blackDialog = null;
		}
	}
	
	@Override
	public String getTeacherId() {
		// Returns an empty string until a model with basic info exists.
		if (mTeacherModel != null && mTeacherModel.getBasic() != null) {
			return mTeacherModel.getBasic().getUserid();
		}
		return "";
	}
	
	@Override
	public void onWXPayResult(PayWXEntity payWXEntity) {
		// Only a null payload or a finishing activity stops the request; no null check is made on
		// the individual fields.
		if (mActivity == null || mActivity.isFinishing()) return;
		if (payWXEntity != null) {
			// The API is created without an app id and then registered with WECHAT_APP_ID before
			// the request is sent.
			IWXAPI api = WXAPIFactory.createWXAPI(mActivity, null);
			api.registerApp(WECHAT_APP_ID);
			// Every PayReq field is copied as-is from the server response; the result comes back
			// through the WeChat SDK's own callback, not through this fragment.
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
	}
	
	/**
	 * Lets the host show basic info before the full detail loads; showTeacherDetail later replaces
	 * the whole model, including this basic entry.
	 */
	public void setUserBasic(BaseUserEntity mBasic) {
		if (mTeacherModel == null) {
			mTeacherModel = new TeacherNewEntity.DataBean();
		}
		mTeacherModel.setBasic(mBasic);
	}
	
	/**
	 * Read and cleared on the next onResume, which then scrolls to the product section.
	 */
	public void setNeedScrollToProduct(boolean needScroll) {
		mNeedScrollToProduct = needScroll;
	}
	
	@Override
	public void onCommitCallBack(String realName, String mobile, String remark) {
		// A call-back request needs a logged-in user and a non-empty mobile number; the name and
		// remark may be empty.
		if (!DataUserPreferences.getInstance().isLoggedIn(mActivity)) return;
		if (TextUtils.isEmpty(mobile)) {
			showMsg(R.string.call_back_mobile_empty);
			return;
		}
		// Relies on the first entry in presenters being a MakeCallBackPresenter; any other type
		// throws ClassCastException here.
		MakeCallBackPresenter childPresenter = (MakeCallBackPresenter) presenters.get(0);
		if (childPresenter != null) {
			childPresenter.commitData(realName, mobile, remark);
		}
	}
	
	@Override
	public void onEditRemark(String remark) {
		// Uses the same first child presenter as onCommitCallBack to save the remark.
		MakeCallBackPresenter childPresenter = (MakeCallBackPresenter) presenters.get(0);
		if (childPresenter != null) {
			childPresenter.editProfile(remark);
		}
	}
	
	/**
	 * 分享弹窗
	 *
	 * @param urlEntity 分享内容
	 * @param type      类型
	 */
	private void showShareDialog(WebLinkUrlEntity urlEntity, int type) {
		// The share dialog is built once, and its block button is routed to onBlackClick.
		if (shareDialog == null) {
			shareDialog = new DialogShared.Builder(mActivity).setBlackClickListener(this::onBlackClick).build();
		}
		// The block label is reset to "block" on every show, then changed to "unblock" when the
		// model says the teacher is blocked.
		shareDialog.show();
		shareDialog.setBlackText(R.string.share_bt_black);
		if (mTeacherModel != null && mTeacherModel.getBasic() != null && mTeacherModel.getBasic().isBlack()) {
			shareDialog.setBlackText(R.string.share_bt_un_black);
		}
		// Content is bound after show, so the dialog is already visible when it receives the share
		// data.
		shareDialog.bindContent(urlEntity, type);
	}
	
	/** 分享弹窗里点拉黑：已拉黑则直接取消拉黑，否则弹出拉黑原因 */
	private void onBlackClick() {
		if (mTeacherModel != null && mTeacherModel.getBasic() != null) {
			if (mTeacherModel.getBasic().isBlack()) {
				if (presenter != null) {
					presenter.unBlockUser(mTeacherModel.getBasic().getUserid());
				}
			} else {
				showBlackDialog();
			}
		}
	}
	
	/** 拉黑原因弹窗 */
	private void showBlackDialog() {
		// Also refuses to open before a model exists, since the OK handler needs the teacher's
		// user id.
		if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) return;
		if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) return;
		if (mActivity.isFinishing()) return;
		if (mTeacherModel == null) return;
		if (blackDialog == null) {
			View contentView = View.inflate(mActivity, R.layout.teacher_black_dialog, null);
			RecyclerView reasonRecycler = contentView.findViewById(R.id.mRvReason);
			reasonRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
			// Four fixed reasons with block types 1 to 4.
			List<BlackReasonEntity> reasons = new ArrayList<>();
			reasons.add(new BlackReasonEntity(getString(R.string.teacher_black_reason_1), 1));
			reasons.add(new BlackReasonEntity(getString(R.string.teacher_black_reason_2), 2));
			reasons.add(new BlackReasonEntity(getString(R.string.teacher_black_reason_3), 3));
			reasons.add(new BlackReasonEntity(getString(R.string.teacher_black_reason_4), 4));
			mBlackReasonAdapter = new ExpertBlackReasonAdapter(mActivity, reasons);
			// Reasons are multi-select; each tap toggles one through onBlackReasonClick.
			mBlackReasonAdapter.setOnItemClickListener(this::onBlackReasonClick);
			reasonRecycler.setAdapter(mBlackReasonAdapter);
			// Opens as a full-width bottom sheet that can be dismissed by back or by tapping
			// outside; cancel does nothing beyond closing.
			blackDialog = new DialogConfirm.Builder(mActivity).customView(contentView).title(getString(R.string.teacher_black_dialog_tip)).windowGravity(Gravity.BOTTOM).widthRatio(1f).cancelable(true).canceledOnTouchOutside(true).btListener(new DialogConfirm.OnBtClickListener() {
				@Override
				public void onBtCancelClick(View view) {
				}
				
				@Override
				public void onBtOkClick(View view) {
					if (presenter != null && mTeacherModel != null && mTeacherModel.getBasic() != null) {
						// If the teacher is already blocked when OK is pressed, OK unblocks
						// instead of blocking again.
						if (mTeacherModel.getBasic().isBlack()) {
							presenter.unBlockUser(mTeacherModel.getBasic().getUserid());
						} else {
							// The selected reasons become an array of their block types in
							// selection-list order; choosing reasons 1 and 3 sends [1, 3], and
							// choosing none sends an empty array.
							int[] blackTypes = new int[mBlackReasonAdapter.getSelectedReasons().size()];
							for (int i = 0; i < mBlackReasonAdapter.getSelectedReasons().size(); i++) {
								blackTypes[i] = ((BlackReasonEntity) mBlackReasonAdapter.getSelectedReasons().get(i)).getBlackType();
							}
							presenter.blockUser(mTeacherModel.getBasic().getUserid(), blackTypes);
						}
					}
				}
			}).build();
		}
		// Shown again with its current selection if the dialog was not cleared by dismissDialogs
		// in between.
		blackDialog.show();
	}
	
	private void onBlackReasonClick(View view, int position) {
		// A position with no item is ignored.
		BlackReasonEntity reason = mBlackReasonAdapter.getItem(position);
		if (reason == null) return;
		mBlackReasonAdapter.toggleSelection(reason);
	}
	
	private void showContactMethodDialog() {
		if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) return;
		if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) return;
		if (mActivity.isFinishing()) return;
		// The dialog is built once and reused; the two option rows set the checkbox glyphs, and
		// its single button calls onContractMethodConfirm.
		if (contactDialog == null) {
			View contentView = View.inflate(mActivity, R.layout.teacher_contact_dialog, null);
			contactCollaboratedCheck = contentView.findViewById(R.id.mIvContractSelect);
			contactQuickCheck = contentView.findViewById(R.id.mIvQuickSelect);
			// Uses the icon font loaded in onResume; before that the field is null.
			contactCollaboratedCheck.setTypeface(mIconFontTypeface);
			contactQuickCheck.setTypeface(mIconFontTypeface);
			contentView.findViewById(R.id.mSllMethod1).setOnClickListener(this::selectContractMethod);
			contentView.findViewById(R.id.mSllMethod2).setOnClickListener(this::selectQuickMethod);
			contactDialog = new DialogConfirm.Builder(mActivity).customView(contentView).windowGravity(Gravity.BOTTOM).widthRatio(1f).cancelable(true).canceledOnTouchOutside(true).oneBtListener(this::onContractMethodConfirm).build();
		}
		contactDialog.show();
	}
	
	/**
	 * 快速签约付款弹窗
	 */
	private void showContactPayDialog() {
		// Unlike the other dialog builders, this checks only mActivity.
		if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) return;
		if (mActivity.isFinishing()) return;
		// Inflated once; the payment-method views all route to onClick, which updates payType and
		// the two checkboxes.
		if (contactPayDialog == null) {
			View contentView = View.inflate(mActivity, R.layout.contact_pay_dialog, null);
			contactLayout = contentView.findViewById(R.id.mSclContact);
			contactTitleText = contentView.findViewById(R.id.mTvContactTitle);
			contactPriceSymbolText = contentView.findViewById(R.id.mTvContactPriceS);
			contactPriceText = contentView.findViewById(R.id.mTvContactPrice);
			contactTipText = contentView.findViewById(R.id.mTvContactTip);
			targetGroup = contentView.findViewById(R.id.mGTarget);
			signingFeeDiscountGroup = contentView.findViewById(R.id.mGSigningFeeDiscount);
			agencyFeeGroup = contentView.findViewById(R.id.mGAgencyFee);
			signingFeePriceText = contentView.findViewById(R.id.mTvSigningFeePrice);
			balanceDiscountTipText = contentView.findViewById(R.id.mTvBalanceDiscountTip);
			balanceDiscountPriceText = contentView.findViewById(R.id.mTvBalanceDiscountPrice);
			ImageView wxIcon = contentView.findViewById(R.id.mIvWx);
			TextView wxText = contentView.findViewById(R.id.mTvWx);
			wxSelectText = contentView.findViewById(R.id.mIvSelectWx);
			ImageView alipayIcon = contentView.findViewById(R.id.mIvAlipay);
			TextView alipayText = contentView.findViewById(R.id.mTvAlipay);
			alipaySelectText = contentView.findViewById(R.id.mIvSelectAlipay);
			amountText = contentView.findViewById(R.id.mTvAmount);
			signingFeeText = contentView.findViewById(R.id.mTvSigningFee);
			wxSelectText.setTypeface(mIconFontTypeface);
			alipaySelectText.setTypeface(mIconFontTypeface);
			wxIcon.setOnClickListener(this);
			wxText.setOnClickListener(this);
			wxSelectText.setOnClickListener(this);
			alipayIcon.setOnClickListener(this);
			alipayText.setOnClickListener(this);
			alipaySelectText.setOnClickListener(this);
			contactPayDialog = new DialogConfirm.Builder(mActivity).customView(contentView).windowGravity(Gravity.BOTTOM).widthRatio(1f).cancelable(true).canceledOnTouchOutside(true).oneBtListener(this::onPayConfirm).build();
		}
		// Every show resets padding, background and the optional fee sections to hidden, so each
		// contract starts from the same layout.
		contactLayout.setPadding(0, 0, 0, 0);
		contactLayout.setBackgroundColor(0);
		contactPriceText.setVisibility(View.VISIBLE);
		contactTipText.setVisibility(View.GONE);
		agencyFeeGroup.setVisibility(View.GONE);
		targetGroup.setVisibility(View.GONE);
		signingFeeText.setVisibility(View.GONE);
		signingFeePriceText.setVisibility(View.GONE);
		signingFeeDiscountGroup.setVisibility(View.GONE);
		if (contractData != null) {
			contactTitleText.setText(contractData.getServiceContent());
			// String.format with no Locale uses the default locale; a class fee of 150.0 becomes
			// "150.00", which is then sized 16 inside the price-and-duration tip.
			String price = String.format("%.2f", contractData.getClassFee());
			contactPriceSymbolText.setText(SpannableUtil.absoluteSizeFirstMatch(16, getString(R.string.set_charge_tip_5, price, contractData.getServiceDuration()), price));
			contactPriceText.setText(SpannableUtil.absoluteSizeAllMatches(16, getString(R.string.company_element, price)));
			// The balance is formatted the same way, and only the first occurrence of the currency
			// unit is drawn at size 12.
			balanceDiscountPriceText.setText(SpannableUtil.absoluteSizeFirstMatch(12, getString(R.string.company_element, String.format(Locale.getDefault(), "%.2f", contractData.getBalanceAmount())), getString(R.string.company_element_only)));
			if (!TextUtils.isEmpty(contractData.getPayStr())) {
				balanceDiscountTipText.setText(contractData.getPayStr());
			} else {
				balanceDiscountTipText.setText("");
			}
			// With nothing to pay, both checkboxes are shown unchecked; payType keeps its value,
			// and onPayConfirm skips the app checks for such amounts.
			if (contractData.getActualPayment() <= 0) {
				alipaySelectText.setText(R.string.icons_font_checkbox_normal);
				alipaySelectText.setTextColor(getResources().getColor(R.color.text_gray_light, mActivity.getTheme()));
				wxSelectText.setText(R.string.icons_font_checkbox_normal);
				wxSelectText.setTextColor(getResources().getColor(R.color.text_gray_light, mActivity.getTheme()));
			}
			// The amount due is shown with its currency unit at size 12.
			amountText.setText(SpannableUtil.absoluteSizeFirstMatch(12, getString(R.string.company_element, String.format(Locale.getDefault(), "%.2f", contractData.getActualPayment())), getString(R.string.company_element_only)));
		}
		contactPayDialog.show();
	}
	
	/**
	 * 选择合约签约
	 *
	 * @param view view
	 */
	private void selectContractMethod(View view) {
		// Behaves like a radio pair: the contract option gets the pressed glyph and main color,
		// the quick option the normal glyph and color.
		contactCollaboratedCheck.setText(R.string.icons_font_checkbox_pressed);
		contactCollaboratedCheck.setTextColor(App.getAppResources().getColor(R.color.main_color, mActivity.getTheme()));
		contactQuickCheck.setText(R.string.icons_font_checkbox_normal);
		contactQuickCheck.setTextColor(App.getAppResources().getColor(R.color.checkbox_color_normal, mActivity.getTheme()));
	}
	
	private void selectQuickMethod(View view) {
		// The mirror of selectContractMethod, ticking the quick option instead.
		contactCollaboratedCheck.setText(R.string.icons_font_checkbox_normal);
		contactCollaboratedCheck.setTextColor(App.getAppResources().getColor(R.color.checkbox_color_normal, mActivity.getTheme()));
		contactQuickCheck.setText(R.string.icons_font_checkbox_pressed);
		contactQuickCheck.setTextColor(App.getAppResources().getColor(R.color.main_color, mActivity.getTheme()));
	}
	
	/**
	 * 点“确定”后，根据签约方式执行对应操作
	 *
	 * @param view view
	 */
	private void onContractMethodConfirm(View view) {
		// When the contract checkbox does not show the pressed glyph, including when neither
		// option was picked, the quick path below is taken.
		if (getString(R.string.icons_font_checkbox_pressed).equals(contactCollaboratedCheck.getText().toString())) {
			if (mTeacherModel == null || mTeacherModel.getBasic() == null) return;
			// A local contract is built from the selected product's id, price and minutes and
			// handed to ContractDoneActivity together with the teacher's user id.
			ConfirmContractEntity.BaseData contract = new ConfirmContractEntity.BaseData();
			contract.setServiceId(mSelectedProduct.getId());
			contract.setClassFee(mSelectedProduct.getPrice());
			contract.setServiceDuration(mSelectedProduct.getMins());
			ContractDoneActivity.launchWithoutContract(contract, mTeacherModel.getBasic().getUserid());
		} else {
			// The quick path asks the server to confirm first. Payment continues in
			// onChangeStatusResult once the contract data comes back.
			if (presenter != null)
				presenter.confirmContract(new ConfirmContractBody(mSelectedProduct.getId(), 2));
		}
	}
	
	/**
	 * 老师详情页快速签约下单，合约签约并选好付款方式后调用
	 *
	 * @param view view
	 */
	private void onPayConfirm(View view) {
		// Relies on contractData having been set by onChangeStatusResult. This dialog is only
		// opened from there.
		if (presenter == null) return;
		// App install checks run only when there is money to pay. With actual payment 0, payType 1
		// and Alipay missing, the request still goes to loadPayment.
		if (contractData.getActualPayment() > 0 && payType == 1 && AppUtil.getInstance().isAlipayNotInstalled()) {
			showMsg(R.string.ali_tip_not_installed);
			return;
		}
		if (contractData.getActualPayment() > 0 && payType == 2 && !AppUtil.getInstance().isWeChatInstalled()) {
			showMsg(R.string.weixin_tip_not_installed);
			return;
		}
		// The presenter answers through onAliPayResult or onWXPayResult, depending on the type
		// sent.
		presenter.loadPayment(contractData.getContractId(), payType);
	}
	
	@Override
	public void onChangeStatusResult(ConfirmContractEntity result) {
		// A null result or null data shows nothing, and contractData keeps its previous value.
		if (result != null && result.getData() != null) {
			contractData = result.getData();
			showContactPayDialog();
		}
	}
	
	@Override
	public void onAliPayResult(AliPayEntity aliPayEntity) {
		// A null entity or null data starts no payment.
		if (aliPayEntity != null && aliPayEntity.getData() != null) {
			String params = aliPayEntity.getData().getPayParams();
			// payV2 blocks until the Alipay flow ends, so it runs on a new background thread.
			final Runnable payRunnable = () -> {
				PayTask aliPay = new PayTask(mActivity);
				Map<String, String> result = aliPay.payV2(params, true);
				// Logs the raw result map under the tag "msp".
				LogUtils.logError("msp", result.toString());
				// The result map goes back to the main thread as msg.obj, where mAliPayHandler
				// checks its type before reading it.
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mAliPayHandler.sendMessage(msg);
			};
			new Thread(payRunnable).start();
		}
	}
	
	/**
	 * An unbound fragment (orderEmptyLayout still null) returns at once.
	 */
	public void updateServiceOrders(List<TeacherRechargeListEntity.DataBean> orderList) {
		if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) return;
		if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) return;
		if (orderEmptyLayout == null) return;
		// mItems is replaced only when the new list is non-empty; an empty or null list hides the
		// section but leaves the old mItems in place.
		if (orderList != null && !orderList.isEmpty() && productAdapter != null) {
			mItems.clear();
			mItems.addAll(orderList);
			orderEmptyLayout.setVisibility(View.GONE);
			orderRecycler.setVisibility(View.VISIBLE);
			updateProductList();
		} else {
			orderEmptyLayout.setVisibility(View.VISIBLE);
			seeMoreOrderButton.setVisibility(View.GONE);
			orderRecycler.setVisibility(View.GONE);
		}
	}
	
	private void updateProductList() {
		if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) return;
		if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) return;
		List<TeacherRechargeListEntity.DataBean> list;
		// More than six products shows the first six plus the see-more button; nine products show
		// six, while six or fewer show all with the button hidden.
		if (mItems.size() > 6) {
			// subList returns a view backed by mItems, not a copy.
			list = mItems.subList(0, 6);
			seeMoreOrderButton.setVisibility(View.VISIBLE);
		} else {
			seeMoreOrderButton.setVisibility(View.GONE);
			// A copy, so the adapter never holds mItems itself.
			list = new ArrayList<>(mItems);
		}
		productAdapter.setList(list);
	}
}
