/*
 * The view is shown a TeacherEducationEntity.DataBean and degree options and is told when the
 * degree is saved. The abstract presenter is typed to this View and forwards the activity and view
 * to BasePresenter.
 */
package com.quaranex.android.jiajiao.user.mine.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.mine.entity.TeacherEducationEntity;
import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;
import com.quaranex.android.jiajiao.user.teacher.entity.TeacherFilterEntity;

public interface SetDegreeContract {
    interface View extends IView {
        void showEducation(TeacherEducationEntity.DataBean dataBean);

        /**
         * Shares TeacherFilterEntity.DataBean with AddChildContract.View.showFilterOptions, so the
         * two screens depend on one entity shape.
         */
        void showDegreeOptions(TeacherFilterEntity.DataBean degree_options);

        void onDegreeSaved();
    }

    abstract class AbstractPresenter extends BasePresenter<View> {

        public AbstractPresenter(Activity activity, View view) {
            super(activity, view);
        }

    }
}
