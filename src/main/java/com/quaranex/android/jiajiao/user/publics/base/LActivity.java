/*
 * Minimal list activity that pairs with LPresenter through LContract; it builds its presenter from
 * mContext and leaves list setup and item clicks empty.
 */
package com.quaranex.android.jiajiao.user.publics.base;

public class LActivity extends BaseWithListViewActivity<LPresenter> implements LContract.View {

    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter = new LPresenter(mContext,this);
    }

    @Override
    public void initListLayout() {

    }

    @Override
    public void onListItemClick(int position) {

    }
}
