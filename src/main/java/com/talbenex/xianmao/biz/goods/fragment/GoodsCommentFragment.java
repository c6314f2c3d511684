/*
 * Lists the comments on one goods item in a pull-to-refresh list and lets the user post, reply to,
 * copy and delete comments. The goods id and user id travel in the arguments from newInstance and
 * are read in onCreate, before onCreateView builds the adapter and asks for the first page.
 * requestComments calls the comment API with type 0 for the first page, or type 1 with pageIndex
 * and lastCreateTime as a cursor for the next page. handleComments merges each result and updates
 * that cursor, the load-more state and the status view. replyPosition links a tapped comment to
 * sendComment, which replies to that comment's author, and to onModeChanged, which scrolls that
 * row above the input bar.
 */
package com.talbenex.xianmao.biz.goods.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.biz.chat.view.ChatInputLayout;
import com.talbenex.xianmao.biz.goods.adapter.CommentListAdapter;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.CommentVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.talbenex.xianmao.widget.dialog.ListDialogFragment;
import com.talbenex.xianmao.widget.dialog.core.DialogItemListener;
import com.belnevio.freeza.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

/**
 * 回复列表.
 */
public class GoodsCommentFragment extends AdBaseFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        ChatInputLayout.KeyBoardBarListener,
        PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshListView listView = null;

    private CommentListAdapter adapter = null;

    private StatusViewHelper<PullToRefreshListView> emptyView = null;

    private ChatInputLayout inputLayout = null;

    private String goodsId;

    private int userId;

    /**
     * Create time of the last row in the adapter, sent as the cursor when loading the next page.
     */
    private long lastCreateTime;

    /**
     * Page number sent with the next-page request. A refresh resets it so the next request asks
     * for page 1.
     */
    private int pageIndex;

    /**
     * Adapter index of the comment being replied to, or -1 when the next send is a plain comment.
     */
    private int replyPosition = -1;

    /**
     * 创建空的实例.
     *
     * @return GoodsCommentFragment
     */
    public static GoodsCommentFragment newEmptyInstance() {
        // Has no arguments, so goodsId stays null and userId stays 0.
        GoodsCommentFragment fragment = new GoodsCommentFragment();
        return fragment;
    }

    /**
     * 实例化回复页面.
     *
     * @param goodsId 商品ID
     * @param userId  用户ID
     * @return GoodsCommentFragment
     */
    public static GoodsCommentFragment newInstance(String goodsId, int userId) {

        GoodsCommentFragment fragment = new GoodsCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.ANALYTICS_GOODS_ID_KEY, goodsId);
        // This literal key must match the one read in onCreate.
        bundle.putInt("com.talbenex.xianmao.BUNDLE_USER", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = this.getArguments();
        // Without arguments, the fields keep their defaults: a null goodsId and a userId of 0.
        if (bundle != null) {
            this.goodsId = bundle.getString(AppConstants.ANALYTICS_GOODS_ID_KEY);
            this.userId = bundle.getInt("com.talbenex.xianmao.BUNDLE_USER");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // inputLayout is null until onCreateView runs, so both lifecycle hooks check it before
        // hiding the input's auto view.
        if (inputLayout != null) {
            inputLayout.hideAutoView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (inputLayout != null) {
            inputLayout.hideAutoView();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // onCreateView also calls loadFirstPage, so both this hook and view creation can request
        // the first page.
        loadFirstPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.goods_comment_fragment, container, false);
        listView = (PullToRefreshListView) view.findViewById(android.R.id.list);
        // The adapter takes userId from the arguments, which the framework lets onCreate read
        // before onCreateView runs.
        adapter = new CommentListAdapter(getActivity(), userId);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(this);
        emptyView = new StatusViewHelper<PullToRefreshListView>(getActivity(), listView);
        emptyView.setEmptyIcon(R.drawable.message_is_null);
        emptyView.setEmptyText(R.string.goods_detail_comment_null);
        // The loading state shows until the first result arrives. Retry shows loading again and
        // requests the first page again.
        emptyView.showLoading();
        emptyView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.showLoading();
                loadFirstPage();
            }
        });

        inputLayout = (ChatInputLayout) view.findViewById(R.id.chat_layout);
        inputLayout.setHint(getString(R.string.forum_comment));
        inputLayout.setSendMode(false);
        inputLayout.setVoiceButtonVisible(false);
        inputLayout.setOnKeyBoardBarViewListener(this);
        loadFirstPage();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible resets the hint and clears the text. replyPosition is cleared on every
        // call, visible or not, so a reply never carries over.
        if (inputLayout != null && getUserVisibleHint()) {
            inputLayout.setHint(getString(R.string.forum_comment));
            inputLayout.setText("");
        }
        replyPosition = -1;
    }

    private void loadFirstPage() {
        // Type 0 with page 0 and time 0 asks for the newest comments.
        requestComments(0, 0, 0);
    }

    private void loadNextPage() {
        // Type 1 continues from the oldest row that is loaded.
        requestComments(1, pageIndex, lastCreateTime);
    }

    private void requestComments(final int type, final int nextPage, long feedTime) {
        ApiManager.getInstance().getCommentApi()
                .listCommentAds(goodsId, type, nextPage, feedTime,
                        new WeakContextCallback(getActivity()) {
                            @Override
                            public void onDataReceived(Object result) {
                                handleResult((AdObject<CommentVo>) result);
                            }

                            public void handleResult(AdObject<CommentVo> result) {
                                // Results that arrive after the activity is gone or finishing are
                                // dropped, so no views are touched.
                                if (GoodsCommentFragment.this.getActivity() != null
                                        && !GoodsCommentFragment.this.getActivity().isFinishing()) {
                                    // Only type 0 requests are handled as refreshes.
                                    handleComments(type == 0, result);
                                }
                            }

                            @Override
                            public void onException(String errorMsg) {
                                super.onException(errorMsg);
                                // On failure, the refresh indicator stops and the status helper
                                // shows its failure view, whose retry listener reloads the first
                                // page.
                                if (listView != null) {
                                    listView.onRefreshComplete();
                                }
                                if (emptyView != null) {
                                    emptyView.showFail();
                                }
                            }
                        });
    }

    private void handleComments(boolean refresh, AdObject<CommentVo> result) {
        // Results that arrive before onCreateView has built the adapter and helper are ignored.
        if (adapter == null || emptyView == null) {
            return;
        }

        if (listView != null) {
            listView.onRefreshComplete();
        }

        if (result != null) {
            if (refresh) {
                // reload 为 0 时把新数据插到列表前面, 否则整体替换
                if (result.getReload() == 0) {
                    adapter.prependItems(result.getList());
                } else {
                    adapter.clear();
                    adapter.appendItems(result.getList());
                }

                if (emptyView != null) {
                    emptyView.showContent();
                }

                pageIndex = 0;
            } else {
                adapter.appendItems(result.getList());
            }

            adapter.notifyDataSetChanged();

            // The cursor follows the oldest row in the list, so prepended rows and an empty page
            // keep the previous create time.
            if (adapter.getCount() > 0) {
                lastCreateTime = adapter.getItemAt(adapter.getCount() - 1).getCreate_time();
            }

            pageIndex++;

            if (listView != null) {
                // Only a hasNextPage value of 1 keeps load-more enabled. Any other value turns it
                // off.
                if (result.getHasNextPage() != 1) {
                    listView.disableLoadMore();
                } else {
                    listView.enableLoadMore();
                }
            }
        } else if (refresh) {
            // A null result on a refresh empties the list. A null result on a next-page load
            // leaves the rows, the cursor and pageIndex unchanged.
            adapter.clear();
            adapter.notifyDataSetChanged();
        }

        // The empty state wins whenever no rows remain, even after the showContent call above.
        if (adapter.getCount() == 0) {
            emptyView.showEmpty();
        }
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
    public void onModeChanged(int padLine, int faceLine) {
        // A padLine of 100 clears the scroll memory, so the next mode change may scroll again.
        // Otherwise the list scrolls only when the reply row differs from the one last scrolled
        // to.
        if (padLine == 100) {
            lastScrolledPosition = -1;
        } else if (lastScrolledPosition != replyPosition) {
            // The scroll is posted so that it runs after layout, when the list and row heights
            // have been measured.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    int rowHeight = 0;
                    int listViewHeight = listView.getHeight();

                    // The header count is added because the inner ListView counts header rows that
                    // the adapter does not.
                    View view = findChildAt(replyPosition + listView.getRefreshableView()
                            .getHeaderViewsCount());
                    if (view != null) {
                        lastScrolledPosition = replyPosition;
                        rowHeight = view.getHeight();
                    }

                    // Places the reply row so its bottom edge sits at the bottom of the list, just
                    // above the input. If the row is off screen, rowHeight stays 0 and its top edge
                    // lands there instead.
                    int offsetAmount = listViewHeight - rowHeight;
                    // Example: with a list 800 px high and a row 120 px high, the row's top is
                    // placed at 680 px.
                    listView.getRefreshableView().setSelectionFromTop(
                            replyPosition + listView.getRefreshableView().getHeaderViewsCount(),
                            offsetAmount);
                }
            });
        }
    }

    private View findChildAt(int pos) {
        // Turns a list position into a child index by subtracting the first visible position. For
        // example, position 7 with position 5 first visible gives child 2. getChildAt returns null
        // when the row is not on screen.
        int firstPos = listView.getRefreshableView().getFirstVisiblePosition();
        return listView.getRefreshableView().getChildAt(pos - firstPos);
    }

    @Override
    public void onSend(String text) {
        sendComment(text);
    }

    private int lastScrolledPosition = -1;

    private void sendComment(String comment) {
        // Empty text only shows a toast, and an unconfirmed login stops the send, both before the
        // loading dialog appears.
        if (TextUtils.isEmpty(comment)) {
            ToastUtils.show(getActivity(), R.string.goods_detail_comment_reply_empty);
            return;
        }

        if (!CommonUtils.requireLogin(getActivity())) {
            return;
        }

        showLoadingDefault();
        int currentUserId = getCurrentUserId();
        // A reply targets the author of the selected comment. A replyUserId of 0 marks a plain
        // comment.
        int replyUserId = replyPosition != -1 ? adapter.getItemAt(replyPosition).getUser_id() : 0;
        ApiManager.getInstance().getCommentApi().replyComment(goodsId, comment, replyUserId,
                currentUserId, new WeakContextCallback(getActivity()) {
                    @Override
                    public void onDataReceived(Object result) {
                        handleResult((CommentVo) result);
                    }

                    public void handleResult(CommentVo result) {
                        if (GoodsCommentFragment.this.getActivity() != null
                                && !GoodsCommentFragment.this.getActivity().isFinishing()) {
                            dismissLoading();

                            if (result != null) {
                                // The new comment goes to the top of the list. An empty CommentVo
                                // is posted on the EventBus to announce the change.
                                adapter.prependItem(result);
                                adapter.notifyDataSetChanged();
                                EventBus.getDefault().post(new CommentVo());
                            }

                            // The reply state is cleared after any answer that reaches this point,
                            // even a null one, so the next send starts as a plain comment.
                            resetReplyState();
                        }
                    }

                    @Override
                    public void onException(String errorMsg) {
                        super.onException(errorMsg);
                        // On failure, only the loading dialog closes. The text and replyPosition
                        // stay, so the user can send again.
                        dismissLoading();
                    }
                });
    }

    private void resetReplyState() {
        // Clears the text, the hint and replyPosition together so the bar no longer shows a reply
        // target.
        inputLayout.clearText();
        inputLayout.clearHint();
        replyPosition = -1;
    }

    @Override
    public void onBarHidden() {

    }

    @Override
    public void onBackspaceClick() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts the header count to get the adapter index. For example, with one header, list
        // position 3 is item 2.
        position -= listView.getRefreshableView().getHeaderViewsCount();
        // Tapping your own comment opens the menu. Any other comment starts a reply to its author.
        // Without a session the current id is 0.
        if (getCurrentUserId() == adapter.getItemAt(position).getUser_id()) {
            showItemMenu(position);
        } else {
            inputLayout.showInput();
            inputLayout.setHint(getString(R.string.forum_reply_format, adapter.getItemAt(position)
                    .getUsername()));
            replyPosition = position;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        position -= listView.getRefreshableView().getHeaderViewsCount();
        // A long press hides the input's auto view before opening the menu for that row, whoever
        // wrote the comment.
        inputLayout.hideAutoView();
        showItemMenu(position);
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
                // Starting a touch scroll hides the input's auto view.
                inputLayout.hideAutoView();
                break;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

    }

    private void showItemMenu(final int position) {
        // The menu array depends on ownership, but index 0 always copies and index 1 always
        // deletes. Each array must keep that order.
        boolean mine = getCurrentUserId() == adapter.getItemAt(position).getUser_id();
        ListDialogFragment.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setItemsRes(mine ? R.array.forum_reply_context_menu : R.array
                        .forum_reply_context_menu_2)
                .setStyle(1)
                .build()
                .setItemListener(new DialogItemListener() {
                    @Override
                    public void onListItemSelected(CharSequence text, int which, int resId) {
                        switch (which) {
                            case 0:
                                copyComment(position);
                                break;
                            case 1:
                                deleteComment(position);
                                break;
                        }
                    }
                });
    }

    private void copyComment(int position) {
        String comment = adapter.getItemAt(position).getContent();
        // Copies the comment's content text to the clipboard.
        CommonUtils.copyTextToClipboard(getActivity(), comment);
    }

    private void deleteComment(final int position) {
        showLoadingDefault();
        ApiManager.getInstance().getCommentApi()
                .deleteComment(adapter.getItemAt(position).getComment_id(),
                        new WeakContextCallback(getActivity()) {
                            @Override
                            public void onDataReceived(Object result) {
                                handleResult((Void) result);
                            }

                            public void handleResult(Void result) {
                                if (GoodsCommentFragment.this.getActivity() != null
                                        && !GoodsCommentFragment.this.getActivity().isFinishing()) {
                                    dismissLoading();
                                    // Removes the row at the position captured when the menu
                                    // opened, then redraws and posts the same change event as
                                    // sending.
                                    adapter.removeItemAt(position);
                                    adapter.notifyDataSetChanged();
                                    EventBus.getDefault().post(new CommentVo());
                                }
                            }

                            @Override
                            public void onException(String errorMsg) {
                                super.onException(errorMsg);
                                // On failure, only the loading dialog closes and the row stays.
                                dismissLoading();
                            }
                        });
    }

    private int getCurrentUserId() {
        UserInfoVo userInfo = SessionManager.getInstance().getUserInfo();
        // Returns 0 when there is no session, which matches no comment author.
        return userInfo != null ? userInfo.getUser_id() : 0;
    }
}
