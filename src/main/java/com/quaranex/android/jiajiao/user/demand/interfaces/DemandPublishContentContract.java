/*
 * Contract for submitting a demand's content: the presenter posts the demand and calls
 * onPublishSuccess only when the request succeeds, while failures come back as IView messages.
 */
package com.quaranex.android.jiajiao.user.demand.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

/**
 * 招聘需求内容
 */
public interface DemandPublishContentContract {

    interface View extends IView {
        void onPublishSuccess();
    }

    abstract class AbstractPresenter extends BasePresenter<View> {

        public AbstractPresenter(Activity context, View view) {
            super(context, view);
        }
    }
}
