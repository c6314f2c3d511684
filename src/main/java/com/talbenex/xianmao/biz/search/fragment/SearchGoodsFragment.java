/*
 * Shows goods search results in a two-column grid and reloads them whenever the search filters
 * change. onCreate collects fixed search parameters from the fragment arguments and from the host
 * activity's intent. onCreateView builds the list, registers for tag, sort and filter actions and
 * starts the first load. Each load merges the fixed parameters with the current sort, tag and
 * filter selections and asks the product API for one page, with paging values taken from
 * listHelper. A tap either opens the goods detail page or, in select mode, returns the tapped
 * goods to the calling activity.
 */
package com.talbenex.xianmao.biz.search.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseFragment;
import com.talbenex.xianmao.biz.search.FilterBroadcaster;
import com.talbenex.xianmao.biz.search.SearchActionListener;
import com.talbenex.xianmao.biz.search.SearchActivity;
import com.talbenex.xianmao.biz.user.fragment.adapter.GoodsFeedAdapter;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.ChatGoodsVo;
import com.talbenex.xianmao.framework.model.FilterParam;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsFragment extends BaseFragment implements SearchActionListener{

    private EasyRecyclerView recyclerView;
    private GoodsFeedAdapter adapter;
    /**
     * Keyword sent with every request; onSearchAction overwrites it only with a non-empty value.
     */
    private String searchValue;
    /**
     * Read from the arguments; it is 0 when the one-argument newInstance was used.
     */
    private int searchType;
    private FilterBroadcaster searchActionManager;
    /**
     * When true, a tap returns the goods to the caller instead of opening its detail page;
     * onCreate sets it from BUNDLE_SELECTED.
     */
    private boolean selectMode = false;

    /**
     * Current selections from the filter broadcasts, where null means none of that kind. sortParam
     * holds a single entry: the first element of the list sent with ACTION_SORT.
     */
    private FilterParam sortParam = null;
    private List<FilterParam> tagParams = null;
    private List<FilterParam> filterParams = null;
    /**
     * Fixed parameters built in onCreate from the intent. They go first in every request, and
     * filter actions never change them.
     */
    private List<FilterParam> searchParams = null;
    /**
     * True until the first response is handled; it gates the one-time grid setup and the
     * empty-result switch to seek mode.
     */
    private boolean firstPage = true;

    /**
     * With this factory searchType stays 0 and select mode stays off.
     */
    public static final SearchGoodsFragment newInstance(String searchValue){
        SearchGoodsFragment fragment = new SearchGoodsFragment();
        Bundle args = new Bundle();
        args.putString("com.talbenex.xianmao.BUNDLE_SEARCH_VALUE", searchValue);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The type is stored under AppConstants.ANALYTICS_USER_ID_KEY, which is the key onCreate reads
     * back into searchType.
     */
    public static final SearchGoodsFragment newInstance(String searchValue, int type){
        SearchGoodsFragment fragment = new SearchGoodsFragment();
        Bundle args = new Bundle();
        args.putInt(AppConstants.ANALYTICS_USER_ID_KEY, type);
        args.putString("com.talbenex.xianmao.BUNDLE_SEARCH_VALUE", searchValue);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * selectedModel turns on select mode, where a tap returns the goods through setResult instead
     * of opening its detail page.
     */
    public static final SearchGoodsFragment newInstance(String searchValue, int type, boolean selectedModel){
        SearchGoodsFragment fragment = new SearchGoodsFragment();
        Bundle args = new Bundle();
        args.putInt(AppConstants.ANALYTICS_USER_ID_KEY, type);
        args.putString("com.talbenex.xianmao.BUNDLE_SEARCH_VALUE", searchValue);
        args.putBoolean("com.talbenex.xianmao.BUNDLE_SELECTED", selectedModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.shop_mall_goods_fragment, container, false);
        recyclerView = (EasyRecyclerView) v.findViewById(R.id.easy_recycler_view);
        adapter = new GoodsFeedAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        setupRecyclerView(recyclerView);

        SpaceDecoration spaceDecoration = new SpaceDecoration(CommonUtils.dpToPx(getActivity(), 12.0F));
        spaceDecoration.setPaddingStart(false);
        recyclerView.addItemDecoration(spaceDecoration);

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Guards against a position outside the current data, such as a tap after the list
                // shrank, and against null items.
                if (position >= 0 && position < adapter.getCount() && adapter.getItem(position) != null) {
                    if (selectMode) {
                        GoodsInfoVo goodsInfoVo = adapter.getItem(position);
                        if (goodsInfoVo != null) {
                            // Only the id, name, shop price and thumbnail are copied into the chat
                            // goods object, which is returned under BUNDLE_DATA.
                            ChatGoodsVo goodsVo = new ChatGoodsVo();
                            goodsVo.setGoods_id(goodsInfoVo.getGoods_id());
                            goodsVo.setGoods_name(goodsInfoVo.getGoods_name());
                            goodsVo.setShop_price(goodsInfoVo.getShop_price());
                            goodsVo.setThumb_url(goodsInfoVo.getThumb_url());

                            Intent data = new Intent();
                            data.putExtra("com.talbenex.xianmao.BUNDLE_DATA", goodsVo);
                            getActivity().setResult(Activity.RESULT_OK, data);
                            getActivity().finish();
                        }
                    } else {
                        GoodsDetailActivity.openDetail(getActivity(), adapter.getItem(position).getGoods_id());
                    }
                }
            }
        });

        // Listens for the three action kinds, each of which reaches onSearchAction with its type
        // string. onDestroyView unregisters them.
        searchActionManager = FilterBroadcaster.create(getActivity());
        searchActionManager.register(getActivity(), this, "ACTION_TAG");
        searchActionManager.register(getActivity(), this, "ACTION_SORT");
        searchActionManager.register(getActivity(), this, "ACTION_FILTER");

        recyclerView.showProgress();
        // Pull-to-refresh is disabled, so loads come only from the call below, from load-more and
        // from onSearchAction.
        recyclerView.getSwipeToRefresh().setEnabled(false);

        // When the host is SearchActivity, the inner RecyclerView is passed to it for its floating
        // views and binding.
        if (getActivity() instanceof SearchActivity) {
            ((SearchActivity)getActivity()).setupFloatingViews(recyclerView.getRecyclerView());
            ((SearchActivity)getActivity()).bindRecyclerView(recyclerView.getRecyclerView());
        }

        // 初始化数据
        onRefresh();
        return v;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // true marks the request as a refresh, so the result handler scrolls the list back to the
        // top; onLoadMore passes false.
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadData(false);
    }

    /**
     * 请求数据
     *
     * @param isRefresh 是否是下拉刷新
     */
    private void loadData(final boolean isRefresh){
        // Parameters are sent in this order: fixed search params, sort, tags, filters. For
        // example, one intent pair, a sort and two filters give four params. A fresh list is built
        // on each call, so the fields themselves are never modified.
        List<FilterParam> paramList = new ArrayList<>();
        if (searchParams != null && searchParams.size() > 0) {
            paramList.addAll(searchParams);
        }
        if(null != sortParam) paramList.add(sortParam);
        if(null != tagParams) paramList.addAll(tagParams);
        if(null != filterParams && filterParams.size() > 0) paramList.addAll(filterParams);
        // The request type, page number and page size all come from listHelper.
        ApiManager.getInstance().getProductApi().searchGoods(paramList,
                listHelper.getReqType(),
                searchValue,
                searchType,
                listHelper.getPage(),
                listHelper.getPageVo().getSize(),
                new WeakContextCallback(getActivity()) {
                    @Override
                    public void onDataReceived(Object object) {
                        // Unchecked cast, because the callback delivers the goods page as Object.
                        handleResult((AdObject<GoodsInfoVo>) object);
                    }

                    public void handleResult(final AdObject<GoodsInfoVo> object) {
                        // A response can arrive after the fragment is gone; in that case it is
                        // dropped and no view is touched.
                        if(CommonUtils.isFragmentUnavailable(SearchGoodsFragment.this)) return;
                        listHelper.applyResult(isRefresh, object);
                        if (isRefresh) {
                            // The scroll is posted so that it runs after the new data has been
                            // applied, which brings a refreshed list back to the top.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    recyclerView.scrollToPosition(0);
                                }
                            });
                        }
                        // Only the first response can switch the activity to seek mode, and only
                        // when that response is null or holds no goods; later empty pages do not.
                        if (firstPage && (object == null || object.getList() == null || object.getList().size() <= 0) && getActivity() instanceof SearchActivity) {
                            ((SearchActivity) getActivity()).showSeekMode();
                        }
                        // Called on every response but acts only while firstPage is true, so it
                        // must run before firstPage is cleared on the next line.
                        setupLayoutManager();
                        firstPage = false;
                    }

                    @Override
                    public void onException(String errorMsg) {
                        super.onException(errorMsg);
                        // On failure control passes to listHelper.retryLoad(). firstPage is left
                        // unchanged, so a later success still does the first-page setup.
                        listHelper.retryLoad();
                    }
                });
    }

    /**
     * 首次加载时设置网格布局
     */
    private void setupLayoutManager() {
        // The grid manager is installed only once; later results keep using it.
        if (firstPage) {
            // 设置GridLayoutLayoutManager
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
            // Worked example with 4 goods where item 2 has listType 1: positions 0 and 1 share a
            // row, 2 fills a row, 3 takes one column, and position 4 spans both.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // An item with listType 1 takes both columns; positions not below adapter.getCount()
                    // also take the full row.
                    if (position <= adapter.getCount()-1)
                        return adapter.getItem(position).getListType() == 1 ? 2 : 1;
                    else
                        return 2;
                }
            });
            recyclerView.setLayoutManager(manager);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing keys give null, 0 and false; the one-argument factory, for example, leaves both
        // the type and select mode unset.
        searchValue = getArguments().getString("com.talbenex.xianmao.BUNDLE_SEARCH_VALUE");
        searchType = getArguments().getInt(AppConstants.ANALYTICS_USER_ID_KEY);
        selectMode = getArguments().getBoolean("com.talbenex.xianmao.BUNDLE_SELECTED");

        // The host activity's intent may add one key/value pair and a list of params. Each becomes
        // a fixed search param only if both its key and its value are non-empty.
        String value = getActivity().getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_SEARCH_VALUE");
        String key = getActivity().getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_SEARCH_KEY");
        List<FilterParam> params = getActivity().getIntent().getParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_SEARCH_PARAM");

        addSearchParam(value, key);

        if (null != params && params.size() > 0) {
            for (FilterParam param : params) {
                addSearchParam(param.getQv(), param.getQk());
            }
        }
    }

    private void addSearchParam(String value, String key) {
        // Pairs with an empty key or value are skipped, and the list is created lazily, so
        // searchParams stays null when nothing qualifies. Duplicate pairs are kept.
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)) {
            if (null == searchParams) {
                searchParams = new ArrayList<>();
            }
            FilterParam p = new FilterParam();
            p.setQk(key);
            p.setQv(value);
            searchParams.add(p);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (searchActionManager != null) {
            // Undoes the three registrations made in onCreateView.
            searchActionManager.unregister(getActivity());
        }
    }

    @Override
    public void onSearchAction(String value, List<FilterParam> params, String type) {

        // An empty value keeps the previous keyword, so a filter-only broadcast does not clear the
        // search.
        if (!TextUtils.isEmpty(value)) {
            this.searchValue = value;
        }

        // A non-empty list replaces that kind of selection, and a null or empty list clears it.
        // Only the first element of a sort list is used. An unknown type changes nothing but still
        // triggers a reload.
        if (null != params && params.size() != 0) {
            switch (type) {
                case "ACTION_SORT":
                    this.sortParam = params.get(0);
                    break;
                case "ACTION_TAG":
                    this.tagParams = params;
                    break;
                case "ACTION_FILTER":
                    this.filterParams = params;
                    break;
                default:
                    break;
            }
        } else {
            switch (type) {
                case "ACTION_SORT":
                    this.sortParam = null;
                    break;
                case "ACTION_TAG":
                    this.tagParams = null;
                    break;
                case "ACTION_FILTER":
                    this.filterParams = null;
                    break;
                default:
                    break;
            }
        }
        // Shows progress again, then runs a refresh load with the new selections.
        recyclerView.showProgress();
        onRefresh();
    }
}
