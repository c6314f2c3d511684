/*
 * Shows a feed entry's list of RedirectVo items as a horizontally scrolling row, and tapping an
 * item opens its redirect URI. The width of the first item picks the snap behaviour: 160 or more
 * gets a LinearSnapHelper, and anything smaller gets a CenterSnapHelper. The helper is replaced
 * only when the required kind changes, so rebinding a row of the same kind keeps the current one.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.talbenex.widget.snap.CenterSnapHelper;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.tab.adapter.RedirectAdapter;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.talbenex.xianmao.utils.CommonUtils;

public class HorizontalFeedHolder extends BaseFeedHolder {

    private RecyclerView recyclerView;
    private RedirectAdapter adapter;
    private LinearSnapHelper snapHelper;

    public HorizontalFeedHolder(ViewGroup parent) {
        super(parent, R.layout.home_horizontal_view_item);
        recyclerView = (RecyclerView)$(R.id.horizontal_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RedirectAdapter(getContext());
        // 绑定view
        recyclerView.setAdapter(adapter);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setData(RecommendVo data) {

        // A null or empty list leaves the adapter, the listener and the snap helper as they were.
        if (data != null && data.getList() != null && data.getList().size() > 0) {
            adapter.clear();
            adapter.addAll(data.getList());
            // The listener looks up the item by position at click time, so it reads the adapter's
            // current contents.
            adapter.setOnItemClickListener(new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (adapter.getItem(position) != null)
                        CommonUtils.openRedirectUri(getContext(), adapter.getItem(position).getRedirect_uri());
                }
            });
            adapter.notifyDataSetChanged();

            if (((RedirectVo) data.getList().get(0)).getWidth() >= 160) {
                // This branch runs when there is no helper yet or the current one is a
                // CenterSnapHelper. The old helper is detached first so only one helper acts on
                // the list.
                if (snapHelper == null || snapHelper instanceof CenterSnapHelper) {
                    if (snapHelper != null) snapHelper.attachToRecyclerView(null);
                    snapHelper = new LinearSnapHelper();
                    snapHelper.attachToRecyclerView(recyclerView);
                    // Only on this switch, the list jumps to position 2000 and then smooth-scrolls
                    // to 2001.
                    recyclerView.scrollToPosition(2000);
                    recyclerView.smoothScrollToPosition(2001);
                }
            } else {
                // 到新的centerSnapHelper显示
                if (snapHelper == null || !(snapHelper instanceof CenterSnapHelper)) {
                    if (snapHelper != null) snapHelper.attachToRecyclerView(null);
                    snapHelper = new CenterSnapHelper();
                    snapHelper.attachToRecyclerView(recyclerView);
                }
            }
        }
    }

}
