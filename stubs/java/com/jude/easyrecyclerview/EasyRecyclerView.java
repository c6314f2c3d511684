// Stand-in for EasyRecyclerView (com.jude:easyrecyclerview, not served): a RecyclerView inside a
// SwipeRefreshLayout, with progress / empty / error views that it switches between.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;


public class EasyRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout swipeToRefresh;
    private final RecyclerView recyclerView;
    private View progressView, emptyView, errorView;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub passes attrs only to FrameLayout and reads none of EasyRecyclerView's own XML
     * attributes (such as layout_empty, layout_progress or layout_error), unlike the library,
     * which sets up those views from them; here they exist only after setEmptyView,
     * setProgressView or setErrorView is called.
     */
    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        swipeToRefresh = new SwipeRefreshLayout(context);
        swipeToRefresh.setEnabled(false);
        recyclerView = new RecyclerView(context);
        recyclerView.setId(android.R.id.list);
        swipeToRefresh.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeToRefresh, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeToRefresh() {
        return swipeToRefresh;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    /** Sets the adapter and shows the list, or the empty view when the adapter has no rows (its own headers count). */
    public void setAdapter(RecyclerView.Adapter adapter) {
        attach(adapter);
        showByCount(adapter);
    }

    /** Sets the adapter and shows the progress view until the adapter's data changes. */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        attach(adapter);
        showProgress();
    }

    private void attach(final RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                showByCount(adapter);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                showByCount(adapter);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                showByCount(adapter);
            }
        });
    }

    private void showByCount(RecyclerView.Adapter adapter) {
        if (adapter.getItemCount() == 0 && emptyView != null) {
            showEmpty();
        } else {
            showRecycler();
        }
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeToRefresh.setEnabled(true);
        swipeToRefresh.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        swipeToRefresh.setRefreshing(refreshing);
    }

    public void setProgressView(@LayoutRes int res) {
        progressView = replace(progressView, res);
    }

    public void setEmptyView(@LayoutRes int res) {
        emptyView = replace(emptyView, res);
    }

    public void setErrorView(@LayoutRes int res) {
        errorView = replace(errorView, res);
    }

    public View getEmptyView() {
        return emptyView;
    }

    public View getErrorView() {
        return errorView;
    }

    private View replace(View old, int res) {
        if (old != null) {
            removeView(old);
        }
        View view = LayoutInflater.from(getContext()).inflate(res, this, false);
        view.setVisibility(GONE);
        addView(view);
        return view;
    }

    private void show(View shown) {
        swipeToRefresh.setRefreshing(false);
        swipeToRefresh.setVisibility(shown == null ? VISIBLE : GONE);
        for (View v : new View[]{progressView, emptyView, errorView}) {
            if (v != null) {
                v.setVisibility(v == shown ? VISIBLE : GONE);
            }
        }
    }

    public void showRecycler() {
        show(null);
    }

    public void showProgress() {
        show(progressView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }
}
