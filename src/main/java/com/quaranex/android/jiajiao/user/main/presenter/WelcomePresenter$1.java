/*
 * Update-check subscriber that only records results: versionstatus whenever data is present, and
 * the version code when a new version is reported. It shows nothing and ignores both error kinds.
 */
package com.quaranex.android.jiajiao.user.main.presenter;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.entity.AppUpdateEntity;

class WelcomePresenter$1 extends BaseSubscriber<AppUpdateEntity> {
    @Override
    protected void onRequestError(CommonException e) {

    }

    @Override
    protected void onUserError(CommonException e) {

    }

    @Override
    public void onSuccess(AppUpdateEntity s) {
        if (s.getData() != null) {
            DataPreferences.getInstance().setVersionStatus(s.getData().getVersionstatus());
        }

        if (s.getData() != null && s.getData().isNewVersion()) {
            DataPreferences.getInstance().setVersionCode
                    (s.getData().getVersionCode());
        }
    }

    /**
     * Passes null for both the context and the view to BaseSubscriber.
     */
    protected WelcomePresenter$1() {
        super(null, null);
    }
}
