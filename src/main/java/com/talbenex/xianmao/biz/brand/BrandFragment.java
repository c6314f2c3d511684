/*
 * Loads a brand list from a URL and shows it as letter-grouped rows in a pull-to-refresh list.
 * onCreate reads the URL and mode from the arguments, and onCreateView builds the list, adapter
 * and status views, then starts the first load when the network is up. loadBrands asks the brand
 * API for the list, and its callback hands non-empty results to FilterBrandsTask, which drops
 * logo-less brands off the main thread before feeding the adapter. statusHelper switches between
 * loading, content, empty, failure and network-error views along that path.
 */
package com.talbenex.xianmao.biz.brand;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talbenex.widget.AZLetterView;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.biz.brand.adapter.BrandCategoryAdapter;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.Brand;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Brand List
 */
public class BrandFragment extends AdBaseFragment implements PullToRefreshBase.OnRefreshListener2 {

    private String dataUrl = null;

    private PullToRefreshListView listView = null;

    private BrandCategoryAdapter adapter = null;

    private StatusViewHelper<PullToRefreshListView> statusHelper = null;

    private int mode;


    /**
     * Leaves the mode argument unset, so onCreate falls back to mode 3, which narrows the list
     * width.
     */
    public static BrandFragment newInstance(String url) {

        Bundle args = new Bundle();
        args.putString("com.talbenex.xianmao.BUNDLE_DATA", url);
        BrandFragment fragment = new BrandFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public static BrandFragment newInstanceWithMode(String url, int mode) {

        Bundle args = new Bundle();
        args.putString("com.talbenex.xianmao.BUNDLE_DATA", url);
        args.putInt("com.talbenex.xianmao.BUNDLE_POS", mode);
        BrandFragment fragment = new BrandFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataUrl = getArguments().getString("com.talbenex.xianmao.BUNDLE_DATA");
        // The mode doubles as the grid column count passed to the adapter.
        mode = getArguments().getInt("com.talbenex.xianmao.BUNDLE_POS", 3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.brand_fragment_layout, container, false);
        this.listView = (PullToRefreshListView) contentView.findViewById(android.R.id.list);
        // In mode 3 the list loses the brand_category_width dimension: a 1080 px screen and a 200
        // px dimension leave 880 px.
        if(mode==3) {
            ViewGroup.LayoutParams layoutParmas = listView.getLayoutParams();
            layoutParmas.width = (int)(CommonUtils.getScreenSize(getActivity()).x - getResources().getDimension(R.dimen.brand_category_width));
            listView.setLayoutParams(layoutParmas);
        }
        // Only pull-from-start is enabled, so onPullDownToRefresh is the refresh path.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(this);
        adapter = new BrandCategoryAdapter(getActivity());
        adapter.setColumns(mode);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Records an analytics event carrying the clicked item's redirect uri under
                    // the key url, then opens that uri.
                    Map<String, Object> extra = new HashMap<String, Object>(1);
                    extra.put("url", ((Brand)parent.getAdapter().getItem(position)).getRedirect_uri());
                    AnalyticsManager.getInstance().recordEvent(getResources().getInteger(R.integer.analytics_brand),getResources().getInteger(R.integer.analytics_search) ,
                            getResources().getInteger(R.integer.analytics_search), extra);
                    CommonUtils.openRedirectUri(getActivity(), ((Brand) parent.getAdapter().getItem(position)).getRedirect_uri());

            }
        });
        statusHelper = new StatusViewHelper<>(getActivity(), listView);
        // Retry reloads without rechecking the network or URL, unlike the initial load below.
        statusHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusHelper.showLoading();
                loadBrands();
            }
        });

        // A missing network or empty URL shows the network-error view and skips the request; the
        // retry listener is then the way to load.
        if (CommonUtils.isNetworkConnected(getActivity()) && !TextUtils.isEmpty(dataUrl)) {
            statusHelper.showLoading();
            loadBrands();
        } else {
            statusHelper.showNetError();
        }

        AZLetterView azLetterView = (AZLetterView) contentView.findViewById(R.id.letter_view);
        TextView selectWordTV = (TextView) contentView.findViewById(R.id.select_index);
        // Binds azLetterView to the ListView inside the pull-to-refresh wrapper, with selectWordTV
        // as its second argument.
        azLetterView.bindListView(listView.getRefreshableView(), selectWordTV);

        return contentView;
    }

    /**
     * 加载Brands
     */
    private void loadBrands() {

        // Each call issues a fresh request for dataUrl; results replace the adapter's contents
        // rather than adding to them.
        ApiManager.getInstance()
                .getBrandApi()
                .getBrandList(dataUrl, new WeakContextCallback(getActivity()) {

                    @Override
                    public void onDataReceived(Object data) {
                        // The callback receives an untyped object, cast unchecked to a brand list.
                        List<Brand> brands = (List<Brand>) data;
                        onBrandsReceived(brands);
                    }

                    public void onBrandsReceived(List<Brand> brands) {

                        if (adapter != null && listView != null) {
                            // Ends the pull-to-refresh spinner whether the request came from the
                            // initial load, a retry or a pull.
                            listView.onRefreshComplete();
                            statusHelper.showContent();
                            // Emptiness is checked before logo filtering. A list whose brands all
                            // lack logos shows the empty view once filtered.
                            if (brands != null && brands.size() > 0) {
                                // Filtering runs on AsyncTask's background thread, and the list is
                                // edited in place.
                                new FilterBrandsTask().execute(brands);
                            } else {
                                statusHelper.showEmpty();
                            }
                        }
                    }

                    @Override
                    public void onException(String message) {
                        super.onException(message);
                        // On failure the spinner is stopped and the fail view shown.
                        listView.onRefreshComplete();
                        statusHelper.showFail();
                    }

                });
    }

    @Override
    public void onPullDownToRefresh() {
        loadBrands();
    }

    /**
     * Never triggered, because the mode set in onCreateView allows only pull-from-start.
     */
    @Override
    public void onPullUpToRefresh() {

    }

    /**
     * Takes one brand list, filters it in doInBackground and hands the result to showBrands on the
     * main thread through onPostExecute.
     */
    private class FilterBrandsTask extends AsyncTask<List<Brand>, Integer, List<Brand>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<Brand> doInBackground(List<Brand>... params) {
            return filterLogoBrands(params);
        }

        @Override
        protected void onPostExecute(List<Brand> results) {
            showBrands(results);
        }

        // drops brands without a usable logo url
        protected List<Brand> filterLogoBrands(List<Brand>... params) {
            List<Brand> newBrands = null;
            if (params != null && params[0] != null) {
                newBrands = params[0];
                // Removes through the iterator so the list can be edited while walking it; the
                // returned list is the argument itself, not a copy.
                for (Iterator<Brand> iterator = newBrands.iterator(); iterator.hasNext();) {
                    Brand brand = iterator.next();
                    // Drops null entries, empty logo urls and the literal text null; for example
                    // [A(logo), B(""), C("null")] leaves only A.
                    if (brand == null || TextUtils.isEmpty(brand.getLogo_url()) || (brand.getLogo_url()).equals("null")) {
                        iterator.remove();
                    }
                }
            }
            return newBrands;
        }

        protected void showBrands(List<Brand> brands) {
            super.onPostExecute(brands);
            // The list is never null here, because the task only starts with a non-empty list.
            // setItems needs a non-null list.
            adapter.setItems(brands);
            adapter.notifyDataSetChanged();
            // If every brand was dropped, the grid stays empty and the empty view replaces the
            // content view shown earlier.
            if (brands.isEmpty()) {
                statusHelper.showEmpty();
            }
        }

    }


}
