/*
 * Feeds a fragment pager one ForumFragment page per TopicVo, each titled with its topic's title.
 * setTopics only swaps the list reference, so the pager sees the new page count after
 * notifyDataSetChanged is called on this adapter.
 */
package com.talbenex.xianmao.biz.forum.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talbenex.xianmao.biz.forum.fragment.ForumFragment;
import com.talbenex.xianmao.framework.model.TopicFilterVo;
import com.talbenex.xianmao.framework.model.TopicVo;

import java.util.List;

/**
 * 类描述：父fragment的Adapter<br>
 */
public class ForumParentAdapter extends FragmentStatePagerAdapter {
    private List<TopicVo> topics = null;

    public ForumParentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTopics(List<TopicVo> topics) {
        this.topics = topics;
    }

    public List<TopicVo> getTopics() {
        return topics;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page starts on the topic's first filter, or on none when the filter list is null or
        // empty.
        TopicFilterVo filter = (topics.get(position).getFilter_list() != null && topics.get(position).getFilter_list().size() > 0) ? topics.get(position).getFilter_list().get(0) : null;
        return ForumFragment.newInstance(topics.get(position), filter, position);
    }

    @Override
    public int getCount() {
        // A null topic list gives zero pages, so getItem and getPageTitle are not asked for any
        // position.
        return topics != null ? topics.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return topics != null ? topics.get(position).getTitle() : "";
    }
}
