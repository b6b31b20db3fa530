/*
 * Shows one of three stacked, full-size children in a RelativeLayout: a content view, an
 * empty-data page or a load-error page. Each show method records the status and, on its first call
 * only, attaches or inflates its view at index 0 with match_parent size. updateViewVisibility then
 * shows only the view that matches the status. The layout ids for the empty and error pages come
 * from XML attributes, with fallbacks.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaranex.android.jiajiao.user.R;

/**
 * 多种状态视图
 */
public class MultipleStatusView extends RelativeLayout {

    /**
     * 空视图
     */
    private View emptyView;
    /**
     * 错误视图
     */
    private View errorView;
    /**
     * 内容视图
     */
    private View contentView;
    /**
     * 重试视图
     */
    private View retryView;
    /**
     * 当前状态：0 内容，2 空数据，3 加载失败
     */
    private int viewStatus;
    /**
     * Set only in onFinishInflate, so showEmpty and showError need the view to have been inflated
     * from XML.
     */
    private LayoutInflater inflater;
    /**
     * 用于存放自定义的点击重新加载事件
     */
    private View.OnClickListener retryListener;
    /**
     * 创建内容参数，匹配父容器
     */
    private final ViewGroup.LayoutParams matchParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Layouts that showEmpty and showError inflate, read once in the constructor.
     */
    private int noDataLayoutId;
    private int loadErrorLayoutId;

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MultipleStatusView, defStyleAttr, 0);
        noDataLayoutId = ta.getResourceId(1, R.layout.page_no_data);
        loadErrorLayoutId = ta.getResourceId(2, R.layout.page_load_fail);
        ta.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflater = LayoutInflater.from(getContext());
    }

    /**
     * Status 0 shows the content, 2 the empty page and 3 the error page, and every other view is
     * hidden; a view not yet created is skipped.
     */
    private void updateViewVisibility(int viewStatus) {
        if (emptyView != null) {
            emptyView.setVisibility(viewStatus == 2 ? VISIBLE : GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(viewStatus == 3 ? VISIBLE : GONE);
        }
        if (contentView != null) {
            contentView.setVisibility(viewStatus == 0 ? VISIBLE : GONE);
        }
    }

    /**
     * 显示正常状态，如果之前没有anchorView，则会设置anchorView，并显示内容
     */
    public final void showContent(View anchorView) {
        viewStatus = 0;
        // anchorView is used only on the first call; later calls just switch visibility. It must
        // not already have a parent, because addView rejects such a view.
        if (this.contentView == null) {
            contentView = anchorView;
            addView(anchorView, 0, matchParams);
        }
        updateViewVisibility(viewStatus);
    }


    /**
     * resId is an image resource, and 0 keeps the layout's own image; title and tip are string
     * resource ids. All three apply only when the empty view is first created, so later calls with
     * other values still show the first ones.
     */
    public final void showEmpty(int resId, int title, int tip) {
        viewStatus = 2;
        if (emptyView == null) {
            emptyView = inflater.inflate(noDataLayoutId, null);
            ImageView imageView = emptyView.findViewById(R.id.iv_no_data);
            if(resId!=0){
                imageView.setImageResource(resId);
            }
            TextView titleText = (TextView) emptyView.findViewById(R.id.tv_no_data);
            TextView tipText = (TextView) emptyView.findViewById(R.id.tv_tip);
            titleText.setText(title);
            tipText.setText(tip);
            // Because it is clickable, the empty page takes touches instead of passing them to the
            // views beneath it.
            emptyView.setClickable(true);
            addView(emptyView, 0, matchParams);
        }
        updateViewVisibility(viewStatus);
    }


    /**
     * 加载错误界面
     */
    public final void showError() {
        viewStatus = 3;
        if (errorView == null) {
            errorView = inflater.inflate(loadErrorLayoutId, null);
            // 如果有id为ll_load_error的控件，则为这个错误视图添加点击重新加载的事件
            retryView = errorView.findViewById(R.id.ll_load_error);
            // The listener is attached only when the error view is first inflated, so
            // setOnRetryClickListener must be called before the first showError.
            if (retryListener != null && retryView != null) {
                retryView.setOnClickListener(retryListener);
            }
            addView(errorView, 0, matchParams);
        }
        updateViewVisibility(viewStatus);
    }

    /**
     * Returns 0, the default int value, before any show method is called.
     */
    public int getViewStatus() {
        return viewStatus;
    }

    /**
     * 设置错误界面点击事件
     */
    public void setOnRetryClickListener(OnClickListener retryListener) {
        this.retryListener = retryListener;
    }
}
