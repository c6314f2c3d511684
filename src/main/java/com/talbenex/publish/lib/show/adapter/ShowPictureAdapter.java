/*
 * Pager adapter that turns each PictureVo of the list into a ShowPictureFragment carrying its URL,
 * width and height. As a FragmentStatePagerAdapter, it creates pages on demand and may drop and
 * rebuild off-screen ones.
 */
package com.talbenex.publish.lib.show.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talbenex.publish.lib.show.fragment.ShowPictureFragment;
import com.talbenex.xianmao.framework.model.PictureVo;

import java.util.List;

public class ShowPictureAdapter extends FragmentStatePagerAdapter {
    private List<PictureVo> pictures;

    public ShowPictureAdapter(FragmentManager fm, List<PictureVo> pics) {
        super(fm);
        this.pictures = pics;
    }

    @Override
    public Fragment getItem(int position) {
        PictureVo vo = pictures.get(position);
        return ShowPictureFragment.newInstance(vo.getPic_url(), vo.getWidth(), vo.getHeight());
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing.
        return pictures == null ? 0 : pictures.size();
    }
}
