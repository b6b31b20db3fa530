/*
 * Shows a swipeable list of demand details, one DemandDetailFragment per entity passed in the
 * launch intent, opening at the requested position. start only launches for a logged-in user and
 * puts the list and index into the intent extras that initBundleData reads back to build the
 * fragments, which initView then hands to the pager adapter. Swiping updates currentIndex, which
 * getCurrentFragment and getDemandId read, and then calls getFirstData. The presenter answers
 * through showDemandDetail, which picks the actionbar icon by ownership and binds the entity to
 * the current fragment. The actionbar button opens a status dialog for the owner's own demand and
 * a share dialog otherwise.
 */
package com.quaranex.android.jiajiao.user.demand.ui.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.demand.entity.BaseDemandEntity;
import com.quaranex.android.jiajiao.user.demand.interfaces.DemandDetailListContract;
import com.quaranex.android.jiajiao.user.demand.presenter.DemandDetailListAbstractPresenter;
import com.quaranex.android.jiajiao.user.demand.ui.fragment.DemandDetailFragment;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.entity.WebLinkUrlEntity;
import com.quaranex.android.jiajiao.user.publics.ui.adapter.PreviewFragmentAdapter;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogConfirm;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogShared;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ExtraDataConstant;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;

import java.util.ArrayList;

public class DemandDetailListActivity extends BaseActivity<DemandDetailListAbstractPresenter> implements ViewPager.OnPageChangeListener,
        DemandDetailListContract.View {

    /**
     * Tag passed to every log call in this class.
     */
    private static final String className = DemandDetailListActivity.class.getName();

    /**
     * Entities from the launch intent; index-aligned with fragments, so position i in the pager is
     * demandList.get(i).
     */
    private ArrayList<BaseDemandEntity> demandList = new ArrayList<>();

    /**
     * Position of the selected page; getCurrentFragment, getDemandId and updateView all read it.
     */
    private int currentIndex;

    /**
     * Entity captured when the actionbar button is pressed; the status dialog reads it both for
     * its label and when a button is clicked.
     */
    private BaseDemandEntity currentDemand;

    private final ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Both dialogs are built on first use, reused afterwards, and dropped in dismissDialog.
     */
    private DialogShared shareDialog;

    private DialogConfirm moreDialog;

    public static void start(ArrayList<BaseDemandEntity> photoWallList, int position) {
        // A logged-out call returns silently and opens nothing.
        boolean loggedIn = DataUserPreferences.getInstance().isLoggedIn(App.getInstance());
        if (!loggedIn) {
            return;
        }
        Intent intent = new Intent(App.getInstance(), DemandDetailListActivity.class);
        // NEW_TASK is required because the application context, not an activity, starts the
        // screen; REORDER_TO_FRONT brings an existing instance forward instead of stacking a new
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putParcelableArrayListExtra("questionList", photoWallList);
        intent.putExtra("index", position);
        PendingIntent pendingIntent;
        // From API 31 a PendingIntent must declare its mutability; FLAG_UPDATE_CURRENT replaces
        // the extras of a matching earlier PendingIntent so the new list and index are delivered.
        if (Build.VERSION.SDK_INT >= 31) {
            pendingIntent = PendingIntent.getActivity(App.getInstance(), 2, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(App.getInstance(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // A failed send is logged and swallowed, so the caller gets no signal that nothing opened.
        try {
            pendingIntent.send();
        } catch (Exception e) {
            LogUtils.logErrorRaw(className, e.getMessage());
        }
    }

    @Override
    protected void initBundleData() {
        super.initBundleData();
        // Keys must match those written in start.
        demandList = getIntent().getParcelableArrayListExtra("questionList");
        currentIndex = getIntent().getIntExtra("index", 0);
        // With no entities there is nothing to page through; fragments stays empty, so
        // getCurrentFragment returns null.
        if (demandList == null || demandList.isEmpty()) {
            finish();
            return;
        }
        // One fragment per entity in list order, each receiving its entity through the arguments
        // bundle.
        for (BaseDemandEntity tags : demandList) {
            DemandDetailFragment commandFragment = new DemandDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(ExtraDataConstant.extraDataBundleKey, tags);
            commandFragment.setArguments(bundle);
            fragments.add(commandFragment);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        setResumeRefresh(true);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        mPresenter = new DemandDetailListAbstractPresenter(mContext, this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.public_view_pager_activity);
        // Ownership is decided by comparing the shown entity's user id with the logged-in user's
        // id; an empty id always falls through to sharing.
        mActionbar.getIvActionbarRight().setOnClickListener(v -> {
            DemandDetailFragment fragment = getCurrentFragment();
            if (fragment != null) {
                currentDemand = fragment.getEntity();
                if (currentDemand != null && !TextUtils.isEmpty(currentDemand.getUserid()) && currentDemand.getUserid().equals(DataUserPreferences.getInstance().getUserId())) {
                    showMoreDialog();
                    return;
                }
            }
            showShareDialog();
        });
        ViewPager viewPager = findViewById(R.id.vp);
        viewPager.setClipToPadding(false);
        viewPager.setClipChildren(true);
        PreviewFragmentAdapter mFragmentPagerAdapter = new PreviewFragmentAdapter(
                getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mFragmentPagerAdapter);
        // The listener is added after this call, so selecting the initial page does not run
        // onPageSelected or updateView.
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(this);
    }

    private void showShareDialog() {
        boolean isLogin = DataUserPreferences.getInstance().isLoggedIn(mContext);
        if (!isLogin) {
            return;
        }
        DemandDetailFragment fragment = getCurrentFragment();
        if (fragment == null) {
            return;
        }
        BaseDemandEntity demand = fragment.getEntity();
        if (demand == null) {
            return;
        }
        // Share needs login, a current fragment and its entity; any missing piece leaves the
        // dialog unshown.
        if (shareDialog == null) {
            shareDialog = new DialogShared.Builder(mContext).build();
        }
        shareDialog.show();
        // Subjects are joined with commas, e.g. ["Math","Art"] gives "Math,Art"; a null or empty
        // list gives an empty title.
        StringBuilder builder = new StringBuilder();
        if (demand.getSubjects() != null && !demand.getSubjects().isEmpty()) {
            for (int i = 0; i < demand.getSubjects().size(); i++) {
                String subject = demand.getSubjects().get(i);
                builder.append(subject);
                if (i < demand.getSubjects().size() - 1) {
                    builder.append(",");
                }
            }
        }
        WebLinkUrlEntity entity = new WebLinkUrlEntity();
        entity.pagetitle = builder.toString();
        entity.imgurl = demand.getAvatar();
        entity.content = demand.getRequestContent();
        entity.applinkurl = demand.getShareLink();
        shareDialog.bindContent(entity, 0);
    }

    private void showMoreDialog() {
        // Showing a dialog on a finishing or destroyed activity would fail, so those states return
        // early.
        if (mContext == null || mContext.isFinishing() || mContext.isDestroyed()) {
            return;
        }
        if (moreDialog == null) {
            View customView = View.inflate(mContext, R.layout.demand_detail_more_dialog, null);
            moreDialog = new DialogConfirm.Builder(mContext)
                    .customView(customView)
                    .widthRatio(1.0F)
                    .windowGravity(Gravity.BOTTOM)
                    .btListener(new DialogConfirm.OnBtClickListener() {
                        @Override
                        public void onBtOkClick(View view) {
                            // The listener reads currentDemand at click time, so the once-built
                            // dialog still acts on the latest captured entity: status 0 sends
                            // action 2, any other status sends 0, and cancel sends -1.
                            if (currentDemand != null && currentDemand.getStatus() == 0) {
                                performAction(2);
                            } else {
                                performAction(0);
                            }
                        }

                        @Override
                        public void onBtCancelClick(View view) {
                            performAction(-1);
                        }
                    })
                    .canceledOnTouchOutside(true)
                    .cancelable(true)
                    .build();
        }
        moreDialog.show();
        // The label is reset on every show because the captured entity's status can differ from
        // the last time.
        if (currentDemand != null && currentDemand.getStatus() == 0) {
            moreDialog.setSureButtonText(getString(R.string.demand_detail_bt_7));
        } else {
            moreDialog.setSureButtonText(getString(R.string.demand_detail_bt_8));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any dialog still showing and clears the references so they are not reused.
        dismissDialog();
    }

    private void dismissDialog() {
        if (shareDialog != null) {
            if (shareDialog.isShowing()) {
                shareDialog.cancel();
            }
            shareDialog = null;
        }
        if (moreDialog != null) {
            if (moreDialog.isShowing()) {
                moreDialog.cancel();
            }
            moreDialog = null;
        }
    }

    public DemandDetailFragment getCurrentFragment() {
        // Returns null for an empty list or an index past the end, e.g. index 3 with 3 fragments.
        if (fragments == null || fragments.isEmpty() || currentIndex >= fragments.size()) {
            return null;
        }
        if (fragments.get(currentIndex) == null) {
            return null;
        }
        // The cast holds because initBundleData only adds DemandDetailFragment instances.
        return (DemandDetailFragment) fragments.get(currentIndex);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.logError(className, "onPageSelected:" + position);
        // The index is updated first so that updateView and later getDemandId calls refer to the
        // newly selected page.
        currentIndex = position;
        updateView();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void updateView() {
        // Out-of-range indexes skip loading.
        if (demandList == null || demandList.isEmpty() || currentIndex >= demandList.size()) {
            return;
        }
        LogUtils.logError(className, "updateView");
        getFirstData();
    }

    @Override
    public void onDeleteSuccess() {
        finish();
    }

    @Override
    public int getDemandId() {
        // Returns -1 when there is no entity at the current index; otherwise the id of the entity
        // on the selected page.
        if (demandList == null || demandList.isEmpty() || currentIndex >= demandList.size()) {
            return -1;
        }
        return demandList.get(currentIndex).getId();
    }

    public void performAction(int type) {
        // Does nothing if the presenter has not been created yet.
        if (mPresenter != null) {
            mPresenter.updateDemandStatus(type);
        }
    }

    @Override
    public void showDemandDetail(BaseDemandEntity data) {
        // The owner gets the "more" icon and others the share icon, matching the branch the
        // actionbar click handler takes; null data leaves the actionbar as it was.
        if (data != null) {
            if (!TextUtils.isEmpty(data.getUserid()) && data.getUserid().equals(DataUserPreferences.getInstance().getUserId())) {
                setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_LEFT_TEXT_BACK_CENTER_TEXT_RIGHT_PIC,
                        getString(R.string.demand_detail_title),
                        "", R.string.icons_font_more);
            } else {
                setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_LEFT_TEXT_BACK_CENTER_TEXT_RIGHT_PIC,
                        getString(R.string.demand_detail_title),
                        "", R.string.icons_font_mine_share_to_earn_points);
            }
        }
        DemandDetailFragment fragment = getCurrentFragment();
        if (fragment == null) {
            return;
        }
        // The result goes to whichever fragment is at currentIndex when the response arrives.
        fragment.bindEntity(data);
    }

    @Override
    public void showUserInfo(BaseUserEntity data) {
        // Null user data opens nothing.
        if (data == null) {
            return;
        }
        AppUtil.getInstance().openUserDetail(data);
    }

    @Override
    public void back() {
        super.back();
    }
}
