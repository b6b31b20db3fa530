/*
 * Lets the view receive an InviteFriendEntity.BaseData through showRewardData, with an abstract
 * presenter typed to that View whose constructor forwards the activity and view to BasePresenter.
 */
package com.quaranex.android.jiajiao.user.mine.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.mine.entity.InviteFriendEntity;
import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

public interface InvitationRewardsContract {
    interface View extends IView {
        void showRewardData(InviteFriendEntity.BaseData data);
    }

    abstract class AbstractPresenter extends BasePresenter<View> {

        public AbstractPresenter(Activity activity, View view) {
            super(activity, view);
        }

    }
}
