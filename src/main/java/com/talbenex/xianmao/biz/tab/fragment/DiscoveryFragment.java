/*
 * Shows the discovery feed as a HomeBaseFragment list with its own title bar, in which the back
 * button slot holds a search icon that opens SearchTypeActivity. loadFeeds requests pages from the
 * home API's discovery feed and passes each result to renderFeeds with the same page index. The
 * fragment stays registered on EventBus from onCreate to onDestroy, so like-change events can
 * update the like counts in the inherited recommends list and redraw through the adapter.
 */
package com.talbenex.xianmao.biz.tab.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.goods.SearchTypeActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.EventGoodsLikeChange;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.framework.model.GoodsRecommendInfo;
import com.talbenex.xianmao.framework.model.HomeVo;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.xianmao.utils.CommonUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

@SuppressWarnings("all")
public class DiscoveryFragment extends HomeBaseFragment {

    /**
     * param1 is ignored, and a plain instance is returned.
     */
    public static DiscoveryFragment newInstance(String param1) {
        return new DiscoveryFragment();
    }

    public DiscoveryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView comes from the base class and is used only after super.onViewCreated.
        initTitleBar();
        CommonUtils.applyStatusBarTopMargin(getActivity(), rootView.findViewById(R.id.ab_bar), 1);
    }

    private void initTitleBar() {
        TextView titleView = (TextView) rootView.findViewById(R.id.ab_title);
        titleView.setText(getString(R.string.tab_discover));
        ImageView backView = (ImageView) rootView.findViewById(R.id.back);
        // The back slot is reused as the search entry: its icon is replaced, and a click opens the
        // search type screen instead of going back.
        backView.setImageResource(R.drawable.used_search_icon);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchTypeActivity.start(DiscoveryFragment.this);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Walks recommends looking for the changed goods id. Lists in type 100 sections hold
     * GoodsRecommendInfo and get only the new like count. Lists in type 104 sections hold
     * GoodsInfoVo and also get the liked state. Each section stops at its first match, and the
     * adapter is notified once per match, so an id that appears in two sections redraws twice.
     */
    public void onEvent(EventGoodsLikeChange event) {
        // Before the first feed arrives recommends is null, and the event is dropped.
        if (recommends == null) {
            return;
        }
        for (RecommendVo recommend : recommends) {
            if (recommend.getType() == 100) {
                // getList is generic, so the element type here follows from the section type being
                // 100.
                List<GoodsRecommendInfo> list = recommend.getList();
                if (list != null) {
                    for (GoodsRecommendInfo goods : list) {
                        if (goods.getGoods_id().equals(event.goodsId)) {
                            goods.getGoods_stat().setLike_num(event.goodsCount);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }

            if (recommend.getType() == 104) {
                List<GoodsInfoVo> list = recommend.getList();
                if (list != null) {
                    for (GoodsInfoVo goods : list) {
                        if (goods.getGoods_id().equals(event.goodsId)) {
                            goods.getGoods_stat().setLike_num(event.goodsCount);
                            goods.setIs_liked(event.isLike);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void loadFeeds(final int page, int pagerSize, long lastTime, int categoryType) {
        ApiManager.getInstance().getHomeApi().loadDiscoveryFeeds(page, pagerSize,
                lastTime, categoryType, new WeakContextCallback<HomeVo>(getActivity()) {
                    @Override
                    public void onDataReceived(HomeVo result) {
                        handleData(result);
                    }

                    public void handleData(HomeVo result) {
                        renderFeeds(page, result, recyclerView, adapter);
                    }

                    // On failure finishLoading ends the loading state and nothing is rendered.
                    @Override
                    public void onException(String message) {
                        super.onException(message);
                        finishLoading();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_discovery_fragment;
    }

    @Override
    protected int getTabType() {
        return 0;
    }
}
