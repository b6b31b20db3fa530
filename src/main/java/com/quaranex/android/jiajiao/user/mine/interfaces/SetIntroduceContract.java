/*
 * The view is shown a TeacherIntroduceEntity.DataBean and is told when the introduction is saved.
 * It is also told when an intro video, honor, tutoring experience or album photo is deleted, and
 * each deletion callback receives the removed item's entity. The abstract presenter forwards the
 * activity and view to BasePresenter.
 */
package com.quaranex.android.jiajiao.user.mine.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.mine.entity.TeacherIntroduceEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherTutoringExperience;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherVerifiedImageEntity;
import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

public interface SetIntroduceContract {
    interface View extends IView {
        void showIntroduce(TeacherIntroduceEntity.DataBean dataBean);

        /**
         * Takes the VideoBean nested in TeacherIntroduceEntity.DataBean, the same entity
         * showIntroduce receives.
         */
        void onIntroVideoDeleted(TeacherIntroduceEntity.DataBean.VideoBean video);

        void onIntroduceSaved();

        /**
         * onHonorDeleted and onAlbumPhotoDeleted take the same TeacherVerifiedImageEntity
         * type, so a change to that entity affects both.
         */
        void onHonorDeleted(TeacherVerifiedImageEntity body);

        /**
         * Unlike the honor and album photo callbacks, this one takes a TeacherTutoringExperience.
         */
        void onExperienceDeleted(TeacherTutoringExperience body);

        void onAlbumPhotoDeleted(TeacherVerifiedImageEntity value);
    }

    abstract class AbstractPresenter extends BasePresenter<View> {

        public AbstractPresenter(Activity activity, View view) {
            super(activity, view);
        }

    }
}
