/*
 * Wraps a fragment list in a state-saving pager adapter that reports an unbounded page count. It
 * folds each page position back onto the list by modulo, so the same fragments repeat as the user
 * keeps paging.
 */
package com.quaranex.android.jiajiao.user.publics.ui.view.viewpage.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class LoopFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments = new ArrayList<>();


    @NotNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @NotNull
    @Override
    public Object instantiateItem(@NotNull ViewGroup container, int position) {
        int pos = position;
        if(position == 0 || fragments.size() == 0){
            pos = 0;
        }else {
            // Example: with 3 fragments, position 7 maps to index 1, and that index is the one
            // getItem receives.
            pos = position % fragments.size();
        }
        return super.instantiateItem(container, pos);
    }

    protected LoopFragmentPagerAdapter() {
        super(null);
    }

    public LoopFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        // Keeps the caller's list itself rather than a copy, so that list's later changes are seen
        // here.
        this.fragments = fragments;
    }
}
