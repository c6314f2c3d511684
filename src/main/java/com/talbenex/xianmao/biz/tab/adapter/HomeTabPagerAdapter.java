/*
 * Supplies the five main tab fragments to a ViewPager by position and keeps weak references to
 * them, so callers can reach a live tab fragment through getCachedFragment. A reference is
 * recorded when getItem creates a fragment. The references are rebuilt in restoreState, because
 * after a state restore the state adapter reattaches saved fragments without calling getItem.
 */
package com.talbenex.xianmao.biz.tab.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.talbenex.xianmao.newversion.category.CategoryFragment;
import com.talbenex.xianmao.newversion.home.HomeFragment;
import com.talbenex.xianmao.newversion.like.LikeGoodsFragment;
import com.talbenex.xianmao.newversion.mine.MineFragment;
import com.talbenex.xianmao.newversion.sale.SaleFragment;

import java.lang.ref.WeakReference;

/**
 * 主页面Tab Fragment加载
 */
public class HomeTabPagerAdapter extends FragmentStatePagerAdapter {
    public static final int TAB_HOME = 0;
    public static final int TAB_CATEGORY = 1;
    public static final int TAB_SALE = 2;
    public static final int TAB_LIKE = 3;
    public static final int TAB_MINE = 4;

    /**
     * Must match the number of tab constants, since getCount decides which positions getItem is
     * asked for.
     */
    private static final int TAB_COUNT = 5;

    private FragmentManager fragmentManager;

    /**
     * Weak references leave fragment lifetime to the FragmentManager; an entry reads as null once
     * its fragment is gone.
     */
    private SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();

    public HomeTabPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment tabFragment = null;

        switch (position) {
            case TAB_HOME :
                tabFragment = HomeFragment.newInstance();
                break;
            case TAB_CATEGORY :
                tabFragment = CategoryFragment.newInstance();
                break;
            case TAB_SALE :
                tabFragment = SaleFragment.newInstance();
                break;
            case TAB_LIKE :
                tabFragment = LikeGoodsFragment.newInstance();
                break;
            case TAB_MINE :
                tabFragment = MineFragment.newInstance();
                break;
            // An unknown position leaves tabFragment null, and a reference to null is still
            // stored.
            default:
                break;
        }

        fragmentRefs.put(position, new WeakReference<>(tabFragment));

        return tabFragment;
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }

    /**
     * Returns null if the position was never created or restored, or if its fragment has since
     * been collected.
     */
    public Fragment getCachedFragment(int position) {
        WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
        return fragmentRef != null ? fragmentRef.get() : null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);

        if (state != null) {
            Bundle bundle = (Bundle)state;
            bundle.setClassLoader(loader);
            Iterable<String> keys = bundle.keySet();
            for (String key : keys) {
                // FragmentStatePagerAdapter saves each fragment under "f" followed by its
                // position, so the suffix is parsed back into the index; a key starting with "f"
                // but with a non-numeric suffix would throw NumberFormatException.
                if (key.startsWith("f")) {
                    int index = Integer.parseInt(key.substring(1));
                    Fragment fragment = fragmentManager.getFragment(bundle, key);
                    if (fragment != null) {
                        fragmentRefs.put(index,
                                new WeakReference<>(fragment));
                    }
                }
            }
        }
    }
}
