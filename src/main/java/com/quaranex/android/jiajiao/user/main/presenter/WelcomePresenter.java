/*
 * Welcome screen presenter that only hands its context and view to its contract's base presenter.
 */
package com.quaranex.android.jiajiao.user.main.presenter;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.main.interfaces.WelcomeContract;

public class WelcomePresenter extends WelcomeContract.AbstractPresenter {


    public WelcomePresenter(Activity context, WelcomeContract.View view) {
        super(context, view);
    }

}
