/*
 * Lets the view show a TeacherExamScoreEntity.DataBean and learn that the score was saved. The
 * abstract presenter is typed to this View and forwards the activity and view to BasePresenter.
 */
package com.quaranex.android.jiajiao.user.mine.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.mine.entity.TeacherExamScoreEntity;
import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

public interface SetScoreContract {
    interface View extends IView {
        void showExamScore(TeacherExamScoreEntity.DataBean dataBean);

        void onScoreSaved();
    }

    abstract class AbstractPresenter extends BasePresenter<View> {

        public AbstractPresenter(Activity activity, View view) {
            super(activity, view);
        }

    }
}
