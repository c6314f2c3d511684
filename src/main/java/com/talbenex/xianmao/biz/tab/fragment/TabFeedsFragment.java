/*
 * Shows a two-column staggered feed of goods for one category, with paging through the home API's
 * ad fetch and a goods detail page opened on tap. The category comes from the fragment arguments
 * set by the factory methods. The base class's listHelper holds the page number, saves and
 * restores the items, and applies each fetched result. A refresh resets the page and fetches with
 * refresh set to true, and load-more fetches with it set to false. An optional listener receives
 * scroll-state changes, and an adviser button fetches an adviser, checks chat login, then opens an
 * adviser chat.
 */
package com.talbenex.xianmao.biz.tab.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbenex.widget.floating.FloatingAdviserView;
import com.talbenex.widget.floating.FloatingBackTopView;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseFragment;
import com.talbenex.xianmao.biz.chat.ChatActivity;
import com.talbenex.xianmao.biz.tab.fragment.listener.ScrollStateListener;
import com.talbenex.xianmao.biz.user.fragment.adapter.GoodsFeedAdapter;
import com.talbenex.xianmao.compat.StaggeredGridLayoutManagerCompat;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.AdviserListVo;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class TabFeedsFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer {

    /**
     * Read from the arguments in onCreate and sent with every ad fetch as the feed's category.
     */
    private String category = null;
    private EasyRecyclerView feedsView = null;
    private GoodsFeedAdapter feedsAdapter = null;
    private Bundle savedState = null;

    /**
     * Set only by the one-argument constructor and not stored in the arguments; while it is null
     * no scroll listener is added to the list.
     */
    private ScrollStateListener scrollListener = null;

    /**
     * Stores the tag under the analytics user tag key, which onCreate reads back as the category.
     */
    public static TabFeedsFragment newInstance(String tag) {
        TabFeedsFragment fragment = new TabFeedsFragment();
        Bundle args = new Bundle();
        args.putString(AppConstants.ANALYTICS_USER_TAG, tag);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 通过listener将滑动状态传出
     */
    public static TabFeedsFragment newInstanceWithListener(String tag, ScrollStateListener listener) {
        TabFeedsFragment fragment = new TabFeedsFragment(listener);
        Bundle args = new Bundle();
        args.putString(AppConstants.ANALYTICS_USER_TAG, tag);
        fragment.setArguments(args);
        return fragment;
    }

    public TabFeedsFragment() {

    }

    public TabFeedsFragment(ScrollStateListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments must be set before the fragment is created; both factories set them, but
        // the bare constructor alone leaves getArguments null here.
        category = getArguments().getString(AppConstants.ANALYTICS_USER_TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_feeds_fragment, container, false);

        feedsView = (EasyRecyclerView) rootView.findViewById(R.id.easy_recycler_view);
        int padding = (int) getResources().getDimension(R.dimen.home_list_padding);
        feedsAdapter = new GoodsFeedAdapter(getContext());
        // The adapter spacing and the SpaceDecoration below both use the same home_list_padding
        // value, so gaps between and around cards match.
        feedsAdapter.setSpacing(padding, padding);
        feedsView.setAdapter(feedsAdapter);
        // Two spans laid out vertically give the two-column staggered grid.
        setupRecyclerView(feedsView, new StaggeredGridLayoutManagerCompat(2, LinearLayoutManager.VERTICAL));
        com.jude.easyrecyclerview.decoration.SpaceDecoration decor = new com.jude.easyrecyclerview.decoration.SpaceDecoration(padding);
        feedsView.addItemDecoration(decor);
        feedsAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // The item is looked up by the clicked adapter position, and its goods id opens
                // the detail screen.
                GoodsInfoVo item = feedsAdapter.getItem(i);
                GoodsDetailActivity.openDetail(getActivity(), item.getGoods_id());
            }
        });
        // Pull-to-refresh is off. The list only loads through reloadFirstPage and paging.
        feedsView.getSwipeToRefresh().setEnabled(false);

        // 延迟加载
        savedState = savedInstanceState;
        // The data is loaded here only when the base class flag dataLoaded is already true.
        if (dataLoaded) {
            loadData();
        }

        FloatingBackTopView floatingBackView = (FloatingBackTopView) rootView.findViewById(R.id.floating_back);
        floatingBackView.setRecyclerView(feedsView.getRecyclerView());

        if (scrollListener != null) {
            feedsView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    scrollListener.onFeedScrollStateChanged(newState);
                }
            });
        }
        // adviser
        FloatingAdviserView floatingAdviserView = (FloatingAdviserView) rootView.findViewById(R.id.floating_adviset);
        // The adviser button is shown and wired only when the adviser switch in settings is on.
        if (!ApiManager.getInstance().getLaunchApi().isAdviserEnabled()) {
            floatingAdviserView.setVisibility(View.GONE);
        } else {
            floatingAdviserView.setVisibility(View.VISIBLE);
            floatingAdviserView.setRecyclerView(feedsView.getRecyclerView());
            floatingAdviserView
                    .setOnIconClickListener(new FloatingAdviserView.OnIconClickListener() {

                        @Override
                        public void onIconClick() {
                            openAdviserChat();
                        }
                    });
        }
        return rootView;
    }

    /**
     * The page is reset first so that onRefresh, through loadAds(true), fetches the first page and
     * the result replaces the list.
     */
    private void reloadFirstPage() {
        // 清除页码
        listHelper.resetPage();
        // 载入页面
        onRefresh();
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (feedsAdapter != null) {
            if (savedState != null) {
                List<GoodsInfoVo> vos = listHelper.restoreItems(savedState);
                if (vos != null && vos.size() > 0) {
                    feedsAdapter.addAll(vos);
                    feedsAdapter.notifyDataSetChanged();
                } else {
                    reloadFirstPage();
                }
            } else {
                reloadFirstPage();
            }
            savedState = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Passes all items now in the adapter to listHelper, so loadData can restore them from the
        // bundle after the fragment is recreated.
        listHelper.saveState(outState, feedsAdapter.getAllData());
    }

    /**
     * Fetches the page that listHelper holds at call time. refresh is true from onRefresh and
     * false from onLoadMore, and applyResult receives that flag along with the data. On failure,
     * retryLoad is left to listHelper.
     */
    private void loadAds(final boolean refresh) {
        ApiManager.getInstance().getHomeApi().fetchAds(category, listHelper.getPage(), new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object data) {
                // The callback delivers an untyped Object, which is cast to an ad object of goods
                // before the result is applied.
                AdObject<?> object = (AdObject<?>) data;
                loadedAds((AdObject<GoodsInfoVo>) object);
            }

            public void loadedAds(AdObject<GoodsInfoVo> data) {
                listHelper.applyResult(refresh, data);
            }

            @Override
            public void onException(String errMessage) {
                super.onException(errMessage);
                listHelper.retryLoad();
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadAds(true);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadAds(false);
    }

    @Override
    public View getScrollableView() {
        return feedsView.getRecyclerView();
    }

    private void openAdviserChat() {
        // The loading indicator shown here is dismissed on a fetch error, on a null adviser, or
        // once the chat login check posts its result.
        showDefaultLoading();
        ApiManager.getInstance().getAdviserApi()
                .getAdviser(new WeakContextCallback(getActivity()) {

                    @Override
                    public void onDataReceived(Object data) {
                        AdviserListVo vo = (AdviserListVo) data;
                        onAdviserLoaded(vo);
                    }

                    public void onAdviserLoaded(AdviserListVo vo) {
                        startAdviserChat(vo);
                    }

                    @Override
                    public void onException(String e) {
                        super.onException(e);
                        dismissLoading();
                    }

                });
    }

    private void startAdviserChat(final AdviserListVo adviser) {
        // A null adviser only ends the loading state, and no chat is opened.
        if (adviser == null) {
            dismissLoading();
        } else {
            // The login check is run for the adviser's user id, and the chat opens only after
            // onPost delivers a user.
            HxManager.getInstance().checkChatLogin(getActivity(), adviser.getUserId(),
                    new HxManager.OnChatListener() {

                        @Override
                        public void onPre() {
                        }

                        @Override
                        public void onPost(EmUserVo vo) {
                            dismissLoading();
                            // A null user from the login check leaves the screen as it is, with
                            // the loading indicator already dismissed.
                            if (vo != null) {
                                ChatActivity.startAdviserChat(getActivity(), vo,
                                        adviser.getGreetings(), adviser.getWeixinId());
                            }
                        }
                    });
        }
    }
}
