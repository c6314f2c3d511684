/*
 * Horizontal strip of selectable search tags. setData replaces the content with a newly inflated
 * recycler list backed by a new TagAdapter. Each tap calls the adapter's toggleSelection and then
 * sends its collectSelectedParams result to the listener.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.search.fragment.adapter.TagAdapter;
import com.talbenex.xianmao.framework.model.FilterParam;
import com.talbenex.framework.model.search.SearchTagVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;

import java.util.List;

public class SearchTagLayout extends LinearLayout {

    private TagAdapter adapter;
    private EasyRecyclerView recyclerView;
    private OnRecyclerViewClickListener listener;



    /**
     * The listener is read at tap time, so it may be set before or after setData.
     */
    public void setOnRecyclerViewClickListener(OnRecyclerViewClickListener listener){
        this.listener = listener;
    }

    public SearchTagLayout(Context context) {
        super(context);

        initView(context);
    }

    public SearchTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public SearchTagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    private void initView(Context context){

    }

    public void setData(List<SearchTagVo> data){
        // Null or empty data leaves the current tags in place and does not clear them.
        if(data!=null && data.size()>0){
            if(getChildCount()>0){
                removeAllViews();
            }

            View view = View.inflate(getContext(), R.layout.search_tag_layout,null);

            recyclerView = (EasyRecyclerView) view.findViewById(R.id.easy_recycler_view);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // 12 dp between tags, converted to pixels; the flags below choose which outer edges
            // also get the gap.
            SpaceDecoration itemDecoration = new SpaceDecoration(CommonUtils.dpToPx(getContext(),12));
            itemDecoration.setPaddingEdgeSide(false);
            itemDecoration.setPaddingStart(true);
            itemDecoration.setPaddingHeaderFooter(false);
            recyclerView.addItemDecoration(itemDecoration);
            // A new adapter for each call; the field keeps the latest one, and the click handler
            // reads that field.
            recyclerView.setAdapter(adapter = new TagAdapter(getContext()));
            adapter.addAll(data);
            adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The toggle comes first so the collected params already include this tap.
                    adapter.toggleSelection(position);
                    if(listener!=null){
                        listener.onParamsChanged(adapter.collectSelectedParams());
                    }
                }
            });
            addView(view);
        }
    }


    public interface OnRecyclerViewClickListener{
        void onParamsChanged(List<FilterParam> list);
    }

}
