/*
 * Runs the three-page guide screen shown before the main screen. initView marks the guide as seen,
 * fills the ViewPager with one inflated layout per page, links the indicator, and attaches a touch
 * listener. That listener records where each gesture starts and ends and turns a left swipe on the
 * last page into back(), which also opens MainActivity. Tapping the last page's background opens
 * MainActivity too, and finishes this screen.
 */
package com.quaranex.android.jiajiao.user.main.ui.activity;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.window.OnBackInvokedDispatcher;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.ui.view.SplashIndicatorView;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;

/**
 * 启动页，引导页
 */

public class SplashActivity extends BaseActivity {

    /**
     * Used as the log tag for every log call in this class.
     */
    private static final  String CLASS_NAME = SplashActivity.class.getName();

    static String getClassName(){
        return CLASS_NAME;
    }

    ViewPager viewPager;

    SplashIndicatorView indicatorView;

    /**
     * Touch coordinates from the latest ACTION_DOWN and ACTION_UP, kept between events so the
     * swipe direction can be worked out on release.
     */
    float downX = 0,upX = 0,downY = 0,upY = 0;

    /**
     * Vertical movement is tested before horizontal, so a diagonal swipe that passes the threshold
     * both ways counts as vertical. For example, down at (300,400) and up at (200,420) gives dy 20
     * and dx 100, which is a left swipe.
     */
    private boolean handleTouch(View v, MotionEvent event) {
        LogUtils.logInfo(CLASS_NAME, "onTouch");
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        if(event.getAction() == MotionEvent.ACTION_UP) {
            upX = event.getX();
            upY = event.getY();
            float OFFSET = 50;//滑动距离
            if(downY - upY > OFFSET) {
                LogUtils.logInfo(CLASS_NAME, "向上滑");
            } else if(upY - downY > OFFSET) {
                LogUtils.logInfo(CLASS_NAME, "向下滑");
            } else if ((downX - upX) > OFFSET) {
                LogUtils.logInfo(CLASS_NAME, "向左滑");
                // Index 2 is the last of the three pages, so a left swipe here leaves the guide
                // instead of trying to page further.
                if (viewPager.getCurrentItem() == 2){
                    back();
                }
            } else if ((upX - downX) > OFFSET) {
                LogUtils.logInfo(CLASS_NAME, "向右滑");
            }
        }
        // Returning false leaves the event unconsumed, so the ViewPager still does its own paging.
        return false;
    }

    /**
     * Runs the base back handling first, then opens MainActivity.
     */
    @Override
    public void back() {
        super.back();
        MainActivity.onStartActivity();
    }

    @NonNull
    @Override
    public OnBackInvokedDispatcher getOnBackInvokedDispatcher() {
        return super.getOnBackInvokedDispatcher();
    }

    @Override
    protected void initView() {
        // The flag is saved as soon as the screen is built, before the user has swiped through any
        // page.
        DataPreferences.getInstance().setGuideShown(true);
        setContentView(R.layout.activity_splash);
        viewPager = findViewById(R.id.mViewPager);
        indicatorView = findViewById(R.id.mSplashIndicatorView);
        TextView mBeginTv = findViewById(R.id.tv_begin);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
                // instantiateItem returns the page View itself, so an identity check is enough.
                return arg0==arg1;
            }

            @Override
            public int getCount() {
                // Must match the positions handled in instantiateItem's switch (0 to 2).
                return 3;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                LogUtils.logInfo(CLASS_NAME,"position:"+position);
                // Passing false for attach lets the page be added by hand below, as the
                // PagerAdapter contract expects.
                View view= LayoutInflater.from(SplashActivity.this).inflate(R.layout.activity_spalsh_item,container,false);
                ImageView iv_bg = view.findViewById(R.id.iv_bg);
                ImageView iv_f = view.findViewById(R.id.iv_f);
                switch (position){
                    case 0:
                        iv_bg.setImageResource(R.mipmap.ic_guide_bg_1);
                        iv_f.setImageResource(R.mipmap.ic_guide_1);
                        break;
                    case 1:
                        iv_bg.setImageResource(R.mipmap.ic_guide_bg_2);
                        iv_f.setImageResource(R.mipmap.ic_guide_2);
                        break;
                    case 2:
                        iv_bg.setImageResource(R.mipmap.ic_guide_bg_3);
                        iv_f.setImageResource(R.mipmap.ic_guide_3);
                        // Only the last page's background image gets a click handler.
                        iv_bg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MainActivity.onStartActivity();
                                finish();
                            }
                        });
                        break;
                }
                container.addView(view);
                return view;
            }
        });
        // With three pages, a limit of 3 keeps all of them instantiated, so destroyItem is not
        // reached during normal swiping.
        viewPager.setOffscreenPageLimit(3);//设置ViewPager预加载数

        //设置指示器关联的ViewPager
        indicatorView.setViewPager(viewPager);

        // The lambda forwards to handleTouch, which returns false so swipes still reach the
        // ViewPager.
        this.viewPager.setOnTouchListener((v, event) -> handleTouch(v,event));
    }

    @Override
    public boolean isShowStatusBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
