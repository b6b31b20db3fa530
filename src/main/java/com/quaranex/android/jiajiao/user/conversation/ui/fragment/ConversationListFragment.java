/*
 * Shows the signed-in user's profile summary together with the chat conversation list. Teachers
 * see income, contract counts, online or hidden status and active contracts; parents see balance,
 * coupons, VIP level, demand and class counts and recent classes. The presenter built in
 * initPresenter reports back through the ConversationListContract.View callbacks, and those
 * callbacks re-render the views that bindViews looks up once. The teacherData field holds the
 * state that these callbacks fill and that the status dialog, the recommend banner and the balance
 * taps read. Tapping a conversation either opens the chat directly or first fetches the peer's
 * profile and applies blacklist and harassment checks; a long press opens a pin/delete menu.
 */
package com.quaranex.android.jiajiao.user.conversation.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.finalteam.galleryfinal.utils.StatusBarUtil;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.contract.ui.activity.AttendClassActivity;
import com.quaranex.android.jiajiao.user.contract.ui.activity.ContractDetailActivity;
import com.quaranex.android.jiajiao.user.contract.ui.activity.EvaluateActivity;
import com.quaranex.android.jiajiao.user.conversation.interfaces.ConversationListContract;
import com.quaranex.android.jiajiao.user.conversation.presenter.ConversationListPresenter;
import com.quaranex.android.jiajiao.user.conversation.ui.activity.ConversationActivity;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.db.UserBlackDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.main.db.UserDataBaseManagerAbstract;
import com.quaranex.android.jiajiao.user.main.entity.TeacherUserEntity;
import com.quaranex.android.jiajiao.user.main.ui.activity.LoginFirstActivity;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.ChildManagerActivity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.EditInfoActivity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.InvitationRewardsActivity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.MineActivity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.MyContractListActivity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.MyDemandListActivity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.RechargeActivity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.SettingActivity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.UserInfoEditActivity;
import com.quaranex.android.jiajiao.user.mine.ui.adapter.RecentClassesAdapter;
import com.quaranex.android.jiajiao.user.mine.ui.adapter.TeacherContractAdapter;
import com.quaranex.android.jiajiao.user.publics.base.BaseFragment;
import com.quaranex.android.jiajiao.user.publics.body.HeaderBody;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.entity.WebLinkUrlEntity;
import com.quaranex.android.jiajiao.user.publics.event.LoginStatusChangeEvent;
import com.quaranex.android.jiajiao.user.publics.event.UpdateMoneyEvent;
import com.quaranex.android.jiajiao.user.publics.ui.activity.JsWebActivity;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogConfirm;
import com.quaranex.android.jiajiao.user.publics.ui.view.MultipleStatusView;
import com.quaranex.android.jiajiao.user.publics.ui.view.NestedRecyclerView;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.CopyStringUtils;
import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.NotifyUtil;
import com.quaranex.android.jiajiao.user.publics.util.TextViewDrawableUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.limuyang2.shadowlayoutlib.ShadowConstraintLayout;
import top.limuyang2.shadowlayoutlib.ShadowLinearLayout;

/**
 * Serves as both the refresh listener and the presenter's view, so both call back into this one
 * instance. presenter, mActivity, fragmentView, statusView and the empty-view and message helpers
 * used below come from BaseFragment.
 */
public class ConversationListFragment extends BaseFragment<ConversationListPresenter>
        implements OnRefreshLoadMoreListener, ConversationListContract.View {

    /**
     * Used only to label the log lines written from the lifecycle and data-request methods.
     */
    private static final String TAG = ConversationListFragment.class.getCanonicalName();
    protected RefreshLayout refreshLayout;

    /** 我的个人信息 */
    protected ShadowConstraintLayout redPointLayout;
    protected SimpleDraweeView portraitView;
    protected TextView nameText;
    protected TextView onlineStatusText;
    protected TextView idText;
    protected TextView balanceText;
    protected TextView balanceIconText;

    /** 老师的数据信息 */
    protected TextView teacherTotalHoursText;
    protected TextView teacherTotalContractsText;
    protected TextView teacherCurrentContractsText;
    protected TextView teacherTargetAchievedText;
    protected TextView teacherPromotionCountText;

    protected LinearLayout recommendLayout;

    protected ShadowConstraintLayout contractsLayout;
    protected NestedRecyclerView contractsList;

    protected ShadowConstraintLayout guideLayout;

    protected ConstraintLayout shareLayout;

    protected LinearLayout statusBarLayout;
    protected TextView statusBarText;

    protected LinearLayout powerStatusLayout;

    /** 会话列表 */
    protected ConversationLayout conversationLayout;
    /**
     * Final and reused for every menu. initMenuActions clears and refills it, showPopMenu renames
     * its entries in place, and onPopMenuItemClick indexes it by the tapped row. Its order must
     * therefore match the rows the pop-up adapter shows.
     */
    private final List<PopMenuAction> menuActions = new ArrayList<>();
    protected ImageView intoStatusIcon;//入驻状态
    protected TextView infoSettingButton;//点击进入我的页面，根据身份不同：user-家长个人中心；teacher-个人中心

    /** 老师的模式 */
    private Group teacherCountGroup;//老师的统计 group
    /** 家长的模式 */
    private Group userCountGroup;//家长的统计 group
    private TextView userContractCountText;//家长的当前合同数
    private TextView userTotalHoursText;//家长的当前已上课数
    private TextView userTotalCostText;//家长的当前已支付数
    private TextView userPublishText;//家长的已发布的总需求
    private TextView userPromotionCountText;//家长的推广人数
    private ShadowLinearLayout userBalanceLayout;
    private TextView userCouponText;
    private TextView userBalanceText;
    private ImageView vipIcon;
    private ShadowConstraintLayout recentClassesLayout;
    /** 家长最近的课程 */
    protected NestedRecyclerView recentClassesList;

    /**
     * Filled by onTeacherLoaded with the teacher's contracts. Row taps resolve back through
     * getItem, so the list the adapter holds is the one the click handler reads.
     */
    private TeacherContractAdapter contractAdapter;
    private RecentClassesAdapter recentClassesAdapter;

    private PopupWindow popMenu;
    /**
     * Filled either by onTeacherLoaded or, when still null, by onUserLoaded wrapping the plain
     * user info, so it is non-null after either callback for both roles. Read by the status
     * dialog, the recommend tap, the balance taps and onUserInfoUpdated.
     */
    private TeacherUserEntity.DataBean teacherData;
    /**
     * Built once on the first showTeacherStatusDialog call and reused after that. The three fields
     * below point into its custom view and stay null until then. dismissDialogs drops it, so the
     * next call builds it again.
     */
    private DialogConfirm statusDialog;
    private ImageView onlineSelectIcon;
    private ImageView offlineSelectIcon;
    private ShadowLinearLayout statusPointLayout;
    /**
     * Built lazily in showNotificationDialog. Either of its buttons dismisses and drops both
     * dialogs through dismissDialogsOf.
     */
    private DialogConfirm notificationDialog;

    /**
     * Static entry point so the anonymous button listener in showNotificationDialog can reach the
     * private dismissDialogs of the enclosing fragment.
     */
    static void dismissDialogsOf(ConversationListFragment fragment) {
        fragment.dismissDialogs();
    }

    /**
     * Cancels each dialog only if it is showing, then nulls it either way, so the next show call
     * rebuilds it from scratch. Both dialogs are handled together, so closing the notification
     * dialog also drops the status dialog.
     */
    private void dismissDialogs() {
        if (statusDialog != null) {
            if (statusDialog.isShowing()) {
                statusDialog.cancel();
            }
            statusDialog = null;
        }
        if (notificationDialog != null) {
            if (notificationDialog.isShowing()) {
                notificationDialog.cancel();
            }
            notificationDialog = null;
        }
    }

    /**
     * Builds the long-press menu: the pin action first, delete second. The list is assembled
     * locally and then swapped into menuActions, so calling this again replaces the entries
     * instead of adding to them.
     */
    private void initMenuActions() {
        List<PopMenuAction> titles = new ArrayList<>();
        PopMenuAction action = new PopMenuAction();
        action.setActionName(getResources().getString(R.string.chat_top));
        // The listener always calls toggleConversationTop; showPopMenu changes only this action's
        // label, never its behaviour.
        action.setActionClickListener((p, v) -> toggleConversationTop(p, v));
        titles.add(action);
        PopMenuAction action1 = new PopMenuAction();
        action1.setActionClickListener((p, v) -> deleteConversationAction(p, v));
        action1.setActionName(getResources().getString(R.string.chat_delete));
        titles.add(action1);
        menuActions.clear();
        menuActions.addAll(titles);
    }

    /**
     * Must run after bindViews has found contractsList and recentClassesList, which is why
     * bindViews calls it last. Both adapters start with empty lists and get data only from the
     * presenter callbacks.
     */
    private void initAdapters() {
        contractAdapter = new TeacherContractAdapter(new ArrayList<>());
        contractsList.setLayoutManager(new LinearLayoutManager(getContext()));
        contractAdapter.setOnItemClickListener(this::onContractItemClick);
        contractsList.setAdapter(contractAdapter);

        recentClassesAdapter = new RecentClassesAdapter(new ArrayList<>());
        recentClassesList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Registers the mBtGo child so that its taps reach onRecentClassButtonClick instead of the
        // row handler.
        recentClassesAdapter.addChildClickViewIds(R.id.mBtGo);
        recentClassesAdapter.setOnItemChildClickListener(this::onRecentClassButtonClick);
        recentClassesAdapter.setOnItemClickListener(this::onRecentClassItemClick);
        recentClassesList.setAdapter(recentClassesAdapter);
    }

    /**
     * The pop-up menu passes the conversation as a plain Object, so the cast relies on showPopMenu
     * having handed a ConversationInfo to the action.
     */
    private void toggleConversationTop(int position, Object object) {
        conversationLayout.setConversationTop(position, (ConversationInfo) object);
    }

    private void deleteConversationAction(int position, Object object) {
        conversationLayout.deleteConversation(position, (ConversationInfo) object);
    }

    /**
     * A position with no item yields null from getItem, and the tap is then ignored instead of
     * starting the detail screen.
     */
    private void onContractItemClick(BaseQuickAdapter adapter, View view, int position) {
        TeacherUserEntity.DataBean.ContractEntity entity = contractAdapter.getItem(position);
        if (entity == null) {
            return;
        }
        ContractDetailActivity.start(entity.getId());
    }

    /**
     * Reached only through the mBtGo child view registered in initAdapters.
     */
    private void onRecentClassButtonClick(BaseQuickAdapter adapter, View view, int position) {
        BaseUserEntity.RecentClassesEntity entity = recentClassesAdapter.getItem(position);
        if (entity == null) {
            return;
        }
        // An unrated class (parent comment status 0) with status above 0 goes to evaluation.
        // Everything else, including status 0 or below, goes to the class page. A tap on the row
        // always goes to the class page.
        if (entity.getParentCommentStatus() == 0 && entity.getStatus() > 0) {
            EvaluateActivity.start(mActivity, entity.getId());
        } else {
            AttendClassActivity.launch(entity.getId());
        }
    }

    /**
     * Unlike the button handler, this always opens the class page whatever the evaluation state
     * is.
     */
    private void onRecentClassItemClick(BaseQuickAdapter adapter, View view, int position) {
        BaseUserEntity.RecentClassesEntity entity = recentClassesAdapter.getItem(position);
        if (entity == null) {
            return;
        }
        AttendClassActivity.launch(entity.getId());
    }

    /**
     * Ignored when the user is not logged in. Three fixed IDs open a chat straight away. Every
     * other conversation first asks the presenter for the peer's profile, and onUserUpdated
     * applies the blacklist and harassment checks before any chat opens.
     */
    private void onConversationClick(View view, int position, ConversationInfo conversation) {
        if (!DataUserPreferences.getInstance().isLoggedIn(mActivity)) {
            return;
        }
        //跳转消息界面
        if ("80001000".equals(conversation.getId())
                || "80000100".equals(conversation.getId())
                || "80000010".equals(conversation.getId())) {
            // The chat type is 2 for a group conversation and 1 otherwise, taken from the
            // conversation itself.
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(conversation.isGroup() ? 2 : 1);
            chatInfo.setId(conversation.getId());
            chatInfo.setChatName(conversation.getTitle());
            ConversationActivity.start(chatInfo);
        } else {
            // Passes the conversation ID as the peer's user ID; no chat opens here.
            requestUserInfo(conversation.getId());
        }
    }

    /**
     * Two of the three fixed IDs that onConversationClick treats specially get no menu; the third,
     * and every ordinary conversation, can be pinned or deleted.
     */
    private void onConversationLongClick(View view, int position, ConversationInfo conversation) {
        if ("80001000".equals(conversation.getId()) || "80000100".equals(conversation.getId())) {
            return;
        }
        showPopMenuAt(view, position, conversation);
    }

    /**
     * index is the tapped row of the pop-up list. It maps to menuActions because the adapter was
     * given that same list. The menu is closed whether or not the action had a listener.
     */
    private void onPopMenuItemClick(int position, ConversationInfo conversation, AdapterView<?> parent, View view, int index, long id) {
        PopMenuAction action = menuActions.get(index);
        if (action.getActionClickListener() != null) {
            action.getActionClickListener().onActionClick(position, conversation);
        }
        popMenu.dismiss();
    }

    /**
     * Runs from the delayed task posted in showPopMenu. It reads popMenu when it runs, so it acts
     * on the menu shown most recently.
     */
    private void dismissPopMenu() {
        popMenu.dismiss();
    }

    /** 点击了隐身选择图标 */
    private void onInvisibleStatusClick(View view) {
        applyStatusSelection(1, true);
    }

    /** 点击 公开 ，设置为用户状态 */
    private void onVisibleStatusClick(View view) {
        applyStatusSelection(0, true);
    }

    /** 点击公开文字提示 */
    private void onVisibleStatusTipClick(View view) {
        applyStatusSelection(0, true);
    }

    /** 点击了公开 */
    private void onVisibleSelectClick(View view) {
        applyStatusSelection(0, true);
    }

    /** 点击了隐身 */
    private void onInvisibleStatusTwoClick(View view) {
        applyStatusSelection(1, true);
    }

    /** 点击了隐身文字提示 */
    private void onInvisibleStatusTipClick(View view) {
        applyStatusSelection(1, true);
    }

    /**
     * The fragment takes no arguments, so the factory only constructs it.
     */
    public static ConversationListFragment newInstance() {
        return new ConversationListFragment();
    }

    /**
     * Returns early while the status dialog has not been built, because statusPointLayout is
     * assigned only there, or once the fragment is detached and has no context. Matching
     * BaseUserEntity.INVISIBLE_ONLINE gives a green dot with the first tick shown; any other value
     * gives a light grey dot with the second tick shown.
     */
    private void applyStatusSelection(int invisible, boolean isRequest) {
        if (statusPointLayout == null || getContext() == null) {
            return;
        }
        // 0 显示， 1 隐身
        if (invisible == BaseUserEntity.INVISIBLE_ONLINE) {
            statusPointLayout.setBackgroundColor(Color.parseColor("#38BC9D"));
            onlineSelectIcon.setVisibility(View.VISIBLE);
            offlineSelectIcon.setVisibility(View.INVISIBLE);
        } else {
            statusPointLayout.setBackgroundColor(getResources()
                    .getColor(R.color.text_gray_light, getContext().getTheme()));
            onlineSelectIcon.setVisibility(View.INVISIBLE);
            offlineSelectIcon.setVisibility(View.VISIBLE);
        }
        // With isRequest false only the dialog is redrawn, which showTeacherStatusDialog uses to
        // reflect the stored state. With true, the presenter is asked to save "invisible", and its
        // reply comes back through onUserInfoUpdated.
        if (isRequest && presenter != null) {
            presenter.updateUserInfo("invisible", String.valueOf(invisible));
        }
    }

    /**
     * Returns quietly if no actions exist or the fragment is detached. A new menu view is inflated
     * on every call, and the tapped position and conversation are captured in the row listener.
     */
    private void showPopMenu(int position, final ConversationInfo conversation, float x, float y) {
        if (menuActions.isEmpty() || getActivity() == null) {
            return;
        }
        View menuView = View.inflate(getActivity(), R.layout.pop_menu_layout, null);
        ListView menu = menuView.findViewById(R.id.pop_menu_list);
        menu.setOnItemClickListener((parent, view, index, id) -> onPopMenuItemClick(position, conversation, parent, view, index, id));
        // Relabels the pin action in place for this conversation. For example, a pinned
        // conversation turns "chat_top" into "quit_chat_top", and a later long press on an
        // unpinned one turns it back. Labels are compared as resource strings, so they must match
        // exactly.
        for (int i = 0; i < menuActions.size(); i++) {
            PopMenuAction action = menuActions.get(i);
            if (conversation.isTop()) {
                if (action.getActionName().equals(getResources().getString(R.string.chat_top))) {
                    action.setActionName(getResources().getString(R.string.quit_chat_top));
                }
            } else {
                if (action.getActionName().equals(getResources().getString(R.string.quit_chat_top))) {
                    action.setActionName(getResources().getString(R.string.chat_top));
                }
            }
        }
        // The adapter is given menuActions itself, so the rows follow the list's order and show
        // the labels just renamed above.
        PopDialogAdapter adapter = new PopDialogAdapter();
        menu.setAdapter(adapter);
        adapter.setDataSource(menuActions);
        // Kept in popMenu so that the row handler and the timeout can dismiss it. The float
        // coordinates are truncated to whole pixels.
        popMenu = PopWindowUtil.popupWindow(menuView, fragmentView, (int) x, (int) y);
        // 长时间不做任何操作，关闭弹出菜单
        fragmentView.postDelayed(() -> dismissPopMenu(), 10 * 1000);
    }

    /**
     * Built once and reused until dismissDialogs drops it. Okay opens the system notification
     * settings and then closes it; cancel only closes it.
     */
    private void showNotificationDialog() {
        if (notificationDialog == null) {
            notificationDialog = new DialogConfirm.Builder(mActivity)
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtCancelClick(View view) {
                            dismissDialogsOf(ConversationListFragment.this);
                        }

                        @Override
                        public void onBtOkClick(View view) {
                            AppUtil.getInstance().openNotificationSettings();
                            dismissDialogsOf(ConversationListFragment.this);
                        }
                    })
                    .build();
        }
        // The button and tip texts are applied on every call, after show, so a reused dialog
        // always gets them again. The tip is formatted with the app name.
        notificationDialog.show();
        notificationDialog.setSureButtonText(getString(R.string.notification_enabled_dialog_ok));
        notificationDialog.setCancelButtonText(getString(R.string.notification_enabled_dialog_cancel));
        notificationDialog.setTipText(getString(R.string.notification_enabled_dialog_et_tip,
                getString(R.string.app_name)));
    }

    /**
     * Returns without showing anything if the host activity is going away, or if no user info has
     * arrived yet, because the dialog needs the portrait and the current invisible value.
     */
    private void showTeacherStatusDialog() {
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        if (teacherData == null || teacherData.getInfo() == null) {
            return;
        }
        // The view lookups, the portrait and the tap wiring happen only while building. A reused
        // dialog keeps the portrait it loaded the first time.
        if (statusDialog == null) {
            View view = View.inflate(mActivity, R.layout.teacher_set_status_dialog, null);
            onlineSelectIcon = view.findViewById(R.id.mIvSelect1);
            offlineSelectIcon = view.findViewById(R.id.mIvSelect2);
            statusPointLayout = view.findViewById(R.id.mStatusPoint);
            SimpleDraweeView portraitImage = view.findViewById(R.id.mIvPortrait);
            // An empty portrait URL falls back to the bundled default icon instead of asking
            // Fresco to load nothing.
            if (!TextUtils.isEmpty(teacherData.getInfo().getFaceJPG())) {
                ImageLoaderUtils.loadFrescoImage(portraitImage, teacherData.getInfo().getFaceJPG());
            } else {
                portraitImage.setImageResource(R.mipmap.default_user_icon);
            }
            view.findViewById(R.id.mTvStatus1).setOnClickListener(v -> onVisibleStatusClick(v));
            view.findViewById(R.id.mTvStatusTip1).setOnClickListener(v -> onVisibleStatusTipClick(v));
            view.findViewById(R.id.mIvSelect1).setOnClickListener(v -> onVisibleSelectClick(v));
            view.findViewById(R.id.mTvStatus2).setOnClickListener(v -> onInvisibleStatusTwoClick(v));
            view.findViewById(R.id.mTvStatusTip2).setOnClickListener(v -> onInvisibleStatusTipClick(v));
            view.findViewById(R.id.mIvSelect2).setOnClickListener(v -> onInvisibleStatusClick(v));
            // A full-width sheet at the bottom with no buttons, closed by back or by an outside
            // tap; the choice is made only through the six tap targets wired above.
            statusDialog = new DialogConfirm.Builder(mActivity)
                    .customView(view)
                    .widthRatio(1.0F)
                    .cancelable(true)
                    .windowGravity(Gravity.BOTTOM)
                    .canceledOnTouchOutside(true)
                    .noButtons(true)
                    .build();
        }
        // Syncs the ticks and dot to the stored value without a request, so opening the dialog
        // never sends an update.
        applyStatusSelection(teacherData.getInfo().getInvisible(), false);
        statusDialog.show();
    }

    /**
     * Places the menu at the row's left edge and its vertical middle, in coordinates relative to
     * the row's parent. For example, a row at y 300 with height 120 puts the menu at y 360.
     */
    private void showPopMenuAt(View view, int position, ConversationInfo conversation) {
        float pointX = view.getX();
        //Set y to the center
        float pointY = view.getY() + (view.getHeight() / 2f);
        showPopMenu(position, conversation, pointX, pointY);
    }

    /**
     * Looks up every view once, sets the starting visibility of the banners from stored flags,
     * wires the conversation list and menus, and registers this fragment as the tap listener.
     * initAdapters runs last because it needs the two list views found here.
     */
    public void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.mRefreshLayout);

        redPointLayout = view.findViewById(R.id.mRedPoint);
        portraitView = view.findViewById(R.id.mIvPortrait);
        nameText = view.findViewById(R.id.mTvName);
        onlineStatusText = view.findViewById(R.id.mIvOnlineStatus);
        idText = view.findViewById(R.id.mTvId);
        balanceText = view.findViewById(R.id.mTvBalance);
        balanceIconText = view.findViewById(R.id.mIvBalance);
        teacherTotalHoursText = view.findViewById(R.id.mTvTeacherTotalHours);
        teacherTotalContractsText = view.findViewById(R.id.mTvTeacherTotalContracts);
        teacherCurrentContractsText = view.findViewById(R.id.mTvTeacherCurrentContracts);
        teacherTargetAchievedText = view.findViewById(R.id.mTvTeacherTargetAchieved);
        teacherPromotionCountText = view.findViewById(R.id.mTvTeacherPromotionCount);
        recommendLayout = view.findViewById(R.id.mBtRecommend1);
        contractsLayout = view.findViewById(R.id.mClContracts);
        contractsList = view.findViewById(R.id.mRvContracts);
        guideLayout = view.findViewById(R.id.mSclGuide);
        shareLayout = view.findViewById(R.id.mClShare);
        statusBarLayout = view.findViewById(R.id.mLlStatusBar);
        statusBarText = view.findViewById(R.id.mTvStatusBar);
        powerStatusLayout = view.findViewById(R.id.mLlStatusPower);
        // statusView is the inherited field that the empty-view helpers and reloadDataIfNeeded
        // work with.
        statusView = (MultipleStatusView) view.findViewById(R.id.multiple_status_view);

        conversationLayout = view.findViewById(R.id.mConversationLayout);

        intoStatusIcon = view.findViewById(R.id.mIvIntoStatus);

        infoSettingButton = view.findViewById(R.id.mBtInfoSetting);

        teacherCountGroup = view.findViewById(R.id.mGTeacherCount);

        userCountGroup = view.findViewById(R.id.mGUserCount);
        userContractCountText = view.findViewById(R.id.mTvUserContractCount);
        userTotalHoursText = view.findViewById(R.id.mTvUserTotalHours);
        userTotalCostText = view.findViewById(R.id.mTvUserTotalCost);
        userPublishText = view.findViewById(R.id.mTvUserPublish);
        userPromotionCountText = view.findViewById(R.id.mTvUserPromotionCount);
        userBalanceLayout = view.findViewById(R.id.mSllUserBalance);
        userCouponText = view.findViewById(R.id.mTvCouponUser);
        userBalanceText = view.findViewById(R.id.mTvBalanceUser);
        vipIcon = view.findViewById(R.id.mIvVipUser);

        recentClassesLayout = view.findViewById(R.id.mClRecentClasses);
        recentClassesList = view.findViewById(R.id.mRvRecentClasses);

        // The top padding adds 24dp, converted to pixels, to a value obtained from StatusBarUtil;
        // the other three sides use the public margin.
        view.findViewById(R.id.mBtLogin).setPadding(
                (int) getResources().getDimension(R.dimen.public_margin),
                StatusBarUtil.c(mActivity) + DataFormatUtil.dp2px(mActivity, 24.0F),
                (int) getResources().getDimension(R.dimen.public_margin),
                (int) getResources().getDimension(R.dimen.public_margin)
        );

        // Only the stored flag decides this first state. onUserLoaded later narrows it using the
        // user's recommender and new-user fields.
        if (DataPreferences.getInstance().isShowRecommend()) {
            recommendLayout.setVisibility(View.VISIBLE);
        } else {
            recommendLayout.setVisibility(View.GONE);
        }

        if (DataPreferences.getInstance().isShowShare()) {
            shareLayout.setVisibility(View.VISIBLE);
        } else {
            shareLayout.setVisibility(View.GONE);
        }

        // initDefault runs before the click listeners and menu actions are attached to its list.
        conversationLayout.initDefault();
        conversationLayout.getConversationList().setOnItemClickListener((v, position, data) -> onConversationClick(v, position, data));
        conversationLayout.getConversationList().setOnItemLongClickListener((v, position, data) -> onConversationLongClick(v, position, data));
        initMenuActions();

        refreshLayout.g(this);
        refreshLayout.p(false);
        setRefreshHeader(refreshLayout);
        setRefreshFooter(refreshLayout);

        // Each view registered here sends its tap to onClick, which dispatches on the view ID.
        view.findViewById(R.id.mBtShare).setOnClickListener(this);
        view.findViewById(R.id.mBtHelp).setOnClickListener(this);
        view.findViewById(R.id.mBtSetting).setOnClickListener(this);
        view.findViewById(R.id.mIvId).setOnClickListener(this);
        idText.setOnClickListener(this);
        onlineStatusText.setOnClickListener(this);
        infoSettingButton.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        view.findViewById(R.id.mBtCloseRecommend).setOnClickListener(this);
        view.findViewById(R.id.mBtContractsMore).setOnClickListener(this);
        view.findViewById(R.id.mBtGuideClose).setOnClickListener(this);
        view.findViewById(R.id.mBtCloseShare).setOnClickListener(this);
        view.findViewById(R.id.mBtShare2).setOnClickListener(this);
        view.findViewById(R.id.mBtShareRule).setOnClickListener(this);
        view.findViewById(R.id.mBtIgnore).setOnClickListener(this);

        view.findViewById(R.id.mIvPortrait).setOnClickListener(this);
        view.findViewById(R.id.mTvName).setOnClickListener(this);

        view.findViewById(R.id.mSclGuide).setOnClickListener(this);

        view.findViewById(R.id.mBtRechargeUser).setOnClickListener(this);
        view.findViewById(R.id.mTvCouponTipUser).setOnClickListener(this);
        userPublishText.setOnClickListener(this);
        view.findViewById(R.id.mTvUserPublishTip).setOnClickListener(this);
        userContractCountText.setOnClickListener(this);
        view.findViewById(R.id.mTvUserContractCountTip).setOnClickListener(this);
        teacherCurrentContractsText.setOnClickListener(this);
        view.findViewById(R.id.mTvTeacherCurrentContractsTip).setOnClickListener(this);
        powerStatusLayout.setOnClickListener(this);
        view.findViewById(R.id.mTvBalanceTipUser).setOnClickListener(this);
        view.findViewById(R.id.mTvBalanceUser).setOnClickListener(this);
        view.findViewById(R.id.mIvBalance).setOnClickListener(this);
        view.findViewById(R.id.mTvBalance).setOnClickListener(this);

        initAdapters();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
    }

    /**
     * When logged out, the empty view replaces everything and the bar stays hidden whatever the
     * connection state. When connected the bar is hidden; otherwise it shows the given text, or
     * the network-unavailable string if that text is null or empty.
     */
    public void updateStatusBar(boolean isConnected, String currentStatus) {
        if (statusBarLayout == null || statusBarText == null) {
            return;
        }
        if (!DataUserPreferences.getInstance().isLoggedIn(null)) {
            showEmptyView(R.mipmap.ic_no_data, R.string.msg_empty_tip, R.string.empty);
            statusBarLayout.setVisibility(View.GONE);
            return;
        }
        if (isConnected) {
            statusBarLayout.setVisibility(View.GONE);
        } else {
            statusBarLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(currentStatus)) {
                currentStatus = getString(R.string.rc_notice_network_unavailable);
            }
            statusBarText.setText(currentStatus);
        }
    }

    /**
     * Does nothing before initPresenter has run.
     */
    public void requestUserInfo(String userId) {
        if (presenter != null) {
            presenter.refreshFriendInfo(userId);
        }
    }

    /**
     * Marks the data as loaded before binding the views.
     */
    @Override
    protected void initViews(View view) {
        setDataLoaded(true);
        bindViews(view);
    }

    /**
     * attachToRoot is false because the fragment host attaches the returned view itself.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.conversation_list_fragment, container, false);
    }

    /**
     * The conversation layout reloads its list even when logged out. The presenter refresh, which
     * leads to the profile callbacks, runs only for a logged-in user.
     */
    @Override
    public void requestFirstData() {
        super.requestFirstData();
        LogUtils.logError(TAG, "getFirstData");

        if (conversationLayout != null) {
            conversationLayout.loadConversation();
        }
        if (DataUserPreferences.getInstance().isLoggedIn(null) && presenter != null) {
            presenter.refreshConversationList(false);
        }
    }

    /**
     * Ignored until user info exists. Only the "invisible" key changes state: its value is parsed
     * into teacherData. Any key then re-renders the whole header through onTeacherLoaded and shows
     * a success message.
     */
    @Override
    public void onUserInfoUpdated(String key, String value) {
        if (teacherData == null || teacherData.getInfo() == null) {
            return;
        }
        if ("invisible".equals(key)) {
            teacherData.getInfo().setInvisible(Integer.parseInt(value));
        }
        onTeacherLoaded(teacherData);
        showMsg(R.string.user_info_edit_success);
    }

    /**
     * Stops on null info or once the fragment has no context, because most steps below need
     * resources. It fills the shared header first and then picks the teacher or parent layout from
     * the stored role.
     */
    @Override
    public void onUserLoaded(BaseUserEntity info) {
        if (info == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }

        // Wraps the info only when no teacher data exists yet, so for parents teacherData still
        // holds their info. A teacherData set earlier by onTeacherLoaded is kept as it is.
        if (teacherData == null) {
            teacherData = new TeacherUserEntity.DataBean();
            teacherData.setInfo(info);
        }

        ImageLoaderUtils.loadFrescoImage(portraitView, info.getFaceJPG());//头像
        if (!TextUtils.isEmpty(info.getNickname())) {
            nameText.setText(info.getNickname());//昵称
        } else {
            nameText.setText("");//昵称
        }
        if (!TextUtils.isEmpty(info.getUserid())) {
            idText.setText(info.getUserid());//ID
        } else {
            idText.setText("");//ID
        }

        // 家长推荐逻辑
        if (DataPreferences.getInstance().isShowRecommend() && info.getRecommendedId() <= 0 && info.isNewUser()) {
            // All three conditions must hold. For example, a new user whose recommendedId is 5
            // still has the banner hidden, and closing it via mBtCloseRecommend clears the stored
            // flag for good.
            recommendLayout.setVisibility(View.VISIBLE);
        } else {
            recommendLayout.setVisibility(View.GONE);
        }

        // Every role-specific element is hidden first, so a redraw after a role or data change
        // leaves nothing stale; the branches below show only what applies.
        intoStatusIcon.setVisibility(View.GONE);//入驻状态
        onlineStatusText.setVisibility(View.GONE);// 在线
        vipIcon.setVisibility(View.GONE);
        balanceIconText.setVisibility(View.GONE);
        balanceText.setVisibility(View.GONE);
        userBalanceLayout.setVisibility(View.GONE);
        contractsLayout.setVisibility(View.GONE);
        recentClassesLayout.setVisibility(View.GONE);
        guideLayout.setVisibility(View.GONE);

        // The stored role decides the branch, not any field of info.
        if (DataPreferences.getInstance().isTeacher()) {//老师模式
            infoSettingButton.setText(R.string.teacher_personal_center_bt_2);
            teacherCountGroup.setVisibility(View.VISIBLE);
            userCountGroup.setVisibility(View.GONE);

            if (DataPreferences.getInstance().isShowTeacherGuide()) {//老师显示引导
                guideLayout.setVisibility(View.VISIBLE);
            }

            onlineStatusText.setVisibility(View.VISIBLE);
            // Only INVISIBLE_OFFLINE shows the offline text and icon; any other value counts as
            // online.
            if (info.getInvisible() == BaseUserEntity.INVISIBLE_OFFLINE) {
                onlineStatusText.setText(R.string.teacher_info_status_4);
                TextViewDrawableUtils.setLeftRightDrawable(getContext(), onlineStatusText,
                        R.mipmap.ic_mine_offline, R.mipmap.ic_mine_arrow);
            } else {
                onlineStatusText.setText(R.string.teacher_info_status_3);
                TextViewDrawableUtils.setLeftRightDrawable(getContext(), onlineStatusText,
                        R.mipmap.ic_teacher_online, R.mipmap.ic_mine_arrow);
            }

            balanceIconText.setVisibility(View.VISIBLE);
            balanceText.setVisibility(View.VISIBLE);
            balanceText.setText(getString(R.string.company_element, info.getMoneyStr()));
            teacherTotalHoursText.setText(String.valueOf(info.getTotalHours()));
            teacherTargetAchievedText.setText(String.valueOf(info.getTargetAchieved()));
            teacherTotalContractsText.setText(String.valueOf(info.getTotalContracts()));
            // Red marks a teacher with at least one contract in progress (value 1); any other
            // value uses black.
            if (info.getHasActiveContract() == 1) {//是否有执行中的合同，用于变色
                teacherCurrentContractsText.setTextColor(getContext().getColor(R.color.text_red));
            } else {
                teacherCurrentContractsText.setTextColor(getContext().getColor(R.color.text_black));
            }
            teacherCurrentContractsText.setText(String.valueOf(info.getCurrentContracts()));
            teacherPromotionCountText.setText(String.valueOf(info.getRecommendedNum()));

            // -1 shows the failure badge and 1 the success badge; any other value leaves the badge
            // hidden by the reset above.
            switch (info.getPlatformContractVerified()) {
                case -1:
                    intoStatusIcon.setVisibility(View.VISIBLE);
                    intoStatusIcon.setImageResource(R.mipmap.ic_mine_auth_fail);
                    break;
                case 1:
                    intoStatusIcon.setVisibility(View.VISIBLE);
                    intoStatusIcon.setImageResource(R.mipmap.ic_mine_auth_success);
                    break;
            }
        } else {//家长模式
            // Parents get the balance card and counters. The teacher contract card is never shown
            // in this branch, and onTeacherLoaded also keeps it hidden for non-teachers.
            infoSettingButton.setText(R.string.user_personal_center_bt_1);
            teacherCountGroup.setVisibility(View.GONE);
            userCountGroup.setVisibility(View.VISIBLE);
            userBalanceLayout.setVisibility(View.VISIBLE);
            userCouponText.setText(String.valueOf(info.getCouponsnum()));
            userBalanceText.setText(getString(R.string.company_element, info.getMoneyStr()));
            userContractCountText.setText(String.valueOf(info.getTotalContracts()));
            userTotalHoursText.setText(String.valueOf(info.getTotalHours()));
            userTotalCostText.setText(String.valueOf(info.getTotalAmount()));
            userPublishText.setText(String.valueOf(info.getTotalDemands()));
            userPromotionCountText.setText(String.valueOf(info.getRecommendedNum()));

            // Levels 1 to 5 each pick their own badge; 0 or any other value keeps the badge
            // hidden.
            switch (info.getVipLevel()) {
                case 1:
                    vipIcon.setVisibility(View.VISIBLE);
                    vipIcon.setImageResource(R.mipmap.ic_vip_1);
                    break;
                case 2:
                    vipIcon.setVisibility(View.VISIBLE);
                    vipIcon.setImageResource(R.mipmap.ic_vip_2);
                    break;
                case 3:
                    vipIcon.setVisibility(View.VISIBLE);
                    vipIcon.setImageResource(R.mipmap.ic_vip_3);
                    break;
                case 4:
                    vipIcon.setVisibility(View.VISIBLE);
                    vipIcon.setImageResource(R.mipmap.ic_vip_4);
                    break;
                case 5:
                    vipIcon.setVisibility(View.VISIBLE);
                    vipIcon.setImageResource(R.mipmap.ic_vip_5);
                    break;
            }

            // A null or empty list keeps the card hidden and leaves the adapter's previous list in
            // place.
            if (info.getRecentClasses() != null && !info.getRecentClasses().isEmpty()) {
                recentClassesLayout.setVisibility(View.VISIBLE);
                recentClassesAdapter.setList(info.getRecentClasses());
            } else {
                recentClassesLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Called by the base class; the presenter gets the host activity and this fragment as its
     * view.
     */
    @Override
    public void initPresenter() {
        presenter = new ConversationListPresenter(mActivity, this);
    }

    /**
     * A pull reloads the same data as the first load. The follow-up call on the refresh layout
     * happens only when the layout is in one particular state.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestFirstData();
        if (this.refreshLayout != null && this.refreshLayout.getState() == RefreshState.s) {
            this.refreshLayout.b(true);
        }
    }

    /**
     * When logged out, shows the empty view and stops. When logged in, hides a visible status
     * view, which clears an empty view left over from a logged-out visit.
     */
    @Override
    public void reloadDataIfNeeded() {
        super.reloadDataIfNeeded();
        LogUtils.logError(TAG, "requestDataOnShowFragment");
        if (!DataUserPreferences.getInstance().isLoggedIn(null)) {
            showEmptyView(R.mipmap.ic_no_data, R.string.msg_empty_tip, R.string.empty);
            return;
        } else {
            if (statusView != null && statusView.getVisibility() == View.VISIBLE) {
                statusView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Data without info is ignored entirely. teacherData is replaced before onUserLoaded runs, so
     * onUserLoaded's own fallback does not overwrite it.
     */
    @Override
    public void onTeacherLoaded(TeacherUserEntity.DataBean data) {
        if (data == null) {
            return;
        }
        if (data.getInfo() == null) {
            return;
        }
        teacherData = data;
        onUserLoaded(data.getInfo());

        // The contract card needs the teacher role and a non-empty contract list; otherwise it is
        // hidden and the adapter keeps its previous list.
        if (!DataPreferences.getInstance().isTeacher() || teacherData == null || teacherData.getContracts() == null || teacherData.getContracts().isEmpty()) {
            contractsLayout.setVisibility(View.GONE);
        } else {
            contractsLayout.setVisibility(View.VISIBLE);
            contractAdapter.setList(data.getContracts());
        }
    }

    /**
     * The last step before opening a one-to-one chat with a peer. Each check below either shows a
     * message and stops, or lets the chat open.
     */
    @Override
    public void onUserUpdated(BaseUserEntity targetUser) {
        if (!DataUserPreferences.getInstance().isLoggedIn(getContext())) {
            return;
        }
        if (targetUser == null) {
            return;
        }
        // A peer with an empty user ID skips the blacklist lookup.
        if (!TextUtils.isEmpty(targetUser.getUserid())) {
            if (UserBlackDataBaseManagerAbstract.getInstance().containsUser(targetUser.getUserid())) {
                showMsg(R.string.conversation_black_toast_2);
                return;
            }
        }
        // The user's own record is read from the local database. If it is missing, both checks
        // below are skipped and the chat opens.
        BaseUserEntity info = UserDataBaseManagerAbstract.getInstance().queryUserById(DataUserPreferences.getInstance().getUserId());
        if (info != null) {
            //骚扰处理
            if (targetUser.isHarass(info)) {
                showMsg(R.string.expert_info_harass_toast);
                return;
            }
            // All four conditions must hold to block the chat. For example, a peer of type 2, with
            // the user at 12 blacklist entries, a balance of 15.5 and VIP 0, is refused; the same
            // user with VIP 1 or a balance of 20.0 gets through, and a peer of type 1 is never
            // blocked here.
            if (1 != targetUser.getType() &&
                    info.getBlackListCount() >= 10 && info.getMoney() < 20.0 && info.getVipLevel() == 0) {
                showMsg(R.string.send_msg_error_toast_2);
                return;
            }
        }
        // Always a one-to-one chat (type 1), named after the peer's nickname.
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(1);
        chatInfo.setId(targetUser.getUserid());
        chatInfo.setChatName(targetUser.getNickname());
        ConversationActivity.start(chatInfo);
    }

    /**
     * Delivered on the main thread. A login change reloads through the presenter, which then
     * drives the profile callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginStatusChange(LoginStatusChangeEvent event) {
        if (presenter != null) {
            presenter.refreshConversationList(false);
        }
    }

    /**
     * One dispatcher for every view registered in bindViews. Most account screens first check the
     * login state and do nothing when logged out. Any ID not matched here falls through to the
     * base class.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mBtShare) {
            if (!DataUserPreferences.getInstance().isLoggedIn(mActivity)) {
                return;
            }
            InvitationRewardsActivity.onStartActivity();
        } else if (v.getId() == R.id.mBtHelp) {
            if (!DataUserPreferences.getInstance().isLoggedIn(mActivity)) {
                return;
            }
            // Opens the first of the fixed conversation IDs directly, with a chat name taken from
            // string resources.
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(1);
            chatInfo.setId("80001000");
            chatInfo.setChatName(getString(R.string.conversation_customer_service));
            ConversationActivity.start(chatInfo);
        } else if (v.getId() == R.id.mBtSetting) {
            SettingActivity.onStartActivity();
        } else if (v.getId() == R.id.mBtLogin || v.getId() == R.id.mBtInfoSetting) {
            if (!DataUserPreferences.getInstance().isLoggedIn(mActivity)) {
                return;
            }
            // The same tap opens a different screen by role: teachers get MineActivity, parents
            // ChildManagerActivity.
            if (DataPreferences.getInstance().isTeacher()) {
                MineActivity.onStartActivity();
            } else {
                ChildManagerActivity.onStartActivity();
            }
        } else if (v.getId() == R.id.mIvPortrait || v.getId() == R.id.mTvName) {
            if (!DataUserPreferences.getInstance().isLoggedIn(mActivity)) {
                return;
            }
            UserInfoEditActivity.onStartActivity();
        } else if (v.getId() == R.id.mIvOnlineStatus) {
            if (!DataUserPreferences.getInstance().isLoggedIn(mActivity)) {
                return;
            }
            // The dialog itself also refuses to open until user info has loaded.
            showTeacherStatusDialog();
        } else if (v.getId() == R.id.mIvId || v.getId() == R.id.mTvId) {
            //复制ID
            if (!DataUserPreferences.getInstance().isLoggedIn(mActivity)) {
                return;
            }
            // Copies whatever the ID label currently shows, which is an empty string before any
            // user info arrives.
            if (idText.getText() == null) {
                return;
            }
            CopyStringUtils.copyText(getContext(), idText.getText().toString());
        } else if (v.getId() == R.id.mBtRecommend1) {
            if (!DataUserPreferences.getInstance().isLoggedIn(mActivity)) {
                return;
            }
            if (teacherData == null || teacherData.getInfo() == null) {
                return;
            }
            // Only users with no recommender yet (ID 0 or below) are taken to fill in
            // "recommended_id".
            if (teacherData.getInfo().getRecommendedId() > 0) {
                return;
            }
            EditInfoActivity.startFromNotification("recommended_id");

        } else if (v.getId() == R.id.mBtCloseRecommend) {
            //点击关闭
            recommendLayout.setVisibility(View.GONE);
            // Persisted, so bindViews keeps the banner hidden on later screens.
            DataPreferences.getInstance().setShowRecommend(false);
        } else if (v.getId() == R.id.mBtContractsMore) {
            //启动合同列表页面
            MyContractListActivity.onStartActivity();
        } else if (v.getId() == R.id.mBtGuideClose) {
            //引导关闭
            guideLayout.setVisibility(View.GONE);
            // Persisted, so onUserLoaded keeps the teacher guide hidden on later renders.
            DataPreferences.getInstance().setShowTeacherGuide(false);
        } else if (v.getId() == R.id.mSclGuide) {
            //启动H5页
            WebLinkUrlEntity urlEntity = new WebLinkUrlEntity();
            urlEntity.applinkurl = getString(R.string.url_into_teacher);
            urlEntity.pagetitle = getString(R.string.teacher_personal_center_tip_12);
            JsWebActivity.startWeb(urlEntity, JsWebActivity.PAGE_TYPE_NORMAL, false);
        } else if (v.getId() == R.id.mBtShare2) {
            if (!DataUserPreferences.getInstance().isLoggedIn(mActivity)) {
                return;
            }
            InvitationRewardsActivity.onStartActivity();
        } else if (v.getId() == R.id.mBtShareRule) {
            WebLinkUrlEntity entity = new WebLinkUrlEntity();
            entity.applinkurl = getString(R.string.url_share_reward);
            entity.pagetitle = getString(R.string.teacher_personal_center_bt_6);
            JsWebActivity.startWeb(entity, JsWebActivity.PAGE_TYPE_NORMAL, false);
        } else if (v.getId() == R.id.mBtCloseShare) {
            shareLayout.setVisibility(View.GONE);
            // Persisted; bindViews reads this flag, so the share card stays hidden on later
            // screens.
            DataPreferences.getInstance().setShowShare(false);
        } else if (v.getId() == R.id.mLlStatusPower) {
            // Only opens the settings. onResume checks the permission again when the user returns
            // and hides the banner if it is now granted.
            AppUtil.getInstance().openNotificationSettings();
        } else if (v.getId() == R.id.mBtIgnore) {
            // Persisted, so onResume keeps the banner hidden even while notifications stay
            // disabled.
            DataPreferences.getInstance().setShowNotificationTip(false);
            powerStatusLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.mBtRechargeUser) {
            if (!DataUserPreferences.getInstance().isLoggedIn(mActivity)) {
                return;
            }
            RechargeActivity.onStartActivity();
        } else if (v.getId() == R.id.mTvCouponTipUser) {
            if (!DataUserPreferences.getInstance().isLoggedIn(mActivity)) {
                return;
            }
            WebLinkUrlEntity urlEntity = new WebLinkUrlEntity();
            // The coupon-list URL template is filled with six header values in a fixed order (user
            // ID, system, version, device ID, timestamp, checksum), so the template's placeholders
            // must follow that order.
            HeaderBody body = new HeaderBody(true);
            urlEntity.applinkurl = String.format(getString(R.string.url_user_coupon_list),
                    body.getUserid(), body.getSystem(), body.getVersion(), body.getDeviceID(), body.getTimestamp(), body.getMd5check());
            urlEntity.pagetitle = getString(R.string.mine_coupon_list);
            JsWebActivity.startWeb(urlEntity, JsWebActivity.PAGE_TYPE_NORMAL, true);
        } else if (v.getId() == R.id.mTvUserPublish
                || v.getId() == R.id.mTvUserPublishTip) {
            MyDemandListActivity.onStartActivity();
        } else if (v.getId() == R.id.mTvUserContractCount
                || v.getId() == R.id.mTvUserContractCountTip
                || v.getId() == R.id.mTvTeacherCurrentContracts
                || v.getId() == R.id.mTvTeacherCurrentContractsTip) {
            MyContractListActivity.onStartActivity();
        } else if (v.getId() == R.id.mTvBalanceTipUser
                || v.getId() == R.id.mTvBalanceUser
                || v.getId() == R.id.mIvBalance
                || v.getId() == R.id.mTvBalance) {
            if (!DataUserPreferences.getInstance().isLoggedIn(mActivity)) {
                return;
            }
            // No loaded user data sends the user to LoginFirstActivity instead of the recharge
            // record.
            if (teacherData == null) {
                LoginFirstActivity.onStartActivity();
                return;
            }
            WebLinkUrlEntity urlEntity = new WebLinkUrlEntity();
            HeaderBody body = new HeaderBody(true);
            urlEntity.applinkurl = String.format(getString(R.string.url_user_recharge_record),
                    body.getUserid(), body.getSystem(), body.getVersion(), body.getDeviceID(), body.getTimestamp(), body.getMd5check());
            urlEntity.pagetitle = getString(R.string.mine_recharge_record);
            JsWebActivity.startWeb(urlEntity, JsWebActivity.PAGE_TYPE_NORMAL, true);
        } else {
            // Views not matched above are left to BaseFragment's handler.
            super.onClick(v);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        //not to save instance data
    }

    /**
     * Closes any open dialog after the base class has finished its own teardown, so no dialog
     * outlives the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logError(TAG, "onDestroy");
        dismissDialogs();
    }

    /**
     * The permission banner is re-evaluated on every resume, so it follows changes made in system
     * settings.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logError(TAG, "onResume");
        if (DataPreferences.getInstance().isShowNotificationTip() && !NotifyUtil.getInstance().isNotificationEnabled()) {
            powerStatusLayout.setVisibility(View.VISIBLE);
        } else {
            powerStatusLayout.setVisibility(View.GONE);
        }

        // One-shot: the flag is cleared before the permission is checked, so the dialog is offered
        // at most once, and not at all if notifications are already enabled at that moment.
        if (DataPreferences.getInstance().isShowNotificationDialog()) {
            DataPreferences.getInstance().setShowNotificationDialog(false);
            if (!NotifyUtil.getInstance().isNotificationEnabled()) {
                showNotificationDialog();
            }
        }
    }

    /**
     * A balance change reuses the full list refresh, which also brings new profile data and
     * redraws the balance text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMoney(UpdateMoneyEvent event) {
        if (presenter != null) {
            presenter.refreshConversationList(false);
        }
    }
}
