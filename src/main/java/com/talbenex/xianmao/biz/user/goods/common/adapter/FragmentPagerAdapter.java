/*
 * Supplies the inner pages of a user goods screen from a row of titles, the outer record type and
 * the outer tab index. getItem builds one list fragment per page, choosing the fragment class and
 * its filter from the type, the outer index and the page index. TabFragment creates it with its
 * child fragment manager, so the pages belong to that fragment. The page count follows the titles
 * array, and each page's title is the title at the same index.
 */
package com.talbenex.xianmao.biz.user.goods.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.biz.goods.fragment.GoodsSoldFragment;
import com.talbenex.xianmao.biz.user.goods.common.GoodsOrderStage;
import com.talbenex.xianmao.biz.user.goods.common.GoodsRecordStatus;
import com.talbenex.xianmao.biz.user.goods.common.GoodsSaleFilter;
import com.talbenex.xianmao.biz.user.goods.common.GoodsSaleStatus;
import com.talbenex.xianmao.biz.user.goods.common.GoodsTradeType;
import com.talbenex.xianmao.biz.user.goods.common.OrderStatus;
import com.talbenex.xianmao.biz.user.goods.fragment.UserBoughtFragment;
import com.talbenex.xianmao.biz.user.goods.fragment.UserPublishGoodsFragment;
import com.talbenex.xianmao.biz.user.goods.fragment.UserPublishRecoveryFragment;
import com.talbenex.xianmao.biz.user.goods.fragment.UserRecoveryBidListFragment;

public class FragmentPagerAdapter extends FragmentStatePagerAdapter {
    private String[] titles;
    private GoodsRecordStatus tabType;
    /**
     * Outer tab index, fixed at construction. getItem's parameter of the same name is the inner
     * page index, so the field has to be reached as this.position.
     */
    private int position;

    public FragmentPagerAdapter(final String[] titles, final GoodsRecordStatus tabType, int position, FragmentManager fm) {
        super(fm);
        this.titles = titles;
        this.position  = position;
        this.tabType = tabType;
    }

    @Override
    public Fragment getItem(int position) {
        AdBaseFragment fragment = null;
        switch (tabType) {
            case BOUGHT:
                // For BOUGHT the page position is passed as the order status code, together with the
                // outer tab index.
                fragment = UserBoughtFragment.newInstance(this.position, OrderStatus.findByCode(position, this.position));
                break;
            case PUBLISH:
                // Outer tab 0 shows published goods filtered by GoodsSaleStatus.fromValue of the
                // page index. Any other outer tab shows published recovery items filtered by
                // GoodsSaleFilter.fromCode of that index.
                fragment = (this.position == 0 ? UserPublishGoodsFragment.newInstance(GoodsSaleStatus.fromValue(position)) : UserPublishRecoveryFragment.newInstance(GoodsSaleFilter.fromCode(position)));
                break;
            case SOLD:
                fragment = GoodsSoldFragment.newInstance(GoodsOrderStage.fromCode(position));
                break;
            case RECOVERY_BID:
                fragment = UserRecoveryBidListFragment.newInstance(GoodsTradeType.fromCode(position));
                break;
        }
        // Stays null for any type without a case above.
        return fragment;
    }

    @Override
    public int getCount() {
        // A null titles array gives an empty pager instead of an exception.
        return titles == null ? 0 : titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
