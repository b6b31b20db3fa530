/*
 * Drives a paged list of the user's own demands. onLoadFirstData requests page 1 and hands the
 * result to replaceData, and onLoadNextData increments page, requests that page and merges the
 * result through appendData. Both paths share the demands list and the page counter, and the view
 * is given the list object the presenter holds at that moment. Each request goes through
 * DataCenter with RxUtils.applySchedulers, and its Disposable is handed to rxManager. When a later
 * page fails or comes back empty, page is rolled back so the next attempt asks for the same page
 * again.
 */
package com.quaranex.android.jiajiao.user.mine.presenter;

import android.app.Activity;

import com.quaranex.android.base.BaseSubscriber;
import com.quaranex.android.http.exception.CommonException;
import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.demand.entity.BaseDemandEntity;
import com.quaranex.android.jiajiao.user.demand.entity.DemandListEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.MyDemandListContract;
import com.quaranex.android.jiajiao.user.publics.network.DataCenter;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.NetUtils;
import com.quaranex.android.util.rx.RxUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的需求
 */
public class MyDemandListPresenter extends MyDemandListContract.AbstractPresenter{

    /**
     * Holds every demand shown so far. replaceData may swap it for the list from the server, and
     * appendData then adds to whichever list is held.
     */
    private List<BaseDemandEntity> demands = new ArrayList<>();
    /**
     * Number of the last page requested. It is 0 until onLoadFirstData sets it to 1, so the first
     * load has to run before onLoadNextData can ask for page 2.
     */
    private int page;

    public MyDemandListPresenter(Activity context, MyDemandListContract.View view) {
        super(context, view);
    }

    /**
     * Tag used by LogUtils in the first-load error handlers.
     */
    private static final String TAG = MyDemandListContract.class.getName();
    /**
     * 显示空数据界面
     */
    public void showEmpty()
    {
        view.showEmptyView(R.mipmap.ic_no_data,R.string.my_demand_empty_tip_1,R.string.my_demand_empty_tip_2);
    }
    @Override
    public void onLoadFirstData() {
        // Offline, no request is made and the view gets the load-error state instead of the empty
        // view.
        if (!NetUtils.isNetworkAvailable()){
            view.showLoadError();
            return;
        }
        // Reset the page before the request so a refresh always starts from page 1.
        page = 1;
        // The handlers check view for null before using it, because the request may finish after
        // the view is gone.
        BaseSubscriber<DemandListEntity> subscriber=new BaseSubscriber<DemandListEntity>(context,view) {
            @Override
            protected void onRequestError(CommonException e) {
                if (view == null)
                {
                    return;
                }
                LogUtils.logError(TAG,"onUnifiedError:"+e.getMsg());
                // 1002 / 10021: 网络类错误码
                if (!demands.isEmpty() && (e.getCode() == 1002 || e.getCode() == 10021)) {
                    view.showMsg(R.string.net_empty_tip_2);
                    return;
                }
                view.showLoadError();
            }

            @Override
            protected void onUserError(CommonException e) {
                if (view == null)
                {
                    return;
                }
                LogUtils.logError(TAG,"onUserError:"+e.getMsg());
                // User errors always get the load-error view, whether or not demands are already
                // shown.
                view.showLoadError();
            }

            @Override
            public void onSuccess(DemandListEntity cvEnshrineListEntity) {
                replaceData(cvEnshrineListEntity);
            }

        };
        // page is read when the request is built, which is 1 on this path.
        Disposable disposable = DataCenter.getInstance().getMyDemands(page)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        // Registering the Disposable lets rxManager cancel the request together with the
        // presenter.
        rxManager.add(disposable);

    }

    /**
     * Puts page 1 in place of the whole list. On null or empty data the empty view is shown, and
     * the list is cleared and still passed to the view.
     */
    private void replaceData(DemandListEntity demandListEntity) {
        if(view == null)
        {
            return;
        }
        List<BaseDemandEntity> results = demandListEntity.getData();
        if(results!=null&&!results.isEmpty())
        {
            demands = demandListEntity.getData();

        }
        else
        {
            demands.clear();
            showEmpty();
        }

        // Runs in both branches, so the view receives either the new list or the cleared one.
        view.updateListViewData(demands);
    }

    @Override
    protected void onLoadNextData() {

        // Offline, no page is requested and page stays unchanged. The current list is passed back
        // with a message.
        if (!NetUtils.isNetworkAvailable()){
            view.showMsg( R.string.net_empty_tip_2);
            view.updateListViewData(demands);
            return;
        }

        BaseSubscriber<DemandListEntity> subscriber=new BaseSubscriber<DemandListEntity>(context,view) {
            @Override
            protected void onRequestError(CommonException e) {
                // Undoes the pre-increment so the next attempt asks for the same page. It runs
                // before the view check, so the counter is corrected even when the view is gone.
                page--;
                if(view == null)
                {
                    return;
                }
                if (!demands.isEmpty() && (e.getCode() == 1002 || e.getCode() == 10021)) {
                    view.showMsg( R.string.net_empty_tip_2);
                    view.updateListViewData(demands);
                    return;
                }
                view.showMsg(R.string.common_none_more_data);
                // The true flag is also used when a page comes back empty, so the view treats a
                // failed request the same way as reaching the end of the data.
                view.updateListViewData(demands,true);
            }

            @Override
            protected void onUserError(CommonException e) {
                page--;
                if(view == null)
                {
                    return;
                }
                view.showMsg(R.string.common_none_more_data);
                view.updateListViewData(demands,true);
            }

            @Override
            public void onSuccess(DemandListEntity cvEnshrineListEntity) {
                appendData(cvEnshrineListEntity);
            }

        };
        // ++page increments before the call. After a first load that set page to 1, this requests
        // page 2.
        Disposable disposable=DataCenter.getInstance().getMyDemands(++page)
                .compose(RxUtils.applySchedulers(true, view))
                .subscribeWith(subscriber);
        rxManager.add(disposable);


    }

    private void appendData(DemandListEntity demandListEntity) {
        if(view == null)
        {
            return;
        }
        List<BaseDemandEntity> results = demandListEntity.getData();

        if (results != null && !results.isEmpty()) {
            //当前集合与新数据去重
            for(int i=0;i<results.size();i++){
                boolean exists = false;
                for(int j=0;j<demands.size();j++ ){
                    if(results.get(i).getId() == demands.get(j).getId()){
                        exists = true;
                        break;
                    }
                }
                if(!exists){
                    demands.add(results.get(i));
                }
            }

        } else {
            // An empty page ends paging, and page goes back to the last page that had data.
            page--;
            view.showMsg( R.string.common_none_more_data);
            view.updateListViewData(demands,true);
            return;
        }

        view.updateListViewData(demands);
    }

}
