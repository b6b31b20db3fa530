/*
 * Shows the invite-friends screen: three reward-list tabs backed by InvitationRewardsListFragment
 * pages, a rules text rendered from inline HTML, and invite, copy, rule and back buttons. Invite
 * data arrives asynchronously through the presenter's showRewardData callback and is kept in
 * inviteData. Invite and copy taps that come before the data are remembered in lastClickedView,
 * call requestFriends, and are replayed once the data arrives. The invite path opens a reused
 * share dialog whose download action asks for storage permissions, loads the share image with
 * Glide and writes it to the device gallery. A successful share event of type 2 makes the
 * presenter request a coupon.
 */
package com.quaranex.android.jiajiao.user.mine.ui.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.finalteam.galleryfinal.utils.StatusBarUtil;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.mine.entity.InviteFriendEntity;
import com.quaranex.android.jiajiao.user.mine.interfaces.InvitationRewardsContract;
import com.quaranex.android.jiajiao.user.mine.presenter.InvitationRewardsPresenter;
import com.quaranex.android.jiajiao.user.mine.ui.fragment.InvitationRewardsListFragment;
import com.quaranex.android.jiajiao.user.publics.base.App;
import com.quaranex.android.jiajiao.user.publics.base.BaseActivity;
import com.quaranex.android.jiajiao.user.publics.entity.WebLinkUrlEntity;
import com.quaranex.android.jiajiao.user.publics.event.ShareSuccessEvent;
import com.quaranex.android.jiajiao.user.publics.ui.activity.JsWebActivity;
import com.quaranex.android.jiajiao.user.publics.ui.adapter.PublicPagerAdapter;
import com.quaranex.android.jiajiao.user.publics.ui.view.DialogShared;
import com.quaranex.android.jiajiao.user.publics.ui.view.EnhanceTabLayout;
import com.quaranex.android.jiajiao.user.publics.util.AppUtil;
import com.quaranex.android.jiajiao.user.publics.util.CopyStringUtils;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.publics.util.PermissionHelper;
import com.quaranex.android.jiajiao.user.publics.util.ToastUtil;
import com.quaranex.android.jiajiao.user.publics.util.VersionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.tabs.TabLayout;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.limuyang2.shadowlayoutlib.ShadowLinearLayout;

/**
 * Title: InvitationRewardsActivity
 * <p>
 * Description: 邀请好友
 */
public class InvitationRewardsActivity extends BaseActivity<InvitationRewardsPresenter>
        implements InvitationRewardsContract.View {

    private EnhanceTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Titles are resolved through the App singleton when the activity object is constructed, so
     * they exist before any lifecycle callback; their order matches the fragments added in
     * initData.
     */
    private final String[] tabTitles = {
            App.getInstance().getString(R.string.invitation_rewards_tab_1),
            App.getInstance().getString(R.string.invitation_rewards_tab_2),
            App.getInstance().getString(R.string.invitation_rewards_tab_3)};

    /**
     * Filled once in initData with one page per tab title; the same list is handed to the pager
     * adapter and also sets the offscreen page limit.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    /**
     * Null until the presenter delivers data; invite and copy taps check it and fetch it on
     * demand.
     */
    private InviteFriendEntity.BaseData inviteData;
    /**
     * Built on the first invite tap and reused for later taps until dismissDialog releases it.
     */
    private DialogShared shareDialog;

    /**
     * Cancels the dialog only if it is still on screen, then drops the reference so a later
     * showShareDialog builds a new one; with no dialog this does nothing.
     */
    private void dismissDialog() {
        if (shareDialog != null) {
            if (shareDialog.isShowing()) {
                shareDialog.cancel();
            }
            shareDialog = null;
        }
    }

    /**
     * Fetches the URL as a Bitmap rather than a Drawable, caching both original and transformed
     * data on disk, and hands the decoded image straight to saveImageToGallery on the main thread.
     */
    private void loadImage(String url) {
        Glide.with(this)
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        saveImageToGallery(resource);
                    }

                    // No reference to the bitmap is kept after onResourceReady, so there is
                    // nothing to release when Glide clears the load.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Runs as the permission-granted callback and reads inviteData at that moment, which
     * showShareDialog has already checked is non-null before the dialog could be shown.
     */
    private void loadShareImage() {
        loadImage(inviteData.getImgUrl());
    }

    private void showPermissionToast() {
        ToastUtil.showLongText(mContext.getString(R.string.permission_toast));
    }

    /**
     * Picks the read permission by platform level: READ_MEDIA_IMAGES on Android 13 and later,
     * READ_EXTERNAL_STORAGE before. Both are requested together with write access, and
     * PermissionHelper runs loadShareImage on grant and the toast on refusal.
     */
    private void requestSaveImage() {
        String writePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String readPermission = VersionUtils.isAtLeastAndroid13() ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        PermissionHelper.requestPermissions((BaseActivity) mContext, this::loadShareImage,
                this::showPermissionToast,  writePermission, readPermission);
    }

    /**
     * Returns silently for a logged-out user and with a toast when inviteData is missing, so the
     * dialog is never shown without content.
     */
    private void showShareDialog() {
        if (!DataUserPreferences.getInstance().isLoggedIn(mContext)) {
            return;
        }
        if (inviteData == null) {
            showMsg(R.string.invalid_data_toast);
            return;
        }
        if (shareDialog == null) {
            shareDialog = new DialogShared.Builder(mContext)
                    .setDownloadClickListener(this::requestSaveImage)
                    .build();
        }
        shareDialog.show();
        // Copies title, image, content and link from the invite data into the share entity; the
        // type 2 passed to bindContent is the same share type onShareSuccess reacts to.
        WebLinkUrlEntity urlEntity = new WebLinkUrlEntity();
        urlEntity.pagetitle = inviteData.getTitle();
        urlEntity.imgurl = inviteData.getImgUrl();
        urlEntity.content = inviteData.getContent();
        urlEntity.applinkurl = inviteData.getLink();
        shareDialog.bindContent(urlEntity, 2);
    }

    /**
     * Writes the bitmap as a JPEG into the shared Pictures collection, naming it Image_ followed
     * by the current time in milliseconds.
     */
    private void saveImageToGallery(Bitmap bitmap) {
        // Android 10 and later insert a MediaStore row with a relative path and stream the JPEG
        // into it at quality 100; older versions use insertImage, which inserts and compresses in
        // one call and returns null on failure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, "Image_" + System.currentTimeMillis() + ".jpg");
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

            ContentResolver resolver = getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            if (uri != null) {
                try (OutputStream fos = resolver.openOutputStream(uri)) {
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                        showMsg(R.string.save_success);
                    } else {
                        // Compression failed after the row was already inserted, so the row is
                        // deleted to avoid leaving an empty gallery entry.
                        resolver.delete(uri, null, null);
                        showMsg(R.string.save_fail);
                    }
                } catch (Exception e) {
                    // The row is also deleted when opening or writing the stream throws, before
                    // the error is logged.
                    resolver.delete(uri, null, null);
                    LogUtils.logThrowableWithMessage("SaveImage", "Error saving image", e);
                    showMsg(R.string.save_fail);
                }
            }
        } else {
            String savedUri = MediaStore.Images.Media.insertImage(
                    getContentResolver(),
                    bitmap,
                    "Image_" + System.currentTimeMillis(),
                    "Downloaded Image"
            );

            if (savedUri != null) {
                showMsg(R.string.save_success);
            } else {
                showMsg(R.string.save_fail);
            }
        }
    }

    /**
     * Needs fragments already filled by initData; an empty list leaves the pager without pages.
     */
    private void setupTabs() {
        viewPager.setAdapter(new PublicPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout.getTabLayout()));
        // The limit equals the page count, three here, so every list fragment stays alive while
        // switching tabs and is not rebuilt.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.getTabLayout().setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setHorizontalFadingEdgeEnabled(false);
        // Titles are added after setupWithViewPager, one per entry in tabTitles, in the same order
        // as the fragments.
        for (String tabTitle : tabTitles) {
            tabLayout.addTab(tabTitle);
        }
    }

    /**
     * Static entry point that does nothing for a logged-out user and otherwise passes this class
     * to AppUtil.sendPendingActivity to open it.
     */
    public static void onStartActivity() {
        if (!DataUserPreferences.getInstance().isLoggedIn(App.getInstance())) {
            return;
        }
        AppUtil.getInstance().sendPendingActivity(InvitationRewardsActivity.class);
    }

    @Override
    protected void initData() {
        super.initData();
        // Types 1, 2 and 3 each create one list fragment, giving one page per tab in tab order.
        int[] summaryTypes = {1, 2, 3};
        for (int type : summaryTypes) {
            Fragment fragment = InvitationRewardsListFragment.newInstance(type);
            fragments.add(fragment);
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The presenter gets this activity as its view, which is how requestFriends results come
        // back through showRewardData.
        mPresenter = new InvitationRewardsPresenter(mContext, this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_invitation_rewards);
        ImageView mBtInvite2 = findViewById(R.id.mBtInvite);
        ImageView mBtCopy2 = findViewById(R.id.mBtCopy);
        tabLayout = findViewById(R.id.mTabLayout);
        viewPager = findViewById(R.id.mViewPager);
        TextView mTvRule2 = findViewById(R.id.mTvRule);
        ShadowLinearLayout btRule2 = findViewById(R.id.bt_rule);
        TextView btBack2 = findViewById(R.id.btBack);
        // The back button's glyph comes from the icon font loaded from the asset path held in the
        // icon_font_path string.
        btBack2.setTypeface(Typeface.createFromAsset(getAssets(),
                getString(R.string.icon_font_path)));
        // The cast assumes bt_rule sits in a ConstraintLayout; its top margin becomes the value of
        // StatusBarUtil.c plus the public_margin dimension.
        ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) btRule2.getLayoutParams();
        lp.topMargin = (int) (StatusBarUtil.c(mContext)
                + getResources().getDimension(R.dimen.public_margin));
        btRule2.setLayoutParams(lp);

        String ruleString = "<p>\n" +
                "\t<strong>邀请奖励规则：</strong>\n" +
                "</p>\n" +
                "<p>\n" +
                "\t&nbsp;985家教平台90%的中介信息费将分配给推荐人，为期一年。&nbsp;\n" +
                "</p>\n" +
                "<p>\n" +
                "\t<strong>一、邀请教员奖励规则</strong>\n" +
                "</p>\n" +
                "<p>\n" +
                "\t<ul>\n" +
                "\t\t<li>\n" +
                "\t\t\t邀请到一个教员，且该教员注册一年内，接单的单，平台赚到的中介信息费，分配20%给介绍人。&nbsp;\n" +
                "\t\t</li>\n" +
                "\t\t<li>\n" +
                "\t\t\t家长身份邀请到教员入驻。除了第一项奖励以外，该家长与该教员在平台签约，免收中介信息费。&nbsp;\n" +
                "\t\t</li>\n" +
                "\t</ul>\n" +
                "</p>\n" +
                "<p>\n" +
                "\t<strong>二、&nbsp; 邀请家长奖励规则</strong>\n" +
                "</p>\n" +
                "<p>\n" +
                "\t<ul>\n" +
                "\t\t<li>\n" +
                "\t\t\t邀请到一位家长，且该家长一年内在平台的消费，平台赚到的中介信息费，分配70%给介绍人。&nbsp;\n" +
                "\t\t</li>\n" +
                "\t\t<li>\n" +
                "\t\t\t与邀请到的家长在平台签约，无需支付平台中介信息费，以及签约费。&nbsp;\n" +
                "\t\t</li>\n" +
                "\t\t<li>\n" +
                "\t\t\t<strong>举例：</strong> 某教员介绍了一名家长入驻。该家长与教员在平台的签约，免中介信息费。该家长一年内邀请了4次其他教员。每次课时价是200元。则一年内能拿到签约奖励是 200*70%*4次=560元。&nbsp;\n" +
                "\t\t</li>\n" +
                "\t</ul>\n" +
                "</p>\n" +
                "<p>\n" +
                "\t<strong>三、&nbsp; 奖励兑现、提现步骤与方法。</strong>\n" +
                "</p>\n" +
                "<p>\n" +
                "\t<ul>\n" +
                "\t\t<li>\n" +
                "\t\t\t消费者（家长）下单后。平台会为此订单预分配奖励。奖励可以邀请记录页可查。\n" +
                "\t\t</li>\n" +
                "\t\t<li>\n" +
                "\t\t\t预分配奖励，需要等待3个月（过了消费者追责追诉期限），会自动转入账户余额。到 账户余额的钱，可以随时找客户申请提现。（如果教员一直未完成上门服务，预分配奖励不可被分配。）\n" +
                "\t\t</li>\n" +
                "\t</ul>\n" +
                "</p>\n" +
                "<p>\n" +
                "\t<br />\n" +
                "</p>";
        // FROM_HTML_MODE_COMPACT separates block elements with single line breaks, so the
        // paragraphs and list items render tightly in the rule text view.
        mTvRule2.setText(Html.fromHtml(ruleString, Html.FROM_HTML_MODE_COMPACT));

        // All four buttons share this activity's onClick, which dispatches on the view id.
        mBtInvite2.setOnClickListener(this);
        mBtCopy2.setOnClickListener(this);
        btRule2.setOnClickListener(this);
        btBack2.setOnClickListener(this);

        setupTabs();
    }

    /**
     * Tells the base class not to show its status bar; the rule button's top margin is offset by
     * hand in initView.
     */
    @Override
    public boolean isShowStatusBar() {
        return false;
    }

    private View lastClickedView;
    @Override
    public void onClick(View v) {
        // Cleared here and set only when a tap must wait for data, so showRewardData can replay it.
        lastClickedView = null;
        // Invite and copy follow the same rule: with no data yet, the view is remembered, data is
        // requested and the tap ends; with data, the action runs at once.
        int id = v.getId();
        if (id == R.id.btBack) { //返回键
            back();
        } else if (id == R.id.mBtInvite) { //邀请好友
            if (inviteData == null) {
                lastClickedView = v;
                if (mPresenter != null) {
                    mPresenter.requestFriends();
                }
                return;
            }
            showShareDialog();
        } else if (id == R.id.mBtCopy) { //复制
            if (inviteData == null) {
                lastClickedView = v;
                if (mPresenter != null) {
                    mPresenter.requestFriends();
                }
                return;
            }
            // The copied text is the content immediately followed by the link, with no separator
            // between them.
            CopyStringUtils.copyText(mContext, inviteData.getContent().concat(inviteData.getLink()));
        } else if (id == R.id.bt_rule) {
            // Opens the reward rules page at the url_share_reward string as a normal web page
            // titled with teacher_personal_center_bt_6.
            WebLinkUrlEntity urlEntity = new WebLinkUrlEntity();
            urlEntity.applinkurl = getString(R.string.url_share_reward);
            urlEntity.pagetitle = getString(R.string.teacher_personal_center_bt_6);
            JsWebActivity.startWeb(urlEntity, JsWebActivity.PAGE_TYPE_NORMAL, false);
        } else {
            // Other ids are left to BaseActivity's click handler.
            super.onClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share dialog after the base teardown so no dialog outlives the activity.
        dismissDialog();
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the tab saved under "position"; getInt falls back to 0, the first tab, when the
        // key is absent.
        viewPager.setCurrentItem(savedInstanceState.getInt("position"));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", viewPager.getCurrentItem());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSuccess(ShareSuccessEvent event) {
        // Only share type 2, the type bindContent uses for this dialog, triggers a coupon request;
        // other share types are ignored.
        if (event.getShareType() == 2 && mPresenter != null) {
            mPresenter.requestCoupon();
        }
    }

    @Override
    public void showRewardData(InviteFriendEntity.BaseData data) {
        // Stores the data even when it is null. Example: a copy tap with no data sets
        // lastClickedView and calls requestFriends; when data arrives here, onClick runs again,
        // clears lastClickedView, finds inviteData set and copies the text. A null result leaves
        // lastClickedView set until the next tap clears it.
        inviteData = data;
        //是否需要自动触发点击事件
        if (lastClickedView != null && data != null) {
            onClick(lastClickedView);
        }
    }
}
