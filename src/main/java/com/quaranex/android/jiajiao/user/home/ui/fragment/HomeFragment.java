/*
 * Builds the home screen as a list of articles below one inflated header holding a banner, a
 * subject grid, a contract feed, teaching-style videos, awards, a teacher list and an invite icon.
 * initCustomViews must run first: it finds every header view, gives each section an adapter with
 * empty data, wires the click listeners, then attaches the header to the article adapter. The
 * presenter later passes a HomeEntity to showHomeData, which fills each section and hides any
 * section whose list is null or empty. Taps open a subject in MainActivity, a video, an image
 * preview, teacher details or an article page, and see-more taps post a tab switch through
 * EventBus.
 */
package com.quaranex.android.jiajiao.user.home.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.home.entity.HomeEntity;
import com.quaranex.android.jiajiao.user.home.entity.HomeEntity.DataBean.ArticleListBean;
import com.quaranex.android.jiajiao.user.home.entity.HomeEntity.DataBean.SubjectImagesBean;
import com.quaranex.android.jiajiao.user.home.entity.HomeEntity.DataBean.TeachingAwardsBean;
import com.quaranex.android.jiajiao.user.home.entity.HomeEntity.DataBean.TeachingStyleBean;
import com.quaranex.android.jiajiao.user.home.interfaces.HomeContract;
import com.quaranex.android.jiajiao.user.home.presenter.HomePresenter;
import com.quaranex.android.jiajiao.user.home.ui.adapter.ContractDynamicsAdapter;
import com.quaranex.android.jiajiao.user.home.ui.adapter.HomeArticleAdapter;
import com.quaranex.android.jiajiao.user.home.ui.adapter.HomeStyleVideoAdapter;
import com.quaranex.android.jiajiao.user.home.ui.adapter.HomeTeacherAdapter;
import com.quaranex.android.jiajiao.user.home.ui.adapter.SubjectImageAdapter;
import com.quaranex.android.jiajiao.user.home.ui.adapter.TeachingAwardsAdapter;
import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.quaranex.android.jiajiao.user.mine.entity.BaseUserEntity;
import com.quaranex.android.jiajiao.user.mine.entity.TeacherVerifiedImageEntity;
import com.quaranex.android.jiajiao.user.mine.ui.activity.InvitationRewardsActivity;
import com.quaranex.android.jiajiao.user.publics.base.BaseWithListViewFragment;
import com.quaranex.android.jiajiao.user.publics.db.DataPreferences;
import com.quaranex.android.jiajiao.user.publics.entity.WebLinkUrlEntity;
import com.quaranex.android.jiajiao.user.publics.event.RefreshMainDataEvent;
import com.quaranex.android.jiajiao.user.publics.event.SwitchFragmentMainEvent;
import com.quaranex.android.jiajiao.user.publics.ui.activity.JsWebActivity;
import com.quaranex.android.jiajiao.user.publics.ui.activity.PlayVideoActivity;
import com.quaranex.android.jiajiao.user.publics.ui.activity.PreviewNewActivity;
import com.quaranex.android.jiajiao.user.publics.ui.view.NestedRecyclerView;
import com.quaranex.android.jiajiao.user.publics.ui.view.viewpage.RollPagerView;
import com.quaranex.android.jiajiao.user.publics.ui.view.viewpage.adapter.ImageLoopAdapter;
import com.quaranex.android.jiajiao.user.publics.util.DataFormatUtil;
import com.quaranex.android.jiajiao.user.publics.util.ImageLoaderUtils;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;
import com.quaranex.android.jiajiao.user.teacher.ui.activity.TeacherDetailListActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The generic arguments make the inherited quickAdapter and recyclerView carry ArticleListBean
 * rows, while every header section keeps its own adapter in the fields below.
 */
public class HomeFragment extends BaseWithListViewFragment<HomePresenter, ArticleListBean> implements HomeContract.View {
    private static final String TAG = HomeFragment.class.getName();

    /**
     * Used only when exactly one banner arrives; two or more go to bannerPager instead.
     */
    private SimpleDraweeView photoImage;
    private RollPagerView bannerPager;
    /**
     * Stays null until initCustomViews runs, which is why setBanners checks it before use.
     */
    private ImageLoopAdapter bannerAdapter;

    private NestedRecyclerView subjectImagesRecycler;
    private SubjectImageAdapter subjectImageAdapter;

    private RecyclerView contractRecycler;
    private ContractDynamicsAdapter contractDynamicsAdapter;

    /**
     * The wrapper layouts are hidden and shown together with their recyclers, so an empty section
     * leaves no title row behind.
     */
    private LinearLayout styleLayout;
    private RecyclerView styleRecycler;
    private HomeStyleVideoAdapter styleVideoAdapter;

    private LinearLayout awardLayout;
    private RecyclerView awardRecycler;
    private TeachingAwardsAdapter teachingAwardsAdapter;

    private LinearLayout intoLayout;
    private NestedRecyclerView intoRecycler;
    private HomeTeacherAdapter homeTeacherAdapter;

    private ImageView inviteFriendsIcon;
    private LinearLayout articleLayout;

    /**
     * Takes no arguments and sets no Bundle, so all content comes from the presenter after
     * creation.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * BaseQuickAdapter.getItem returns null for a position outside its data, so the guard stops a
     * stale tap from reaching MainActivity; when the fragment sits in any other activity the tap
     * does nothing.
     */
    private void onSubjectImageClick(BaseQuickAdapter adapter, View view, int position) {
        SubjectImagesBean subjectImagesBean = subjectImageAdapter.getItem(position);
        if(subjectImagesBean == null) {
            return;
        }
        if(getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).selectSubject(subjectImagesBean.getName());
        }

    }

    private void onTeachingStyleClick(BaseQuickAdapter adapter, View view, int position) {
        TeachingStyleBean teachingStyleBean = styleVideoAdapter.getItem(position);
        if(teachingStyleBean == null) {
            return;
        }

        // Style items with an empty or null URL are ignored; otherwise both the URL and the file
        // id go to the player.
        if(!TextUtils.isEmpty(teachingStyleBean.getUrl())) {
            PlayVideoActivity.startPlayVideo(teachingStyleBean.getUrl(),teachingStyleBean.getFileId());
        }
    }

    private void onTeachingAwardClick(BaseQuickAdapter adapter, View view, int position) {
        TeachingAwardsBean teachingAwardsBean = teachingAwardsAdapter.getItem(position);
        if(teachingAwardsBean == null) {
            return;
        }

        // The preview gets every award image, not only the tapped one, so position still points at
        // the same item: tapping the third of five awards opens a five-image preview at index 2.
        List<TeachingAwardsBean> macthes = teachingAwardsAdapter.getData();
        // Parse to network image
        ArrayList<TeacherVerifiedImageEntity> images = new ArrayList<>();
        for (TeachingAwardsBean teacherAward : macthes) {
            images.add(new TeacherVerifiedImageEntity(teacherAward.getImageUrl()));
        }
        PreviewNewActivity.launchPreview(images, position);
    }

    private void onTeacherClick(BaseQuickAdapter adapter, View view, int position) {
        BaseUserEntity baseUserEntity = homeTeacherAdapter.getItem(position);
        if(baseUserEntity == null) {
            return;
        }
        // The whole teacher list goes to the detail screen with the tapped position, so the user
        // can move between teachers from there.
        TeacherDetailListActivity.start((ArrayList<BaseUserEntity>) homeTeacherAdapter.getData(), position, false);
    }

    /**
     * Null or empty input hides the pager; one banner is loaded into photoImage with the pager
     * hidden; more banners fill the pager, capped at 20.
     */
    private void setBanners(List<HomeEntity.DataBean.BannerBean> banners) {
        if(banners != null && !banners.isEmpty()) {
            if(banners.size() == 1) {
                ImageLoaderUtils.loadFrescoImage(photoImage, banners.get(0).getImgUrl());
                bannerPager.setVisibility(View.GONE);
                return;
            }
            if(bannerAdapter != null) {
                // For 25 banners only the first 20 reach the adapter; subList is a view backed by
                // the list from the entity.
                if(banners.size() > 20) {
                    banners = banners.subList(0, 20);
                }
                bannerAdapter.setBanners(banners);
            }
            bannerPager.setVisibility(View.VISIBLE);
        } else {
            bannerPager.setVisibility(View.GONE);
        }
    }

    /**
     * The header is the adapter's first row, so position 0 brings the whole header back into view;
     * before views exist this does nothing.
     */
    public void scrollToTop() {
        if(recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void showHomeData(HomeEntity homeEntity) {
        if(refreshLayout != null && (refreshLayout.getState() == RefreshState.s)) {
            refreshLayout.b(true);
        }
        // A null entity or null data skips every update, so whatever was shown before stays on
        // screen.
        if(homeEntity != null && homeEntity.getData() != null) {
            // An empty list only hides the section; the adapter keeps its earlier rows until
            // non-empty data arrives. The same holds for each section below.
            if(homeEntity.getData().getArticleList() != null && !homeEntity.getData().getArticleList().isEmpty()) {
                quickAdapter.setNewData(homeEntity.getData().getArticleList());
                articleLayout.setVisibility(View.VISIBLE);
            } else {
                articleLayout.setVisibility(View.GONE);
            }

            if(homeEntity.getData().getSubjectImages() != null && !homeEntity.getData().getSubjectImages().isEmpty()) {
                subjectImageAdapter.setNewData(homeEntity.getData().getSubjectImages());
                subjectImagesRecycler.setVisibility(View.VISIBLE);
            } else {
                subjectImagesRecycler.setVisibility(View.GONE);
            }

            if(homeEntity.getData().getContractDynamics() != null && !homeEntity.getData().getContractDynamics().isEmpty()) {
                contractDynamicsAdapter.setNewData(homeEntity.getData().getContractDynamics());
                contractRecycler.setVisibility(View.VISIBLE);
            } else {
                contractRecycler.setVisibility(View.GONE);
            }

            // Style, award and teacher sections hide both the wrapper and the recycler, unlike
            // subjects and contracts, which have no wrapper field.
            if(homeEntity.getData().getTeachingStyle() != null && !homeEntity.getData().getTeachingStyle().isEmpty()) {
                styleVideoAdapter.setNewData(homeEntity.getData().getTeachingStyle());
                styleRecycler.setVisibility(View.VISIBLE);
                styleLayout.setVisibility(View.VISIBLE);
            } else {
                styleRecycler.setVisibility(View.GONE);
                styleLayout.setVisibility(View.GONE);
            }

            if(homeEntity.getData().getTeachingAwards() != null && !homeEntity.getData().getTeachingAwards().isEmpty()) {
                teachingAwardsAdapter.setNewData(homeEntity.getData().getTeachingAwards());
                awardRecycler.setVisibility(View.VISIBLE);
                awardLayout.setVisibility(View.VISIBLE);
            } else {
                awardRecycler.setVisibility(View.GONE);
                awardLayout.setVisibility(View.GONE);
            }

            if(homeEntity.getData().getTeacherList() != null && !homeEntity.getData().getTeacherList().isEmpty()) {
                homeTeacherAdapter.setNewData(homeEntity.getData().getTeacherList());
                intoRecycler.setVisibility(View.VISIBLE);
                intoLayout.setVisibility(View.VISIBLE);
            } else {
                intoRecycler.setVisibility(View.GONE);
                intoLayout.setVisibility(View.GONE);
            }

            // Banners run after all list sections and follow the one, many or none rules in
            // setBanners.
            setBanners(homeEntity.getData().getBanner());

            // Only a value of exactly 1 shows the invite icon; any other value hides it.
            if(homeEntity.getData().getShowInviteFriends() == 1) {
                inviteFriendsIcon.setVisibility(View.VISIBLE);
            } else {
                inviteFriendsIcon.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void initTypeface() {
        super.initTypeface();
        // Runs from the typeface hook, so the loaded flag is set whether or not showHomeData has
        // run yet.
        setDataLoaded(true);
    }

    @Override
    public void initPresenter() {
        // Passing this fragment as the HomeContract.View is how the presenter calls back into
        // showHomeData.
        presenter = new HomePresenter(mActivity, this);
    }


    @Override
    public void onClick(View view) {

        // The see-more text and its icon act alike, posting the teacher tab index for any
        // subscriber to the switch event.
        if (view.getId() == R.id.bt_into_see_more || view.getId() == R.id.iv_into_see_more) {
            EventBus.getDefault().post(new SwitchFragmentMainEvent(MainActivity.teacherTabIndex));
        }else if (view.getId() == R.id.iv_invite_friends) {
            InvitationRewardsActivity.onStartActivity();
        }
        // super.onClick runs after the checks for every view, so base-class handling still applies
        // to these ids.
        super.onClick(view);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logError(TAG, "onDestroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logError(TAG, "onResume");

    }


    @Override
    public void initCustomViews(View view) {
        LogUtils.logError(TAG, "initChildView");
        // The header is inflated with no parent, so it gets no layout params from a container;
        // they are set by hand further down.
        View header = View.inflate(mActivity, R.layout.home_header_layout, null);
        photoImage = header.findViewById(R.id.iv_photo);
        bannerPager = header.findViewById(R.id.vp_photo);

        subjectImagesRecycler = header.findViewById(R.id.rv_subject_images);
        contractRecycler  = header.findViewById(R.id.rv_contract_dynamics);

        styleLayout = header.findViewById(R.id.rl_style);
        TextView styleSeeMore = header.findViewById(R.id.iv_style_see_more);
        styleRecycler = header.findViewById(R.id.rv_style);

        awardLayout = header.findViewById(R.id.rl_award);
        TextView awardSeeMore = header.findViewById(R.id.iv_award_see_more);
        awardRecycler = header.findViewById(R.id.rv_award);

        intoLayout  = header.findViewById(R.id.rl_into);
        TextView intoSeeMore = header.findViewById(R.id.bt_into_see_more);
        TextView intoSeeMoreIcon = header.findViewById(R.id.iv_into_see_more);
        intoRecycler = header.findViewById(R.id.rv_into);

        inviteFriendsIcon = header.findViewById(R.id.iv_invite_friends);
        articleLayout = header.findViewById(R.id.rl_article);
        TextView articleSeeMore = header.findViewById(R.id.iv_article_see_more);

        // With no icon font loaded, the see-more views keep their default typeface.
        if (iconfont != null) {
            styleSeeMore.setTypeface(iconfont);
            awardSeeMore.setTypeface(iconfont);
            intoSeeMoreIcon.setTypeface(iconfont);
            articleSeeMore.setTypeface(iconfont);
        }

        bannerAdapter = new ImageLoopAdapter(mActivity, bannerPager);
        bannerPager.setAdapter(bannerAdapter);
        // Hands the pager its direct parent in the header as its nesting parent.
        bannerPager.setNestParent((ViewGroup) bannerPager.getParent());

        // Three sides get 16dp and the last gets 25dp, each converted to pixels for this device.
        bannerPager.setHintPadding(
                DataFormatUtil.dp2px(mActivity, 16.0F),
                DataFormatUtil.dp2px(mActivity, 16.0F),
                DataFormatUtil.dp2px(mActivity, 16.0F),
                DataFormatUtil.dp2px(mActivity, 25.0F));

        subjectImageAdapter = new SubjectImageAdapter(new ArrayList<>());
        subjectImageAdapter.setOnItemClickListener((adapter, view1, position) -> onSubjectImageClick(adapter, view1, position));

        // Subjects are laid out five per row.
        subjectImagesRecycler.setLayoutManager(new GridLayoutManager(mActivity, 5));
        subjectImagesRecycler.setAdapter(subjectImageAdapter);

        // The contract feed gets no click listener, so its items do nothing when tapped.
        contractDynamicsAdapter = new ContractDynamicsAdapter(new ArrayList<>());
        contractRecycler.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        contractRecycler.setAdapter(contractDynamicsAdapter);

        styleVideoAdapter = new HomeStyleVideoAdapter(new ArrayList<>());
        styleRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        styleRecycler.setAdapter(styleVideoAdapter);
        styleVideoAdapter.setOnItemClickListener((adapter, view1, position) -> onTeachingStyleClick(adapter, view1, position));

        teachingAwardsAdapter = new TeachingAwardsAdapter(new ArrayList<>());
        awardRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        awardRecycler.setAdapter(teachingAwardsAdapter);
        teachingAwardsAdapter.setOnItemClickListener((adapter, view1, position) -> onTeachingAwardClick(adapter, view1, position));

        homeTeacherAdapter = new HomeTeacherAdapter(new ArrayList<>());
        // A plain LinearLayoutManager lays the teachers out vertically, unlike the horizontal
        // style, award and contract rows.
        intoRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        intoRecycler.setAdapter(homeTeacherAdapter);
        homeTeacherAdapter.setOnItemClickListener((adapter, view1, position) -> onTeacherClick(adapter, view1, position));

        header.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The article adapter is assigned before setupDefaultRecyclerView(view) is called, and the
        // header is added to it only after that call, putting the header at position 0 above every
        // article.
        quickAdapter = new HomeArticleAdapter(new ArrayList<>());
        setupDefaultRecyclerView(view);
        quickAdapter.addHeaderView(header);
        // Articles arrive only with the home data, so paging past them is turned off.
        setLoadMoreEnabled(false);

        // Only these three views get this fragment as their click listener; the style, award and
        // article see-more views receive just the typeface.
        intoSeeMore.setOnClickListener(this);
        intoSeeMoreIcon.setOnClickListener(this);

        inviteFriendsIcon.setOnClickListener(this);
    }


    /**
     * 收到类型为 0 的刷新事件时重新请求首页数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshMainDataEvent event) {
        if (event.getType() == 0) {
            requestFirstData();
        }
    }

    @Override
    public void onListItemClick(View view, int position) {
        // A null item means the position did not resolve to an article, and the tap is dropped.
        ArticleListBean articleListBean = quickAdapter.getItem(position);
        if(articleListBean == null) {
            return;
        }

        // Articles with an empty or null URL do nothing; the read id is saved only when the page
        // will actually open.
        if(!TextUtils.isEmpty(articleListBean.getUrl())) {
            // The numeric id is stored as a string, and the same string form becomes the entity id
            // below.
            DataPreferences.getInstance().saveReadArticleId(articleListBean.getId() + "");
            WebLinkUrlEntity webLinkUrlEntity = new WebLinkUrlEntity();
            webLinkUrlEntity.applinkurl = articleListBean.getUrl();
            webLinkUrlEntity.pagetitle = articleListBean.getTitle();
            webLinkUrlEntity.content = articleListBean.getContent();
            // The page opens as shareable, as a normal page type, with the article's title and
            // content passed along.
            webLinkUrlEntity.isShare = true;
            webLinkUrlEntity.id = String.valueOf(articleListBean.getId());
            JsWebActivity.startWeb(webLinkUrlEntity, JsWebActivity.PAGE_TYPE_NORMAL, false);
        }
    }
}
