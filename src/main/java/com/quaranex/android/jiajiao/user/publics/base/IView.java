/*
 * Contract that list screens fulfil on top of ILoading, so that presenters can push list data, an
 * empty state or a load error.
 */
package com.quaranex.android.jiajiao.user.publics.base;

import com.quaranex.android.view.ILoading;

import java.util.List;

public interface IView extends ILoading {

    void updateListViewData(List<?> list, boolean loadNextPage);

    void updateListViewData(List<?> list);

    void showEmptyView(int emptyImgResId, int titleResId, int descResId);

    void showLoadError();

}
