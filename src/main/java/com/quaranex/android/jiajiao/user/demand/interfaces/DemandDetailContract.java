/*
 * Declares the MVP pairing for the demand detail screen: a View with no methods beyond IView, and
 * an abstract presenter bound to that view through BasePresenter.
 */
package com.quaranex.android.jiajiao.user.demand.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

/**
 * 需求详情的MVP接口
 */
public interface DemandDetailContract {

    interface View extends IView {
    }

    abstract class AbstractPresenter extends BasePresenter<View> {

        public AbstractPresenter(Activity context, View view) {
            super(context, view);
        }
    }
}
