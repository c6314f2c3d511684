/*
 * Creates one list page for each tab title loaded from resources. Each page is a
 * RecoveryListFragment built with that tab's filter parameters. setFilterParams must be called
 * before pages are created, because getItem reads the map on every call. Returning POSITION_NONE
 * makes the pager treat every existing page as gone when the data set changes, so the pages are
 * rebuilt with the current filter params.
 */
package com.talbenex.xianmao.biz.recovery.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseFragmentStatePagerAdapter;
import com.talbenex.xianmao.biz.recovery.fragment.RecoveryListFragment;
import com.talbenex.xianmao.framework.model.FilterParam;

import java.util.ArrayList;

public class RecoveryListPagerAdapter extends BaseFragmentStatePagerAdapter {
    private String[] titles = null;
    /**
     * Filter lists keyed by tab position; a position with no entry passes null to the fragment.
     */
    private SparseArray<ArrayList<FilterParam>> filterParams = null;

    public RecoveryListPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.titles = context.getResources().getStringArray(R.array.recovery_list_tab_array);
    }

    public void setFilterParams(SparseArray<ArrayList<FilterParam>> params){
        this.filterParams = params;
    }

    @Override
    public Fragment getItem(int position) {
        // Only the first tab passes true as the second argument to newInstance.
        if (position == 0){
            return RecoveryListFragment.newInstance(this.filterParams.get(position), true, position);
        }else{
            return RecoveryListFragment.newInstance(this.filterParams.get(position), false, position);
        }

    }

    @Override
    public int getCount() {
        // The page count is the number of tab titles, however many filter entries were set.
        return this.titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
