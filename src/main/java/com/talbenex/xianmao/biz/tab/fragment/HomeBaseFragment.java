/*
 * Base for the home tab fragments. onCreateView inflates the subclass layout, binds an
 * EasyRecyclerView and a RecommendAdapter built with getTabType, and registers this fragment for
 * pull-to-refresh and load-more. Both refresh (mode 0) and load-more (mode 1) go through
 * requestFeeds, which works out the user id and time and calls the subclass's loadFeeds. The
 * subclass passes each result back to renderFeeds, which merges it into the adapter and advances
 * pageIndex.
 */
package com.talbenex.xianmao.biz.tab.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.biz.tab.adapter.RecommendAdapter;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.model.HomeVo;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class HomeBaseFragment extends AdBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener {

    protected StatusViewHelper<EasyRecyclerView> stateView;
    protected ViewGroup rootView = null;
    protected RecommendAdapter adapter;

    protected EasyRecyclerView recyclerView = null;
    protected Button retryButton;
    /**
     * Page requested in mode 1; renderFeeds resets it to 0 on a refresh and increments it after
     * each non-empty page.
     */
    protected int pageIndex;

    /**
     * The modify time of its last element becomes the time argument in requestFeeds; while the
     * list is empty the time is 0.
     */
    protected List<RecommendVo> recommends = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
        recyclerView = (EasyRecyclerView) rootView.findViewById(R.id.easy_recycler_view);
        setupRecycler(recyclerView);
        initRetryButton(rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Holders are cleared when the fragment is destroyed, not when only its view goes away.
        if (adapter != null) {
            adapter.clearHolders();
        }
    }

    protected void initRetryButton(View rootView) {
        retryButton = (Button) rootView.findViewById(R.id.error_load_again);
        // Shows the progress view and asks for a full refresh (mode 0).
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.showProgress();
                requestFeeds(0);
            }
        });
    }

    protected void setupRecycler(EasyRecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is created only once, so a recreated view reuses the same adapter and its
        // data.
        if (adapter == null) {
            adapter = new RecommendAdapter(getActivity(), getTabType());
        }

        recyclerView.setEmptyView(R.layout.view_empty);
        recyclerView.setErrorView(R.layout.view_error);
        recyclerView.setProgressView(R.layout.view_progress);

        recyclerView.setAdapterWithProgress(adapter);
        recyclerView.setRefreshListener(this);

        // Load-more calls back onLoadMore on this fragment; the no-more layout appears once more
        // loading is paused.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
    }

    /**
     * userId is 0 when there is no session user. Mode 0 always requests page 0, and any other mode
     * requests pageIndex. For example, after a refresh and one load-more with items, pageIndex is
     * 2, so the next onLoadMore asks for page 2.
     */
    protected void requestFeeds(int refreshMode) {
        long time = 0;
        if (recommends != null && recommends.size() > 0) {
            RecommendVo vo = recommends.get(recommends.size() - 1);
            time = vo.getModify_time();
        }
        int userId;
        UserInfoVo user = SessionManager.getInstance().getUserInfo();
        if (user != null) {
            userId = user.getUser_id();
        } else {
            userId = 0;
        }
        if (refreshMode == 0) {
            loadFeeds(refreshMode, userId, time, 0);
        } else {
            loadFeeds(refreshMode, userId, time, pageIndex);
        }
    }

    /**
     * 加载首页数据
     *
     * @param refreshMode
     * @param target
     * @param listView
     * @param feedAdapter
     */
    protected void renderFeeds(int refreshMode, HomeVo target, final EasyRecyclerView listView, final RecommendAdapter feedAdapter) {

        //页面销毁后，不再更新数据
        if (feedAdapter == null || listView == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // From here on the recyclerView and adapter fields are used; the parameters only gate the
        // early return above.
        recyclerView.setRefreshing(false);
        adapter.stopMore();
        if (target != null) {
            if (refreshMode == 0) {
                //reload是否完全更新
                if (target.reload == 0) {
                    adapter.insertAll(target.list, 0);
                } else {
                    adapter.clear();
                    adapter.addAll(target.list);
                }

                pageIndex = 0;
            } else {
                adapter.addAll(target.list);
            }
            adapter.notifyDataSetChanged();

            // A refresh sets pageIndex to 0, and a non-empty result then makes it 1; an empty page
            // leaves it unchanged.
            if (target.list != null && target.list.size() > 0) {
                pageIndex++;
            }

            // Any hasNextPage other than 1 pauses load-more, so reaching the end of the list
            // fetches nothing further.
            if (target.hasNextPage != 1) {
                recyclerView.setRefreshing(false);
                adapter.pauseMore();
            }
        } else {
            // A null result clears the list only on a refresh; a null load-more result changes
            // nothing.
            if (refreshMode == 0) {
                pageIndex = 0;
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
        }
        // The empty view replaces the list whenever the adapter ends up with no items, including
        // after a load-more.
        if (adapter.getCount() == 0) {
            recyclerView.showEmpty();
        }
    }

    /**
     * Switches to the empty view whether or not the adapter holds items.
     */
    public void finishLoading() {
        if (recyclerView != null) {
            recyclerView.showEmpty();
        }
    }

    @Override
    public void onLoadMore() {
        requestFeeds(1);
    }

    @Override
    public void onRefresh() {
        requestFeeds(0);
    }

    /**
     * Passed to the RecommendAdapter that setupRecycler creates.
     */
    protected abstract int getTabType();

    /**
     * Receives the mode, user id, time and page chosen by requestFeeds; HighFragment feeds its
     * response back through showHomeData into renderFeeds.
     */
    protected abstract void loadFeeds(int refreshMode, int userId, long time, int pageIndex);

    protected abstract int getLayoutId();
}
