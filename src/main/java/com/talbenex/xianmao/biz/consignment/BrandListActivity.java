/*
 * Lets the user pick one brand and hands it back to the caller as an activity result. The list
 * arrives either as a parcelable list in the intent, read by the base class, or, when none is
 * passed, from two network requests keyed by the category id extra. In that case user brands are
 * appended and general brands are prepended into the shared items list. The general brand request
 * runs in onCreate whether or not a list was passed. Search writes matches into the base class's
 * filteredItems, and a tap returns from that list while it holds the tapped position.
 */
package com.talbenex.xianmao.biz.consignment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.talbenex.widget.AZLetterView;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.consignment.adapters.BrandAdapter;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.ActivityNavigator;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.BrandItem;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.widget.StatusViewHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 品牌列表界面
 * <p/>
 * Intent可接收字段 <br/>
 * 品牌列表数据 "com.talbenex.xianmao.BUNDLE_LIST" <br/>
 * 分类id "com.talbenex.xianmao.BUNDLE_ID"
 */
public class BrandListActivity extends CommonListActivity<BrandItem> implements SearchView.OnQueryTextListener {

    /**
     * The list is cast to ArrayList, so callers must pass an ArrayList; any other List
     * implementation throws ClassCastException here.
     */
    public static void launchForResult(Context context, List<BrandItem> data, int rId) {
        ActivityNavigator.startActivityForResultWithParcelableList(context, "com.talbenex.xianmao.BUNDLE_LIST",
                (ArrayList<BrandItem>) data,
                BrandListActivity.class,
                rId);
    }

    /**
     * No brand list is put in the intent, so onCreate finds items null and loads both brand lists
     * from the network for cateId.
     */
    public static void startRecycleForResult(Activity context, int cateId, int rId) {
        Intent intent = new Intent(context, BrandListActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_ID", cateId);
        intent.setAction("action_recycle");
        context.startActivityForResult(intent, rId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // While a search is active the adapter shows filteredItems, so the same position
                // must be read from that list. Example: with 10 items and 3 matches, tapping
                // position 1 returns filteredItems.get(1). Once the search is cleared,
                // filteredItems is emptied and the tap falls back to items. The bound check uses
                // items, which is never smaller than filteredItems because the filter only copies
                // from items.
                if (position < items.size() && items.get(position) != null) {
                    Intent intent = new Intent();
                    Bundle extras = new Bundle();
                    if (filteredItems != null && filteredItems.size() > position) {
                        extras.putParcelable("com.talbenex.xianmao.BUNDLE_DATA", filteredItems.get(position));
                    } else {
                        extras.putParcelable("com.talbenex.xianmao.BUNDLE_DATA", items.get(position));
                    }
                    intent.putExtras(extras);
                    setResult(Activity.RESULT_OK, intent);
                    BrandListActivity.this.finish();
                }
            }
        });
        setActionBarTitle(getString(R.string.release_brand_title));

        initLetterView();
        initSearch();
        searchView.setOnQueryTextListener(this);

        // 加载数据
        final int bundleId = getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_ID", 0);

        // 未传入品牌列表时从网络加载
        if (items == null) {
            // The status helper exists only on the network path; the callbacks below test
            // loadingView for null so they also work when a list was passed in.
            loadingView = new StatusViewHelper<ListView>(this, listView);
            loadingView.showLoading();
            loadingView.setRetryListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both requests add to items rather than replacing it, so the list is cleared
                    // first; without this a retry would show every brand twice.
                    loadingView.showLoading();
                    if (items != null) {
                        items.clear();
                    }
                    loadUserBrands(bundleId);
                    loadBrands(bundleId);
                }
            });
            // User brands are fetched only when no list was passed in.
            loadUserBrands(bundleId);
        }

        // Runs on both paths, so with a passed list the fetched general brands are inserted ahead
        // of the passed entries.
        loadBrands(bundleId);
    }

    private void loadUserBrands(int bundleId) {

        // A logged-out session sends user id 0.
        int uuid = 0;
        if (SessionManager.getInstance().getUserInfo() != null) {
            uuid = SessionManager.getInstance().getUserInfo().getUser_id();
        }
        ApiManager.getInstance().getProductApi().getUserBrands(uuid, bundleId, new WeakContextCallback(BrandListActivity.this) {

            @Override
            public void onDataReceived(Object data) {
                onUserBrandsLoaded((List<BrandItem>) data);
            }

            // Non-empty data is appended after whatever items already holds. Empty data shows the
            // failure view only if items is still empty, so an empty user list does not hide
            // general brands that have already arrived.
            public void onUserBrandsLoaded(List<BrandItem> data) {
                if (loadingView != null && adapter != null) {
                    if (null != data && data.size() > 0) {
                        loadingView.showContent();
                        if (items == null) {
                            items = data;
                        } else {
                            items.addAll(data);
                        }
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                    } else if (items == null || items.isEmpty()) {
                        loadingView.showFail();
                    }
                }
            }

            @Override
            public void onException(String msg) {
                super.onException(msg);
                if (loadingView != null && adapter != null) {
                    loadingView.showFail();
                }
            }
        });
    }

    private void loadBrands(int bundleId) {

        ApiManager.getInstance().getBrandApi().getBrands(bundleId, new WeakContextCallback(BrandListActivity.this) {

            @Override
            public void onDataReceived(Object data) {
                onBrandsLoaded((List<BrandItem>) data);
            }

            // General brands go in at index 0, so they stay ahead of user brands whichever
            // response comes first. Example: user [U1,U2] then general [B1] gives [B1,U1,U2];
            // general [B1] then user [U1,U2] also gives [B1,U1,U2]. Empty or null data changes
            // nothing, and the loading view stays as it was.
            public void onBrandsLoaded(List<BrandItem> data) {
                if (null != data && data.size() > 0) {
                    if (items == null) {
                        items = data;
                    } else {
                        items.addAll(0, data);
                    }
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                    if (loadingView != null) {
                        loadingView.showContent();
                    }
                }
            }

            @Override
            public void onException(String msg) {
                super.onException(msg);
            }
        });
    }

    private void initLetterView() {

        // A ViewStub can be inflated only once, so this method must run only once per activity.
        AZLetterView az = (AZLetterView) ((ViewStub) findViewById(R.id.view_stub)).inflate();
        az.setVisibility(View.VISIBLE);

        TextView tvLetter = (TextView) findViewById(R.id.select_index);
        // Connects the letter view to the brand list and to the select_index text view.
        az.bindListView(listView, tvLetter);
    }

    /**
     * 根据关键字过滤品牌
     */
    private List<BrandItem> filterBrands(String keyword) {

        // The same filteredItems instance is cleared and refilled each time, so the adapter and
        // the click handler always see the latest matches. It is created in initSearch, which must
        // run before any filtering.
        filteredItems.clear();
        if (this.items != null && this.items.size() > 0 && !TextUtils.isEmpty(keyword)) {
            Iterator<BrandItem> iterator = this.items.iterator();
            while (iterator.hasNext()) {
                BrandItem item = iterator.next();
                // The English name is compared lower-cased against the trimmed, lower-cased
                // keyword. The Chinese name is matched against the raw keyword, case-sensitive and
                // untrimmed. Example: "Nike " matches the English name "nike air" but is checked
                // with its trailing space against the Chinese name.
                if (item.getBrand_en_name().toLowerCase().contains(keyword.trim().toLowerCase())
                        || item.getBrand_name().contains(keyword)) {
                    filteredItems.add(item);
                }
            }
            return filteredItems;
        }

        // An empty keyword or an empty item list yields an empty result.
        return filteredItems;
    }

    @Override
    protected void createAdapter() {
        adapter = new BrandAdapter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // An empty query restores the full list and empties filteredItems, so taps index items
        // again.
        if (TextUtils.isEmpty(query)) {
            filteredItems.clear();
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setItems(filterBrands(query));
            adapter.notifyDataSetChanged();
        }

        // Returning false leaves SearchView to run its own default submit action.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        if (TextUtils.isEmpty(newText)) {
            filteredItems.clear();
            adapter.setItems(this.items);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setItems(filterBrands(newText));
            adapter.notifyDataSetChanged();
        }

        return false;
    }
}
