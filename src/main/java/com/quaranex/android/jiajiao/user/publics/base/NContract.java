/*
 * Contract pairing an empty view interface with an abstract presenter that forwards its Activity
 * and view to BasePresenter.
 */
package com.quaranex.android.jiajiao.user.publics.base;

import android.app.Activity;

public interface NContract {

    interface View extends IView {

    }

    abstract class AbstractPresenter extends BasePresenter<View> {


        public AbstractPresenter(Activity context, View baseView) {
            super(context,baseView);

        }

    }
}
