/*
 * Here the view supplies a value instead of receiving one: getRewardCount returns an int that code
 * holding this View can read. The abstract presenter forwards the activity and view to
 * BasePresenter.
 */
package com.quaranex.android.jiajiao.user.mine.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

public interface InvitationRewardsListContract {
    interface View extends IView {
        int getRewardCount();
    }

    abstract class AbstractPresenter extends BasePresenter<View> {

        public AbstractPresenter(Activity activity, View view) {
            super(activity, view);
        }

    }
}
