/*
 * Contract between the demand detail list screen and its presenter. The presenter reads the demand
 * id from the view with getDemandId and pushes results back through showDemandDetail, showUserInfo
 * and onDeleteSuccess; the shown presenters pass null to the show methods when a load fails.
 */
package com.quaranex.android.jiajiao.user.demand.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.demand.entity.BaseDemandEntity;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

/**
 * 需求详情的MVP接口
 */
public interface DemandDetailListContract {

    interface View extends IView {

        void showUserInfo(BaseUserEntity entity);

        void showDemandDetail(BaseDemandEntity entity);

        void onDeleteSuccess();

        /**
         * Read each time a request is built, so it must return the right id before the first load.
         */
        int getDemandId();
    }

    abstract class AbstractPresenter extends BasePresenter<View> {

        public AbstractPresenter(Activity context, View view) {
            super(context, view);
        }
    }
}
