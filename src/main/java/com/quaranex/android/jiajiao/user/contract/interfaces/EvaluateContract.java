/*
 * Declares the evaluation screen pair: an abstract presenter bound to this View, which is told
 * when feedback is submitted and receives the result as a score sum with its content text.
 */
package com.quaranex.android.jiajiao.user.contract.interfaces;

import android.app.Activity;

import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

public interface EvaluateContract {

    abstract class AbstractPresenter extends BasePresenter<EvaluateContract.View> {

        public AbstractPresenter(Activity context, EvaluateContract.View view) {
            super(context, view);
        }

    }

    interface View extends IView {

        void onFeedbackSubmitted(String feedback);

        void onEvaluateResult(int scoreSum, String content);
    }


}
