/*
 * Activity with empty view setup that, after the base presenter setup, creates an NPresenter bound
 * to itself as the NContract view.
 */
package com.quaranex.android.jiajiao.user.publics.base;

public class NActivity extends BaseActivity<NPresenter>
        implements NContract.View {

    @Override
    protected void initView() {


    }


    @Override
    protected void initPresenter() {
        super.initPresenter();
        mPresenter = new NPresenter(mContext, this);
    }

}
