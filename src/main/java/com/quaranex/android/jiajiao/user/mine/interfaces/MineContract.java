/*
 * Lists what the view can be given: teacher info, a nickName and head pair, a timetable list or a
 * single timetable, a platform application result, and an empty-data signal. The abstract
 * presenter is typed to this View and forwards the activity and view to BasePresenter.
 */
package com.quaranex.android.jiajiao.user.mine.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.main.entity.TeacherUserEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TimetableListEntity;
import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

import java.util.List;

public interface MineContract {
    interface View extends IView {
        void showTeacherInfo(TeacherUserEntity.DataBean teacherUserInfo);

        void showUserInfo(String nickName, String head);

        void showTimetable(List<TimetableListEntity.DataBean> list);

        /**
         * Receives the whole TimetableListEntity, whereas showTimetable receives only a list of
         * its DataBean items.
         */
        void showTimetableDetail(TimetableListEntity timetableDetail);

        void onPlatformApplied();

        void onEmptyData();
    }

    abstract class AbstractPresenter extends BasePresenter<View> {
        public AbstractPresenter(Activity activity, View view) {
            super(activity, view);
        }

    }
}
