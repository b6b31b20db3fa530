/*
 * Serves fragments to a ViewPager from a list the adapter owns. setFragments copies the given
 * fragments into that list and calls notifyDataSetChanged, so the pager re-reads getCount and
 * getItem.
 */
package com.quaranex.android.jiajiao.user.publics.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class PreviewFragmentAdapter extends FragmentStatePagerAdapter {
    ArrayList<Fragment> fragments = new ArrayList<>();

    public PreviewFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        setFragments(fragments);
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        return this.fragments.get(i);
    }

    /**
     * Clears before copying, so later changes to the caller's list do not change the pages.
     */
    public void setFragments(ArrayList<Fragment> fragments) {
        this.fragments.clear();
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
