package com.quaranex.android.jiajiao.user.publics.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.ui.view.ClassicsHeader;
import com.quaranex.android.jiajiao.user.publics.ui.view.MultipleStatusView;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.ClickUtils;
import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.ToastUtil;
import com.quaranex.android.jiajiao.user.publics.util.ViewUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Base for presenter-backed fragments. It keeps one root view across view re-creation, owns the
 * loading dialog, and stays on the default EventBus from the first onCreateView until onDestroy.
 */
@SuppressLint("ResourceAsColor")
public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements IView, View.OnClickListener {
    protected Activity mActivity;
    protected MultipleStatusView statusView;
    protected T presenter;
    protected List<BasePresenter> presenters;
    protected View fragmentView;
    /**
     * Taken from the runtime class, so log lines carry the subclass name.
     */
    protected final String className = getClass().getName();
    /**
     * Applied to the dialog each time it is shown, so a change takes effect on the next show.
     */
    private boolean cancelable = true;
    /**
     * Changed only through setDataLoaded. While false, view creation requests data; once true,
     * resume and retry request it instead.
     */
    private boolean dataLoaded = false;
    private Dialog loadingDialog = null;
    protected Typeface iconfont;

    /**
     * Inflate and initialize the fragment's view hierarchy.
     *
     * @param inflater LayoutInflater for creating the view.
     * @param container Optional parent ViewGroup.
     * @param savedInstanceState Saved instance state bundle.
     * @return The created view.
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    /**
     * Initialize the fragment's presenter.
     */
    public abstract void initPresenter();

    /**
     * Create and return the view for this fragment.
     *
     * @param inflater LayoutInflater.
     * @param container Parent container.
     * @param savedInstanceState Saved instance state.
     * @return The inflated view.
     */
    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before initPresenter so subclass presenters can be built with it. initPresenter runs
        // on every onCreateView, so the presenter is replaced each time the view is re-created.
        mActivity = getActivity();
        initPresenter();
        initTypeface();
        // The view may be created again while the fragment stays registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // createView and initViews run only for the first view. Later calls reuse the root, which
        // is first taken off its old parent because a View can only have one parent.
        if (fragmentView == null) {
            fragmentView = createView(inflater, container, savedInstanceState);
            initViews(fragmentView);
        } else {
            ViewGroup parent = (ViewGroup) fragmentView.getParent();
            if (parent != null) {
                parent.removeView(fragmentView);
            }
        }
        updateDialogCancelable();
        // Runs on every view creation, but it only requests data while dataLoaded is false.
        loadInitialData();
        return fragmentView;
    }

    /**
     * Initialize views after the view is created.
     *
     * @param view Root view of the fragment.
     */
    protected void initViews(View view) {
    }

    /**
     * Initialize the typeface for icon fonts.
     */
    @CallSuper
    protected void initTypeface() {
        // Throws at view creation if the asset named by icon_font_path is missing.
        iconfont = Typeface.createFromAsset(getResources().getAssets(), App.getAppResources().getString(R.string.icon_font_path));
    }

    /**
     * Handle network error events.
     *
     * @param log Error message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netError(String log){
    }

    /**
     * Load the initial data for this fragment.
     */
    protected void loadInitialData() {
        // This and reloadDataIfNeeded test dataLoaded in opposite ways, so calling both sends
        // exactly one request.
        if (!dataLoaded) {
            requestFirstData();

        }
    }

    /**
     * Reload data if it was already loaded.
     */
    public void reloadDataIfNeeded() {
        if (dataLoaded) {
            requestFirstData();
        }
    }

    /**
     * Request the first data for this fragment via the presenter.
     */
    public void requestFirstData() {
        // With no presenter yet, nothing is requested.
        if (presenter != null) {
            presenter.loadFirstData();
        }
    }


    /**
     * Dismiss the loading UI.
     */
    @Override
    public void dismissLoading() {
        if (fragmentView != null) {
            // Posted to the root view's queue so it runs on the main thread after any showDialog
            // posted earlier. Nothing happens before the first view exists.
            fragmentView.post(this::dismissDialog);
        }
    }

    /**
     * Show the loading UI.
     */
    @Override
    public void showLoading() {
        // Nothing is shown before the privacy policy is accepted, while the app is in the
        // background, or when either the current host or the captured mActivity is gone. The
        // dialog needs a live activity window.
        if (!DataPreferences.getInstance().isAgreePrivacy()) {
            return;
        }
        if (AppUtil.getInstance().isAppInBackground()){
            return;
        }
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        if (fragmentView != null) {
            // Posted so the dialog is built and shown on the main thread.
            fragmentView.post(this::showDialog);
        }
    }

    /**
     * Show a text message.
     *
     * @param msg Message text.
     */
    @Override
    public void showMsg(String msg) {
        // Same guards as showLoading, so no toast appears for a hidden or closing screen.
        if (!DataPreferences.getInstance().isAgreePrivacy()) {
            return;
        }
        if (AppUtil.getInstance().isAppInBackground()){
            return;
        }
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        if (fragmentView != null) {
            fragmentView.post(() -> ToastUtil.showShortText(msg));
        }
    }

    /**
     * Show a message from a string resource.
     *
     * @param msgResId Message resource ID.
     */
    @Override
    public void showMsg(int msgResId) {
        // Same guards as showLoading.
        if (!DataPreferences.getInstance().isAgreePrivacy()) {
            return;
        }
        if (AppUtil.getInstance().isAppInBackground()){
            return;
        }
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        if (fragmentView != null) {
            fragmentView.post(() -> ToastUtil.showShortRes(msgResId));
        }
    }

    /**
     * Update the cancelable state of the loading dialog.
     */
    private void updateDialogCancelable() {
        // Only changes a dialog that is already showing, and only under the same guards as
        // showLoading.
        if (!DataPreferences.getInstance().isAgreePrivacy()) {
            return;
        }
        if (AppUtil.getInstance().isAppInBackground()){
            return;
        }
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }
        if (mActivity != null) {
            if (mActivity.isFinishing()) {
                return;
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.setCancelable(cancelable);
            }
        }
    }

    /**
     * Dismiss the loading dialog.
     */
    private void dismissDialog() {
        if (loadingDialog != null) {
            // The reference is dropped so the next showDialog builds a new dialog on the current
            // mActivity.
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }


    /**
     * Show the loading dialog.
     */
    private void showDialog() {
        // Built lazily on mActivity, with a loading view that has no message.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(mActivity, R.style.LoadingDialog);
            LinearLayout.LayoutParams params = new
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            loadingDialog.setContentView(ViewUtils.createLoadingView(null), params);
        }


        // Applied again on every show so setCancelable calls made in between are honoured.
        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isShowing()) {
            // show can throw once the activity window is no longer valid. The error is logged and
            // the dialog reference is kept.
            try {
                loadingDialog.show();
            } catch (Exception ex) {
                LogUtils.logError(className, ex.getMessage());
            }
        }

    }

    /**
     * Package-private so LoadingDialogRunnable can share the same dialog.
     */
    Dialog getLoadingDialog() {
        return loadingDialog;
    }

    void setLoadingDialog(Dialog dialog) {
        loadingDialog = dialog;
    }

    boolean getCancelable() {
        return cancelable;
    }



    /**
     * Handle click events for common buttons.
     *
     * @param v Clicked view.
     */
    @Override
    public void onClick(View v) {
        // A quick repeat click on the same view id is ignored.
        if (ClickUtils.isFastClick(v.getId())) {
            return;
        }
        int id = v.getId();
        if (id == R.id.bt_back) {
            onBackClick();
        } else if (id == R.id.ll_load_error) {
            // Exactly one of these two calls requests data, depending on dataLoaded.
            loadInitialData();
            reloadDataIfNeeded();
        }
    }

    /**
     * Callback for back button clicks.
     */
    protected void onBackClick() {
    }

    /**
     * Update the list view data.
     *
     * @param list List data.
     * @param loadNextPage Flag used by list subclasses to scroll to the last item.
     */
    @Override
    public void updateListViewData(List<?> list, boolean loadNextPage) {
        this.dismissLoading();
        // Only a non-empty list hides the status view. A null or empty list leaves it as it is.
        if (statusView != null && list != null && !list.isEmpty()) {
            // Hide empty state view if there is content.
            if (statusView.getVisibility() == View.VISIBLE) {
                statusView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Update the list view data.
     *
     * @param list List data.
     */
    @Override
    @CallSuper
    public void updateListViewData(List<?> list) {
        this.dismissLoading();
        // Subclasses must call this so the loading dialog is dismissed and the status view is
        // hidden.
        if (statusView != null && list != null && !list.isEmpty()) {
            // Hide empty state view if there is content.
            if (statusView.getVisibility() == View.VISIBLE) {
                statusView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Show an empty state view.
     *
     * @param emptyImgResId Empty view image resource ID.
     * @param titleResId Empty view title resource ID.
     * @param descResId Empty view description resource ID.
     */
    @Override
    public void showEmptyView(int emptyImgResId, int titleResId, int descResId) {
        // This does nothing unless a subclass has set statusView.
        if (statusView != null) {
            if (statusView.getVisibility() == View.GONE) {
                statusView.setVisibility(View.VISIBLE);
            }
            statusView.showEmpty(emptyImgResId, titleResId, descResId);
        }
    }

    /**
     * Set whether the loading dialog is cancelable.
     *
     * @param cancelable True to allow cancel.
     */
    public void setCancelable(boolean cancelable) {
        // A dialog that is already showing keeps its old setting until it is shown again or the
        // view is re-created.
        this.cancelable = cancelable;
    }

    /**
     * Show load error UI.
     */
    @Override
    public void showLoadError() {
        if (statusView != null) {
            if (statusView.getVisibility() == View.GONE) {
                statusView.setVisibility(View.VISIBLE);
            }
            // Retry clicks go to onClick.
            statusView.setOnRetryClickListener(this);
            statusView.showError();
        }
    }

    /**
     * Attach this fragment to an activity.
     *
     * @param context Context of the host.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    /**
     * Unregister from the event bus when destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered here rather than in onDestroyView because registration outlives view
        // re-creation.
        EventBus.getDefault().unregister(this);
        dismissDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Reset the click state and reload data when the fragment resumes.
     */
    @Override
    public void onResume() {
        // After data has loaded once, every resume requests it again.
        super.onResume();
        // Reset the click state.
        ClickUtils.clear();
        // Reload data only when needed.
        reloadDataIfNeeded();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Set whether data has been loaded.
     *
     * @param loaded True if data is loaded.
     */
    public void setDataLoaded(boolean loaded) {
        // Subclasses set this to true after the first load to switch to reloading on resume.
        this.dataLoaded = loaded;
    }

    /**
     * The footer is 30dp tall and as wide as the screen. It reads mActivity, so it must run after
     * onCreateView has set it.
     */
    public void setRefreshFooter(@NonNull RefreshLayout refreshLayout) {
        BallPulseFooter ballPulseFooter = new BallPulseFooter(App.getInstance()).setSpinnerStyle(SpinnerStyle.e);
        ballPulseFooter.j(App.getAppResources().getColor(R.color.main_color, App.getInstance().getTheme()));
        refreshLayout.setRefreshFooter(ballPulseFooter, ViewUtils.getScreenWidth(),
                DataFormatUtil.dp2px(mActivity.getApplicationContext(), 30.0F));
    }

    /**
     * The header is 60dp tall. It uses only the app context, so no host activity is needed.
     */
    public void setRefreshHeader(@NonNull RefreshLayout refreshLayout) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(App.getInstance()), ViewUtils.getScreenWidth(),
                DataFormatUtil.dp2px(App.getInstance(), 60.0F));
    }
}
