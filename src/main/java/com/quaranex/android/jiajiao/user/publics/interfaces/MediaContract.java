/*
 * Pairs an empty View contract with an abstract presenter. The presenter relies on BasePresenter
 * having an accessible no-argument constructor.
 */
package com.quaranex.android.jiajiao.user.publics.interfaces;

import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

public interface MediaContract {
    interface View extends IView {
    }

    abstract class AbstractPresenter extends BasePresenter<View> {
    }
}
