/*
 * Groups a view interface with an abstract presenter that passes the activity as context plus the
 * view to BasePresenter.
 */
package com.quaranex.android.jiajiao.user.publics.base;

import android.app.Activity;

public interface LContract {
    interface View extends IView {

    }
    abstract class AbstractPresenter extends BasePresenter<View> {
        public AbstractPresenter(Activity activity,View view){
            super(activity,view);
        }


    }
}
