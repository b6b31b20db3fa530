/*
 * Groups a View contract and an abstract presenter base. The presenter is built from a Context and
 * its View, which it passes to BasePresenter. It reports back through onAgroaCallSuccess with an
 * AgroaCallIdEntity and a status string, through getUserInfoSuccess with a BaseUserEntity, and
 * through setMaxTime and onPresenterDestroy.
 */
package com.quaranex.android.jiajiao.user.publics.interfaces;

import android.content.Context;

import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;
import com.quaranex.android.jiajiao.user.publics.entity.AgroaCallIdEntity;

public interface AgroaCallContract {
    interface View extends IView {
        void onAgroaCallSuccess(AgroaCallIdEntity entity, String status);
        void getUserInfoSuccess(BaseUserEntity entity);
        void setMaxTime();
        void onPresenterDestroy();
    }
    abstract class AbstractPresenter extends BasePresenter<View> {
        public AbstractPresenter(Context context, View view) {
            super(context, view);
        }
    }
}
