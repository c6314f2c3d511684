/*
 * Serves a fixed array of fragments to a ViewPager, with optional page titles; as a
 * FragmentPagerAdapter it detaches fragments that are paged away rather than removing them.
 */
package com.talbenex.xianmao.biz.tab.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class HomePagerAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments = null;
    private String[] titles = null;

    public HomePagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public HomePagerAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without a titles array, the PagerAdapter default title of null is returned; a titles
        // array shorter than fragments throws for the missing positions.
        return titles!=null?titles[position]:super.getPageTitle(position);
    }
}
