/*
 * Pages through a list of images, building one ShowAlbumImageFragment per position from that
 * item's path. Each page is given the shared click listener. As a state pager adapter, it can
 * destroy pages away from the current one and build them again through getItem.
 */
package com.talbenex.xianmao.biz.selector.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.talbenex.xianmao.biz.selector.fragment.ShowAlbumImageFragment;
import com.talbenex.xianmao.biz.selector.support.ImageItem;

import java.util.List;

public class ShowAlbumImageAdapter extends FragmentStatePagerAdapter {
    private List<ImageItem> images;
    private View.OnClickListener clickListener;

    public ShowAlbumImageAdapter(FragmentManager fm,final List<ImageItem> images,View.OnClickListener clickListener) {
        super(fm);
        this.images = images;
        this.clickListener = clickListener;
    }

    @Override public Fragment getItem(int position) {
        // Only the path goes into the fragment's arguments; the listener is set as a plain field
        // on the new instance.
        ShowAlbumImageFragment fragment = ShowAlbumImageFragment.newInstance(images.get(position).getPath());
        fragment.setClickListener(clickListener);
        return fragment;
    }

    @Override public int getCount() {
        // The page count follows the list it was given, so changes to that list must be followed
        // by notifyDataSetChanged.
        return images.size();
    }
}
