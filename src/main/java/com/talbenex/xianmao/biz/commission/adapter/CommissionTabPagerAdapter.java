/*
 * Tab pager that builds one CommissionFragment per tab for a fixed CommissionType. Each position
 * maps to a status through CommissionStatus.fromTypeAndIndex, and the titles array sets both the
 * tab count and the labels.
 */
package com.talbenex.xianmao.biz.commission.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talbenex.xianmao.biz.commission.CommissionFragment;
import com.talbenex.xianmao.biz.commission.CommissionStatus;
import com.talbenex.xianmao.biz.commission.CommissionType;

public class CommissionTabPagerAdapter extends FragmentStatePagerAdapter
{
    private String[] titles;
    private CommissionType type;
    
    public CommissionTabPagerAdapter(CommissionType type, String[] titles, FragmentManager fm)
    {
        super(fm);
        this.titles = titles;
        this.type = type;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Each call builds a new fragment, turning the position into a status together with the
        // type.
        return CommissionFragment.newInstance(type, CommissionStatus.fromTypeAndIndex(type, position));
    }

    @Override
    public int getCount()
    {
        
        // Null titles give zero pages, so no page title is requested.
        return titles == null ? 0 : titles.length;
    }
    
    @Override
    public CharSequence getPageTitle(int position)
    {
        return titles[position];
    }
}
