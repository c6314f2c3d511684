/*
 * Serves a caller-built array of fragments as pager pages, with array order as page order and
 * array length as page count; FragmentPagerAdapter keeps created pages in the fragment manager.
 */
package com.talbenex.xianmao.biz.goods.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 全部商品分页Fragment适配器
 */
public class AllGoodsPagerAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments = null;

    public AllGoodsPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

}
