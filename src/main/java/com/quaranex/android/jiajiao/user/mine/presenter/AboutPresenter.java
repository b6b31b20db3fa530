/*
 * Presenter for the about screen; it adds no behavior and only hands its activity and view to the
 * base.
 */
package com.quaranex.android.jiajiao.user.mine.presenter;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.mine.interfaces.AboutContract;

public class AboutPresenter extends AboutContract.AbstractPresenter {
    public AboutPresenter(Activity context, AboutContract.View view) {
        super(context, view);
    }
}
