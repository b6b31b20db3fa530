/*
 * Drives a teacher's personal page: the presenter pushes profile, contract and timetable data into
 * the view callbacks, which fill the header stats, three lists and an application panel, while
 * taps either open other screens or go back to the presenter. userBean caches the last bound
 * profile, so the menu icons, the status dialog and showUserInfo can redraw without a new fetch.
 * Three bottom dialogs are built on first show and torn down together by dismissDialog, so their
 * child view fields exist only while built. The apply dialog's confirm button unlocks only when
 * all four boxes are checked and a one-second countdown, driven by timeTickRunnable on mHandler,
 * has reached zero.
 */
package com.quaranex.android.jiajiao.user.mine.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.contract.ui.activity.ContractDetailActivity;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.entity.TeacherUserEntity;
import com.quaranex.android.jiajiao.user.main.ui.activity.LoginFirstActivity;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TimetableListEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.MineContract;
import com.quaranex.android.jiajiao.user.mine.presenter.MineAbstractPresenter;
import com.quaranex.android.jiajiao.user.mine.runnable.TeacherApplyTimeTickRunnable;
import com.quaranex.android.jiajiao.user.mine.ui.adapter.TeacherContractAdapter;
import com.quaranex.android.jiajiao.user.mine.ui.adapter.TimetableAdapter;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.body.HeaderBody;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.entity.CommonItemViewEntity;
import com.quaranex.android.jiajiao.user.publics.entity.WebLinkUrlEntity;
import com.quaranex.android.jiajiao.user.publics.ui.activity.JsWebActivity;
import com.quaranex.android.jiajiao.user.publics.ui.activity.WebActivity;
import com.quaranex.android.jiajiao.user.publics.ui.adapter.CommonItemViewAdapter;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogConfirm;
import com.quaranex.android.jiajiao.user.publics.ui.view.NestedRecyclerView;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.CopyStringUtils;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.quaranex.android.jiajiao.user.publics.util.TextViewDrawableUtils;
import com.quaranex.android.jiajiao.user.teacher.ui.activity.TeacherDetailListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import top.limuyang2.shadowlayoutlib.ShadowConstraintLayout;
import top.limuyang2.shadowlayoutlib.ShadowLinearLayout;

/**
 * 我的页面
 */
public class MineActivity extends BaseActivity<MineAbstractPresenter> implements MineContract.View, OnRefreshLoadMoreListener, CheckBox.OnCheckedChangeListener {

    /**
     * showTeacherInfo ends its refresh state on every answer, and a pull reaches refreshData
     * through g0.
     */
    protected RefreshLayout refreshLayout;

    /**
     * showTeacherInfo shows only one of these panes at a time: teacherView for a logged-in teacher
     * and userView otherwise. bindUserInfo does nothing while teacherView is null.
     */
    private View teacherView, userView;

    //老师
    private SimpleDraweeView portraitView;

    private TextView nameView;

    /**
     * Shows the online or offline label with its icon from the cached invisible value; tapping it
     * opens the status dialog.
     */
    private TextView onlineStatusView;

    private TextView platformContractVerifiedView;

    private TextView identityVerifiedView;

    private TextView educationVerifiedView;

    private TextView idView;

    private TextView totalHoursView;

    private TextView totalContractsView;

    /**
     * Turns red when the profile reports an active contract and black otherwise, so that color
     * must be reset on each bind.
     */
    private TextView currentContractsView;

    private TextView targetAchievedView;

    private TextView promotionCountView;

    private TextView couponView;

    /**
     * Filled through the company_element format string with the profile's money string; tapping it
     * or its tip opens the record web page.
     */
    private TextView balanceView;

    /**
     * Hidden whenever the profile has a null or empty contract list, so an empty card is never
     * shown.
     */
    private ShadowConstraintLayout contractsLayout;

    private NestedRecyclerView contractsRecyclerView;

    private TeacherContractAdapter contractAdapter;

    /**
     * Holds the free-text note sent with every timetable submission; onActivityResult sets it from
     * the edit screen's result.
     */
    private TextView timetableTipView;

    private NestedRecyclerView timetableRecyclerView;

    private TimetableAdapter timetableAdapter;

    private NestedRecyclerView infoMoreRecyclerView;

    private CommonItemViewAdapter itemViewAdapter;

    /**
     * Sends applyPlatform to the presenter when tapped; bindUserInfo disables it only while
     * platformContractVerified is 1.
     */
    private TextView intoTeacherButton;

    private TextView rejectedView;

    private ShadowConstraintLayout intoTeacherLayout;

    private ImageView intoStatusView;

    /**
     * Last profile accepted by bindUserInfo, which stores it only when it and its info are
     * non-null; the menu icons, the status dialog, showUserInfo and some onClick branches read it.
     */
    private TeacherUserEntity.DataBean userBean;

    /**
     * Each dialog stays null until its show method builds it, and goes back to null in
     * dismissDialog, so the next show builds it again from its layout.
     */
    private DialogConfirm applyDialog;

    private DialogConfirm pendingDialog;
    private DialogConfirm statusDialog;

    /**
     * Created in initData; showApplyDialog posts it and startCountdown reposts it every 1000 ms
     * while the countdown runs.
     */
    private TeacherApplyTimeTickRunnable timeTickRunnable;

    /**
     * These and sureButton come from the apply dialog's layout and stay null until showApplyDialog
     * first builds it.
     */
    private CheckBox checkBox1, checkBox2, checkBox3, checkBox4;

    private TextView sureButton;

    /**
     * Seconds left before the apply dialog's confirm button may unlock. It is an instance field
     * that startCountdown lowers by one per call, so its value carries over between showings of
     * the dialog within this activity.
     */
    private int countdown = 30;

    /**
     * Builds the seven profile menu rows in a fixed order. Only the degree, score and identity
     * rows take their right icon from the profile; the rest keep ic_mine_bt_1.
     */
    private List<CommonItemViewEntity> buildMineItems() {
        List<CommonItemViewEntity> items = new ArrayList<>();
        int authIcon = R.mipmap.ic_mine_bt_1;
        int examIcon  = R.mipmap.ic_mine_bt_1;
        int degreeIcon = R.mipmap.ic_mine_bt_1;

        // With no cached profile, as on the first call from initRecyclerViews, every right icon
        // stays at the default.
        if (userBean != null && userBean.getInfo() != null) {
            authIcon = getVerifiedIcon(userBean.getInfo().getIdentityVerified());
            examIcon = getVerifiedIcon(userBean.getInfo().getExamScoreVerified());
            degreeIcon = getVerifiedIcon(userBean.getInfo().getEducationVerified());
        }

        // onItemClick picks a row by its left icon, so each left icon here must stay unique or two
        // rows would open the same screen.
        items.add(new CommonItemViewEntity(R.mipmap.ic_mine_base_info, getString(R.string.teacher_more_info_1), getString(R.string.teacher_more_info_bottom_1), R.mipmap.ic_mine_bt_1));
        items.add(new CommonItemViewEntity(R.mipmap.ic_mine_charge_set, getString(R.string.teacher_more_info_2), getString(R.string.teacher_more_info_bottom_2), R.mipmap.ic_mine_bt_1));
        items.add(new CommonItemViewEntity(R.mipmap.ic_mine_subject, getString(R.string.teacher_more_info_3), getString(R.string.teacher_more_info_bottom_3), R.mipmap.ic_mine_bt_1));
        items.add(new CommonItemViewEntity(R.mipmap.ic_mine_degree, getString(R.string.teacher_more_info_4), getString(R.string.teacher_more_info_bottom_4), degreeIcon));
        items.add(new CommonItemViewEntity(R.mipmap.ic_mine_score, getString(R.string.teacher_more_info_5), getString(R.string.teacher_more_info_bottom_5), examIcon));
        items.add(new CommonItemViewEntity(R.mipmap.ic_mine_introduce, getString(R.string.teacher_more_info_6), getString(R.string.teacher_more_info_bottom_6), R.mipmap.ic_mine_bt_1));
        items.add(new CommonItemViewEntity(R.mipmap.ic_mine_auth_set, getString(R.string.teacher_more_info_7), getString(R.string.teacher_more_info_bottom_7), authIcon));

        return items;
    }

    /**
     * Maps a verification status to a right icon: -1 gives ic_mine_bt_2, 1 gives ic_mine_bt_3, 2
     * gives ic_mine_bt_4, and any other value, such as 0, falls back to ic_mine_bt_1.
     */
    private int getVerifiedIcon(int status) {
        if (status == -1) {
            return R.mipmap.ic_mine_bt_2;
        } else if (status == 1) {
            return R.mipmap.ic_mine_bt_3;
        } else if (status == 2) {
            return R.mipmap.ic_mine_bt_4;
        } else {
            return R.mipmap.ic_mine_bt_1;
        }
    }

    /**
     * These three belong to the status dialog's layout and stay null until showStatusDialog builds
     * it; setOnlineStatus returns early while statusPointLayout is null.
     */
    private ImageView onlineSelectIcon;
    private ImageView offlineSelectIcon;

    private ShadowLinearLayout statusPointLayout;

    /**
     * Opens the detail screen for the tapped contract's id; a null item is ignored.
     */
    private void onContractClick(BaseQuickAdapter adapter, View v, int position) {
        TeacherUserEntity.DataBean.ContractEntity entity = contractAdapter.getItem(position);
        if (entity == null) {
            return;
        }

        ContractDetailActivity.start(entity.getId());
    }

    /**
     * Chooses the target screen by comparing the row's left icon resource with the ones used in
     * buildMineItems, not by position.
     */
    private void onItemClick(BaseQuickAdapter adapter, View v, int position) {
        CommonItemViewEntity entity = itemViewAdapter.getItem(position);
        if (entity == null) {
            return;
        }

        if (entity.getIconLeftRes() == R.mipmap.ic_mine_base_info) {
            UserInfoEditActivity.onStartActivity();
        } else if (entity.getIconLeftRes() == R.mipmap.ic_mine_charge_set) {
            SetChargeActivity.onStartActivity();
        } else if (entity.getIconLeftRes() == R.mipmap.ic_mine_subject) {
            SetSubjectActivity.onStartActivity();
        } else if (entity.getIconLeftRes() == R.mipmap.ic_mine_degree) {
            SetDegreeActivity.onStartActivity();
        } else if (entity.getIconLeftRes() == R.mipmap.ic_mine_score) {
            SetScoreActivity.onStartActivity();
        } else if (entity.getIconLeftRes() == R.mipmap.ic_mine_introduce) {
            SetIntroduceActivity.onStartActivity();
        } else if (entity.getIconLeftRes() == R.mipmap.ic_mine_auth_set) {
            // Identity status 1 or 2 blocks the identity screen. With no cached profile the check
            // is skipped and the screen opens.
            if (userBean != null && userBean.getInfo() != null) {
                //如果已认证通过，则禁止重复认证
                if (userBean.getInfo().getIdentityVerified() == 1 || userBean.getInfo().getIdentityVerified() == 2) {
                    return;
                }
            }

            SetIdentityActivity.onStartActivity();
        }

    }

    /**
     * The shallow copy holds the same item objects as the adapter, so the status change below also
     * reaches the adapter's items, and the whole grid is sent with the current note.
     */
    private void onTimetableClick(BaseQuickAdapter adapter, View v, int position) {
        List<TimetableListEntity.DataBean> list = new ArrayList<>(timetableAdapter.getData());
        TimetableListEntity.DataBean entity = list.get(position);
        if (entity == null) {
            return;
        }

        // Cycles a cell's status on each tap: 0 becomes 1, 1 becomes -1 and -1 becomes 0. A cell
        // with any other status keeps it and is still submitted.
        switch (entity.getStatus()) {
            case 0:
                entity.setStatus(1);
                break;
            case 1:
                entity.setStatus(-1);
                break;
            case -1:
                entity.setStatus(0);
                break;
        }

        if (mPresenter == null || timetableTipView == null) {
            return;
        }

        // Sends an empty string rather than null when the note view has no text.
        String strContent = timetableTipView.getText().toString();
        if (TextUtils.isEmpty(strContent)) {
            strContent = "";
        }

        mPresenter.submitTimetable(list, strContent);
    }

    /**
     * All six status dialog handlers reduce to two values: the online row, tip and icon pass 0,
     * and the offline ones pass 1. Each notifies the presenter.
     */
    private void onOnlineStatusClick(View v) {
        setOnlineStatus(0, true);
    }

    private void onOnlineTipClick(View v) {
        setOnlineStatus(0, true);
    }

    private void onOnlineIconClick(View v) {
        setOnlineStatus(0, true);
    }

    private void onOfflineStatusClick(View v) {
        setOnlineStatus(1, true);
    }

    private void onOfflineTipClick(View v) {
        setOnlineStatus(1, true);
    }

    private void onOfflineIconClick(View v) {
        setOnlineStatus(1, true);
    }

    /**
     * Opens the teacher agreement page in WebActivity, passing 1 as the second argument and
     * isDirectFinish false.
     */
    private void onAgreementClick(View v) {
        WebLinkUrlEntity entity = new WebLinkUrlEntity();
        entity.applinkurl = getString(R.string.url_teacher_agreement);
        entity.pagetitle = getString(R.string.teacher_apply_service_agreement);
        entity.isDirectFinish = false;
        WebActivity.startWebActivity(entity, 1);
    }

    /**
     * Each row button flips its box, which fires onCheckedChanged and so re-evaluates the confirm
     * button.
     */
    private void onCheckBox1Click(View v) {
        checkBox1.setChecked(!checkBox1.isChecked());
    }

    private void onCheckBox2Click(View v) {
        checkBox2.setChecked(!checkBox2.isChecked());
    }

    private void onCheckBox3Click(View v) {
        checkBox3.setChecked(!checkBox3.isChecked());
    }

    private void onCheckBox4Click(View v) {
        checkBox4.setChecked(!checkBox4.isChecked());
    }

    /**
     * dismissDialog closes and clears all three dialogs, not only the apply dialog, so the next
     * show builds each one again.
     */
    private void onSureClick(View v) {
        dismissDialog();
    }

    /**
     * Wired as the apply dialog's single button listener; it only calls addApplyPlatform on the
     * presenter and does not close the dialog.
     */
    private void onCloseClick(View v) {
        if (mPresenter == null) {
            return;
        }

        mPresenter.addApplyPlatform();
    }

    /**
     * Redraws the status dialog's selection marks for a value. isNotify separates a user's choice,
     * which also sends the setting, from the initial redraw in showStatusDialog, which must not
     * send anything.
     */
    private void setOnlineStatus(int invisible, boolean isNotify) {
        if (statusPointLayout == null) {
            return;
        }

        // Only a value equal to BaseUserEntity.INVISIBLE_ONLINE draws the green dot and the online
        // tick; every other value draws the offline look.
        if (invisible == BaseUserEntity.INVISIBLE_ONLINE) {
            statusPointLayout.setBackgroundColor(Color.parseColor("#38BC9D"));
            onlineSelectIcon.setVisibility(View.VISIBLE);
            offlineSelectIcon.setVisibility(View.INVISIBLE);
        } else {
            statusPointLayout.setBackgroundColor(getResources().getColor(R.color.text_gray_light, getTheme()));
            onlineSelectIcon.setVisibility(View.INVISIBLE);
            offlineSelectIcon.setVisibility(View.VISIBLE);
        }

        // The key and value are sent as strings, so a choice of 1 goes out as ("invisible", "1"),
        // the same key showUserInfo later checks for.
        if (isNotify) {
            if (mPresenter != null) {
                mPresenter.submitSetting("invisible", String.valueOf(invisible));
            }
        }
    }

    /**
     * Fills the teacher pane from a profile. It returns early if the activity is finishing, the
     * pane is missing, or the profile or its info is null.
     */
    private void bindUserInfo(TeacherUserEntity.DataBean userBean) {
        if (isFinishing() || teacherView == null) {
            return;
        }

        if (userBean == null || userBean.getInfo() == null) {
            return;
        }

        // The profile is cached before the teacher check, so a non-teacher's data still feeds the
        // menu icons and the click branches that read userBean.
        this.userBean = userBean;

        // For a non-teacher none of the teacher views are touched and they keep whatever they last
        // showed.
        if (!DataPreferences.getInstance().isTeacher()) {
            return;
        }

        // The portrait URL goes to the image loader unchecked here, while showStatusDialog falls
        // back to a default icon when it is empty.
        ImageLoaderUtils.loadCircleImage(portraitView, userBean.getInfo().getFaceJPG());

        if (!TextUtils.isEmpty(userBean.getInfo().getNickname())) {
            nameView.setText(userBean.getInfo().getNickname());
        } else {
            nameView.setText("");
        }

        idView.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(userBean.getInfo().getUserid())) {
            idView.setText(userBean.getInfo().getUserid());
        } else {
            idView.setText("");
        }

        // Only INVISIBLE_OFFLINE shows the offline label and icon; every other value shows as
        // online.
        if (userBean.getInfo().getInvisible() == BaseUserEntity.INVISIBLE_OFFLINE) {
            onlineStatusView.setText(R.string.teacher_info_status_4);
            TextViewDrawableUtils.setLeftRightDrawable(mContext, onlineStatusView, R.mipmap.ic_mine_offline, R.mipmap.ic_mine_arrow);
        } else {
            onlineStatusView.setText(R.string.teacher_info_status_3);
            TextViewDrawableUtils.setLeftRightDrawable(mContext, onlineStatusView, R.mipmap.ic_teacher_online, R.mipmap.ic_mine_arrow);
        }

        couponView.setText(String.valueOf(userBean.getInfo().getCouponsnum()));
        balanceView.setText(getString(R.string.company_element, userBean.getInfo().getMoneyStr()));

        totalHoursView.setText(String.valueOf(userBean.getInfo().getTotalHours()));
        targetAchievedView.setText(String.valueOf(userBean.getInfo().getTargetAchieved()));
        totalContractsView.setText(String.valueOf(userBean.getInfo().getTotalContracts()));

        if (userBean.getInfo().getHasActiveContract() == 1) {
            currentContractsView.setTextColor(getColor(R.color.text_red));
        } else {
            currentContractsView.setTextColor(getColor(R.color.text_black));
        }

        currentContractsView.setText(String.valueOf(userBean.getInfo().getCurrentContracts()));
        promotionCountView.setText(String.valueOf(userBean.getInfo().getRecommendedNum()));

        // setList replaces the adapter's whole list, so contracts from an older bind do not pile
        // up.
        if (userBean.getContracts() != null && !userBean.getContracts().isEmpty()) {
            contractsLayout.setVisibility(View.VISIBLE);
            contractAdapter.setList(userBean.getContracts());
        } else {
            contractsLayout.setVisibility(View.GONE);
        }

        // A null or empty availability list leaves the grid as it was, so the previous or default
        // timetable stays on screen.
        if (userBean.getAvailableHours() != null && !userBean.getAvailableHours().isEmpty()) {
            timetableAdapter.setList(userBean.getAvailableHours());
        }

        // Hidden first so that only the -1 and 1 cases below show a status badge; any other value
        // leaves it hidden.
        intoStatusView.setVisibility(View.GONE);

        // Status 2 hides the whole application panel and shows the verified tag. For example, -1
        // shows the rejected mark, an enabled button and the failure badge; 1 shows a disabled
        // button with the success badge.
        if (userBean.getInfo().getPlatformContractVerified() == 2) {
            platformContractVerifiedView.setVisibility(View.VISIBLE);
            intoTeacherLayout.setVisibility(View.GONE);
        } else {
            platformContractVerifiedView.setVisibility(View.GONE);
            intoTeacherLayout.setVisibility(View.VISIBLE);

            // A value outside -1, 0 and 1 matches no case, so the rejected mark and the button
            // keep their previous state.
            switch (userBean.getInfo().getPlatformContractVerified()) {
                case -1: //认证失败
                    rejectedView.setVisibility(View.VISIBLE);
                    intoTeacherButton.setText(R.string.teacher_personal_center_bt_15);
                    intoTeacherButton.setEnabled(true);
                    intoStatusView.setVisibility(View.VISIBLE);
                    intoStatusView.setImageResource(R.mipmap.ic_mine_auth_fail);
                    break;
                case 0:
                    rejectedView.setVisibility(View.GONE);
                    intoTeacherButton.setText(R.string.teacher_personal_center_bt_15);
                    intoTeacherButton.setEnabled(true);
                    break;
                case 1:
                    rejectedView.setVisibility(View.GONE);
                    intoTeacherButton.setText(R.string.teacher_personal_center_bt_16);
                    intoTeacherButton.setEnabled(false);
                    intoStatusView.setVisibility(View.VISIBLE);
                    intoStatusView.setImageResource(R.mipmap.ic_mine_auth_success);
                    break;
            }
        }

        // Only status 2 shows these tags, while getVerifiedIcon also gives a distinct icon for -1
        // and 1.
        if (userBean.getInfo().getIdentityVerified() == 2 ) {
            identityVerifiedView.setVisibility(View.VISIBLE);
        } else {
            identityVerifiedView.setVisibility(View.GONE);
        }

        if (userBean.getInfo().getEducationVerified() == 2 ) {
            educationVerifiedView.setVisibility(View.VISIBLE);
        } else {
            educationVerifiedView.setVisibility(View.GONE);
        }

        // Rebuilt at the end so the right icons reflect the verification statuses just cached.
        itemViewAdapter.setList(buildMineItems());
    }

    /**
     * Shows the bottom sheet for choosing online or offline. It needs userBean and its info to be
     * non-null, which the only caller in onClick checks first.
     */
    private void showStatusDialog() {
        if (mContext == null || isFinishing() || isDestroyed()) {
            return;
        }

        // The portrait is loaded only when the dialog is built, so a later profile change is not
        // reflected until dismissDialog clears the dialog.
        if (statusDialog == null) {
            View dialogView = View.inflate(mContext, R.layout.teacher_set_status_dialog, null);

            onlineSelectIcon = dialogView.findViewById(R.id.mIvSelect1);
            offlineSelectIcon = dialogView.findViewById(R.id.mIvSelect2);
            statusPointLayout = dialogView.findViewById(R.id.mStatusPoint);
            SimpleDraweeView draweeView = dialogView.findViewById(R.id.mIvPortrait);

            if (!TextUtils.isEmpty(userBean.getInfo().getFaceJPG())) {
                ImageLoaderUtils.loadCircleImage(draweeView, userBean.getInfo().getFaceJPG());
            } else {
                draweeView.setImageResource(R.mipmap.default_user_icon);
            }

            // The label, tip and tick of each row all go to the same value, so a tap anywhere on a
            // row selects it.
            dialogView.findViewById(R.id.mTvStatus1).setOnClickListener(this::onOnlineStatusClick);
            dialogView.findViewById(R.id.mTvStatusTip1).setOnClickListener(this::onOnlineTipClick);
            dialogView.findViewById(R.id.mIvSelect1).setOnClickListener(this::onOnlineIconClick);
            dialogView.findViewById(R.id.mTvStatus2).setOnClickListener(this::onOfflineStatusClick);
            dialogView.findViewById(R.id.mTvStatusTip2).setOnClickListener(this::onOfflineTipClick);
            dialogView.findViewById(R.id.mIvSelect2).setOnClickListener(this::onOfflineIconClick);

            statusDialog = new DialogConfirm.Builder(this)
                    .customView(dialogView)
                    .widthRatio(1.0f)
                    .noButtons(true)
                    .windowGravity(Gravity.BOTTOM)
                    .cancelable(true)
                    .canceledOnTouchOutside(true)
                    .build();
        }

        // Marks the cached status each time the dialog opens, without sending anything back to the
        // presenter.
        setOnlineStatus(userBean.getInfo().getInvisible(), false);

        statusDialog.show();
    }

    /**
     * Cancels any showing dialog and drops all three references. It is called on confirm and in
     * onDestroy, so later shows rebuild their views and rebind the dialog view fields.
     */
    private void dismissDialog() {
        if (applyDialog != null) {
            if (applyDialog.isShowing()) {
                applyDialog.cancel();
            }
            applyDialog = null;
        }

        if (pendingDialog != null) {
            if (pendingDialog.isShowing()) {
                pendingDialog.cancel();
            }
            pendingDialog = null;
        }

        if (statusDialog != null) {
            if (statusDialog.isShowing()) {
                statusDialog.cancel();
            }
            statusDialog = null;
        }
    }

    /**
     * Opens this screen through AppUtil's sendPendingActivity with this class, instead of building
     * an Intent here.
     */
    public static void onStartActivity() {
        AppUtil.getInstance().sendPendingActivity(MineActivity.class);
    }

    /**
     * Shown after each applyPlatform answer through onPlatformApplied, reusing the dialog while it
     * still exists.
     */
    private void showApplyDialog() {
        if (mContext == null || isFinishing() || isDestroyed()) {
            return;
        }

        // The checkbox and confirm fields are reassigned only when the dialog is built, so they
        // always point at the current dialog's views.
        if (applyDialog == null) {
            View dialogView = View.inflate(mContext, R.layout.teacher_apply_dialog, null);

            checkBox1 = dialogView.findViewById(R.id.mCb1);
            checkBox2 = dialogView.findViewById(R.id.mCb2);
            checkBox3 = dialogView.findViewById(R.id.mCb3);
            checkBox4 = dialogView.findViewById(R.id.mCb4);

            sureButton = dialogView.findViewById(R.id.btn_sure);

            checkBox1.setOnCheckedChangeListener(this);
            checkBox2.setOnCheckedChangeListener(this);
            checkBox3.setOnCheckedChangeListener(this);
            checkBox4.setOnCheckedChangeListener(this);

            sureButton.setOnClickListener(this::onSureClick);

            dialogView.findViewById(R.id.bt_service_agreement).setOnClickListener(this::onAgreementClick);
            dialogView.findViewById(R.id.mBt1).setOnClickListener(this::onCheckBox1Click);
            dialogView.findViewById(R.id.mBt2).setOnClickListener(this::onCheckBox2Click);
            dialogView.findViewById(R.id.mBt3).setOnClickListener(this::onCheckBox3Click);
            dialogView.findViewById(R.id.mBt4).setOnClickListener(this::onCheckBox4Click);

            applyDialog = new DialogConfirm.Builder(this)
                    .customView(dialogView)
                    .widthRatio(1.0f)
                    .oneBtListener(this::onCloseClick)
                    .windowGravity(Gravity.BOTTOM)
                    .cancelable(true)
                    .canceledOnTouchOutside(true)
                    .build();
        }

        // Removing before posting keeps a single tick pending, so a repeat show cannot start a
        // second, faster countdown.
        if (mHandler != null) {
            mHandler.removeCallbacks(timeTickRunnable);
            mHandler.post(timeTickRunnable);
        }

        // Disabled on every show; only updateSureButton enables it again, once all four boxes are
        // checked and the countdown has reached zero.
        sureButton.setEnabled(false);
        applyDialog.show();
    }

    @Override
    public int getStatusColor() {
        // A fixed light color for the status bar instead of a themed one.
        return Color.parseColor("#F2FAFE");
    }

    @Override
    protected void initBundleData() {
        super.initBundleData();
    }

    @Override
    protected void initData() {
        super.initData();

        // Must exist before showApplyDialog posts it.
        timeTickRunnable = new TeacherApplyTimeTickRunnable(this);
    }

    /**
     * The presenter receives this activity as its view, which is how it reaches showTeacherInfo,
     * showTimetable and the other callbacks.
     */
    @Override
    public void initPresenter() {
        super.initPresenter();

        mPresenter = new MineAbstractPresenter(mContext, this);
    }

    /**
     * Binds the layout and finds every view once. Most taps register this activity as the click
     * listener, so they all go through onClick's id checks, while list rows and dialog views use
     * method references.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.mine_activity);

        refreshLayout = findViewById(R.id.mRefreshLayout);
        teacherView = findViewById(R.id.mVTeacher);
        userView = findViewById(R.id.mVUser);

        TextView backButton = findViewById(R.id.mBtBackTeacher);//返回老师
        portraitView = findViewById(R.id.mIvPortraitTeacher); //头像
        nameView = findViewById(R.id.mTvNameTeacher);
        onlineStatusView = findViewById(R.id.mIvOnlineStatusTeacher);
        platformContractVerifiedView = findViewById(R.id.mTvPlatformContractVerified);
        identityVerifiedView = findViewById(R.id.mTvIdTeacherEntityVerified);
        educationVerifiedView = findViewById(R.id.mTvEducationVerified);
        idView = findViewById(R.id.mTvIdTeacher);
        totalHoursView = findViewById(R.id.mTvTeacherTotalHours);
        totalContractsView = findViewById(R.id.mTvTeacherTotalContracts);
        currentContractsView = findViewById(R.id.mTvTeacherCurrentContracts);
        targetAchievedView = findViewById(R.id.mTvTeacherTargetAchieved);
        promotionCountView = findViewById(R.id.mTvTeacherPromotionCount);
        couponView = findViewById(R.id.mTvCouponTeacher);
        balanceView = findViewById(R.id.mTvBalanceTeacher);
        contractsLayout = findViewById(R.id.mClContractsTeacher);
        contractsRecyclerView = findViewById(R.id.mRvContractsTeacher);
        timetableTipView = findViewById(R.id.mTvTimetableTip);
        timetableRecyclerView = findViewById(R.id.mRvTimetable);
        infoMoreRecyclerView = findViewById(R.id.mRvInfoMore);
        intoTeacherButton = findViewById(R.id.mBtIntoTeacher);
        rejectedView = findViewById(R.id.mIvRejected);
        intoTeacherLayout = findViewById(R.id.mSclIntoTeacher);
        intoStatusView = findViewById(R.id.mIvIntoStatus);

        backButton.setOnClickListener(this);
        findViewById(R.id.mBtShareTeacher).setOnClickListener(this);//分享
        onlineStatusView.setOnClickListener(this);
        idView.setOnClickListener(this);
        findViewById(R.id.mIvIdTeacher).setOnClickListener(this);
        findViewById(R.id.mBtCenterTeacher).setOnClickListener(this);
        findViewById(R.id.mTvCouponTipTeacher).setOnClickListener(this);
        findViewById(R.id.mBtRechargeTeacher).setOnClickListener(this);
        findViewById(R.id.mBtContractsMoreTeacher).setOnClickListener(this);
        findViewById(R.id.mBtTimetableTip).setOnClickListener(this);
        intoTeacherButton.setOnClickListener(this);
        portraitView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        findViewById(R.id.mBtConsumptionRecordTeacher).setOnClickListener(this);
        findViewById(R.id.mBtRechargeRecordTeacher).setOnClickListener(this);
        findViewById(R.id.mBtSoftSetTeacher).setOnClickListener(this);
        findViewById(R.id.mBtCustomerTeacher).setOnClickListener(this);
        currentContractsView.setOnClickListener(this);
        findViewById(R.id.mTvTeacherCurrentContractsTip).setOnClickListener(this);
        findViewById(R.id.mTvBalanceTipTeacher).setOnClickListener(this);
        findViewById(R.id.mTvBalanceTeacher).setOnClickListener(this);

        // The back button shows a glyph from an icon font, loaded from the asset path stored in a
        // string resource.
        backButton.setTypeface(Typeface.createFromAsset(mContext.getAssets(), App.getInstance().getString(R.string.icon_font_path)));

        initRefresh();

        setLoadingEnableCancel(false);

        setResumeRefresh(true);

        // Runs last because the adapters attach to recycler views found above.
        initRecyclerViews();
    }

    /**
     * Creates the three adapters empty or with defaults, so later data only needs setList calls.
     */
    private void initRecyclerViews() {
        contractAdapter = new TeacherContractAdapter(new ArrayList<>());
        contractAdapter.setOnItemClickListener(this::onContractClick);

        contractsRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        contractsRecyclerView.setAdapter(contractAdapter);

        // userBean is still null here, so every row starts with the default right icon until
        // bindUserInfo rebuilds the list.
        itemViewAdapter = new CommonItemViewAdapter(buildMineItems());
        itemViewAdapter.setOnItemClickListener(this::onItemClick);

        infoMoreRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        infoMoreRecyclerView.setAdapter(itemViewAdapter);

        timetableAdapter = new TimetableAdapter(new ArrayList<>());
        timetableAdapter.setOnItemClickListener(this::onTimetableClick);

        // Seven columns. The default timetable in showTimetableDetail has 21 cells, which fill
        // exactly 3 rows.
        timetableRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 7));
        timetableRecyclerView.setAdapter(timetableAdapter);
    }

    /**
     * Passes this activity, which implements OnRefreshLoadMoreListener, to the layout with a false
     * flag set next.
     */
    private void initRefresh() {
        setRefreshHeader(refreshLayout);
        setRefreshFooter(refreshLayout);
        refreshLayout.g(this);
        refreshLayout.p(false);
    }

    /**
     * Uses the server's timetable when it has cells; a null entity, null data or an empty list
     * instead loads the built-in grid of 21 cells, all with status 0.
     */
    @Override
    public void showTimetableDetail(TimetableListEntity entity) {
        if (entity != null && entity.getData() != null && !entity.getData().isEmpty()) {
            timetableAdapter.setList(entity.getData());
        } else {
            // 没有数据时使用默认的空课表（7 列 × 3 行）
            List<TimetableListEntity.DataBean> dataList = new Gson()
                    .fromJson("[{\"id\":\"10\",\"status\":\"0\"},{\"id\":\"20\",\"status\":\"0\"},{\"id\":\"30\",\"status\":\"0\"},{\"id\":\"40\",\"status\":\"0\"},{\"id\":\"50\",\"status\":\"0\"},{\"id\":\"60\",\"status\":\"0\"},{\"id\":\"70\",\"status\":\"0\"},{\"id\":\"11\",\"status\":\"0\"},{\"id\":\"21\",\"status\":\"0\"},{\"id\":\"31\",\"status\":\"0\"},{\"id\":\"41\",\"status\":\"0\"},{\"id\":\"51\",\"status\":\"0\"},{\"id\":\"61\",\"status\":\"0\"},{\"id\":\"71\",\"status\":\"0\"},{\"id\":\"12\",\"status\":\"0\"},{\"id\":\"22\",\"status\":\"0\"},{\"id\":\"32\",\"status\":\"0\"},{\"id\":\"42\",\"status\":\"0\"},{\"id\":\"52\",\"status\":\"0\"},{\"id\":\"62\",\"status\":\"0\"},{\"id\":\"72\",\"status\":\"0\"}]",
                            new TypeToken<List<TimetableListEntity.DataBean>>() {}.getType());
            timetableAdapter.setList(dataList);
        }
    }

    /**
     * Shows the teacher_personal_center_toast_1 message; no view is cleared.
     */
    @Override
    public void onEmptyData() {
        showMsg(R.string.teacher_personal_center_toast_1);
    }

    /**
     * Called with each profile answer. It ends the refresh state and the loading indicator, picks
     * the teacher or user pane, then binds the profile only when logged in.
     */
    @Override
    public void showTeacherInfo(TeacherUserEntity.DataBean userBean) {
        if (isFinishing()) {
            return;
        }

        RefreshLayout refreshLayout = this.refreshLayout;
        if (refreshLayout == null) {
            return;
        }

        if (refreshLayout.getState() == RefreshState.s) {
            refreshLayout.b(true);
        }

        refreshLayout.h(true);

        dismissLoading();

        // The pane choice uses isLoggedIn(null) together with the teacher flag, while the check
        // before binding below passes mContext.
        if (DataUserPreferences.getInstance().isLoggedIn(null) && DataPreferences.getInstance().isTeacher()) {
            userView.setVisibility(View.GONE);
            teacherView.setVisibility(View.VISIBLE);
        } else {
            userView.setVisibility(View.VISIBLE);
            teacherView.setVisibility(View.GONE);
        }

        if (!DataUserPreferences.getInstance().isLoggedIn(mContext)) {
            return;
        }

        bindUserInfo(userBean);
    }

    /**
     * Replaces the grid with the list as given, without the empty fallback that
     * showTimetableDetail applies.
     */
    @Override
    public void showTimetable(List<TimetableListEntity.DataBean> dataList) {
        if (timetableAdapter != null) {
            timetableAdapter.setList(dataList);
        }
    }

    /**
     * Applies a saved setting to the cached profile and redraws. Nothing happens before a profile
     * has been cached.
     */
    @Override
    public void showUserInfo(String name, String value) {
        if (userBean == null || userBean.getInfo() == null) {
            return;
        }

        // Only the invisible key changes local data; for any other name the page is redrawn from
        // the unchanged cache. A non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        if ("invisible".equals(name)) {
            userBean.getInfo().setInvisible(Integer.parseInt(value));
        }

        // Runs the same path as a fresh answer, so the online label updates from the changed cache
        // without a new request.
        showTeacherInfo(userBean);
        showMsg(R.string.user_info_edit_success);
    }

    /**
     * Every applyPlatform answer reaches the dialog through here, which also restarts the
     * countdown tick.
     */
    @Override
    public void onPlatformApplied() {
        showApplyDialog();
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // refreshAll is called with false; a null presenter skips the refresh.
        if (mPresenter != null) {
            mPresenter.refreshAll(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        // This request code matches the one onClick passes to EditInfoActivity when opening the
        // available hours editor.
        switch (requestCode) {
            case 2097161:
                if (timetableTipView == null) {
                    return;
                }

                // The note is read under AVAILABLE_HOURS_BAK, shown in the tip view and sent at
                // once with the current grid, so editing the note alone saves the timetable.
                BaseBundle bundle = data.getExtras();
                if (bundle != null) {
                    String strContent = bundle.getString("AVAILABLE_HOURS_BAK");
                    if (TextUtils.isEmpty(strContent)) {
                        strContent = "";
                    }

                    timetableTipView.setText(strContent);

                    if (mPresenter == null || timetableAdapter == null) {
                        return;
                    }

                    mPresenter.submitTimetable(timetableAdapter.getData(), strContent);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void g0(@NonNull RefreshLayout refreshLayout) {
        refreshData();
    }

    /**
     * Empty body, so this callback has no effect on this page.
     */
    @Override
    public void O(@NonNull RefreshLayout refreshLayout) {
    }

    /**
     * One countdown tick. For example, with countdown at 30 the button shows the bt_1 text with 30
     * and the field becomes 29; after 30 ticks it is 0, and the next call shows the bt_2 text and
     * lets updateSureButton decide.
     */
    public void startCountdown() {
        // Stopping here without reposting ends the tick chain, so the countdown never goes below
        // zero.
        if (countdown <= 0) {
            sureButton.setText(R.string.teacher_apply_dialog_bt_2);
            updateSureButton();
        } else {
            sureButton.setText(getString(R.string.teacher_apply_dialog_bt_1, countdown));
            countdown--;

            // Kept disabled on every tick, so a box checked during the countdown cannot unlock the
            // button early.
            sureButton.setEnabled(false);

            mHandler.removeCallbacks(timeTickRunnable);
            mHandler.postDelayed(timeTickRunnable, 1000);
        }
    }

    /**
     * Every box in the apply dialog is wired here, so any check change re-evaluates the confirm
     * button.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updateSureButton();
    }

    @Override
    protected void onResume() {
        // Reloads on every return to the page, so edits made on the screens this page opens show
        // up without a manual pull.
        super.onResume();
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes any open dialog as the activity goes away.
        dismissDialog();
    }

    /**
     * One dispatch for all views registered in initView. Most branches return silently when not
     * logged in; settings, help and the current contract entries skip that check.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();

        if (i == R.id.mBtBackTeacher) {
            back();
        } else if (i == R.id.mIvPortraitTeacher || i == R.id.mTvNameTeacher) { //个人资料
            if (!DataUserPreferences.getInstance().isLoggedIn(mContext)) { //未登录
                return;
            }

            UserInfoEditActivity.onStartActivity();
        } else if (i == R.id.mBtShareTeacher) {//分享
            if (!DataUserPreferences.getInstance().isLoggedIn(mContext)) { //未登录
                return;
            }

            InvitationRewardsActivity.onStartActivity();
        } else if (i == R.id.mIvOnlineStatusTeacher) {
            if (!DataUserPreferences.getInstance().isLoggedIn(mContext)) { //未登录
                return;
            }

            if (userBean == null || userBean.getInfo() == null) {
                return;
            }

            showStatusDialog();
        } else if (i == R.id.mIvIdTeacher || i == R.id.mTvIdTeacher) { //复制ID
            if (!DataUserPreferences.getInstance().isLoggedIn(mContext)) { //未登录
                return;
            }

            if (idView.getText() == null) {
                return;
            }

            CopyStringUtils.copyText(mContext, idView.getText().toString());
        } else if (i == R.id.mBtCenterTeacher) { //查看个人中心
            if (!DataUserPreferences.getInstance().isLoggedIn(mContext)) { //未登录
                return;
            }

            // Opens the detail list with a single entry built from the logged-in user's id at
            // index 0, so the teacher sees their own public profile.
            ArrayList<BaseUserEntity> dataList = new ArrayList<>();
            dataList.add(new BaseUserEntity(DataUserPreferences.getInstance().getUserId()));
            TeacherDetailListActivity.start(dataList, 0, false);
        } else if (i == R.id.mTvCouponTipTeacher) { //我的优惠券
            if (!DataUserPreferences.getInstance().isLoggedIn(mContext)) { //未登录
                return;
            }

            // The URL template is filled with six header values in order: user id, system,
            // version, device id, timestamp and checksum. The string resource must take them in
            // that order.
            WebLinkUrlEntity entity = new WebLinkUrlEntity();
            HeaderBody headerBody = new HeaderBody(true);
            entity.applinkurl = String.format(
                    getString(R.string.url_user_coupon_list),
                    headerBody.getUserid(),
                    headerBody.getSystem(),
                    headerBody.getVersion(),
                    headerBody.getDeviceID(),
                    headerBody.getTimestamp(),
                    headerBody.getMd5check()
            );

            entity.pagetitle = getString(R.string.mine_coupon_list);
            JsWebActivity.startWeb(entity, JsWebActivity.PAGE_TYPE_NORMAL, true);
        } else if (i == R.id.mBtRechargeTeacher) { //充值
            if (!DataUserPreferences.getInstance().isLoggedIn(mContext)) { //未登录
                return;
            }

            RechargeActivity.onStartActivity();
        } else if (i == R.id.mBtContractsMoreTeacher) { //更多合同
            if (!DataUserPreferences.getInstance().isLoggedIn(mContext)) { //未登录
                return;
            }

            MyContractListActivity.onStartActivity();
        } else if (i == R.id.mBtTimetableTip) { //修改授课时间
            if (!DataUserPreferences.getInstance().isLoggedIn(mContext)) { //未登录
                return;
            }

            // The key and request code here must match those read back in onActivityResult.
            EditInfoActivity.startForResult(mContext, "available_hours_bak", 2097161);
        } else if (i == R.id.mBtIntoTeacher) { //申请成为老师
            if (!DataUserPreferences.getInstance().isLoggedIn(mContext)) { //未登录
                return;
            }

            if (mPresenter != null) {
                mPresenter.applyPlatform();
            }
        } else if (i == R.id.mBtConsumptionRecordTeacher) { //消费历史
            if (!DataUserPreferences.getInstance().isLoggedIn(mContext)) { //未登录
                return;
            }

            WebLinkUrlEntity entity = new WebLinkUrlEntity();
            HeaderBody headerBody = new HeaderBody(true);
            entity.applinkurl = String.format(
                    getString(R.string.url_user_recharge_record),
                    headerBody.getUserid(),
                    headerBody.getSystem(),
                    headerBody.getVersion(),
                    headerBody.getDeviceID(),
                    headerBody.getTimestamp(),
                    headerBody.getMd5check()
            );

            entity.pagetitle = getString(R.string.mine_purchase_history);
            JsWebActivity.startWeb(entity, JsWebActivity.PAGE_TYPE_NORMAL, true);
        } else if (i == R.id.mBtRechargeRecordTeacher) { //充值记录
            if (!DataUserPreferences.getInstance().isLoggedIn(mContext)) { //未登录
                return;
            }

            // These branches need a cached profile as well as a login and send the user to
            // LoginFirstActivity when none is cached.
            if (userBean == null) {
                LoginFirstActivity.onStartActivity();
                return;
            }

            WebLinkUrlEntity entity = new WebLinkUrlEntity();
            HeaderBody headerBody = new HeaderBody(true);
            entity.applinkurl = String.format(
                    getString(R.string.url_user_recharge_record),
                    headerBody.getUserid(),
                    headerBody.getSystem(),
                    headerBody.getVersion(),
                    headerBody.getDeviceID(),
                    headerBody.getTimestamp(),
                    headerBody.getMd5check()
            );

            entity.pagetitle = getString(R.string.mine_recharge_record);
            JsWebActivity.startWeb(entity, JsWebActivity.PAGE_TYPE_NORMAL, true);
        } else if (i == R.id.mBtSoftSetTeacher) { //设置
            SettingActivity.onStartActivity();
        } else if (i == R.id.mBtCustomerTeacher) { //帮助
            WebLinkUrlEntity entityCustomer = new WebLinkUrlEntity();
            entityCustomer.applinkurl = getString(R.string.url_help);
            entityCustomer.pagetitle = getString(R.string.teacher_personal_center_bt_12);
            JsWebActivity.startWeb(entityCustomer, JsWebActivity.PAGE_TYPE_NORMAL, false);
        } else if (i == R.id.mTvTeacherCurrentContracts || i == R.id.mTvTeacherCurrentContractsTip) { //合同
            MyContractListActivity.onStartActivity();
        } else if (i == R.id.mTvBalanceTipTeacher || i == R.id.mTvBalanceTeacher) {
            if (!DataUserPreferences.getInstance().isLoggedIn(mContext)) { //未登录
                return;
            }

            if (userBean == null) {
                LoginFirstActivity.onStartActivity();
                return;
            }

            WebLinkUrlEntity entity = new WebLinkUrlEntity();
            HeaderBody headerBody = new HeaderBody(true);
            entity.applinkurl = String.format(
                    getString(R.string.url_user_recharge_record),
                    headerBody.getUserid(),
                    headerBody.getSystem(),
                    headerBody.getVersion(),
                    headerBody.getDeviceID(),
                    headerBody.getTimestamp(),
                    headerBody.getMd5check()
            );

            entity.pagetitle = getString(R.string.mine_recharge_record);
            JsWebActivity.startWeb(entity, JsWebActivity.PAGE_TYPE_NORMAL, true);
        } else {
            super.onClick(v);
        }
    }

    /**
     * Enables the confirm button only when all four boxes exist and are checked and the countdown
     * is at zero or below; three checked boxes, or all four at countdown 5, keep it disabled.
     * sureButton must already exist, so this runs only after showApplyDialog has built the dialog.
     */
    public void updateSureButton() {
        sureButton.setEnabled(checkBox1 != null && checkBox2 != null && checkBox3 != null && checkBox4 != null
                && checkBox1.isChecked() && checkBox2.isChecked() && checkBox3.isChecked() && checkBox4.isChecked() && countdown <= 0);
    }
}
