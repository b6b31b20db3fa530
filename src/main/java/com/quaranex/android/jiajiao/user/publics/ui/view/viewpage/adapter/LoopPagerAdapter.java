/*
 * Turns a finite set of item views into an endless pager. getCount reports Integer.MAX_VALUE
 * whenever there are items, and instantiateItem reduces each position modulo getRealCount. Views
 * are cached by real index, and notifyDataSetChanged drops that cache; with POSITION_NONE, the
 * pager then rebuilds every page. A delegate on the RollPagerView maps pager positions to dot
 * indices.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view.viewpage.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quaranex.android.jiajiao.user.publics.ui.view.viewpage.HintView;
import com.quaranex.android.jiajiao.user.publics.ui.view.viewpage.RollPagerView;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * LoopPagerAdapter
 * 轮播适配器
 *
 */

public abstract class LoopPagerAdapter extends PagerAdapter {

    private ArrayList<View> recycledViews = new ArrayList<>();
    private RollPagerView rollPagerView;

    public LoopPagerAdapter(RollPagerView rollPagerView) {
        this.rollPagerView = rollPagerView;
        rollPagerView.setHintViewDelegate(new LoopHintViewDelegate());
    }

    /**
     * Returns a cached view whose tag equals the real index and which has no parent; otherwise it
     * creates, tags and caches a new one. A cached view that is still attached is never reused, so
     * two pages that show the same item get separate views.
     */
    private View obtainView(ViewGroup container, int position) {
        for(View view : recycledViews){
            if((int)view.getTag() == position && view.getParent() == null){
                return view;
            }
        }
        View view = createItemView(container, position);
        view.setTag(position);
        recycledViews.add(view);
        return view;
    }

    public abstract View createItemView(ViewGroup container, int position);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Deprecated
    @Override
    public final int getCount() {
        // A count of 0 or less is passed through, so the pager shows nothing; any positive count
        // becomes Integer.MAX_VALUE.
        return getRealCount() <= 0 ? getRealCount(): Integer.MAX_VALUE;
    }

    public abstract int getRealCount();

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View contentView = obtainView(container, position % getRealCount());
        container.addView(contentView);
        return contentView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        recycledViews.clear();
        syncCurrentItem();
        super.notifyDataSetChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        syncCurrentItem();
    }

    private void syncCurrentItem(){
        int realCount = getRealCount();
        int leftOffset = 0;
        if(realCount>0){
            // Runs only when the pager is still on page 0. Example: with 4 items,
            // (Integer.MAX_VALUE / 2) % 4 is 3, so the index becomes 1073741823 - 3 = 1073741820.
            // That is a multiple of 4 and shows item 0, with room to page both ways.
            leftOffset = (Integer.MAX_VALUE / 2) % getRealCount();
        }
        int middleOffset = Integer.MAX_VALUE / 2;
        if(rollPagerView.getViewPager().getCurrentItem() == 0 && getRealCount() > 0){
            setViewPagerItem(middleOffset - leftOffset);
        }
    }

    private void setViewPagerItem(int index){
        try {
            // Writes the pager's private current-item field directly, which moves it without
            // scrolling or notifying listeners. If the field cannot be found or written, the error
            // is printed and the item stays unchanged.
            Field field = ViewPager.class.getDeclaredField("mCurItem");
            field.setAccessible(true);
            field.set(rollPagerView.getViewPager(), index);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private class LoopHintViewDelegate implements RollPagerView.HintViewDelegate {

        @Override
        public void updateHintView(int prePosition, HintView hintView) {
            if (hintView == null) {
                return;
            }
            if (hintView != null && getRealCount() > 0) {
                hintView.setCurrent(prePosition % getRealCount());
            }
        }

        @Override
        public void initHintView(int prePosition, int count, HintView hintView) {
            if (hintView == null) {
                return;
            }
            if (hintView != null) {
                // The caller's count goes to initDots as its second argument, which ShapeHintView
                // reads as a gravity code.
                hintView.initDots(getRealCount(), count);
            }
        }

    }
}
