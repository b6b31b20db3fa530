/*
 * Pairs a chat view type with its presenter base. The view adds nothing to IView, and the
 * presenter fixes BasePresenter to that view, handing the activity and view straight to the
 * superclass.
 */
package com.quaranex.android.jiajiao.user.conversation.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

public interface ChatContract {
    interface View extends IView {
    }

    abstract class AbstractPresenter extends BasePresenter<View> {

        public AbstractPresenter(Activity activity, View view) {
            super(activity, view);
        }

    }
}
