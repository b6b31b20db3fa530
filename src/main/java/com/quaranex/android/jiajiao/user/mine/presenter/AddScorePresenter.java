/*
 * Presenter for the add-score screen that adds no behavior beyond handing its activity and view to
 * the base.
 */
package com.quaranex.android.jiajiao.user.mine.presenter;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.mine.interfaces.AddScoreContract;

public class AddScorePresenter extends AddScoreContract.AbstractPresenter {
    public AddScorePresenter(Activity context, AddScoreContract.View view) {
        super(context, view);
    }
}
