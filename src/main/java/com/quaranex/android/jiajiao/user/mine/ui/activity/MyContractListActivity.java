/*
 * Shows the user's contracts in two tabs, each backed by a ContractListFragment created with type
 * 1 or 2, with the tab strip placed inside a custom action bar view instead of the content layout.
 * An optional targetId intent extra is stored and exposed through getTargetId.
 * updateContractStatus edits or removes one row in a given list adapter, and onUpdateOrderList
 * reloads the first page of both lists.
 */
package com.quaranex.android.jiajiao.user.mine.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.contract.entity.ContractEntity;
import com.quaranex.android.jiajiao.user.contract.ui.fragment.ContractListFragment;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.ui.adapter.PublicPagerAdapter;
import com.quaranex.android.jiajiao.user.publics.ui.view.EnhanceTabLayout;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyContractListActivity extends BaseActivity {

    private EnhanceTabLayout tabLayout;
    private ViewPager viewPager;
    private final String[] tabTitles = {
            App.getInstance().getString(R.string.contract_tab_1),
            App.getInstance().getString(R.string.contract_tab_2)};

    /**
     * Built in initData and handed to the pager in setupTabs; every element is a
     * ContractListFragment, which onUpdateOrderList relies on when casting.
     */
    private List<Fragment> fragments;
    /**
     * Stays empty unless the launching intent carries a targetId extra.
     */
    private String targetId = "";

    /**
     * Requires initData to have filled fragments first. No offscreen limit is set, but with only
     * two pages ViewPager's default limit of one keeps both alive.
     */
    private void setupTabs() {
        viewPager.setAdapter(new PublicPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout.getTabLayout()));
        tabLayout.getTabLayout().setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setHorizontalFadingEdgeEnabled(false);
        for (String tabTitle : tabTitles) {
            tabLayout.addTab(tabTitle);
        }
    }

    /**
     * Does nothing for a logged-out user, otherwise passes this class to
     * AppUtil.sendPendingActivity to open it.
     */
    public static void onStartActivity() {
        if (!DataUserPreferences.getInstance().isLoggedIn(App.getInstance())) {
            return;
        }
        AppUtil.getInstance().sendPendingActivity(MyContractListActivity.class);
    }

    @Override
    protected void initBundleData() {
        super.initBundleData();
        if (getIntent().hasExtra("targetId")) {
            targetId = getIntent().getStringExtra("targetId");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        fragments = new ArrayList<>();
        // Type 1 feeds the first tab and type 2 the second, matching the order of tabTitles.
        Fragment availableList = ContractListFragment.newInstance(1);
        Fragment overList = ContractListFragment.newInstance(2);
        fragments.add(availableList);
        fragments.add(overList);
    }


    /**
     * 初始化布局
     */
    @Override
    protected void initView() {
        // The tab layout lives in this inflated action bar view, so it is looked up on v, while
        // the pager is looked up only after setContentView.
        View v = View.inflate(mContext, R.layout.include_actionbar_my_contract, null);
        tabLayout = v.findViewById(R.id.tab_layout);
        //居中显示
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        v.setLayoutParams(rp);
        setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_VIEW_RIGHT_PIC, v, "", 0);
        setContentView(R.layout.my_contact_list_activity);
        viewPager = (ViewPager) findViewById(R.id.vp_bottom);
        setupTabs();
    }

    /**
     * 更新 列表上的 合同状态
     */
    public void updateContractStatus(BaseQuickAdapter adapter, int id, int status) {
        // Scans for the first row whose contract id matches; a null adapter or no match changes
        // nothing.
        if (adapter != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                ContractEntity.BaseData temp = (ContractEntity.BaseData) adapter.getData().get(i);
                if (temp.getContractId() == id) {
                    // 这几种状态的合同直接从列表移除
                    if ((status == -20 ||
                            status == -11 ||
                            status == -14)) {
                        adapter.removeAt(i);
                    } else {
                        // Any other status is written into the matching entity so the row redraws
                        // with the new value.
                        temp.setContractStatus(status);
                    }
                    // removeAt tells RecyclerView the row went away; this refreshes the rows for a
                    // status change.
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    // Stops after the first match, so later rows with the same id are left
                    // untouched.
                    break;
                }
            }
        }
    }


    /**
     * Returns the intent's targetId, or an empty string when none was passed.
     */
    public String getTargetId() {
        return targetId;
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the tab saved under "position", falling back to 0, the first tab, when the key
        // is absent.
        viewPager.setCurrentItem(savedInstanceState.getInt("position"));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", viewPager.getCurrentItem());
    }

    /**
     * 及时更新订单数据状态
     */
    @Override
    public void onUpdateOrderList() {
        super.onUpdateOrderList();
        // Reloads the first page of both contract lists; does nothing if initData has not yet
        // built fragments.
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                ContractListFragment f = (ContractListFragment) fragments.get(i);
                f.requestFirstData();
            }
        }
    }
}
