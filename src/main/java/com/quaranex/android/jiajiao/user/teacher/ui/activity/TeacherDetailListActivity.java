/*
 * Shows a swipeable set of teacher detail pages, one TeacherDetailFragment for each BaseUserEntity
 * passed in the launch intent. start sends the intent only when the user is logged in.
 * initBundleData reads the extras and builds the fragment list, and initView hands that same list
 * to the pager and opens it at the requested index. onNewIntent runs when the reorder-to-front
 * flag brings back an existing instance; it can re-arm the scroll-to-product request for the
 * visible page. onPageSelected keeps currentIndex in step with swiping.
 */
package com.quaranex.android.jiajiao.user.teacher.ui.activity;

import android.content.Intent;
import android.graphics.Color;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.ui.adapter.PreviewFragmentAdapter;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.teacher.ui.fragment.TeacherDetailFragment;

import java.util.ArrayList;

/**
 * Each page is a TeacherDetailFragment built in initBundleData, and the pager adapter shows this
 * list as it is.
 */
public class TeacherDetailListActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    private final ArrayList<Fragment> fragments = new ArrayList<>();

    private ArrayList<BaseUserEntity> experts = new ArrayList<>();

    private int currentIndex;

    private boolean isScrollProduct = false;

    private static final String LOG_TAG = TeacherDetailListActivity.class.getName();

    /**
     * Returns silently when the user is not logged in. NEW_TASK is needed because the launch uses
     * the application context rather than an activity. REORDER_TO_FRONT reuses a running instance,
     * which then gets onNewIntent and keeps its pages instead of rebuilding them.
     */
    public static void start(ArrayList<BaseUserEntity> experts, int currentIndex, boolean isScrollProduct) {
        if (!DataUserPreferences.getInstance().isLoggedIn(App.getInstance())) {
            return;
        }
        Intent intent = new Intent(App.getInstance(), TeacherDetailListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putParcelableArrayListExtra("ExpertList", experts);
        intent.putExtra("index", currentIndex);
        intent.putExtra("EXTRA_DATA_IS_SCROLL_PRODUCT", isScrollProduct);
        App.getInstance().startActivity(intent);
    }

    @Override
    public int getStatusColor() {
        return Color.parseColor("#F2FAFE");
    }

    @Override
    protected void initBundleData() {
        super.initBundleData();

        // Each extra is read only when present, so a missing one keeps the field's default: false,
        // the empty list, or 0.
        if (getIntent().hasExtra("EXTRA_DATA_IS_SCROLL_PRODUCT")) {
            isScrollProduct = getIntent().getBooleanExtra("EXTRA_DATA_IS_SCROLL_PRODUCT", false);
        }
        if (getIntent().hasExtra("ExpertList")) {
            experts = getIntent().getParcelableArrayListExtra("ExpertList");
        }
        if (getIntent().hasExtra("index")) {
            currentIndex = getIntent().getIntExtra("index", 0);
        }

        // A missing or empty list closes the screen, and the return skips building fragments for
        // it.
        if (experts == null || experts.isEmpty()) {
            finish();
            return;
        }

        for (int i = 0; i < experts.size(); i++) {
            // Only the starting page gets the scroll request. For example, with currentIndex 2 and
            // isScrollProduct true, only the third fragment receives true.
            boolean useProduct = i == currentIndex && isScrollProduct;
            TeacherDetailFragment fragment = new TeacherDetailFragment();
            fragment.setUserBasic(experts.get(i));
            fragment.setNeedScrollToProduct(useProduct);
            fragments.add(fragment);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.public_view_pager_activity);
        viewPager = findViewById(R.id.vp);
        viewPager.setClipToPadding(false);
        viewPager.setClipChildren(true);
        PreviewFragmentAdapter adapter = new PreviewFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Opens the pager on the page the caller tapped, so the other teachers are one swipe away
        // on either side.
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.logInfo(LOG_TAG, "onNewIntent");
        // Only the scroll flag is read again. An ExpertList or index in the new intent does not
        // change the pages already built, and an intent without the flag keeps the previous value.
        if (intent.hasExtra("EXTRA_DATA_IS_SCROLL_PRODUCT")) {
            isScrollProduct = intent.getBooleanExtra("EXTRA_DATA_IS_SCROLL_PRODUCT", false);
        }
        if (isScrollProduct) {
            if (viewPager != null) {
                // Bounds check before casting the visible page's fragment, so the request reaches
                // the page the user is on now.
                if (viewPager.getCurrentItem() < fragments.size())
                    ((TeacherDetailFragment) fragments.get(viewPager.getCurrentItem())).setNeedScrollToProduct(isScrollProduct);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Records the page the user swiped to. onNewIntent reads the pager directly instead of
        // this field.
        currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
