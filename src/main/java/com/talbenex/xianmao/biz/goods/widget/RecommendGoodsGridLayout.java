/*
 * Shows a non-scrolling two-column grid of recommended goods, inflated into this white vertical
 * layout. setup asks the settings API for the list under a key and either fills the grid through
 * setItems or hides the layout when the result is null or empty; setItems can also be called
 * directly with a list. Tapping an item opens the detail page for that goods id. Every constructor
 * runs init, which creates the adapter and click handling both methods rely on.
 */
package com.talbenex.xianmao.biz.goods.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.user.fragment.adapter.GoodsFeedAdapter;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.GoodsRecommendInfo;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.ColumnItemDecoration;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class RecommendGoodsGridLayout extends LinearLayout {

    private RecyclerView  gridView = null;
    private GoodsFeedAdapter adapter;

    public RecommendGoodsGridLayout(Context context) {
        super(context);
        init(context);
    }

    public RecommendGoodsGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecommendGoodsGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        //noinspection ConstantConditions
        View inflateView = LayoutInflater.from(context).inflate(R.layout.recommend_goods_gird_layout, this, true);
        gridView = (RecyclerView) inflateView.findViewById(R.id.recommend_grid);
        gridView.addItemDecoration(new ColumnItemDecoration(CommonUtils.dpToPx(getContext(), 12)));
        gridView.setFocusable(false);
        adapter = new GoodsFeedAdapter(context);
        gridView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String goodsId = adapter.getItem(position).getGoods_id();
                GoodsDetailActivity.openDetail(context, goodsId);
            }
        });
    }

    public void setItems(final List<GoodsRecommendInfo> andRecommendGoodsList) {

        // A null or empty list returns before anything changes, so earlier items stay shown and
        // the layout is not hidden here, unlike in setup.
        if (andRecommendGoodsList == null || andRecommendGoodsList.size() == 0)
            return;

        // Vertical scrolling is disabled, so the grid never scrolls on its own and moves with
        // whatever contains it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        // Each row holds two cells: list type 1 takes the full row, other types half, and any
        // position past the list's last index also takes the full row. For types [1, 0, 0, 0],
        // position 0 fills row one, positions 1 and 2 share row two and position 3 starts row
        // three.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position <= andRecommendGoodsList.size() - 1) {
                    int type = andRecommendGoodsList.get(position).getListType();
                    if (type == 1) {
                        return 2;
                    }
                } else {
                    return 2;
                }
                return 1;
            }
        });
        // A new manager is set on each call because the span lookup closes over this particular
        // list.
        gridView.setLayoutManager(gridLayoutManager);
        // Clearing first makes each call replace the previous items rather than append to them.
        adapter.clear();

        adapter.addAll(andRecommendGoodsList);
        adapter.notifyDataSetChanged();
    }

    public void setup(String settingKey) {

        ApiManager.getInstance().getSettingsApi().getRecommendGoods(settingKey, new WeakContextCallback(getContext()) {
            @Override
            public void onDataReceived(Object data) {
                // The callback delivers data as Object, so it is cast here to the recommendation
                // list before the empty check.
                onRecommendReceived((List<GoodsRecommendInfo>) data);
            }

            public void onRecommendReceived(List<GoodsRecommendInfo> andRecommendGoodsList) {
                if (andRecommendGoodsList != null && andRecommendGoodsList.size() > 0)
                    setItems(andRecommendGoodsList);
                else
                    setVisibility(GONE);
            }
        });
    }
}
