/*
 * Contract for the demand list screen. The view supplies the current search key and the selected
 * filter tags, which the presenter reads on every page request, and it receives filter options and
 * the child list once they load.
 */
package com.quaranex.android.jiajiao.user.demand.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.mine.entity.ChildEntity;
import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;
import com.quaranex.android.jiajiao.user.teacher.entity.TeacherFilterEntity;

import java.util.List;

/**
 * 需求列表
 */
public interface DemandListContract {

    interface View extends IView {
        void showFilterData(TeacherFilterEntity.DataBean entity);
        void showChildList(List<ChildEntity.DataBean> list);
        /**
         * Whether this is empty also decides which empty-state art and tips the presenter shows.
         */
        String getSearchKey();
        List<TeacherFilterEntity.DataBean.TagEntity> getSelectedTags();
    }

    abstract class AbstractPresenter extends BasePresenter<View> {

        public AbstractPresenter(Activity context, View view) {
            super(context, view);
        }
    }
}
