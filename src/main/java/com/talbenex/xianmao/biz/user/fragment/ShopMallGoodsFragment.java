/*
 * Shows one user's goods as a paged two-column feed and reloads it whenever a sort or filter is
 * broadcast. newInstance stores the user in the arguments, and onCreate reads it back.
 * onCreateView builds the list, registers for sort and filter broadcasts and starts the first
 * load. Every load goes through loadGoods, which merges the current sort and filter params into
 * one search request and hands the reply to the inherited listHelper. The destroyed flag, set in
 * onDestroyView, keeps late replies from touching the list. The firstLoad flag installs the grid
 * layout manager once, after the first reply.
 */
package com.talbenex.xianmao.biz.user.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseFragment;
import com.talbenex.xianmao.biz.search.FilterBroadcaster;
import com.talbenex.xianmao.biz.search.SearchActionListener;
import com.talbenex.xianmao.biz.user.fragment.adapter.GoodsFeedAdapter;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.HomeRefreshEvent;
import com.talbenex.xianmao.framework.eventbus.RefreshFinishEvent;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.FilterParam;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class ShopMallGoodsFragment extends BaseFragment implements SearchActionListener {

    private EasyRecyclerView recyclerView;

    private GoodsFeedAdapter adapter;

    /**
     * Sort param from the latest ACTION_SORT broadcast, or null when no sort is active; loadGoods
     * sends it ahead of the filter params.
     */
    private FilterParam filterParam = null;
    /**
     * Filter params from the latest ACTION_FILTER broadcast; null or an empty list means no filter
     * is sent.
     */
    private List<FilterParam> filterParams = null;

    private FilterBroadcaster searchManager;

    /**
     * Set in onDestroyView and reset in onCreateView; load results that arrive while it is true
     * skip all list and view work.
     */
    private boolean destroyed = false;

    private UserInfoVo userInfo;

    /**
     * True until the first successful load of the current view; it gates the one-time layout
     * manager setup.
     */
    private boolean firstLoad = true;

    /**
     * The user goes into the arguments bundle so onCreate can restore it; loadGoods needs it for
     * the user id.
     */
    public static final ShopMallGoodsFragment newInstance(UserInfoVo itemInfo) {

        ShopMallGoodsFragment categoryGoodFragment = new ShopMallGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.talbenex.xianmao.BUNDLE_USER", itemInfo);
        categoryGoodFragment.setArguments(bundle);
        return categoryGoodFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.shop_mall_goods_fragment, container, false);
        destroyed = false;
        // Both flags are reset because a fragment instance can get a new view after onDestroyView
        // has run.
        firstLoad = true;

        registerEventBus();

        recyclerView = (EasyRecyclerView) view.findViewById(R.id.easy_recycler_view);
        // The adapter is created together with the view, so each view rebuild starts from an empty
        // list.
        recyclerView.setAdapter(adapter = new GoodsFeedAdapter(getActivity()));
        // Must run after recyclerView is assigned, because the parent ShopMallFragment is handed
        // the inner RecyclerView.
        bindParentList();
        setupRecyclerView(recyclerView);
        SpaceDecoration divider = new SpaceDecoration(CommonUtils.dpToPx(getActivity(), 12.0F));
        divider.setPaddingStart(false);
        recyclerView.addItemDecoration(divider);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (adapter.getItem(position) != null) {
                    //商品详情页面
                    GoodsDetailActivity.openDetail(getActivity(), adapter.getItem(position).getGoods_id());
                }
            }
        });


        // onSearchAction handles the two action strings registered here, and onDestroyView undoes
        // the registration.
        searchManager = FilterBroadcaster.create(getActivity());
        searchManager.register(getActivity(), this,
                "ACTION_SORT");
        searchManager.register(getActivity(), this,
                "ACTION_FILTER");

        recyclerView.showProgress();
        // Pull-to-refresh stays off, so reloads come only from broadcasts, HomeRefreshEvent and
        // onRefresh or onLoadMore calls.
        recyclerView.getSwipeToRefresh().setEnabled(false);
        onRefresh();


        return view;
    }

    public void bindParentList() {
        if (getParentFragment() != null && getParentFragment() instanceof ShopMallFragment) {
            ((ShopMallFragment) getParentFragment()).bindBackTopView(recyclerView.getRecyclerView());
            ((ShopMallFragment) getParentFragment()).setupRecyclerView(recyclerView.getRecyclerView());
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadGoods(true);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadGoods(false);
    }

    /**
     * Example: sort param S and filters [A, B] give params [S, A, B]; with neither set, an empty
     * list is sent. A refresh asks for page 0 and a load-more asks for listHelper's current page.
     */
    private void loadGoods(final boolean bRefresh) {
        List<FilterParam> params = new ArrayList<FilterParam>();

        if (filterParam != null) {
            params.add(filterParam);
        }

        if (filterParams != null && filterParams.size() > 0) {
            params.addAll(filterParams);
        }

        ApiManager.getInstance().getProductApi().searchGoods(
                params,
                listHelper.getReqType(),
                null,
                userInfo.getUser_id(),
                bRefresh ? 0 : listHelper.getPage(),
                listHelper.getPageVo().getSize(),
                new WeakContextCallback(getActivity()) {
                    @Override
                    public void onDataReceived(Object data) {
                        onGoodsLoaded((AdObject<GoodsInfoVo>) data);
                    }

                    public void onGoodsLoaded(AdObject<GoodsInfoVo> data) {
                        // Posted before the destroyed check, so listeners waiting for a refresh to
                        // end are told even when this view is gone.
                        EventBus.getDefault().post(new RefreshFinishEvent());
                        // Once onDestroyView has run, recyclerView belongs to the old view, so the
                        // result is dropped.
                        if (!destroyed) {
                            //处理返回结果
                            listHelper.applyResult(bRefresh, data);
                            if (bRefresh) {
                                //移动到顶部
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        recyclerView.scrollToPosition(0);
                                    }
                                });
                            }

                            // Only the first reply installs the grid; later loads keep the same
                            // GridLayoutManager.
                            setupLayoutManager();

                            firstLoad = false;
                        }
                    }

                    @Override
                    public void onException(String msg) {
                        super.onException(msg);
                        // A failed request is reported to listHelper through retryLoad, and the
                        // list keeps what it already shows.
                        listHelper.retryLoad();
                    }
                });
    }

    /**
     * Two spans: rows with list type 1 fill both columns and goods take one column. Positions at
     * or past getCount() also fill both.
     */
    private void setupLayoutManager() {
        // Later calls do nothing, so the span lookup built here is used for the rest of this
        // view's life.
        if (firstLoad) {
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position <= adapter.getCount() - 1) {
                        return adapter.getItem(position).getListType() == 1 ? 2 : 1;
                    } else {
                        return 2;
                    }
                }
            });
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android calls onCreate before onCreateView, so userInfo is set before the first load.
        // The fragment must come from newInstance, because getArguments() is null otherwise.
        userInfo = (UserInfoVo) getArguments().getSerializable("com.talbenex.xianmao.BUNDLE_USER");
    }

    @Override
    public void onSearchAction(String key, List<FilterParam> params, String searchAction) {
        // Non-empty params replace the stored value for their action: a filter keeps the whole
        // list, and a sort keeps only its first element. Null or empty params clear that action's
        // value. Unknown actions change nothing but still trigger a reload.
        if (params != null && params.size() != 0) {
            switch (searchAction) {
                case "ACTION_FILTER":
                    filterParams = params;
                    break;
                case "ACTION_SORT":
                    filterParam = params.get(0);
                    break;
                default:
                    break;
            }
        } else {
            switch (searchAction) {
                case "ACTION_FILTER":
                    filterParams = null;
                    break;
                case "ACTION_SORT":
                    filterParam = null;
                    break;
                default:
                    break;
            }
        }
        // Every broadcast reloads from page 0 with the updated params.
        recyclerView.showProgress();
        onRefresh();
    }

    /**
     * EventBus finds this handler by its method name; it reloads from page 0 without showing the
     * progress view.
     */
    public void onEvent(HomeRefreshEvent event) {
        loadGoods(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending load callbacks check this flag and skip their view work.
        destroyed = true;

        if (searchManager != null) {
            searchManager.unregister(getActivity());
        }
    }

}
