/*
 * Binds an empty View to an abstract presenter with no declared constructor, so its implicit
 * constructor calls BasePresenter's no-argument constructor.
 */
package com.quaranex.android.jiajiao.user.mine.interfaces;

import com.quaranex.android.jiajiao.user.publics.base.BasePresenter;
import com.quaranex.android.jiajiao.user.publics.base.IView;

public interface OwnExpertOrderListContract {
    interface View extends IView {
    }

    abstract class AbstractPresenter extends BasePresenter<View> {

    }
}
