/*
 * Ties the attend-class screen to its presenter: the abstract presenter fixes BasePresenter to
 * this View type. The View supplies the class id and receives the class detail, the time-submitted
 * signal and each deleted recording.
 */
package com.quaranex.android.jiajiao.user.contract.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.contract.entity.ClassDetailEntity;
import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

public interface AttendClassContract {

    abstract class AbstractPresenter extends BasePresenter<AttendClassContract.View> {

        public AbstractPresenter(Activity context, AttendClassContract.View view) {
            super(context, view);
        }

    }

    interface View extends IView {

        int getClassId();

        void showClassDetail(ClassDetailEntity entity);

        void onTimeSubmitted();

        void onRecordingDeleted(ClassDetailEntity.DataBean.RecordBean recordBean);
    }


}
