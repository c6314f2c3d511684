/*
 * Feeds the outer tab row of a user goods screen. Each title becomes a TabFragment for the same
 * record type, with the title's index as its tab index, and an optional pay result is forwarded to
 * every page.
 */
package com.talbenex.xianmao.biz.user.goods.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talbenex.xianmao.biz.user.goods.common.GoodsRecordStatus;
import com.talbenex.xianmao.biz.user.goods.common.fragment.TabFragment;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private String[] titles;
    private GoodsRecordStatus tabType;
    /**
     * -1 marks that no pay result was given; only the four-argument constructor replaces it.
     */
    private int payResult = -1;

    public TabPagerAdapter(final GoodsRecordStatus tabType, final String[] titles, FragmentManager fm) {
        super(fm);
        this.titles = titles;
        this.tabType = tabType;
    }
    public TabPagerAdapter(final GoodsRecordStatus tabType, final String[] titles, FragmentManager fm,int payResult) {
        super(fm);
        this.titles = titles;
        this.tabType = tabType;
        this.payResult = payResult;
    }

    @Override
    public Fragment getItem(int position) {
        // The sentinel picks which TabFragment factory runs, and both factories receive the page
        // index as the outer tab.
        return payResult == -1 ? TabFragment.newInstance(tabType, position): TabFragment.newInstanceWithPayResult(tabType, position, payResult);
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
