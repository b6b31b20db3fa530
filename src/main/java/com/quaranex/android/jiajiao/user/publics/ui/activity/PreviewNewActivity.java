/*
 * Image preview for a list of teacher-verified image entities. launchPreview sends the list and a
 * start index through a PendingIntent, initBundleData reads them back, and initView builds the
 * pager and a one-based "current/total" indicator. initView depends on initBundleData having
 * filled imageList and currentIndex first. A tap on an image goes through the adapter's click
 * listener to finishTopActivity, which closes whichever activity MyActivityManager reports as
 * current.
 */
package com.quaranex.android.jiajiao.user.publics.ui.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherVerifiedImageEntity;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.ui.adapter.ImageNewPagerAdapter;
import com.quaranex.android.jiajiao.user.publics.ui.view.MyViewPager;
import com.quaranex.android.jiajiao.user.publics.util.MyActivityManager;

import java.util.ArrayList;

public class PreviewNewActivity extends BaseActivity {
    private RelativeLayout topBar;
    private MyViewPager viewPager;
    private TextView indicator;
    /**
     * Overwritten by the "imgList" extra and may become null if it is missing.
     */
    private ArrayList<TeacherVerifiedImageEntity> imageList = new ArrayList<>();
    private int currentIndex;
    private boolean visible = true;

    private void bindBackButton() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupViewPager() {

        ImageNewPagerAdapter imagePagerAdapter = new ImageNewPagerAdapter(this, imageList);
        // Each page tap closes the current activity through the static helper below; the tapped
        // position and entity are passed along.
        imagePagerAdapter.setOnItemClickListener((position, entity) -> {
            finishTopActivity(position, entity);
        });
        viewPager.setAdapter(imagePagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Zero-based position 0 of 3 images shows "1/3".
                indicator.setText((position + 1) + "/" + imageList.size());
            }
        });
    }

    /**
     * Works only through MyActivityManager's current activity and skips the call when none is
     * recorded.
     */
    private static void finishTopActivity(int position, TeacherVerifiedImageEntity entity) {
        if (MyActivityManager.getInstance().getCurrentActivity() != null) {
            MyActivityManager.getInstance().getCurrentActivity().finish();
        }
    }

    /**
     * Started from the application context, so NEW_TASK is required; REORDER_TO_FRONT reuses a
     * running instance of this screen.
     */
    public static void launchPreview(ArrayList<TeacherVerifiedImageEntity> imgList, int position) {
        Intent intent = new Intent(App.getInstance(), com.quaranex.android.jiajiao.user.publics.ui.activity.PreviewNewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putParcelableArrayListExtra("imgList", imgList);
        intent.putExtra("index", position);
        // S and later demand FLAG_IMMUTABLE or FLAG_MUTABLE. With request code 2 and
        // FLAG_UPDATE_CURRENT, a repeated launch replaces the extras of the earlier pending
        // intent.
        PendingIntent pi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getActivity(App.getInstance(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getActivity(App.getInstance(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pi.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }

    }


    /*
     * 获取状态栏颜色
     * */
    @Override
    public int getStatusColor() {
        return Color.parseColor("#373c3d");
    }

    @Override
    public boolean getStatusLight() {
        return false;
    }

    @Override
    protected void initBundleData() {
        super.initBundleData();
        imageList = getIntent().getParcelableArrayListExtra("imgList");
        currentIndex = getIntent().getIntExtra("index", 0);
        // finish() does not cut short the rest of setup, so initView still runs and handles a null
        // list itself.
        if (imageList == null || imageList.size() <= 0) {
            finish();
        }
    }


    @Override
    public void initView() {
        setContentView(R.layout.activity_preview);
        viewPager = (MyViewPager) findViewById(R.id.vp_image);
        indicator = (TextView) findViewById(R.id.tv_indicator);
        topBar = (RelativeLayout) findViewById(R.id.rl_top_bar);
        // Loads the icon font used to draw the back button's glyph.
        Typeface iconType = Typeface.createFromAsset(mContext.getAssets(),
                App.getInstance().getString(R.string.icon_font_path));
        ((TextView) findViewById(R.id.btn_back)).setTypeface(iconType);

        bindBackButton();

        setupViewPager();

        int total;
        // With a null list the total is 0, so the indicator would read, for example, "1/0".
        if (imageList != null) {
            total = imageList.size();
        } else {
            total = 0;
        }
        // Written directly since setCurrentItem for the page already selected does not trigger
        // onPageSelected; index 1 of 3 gives "2/3".
        indicator.setText(
                String.valueOf(currentIndex + 1).concat("/").concat(String.valueOf(total))
        );
        viewPager.setCurrentItem(currentIndex);
    }
}
