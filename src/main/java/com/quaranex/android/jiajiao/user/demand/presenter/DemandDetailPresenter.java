/*
 * Presenter for the demand detail screen that adds nothing of its own; it only forwards the
 * activity and view to the base presenter.
 */
package com.quaranex.android.jiajiao.user.demand.presenter;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.demand.interfaces.DemandDetailContract;

/**
 * 需求详情的MVP实现
 */
public class DemandDetailPresenter extends DemandDetailContract.AbstractPresenter {

    public DemandDetailPresenter(Activity context, DemandDetailContract.View view) {
        super(context, view);
    }
}
