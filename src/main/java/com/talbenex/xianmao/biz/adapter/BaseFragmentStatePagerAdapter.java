/*
 * Abstract pager adapter base that only hands the FragmentManager on to FragmentStatePagerAdapter.
 */
package com.talbenex.xianmao.biz.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public abstract class BaseFragmentStatePagerAdapter extends FragmentStatePagerAdapter
{
    public BaseFragmentStatePagerAdapter(FragmentManager manager)
    {
        super(manager);
    }
}
