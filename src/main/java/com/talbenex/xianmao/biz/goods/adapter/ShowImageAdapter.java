/*
 * Feeds the full-screen image pager, creating a fresh ShowImageFragment per page from the
 * picture's URL, width and height; FragmentStatePagerAdapter saves and drops pages that are off
 * screen.
 */
package com.talbenex.xianmao.biz.goods.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talbenex.xianmao.biz.goods.fragment.ShowImageFragment;
import com.talbenex.xianmao.framework.model.PictureVo;

import java.util.List;

/**
 * 浏览大图适配器
 */
public class ShowImageAdapter extends FragmentStatePagerAdapter {

    private List<PictureVo> pictures;

    public ShowImageAdapter(FragmentManager fm, List<PictureVo> pictures) {
        super(fm);
        this.pictures = pictures;
    }

    @Override
    public Fragment getItem(int position) {
        PictureVo picture = pictures.get(position);
        return ShowImageFragment.newInstance(picture.getPic_url(), picture.getWidth(), picture.getHeight());
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager asks for no items.
        return pictures == null ? 0 : pictures.size();
    }

    /**
     * Only swaps the list; the pager shows the change after notifyDataSetChanged is called.
     */
    public void setPictures(List<PictureVo> pictures) {
        this.pictures = pictures;
    }

}
