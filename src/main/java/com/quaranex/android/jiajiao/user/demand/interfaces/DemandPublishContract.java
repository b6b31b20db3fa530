/*
 * Contract for the demand publishing form. Its presenter fetches filter options and the user's
 * child list as two independent requests, and the view receives each through its own callback, so
 * they may arrive in either order or only one may arrive.
 */
package com.quaranex.android.jiajiao.user.demand.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.mine.entity.ChildEntity;
import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;
import com.quaranex.android.jiajiao.user.teacher.entity.TeacherFilterEntity;

import java.util.List;

/**
 * 招聘需求
 */
public interface DemandPublishContract {

    interface View extends IView {
        void showFilterData(TeacherFilterEntity.DataBean entity);

        void showChildList(List<ChildEntity.DataBean> list);
    }

    abstract class AbstractPresenter extends BasePresenter<View> {

        public AbstractPresenter(Activity context, View view) {
            super(context, view);
        }
    }
}
