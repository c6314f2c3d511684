/*
 * Lists the users who want a given goods item, paged by create time. The first page is requested
 * with a cursor of 0, and later pages with lastCreateTime. Both responses go through renderPage,
 * which shares the adapter, the cursor and the status helper. For the first page, renderPage
 * merges the items into the list or replaces them, depending on the reload flag. For later pages
 * it appends them. It then moves the cursor, enables or disables loading more from hasNextPage,
 * and shows the empty view when nothing is listed. Pulling down reloads the first page, pulling up
 * fetches the next one, and tapping a row opens that user's detail page.
 */
package com.talbenex.xianmao.biz.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.goods.adapter.GoodsWantAdapter;
import com.talbenex.xianmao.biz.user.UserDetailActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.UserAvatarVo;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 该商品他人想要
 */
public class GoodsWantActivity extends AdBaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView listView = null;
    private GoodsWantAdapter adapter = null;
    /**
     * Cursor for getMoreWantUsers. It stays 0 until a page with items arrives, and then holds the
     * create_time of the last listed user.
     */
    private long lastCreateTime = 0;
    private StatusViewHelper<PullToRefreshListView> loadingHelper = null;
    private String goodId;

    public static void start(Context context, String goodId) {
        Intent intent = new Intent(context, GoodsWantActivity.class);
        intent.putExtra("goodId", goodId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initViews and loadFirstPage because both requests send it. It is null if the
        // activity was started without the extra.
        goodId = getIntent().getStringExtra("goodId");
        setContentView(R.layout.goods_like);
        initBackButton();
        initViews();
        loadFirstPage();
    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(android.R.id.list);
        listView.setOnRefreshListener(this);
        // Only the pull-from-start gesture is set here. Paging further is switched on and off by
        // enableLoadMore and disableLoadMore in renderPage.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setAdapter(adapter = new GoodsWantAdapter(this));
        listView.setOnItemClickListener(this);

        loadingHelper = new StatusViewHelper<>(this, listView);
        // The loading view shows until the first response. A retry calls loadFirstPage directly
        // and does not show the loading view again.
        loadingHelper.showLoading();
        loadingHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });
    }

    private void loadFirstPage() {
        // 0L is the cursor for the first page, whether this is the first load, a retry or a
        // pull-down.
        ApiManager.getInstance().getProductApi().getWantUsers(goodId, 0L,
                new WeakContextCallback(this) {
                    @Override
                    public void onDataReceived(Object data) {
                        showFirstPage((AdObject) data);
                    }

                    @Override
                    public void onException(String errDesc) {
                        super.onException(errDesc);
                        // The refresh indicator is stopped and the failure view shown. The adapter
                        // and cursor are left as they were.
                        if (listView != null) {
                            listView.onRefreshComplete();
                        }
                        if (loadingHelper != null) {
                            loadingHelper.showFail();
                        }
                    }

                    public void showFirstPage(AdObject<UserAvatarVo> page) {
                        if (listView != null) {
                            // The refresh indicator ends before rendering, on both the initial
                            // load and a pull-down.
                            listView.onRefreshComplete();
                        }
                        renderPage(true, page);
                    }
                });
    }

    private void renderPage(boolean isFirst, AdObject<UserAvatarVo> page) {
        if (adapter != null && loadingHelper != null) {
            if (page != null) {
                if (isFirst) {
                    // With reload 0 the first page is merged into the current items, which are
                    // kept. Any other value clears the adapter and replaces the items.
                    if (page.getReload() == 0) {
                        adapter.mergeItems(page.getList());
                    } else {
                        adapter.clear();
                        adapter.setItems(page.getList());
                    }
                    //handle ui status
                    if (loadingHelper != null) loadingHelper.showContent();
                } else {
                    // Later pages are always appended. A null page reaching here does nothing,
                    // because the page null check comes first.
                    adapter.appendItems(page.getList());
                }
                adapter.notifyDataSetChanged();
                // A null or empty list leaves the cursor unchanged. After a merged first page the
                // cursor is taken from the adapter's last item; with 23 items that is the item at
                // index 22. Otherwise it is taken from the last item of the incoming list.
                if (page.getList() != null && page.getList().size() > 0)
                    lastCreateTime = (isFirst && page.getReload() == 0)
                            ? adapter.getItemAt(adapter.getCount() - 1).getCreate_time()
                            : page.getList().get(page.getList().size() - 1).getCreate_time();

                if (adapter != null) {
                    if (adapter != null && listView != null) {
                        // Only hasNextPage == 1 enables loading more. Any other value, such as 0
                        // or 2, disables it.
                        if (page.getHasNextPage() != 1) {
                            listView.disableLoadMore();
                        } else {
                            listView.enableLoadMore();
                        }
                    }
                }
            } else if (isFirst) {
                // A null first page empties the list. A null later page leaves it as it was.
                adapter.clear();
                adapter.notifyDataSetChanged();
            }

            //handle ui status
            if (adapter.getCount() == 0) {
                loadingHelper.showEmpty();
            }
        }
    }

    private void loadNextPage() {
        ApiManager.getInstance().getProductApi().getMoreWantUsers(goodId, lastCreateTime,
                new WeakContextCallback(this) {
                    @Override
                    public void onDataReceived(Object data) {
                        showNextPage((AdObject) data);
                    }

                    @Override
                    public void onException(String err) {
                        super.onException(err);
                        // On failure only the indicator is ended. The cursor is unchanged, so the
                        // next pull-up asks for the same page again.
                        listView.onLoadMoreComplete();
                    }

                    public void showNextPage(AdObject<UserAvatarVo> page) {
                        renderPage(false, page);
                        // The indicator is ended after the rows are added.
                        listView.onLoadMoreComplete();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used as a direct index into the adapter's items.
        UserDetailActivity.start(this, adapter.getItemAt(position).getUser_id());
    }

    @Override
    public void onPullUpToRefresh() {
        loadNextPage();
    }

    @Override
    public void onPullDownToRefresh() {
        // A pull-down reruns the first-page request, and its reload flag decides between merging
        // and replacing.
        loadFirstPage();
    }
}
