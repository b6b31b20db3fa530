/*
 * Lets the view show a list of TeacherRechargeListEntity.DataBean items and learn of a deletion.
 * The abstract presenter is typed to this View and forwards the activity and view to
 * BasePresenter.
 */
package com.quaranex.android.jiajiao.user.mine.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.mine.entity.TeacherRechargeListEntity;
import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

import java.util.List;

public interface SetChargeContract {
    interface View extends IView {
        void showChargeList(List<TeacherRechargeListEntity.DataBean> list);

        /**
         * Takes a single DataBean of the same type that showChargeList lists, so the view gets the
         * item itself rather than an index.
         */
        void onChargeDeleted(TeacherRechargeListEntity.DataBean dataBean);
    }

    abstract class AbstractPresenter extends BasePresenter<View> {

        public AbstractPresenter(Activity activity, View view) {
            super(activity, view);
        }

    }
}
