/*
 * Builds the "mine" tab screen: it inflates conversation_list_fragment, wires click handling for
 * its buttons, and sets up the refresh layout and the login header padding. The fragment creates
 * no presenter. All clicks go to onClick, which opens settings for the settings button and the
 * login-first screen for every other registered view.
 */
package com.quaranex.android.jiajiao.user.mine.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.finalteam.galleryfinal.utils.StatusBarUtil;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.main.ui.activity.LoginFirstActivity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.SettingActivity;
import com.quaranex.android.jiajiao.user.publics.base.BaseFragment;
import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MineFragment extends BaseFragment {

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, because the fragment
        // framework attaches the returned view itself.
        return inflater.inflate(R.layout.conversation_list_fragment, container, false);
    }

    @Override
    protected void initViews(View view) {
        initView(view);
    }

    /**
     * Registers this fragment as click listener for five views, and onClick tells them apart by
     * id. The login view's top padding adds 24dp to the StatusBarUtil value, while its sides and
     * bottom use public_margin.
     */
    public void initView(View view) {
        LogUtils.logError(className, "initView");
        view.findViewById(R.id.mBtSetting).setOnClickListener(this);
        view.findViewById(R.id.mBtLogin).setOnClickListener(this);
        view.findViewById(R.id.mBtRechargeUser).setOnClickListener(this);
        view.findViewById(R.id.mBtRecommend1).setOnClickListener(this);
        view.findViewById(R.id.mClShare).setOnClickListener(this);
        setCancelable(false);

        SmartRefreshLayout mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.mRefreshLayout);
        mRefreshLayout.p(false);
        mRefreshLayout.e(false);
        // Push the login header below the status bar
        view.findViewById(R.id.mBtLogin).setPadding((int) getResources().getDimension(R.dimen.public_margin), StatusBarUtil.c(mActivity) + DataFormatUtil.dp2px(mActivity, 24.0F), (int) getResources().getDimension(R.dimen.public_margin), (int) getResources().getDimension(R.dimen.public_margin));
    }

    @Override
    public void onClick(View view) {
        // Only the settings button opens settings. Login, recharge, recommend and share clicks all
        // go to LoginFirstActivity.
        if (view.getId() == R.id.mBtSetting) {
            SettingActivity.onStartActivity();
        } else {
            LoginFirstActivity.onStartActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logError(className, "onResume");
    }

    /**
     * Adds nothing to outState.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }
}
