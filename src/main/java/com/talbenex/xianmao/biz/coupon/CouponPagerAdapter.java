/*
 * Supplies pager pages with titles from the given array: position 0 gets a coupon fragment and
 * every other position gets a consume fragment, both with the DEFAULT select type.
 */
package com.talbenex.xianmao.biz.coupon;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talbenex.xianmao.biz.coupon.fragment.CardConsumeFragment;
import com.talbenex.xianmao.biz.coupon.fragment.CardCouponFragment;

public class CouponPagerAdapter extends FragmentPagerAdapter {

    private String[] titles = null;

    public CouponPagerAdapter(String[] titles, FragmentManager fm) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return CardCouponFragment.newInstance(CouponSelectType.DEFAULT);
        } else {
            return CardConsumeFragment.newInstance(CouponSelectType.DEFAULT);
        }
    }

    @Override
    public int getCount() {
        // The page count follows the titles array, so an array of 3 titles would add a second
        // consume page at position 2.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
