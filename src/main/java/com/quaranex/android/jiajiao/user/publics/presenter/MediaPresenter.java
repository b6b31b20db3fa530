/*
 * An empty presenter: all of its behaviour comes from MediaContract.AbstractPresenter.
 */
package com.quaranex.android.jiajiao.user.publics.presenter;

import com.quaranex.android.jiajiao.user.publics.interfaces.MediaContract;

public class MediaPresenter extends MediaContract.AbstractPresenter {

}
