/*
 * Binds an empty View to an abstract presenter that declares no constructor, so its implicit
 * constructor calls BasePresenter's no-argument constructor.
 */
package com.quaranex.android.jiajiao.user.mine.interfaces;

import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

public interface EditRateContract {
    interface View extends IView {
    }

    abstract class AbstractPresenter extends BasePresenter<View> {

    }
}
