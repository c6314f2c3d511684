/*
 * Shows one tab's paged list of mixed goods and forum-post rows fetched from a URL, and turns row
 * actions into follow, share, open and like requests. The URL and tab position arrive in the
 * argument bundle built by newInstance and are read back in onCreate. Loading starts from lazyLoad
 * or a pull gesture and goes through loadData to the tab API. Results come back through
 * onDataLoaded, which fills the adapter and moves the shared page counter. Results that arrive
 * before onCreateView has set the adapter and list view are dropped. Adapter rows are TypeObject
 * values: type 1 holds a GoodsDetailPlus and type 2 a PostVo, and each action method casts by that
 * type.
 */
package com.talbenex.xianmao.biz.tab.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.framework.analytics.ActionLogger;
import com.talbenex.framework.analytics.EventTracker;
import com.talbenex.framework.analytics.PageTracker;
import com.talbenex.framework.core.AppContext;
import com.talbenex.framework.core.manager.UserManager;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.GoodsDetailPlus;
import com.talbenex.framework.model.GoodsInfoVo;
import com.talbenex.framework.model.PostVo;
import com.talbenex.framework.model.TypeObject;
import com.talbenex.framework.model.UserInfoVo;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.anim.BounceAnimator;
import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.biz.forum.ReplyListActivity;
import com.talbenex.xianmao.biz.forum.adapter.PostAction;
import com.talbenex.xianmao.biz.forum.adapter.PostActionListener;
import com.talbenex.xianmao.biz.forum.adapter.PostNavigator;
import com.talbenex.xianmao.biz.goods.GoodDetailActivity;
import com.talbenex.xianmao.biz.tab.adapter.GoodsItemNavigator;
import com.talbenex.xianmao.biz.tab.adapter.TabItemAdapter;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.TabLayout;
import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.handmark.pulltorefresh.library.pullToRefresh.LoadMoreListView;

public class TabLayoutFragment extends AdBaseFragment
        implements PostActionListener, ScrollableHelper.ScrollableContainer, PullToRefreshBase.OnRefreshListener2 {
    /**
     * Keys under which newInstance stores, and onCreate reads back, the list URL and the tab
     * position.
     */
    private static final String BUNDLE_URL = "com.talbenex.xianmao.BUNDLE_URL";
    private static final String BUNDLE_POS = "com.talbenex.xianmao.BUNDLE_POS";

    /**
     * Page number sent by loadData. onDataLoaded sets it to 1 on a refresh and then adds one after
     * every non-null result, so once a refresh returns it holds 2 and the next pull-up asks for
     * page 2.
     */
    private int page = 1;

    LoadMoreListView listView;

    TabItemAdapter adapter;

    private String url;

    /**
     * Tab index from the arguments; setUserVisibleHint picks the follow tracking event for 0 and
     * the recommend event otherwise.
     */
    private int position = 0;

    /**
     * Values go into the argument bundle so the fragment can be recreated by the framework with
     * the same URL and position.
     */
    public static TabLayoutFragment newInstance(String url, int position) {
        TabLayoutFragment fragment = new TabLayoutFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_URL, url);
        bundle.putInt(BUNDLE_POS, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Gives ScrollableHelper the list as this container's scrolling view; it is null until
     * onCreateView runs.
     */
    @Override
    public View getScrollableView() {
        return listView;
    }

    /**
     * Toggles following of the row's author: the seller for a goods row, the poster for a post
     * row. A goods row without goods or seller info leaves userId and status at 0. Nothing is sent
     * when offline or when no user is logged in. The row's model is not changed here;
     * FollowCallback receives pos and the new status.
     */
    private void followSeller(int pos) {
        if (CommonUtils.isNetworkConnected(getActivity())) {
            int userId = 0;
            int status = 0;
            TypeObject typeObject = adapter.getTypeObject(pos);
            if (typeObject.getType() == 1) {
                GoodsDetailPlus tmp = (GoodsDetailPlus) typeObject.getT();
                if (tmp.getGoods_info() != null && tmp.getGoods_info().getSeller_info() != null) {
                    userId = tmp.getGoods_info().getSeller_info().getUser_id();
                    status = tmp.getGoods_info().getSeller_info().getIsfollowing();
                }
            } else if (typeObject.getType() == 2) {
                PostVo tmp = (PostVo) typeObject.getT();
                userId = tmp.getUser_id();
                status = tmp.getIs_following();
            }

            UserInfoVo user = UserManager.getInstance().getUserInfo();
            // XOR with 1 flips 1 (following) to 0 and 0 to 1; any other value only has its lowest
            // bit flipped.
            int newStatus = status ^ 1;
            if (user != null) {
                showLoadingDefault();
                ActionLogger.logFollow(TabLayout.class, null, user.getUser_id(), newStatus);
                AppContext.getInstance().getUserApi().follow(user.getUser_id(), userId, newStatus, new FollowCallback(this, getActivity(), pos, newStatus));

            }
        }
    }

    /**
     * Picks the goods or post share path by row type. A goods row without goods info, a row with a
     * null item, or a row of any other type does nothing.
     */
    private void shareItem(int pos) {
        if (adapter != null) {
            if (adapter.getTypeObject(pos).getT() != null) {
                int type = adapter.getTypeObject(pos).getType();
                if (type == 1) {
                    GoodsDetailPlus goodsDetail = ((GoodsDetailPlus) adapter.getTypeObject(pos).getT());
                    if (goodsDetail.getGoods_info() != null) {
                        GoodsItemNavigator.share(getActivity(), goodsDetail.getGoods_info());
                    }

                } else if (type == 2) {
                    PostVo postVo = (PostVo) adapter.getTypeObject(pos).getT();
                    PostNavigator.share(getActivity(), postVo);
                }
            }
        }
    }

    /**
     * Post rows open the reply list for their post id. Goods rows with goods info open the goods
     * detail screen and record this page with the page tracker.
     */
    private void openItem(int pos) {
        if (adapter != null) {
            if (adapter.getTypeObject(pos).getType() == 2) {
                PostVo post = (PostVo) adapter.getTypeObject(pos).getT();
                ReplyListActivity.launch(getActivity(), post.getPost_id());
            } else if (adapter.getTypeObject(pos).getType() == 1) {
                GoodsDetailPlus postVo = (GoodsDetailPlus) adapter.getTypeObject(pos).getT();
                if (postVo.getGoods_info() != null) {
                    GoodDetailActivity.launch(getActivity(), postVo.getGoods_info().getGoods_id());
                    PageTracker.getInstance().recordPage(this);
                }
            }
        }
    }

    /**
     * view is the row view; the like helpers read and update its like icon and count inside it.
     */
    private void likeItem(View view, int pos) {
        if (adapter != null) {
            TypeObject typeObject = adapter.getTypeObject(pos);
            if (typeObject.getType() == 1) {
                GoodsDetailPlus tmp = (GoodsDetailPlus) typeObject.getT();
                if (tmp != null) {
                    likeGoods(view, tmp.getGoods_info(), pos);
                }

            } else if (typeObject.getType() == 2) {
                PostVo tmp = (PostVo) typeObject.getT();
                if (tmp != null) {
                    likePost(view, tmp, pos);
                }
            }
        }
    }

    /**
     * Updates the row optimistically before the request is sent: flips the icon, bounces it on a
     * like and shows the new count. It then sends the like with GoodsLikeCallback carrying pos and
     * the new state. The current state is read from the icon's tag, so an Integer must already be
     * stored there; a missing tag makes the unboxing throw.
     */
    private void likeGoods(View view, GoodsInfoVo item, int pos) {
        if (item != null) {
            if (CommonUtils.isNetworkConnected(getActivity()) && UserManager.getInstance().getUserInfo() != null) {
                final ImageView mIvLike = (ImageView) view.findViewById(R.id.iv_like);
                TextView mTvLikeCount = (TextView) view.findViewById(R.id.tv_like_count);

                int likeState = ((Integer) mIvLike.getTag()).intValue();
                int newLikeState = likeState ^ 1;
                int likeCount = 0;
                if (item.getGoods_stat() != null) {
                    likeCount = item.getGoods_stat().getLike_num();
                }
                mIvLike.setImageResource((newLikeState == 1) ? R.drawable.ic_card_like_active
                        : R.drawable.ic_card_like_normal);

                if (newLikeState == 1) {
                    BounceAnimator mBounceAnimator = new BounceAnimator();
                    mBounceAnimator.setTarget(mIvLike);
                    mBounceAnimator.setDuration(400L);
                    mBounceAnimator.start();
                }

                // Starts from the model's like count, which is 0 when there are no stats. Liking
                // goods with 5 likes shows 6; unliking shows 4. The model itself keeps 5.
                likeCount = (newLikeState == 1) ? ++likeCount : --likeCount;

                // Clamped at zero, so unliking at a shown count of 0 displays 0, not -1.
                int count = likeCount < 0 ? 0 : likeCount;
                mTvLikeCount.setText(String.valueOf(count));
                int userId = UserManager.getInstance().getUserInfo().getUser_id();
                ActionLogger.logLike(TabLayoutFragment.class, item.getGoods_id(), newLikeState);
                AppContext.getInstance().getGoodsApi().like(userId, item.getGoods_id(), newLikeState,
                        new GoodsLikeCallback(this, getActivity(), pos, newLikeState));

            }
        }
    }

    /**
     * Same optimistic toggle as likeGoods, but it uses the post's own like count and the forum
     * API, and logs no like action.
     */
    private void likePost(View view, PostVo item, int pos) {
        if (item != null) {
            if (CommonUtils.isNetworkConnected(getActivity()) && UserManager.getInstance().getUserInfo() != null) {
                final ImageView mIvLike = (ImageView) view.findViewById(R.id.iv_like);
                TextView mTvLikeCount = (TextView) view.findViewById(R.id.tv_like_count);

                int likeState = ((Integer) mIvLike.getTag()).intValue();
                int newLikeState = likeState ^ 1;
                int likeCount = item.getLike_num();
                mIvLike.setImageResource((newLikeState == 1) ? R.drawable.ic_card_like_active
                        : R.drawable.ic_card_like_normal);

                if (newLikeState == 1) {
                    BounceAnimator mBounceAnimator = new BounceAnimator();
                    mBounceAnimator.setTarget(mIvLike);
                    mBounceAnimator.setDuration(400L);
                    mBounceAnimator.start();
                }

                likeCount = (newLikeState == 1) ? ++likeCount : --likeCount;

                int count = likeCount < 0 ? 0 : likeCount;
                mTvLikeCount.setText(String.valueOf(count));
                int userId = UserManager.getInstance().getUserInfo().getUser_id();
                AppContext.getInstance().getForumApi().like(item.getPost_id(), userId, newLikeState,
                        new PostLikeCallback(this, getActivity(), pos, newLikeState));

            }
        }
    }

    /**
     * Action id 0 marks a refresh and 1 a next-page request; the current page value is sent in
     * both cases. With an empty URL nothing is requested, so onDataLoaded is never reached.
     */
    private void loadData(boolean isRefresh) {
        if (!TextUtils.isEmpty(url)) {
            int actionId = (isRefresh) ? 0 : 1;
            AppContext.getInstance().getTabApi().getList(url, actionId, page,
                    new LoadDataCallback(this, getActivity(), isRefresh));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on arguments set by newInstance; without them getArguments returns null and these
        // reads throw.
        url = getArguments().getString(BUNDLE_URL);
        position = getArguments().getInt(BUNDLE_POS);
    }

    /**
     * Hook from the base fragment for the deferred first load; the first page is requested here
     * rather than in onCreate.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadFirstPage();
    }

    private void loadFirstPage() {
        loadData(true);
    }

    private void loadNextPage() {
        loadData(false);
    }

    @Override
    public void onPullDownToRefresh() {
        loadFirstPage();
    }

    @Override
    public void onPullUpToRefresh() {
        loadNextPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.tab_item_list, container, false);
        listView = (LoadMoreListView) contentView.findViewById(R.id.listView_forum);
        listView.setOnRefreshListener(this);
        TabItemAdapter adapter = new TabItemAdapter(getActivity());
        // The field is set before listeners are attached because onDataLoaded and the item actions
        // read this.adapter, not the local.
        listView.setAdapter(this.adapter = adapter);
        this.adapter.setOnItemActionListener(this);
        // Load-more stays off until a result reports a next page.
        listView.setPullLoadEnable(false);
        adapter.setAdapterActionListener(new AdapterActionListener(this));

        listView.setOnItemClickListener(new ItemClickListener(this));

        ViewTreeObserver observer = contentView.getViewTreeObserver();
        // The layout listener gets the content view and runs on global layouts of this view tree.
        observer.addOnGlobalLayoutListener(new LayoutReadyListener(this, contentView));

        return contentView;
    }

    /**
     * Applies a list result. On refresh, reload 0 inserts the new items into the current list. Any
     * other reload value replaces the list and shows empty state 1 if nothing came back. A
     * next-page result is appended. A null result only acts on refresh, where it clears the list
     * and shows the empty state; a failed next page leaves the list and page unchanged.
     * stopLoadMore runs first in every case that reaches it.
     */
    protected void onDataLoaded(boolean isRefresh, AdObject<TypeObject> data) {
        if (adapter == null || listView == null) {
            return;
        }
        listView.stopLoadMore();
        if (data != null) {
            if (isRefresh) {

                if (data.getReload() == 0) {
                    adapter.insertList(data.getList());
                } else {
                    adapter.clear();
                    if (data.getList() != null && data.getList().size() > 0) {
                        adapter.addList(data.getList());
                    } else {
                        adapter.setEmptyState(1);
                    }

                }

                page = 1;
            } else {

                adapter.addList(data.getList());
            }
            adapter.notifyDataSetChanged();

            // Runs after the refresh reset, so a refresh ends at page 2, and page 2 that loads
            // moves it to 3.
            page++;
            if (listView != null) {
                // Only hasNextPage equal to 1 enables pull-up loading; 0 or any other value turns
                // it off.
                if (data.getHasNextPage() != 1) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }

            }

        } else {

            if (isRefresh) {
                page = 1;
                adapter.clear();
                adapter.setEmptyState(1);
                adapter.notifyDataSetChanged();
                listView.setPullLoadEnable(false);
            }

        }

    }

    /**
     * Each time the tab becomes visible it records the page and sends a display event. Page
     * recording uses the recommend event for every position except 0. The event is sent only for
     * positions 0 and 1.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            PageTracker.getInstance().recordPage(this,
                    getResources().getInteger(
                            position == 0 ? R.integer.event_disp_tab_follow
                                    : R.integer.event_disp_tab_recommend));
            if (position == 0) {
                EventTracker.getInstance().onEvent(getResources().getInteger(R.integer.event_disp_tab_follow), 10100, 0,
                        null);
            } else if (position == 1) {
                EventTracker.getInstance().onEvent(getResources().getInteger(R.integer.event_disp_tab_recommend), 10100, 0,
                        null);

            }
        }
    }

    /**
     * Routes row actions from the adapter by pos. postId is not used; every item is looked up
     * again through the adapter. Unlisted actions are ignored.
     */
    @Override
    public void onItemAction(View view, int pos, int postId, PostAction mAction) {
        switch (mAction) {

            case COMMENT_POST:
                openItem(pos);
                break;

            case SHARE:
                shareItem(pos);
                break;

            case SUPPORT:
                likeItem(view, pos);
                break;

            case FOLLOW:
                followSeller(pos);
                break;
            default:
                break;

        }

    }
}
