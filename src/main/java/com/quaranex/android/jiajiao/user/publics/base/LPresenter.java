/*
 * Presenter for LContract that only passes the given Activity and view on to the abstract
 * presenter it extends.
 */
package com.quaranex.android.jiajiao.user.publics.base;

import android.app.Activity;

public class LPresenter extends LContract.AbstractPresenter {

    private static final String contractName =LContract.class.getName();
    public LPresenter(Activity context, LContract.View baseView) {
        super( context,baseView);
    }
}
