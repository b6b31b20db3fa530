/*
 * Pairs an abstract presenter base with the view contract for the teacher list. The presenter
 * pushes filter options and the child list to the view, and asks the view on demand for the search
 * keyword and the selected tags.
 */
package com.quaranex.android.jiajiao.user.teacher.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.mine.entity.ChildEntity;
import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;
import com.quaranex.android.jiajiao.user.teacher.entity.TeacherFilterEntity;

import java.util.List;

public interface TeacherListContract {
    abstract class AbstractPresenter extends BasePresenter<TeacherListContract.View> {

        /**
         * Instantiates a new presenter.
         *
         * @param activity the activity
         * @param view     the view
         */
        public AbstractPresenter(Activity activity, TeacherListContract.View view) {
            // Passes the activity and view to BasePresenter unchanged and adds no state of its
            // own.
            super(activity, view);
        }

    }


    /**
     * getSearchKeyword and getSelectedTags pull the current input from the view, while the show
     * methods push data into it.
     */
    interface View extends IView {

        /**
         * 返回筛选数据
         *
         * @param dataBean
         */
        void showFilterOptions(TeacherFilterEntity.DataBean dataBean);

        /**
         * 返回孩子列表数据
         *
         * @param childEntities
         */
        void showChildList(List<ChildEntity.DataBean> childEntities);

        /**
         * 获取搜索关键字
         *
         * @return
         */
        String getSearchKeyword();

        /**
         * 获取已选标签
         *
         * @return
         */
        List<TeacherFilterEntity.DataBean.TagEntity> getSelectedTags();
    }
}
