/*
 * Builds the discover tab: a side list of categories built from tab URLs sent by the launch API,
 * and a frame whose child fragment shows the chosen category. loadCategories drives the flow.
 * parseCategories turns each URL's query parameters into a title and an API URL, kept in two
 * index-aligned lists. renderCategories binds the titles to the list, and switchContent swaps the
 * child fragment. currentIndex picks the category opened first, and selectedIndex remembers the
 * one now shown so that picking it again costs nothing.
 */
package com.talbenex.xianmao.biz.tab.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.biz.brand.BrandFragment;
import com.talbenex.xianmao.biz.goods.SearchActivity;
import com.talbenex.xianmao.biz.tab.adapter.DiscoverCategoryAdapter;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager2;
import com.talbenex.xianmao.framework.analytics.AnalyticsView;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.EventGoodsLikeChange;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.StatusViewHelper;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The class defines no state of its own beyond the fields below, and categoryUrls and
 * categoryTitles are filled only by parseCategories.
 */
@AnalyticsView(R.integer.analytics_category_fragment)
public class NewDiscoverFragment extends AdBaseFragment {

    /**
     * Text searched for in a built category URL; a match makes a tapped category open as a brand
     * page instead of a data list.
     */
    private static final String CATEGORY_BRAND_PATH = "brand/get_list";

    /**
     * Kind of child fragment switchContent creates: a data list or brand page for a category
     * index, or a web page when no categories came back.
     */
    private static enum ContentType {
        WEB, DATA_LIST, BRAND
    }

    /**
     * Category to open once categories load; it is read from the "index" argument and reset to 0
     * by parseCategories when it is past the end.
     */
    private int currentIndex;
    private StatusViewHelper<ViewGroup> statusHelper = null;

    private List<String> categoryUrls = null;
    private List<String> categoryTitles = null;
    private ListView categoryList = null;

    /**
     * Index of the category whose fragment is in the frame, or -1 before any switch or after the
     * web fallback; switchContent compares against it to skip redundant replacements.
     */
    private int selectedIndex = -1;

    /**
     * Stores the starting category under the "index" argument key that onCreate reads back into
     * currentIndex.
     */
    public static NewDiscoverFragment newInstance(int index) {
        NewDiscoverFragment fragment = new NewDiscoverFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so events reach this fragment
        // for its whole created lifetime, not only while its view exists.
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        if (args != null) {
            currentIndex = args.getInt("index");
        }

        AnalyticsManager2.getInstance().trackFragmentData(this, getArguments());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Subscriber method the default EventBus calls for like-change events; the body takes no
     * action.
     */
    public void onEvent(EventGoodsLikeChange event) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.discover_fragment_layout, null);
        rootView.findViewById(R.id.home_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.startSearch(context);
            }
        });
        categoryList = (ListView)rootView.findViewById(R.id.category_list);
        // The status helper wraps the empty view and switches between loading, error and content
        // states; its retry button reruns loadCategories.
        statusHelper = new StatusViewHelper<ViewGroup>(
                getActivity(), (ViewGroup)rootView.findViewById(R.id.discover_empty_view));
        statusHelper.setRetryListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCategories();
            }
        });
        // With no network the request is not sent at all and only the network-error state shows,
        // leaving retry as the way to load.
        if (!CommonUtils.isNetworkConnected(getActivity())) {
            statusHelper.showNetError();
        } else {
            loadCategories();
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Shows the loading state, then asks the launch API for the discover tab URLs; the callback
     * replaces the loading state with content on success or with the failure state on error.
     */
    private void loadCategories() {
        statusHelper.showLoading();
        ApiManager.getInstance().getLaunchApi().loadDiscoverTabs(
                new WeakContextCallback(getActivity()) {
                    @Override
                    public void onDataReceived(Object data) {
                        handleCategories((List<String>)data);
                    }

                    public void handleCategories(List<String> urls) {
                        statusHelper.showContent();
                        if (urls != null && urls.size() > 0) {
                            parseCategories(urls);
                            renderCategories();
                            // The first switch always uses DATA_LIST for currentIndex; the
                            // brand-path check runs only on taps in renderCategories.
                            switchContent(ContentType.DATA_LIST, currentIndex);
                        } else {
                            // -1 keeps switchContent's same-index check from ever skipping the web
                            // fallback.
                            switchContent(ContentType.WEB, -1);
                        }
                    }

                    @Override
                    public void onException(String msg) {
                        super.onException(msg);
                        statusHelper.showFail();
                    }
                }
        );
    }

    /**
     * Both lists are created once and cleared on each call, so a retry rebuilds them in place
     * instead of appending to the previous result.
     */
    private void parseCategories(List<String> urls) {
        if (categoryUrls == null) {
            categoryUrls = new ArrayList<String>(urls.size());
        }
        if (categoryTitles == null) {
            categoryTitles = new ArrayList<String>();
        }
        categoryTitles.clear();
        categoryUrls.clear();

        for (String url : urls) {
            // Empty entries are dropped, so the result can hold fewer categories than urls.
            if (TextUtils.isEmpty(url)) {
                continue;
            }

            Uri uri = Uri.parse(url);
            String module = uri.getQueryParameter("module");
            String path = uri.getQueryParameter("path");
            String params = uri.getQueryParameter("params");
            String title = uri.getQueryParameter("title");

            String is_separate = uri.getQueryParameter("is_separate");
            int is_sep = 0;
            if (!TextUtils.isEmpty(is_separate)) {
                // A non-numeric value makes Integer.valueOf throw NumberFormatException; a missing
                // value leaves 0.
                is_sep = Integer.valueOf(is_separate);
            }
            // Example: base URL B with module=goods, path=list, params=p and is_separate=1 gives B
            // + "goods/list?params=p&is_separate=1".
            StringBuilder s = new StringBuilder(ApiEndpoints.getInstance().getBaseUrl());
            try {
                if (!TextUtils.isEmpty(title)) {
                    title = URLDecoder.decode(title, "UTF-8");
                }
                // Both adds come after the only call that can throw UnsupportedEncodingException,
                // so index i names the same category in both lists; a null title is still added.
                categoryTitles.add(title);
                s.append(module).append("/").append(path)
                        .append("?params=").append(params)
                        .append("&is_separate=").append(is_sep);
                categoryUrls.add(s.toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // reset current index if overflows
        if (currentIndex >= categoryUrls.size()) {
            // Example: a starting index of 5 with three parsed categories becomes 0.
            currentIndex = 0;
        }
    }

    /**
     * Binds the titles to the side list with currentIndex highlighted; with no titles the list is
     * hidden.
     */
    private void renderCategories() {
        if (categoryTitles != null && categoryTitles.size() > 0) {
            final DiscoverCategoryAdapter categoryAdapter = new DiscoverCategoryAdapter(getActivity());
            categoryAdapter.setItems(categoryTitles);
            categoryAdapter.setSelectedIndex(currentIndex);
            categoryList.setAdapter(categoryAdapter);
            categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    ContentType contentType = ContentType.DATA_LIST;
                    // A built URL containing "brand/get_list" opens BrandFragment; every other URL
                    // opens DataListFragment.
                    if (categoryUrls.get(i).contains(CATEGORY_BRAND_PATH)) {
                        contentType = ContentType.BRAND;
                    }
                    switchContent(contentType, i);
                    // The highlight and selectedIndex update even when switchContent returned
                    // early for the index already shown.
                    categoryAdapter.setSelectedIndex(i);
                    selectedIndex = i;
                }
            });
        } else {
            categoryList.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the child fragment in the frame layout with one built for contentType; index must
     * be a valid position in categoryUrls for DATA_LIST and BRAND, and is ignored for WEB.
     */
    private void switchContent(ContentType contentType, int index) {
        // A non-negative repeat of the shown index returns before any transaction; -1 never
        // matches because the check needs index >= 0.
        if (index >= 0 && index == selectedIndex) {
            // no need to switch
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        AdBaseFragment fragment = null;
        switch (contentType) {
            case DATA_LIST:
                String url2 = categoryUrls.get(index);
                fragment = DataListFragment.newInstance(url2, 0);
                break;

            case BRAND:
                String url3 = categoryUrls.get(index);
                fragment = BrandFragment.newInstance(url3);
                break;

            case WEB:
                fragment = new FindFragment();
                break;
        }
        ft.replace(R.id.discover_frame_layout, fragment);
        // commitAllowingStateLoss lets this run from the network callback even after the host's
        // state has been saved, where commit() would throw IllegalStateException.
        ft.commitAllowingStateLoss();
        // Recorded only after the commit, so a skipped switch leaves the previous value.
        selectedIndex = index;
    }

}
