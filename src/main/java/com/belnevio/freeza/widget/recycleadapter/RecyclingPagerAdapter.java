package com.belnevio.freeza.widget.recycleadapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * PagerAdapter whose pages are plain views, handed back for reuse once the pager drops them
 * (like a list adapter's convertView).
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final Deque<View> scrap = new ArrayDeque<>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, scrap.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        scrap.push(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
