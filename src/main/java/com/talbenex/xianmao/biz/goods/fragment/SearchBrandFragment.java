/*
 * Shows a brand list with an A–Z letter bar and, above it, a header grid of recommended brands.
 * initView builds the list with its header and starts loadBrands when online. A non-empty result
 * is filtered on a background task, which drops brands without a logo, before it reaches the list
 * adapter; at the same time the recommended brands are requested. Tapping a recommended brand
 * opens search with that brand's name.
 */
package com.talbenex.xianmao.biz.goods.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenex.widget.AZLetterView;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseFragment;
import com.talbenex.xianmao.biz.goods.adapter.BrandCategoryAdapter;
import com.talbenex.xianmao.biz.goods.adapter.SearchBrandHeaderAdapter;
import com.talbenex.xianmao.biz.search.SearchActivity;
import com.talbenex.xianmao.framework.analytics.AnalyticsView;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.Brand;
import com.talbenex.framework.model.SearchBrandVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.NoScrollGridView;
import com.talbenex.xianmao.widget.StatusViewHelper;

import java.util.Iterator;
import java.util.List;

/**
 * 搜索分类品牌类目Fragment
 */
@AnalyticsView(R.integer.analytics_brand)
public class SearchBrandFragment extends BaseFragment {

    private ListView listView = null;
    private BrandCategoryAdapter brandAdapter = null;
    /**
     * Status views over the list; their retry listener reloads the brands.
     */
    private StatusViewHelper<ListView> loader = null;

    /**
     * Header row holding the recommended grid and a cut line; showRecommendBrands fills it after
     * the brand list loads.
     */
    private View headerView = null;

    public static SearchBrandFragment newInstance() {
        return new SearchBrandFragment();
    }

    public static SearchBrandFragment newInstanceWithData(String data) {
        Bundle bundle = new Bundle();
        bundle.putString("com.talbenex.xianmao.BUNDLE_DATA", data);
        SearchBrandFragment fragment = new SearchBrandFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_brand_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        headerView = View.inflate(getActivity(), R.layout.search_brand_top_item, null);
        listView = (ListView) view.findViewById(android.R.id.list);
        brandAdapter = new BrandCategoryAdapter(getActivity());
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        listView.setAdapter(brandAdapter);
        loader = new StatusViewHelper<>(getActivity(), listView);
        loader.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDefaultLoading();
                loadBrands();
            }
        });
        // When offline, nothing loads until retry is tapped.
        if (CommonUtils.isNetworkConnected(getActivity())) {
            showDefaultLoading();
            loadBrands();
        } else {
            loader.showNetError();
        }

        AZLetterView letterview = (AZLetterView) view.findViewById(R.id.letter_view);
        TextView textView = (TextView) view.findViewById(R.id.select_index);
        // The letter bar is bound to the list and to the TextView found as select_index.
        letterview.bindListView(listView, textView);
    }

    private void loadBrands() {
        ApiManager.getInstance().getBrandApi().getBrandList(ApiEndpoints.getInstance().getBrandListAltUrl(), new WeakContextCallback<List<Brand>>(getActivity()) {
            @Override
            public void onDataReceived(List<Brand> collection) {
                dismissLoading();
                if (brandAdapter != null && listView != null) {
                    // Content is shown first and replaced by the empty view when no brands came
                    // back.
                    loader.showContent();
                    if (collection != null && collection.size() > 0) {
                        // The list is wrapped in an array because the task takes varargs, and the
                        // filtering runs off the UI thread.
                        new BrandFilterTask().execute(new List[]{collection});
                        // Recommendations are requested only when the brand list has entries.
                        loadRecommendBrands();
                    } else {
                        loader.showEmpty();
                    }
                }
            }

            @Override
            public void onException(String msg) {
                super.onException(msg);
                dismissLoading();
                loader.showFail();
            }
        });

    }

    /**
     * 加载推荐品牌数据
     */
    private void loadRecommendBrands() {
        ApiManager.getInstance().getFeedbackApi().getRecommendBrands(new WeakContextCallback<List<SearchBrandVo>>(getActivity()) {

            @Override
            public void onDataReceived(final List<SearchBrandVo> data) {
                if (!CommonUtils.isFragmentUnavailable(SearchBrandFragment.this)) {
                    showRecommendBrands(data);
                }
            }

            @Override
            public void onException(String msg) {
                super.onException(msg);
            }
        });
    }

    /**
     * 展示推荐品牌
     */
    private void showRecommendBrands(final List<SearchBrandVo> brands) {
        // Null or empty recommendations leave the header's grid and cut line untouched.
        if (headerView != null && brands != null && brands.size() > 0) {
            View cutLine = headerView.findViewById(R.id.cut_line);
            cutLine.setVisibility(View.VISIBLE);
            NoScrollGridView brandView = (NoScrollGridView) headerView.findViewById(R.id.recomm_grid);
            SearchBrandHeaderAdapter hotAdapter = new SearchBrandHeaderAdapter(getActivity());
            brandView.setAdapter(hotAdapter);
            hotAdapter.setItems(brands);
            hotAdapter.notifyDataSetChanged();

            brandView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position indexes the same list that was handed to the grid
                    // adapter.
                    SearchActivity.startWithTitle(getActivity(), brands.get(position).getBrandName());
                }
            });
        }
    }

    /**
     * Raw AsyncTask: doInBackground runs on a worker thread and onPostExecute on the UI thread,
     * where the adapter is updated.
     */
    private class BrandFilterTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return filterValidBrands((List<Brand>[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showBrands((List<Brand>) result);
        }

        /**
         * Removes entries in place from the given list and returns that list, or returns null when
         * no list is passed. A brand is removed if it is null or its logo url is empty or the text
         * "null". For example, three brands with logo urls "a.png", "" and "null" leave one.
         */
        protected List<Brand> filterValidBrands(List<Brand>... params) {
            List<Brand> brands = null;
            if (params != null && params[0] != null) {
                brands = params[0];
                Iterator<Brand> iterator = brands.iterator();
                while (iterator.hasNext()) {
                    Brand brand = iterator.next();

                    if (brand == null || TextUtils.isEmpty(brand.getLogo_url())
                            || brand.getLogo_url().equals("null")) {
                        iterator.remove();
                    }
                }
            }
            return brands;
        }

        /**
         * Runs on the UI thread from onPostExecute, and a null result is passed to the adapter as
         * it is.
         */
        protected void showBrands(List<Brand> brands) {
            super.onPostExecute(brands);
            brandAdapter.setItems(brands);
            brandAdapter.notifyDataSetChanged();
        }
    }
}
