/*
 * Pages through schools matching the name the view currently holds. onLoadFirstData resets page to
 * 1, clears tags and requests the first page, and onLoadNextData increments page, requests it and
 * appends the results. The name is read from view.getSchoolName() on every request, so each page
 * uses the text in the view at that moment. A failed or empty later page rolls page back. A failed
 * or empty first page shows the search-empty view.
 */
package com.quaranex.android.jiajiao.user.mine.presenter;

import android.app.Activity;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.SchoolListEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.SearchSchoolContract;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.jiajiao.user.teacher.entity.TeacherFilterEntity;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SearchSchoolPresenter extends SearchSchoolContract.AbstractPresenter {

    /**
     * Results shared with the view. replaceData may replace it with the server's list, which
     * appendData then extends.
     */
    private List<TeacherFilterEntity.DataBean.TagEntity> tags = new ArrayList<>();
    /**
     * Last requested page, which stays 0 until the first load.
     */
    private int page;

    public SearchSchoolPresenter(Activity context, SearchSchoolContract.View view) {
        super(context, view);
    }

    @Override
    protected void onLoadFirstData() {
        if (!NetUtils.isNetworkAvailable()){
            view.showLoadError();
            return;
        }
        page = 1;
        // Clearing here means an empty or failed first page leaves no earlier results in tags.
        tags.clear();


        BaseSubscriber<SchoolListEntity> subscriber=new BaseSubscriber<SchoolListEntity>(context,view) {
            @Override
            protected void onRequestError(CommonException e) {
                if(view == null)
                {
                    return;
                }
                // Any first-load error shows the search-empty view rather than a load error, so a
                // failed search looks the same as one with no matches.
                showEmpty();
            }

            @Override
            protected void onUserError(CommonException e) {
                if(view == null)
                {
                    return;
                }
                showEmpty();
            }

            @Override
            public void onSuccess(SchoolListEntity baseListEntity) {
                if(view == null)
                {
                    return;
                }
                replaceData(baseListEntity);
            }
        };
        Disposable disposable=DataCenter.getInstance().searchSchool(page,view.getSchoolName())
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);
    }

    @Override
    protected void onLoadNextData() {
        // Offline, page is not advanced, and the current results are passed back with a message.
        if (!NetUtils.isNetworkAvailable()){
            view.showMsg( R.string.net_empty_tip_2);
            view.updateListViewData(tags);
            return;
        }
        BaseSubscriber<SchoolListEntity> subscriber=new BaseSubscriber<SchoolListEntity>(context,view) {
            @Override
            protected void onRequestError(CommonException e) {
                // Undoes the pre-increment before the view check, so the next attempt asks for the
                // same page.
                page--;
                if(view == null)
                {
                    return;
                }
                // 1002 / 10021: 网络类错误码
                if (!tags.isEmpty() && (e.getCode() == 1002 || e.getCode() == 10021)) {
                    view.showMsg( R.string.net_empty_tip_2);
                    view.updateListViewData(tags);
                    return;
                }
                view.showMsg(R.string.common_none_more_data);
                view.updateListViewData(tags,true);

            }

            @Override
            protected void onUserError(CommonException e) {
                page--;
                if(view == null)
                {
                    return;
                }
                view.showMsg(R.string.common_none_more_data);
                view.updateListViewData(tags,true);
            }

            @Override
            public void onSuccess(SchoolListEntity baseListEntity) {
                appendData(baseListEntity);
            }

        };
        // ++page increments first. After a first load, page 2 is requested.
        Disposable disposable=DataCenter.getInstance().searchSchool(++page,view.getSchoolName())
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);


    }

    private void replaceData(SchoolListEntity schoolListEntity) {
        if(view == null)
        {
            return;
        }
        List<TeacherFilterEntity.DataBean.TagEntity> results = schoolListEntity.getData();
        if(results!=null&&!results.isEmpty())
        {
            tags = schoolListEntity.getData();

        }
        else
        {
            // tags was cleared in onLoadFirstData, so the view receives an empty list along with
            // the empty view.
            showEmpty();
        }

        view.updateListViewData(tags);
    }

    private void appendData(SchoolListEntity schoolListEntity) {
        if(view == null)
        {
            return;
        }
        List<TeacherFilterEntity.DataBean.TagEntity> results = schoolListEntity.getData();

        if (results != null && !results.isEmpty()) {
            // Results are appended as they are, with no check for duplicate entries.
            tags.addAll(results);

        } else {
            // An empty page ends paging, and page goes back to the last page that had data.
            page--;
            view.showMsg( R.string.common_none_more_data);
            view.updateListViewData(tags,true);
            return;
        }

        view.updateListViewData(tags);
    }

    /**
     * 显示没有搜索到数据界面
     */
    public void showEmpty()
    {
        // Shows the search-specific icon and tips, which differ from those for an empty demand
        // list.
        view.showEmptyView(R.mipmap.ic_search_empty,R.string.search_empty_tip_1,R.string.search_empty_tip_2);
    }
}
