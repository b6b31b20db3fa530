/*
 * Base activity that the app's screens extend. It wraps each subclass layout inside a shared frame
 * holding an action bar, a status-bar strip, a status view for loading, empty and error states,
 * and a content container. onCreate runs a fixed chain: initPresenter, initData, initBundleData,
 * binding the base views, initView, the first data request, then status-bar styling. App-local
 * broadcasts, IM SDK events and EventBus posts are routed into overridable hooks on this class.
 * Loading dialogs, toasts and the top notice popup are posted to the root view and skipped while
 * privacy is not accepted, the app is in the background or the activity is finishing.
 */
package com.quaranex.android.jiajiao.user.publics.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import cn.finalteam.galleryfinal.utils.StatusBarUtil;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.contract.ui.activity.AttendClassActivity;
import com.quaranex.android.jiajiao.user.conversation.entity.MsgLinkEntity;
import com.quaranex.android.jiajiao.user.conversation.ui.activity.ConversationActivity;
import com.quaranex.android.jiajiao.user.demand.ui.activity.DemandDetailListActivity;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.entity.CurrentLocationEntity;
import com.quaranex.android.jiajiao.user.publics.location.APSLocationUtil;
import com.quaranex.android.jiajiao.user.publics.receiver.CallBackReceiver;
import com.quaranex.android.jiajiao.user.publics.runnable.DismissNoticeRunnable;
import com.quaranex.android.jiajiao.user.publics.ui.view.ClassicsHeader;
import com.quaranex.android.jiajiao.user.publics.ui.view.CustomActionbar;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogConfirm;
import com.quaranex.android.jiajiao.user.publics.ui.view.MultipleStatusView;
import com.quaranex.android.jiajiao.user.publics.ui.view.NoticePop;
import com.quaranex.android.jiajiao.user.publics.ui.view.floatingview.FloatingMagnetView;
import com.quaranex.android.jiajiao.user.publics.ui.view.floatingview.FloatingView;
import com.quaranex.android.jiajiao.user.publics.ui.view.floatingview.MagnetViewListener;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.ClickUtils;
import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.MyActivityManager;
import com.quaranex.android.jiajiao.user.publics.util.NotifyUtil;
import com.quaranex.android.jiajiao.user.publics.util.PermissionHelper;
import com.quaranex.android.jiajiao.user.publics.util.PlayAudioListener;
import com.quaranex.android.jiajiao.user.publics.util.SoundUtil;
import com.quaranex.android.jiajiao.user.publics.util.ToastUtil;
import com.quaranex.android.jiajiao.user.publics.util.VersionUtils;
import com.quaranex.android.jiajiao.user.publics.util.ViewUtils;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.liteav.model.TRTCAVCallImpl;
import com.tencent.liteav.ui.TRTCVideoCallActivity;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * T is the type of the primary presenter. The class is the IView its presenters report back to,
 * the click listener for back buttons and the retry view, and the listener for taps on the
 * floating call/audio view.
 */
public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements IView, View.OnClickListener, MagnetViewListener {
    /**
     * Built from the runtime class, so log lines name the concrete subclass rather than
     * BaseActivity.
     */
    protected final String TAG = this.getClass().getName();
    /**
     * Assigned to this in onCreate before any init hook runs. Most UI paths check it for null,
     * finishing or destroyed before showing anything.
     */
    protected Activity mContext;
    /**
     * One loading dialog per activity, created lazily in showLoading and reused. Cancelling it
     * through dismissLoading nulls the field, so the next showLoading builds a fresh one.
     */
    private Dialog mLoadingDialog = null;
    /**
     * Re-applied to the loading dialog on every showLoading run, including when the dialog is
     * already visible. The default of true lets the back key cancel it.
     */
    private boolean isEnableCancel = true;
    protected FrameLayout mLayoutContent;
    protected CustomActionbar mActionbar;
    protected MultipleStatusView mMultipleStatusView;
    private DialogConfirm mAgoraChatDialog;
    private DialogConfirm mPermissionDialog;
    private DialogConfirm mRemoteLoginDialog;
    /**
     * Picks when getFirstData runs. False loads once from onCreate through requestData; true loads
     * on every onResume through requestDataOnResume. The two paths never both load for the same
     * value.
     */
    private boolean mIsResumeRefresh = false;
    /**
     * Written only by the insets listener installed in onCreate, and only on API 35 or later in
     * full-screen mode. Otherwise it stays false.
     */
    private boolean isNavigationBarsVisible;

    /**
     * Bound to the main looper, so delayed work posted here runs on the UI thread. removeMessages
     * clears everything on it during onDestroy.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * p对象
     */
    protected T mPresenter;

    /**
     * 其他p对象
     */
    protected List<BasePresenter> mOtherPresenter;

    protected int listPosition;
    /**
     * Loaded in initData from the asset path held in the icon_font_path string resource.
     */
    protected Typeface mIconFont;
    protected View mTitleLine, mTitleLine2;
    /**
     * Created on the first showNoticePop and reused for later notices. Dismissing it keeps the
     * instance.
     */
    protected NoticePop mNoticePop;
    protected CoordinatorLayout ll_root_view;
    protected CollapsingToolbarLayout collapsing_toolbar;
    protected View mStatusBar;
    /**
     * Registered in initData and released and unregistered in onDestroy. It is the only receiver
     * this class registers.
     */
    private CallBackReceiver mMainReceiver;
    /**
     * Created in initData and posted 10 seconds after each notice is shown. removeMessages cancels
     * it and drops the reference.
     */
    private DismissNoticeRunnable mDismissNoticeRunnable;
    /**
     * First hook in onCreate, before any view is bound; subclasses create mPresenter here.
     * CallSuper keeps overrides calling this empty base.
     */
    @CallSuper
    protected void initPresenter(){}
    /**
     * Second hook in onCreate, before the base views are bound, so ll_root_view and the other view
     * fields are still null here. An override that skips super leaves the activity with no
     * broadcast receiver, no IM listener, no notice-dismiss runnable and no icon font.
     */
    @CallSuper
    protected void initData() {
        registerMainReceiver();
        // The IM listener is only added once the privacy policy is accepted. onDestroy uses the
        // same check, so add and remove stay paired.
        if (DataPreferences.getInstance().isAgreePrivacy()) {
            TUIKit.addIMEventListener(mIMEventListener);
        }
        mDismissNoticeRunnable = new DismissNoticeRunnable(this);
        mIconFont = Typeface.createFromAsset(mContext.getAssets(), mContext.getResources().getString(R.string.icon_font_path));
    }

    protected void initBundleData(){}

    /**
     * Called after superBaseInitView has bound the base views, so a subclass can fill the content
     * frame with setContentView here. Calls made from the earlier hooks are ignored.
     */
    protected abstract void initView();

    /**
     * Binds views from base_activity and sizes the status-bar strip using StatusBarUtil. The strip
     * is coloured with getStatusColor here and again in initStatusBar.
     */
    private void superBaseInitView() {
        mLayoutContent = findViewById(R.id.layout_content);
        mActionbar = findViewById(R.id.ic_actionbar);
        mMultipleStatusView = findViewById(R.id.multiple_status_view);
        mTitleLine = findViewById(R.id.v_title_line);
        mTitleLine2 = findViewById(R.id.v_title_line_2);
        ll_root_view = findViewById(R.id.ll_root_view);
        collapsing_toolbar = findViewById(R.id.collapsing_toolbar);
        mStatusBar = findViewById(R.id.mStatusBar);
        // The cast requires the strip's parent in base_activity to be a RelativeLayout; any other
        // parent would throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mStatusBar.getLayoutParams();
        layoutParams.height = StatusBarUtil.c(mContext);
        mStatusBar.setLayoutParams(layoutParams);
        mStatusBar.setBackgroundColor(getStatusColor());
    }

    /**
     * Extra presenters are collected in a list created on first use. onDestroy detaches each of
     * them, in the order added, after mPresenter.
     */
    protected void addOtherPresenter(BasePresenter presenter) {
        if (mOtherPresenter == null) {
            mOtherPresenter = new ArrayList<>();
        }
        mOtherPresenter.add(presenter);
    }

    /**
     * The header spans the screen width and is 50dp tall.
     */
    protected void setRefreshHeader(RefreshLayout refreshLayout) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(App.getInstance()), ViewUtils.getScreenWidth(), DataFormatUtil.dp2px(App.getInstance(), 50));
    }

    /**
     * The footer is tinted with main_color and is 30dp tall.
     */
    protected void setRefreshFooter(RefreshLayout refreshLayout) {
        BallPulseFooter ballPulseFooter = new BallPulseFooter(App.getInstance()).setSpinnerStyle(SpinnerStyle.e);
        ballPulseFooter.j(App.getAppResources().getColor(R.color.main_color));
        refreshLayout.setRefreshFooter(ballPulseFooter, ViewUtils.getScreenWidth(), DataFormatUtil.dp2px(mContext.getApplicationContext(), 30));
    }

    /**
     * 添加自定义View
     */
    public void addView(View view) {
        // The view is appended to the content frame. Before superBaseInitView the frame is null
        // and the call does nothing.
        if (null != mLayoutContent) {
            mLayoutContent.addView(view);
        }
    }

    /**
     * On MainActivity the task moves to the background instead of finishing, so the root screen
     * survives. On every other screen the loading dialog is dismissed and the activity finishes.
     * The back key, the left action-bar text and bt_back all route here.
     */
    public void back() {
        if (mContext != null && !mContext.isDestroyed() && mContext.getClass() == MainActivity.class) {
            moveTaskToBack(true);
        } else {
            dismissLoading();
            finish();
        }
    }

    /**
     * The dialog is cancelled only if it is showing, but the reference is always dropped.
     */
    protected void dismissAgoraChatDialog() {
        if (mAgoraChatDialog != null) {
            if (mAgoraChatDialog.isShowing()) {
                mAgoraChatDialog.cancel();
            }
            mAgoraChatDialog = null;
        }
    }

    /**
     * 关闭加载动画
     */
    @Override
    public void dismissLoading() {
        LogUtils.logVerbose(TAG, "dismissLoading");
        // When finishing or destroyed, any visible loading dialog is cancelled at once. Otherwise
        // the early returns leave it in place: privacy policy not accepted, or app in background.
        if (isFinishing() || isDestroyed()) {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.cancel();
            }
            mLoadingDialog = null;
            return;
        }
        if (!DataPreferences.getInstance().isAgreePrivacy()) {
            return;
        }
        if (AppUtil.getInstance().isAppInBackground()) {
            return;
        }
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) return;
        // The cancel is posted to the root view's queue behind any show that showLoading has
        // already posted. A showLoading followed at once by dismissLoading therefore ends with the
        // dialog closed. If the root view is not bound yet, nothing is posted.
        if (ll_root_view != null) {
            ll_root_view.post(new Runnable() {
                @Override
                public void run() {
                    // Finishing is checked again because the activity can start finishing between
                    // post and run.
                    if (mContext == null || mContext.isFinishing()) return;
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.cancel();
                        mLoadingDialog = null;
                    }
                }
            });
        }
    }

    /**
     * Same two-path pattern as dismissLoading, except the popup instance is kept for reuse instead
     * of being nulled.
     */
    public void dismissNoticePop() {
        if (isFinishing() || isDestroyed()) {
            if (mNoticePop != null && mNoticePop.isShowing()) {
                mNoticePop.dismiss();
            }
            return;
        }
        if (ll_root_view != null) {
            ll_root_view.post(new Runnable() {
                @Override
                public void run() {
                    if (mContext == null || mContext.isFinishing()) return;
                    if (mNoticePop != null && mNoticePop.isShowing()) {
                        mNoticePop.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Called from onDestroy in this class. The immediate branch covers teardown; otherwise the
     * cancel is posted to the root view like the other dismiss helpers.
     */
    private void dismissRemoteLoginDialog() {
        if (isFinishing() || isDestroyed()) {
            if (mRemoteLoginDialog != null && mRemoteLoginDialog.isShowing()) {
                mRemoteLoginDialog.dismiss();
            }
            mRemoteLoginDialog = null;
            return;
        }
        if (ll_root_view != null) {
            ll_root_view.post(new Runnable() {
                @Override
                public void run() {
                    if (mContext == null || mContext.isFinishing()) return;
                    if (mRemoteLoginDialog != null) {
                        if (mRemoteLoginDialog.isShowing()) {
                            mRemoteLoginDialog.cancel();
                        }
                        mRemoteLoginDialog = null;
                    }
                }
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Delegates to the primary presenter; with no presenter this does nothing. getNextData below
     * follows the same rule for paging.
     */
    public void getFirstData() {
        if (null != mPresenter) {
            mPresenter.loadFirstData();
        }
    }

    public void getNextData() {
        if (null != mPresenter) {
            mPresenter.loadNextData();
        }
    }

    /**
     * Override to recolour the status-bar strip; it is read both while binding views and in
     * initStatusBar.
     */
    public int getStatusColor() {
        return mContext.getResources().getColor(R.color.actionbar_color);
    }

    public boolean getStatusLight() {
        return true;
    }

    /**
     * Controls fitsSystemWindows on the collapsing toolbar and whether the insets listener pads
     * the root for the navigation bar.
     */
    public boolean isFullScreen() {
        return true;
    }

    public boolean isNavigationBarsVisible() {
        return isNavigationBarsVisible;
    }

    public boolean isShowStatusBar() {
        return true;
    }

    /**
     * Receives every String posted to the default EventBus, on the main thread, and ignores it.
     * Because the method is declared here, the register call in onCreate finds a subscriber method
     * for every subclass, even one that declares none itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netError(String msg) {

    }

    /**
     * This and the other empty CallSuper hooks below do nothing in the base, so an override's
     * super call has no side effects.
     */
    @CallSuper
    public void onAnchorEnter(String userID) {

    }

    @CallSuper
    public void onAnchorExit(String userID) {

    }

    @CallSuper
    public void onAudienceCancelRequestJoinAnchor(String userID) {

    }

    @CallSuper
    public void onAudienceEnter(String userID) {

    }

    @CallSuper
    public void onAudienceExit(String userID) {

    }

    @CallSuper
    public void onAudienceRequestJoinAnchorTimeout(String userID) {

    }

    @Override
    public void onClick(View v) {
        // Fast-click filtering is keyed by view id, so two quick taps on the same view count once.
        if (ClickUtils.isFastClick(v.getId())) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_actionbar_left) {
            back();
        } else if (id == R.id.bt_back) {
            back();
        } else if (id == R.id.ll_load_error) {
            // Exactly one of these two calls loads, depending on mIsResumeRefresh, so a retry tap
            // reloads once whichever mode is set.
            requestData();
            requestDataOnResume();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the framework method directly because this class's override only fills
        // mLayoutContent, which is still null at this point.
        super.setContentView(R.layout.base_activity);
        // Insets arrive after onCreate has bound ll_root_view. On API 35 or later in full-screen
        // mode, the root gets bottom padding from StatusBarUtil while the navigation bar is
        // visible, and zero padding when it is hidden.
        getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets1) {
                if(isFullScreen()){
                    if (Build.VERSION.SDK_INT >= 35) { //Android 15
                        isNavigationBarsVisible = windowInsets1.isVisible(WindowInsets.Type.navigationBars());
                        if (isNavigationBarsVisible) {
                            ll_root_view.setPadding(0, 0, 0, StatusBarUtil.b(mContext));
                        } else {
                            ll_root_view.setPadding(0, 0, 0, 0);
                        }
                    }
                }
                // Delegates to the view's default handling, so the insets are still applied after
                // the padding step.
                return view.onApplyWindowInsets(windowInsets1);
            }
        });
        mContext = this;
        // Registered before the init hooks run and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initPresenter();
        initData();
        initBundleData();
        superBaseInitView();
        initView();
        requestData();
        initStatusBar();
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors setup: EventBus, the IM listener under the same privacy check, the
        // dialogs and popup, handler callbacks, presenters, then the broadcast receiver.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (DataPreferences.getInstance().isAgreePrivacy()) {
            TUIKit.removeIMEventListener(mIMEventListener);
        }
        dismissLoading();
        dismissNoticePop();
        dismissRemoteLoginDialog();
        removeMessages();
        dismissAgoraChatDialog();
        if (null != mPresenter) {
            mPresenter.detach();
        }
        if (null != mOtherPresenter) {
            // The size is read once, and each presenter is detached in the order it was added.
            int size = mOtherPresenter.size();
            for (int i = 0; i < size; i++) {
                mOtherPresenter.get(i).detach();
            }
        }
        // The field is nulled after unregistering, so later code sees no receiver.
        if (mMainReceiver != null) {
            mMainReceiver.release();
            unregisterReceiver(mMainReceiver);
            mMainReceiver = null;
        }
    }

    /**
     * 隐藏弹幕
     */
    @CallSuper
    public void onHideDanmu() {

    }

    @CallSuper
    public void onImConnectChanged(boolean connected, String msg) {

    }

    @CallSuper
    public void onInitCallData() {

    }

    @CallSuper
    public void onInitLiveData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // On a D-pad or keyboard, menu, centre and enter act as back only while the
                // action-bar back icon has focus; otherwise the default key handling applies.
                if (mActionbar != null && mActionbar.getIvActionbarBackLeft().isFocused()) {
                    back();
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_HOME:
                //android虚拟按键按home时触发
                moveTaskToBack(true);
                return true;
            // Back is consumed and sent through back(), so on MainActivity the task goes to the
            // background instead of the activity finishing.
            case KeyEvent.KEYCODE_BACK:
                //触发事件
                back();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @CallSuper
    public void onKickoutJoinAnchor() {

    }

    @CallSuper
    public void onLiveLinkMicStartTimeRunnable() {

    }

    @CallSuper
    public void onLiveStartTimeRunnable() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The floating view is detached from this window while paused; onResume detaches and
        // re-attaches it to whichever activity resumes.
        FloatingView.getInstance().detach(this);
    }

    @CallSuper
    public void onPushOpenPage(String openPageUrl) {

    }

    /**
     * Uses the same guards as showMsg. The dialog is built once per activity and reused, so a
     * later call with a different msgId keeps the first message.
     */
    @CallSuper
    public void onPushRemoteLogin(int msgId) {
        if (!DataPreferences.getInstance().isAgreePrivacy()) {
            return;
        }
        if (AppUtil.getInstance().isAppInBackground()) {
            return;
        }
        if (isFinishing() || isDestroyed()) return;
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) return;
        if (mRemoteLoginDialog == null) {
            mRemoteLoginDialog = new DialogConfirm.Builder(mContext)
                    .message(getString(msgId))
                    .singleButtonText(getString(R.string.dialog_got_it_bt))
                    .oneBtListener(new DialogConfirm.OnOneBtClickListener() {
                        @Override
                        public void onBtOkClick(View v) {

                        }
                    })
                    .build();
        }
        // The cancel listener is replaced on every call. Cancelling the dialog hands MainActivity
        // to MyActivityManager.finishOtherActivities.
        mRemoteLoginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                MyActivityManager.getInstance().finishOtherActivities(MainActivity.class);
            }
        });
        mRemoteLoginDialog.show();
    }

    @CallSuper
    public void onPushToken() {
        // MainActivity is looked up through the activity manager and, if present, asked to refresh
        // its data.
        if (MyActivityManager.getInstance().findActivity(MainActivity.class) != null) {
            MyActivityManager.getInstance().findActivity(MainActivity.class).onRefreshData();
        }
    }

    @CallSuper
    public void onReceivedMsg(String targetId, String name, String content, int msgType, boolean isQuestionMsg) {
        // When hasNoPendingCount is true, a system notification is shown with one of two sound
        // codes: message type 200 uses the first, every other type the second. When false, the
        // notice plays in-app.
        if (AppUtil.getInstance().hasNoPendingCount()) {
            String soundCode;
            if (msgType == 200) {
                soundCode = "130207";
            } else {
                soundCode = "130206";
            }
            NotifyUtil.getInstance().showMessageNotification(targetId, content, isQuestionMsg, soundCode);
        } else {
            // With no current activity, the message is dropped with neither sound nor popup.
            if (MyActivityManager.getInstance().getCurrentActivity() == null)
                return;
            // On the conversation or demand-detail screens, the empty branch suppresses both the
            // sound and the popup.
            if (MyActivityManager.getInstance().getCurrentActivity() instanceof ConversationActivity
                    || MyActivityManager.getInstance().getCurrentActivity() instanceof DemandDetailListActivity) {

            } else {
                // For example, a type-200 message arriving on the home screen plays notice sound 3
                // and then shows the top popup; any other type plays sound 0.
                if (msgType == 200) {
                    SoundUtil.getInstance().playNotice(3);
                } else {
                    SoundUtil.getInstance().playNotice(0);

                }
                showNoticePop(targetId, name, content, isQuestionMsg);
            }
        }
    }

    /**
     * Turns an IM message into a summary and broadcasts it inside the app. Text messages use their
     * body; sound, image, location and video messages use localized placeholder strings. Custom
     * messages are decoded from JSON. Other element types, and custom messages without data, are
     * broadcast with empty content and type 0.
     */
    public void onReceivedNewMsg(V2TIMMessage message) {
        String userId = message.getUserID();//发送者Id
        String content = "";//消息内容
        String name = message.getNickName();//发送者姓名
        int msgType = 0;
        if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            content = message.getTextElem().getText();
        } else if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) {
            content = App.getInstance().getString(R.string.rc_message_content_voice);
        } else if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
            content = App.getInstance().getString(R.string.rc_message_content_image);
        } else if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION) {
            content = App.getInstance().getString(R.string.rc_message_content_location);
        } else if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO) {
            content = App.getInstance().getString(R.string.rc_message_content_sight);
        } else if (message.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM
                && message.getCustomElem() != null && message.getCustomElem().getData() != null) {//自定义消息
            // Dialing messages that MessageInfoUtil marks as ignored are dropped with no
            // broadcast.
            if (MessageInfoUtil.isOnlineIgnoredDialing(message.getCustomElem().getData())) {
                LogUtils.logError(TAG, "ignore online invitee message");
                return;
            }
            String customMsg = null;
            try {
                // UTF-8 is a charset every Java runtime must support, so the encoding exception
                // caught below is not raised in practice.
                customMsg = new String(message.getCustomElem().getData(), "UTF-8");
                MsgLinkEntity linkEntity = null;
                // Only payloads containing "uid" reach Gson. Anything else leaves linkEntity null
                // and is dropped below; for example, {"msg":"hi"} is never shown.
                if (!TextUtils.isEmpty(customMsg) && customMsg.contains("uid")) {
                    Gson gson = new Gson();
                    linkEntity = gson.fromJson(customMsg, MsgLinkEntity.class);
                }
                //无uid或无消息内容不显示自定义消息
                if (linkEntity == null || TextUtils.isEmpty(linkEntity.getMsg())) {
                    return;
                }
                content = linkEntity.getMsg();
                msgType = linkEntity.getMsgType();
            } catch (UnsupportedEncodingException | JsonSyntaxException e) {
                e.printStackTrace();
                return;
            }
        }
        boolean isQuestionMsg = false;
        LogUtils.logVerbose(TAG, "onReceivedNewMsg:");
        // The action is also in registerMainReceiver's filter, so every BaseActivity whose
        // receiver is registered receives this broadcast. setPackage keeps delivery inside this
        // app.
        Intent intent = new Intent("ACTION_RECEIVE_MESSAGE_JIA_JIAO");
        intent.setPackage(App.getInstance().getPackageName());
        intent.putExtra("targetId", userId);
        intent.putExtra("user_name", name);
        intent.putExtra("is_question_push", isQuestionMsg);
        intent.putExtra("msg_content", content);
        intent.putExtra("msg_type", msgType);
        App.getInstance().sendBroadcast(intent);
    }

    /**
     * 充值成功后是否需要逻辑（Activity请重写）
     */
    @CallSuper
    public void onRechargeSuccess() {

    }

    /**
     * 收到消息
     */
    @CallSuper
    public void onRecvRoomCustomMsg(String roomId, String userId, String data) {

    }

    @CallSuper
    public void onRecvRoomDanmuCustomMsg(String extJson, String userId, String nickname, String eventFlag) {

    }

    /**
     * 收到直播间文本消息
     */
    @CallSuper
    public void onRecvRoomTextMsg(String roomId, String msg) {

    }

    public void onRemove(FloatingMagnetView view) {

    }

    @CallSuper
    public void onRequestJoinAnchor(String userID) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result counts as granted only if every entry is granted. An empty grantResults array
        // leaves granted true because the loop never runs.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = true;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        LogUtils.logVerbose(TAG, "onRequestPermissionsResult:" + granted);
        // The request code and outcome go to PermissionHelper before the location and dialog
        // handling below.
        PermissionHelper.onPermissionsResult(requestCode, granted);
        if (granted) {
            //初始化定位
            if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                //有了定位权限，启动定位
                CurrentLocationEntity locationEntity = DataPreferences.getInstance().getCurrentLocation();
                // Location counts as missing only when both coordinates are 0 or below. For
                // example, 0/0 restarts location, while 31.2/121.5 skips it.
                if (locationEntity.getLatitude() <= 0 && locationEntity.getLongitude() <= 0) {
                    //没有定位数据，重新定位
                    LogUtils.logVerbose(TAG, "startLocation1");
                    APSLocationUtil.getInstance().startLocation();
                }
            }
            // After a grant, any permission dialog is closed and released. After a denial it stays
            // open and shows the bottom settings button that was hidden when it appeared.
            if (mPermissionDialog != null) {
                if (mPermissionDialog.isShowing()) {
                    mPermissionDialog.cancel();
                }
                mPermissionDialog = null;
            }
        } else {
            //没有权限，显示“去设置”按钮
            if (mPermissionDialog != null) {
                mPermissionDialog.setBottomVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the fast-click state, so the first tap after returning is never filtered.
        ClickUtils.clear();
        //显示隐藏FloatView
        FloatingView.getInstance().detach(this);
        FloatingView.getInstance().attach(this);

        if (MyActivityManager.getInstance().getCurrentActivity() != null) {
            LogUtils.logVerbose(TAG, "onResume:" + MyActivityManager.getInstance().getCurrentActivity().toString());
        }
        requestDataOnResume();
        // The flag is cleared before MainActivity starts, so each request restarts it once.
        if (DataPreferences.getInstance().isNeedRestartMain()) {
            DataPreferences.getInstance().setNeedRestartMain(false);
            MainActivity.onStartActivity();
        }

        // The call state is only queried when TUIKit has a general config. During a call, the
        // floating view is removed if the call screen is current or no activity is tracked, and
        // added otherwise. Without a call, it is shown while audio plays outside the attend-class
        // screen, and removed in every other case.
        if (TUIKit.getConfigs().getGeneralConfig() != null && TRTCAVCallImpl.sharedInstance().isOnCalling()) {
            LogUtils.logVerbose(TAG, "有通话");
            //有通话
            if (MyActivityManager.getInstance().getCurrentActivity() == null || MyActivityManager.getInstance().getCurrentActivity() instanceof TRTCVideoCallActivity) {
                LogUtils.logVerbose(TAG, "通话页面在前台");
                //通话页在前台
                FloatingView.getInstance().remove();
            } else {
                LogUtils.logVerbose(TAG, "通话页面没有在前台");
                //通话页面没有在前台
                FloatingView.getInstance().add(this);
            }
        } else if (PlayAudioListener.getInstance().playing && MyActivityManager.getInstance().getCurrentActivity() != null && !(MyActivityManager.getInstance().getCurrentActivity() instanceof AttendClassActivity)) {
            FloatingView.getInstance().add(this);
        } else {
            FloatingView.getInstance().remove();
        }
    }

    /**
     * 直播间销毁
     */
    @CallSuper
    public void onRoomDestroy(String roomId) {

    }

    @CallSuper
    public void onScrollToTop() {

    }

    /**
     * 分享成功后是否需要逻辑
     */
    @CallSuper
    public void onShareSuccess() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 更新预约黑名单
     */
    @CallSuper
    public void onUpdateBlackList() {

    }

    /**
     * 更新视频通话列表
     */
    @CallSuper
    public void onUpdateCallList() {

    }

    /**
     * 更新消息红点
     */
    @CallSuper
    public void onUpdateMsgRedPoint(int count) {

    }

    /**
     * 更新预约订单列表
     */
    @CallSuper
    public void onUpdateOrderList() {

    }

    /**
     * 更新问题列表
     */
    @CallSuper
    public void onUpdateQuestionList() {

    }

    @CallSuper
    public void onUserOffLine(int msgId) {
        // User data is cleared even when the guards in onPushRemoteLogin skip the dialog, for
        // example while the app is in the background.
        onPushRemoteLogin(msgId);
        //清除用户信息
        DataUserPreferences.getInstance().clear();
    }

    /**
     * The dismiss runnable is removed by reference, then removeCallbacksAndMessages(null) drops
     * everything else posted to mHandler.
     */
    private void removeMessages() {
        if (mHandler != null) {
            if (mDismissNoticeRunnable != null) {
                mHandler.removeCallbacks(mDismissNoticeRunnable);
                mDismissNoticeRunnable = null;
            }
            mHandler.removeCallbacksAndMessages(null);//remove所有消息
        }
    }

    /**
     * 注册广播
     */
    protected void registerMainReceiver() {
        // Registers a single CallBackReceiver for the app's own actions plus
        // ACTION_BATTERY_CHANGED. Because battery-changed is a sticky broadcast, the receiver gets
        // the current battery state as soon as it is registered. The not-exported flag is passed
        // on both paths: the platform call on Android 13 and later, ContextCompat below that.
        LogUtils.logVerbose(TAG, "Inside registerReceiver ");
        mMainReceiver = new CallBackReceiver(this);
        IntentFilter intentToReceiveFilter = new IntentFilter();
        intentToReceiveFilter.addAction("ACTION_UPDATE_ORDER_LIST_JIA_JIAO");
        intentToReceiveFilter.addAction("ACTION_UPDATE_CALL_LIST_JIA_JIAO");
        intentToReceiveFilter.addAction("ACTION_UPDATE_QUESTION_LIST_JIA_JIAO");
        intentToReceiveFilter.addAction("ACTION_UPDATE_BLACK_LIST_JIA_JIAO");
        intentToReceiveFilter.addAction("ACTION_USER_OFF_LINE_JIA_JIAO");
        intentToReceiveFilter.addAction("ACTION_UPDATE_MSG_RED_POINT_JIA_JIAO");
        intentToReceiveFilter.addAction("ACTION_RECEIVE_MESSAGE_JIA_JIAO");
        intentToReceiveFilter.addAction("ACTION_RECHARGE_SUCCESS_JIA_JIAO");
        intentToReceiveFilter.addAction("com.chemtech.WXShared_JIA_JIAO");

        intentToReceiveFilter.addAction("ACTION_INIT_LIVE_DATA_JIA_JIAO");
        intentToReceiveFilter.addAction("ACTION_LIVE_AUDIENCE_ENTER_JIA_JIAO");
        intentToReceiveFilter.addAction("ACTION_LIVE_AUDIENCE_EXIT_JIA_JIAO");
        intentToReceiveFilter.addAction("ACTION_LIVE_REQUEST_JOIN_ANCHOR_JIA_JIAO");
        intentToReceiveFilter.addAction("ACTION_LIVE_AUDIENCE_REQUEST_JOIN_ANCHOR_TIMEOUT_JIA_JIAO");
        intentToReceiveFilter.addAction("ACTION_LIVE_AUDIENCE_CANCEL_REQUEST_JOIN_ANCHOR_JIA_JIAO");
        intentToReceiveFilter.addAction("ACTION_LIVE_RECV_ROOM_TEXT_MSG_JIA_JIAO");
        intentToReceiveFilter.addAction("ACTION_LIVE_RECV_ROOM_CUSTOM_MSG_JIA_JIAO");
        intentToReceiveFilter.addAction("ACTION_LIVE_START_TIME_JIA_JIAO");
        intentToReceiveFilter.addAction("ACTION_LIVE_LINK_MIC_START_TIME_JIA_JIAO");
        intentToReceiveFilter.addAction("ACTION_LIVE_ROOM_DESTROY_JIA_JIAO");
        intentToReceiveFilter.addAction("ACTION_LIVE_ANCHOR_ENTER_JIA_JIAO");
        intentToReceiveFilter.addAction("ACTION_LIVE_ANCHOR_EXIT_JIA_JIAO");
        intentToReceiveFilter.addAction("ACTION_LIVE_KICKOUT_JOIN_ANCHOR_JIA_JIAO");
        intentToReceiveFilter.addAction("ACTION_LIVE_RECV_ROOM_DANMU_CUSTOM_MSG_JIA_JIAO");

        intentToReceiveFilter.addAction("ACTION_PUSH_TPUSH_TOKEN_JIA_JIAO");
        intentToReceiveFilter.addAction("ACTION_PUSH_OPEN_PAGE_JIA_JIAO");

        intentToReceiveFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        if (VersionUtils.isAtLeastAndroid13()) {
            registerReceiver(mMainReceiver, intentToReceiveFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, mMainReceiver, intentToReceiveFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * requestData runs at the end of onCreate and requestDataOnResume on every onResume; the flag
     * lets only one of them call getFirstData.
     */
    protected void requestData() {
        if (!mIsResumeRefresh) {
            getFirstData();
        }
    }

    protected void requestDataOnResume() {
        if (mIsResumeRefresh) {
            getFirstData();
        }
    }

    /**
     * Each overload shows the action bar and sends back-icon clicks to onClick. The image variants
     * pass an empty right text; the text-only variant binds the left text instead and passes 0 for
     * the right image.
     */
    protected void setActionbar(ActionbarConstant type, String leftStr, String title, int rightId) {
        mActionbar.setVisibility(View.VISIBLE);
        mActionbar.getIvActionbarBackLeft().setOnClickListener(this);
        mActionbar.setupWithRightPic(type, leftStr, title, "", rightId);
    }

    protected void setActionbar(ActionbarConstant type, String leftStr, String title, int rightIdFirst, int rightIdSecond) {
        mActionbar.setVisibility(View.VISIBLE);
        mActionbar.getIvActionbarBackLeft().setOnClickListener(this);
        mActionbar.setupWithTwoRightPics(type, leftStr, title, "", rightIdFirst, rightIdSecond);
    }

    protected void setActionbar(ActionbarConstant type, View leftView, String title, int rightId) {
        mActionbar.setVisibility(View.VISIBLE);
        mActionbar.getIvActionbarBackLeft().setOnClickListener(this);
        mActionbar.setupWithCustomView(type, leftView, title, "", rightId);
    }

    protected void setActionbar(String leftStr, String title, String rightStr) {
        mActionbar.setVisibility(View.VISIBLE);
        mActionbar.getTvActionbarLeft().setOnClickListener(this);
        mActionbar.setupWithRightPic(ActionbarConstant.ACTIONBAR_TYPE_OF_LEFT_TEXT_CENTER_TEXT_RIGHT_TEXT, leftStr, title, rightStr, 0);
    }

    /**
     * Replaces the content frame's children with the inflated layout, leaving the base frame in
     * place. Until superBaseInitView binds the frame, the call is silently ignored.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (null != mLayoutContent) {
            mLayoutContent.removeAllViews();
            View.inflate(this, layoutResID, mLayoutContent);
        }
    }

    public void setLoadingEnableCancel(boolean isEnableCancel) {
        this.isEnableCancel = isEnableCancel;
    }

    public void setPermissionDialogBtnVisible() {
        // Reveals the settings button on the current permission dialog; does nothing when no
        // dialog exists.
        if (mPermissionDialog != null) {
            mPermissionDialog.setBottomVisibility(View.VISIBLE);
        }
    }

    /**
     * To skip the load at the end of onCreate, call this with true from one of the init hooks,
     * since requestData runs right after initView.
     */
    public void setResumeRefresh(boolean isResumeRefresh) {
        mIsResumeRefresh = isResumeRefresh;
    }

    public void showCustomView(View customView) {
        // The status view is made visible before switching content, because updateListViewData
        // hides it once data arrives.
        if (null != mMultipleStatusView) {
            if (mMultipleStatusView.getVisibility() == View.GONE) {
                mMultipleStatusView.setVisibility(View.VISIBLE);
            }
            mMultipleStatusView.showContent(customView);
        }
    }

    /**
     * 展示空页面
     */
    @Override
    public void showEmptyView(int resIdEmpty, int resIdHint, int resIdHint2) {
        // The three resource ids go straight to the status view's empty state.
        if (null != mMultipleStatusView) {
            if (mMultipleStatusView.getVisibility() == View.GONE) {
                mMultipleStatusView.setVisibility(View.VISIBLE);
            }
            mMultipleStatusView.showEmpty(resIdEmpty, resIdHint, resIdHint2);
        }
    }

    @Override
    public void showLoadError() {
        // This activity is registered as the retry listener; onClick reloads when the tapped
        // view's id is ll_load_error.
        if (null != mMultipleStatusView) {
            if (mMultipleStatusView.getVisibility() == View.GONE) {
                mMultipleStatusView.setVisibility(View.VISIBLE);
            }
            mMultipleStatusView.setOnRetryClickListener(this);
            mMultipleStatusView.showError();
        }
    }

    /**
     * 显示消息
     */
    @Override
    public void showMsg(String msg) {
        // Not shown while privacy is unaccepted, the app is in the background or the activity is
        // finishing. The toast is posted to the root view, so nothing appears before the views are
        // bound.
        if (!DataPreferences.getInstance().isAgreePrivacy()) {
            return;
        }
        if (AppUtil.getInstance().isAppInBackground()) {
            return;
        }
        if (isFinishing() || isDestroyed()) return;
        if (ll_root_view != null) {
            ll_root_view.post(() -> {
                ToastUtil.showLongText(msg);
            });
        }
    }

    /**
     * Uses the same guards as showLoading. The popup is anchored to the top of the root view, and
     * the dismiss timer is restarted on each notice. For example, notices at 0s and 6s keep the
     * popup up until 16s.
     */
    public void showNoticePop(String targetId, String userName, String msg, boolean isQuestionPush) {
        if (!DataPreferences.getInstance().isAgreePrivacy()) {
            return;
        }
        if (AppUtil.getInstance().isAppInBackground()) {
            return;
        }
        if (isFinishing() || isDestroyed()) return;
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) return;

        if (ll_root_view != null) {
            ll_root_view.post(new Runnable() {
                @Override
                public void run() {
                    if (mContext == null || mContext.isFinishing()) return;

                    if (mNoticePop == null) {
                        mNoticePop = new NoticePop(mContext);
                    }
                    mNoticePop.showNotice(targetId, userName, msg, isQuestionPush);
                    mNoticePop.showAtLocation(ll_root_view, Gravity.TOP, 0, 0);
                    mHandler.removeCallbacks(mDismissNoticeRunnable);
                    mHandler.postDelayed(mDismissNoticeRunnable, 10000);
                }
            });
        }
    }

    /**
     * 显示消息
     */
    @Override
    public void showMsg(int resId) {
        // Same guards as showMsg(String), plus a finishing check again inside the posted runnable;
        // this version shows a short toast from a resource id.
        if (!DataPreferences.getInstance().isAgreePrivacy()) {
            return;
        }
        if (AppUtil.getInstance().isAppInBackground()) {
            return;
        }
        if (isFinishing() || isDestroyed()) return;
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) return;

        if (null != ll_root_view) {
            ll_root_view.post(new Runnable() {
                @Override
                public void run() {
                    if (mContext == null || mContext.isFinishing()) return;

                    ToastUtil.showShortRes(resId);
                }
            });
        }
    }

    /**
     * 权限说明弹窗
     *
     * @param content
     */
    public void showPermissionTipDialog(String content, PermissionTipDialogClick listener) {
        showPermissionTipDialog(content, listener, false);
    }

    /**
     * 权限说明弹窗
     *
     * @param content
     * @param listener
     * @param isShowOneBtn true只显示一个按钮（我知道了）
     */
    public void showPermissionTipDialog(String content, PermissionTipDialogClick listener, boolean isShowOneBtn) {
        // Any existing permission dialog is cancelled and replaced, so at most one is tracked. The
        // two-button variant is top-aligned and titled, with its cancel button doing nothing; the
        // one-button variant only acknowledges. Both forward OK taps to the listener when it is
        // not null.
        if (mPermissionDialog != null) {
            if (mPermissionDialog.isShowing()) {
                mPermissionDialog.cancel();
            }
            mPermissionDialog = null;
        }
        if (mContext != null && !mContext.isDestroyed() && !mContext.isFinishing()) {
            if (!isShowOneBtn) {
                mPermissionDialog = new DialogConfirm.Builder(mContext).message(content).title("权限使用说明").sureText("去设置").windowGravity(Gravity.TOP)
                        .cancelable(true).canceledOnTouchOutside(true).btListener(new DialogConfirm.OnBtClickListener() {
                            @Override
                            public void onBtCancelClick(View v) {

                            }

                            @Override
                            public void onBtOkClick(View v) {
                                if (listener != null) {
                                    listener.onBtOkClick(v);
                                }
                            }
                        }).build();
            } else {
                mPermissionDialog = new DialogConfirm.Builder(mContext).message(content).sureText("我知道了")
                        .cancelable(true).canceledOnTouchOutside(true).oneBtListener(new DialogConfirm.OnOneBtClickListener() {
                            @Override
                            public void onBtOkClick(View v) {
                                if (listener != null) {
                                    listener.onBtOkClick(v);
                                }
                            }
                        }).build();
            }

            mPermissionDialog.show();
            // The two-button variant starts with its bottom area hidden; a denied result or
            // setPermissionDialogBtnVisible reveals it later.
            if (!isShowOneBtn) {
                mPermissionDialog.setBottomVisibility(View.GONE);
            }
        }
    }

    /**
     * 打开加载动画
     */
    @Override
    public void showLoading() {
        showLoading(null);
    }

    @Override
    public void showLoading(String msg) {
        // msg is used only when the dialog is first created. Later calls with a different msg
        // reuse the existing view until dismissLoading nulls the dialog.
        LogUtils.logVerbose(TAG, "showLoading");
        if (!DataPreferences.getInstance().isAgreePrivacy()) {
            return;
        }
        if (AppUtil.getInstance().isAppInBackground()) {
            return;
        }
        if (isFinishing() || isDestroyed()) return;
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) return;
        if (mContext != null && !mContext.isFinishing()) {
            if (ll_root_view != null) {
                ll_root_view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mContext == null || mContext.isFinishing()) return;
                        LogUtils.logVerbose(TAG, "showLoading2");
                        if (mLoadingDialog == null) {
                            mLoadingDialog = new Dialog(mContext, R.style.LoadingDialog);
                            mLoadingDialog.setContentView(ViewUtils.createLoadingView(msg), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        }
                        mLoadingDialog.setCancelable(isEnableCancel);
                        if (!mLoadingDialog.isShowing()) {
                            // Any exception from show is printed and swallowed, so a failed show
                            // does not crash the caller.
                            try {
                                mLoadingDialog.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }

    @CallSuper
    public void updateListViewData() {

    }

    @Override
    public void updateListViewData(List<?> data, boolean hasMore) {
        // The status view is hidden only when data is non-empty. A null or empty list leaves any
        // empty or error state in place.
        dismissLoading();
        if (null != mMultipleStatusView) {
            if (null != data && !data.isEmpty()) {
                if (mMultipleStatusView.getVisibility() == View.VISIBLE) {
                    mMultipleStatusView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void updateListViewData(List<?> data) {
        dismissLoading();
        if (null != mMultipleStatusView) {
            if (null != data && !data.isEmpty()) {
                if (mMultipleStatusView.getVisibility() == View.VISIBLE) {
                    mMultipleStatusView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(FloatingMagnetView viewFloating) {
        if (PlayAudioListener.getInstance().playing) {
            AttendClassActivity.onStartActivity();
        } else {
            TRTCVideoCallActivity.onStartActivity();
        }
    }
    public void showLoadError(View.OnClickListener onClickListener) {
        // Unlike showLoadError(), the caller's listener handles retries and is set after the error
        // state is shown.
        if (null != mMultipleStatusView) {
            if (mMultipleStatusView.getVisibility() == View.GONE) {
                mMultipleStatusView.setVisibility(View.VISIBLE);
            }
            mMultipleStatusView.showError();
            mMultipleStatusView.setOnRetryClickListener(onClickListener);
        }
    }
    /**
     * Receives the OK tap from either permission-dialog variant.
     */
    public interface PermissionTipDialogClick {
        void onBtOkClick(View view);
    }
    /**
     * As a field initializer it exists before onCreate, so initData can add it and onDestroy can
     * remove the same instance.
     */
    private IMEventListener mIMEventListener = new IMEventListener() {

        /**
         * 网络连接状态回调
         */
        @Override
        public void onConnected() {
            // Connection changes reach onImConnectChanged with an empty message on connect and the
            // SDK's error text on disconnect.
            super.onConnected();
            onImConnectChanged(true, "");
        }

        @Override
        public void onDisconnected(int code, String error) {
            super.onDisconnected(code, error);
            onImConnectChanged(false, error);
        }

        /**
         * 被踢下线
         */
        @Override
        public void onForceOffline() {
            // Being forced offline shows the remote-login tip dialog and clears user data through
            // onUserOffLine, then reports the connection as lost.
            LogUtils.logVerbose(TAG, "您的帐号已在其它终端登录");
            onUserOffLine(R.string.remote_login_dialog_tip);
            onImConnectChanged(false, "");
        }

        @Override
        public void onNewMessage(V2TIMMessage msg) {
            super.onNewMessage(msg);
            // New IM messages go to onReceivedMsg(V2TIMMessage), which builds the in-app broadcast
            // in onReceivedNewMsg.
            BaseActivity.this.onReceivedMsg(msg);
        }

        /**
         * 连接的用户票据过期回调。此时需要重新登录以获取新的票据 UserSig。
         */
        @Override
        public void onUserSigExpired() {
            // An expired signature clears stored user data without showing any dialog.
            LogUtils.logVerbose(TAG, "账号已过期，请重新登录");
            DataUserPreferences.getInstance().clear();
        }
    };

    /**
     * CallSuper overload for raw IM messages; its only action is onReceivedNewMsg, so an override
     * that skips super sends no broadcast.
     */
    @CallSuper
    public void onReceivedMsg(V2TIMMessage message) {
        onReceivedNewMsg(message);
    }

    protected void initStatusBar(){
        // Runs last in onCreate, after initView, so subclass overrides of isFullScreen,
        // getStatusLight, getStatusColor and isShowStatusBar all apply. collapsing_toolbar must
        // exist in base_activity, since it is used without a null check.
        collapsing_toolbar.setFitsSystemWindows(isFullScreen());
        StatusBarUtil.g(mContext, getStatusLight(), 0);
        mStatusBar.setBackgroundColor(getStatusColor());
        if (isShowStatusBar()) {
            mStatusBar.setVisibility(View.VISIBLE);
        } else {
            mStatusBar.setVisibility(View.GONE);
        }
    }
}
