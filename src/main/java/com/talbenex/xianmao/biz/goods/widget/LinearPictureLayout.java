/*
 * Shows goods pictures as a vertical list through a RecyclerView backed by PictureAdapter, and
 * opens the full-screen image viewer at the tapped picture. init builds the list and adapter once.
 * setItems then replaces the adapter's contents and click listener.
 */
package com.talbenex.xianmao.biz.goods.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talbenex.xianmao.biz.goods.ShowGoodsImageActivity;
import com.talbenex.xianmao.biz.goods.widget.adapter.PictureAdapter;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class LinearPictureLayout extends FrameLayout {

    private PictureAdapter adapter;

    public LinearPictureLayout(Context context) {
        super(context);
        init(context);
    }

    public LinearPictureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LinearPictureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LinearPictureLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        // Vertical scrolling is disabled on the layout manager, so the list never scrolls by
        // itself and any scrolling is left to an enclosing container.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new PictureAdapter(context);
        recyclerView.setAdapter(adapter);
        addView(recyclerView);
    }

    public void setItems(final List<PictureVo> pictures) {
        // Null or empty input is ignored, and the previous pictures and click listener stay in
        // place.
        if (pictures != null && pictures.size() > 0) {
            adapter.clear();
            adapter.addAll(pictures);
            adapter.notifyDataSetChanged();
            // Each non-empty call installs a new listener bound to the list passed in that call.
            adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The list is cast to ArrayList for the viewer, so callers must pass an
                    // ArrayList at runtime. The viewer receives the position as reported by the
                    // adapter.
                    ShowGoodsImageActivity.start(getContext(),(ArrayList) pictures,position);
                }
            });
        }
    }
}
