/*
 * Searches follows by keyword and pages the results into a FollowAdapter list. The follow type
 * comes from the BUNDLE_TYPE extra given to start and defaults to 0. Submitting a non-empty query
 * in the action-bar SearchView stores it as keyword, resets the page of the inherited
 * loadMoreController and refreshes. Each load passes type, keyword and the controller's current
 * page to searchFollows, then hands the reply back to the controller with whether it was a refresh
 * or an append. Tapping a row opens UserDetailActivity for that row's user id.
 */
package com.talbenex.xianmao.biz.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.belnevio.freeza.util.ToastUtils;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.biz.user.adapter.FollowAdapter;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.FollowVo;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 关注&搜索&粉丝搜索
 */
public class SearchFollowActivity extends BaseAppCompatActivity implements SearchView
        .OnQueryTextListener {

    /**
     * Sent unchanged with every search request; it is read once in onCreate, before the views are
     * built.
     */
    private int followType = 0;
    /**
     * Null until the first non-empty submit; after that it holds the last submitted query.
     */
    private String keyword; // 搜索关键词

    public static final void start(Context context, int type) {
        Intent intent = new Intent(context, SearchFollowActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_TYPE", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_follow_activity);
        readFollowType();
        initViews();
    }

    private void readFollowType() {
        followType = getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_TYPE", 0);
    }

    private void initViews() {
        setupToolbar();
        EasyRecyclerView recyclerView = (EasyRecyclerView) findViewByIdTyped(R.id.easy_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        final FollowAdapter followAdapter = new FollowAdapter(this);
        followAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                UserDetailActivity.start(SearchFollowActivity.this, followAdapter.getItem(position).getUser_id());
            }
        });
        recyclerView.setAdapter(followAdapter);

        setupLoadMore(recyclerView);
        // Pull-to-refresh is turned off, so a new search starts from a submitted query rather than
        // from a swipe.
        recyclerView.getSwipeToRefresh().setEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.follow_search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem != null) {
            SearchView searchView = (SearchView) searchItem.getActionView();
            // Expands the search field as soon as the menu is created, so the user can type at
            // once.
            searchView.onActionViewExpanded();
            searchView.setOnQueryTextListener(this);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // An empty query keeps the previous keyword and results and only shows a toast.
        if (TextUtils.isEmpty(query)) {
            ToastUtils.show(this, R.string.follow_search_empty);
        } else {
            keyword = query;
            // Resetting the page first makes the refresh fetch the first page for the new keyword
            // instead of continuing the old paging.
            loadMoreController.resetPage();
            onRefresh();
        }
        // Returning true tells the SearchView this listener handled the submit.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves text changes to the SearchView's default handling; results change
        // only on submit.
        return false;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadFollows(true);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadFollows(false);
    }

    private void loadFollows(final boolean isRefresh) {
        // isRefresh is captured so applyResult knows whether this reply replaces the list or adds
        // the next page.
        ApiManager.getInstance().getOrderApi().searchFollows(followType, keyword, loadMoreController.getPageVo(), new
                WeakContextCallback(this) {

                    @Override
                    public void onDataReceived(Object data) {
                        onLoaded((AdObject<FollowVo>) data);
                    }

            public void onLoaded(AdObject<FollowVo> followVos) {
                loadMoreController.applyResult(isRefresh, followVos);
            }

            @Override
            public void onException(String error) {
                super.onException(error);
                // On failure no result is applied; the controller's retryLoad is called instead.
                loadMoreController.retryLoad();
            }
        });
    }
}
