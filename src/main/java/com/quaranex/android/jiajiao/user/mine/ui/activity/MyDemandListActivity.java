/*
 * Shows the signed-in user's own demands in a list and opens the tapped one in a detail screen.
 * onStartActivity launches the page only after a login check, initPresenter installs the presenter
 * that feeds the list, and a tap hands the whole loaded list plus the tapped index onward.
 */
package com.quaranex.android.jiajiao.user.mine.ui.activity;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.demand.entity.BaseDemandEntity;
import com.quaranex.android.jiajiao.user.demand.ui.activity.DemandDetailListActivity;
import com.quaranex.android.jiajiao.user.demand.ui.adapter.DemandAdapter;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.quaranex.android.jiajiao.user.mine.interfaces.MyDemandListContract;
import com.quaranex.android.jiajiao.user.mine.presenter.MyDemandListPresenter;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseWithListViewActivity;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;

import java.util.ArrayList;

/**
 *  用户端　-　　需求列表
 */

public class MyDemandListActivity extends BaseWithListViewActivity<MyDemandListPresenter> implements MyDemandListContract.View {

    public static void onStartActivity()
    {
        // Does nothing when isLoggedIn reports no login. Any other handling on that path is left
        // to isLoggedIn.
        if(!DataUserPreferences.getInstance().isLoggedIn(App.getInstance())) {
            return;
        }
        AppUtil.getInstance().sendPendingActivity(MyDemandListActivity.class);
    }

    @Override
    protected void initPresenter()
    {
        super.initPresenter();
        // Assigned after super.initPresenter returns, so this page's presenter is the one left in
        // mPresenter.
        mPresenter = new MyDemandListPresenter(mContext,this);
    }


    @Override
    public void initListLayout()
    {

        setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT,getString(R.string.user_personal_center_tip_4),"",0);
        // The adapter starts with no data and is assigned before setupDefaultRecyclerView is
        // called.
        quickAdapter = new DemandAdapter(null);
        setupDefaultRecyclerView();

        refreshLayout.getLayout().setBackgroundResource(R.color.gray_light);
        // The item-gap dimension is truncated from float pixels to int and used as top padding,
        // leaving a gap above the first row.
        recyclerView.setPadding(0,(int)App.getAppResources().getDimension(R.dimen.interval_item_height),0,0);

    }

    @Override
    public void onListItemClick(int position)
    {
        BaseDemandEntity bean = (BaseDemandEntity) quickAdapter.getItem(position);

        // A position with no item at that index ends the click here.
        if (null == bean) {
            return;
        }

        // Records the tapped index in a static field on MainActivity that other screens can read.
        MainActivity.selectedDemandPosition = position;

        // The adapter's data is cast to ArrayList and passed whole with the index, so the detail
        // screen gets every loaded demand and starts at the tapped one.
        DemandDetailListActivity.start((ArrayList<BaseDemandEntity>) quickAdapter.getData(), position);

    }
}
