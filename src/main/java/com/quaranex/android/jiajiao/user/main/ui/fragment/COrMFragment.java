/*
 * Shows one of two child pages in a ViewPager2 that the user cannot swipe: index 0 holds a
 * MineFragment and index 1 a ConversationListFragment. initViews calls bindViews, which finds the
 * pager and builds the page list once per fragment instance. The visible page follows login state.
 * Each LoginStatusChangeEvent received on the main thread, and every onResume, selects page 1 when
 * logged in and page 0 otherwise. filterConversations and refreshData reach the conversation page
 * through the same list, and act only while it is the current page.
 */
package com.quaranex.android.jiajiao.user.main.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.quaranex.android.jiajiao.user.R;
import com.quaranex.android.jiajiao.user.conversation.ui.fragment.ConversationListFragment;
import com.quaranex.android.jiajiao.user.main.db.DataUserPreferences;
import com.quaranex.android.jiajiao.user.main.ui.activity.MainActivity;
import com.quaranex.android.jiajiao.user.mine.ui.fragment.MineFragment;
import com.quaranex.android.jiajiao.user.publics.base.BaseFragment;
import com.quaranex.android.jiajiao.user.publics.event.LoginStatusChangeEvent;
import com.quaranex.android.jiajiao.user.publics.event.RefreshMainDataEvent;
import com.quaranex.android.jiajiao.user.publics.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class COrMFragment extends BaseFragment{

    private static final String TAG = COrMFragment.class.getName();
    /**
     * Pages in pager order. The list is built only once, so later calls to setupViewPager reuse
     * the same instances and indices 0 and 1 stay fixed.
     */
    private List<Fragment> fragments;
    /**
     * Null until bindViews runs, so each handler checks it first because an event or call may
     * arrive before the view exists.
     */
    private ViewPager2 viewPager;

    public static COrMFragment newInstance() {
        return new COrMFragment();
    }

    @Override
    protected void initViews(View rootView) {
        bindViews(rootView);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.c_or_m_fragment,container,false);
    }

    @Override
    public void requestFirstData() {
        super.requestFirstData();


    }


    @Override
    public void initPresenter() {

    }

    @Override
    public void reloadDataIfNeeded() {
        super.reloadDataIfNeeded();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginStatusChange(LoginStatusChangeEvent event) {
        // Returning here avoids a NullPointerException when an event comes in before initViews has
        // bound the pager.
        if (viewPager == null){
            return;
        }
        if (DataUserPreferences.getInstance().isLoggedIn(null)) {
            // Page 1 is the conversation list; passing false switches pages without the scroll
            // animation.
            viewPager.setCurrentItem(1, false);
        } else {
            viewPager.setCurrentItem(0, false);
        }
    }

    public void bindViews(View rootView) {
         viewPager = rootView.findViewById(R.id.mViewPager);
        setupViewPager();
    }


    private void setupViewPager() {
        if (fragments == null) {
            fragments = new ArrayList<>();

            // After recreation the pager restores its own pages; those are kept.
            fragments.add(MainActivity.restoredOr(getChildFragmentManager(), 0, MineFragment.newInstance()));
            fragments.add(MainActivity.restoredOr(getChildFragmentManager(), 1, ConversationListFragment.newInstance()));
        }
        // The limit equals the page count, 2, so both pages stay created and keep their state
        // while hidden.
        viewPager.setOffscreenPageLimit(fragments.size());
        // With swiping off, only the setCurrentItem calls in this class change the page.
        viewPager.setUserInputEnabled(false);
        FragmentStateAdapter viewPagerAdapter = new FragmentStateAdapter(this) {

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Returns the stored instance rather than a new one, so the object the pager shows
                // is the same one that filterConversations and refreshData find by index.
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(viewPagerAdapter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logError(TAG, "onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.logError(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logError(TAG, "onResume");
        // Re-runs the login check so a login or logout made while this fragment was paused still
        // selects the right page.
        loginStatusChange(new LoginStatusChangeEvent());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    public void filterConversations(boolean show, String typeCode) {

        // The bounds check keeps fragments.get in range; with two pages, only indices 0 and 1
        // pass.
        if (viewPager != null && viewPager.getCurrentItem() >= 0 && viewPager.getCurrentItem() < fragments.size()) {
            Fragment fragment = fragments.get(viewPager.getCurrentItem());
            if (fragment instanceof ConversationListFragment) {
               ((ConversationListFragment) fragment).updateStatusBar(show, typeCode);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshMainDataEvent event){
        // Reacts only to events whose type equals MainActivity.mineTabIndex; events of any other
        // type are ignored.
        if (event.getType() == MainActivity.mineTabIndex){
            if (viewPager != null && viewPager.getCurrentItem() >= 0 && viewPager.getCurrentItem() < fragments.size()) {
                Fragment fragment = fragments.get(viewPager.getCurrentItem());
                // Acts only while the conversation page is showing: it reloads that page's data,
                // then calls updateStatusBar with show true and an empty type code.
                if (fragment instanceof ConversationListFragment) {
                    ((ConversationListFragment) fragment).requestFirstData();
                    ((ConversationListFragment) fragment).updateStatusBar(true,"");
                }
            }
        }

    }
}
