/*
 * The view is shown subjects as a plain List of String and is told when they are saved. The
 * abstract presenter forwards the activity and view to BasePresenter.
 */
package com.quaranex.android.jiajiao.user.mine.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

import java.util.List;

public interface SetSubjectContract {
    interface View extends IView {
        void showSubjects(List<String> subjects);

        void onSubjectsSaved();
    }

    abstract class AbstractPresenter extends BasePresenter<View> {

        public AbstractPresenter(Activity activity, View view) {
            super(activity, view);
        }

    }
}
