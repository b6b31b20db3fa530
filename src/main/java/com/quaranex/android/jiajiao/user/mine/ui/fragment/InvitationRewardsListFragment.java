/*
 * Lists invitation rewards in a list fragment whose header layout depends on a reward type passed
 * as an argument. newInstance stores the type, and initCustomViews reads it back. initCustomViews
 * then builds the adapter with the matching header and sets up the recycler view with refresh and
 * paging turned off. The presenter delivers results to updateListViewData, which shows an empty
 * view instead of an empty list.
 */
package com.quaranex.android.jiajiao.user.mine.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.interfaces.InvitationRewardsListContract;
import com.quaranex.android.jiajiao.user.mine.presenter.InvitationRewardsListPresenter;
import com.quaranex.android.jiajiao.user.mine.ui.adapter.InvitationRewardRvAdapter;
import com.quaranex.android.jiajiao.user.publics.base.BaseWithListViewFragment;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class InvitationRewardsListFragment extends BaseWithListViewFragment<InvitationRewardsListPresenter, MultiItemEntity> implements InvitationRewardsListContract.View {

    private final String tag = InvitationRewardsListFragment.class.getName();

    /**
     * The reward type read from the arguments. It stays 0 when no arguments were set.
     */
    private int rewardType;

    /**
     * The type is stored under the key "type", which initCustomViews reads back.
     */
    public static InvitationRewardsListFragment newInstance(int rewardType) {
        Bundle bundle = new Bundle();
        bundle.putInt("type",rewardType);
        InvitationRewardsListFragment fragment = new InvitationRewardsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initPresenter() {
        presenter = new InvitationRewardsListPresenter(mActivity, this);
    }

    /**
     * Hands the reward type to the presenter through the contract. The value returned is the type
     * itself, not a count.
     */
    @Override
    public int getRewardCount() {
        return rewardType;
    }

    @Override
    public void onListItemClick(View view, int position) {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logError(tag, "onDestroy");
    }

    @Override
    public void initCustomViews(View view) {
        LogUtils.logError(tag, "initChildView");
        // A missing key falls back to 1. A missing arguments Bundle leaves rewardType at 0, which
        // still selects the first header.
        if (getArguments() != null) {
            rewardType = getArguments().getInt("type",1);
        }
        // The adapter starts with no data; rows arrive later through updateListViewData.
        quickAdapter = new InvitationRewardRvAdapter(null);

        int layoutId;
        // Types 2 and 3 get their own headers; every other value, including 0, uses
        // invite_header_layout_1.
        if (rewardType == 2) {
            layoutId = R.layout.invite_header_layout_2;
        } else if (rewardType == 3){
            layoutId = R.layout.invite_header_layout_3;
        } else {
            layoutId = R.layout.invite_header_layout_1;
        }

        View headerView = LayoutInflater.from(mActivity).inflate(layoutId, null);

        quickAdapter.addHeaderView(headerView);

        inflateContent(layoutId);

        setupDefaultRecyclerView(view);

        // The whole list loads at once, so pull-to-refresh and load-more are both off and the data
        // is marked as loaded.
        setRefreshEnabled(false);
        setLoadMoreEnabled(false);
        setDataLoaded(true);
    }

    @Override
    public void updateListViewData(List<?> data) {
        // Null or empty results show the no-data view with its tip strings instead of passing the
        // list to the base class.
        if (data == null || data.isEmpty()) {
            showEmptyView(R.mipmap.ic_no_data, R.string.expert_product_empty_tip, R.string.demand_empty_tip_2);
        } else {
            super.updateListViewData(data);
        }
    }

}
