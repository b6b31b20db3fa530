/*
 * Wraps a Material TabLayout, inflated from enhance_tab_layout, in a FrameLayout and gives each
 * tab a custom view that holds a title and an indicator bar. XML attributes are read once in the
 * constructor and set the colours, the indicator size, the title text size and fixed or scrollable
 * mode. addTab builds each tab view from those values and keeps it in customViews. When a tab is
 * selected, a listener registered in initView restyles every tab. setupWithViewPager adds a second
 * listener that also moves the ViewPager to the selected page and restyles the tabs from
 * customViews.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;
import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 增强的tab布局，使用自定义的tab视图
 */
public class EnhanceTabLayout extends FrameLayout {

    /**
     * Colours read in readAttributes; both selection listeners use them to style the chosen tab
     * and the other tabs.
     */
    private int indicatorColor, unselectedTextColor, selectedTextColor;
    /**
     * Titles in the order they were passed to addTab.
     */
    private List<String> tabTitles;
    /**
     * Tab views in addTab order, so index i matches tab position i as long as every tab is added
     * through addTab; ViewPagerOnTabSelectedListener relies on that alignment.
     */
    private List<View> customViews;
    private TabLayout tabLayout;
    /**
     * Indicator width in pixels; the default of 0 leaves the indicator size from the item layout
     * unchanged.
     */
    private int indicatorWidth;
    /** 指示器高度 */
    private int indicatorHeight;
    /**
     * Title size in sp, passed to createTabView for each new tab.
     */
    private int tabTextSize;
    /** tab的显示模式，1为fixed平分布局，其他为scrollable自适应宽度 */
    private int tabMode;

    public EnhanceTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * Attributes must be read before inflating, because setTabMode below depends on tabMode.
     */
    private void initView(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        tabTitles = new ArrayList<>();
        customViews = new ArrayList<>();
        // attachToRoot true adds the inflated layout as a child of this FrameLayout and returns
        // this layout itself, so findViewById searches the new children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.enhance_tab_layout, this, true);
        tabLayout = view.findViewById(R.id.enhance_tab_view);
        //  去除涟漪色
        tabLayout.setTabRippleColor(ColorStateList.valueOf(getContext().getResources().getColor(R.color.transparent)));
        // The default tabMode of 2 from readAttributes gives scrollable mode.
        tabLayout.setTabMode(tabMode == 1 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Restyles every tab on each call. The tab whose index equals tab.getPosition() gets the
                // selected text and indicator colours. The others get the unselected text colour
                // and a hidden indicator.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TabLayout.Tab tabv = tabLayout.getTabAt(i);
                    // The loop returns at the first tab that has no custom view, so any later tabs
                    // keep their old style.
                    View customView = Objects.requireNonNull(tabv).getCustomView();
                    if (customView == null) {
                        return;
                    }
                    TextView title = customView.findViewById(R.id.tv_title);
                    View indicator = customView.findViewById(R.id.tab_item_indicator);
                    if (i == tab.getPosition()) {
                        title.setTextColor(selectedTextColor);
                        indicator.setBackgroundColor(indicatorColor);
                        indicator.setVisibility(VISIBLE);
                    } else {
                        title.setTextColor(unselectedTextColor);
                        indicator.setVisibility(INVISIBLE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EnhanceTabLayout);
        // Styleable index 0 becomes the indicator colour, with main_color as fallback; indexes 3
        // and 4 give the selected and unselected text colours.
        indicatorColor = a.getColor(0, context.getResources().getColor(R.color.main_color));
        unselectedTextColor = a.getColor(4, context.getResources().getColor(R.color.text_black));
        selectedTextColor = a.getColor(3, context.getResources().getColor(R.color.main_color));
        // Indicator height defaults to 1 pixel and width to 0 pixels.
        indicatorHeight = a.getDimensionPixelSize(1, 1);
        indicatorWidth = a.getDimensionPixelSize(2, 0);
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // getDimension returns pixels, so dividing by scaledDensity turns the value back into sp.
        // With scaledDensity 3, the default of 39 px gives 13, which createTabView applies as
        // COMPLEX_UNIT_SP.
        tabTextSize = Math.round(a.getDimension(5, 13 * scaledDensity) / scaledDensity);
        tabMode = a.getInt(6, 2);
        a.recycle();
    }

    /**
     * The custom view is stored before the tab is added, so customViews stays aligned with tab
     * positions.
     */
    public void addTab(String title) {
        tabTitles.add(title);
        View customView = createTabView(getContext(), title, indicatorWidth, indicatorHeight, tabTextSize);
        customViews.add(customView);
        tabLayout.addTab(tabLayout.newTab().setCustomView(customView));
    }

    /**
     * Returns the internal list itself, so changes a caller makes to it affect how
     * ViewPagerOnTabSelectedListener restyles the tabs.
     */
    public List<View> getCustomViewList() {
        return customViews;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * ViewPager与EnhanceTabLayout建立关联
     * @param viewPager ViewPager
     */
    public void setupWithViewPager(@Nullable final ViewPager viewPager) {
        // Adds to the listener from initView rather than replacing it, so each selection restyles
        // the tabs in both listeners and also switches the page.
        tabLayout.addOnTabSelectedListener(new ViewPagerOnTabSelectedListener(viewPager, this));
    }

    /**
     * Inflated with no parent, so the root layout params of the item layout are not applied; the
     * caller attaches the view through setCustomView.
     */
    public static View createTabView(Context context, String title, int indicatorWidth, int indicatorHeight, int tabTextSize) {
        View tabView = LayoutInflater.from(context).inflate(R.layout.tab_item_layout_2, null);
        TextView titleTv = tabView.findViewById(R.id.tv_title);
        // Only a positive width overrides the indicator size, and its height then comes from
        // indicatorHeight as well; the cast requires the indicator to sit inside a LinearLayout.
        if (indicatorWidth > 0) {
            View indicator = tabView.findViewById(R.id.tab_item_indicator);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicator.getLayoutParams();
            layoutParams.width = indicatorWidth;
            layoutParams.height = indicatorHeight;
            // A zero-height indicator gets no top margin; otherwise the margin is
            // DataFormatUtil.dp2px applied to 16.
            if (indicatorHeight == 0) {
                layoutParams.topMargin = 0;
            } else {
                layoutParams.topMargin = DataFormatUtil.dp2px(context, 16.0F);
            }
            indicator.setLayoutParams(layoutParams);
        }
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
        titleTv.setText(title);
        return tabView;
    }

    /**
     * tab选中时切换ViewPager的页面，并更新各tab的样式
     */
    public static class ViewPagerOnTabSelectedListener implements TabLayout.OnTabSelectedListener {
        private final ViewPager viewPager;
        /**
         * Held weakly, so this listener, which stays registered on the inner TabLayout, does not
         * itself keep the layout reachable.
         */
        private final WeakReference<EnhanceTabLayout> layoutRef;

        public ViewPagerOnTabSelectedListener(ViewPager viewPager, EnhanceTabLayout layout) {
            this.viewPager = viewPager;
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The page changes first, then the tab views are restyled from the outer layout's
            // customViews, whose index i is taken to be tab position i.
            viewPager.setCurrentItem(tab.getPosition());
            EnhanceTabLayout layout = layoutRef.get();
            List<View> customViewList = layout.getCustomViewList();
            if (customViewList != null && !customViewList.isEmpty()) {
                for (int i = 0; i < customViewList.size(); i++) {
                    View tabv = customViewList.get(i);
                    // A null entry ends the restyling at that index.
                    if (tabv == null) {
                        return;
                    }
                    TextView title = tabv.findViewById(R.id.tv_title);
                    View indicator = tabv.findViewById(R.id.tab_item_indicator);
                    if (i == tab.getPosition()) {
                        // Reads the outer class's private colour fields directly, which a nested
                        // class is allowed to do.
                        title.setTextColor(layout.selectedTextColor);
                        indicator.setBackgroundColor(layout.indicatorColor);
                        indicator.setVisibility(VISIBLE);
                    } else {
                        title.setTextColor(layout.unselectedTextColor);
                        indicator.setVisibility(INVISIBLE);
                    }
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

    }

}
