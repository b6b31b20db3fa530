/*
 * Loads a paged teacher list for a search screen, plus filter options and the user's child list.
 * onLoadFirstData resets page to 1, and on success clears and refills the shared teachers list
 * through applyRefreshData. onLoadNextData advances page before its request and appends teachers
 * not already held through appendData. It steps page back when that request fails or returns no
 * rows. The search keyword and selected tags are read from the view on every list request, and
 * list results reach the view through updateListViewData or the empty and error views.
 */
package com.quaranex.android.jiajiao.user.teacher.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.mine.entity.ChildEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherListEntity;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.jiajiao.user.teacher.entity.TeacherFilterEntity;
import com.quaranex.android.jiajiao.user.teacher.interfaces.TeacherListContract;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class TeacherListPresenter extends TeacherListContract.AbstractPresenter {

    /* ***************************************************************************************************************
     * 常量                                                                                                            *
     ****************************************************************************************************************/
    private static final String TAG = TeacherListPresenter.class.getName();

    /**
     * 页码
     */
    private int page;
    /**
     * 老师列表数据
     */
    private List<BaseUserEntity> teachers = new ArrayList<>();

    /* ***************************************************************************************************************
     * 构造方法                                                                                                         *
     ****************************************************************************************************************/
    public TeacherListPresenter(Activity context, TeacherListContract.View view) {
        super(context, view);
    }

    /* ***************************************************************************************************************
     * 私有方法                                                                                                          *
     ****************************************************************************************************************/

    /**
     * 请求筛选项数据
     */
    private void requestFilters() {

        String url = "https://api.985jiajiao.com/interface/v1/getitem";
        // The string is used only as the key for the fast-click guard. When AppUtil reports a fast
        // click for this key, the method returns without sending a request.
        if (AppUtil.getInstance().isFastClickByKey(url)) {
            return;
        }

        // Both error callbacks are empty, so a failed filter load makes no view call at all.
        BaseSubscriber mSubscriber = new BaseSubscriber<TeacherFilterEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {

            }

            @Override
            protected void onUserError(CommonException e) {

            }

            @Override
            public void onSuccess(TeacherFilterEntity bean) {
                if (null == view) {
                    return;
                }
                view.showFilterOptions(bean.getData());
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .getItems()
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(mSubscriber);

        rxManager.add(disposable);
    }

    /**
     * 请求子女信息列表
     */
    private void requestChildList() {
        // When offline, shows the network-error string and sends no child-list request.
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.login_error_network);
            return;
        }

        BaseSubscriber mSubscriber = new BaseSubscriber<ChildEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (null == view) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            protected void onUserError(CommonException e) {
                if (null == view) {
                    return;
                }
                if (!TextUtils.isEmpty(e.getErrorMsg())) {
                    view.showMsg(e.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(ChildEntity bean) {
                if (null == view) {
                    return;
                }
                view.showChildList(bean.getData());
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .getChildren()
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(mSubscriber);

        rxManager.add(disposable);
    }

    /**
     * 请求之后刷新数据
     */
    private void applyRefreshData(TeacherListEntity mTeacherListEntity) {

        // Called only from the first-page success path after teachers was cleared. An empty or
        // null response therefore leaves teachers empty, shows the empty view and still passes the
        // empty list to updateListViewData. A non-empty response makes the field point at the
        // response's own list object, which later appends then extend.
        if (null == view) {
            return;
        }

        List<BaseUserEntity> data = mTeacherListEntity.getData();
        if (data == null || data.isEmpty()) {
            showEmptyView();
        } else {
            teachers = mTeacherListEntity.getData();
        }

        view.updateListViewData(teachers);
    }

    private void appendData(TeacherListEntity mTeacherListEntity) {

        if (null == view) {
            return;
        }

        List<BaseUserEntity> data = mTeacherListEntity.getData();
        boolean isRepeat = false;
        // Dedup compares getUserid() with equals against every held entry. For example, held ids
        // [a, b] and a page of [b, c] append only c, giving [a, b, c]. Duplicates within one page
        // are also dropped, because each row joins teachers before the next row is checked.
        if (data != null && !data.isEmpty()) {

            for (int i = 0; i < data.size(); i++) {
                isRepeat = false;
                for (int j = 0; j < teachers.size(); j++) {
                    if (data.get(i).getUserid().equals(teachers.get(j).getUserid())) {
                        isRepeat = true;
                        break;
                    }
                }

                if (!isRepeat) {
                    teachers.add(data.get(i));
                }
            }

            view.updateListViewData(teachers);

        } else {
            // An empty page is treated as the end of the data. page is stepped back so the next
            // load asks for the same page number again, and the list is re-sent with the flag set
            // to true alongside the no-more-data message.
            page--;
            view.showMsg(R.string.common_none_more_data);
            view.updateListViewData(teachers, true);
        }
    }

    /* ***************************************************************************************************************
     * 共有方法                                                                                                           *
     ****************************************************************************************************************/

    /**
     * 加载筛选项数据
     */
    public void loadFilters() {
        requestFilters();
    }

    /**
     * 加载子女列表
     */
    public void loadChildList() {
        requestChildList();
    }

    public void showEmptyView() {

        // An empty keyword selects the no-data icon and teacher tip, and any keyword selects the
        // search-empty icon and tips. The empty view therefore differs depending on whether the
        // user searched.
        String keyWord = view.getSearchKeyword();
        if (TextUtils.isEmpty(keyWord)) {
            view.showEmptyView(R.mipmap.ic_no_data, R.string.teacher_empty_tip_1, R.string.demand_empty_tip_2);
        } else {
            view.showEmptyView(R.mipmap.ic_search_empty, R.string.search_empty_tip_1, R.string.search_empty_tip_2);
        }
    }

    /**
     * 网络加载的回调，在presenter中处理网络请求
     * 从第1页开始
     */
    @Override
    public void onLoadFirstData() {

        // When offline, the error view is shown and page keeps its previous value.
        if (!NetUtils.isNetworkAvailable()) {
            view.showLoadError();
            return;
        }

        // The page reset happens before the request; the old list is kept until a response arrives.
        page = 1;
        BaseSubscriber mSubscriber = new BaseSubscriber<TeacherListEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (null == view) {
                    return;
                }
                LogUtils.logError(TAG, "onUnifiedError:" + e.getErrorMsg());
                // If teachers are already on screen, codes 1002 and 10021 only show a tip and keep
                // the list. Any other code, or an empty list, replaces the content with the
                // load-error view.
                if (!teachers.isEmpty()) {
                    if (e.getCode() == 1002 || e.getCode() == 10021) {
                        view.showMsg(R.string.net_empty_tip_2);
                        return;
                    }
                }
                view.showLoadError();
            }

            @Override
            protected void onUserError(CommonException e) {
                if (null == view) {
                    return;
                }
                LogUtils.logError(TAG, "onUserError:" + e.getErrorMsg());
                // A user error on the first page always ends in the load-error view, whatever the
                // current list holds.
                view.showLoadError();
            }

            @Override
            public void onSuccess(TeacherListEntity bean) {
                // Clearing first means an empty response produces an empty list and the empty
                // view, rather than leaving the previous results.
                teachers.clear();
                applyRefreshData(bean);
            }
        };

        Disposable disposable = DataCenter.getInstance()
                .getTeacherList(page, view.getSearchKeyword(), view.getSelectedTags())
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(mSubscriber);

        rxManager.add(disposable);
    }

    /**
     * 网络加载的回调，在presenter中处理网络请求
     */
    @Override
    protected void onLoadNextData() {

        // When offline, the unchanged list is re-sent to the view and page is not advanced,
        // because no request is made.
        if (!NetUtils.isNetworkAvailable()) {
            view.showMsg(R.string.net_empty_tip_2);
            view.updateListViewData(teachers);
            return;
        }

        BaseSubscriber mSubscriber = new BaseSubscriber<TeacherListEntity>(context, view) {
            @Override
            protected void onRequestError(CommonException e) {
                // page was pre-incremented when the request was built, so each failure steps it
                // back first, even when view is null. For example, page 3 advances to 4, the
                // request fails, and page returns to 3.
                page--;
                if (null == view) {
                    return;
                }
                if (!teachers.isEmpty()) {
                    if (e.getCode() == 1002 || e.getCode() == 10021) {
                        view.showMsg(R.string.net_empty_tip_2);
                        view.updateListViewData(teachers);
                        return;
                    }
                }
                // Any other error, or an error while the list is empty, is shown as no more data,
                // with the flag set to true.
                view.showMsg(R.string.common_none_more_data);
                view.updateListViewData(teachers, true);
            }

            @Override
            protected void onUserError(CommonException e) {
                page--;
                if (null == view) {
                    return;
                }
                view.showMsg(R.string.common_none_more_data);
                view.updateListViewData(teachers, true);
            }

            @Override
            public void onSuccess(TeacherListEntity bean) {
                appendData(bean);
            }
        };

        // ++page advances the counter before the call, so the request asks for the next page. For
        // example, after a first load page is 1 and this requests page 2.
        Disposable disposable = DataCenter.getInstance()
                .getTeacherList(++page, view.getSearchKeyword(), view.getSelectedTags())
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(mSubscriber);

        rxManager.add(disposable);
    }
}
