/*
 * Serves one TabFeedsFragment per TabData entry to a ViewPager, passing each fragment its tab's
 * URL and a shared scroll-state callback. Fragments are tracked by position through weak
 * references typed as ScrollableContainer. These are filled when getItem creates a fragment and
 * rebuilt from the saved bundle in restoreState, after which OnRestoreListener is told the
 * references are ready.
 */
package com.talbenex.xianmao.biz.tab.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;

import com.talbenex.xianmao.biz.tab.fragment.TabFeedsFragment;
import com.talbenex.xianmao.biz.tab.fragment.listener.ScrollStateListener;
import com.talbenex.xianmao.framework.model.TabData;

import java.lang.ref.WeakReference;
import java.util.List;

public class TabFeedsAdapter extends FragmentStatePagerAdapter {

    /**
     * 选项卡数据
     */
    public List<TabData> tabs = null;

    /**
     * 传给各TabFeedsFragment的回调
     */
    private ScrollStateListener feedsCallback;

    /**
     * Weak references let the FragmentManager own fragment lifetime; lookups return null once a
     * fragment is gone.
     */
    private SparseArray<WeakReference<com.cpoopc.scrollablelayoutlib.ScrollableHelper.ScrollableContainer>> fragmentRefs;
    public void setListener(OnRestoreListener listener) {
        this.listener = listener;
    }
    private OnRestoreListener listener;

    private FragmentManager fragmentManager;

    public TabFeedsAdapter(FragmentManager fm, ScrollStateListener feedsCallback) {
        super(fm);
        fragmentManager = fm;
        fragmentRefs = new SparseArray<>();
        this.feedsCallback = feedsCallback;
    }

    public List<TabData> getTabs() {
        return tabs;
    }

    /**
     * Only replaces the list; the pager does not see new tabs until notifyDataSetChanged is
     * called.
     */
    public void setTabs(List<TabData> tabs) {
        this.tabs = tabs;
    }

    public interface OnRestoreListener {
        void onRestore();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        super.restoreState(state, loader);

        if (state != null) {
            Bundle bundle = (Bundle)state;
            bundle.setClassLoader(loader);
            Iterable<String> keys = bundle.keySet();
            for (String key : keys) {
                // FragmentStatePagerAdapter stores fragments under "f" plus the position; every
                // restored fragment must implement ScrollableContainer or the cast throws
                // ClassCastException.
                if (key.startsWith("f")) {
                    int index = Integer.parseInt(key.substring(1));
                    Fragment fragment = fragmentManager.getFragment(bundle, key);
                    if (fragment != null) {
                        fragmentRefs.put(index,
                                new WeakReference<>((com.cpoopc.scrollablelayoutlib.ScrollableHelper.ScrollableContainer) fragment));
                    }
                }
            }

            // Called only after all references are rebuilt, so the listener can already read them
            // through getCachedFragment.
            if (listener != null) {
                listener.onRestore();
            }
        }
    }

    public com.cpoopc.scrollablelayoutlib.ScrollableHelper.ScrollableContainer getCachedFragment(int pos) {
        WeakReference<com.cpoopc.scrollablelayoutlib.ScrollableHelper.ScrollableContainer> fragmentRef = fragmentRefs.get(pos);
        return (fragmentRef == null ? null : fragmentRef.get());
    }


    @Override
    public Fragment getItem(int position) {
        // Requires tabs to be set and to hold an entry at this position.
        TabFeedsFragment tabFeedsFragment = TabFeedsFragment.newInstanceWithListener(tabs.get(position).getUrl(), feedsCallback);
        fragmentRefs.put(position, new WeakReference<com.cpoopc.scrollablelayoutlib.ScrollableHelper.ScrollableContainer>(tabFeedsFragment));
        return tabFeedsFragment;
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // An empty or null title is shown as the literal text "null".
        return TextUtils.isEmpty(tabs.get(position).getTitle()) ? "null" : tabs.get(position).getTitle();
    }
}
