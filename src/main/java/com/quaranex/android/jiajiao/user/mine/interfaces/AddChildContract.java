/*
 * Defines what the view can receive: filter options, the outcomes of saving or deleting a child,
 * and a location. The abstract presenter is typed to this View and hands the activity and view to
 * BasePresenter.
 */
package com.quaranex.android.jiajiao.user.mine.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;
import com.quaranex.android.jiajiao.user.publics.entity.ApsLocationEntity;
import com.quaranex.android.jiajiao.user.teacher.entity.TeacherFilterEntity;

public interface AddChildContract {
    interface View extends IView {
        /**
         * Takes the same TeacherFilterEntity.DataBean type as
         * SetDegreeContract.View.showDegreeOptions, so a change to that entity reaches both
         * screens.
         */
        void showFilterOptions(TeacherFilterEntity.DataBean filterOptions);

        void onChildSaved();

        void onChildDeleted();

        void showLocation(ApsLocationEntity location);
    }

    abstract class AbstractPresenter extends BasePresenter<View> {

        public AbstractPresenter(Activity activity, View view) {
            super(activity, view);
        }

    }
}
