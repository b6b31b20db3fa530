/*
 * Presenter for NContract that only hands its Activity and view to the abstract base.
 */
package com.quaranex.android.jiajiao.user.publics.base;

import android.app.Activity;

public class NPresenter extends NContract.AbstractPresenter {

    public NPresenter(Activity context, NContract.View baseView) {
        super( context,baseView);
    }

}
