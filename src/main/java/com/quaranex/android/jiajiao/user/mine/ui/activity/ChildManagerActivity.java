/*
 * Shows the logged-in user's children in the base list screen through a ChildAdapter. A styled
 * action bar button opens AddChildActivity to add a child, and tapping a row opens it for that
 * child. The list is created empty, and setResumeRefresh(true) is passed to the base class.
 * Loading the data is left to ChildManagerPresenter and BaseWithListViewActivity.
 */
package com.quaranex.android.jiajiao.user.mine.ui.activity;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.mine.entity.ChildEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.ChildManagerContract;
import com.quaranex.android.jiajiao.user.mine.presenter.ChildManagerPresenter;
import com.quaranex.android.jiajiao.user.mine.ui.adapter.ChildAdapter;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseWithListViewActivity;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;
import com.quaranex.android.jiajiao.user.publics.util.Enum.ActionbarConstant;

import java.util.ArrayList;

/**
 * 孩子管理页面
 *
 */
public class ChildManagerActivity extends BaseWithListViewActivity<ChildManagerPresenter> implements ChildManagerContract
        .View {

    /**
     * Returns without opening anything when no user is logged in; otherwise AppUtil starts the
     * page as a pending activity.
     */
    public static void onStartActivity() {
        if (!DataUserPreferences.getInstance().isLoggedIn(App.getInstance())) {
            return;
        }
        AppUtil.getInstance().sendPendingActivity(ChildManagerActivity.class);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter = new ChildManagerPresenter(mContext, this);
    }

    @Override
    public void initListLayout() {
        setActionbar(ActionbarConstant.ACTIONBAR_TYPE_OF_BACK_CENTER_TEXT_RIGHT_TEXT, getString(R.string
                .child_manager_title), getString(R.string.child_manager_bt_3), 0);
        mActionbar.getTvActionbarRight().setOnClickListener(this);
        // Restyles the right action bar text as a button: 78 by 28dp, a 12dp right margin, no
        // padding, 14sp text and the submit background.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mActionbar.getTvActionbarRight()
                .getLayoutParams();
        layoutParams.width = DataFormatUtil.dp2px(mContext, 78);
        layoutParams.height = DataFormatUtil.dp2px(mContext, 28);
        layoutParams.rightMargin = DataFormatUtil.dp2px(mContext, 12);
        mActionbar.getTvActionbarRight().setLayoutParams(layoutParams);
        mActionbar.getTvActionbarRight().setPadding(0, 0, 0, 0);
        mActionbar.getTvActionbarRight().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mActionbar.getTvActionbarRight().setTextColor(getColor(R.color.bt_tv_color));
        mActionbar.getTvActionbarRight().setBackgroundResource(R.drawable.bt_main_submit);

        // Starts with an empty list that the presenter and base class fill.
        quickAdapter = new ChildAdapter(new ArrayList<ChildEntity.DataBean>());
        setupDefaultRecyclerView();
        setResumeRefresh(true);
    }

    @Override
    public void onListItemClick(int position) {
        // getItemOrNull returns null for a position with no item, and the return guards against
        // that.
        ChildEntity.DataBean entity = (ChildEntity.DataBean) quickAdapter.getItemOrNull(position);
        if (entity == null) {
            return;
        }
        AddChildActivity.launchForChild(entity);
    }

    @Override
    public void onClick(View view) {
        // tv_actionbar_right is the right action bar text whose listener was set in
        // initListLayout.
        if (view.getId() == R.id.tv_actionbar_right) {
            AddChildActivity.onStartActivity();
        } else {
            super.onClick(view);
        }
    }
}
