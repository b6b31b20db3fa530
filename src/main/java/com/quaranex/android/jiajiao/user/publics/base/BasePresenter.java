package com.quaranex.android.jiajiao.user.publics.base;

import android.content.Context;

import androidx.annotation.CallSuper;

import com.quaranex.android.base.manage.RxManage;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;

public abstract class BasePresenter<T> {
    private static final String TAG = BasePresenter.class.getName();
    /**
     * Each presenter has its own manager, which detach disposes.
     */
    protected RxManage rxManager = new RxManage();
    public T view;
    protected Context context;

    /**
     * Leaves view null, so loads are refused until view is assigned.
     */
    public BasePresenter() {

    }
    public BasePresenter(Context context, T view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Load the first page data.
     */
    @CallSuper
    public void loadFirstData() {
        // After detach, or before a view is set, the request is logged and dropped.
        if (view == null) {
            LogUtils.logError(TAG, "mView isNull");
            return;
        }
        onLoadFirstData();
    }

    /**
     * Load the next page data.
     */
    @CallSuper
    public void loadNextData() {
        if (view == null) {
            LogUtils.logError(TAG, "mView isNull");
            return;
        }
        onLoadNextData();
    }


    /**
     * Release resources and clear references.
     */
    public void detach() {
        // After this, both load methods return without loading.
        rxManager.dispose();
        context = null;
        this.view = null;
    }

    /**
     * Implement the first page loading logic.
     */
    protected void onLoadFirstData() {

    }

    /**
     * Implement the next page loading logic.
     */
    protected void onLoadNextData() {

    }

}
