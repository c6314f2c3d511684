/*
 * Shows one forum post as a fixed list header with its replies below, and lets the user reply,
 * comment, quote a price, like, follow, complete or delete. Start-up reads the post (or only its
 * id) from the intent in initData, then initViews builds the header, list and input bar and loads
 * the first reply page. Network results arrive through WeakContextCallback subclasses that update
 * the shared fields post, postId, isHaveQuote, page and lastCreateTime, then rebind the header or
 * the adapter. commentType and commentPosition are set when an input is opened and read later by
 * onSend, so a comment must be opened before it is sent.
 */
package com.talbenex.xianmao.biz.forum;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.biz.chat.adapter.ChatSelectAdapter;
import com.talbenex.xianmao.biz.consignment.widget.PriceInputBuilder;
import com.talbenex.xianmao.biz.forum.adapter.ForumLinkAdapter;
import com.talbenex.xianmao.biz.forum.adapter.ForumPostAdapter;
import com.talbenex.xianmao.biz.forum.adapter.ForumPostAdapter.PostAction;
import com.talbenex.xianmao.biz.forum.adapter.ForumPostViews;
import com.talbenex.xianmao.biz.forum.adapter.ForumReplyAdapter;
import com.talbenex.xianmao.biz.forum.widget.ForumChatInputLayout;
import com.talbenex.xianmao.biz.goods.SearchActivity;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.Attachment;
import com.talbenex.xianmao.framework.model.ChatGoodsVo;
import com.talbenex.framework.model.PostReplyVo;
import com.talbenex.xianmao.framework.model.PostVo;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.talbenex.framework.model.TopicStatusVo;
import com.talbenex.xianmao.framework.model.TopicVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.talbenex.xianmao.widget.VerticalPopupMenu;
import com.talbenex.xianmao.widget.dialog.ListDialogFragment;
import com.talbenex.xianmao.widget.dialog.core.DialogItemListener;
import com.talbenex.xianmao.widget.input.EmotionInputDetector;
import com.belnevio.freeza.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子回复列表页
 *
 */
public class ReplyListActivity extends AdBaseFragmentActivity implements ForumPostAdapter.OnPostActionListener,
        ForumLinkAdapter.OnLinkClickListener, EmotionInputDetector.OnInputStatusListener, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Set as the intent action by startReply; COMMENT_ACTION below is set the same way by
     * startComment.
     */
    private static final String REPLY_ACTION = "ACTION_REPLY";
    private static final String COMMENT_ACTION = "ACTION_COMMENT";

    /**
     * Request code for the seller goods search opened from the input bar's add grid, matched again
     * in onActivityResult.
     */
    private static final int REQUEST_SEARCH_GOODS = 11;

    /**
     * The pull-to-refresh list: pulling down reloads the first reply page, pulling up loads the
     * next one.
     */
    private PullToRefreshListView listView = null;
    private ForumReplyAdapter adapter = null;
    /**
     * Switches the list area between loading, network error, failure, empty and content states.
     */
    private StatusViewHelper<PullToRefreshListView> loadingLayout = null;
    private ForumChatInputLayout chatInputLayout = null;
    /**
     * The post's own view, bound by ForumPostViews.bindPostView in initHeader and rebound by
     * refreshHeader after each local change to post.
     */
    private View headerView = null;

    /**
     * Current user's id, taken from the session in initData and replaced by onEvent(RegisterVo);
     * it stays 0 when no user is signed in.
     */
    private int userId;

    /**
     * Null until the intent supplies it or loadPostById returns; loadReplies and the retry button
     * fetch the post first while it is null.
     */
    private PostVo post;
    private int postId;
    /**
     * 0 makes the comment button open the input directly; any other value shows a menu with quote
     * and comment. It keeps its default of 0 until the intent or loadTopicById supplies a value.
     */
    private int isHaveQuote;

    /**
     * Statuses passed on to bindPostView; null when the intent carries no BUNDLE_STATUS list.
     */
    private List<TopicStatusVo> topicStatusList = null;

    /**
     * Paging cursor for loadMoreReplies: onRepliesLoaded sets it to 0 on refresh and then adds 1
     * after every non-null page, so the first page leaves it at 1.
     */
    private int page;
    /**
     * Create time of the last reply in the adapter, sent with page as the load-more cursor.
     */
    private long lastCreateTime;

    // 评论
    private PostAction commentType;
    /**
     * Adapter position of the reply being answered; onSend reads it only when commentType is
     * COMMENT_REPLY.
     */
    private int commentPosition;

    // 附件
    private List<Attachment> attachments = null;

    /**
     * Opens the screen from a fragment with a full post, so the result goes to that fragment's
     * onActivityResult. A quote flag of -1 has the same effect as passing none: the topic is then
     * fetched to learn it.
     */
    public static void startForResult(Context ctx, AdBaseFragment fragment, PostVo post,
                                      ArrayList<TopicStatusVo> tvo, int isHaveQuote, int requestCode) {
        // The extra keys here must match those read in initData and onPostLoaded.
        Intent intent = new Intent(ctx, ReplyListActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", post);
        intent.putParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_STATUS", tvo);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_INTEGER", isHaveQuote);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the screen with only a post id; the post itself is fetched in initData.
     */
    public static void start(Context ctx, int data) {
        Intent intent = new Intent(ctx, ReplyListActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_ID", data);
        ctx.startActivity(intent);
    }

    public static void startReply(Context ctx, int data) {
        startWithAction(ctx, data, REPLY_ACTION);
    }

    public static void startComment(Context ctx, int data) {
        startWithAction(ctx, data, COMMENT_ACTION);
    }

    /**
     * An empty or null action leaves the intent without an action.
     */
    private static void startWithAction(Context ctx, int data, String action) {
        Intent intent = new Intent(ctx, ReplyListActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_ID", data);
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData runs before initViews because the header binding and adapter need post, userId
        // and topicStatusList.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_reply_list_activity);
        initData();
        // Registered before the views exist so a RegisterVo event can update userId; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        // Must run after initData, because the header binding and the adapter use post,
        // userId and topicStatusList.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 读取当前用户及启动参数
     */
    private void initData() {
        // userId stays 0 when the session holds no user.
        UserInfoVo userInfoVo = SessionManager.getInstance().getUserInfo();
        if (userInfoVo != null) {
            userId = userInfoVo.getUser_id();
        }
        // Two start paths: with a full PostVo the id comes from it, otherwise only BUNDLE_ID is
        // given and the post is loaded from the server.
        post = getIntent().getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
        if (post == null) {
            // 0 is the default when BUNDLE_ID is missing and is treated as no id, which finishes
            // the activity.
            postId = getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_ID", 0);
            if (postId == 0) {
                finish();
            }
            loadPostById(postId);
        } else {
            postId = post.getPost_id();
            // -1 marks a missing flag: startForResult passes one, while start, startReply and
            // startComment do not, so those paths reach loadTopicById and take is_have_quote from
            // the topic.
            int quoteFlag = getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_INTEGER", -1);
            if (quoteFlag != -1) {
                isHaveQuote = quoteFlag;
            } else {
                loadTopicById(post.getTopic_id());
            }
        }
        // Read after the branches so it is set on both paths; it is null for intents without the
        // list.
        topicStatusList = getIntent().getParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_STATUS");
    }

    /**
     * 初始化界面元素
     */
    private void initViews() {
        // Order matters below: the adapter is configured and the header added before setAdapter,
        // since ListView on older platform releases accepts header views only before an adapter is
        // set.
        initActionBar();

        listView = (PullToRefreshListView) findViewById(android.R.id.list);
        listView.setOnRefreshListener(this);
        adapter = new ForumReplyAdapter(this);
        // The adapter gets the user id so it can tell the user's own replies apart; onEvent
        // refreshes it on login.
        adapter.setUserId(userId);
        adapter.setListener(this);
        initHeader();
        listView.setAdapter(adapter);

        loadingLayout = new StatusViewHelper<PullToRefreshListView>(this, listView);
        // Retry repeats whichever step failed: the post fetch while post is still null, otherwise
        // the reply load.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                if (post == null) {
                    loadPostById(postId);
                } else {
                    loadReplies();
                }
            }
        });
        // Without a network the error view shows and nothing is requested until the user presses
        // retry.
        if (!CommonUtils.isNetworkConnected(this)) {
            loadingLayout.showNetError();
        } else {
            loadingLayout.showLoading();
            loadReplies();
        }

        initChatInput();
    }

    /**
     * 初始化标题栏
     */
    private void initActionBar() {
        // The custom action bar layout has to be set before initBackButton and the title setter
        // look up its views.
        CommonUtils.setCustomActionBarLayout(R.layout.ab_custom, this);
        initBackButton();
        setActionBarTitle(getString(R.string.forum_reply_detail_title));

        findViewById(R.id.ab_divider).setVisibility(View.VISIBLE);
    }

    /**
     * 修改定制的头部
     */
    private void initHeader() {
        // Reuses the list item layout for the header; the text is set to unlimited lines so the
        // full post shows instead of a collapsed preview.
        headerView = LayoutInflater.from(this).inflate(R.layout.forum_ask_buy_item_layout, null);
        TextView textView = (TextView) headerView.findViewById(R.id.post_text);
        textView.setMaxLines(Integer.MAX_VALUE); // 不可折叠

        // Left and right padding both use the horizontal activity margin; top padding is 8 dp and
        // bottom is 0.
        headerView.setPadding((int)getResources().getDimension(R.dimen.activity_horizontal_margin),
                CommonUtils.dpToPx(this, 8.0F), (int)getResources().getDimension(R.dimen.activity_horizontal_margin), 0);
        headerView.findViewById(R.id.reply_arrow).setVisibility(View.VISIBLE);
        // -1 is passed as the item position because the header is not an adapter row; this
        // activity is the action listener, so header buttons land in onClick.
        ForumPostViews.bindPostView(this, post, headerView, -1, userId, this, topicStatusList);
        // The header is added with isSelectable false, so tapping it does not fire a list item
        // click.
        listView.getRefreshableView().addHeaderView(headerView, null, false);
    }

    /**
     * 初始化输入工具栏
     */
    private void initChatInput() {
        // The add grid has one entry, one icon paired with the string array, so position 0 is the
        // only action handled.
        int[] resIds = new int[]{R.drawable.chat_bar_goods};
        String[] strArrays = getResources().getStringArray(R.array.forum_chat_add_array);
        chatInputLayout = (ForumChatInputLayout) findViewById(R.id.chat_layout);
        ChatSelectAdapter adapter = new ChatSelectAdapter(this, resIds, strArrays, -1);
        chatInputLayout.setAddGridAdapter(adapter);
        chatInputLayout.setOnAddGridItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Opens the seller goods search; the chosen goods returns through
                        // onActivityResult as an attachment.
                        SearchActivity.startSellerGoodsForResult(ReplyListActivity.this, 0, REQUEST_SEARCH_GOODS);
                        break;
                    default:
                        break;
                }
            }
        });
        chatInputLayout.setOnLinkClickListener(this);
        // The detector is tied to the list so the input bar can react to taps on it; this activity
        // receives status changes and onSend.
        chatInputLayout.initInputDetector(this, listView, this);
        chatInputLayout.resetInput();
    }

    /**
     * Despite its parameter name, the value passed is the post id; the result replaces post and
     * postId and rebinds the header.
     */
    private void loadPostById(final int topicId) {
        ApiManager.getInstance().getTopicApi().getPost(topicId, new WeakContextCallback<PostVo>(this) {
            @Override
            public void onDataReceived(PostVo data) {
                onPostLoaded(data);
            }

            public void onPostLoaded(PostVo data) {
                if (data == null) {
                    // A null post shows the empty state and no replies are requested.
                    loadingLayout.showEmpty();
                } else {
                    loadReplies();
                    // The content view shows now only if earlier rows exist; otherwise
                    // onRepliesLoaded shows it once replies arrive.
                    if (adapter != null && adapter.getCount() > 0) {
                        loadingLayout.showContent();
                    }

                    post = data;
                    postId = post.getPost_id();
                    refreshHeader();
                    // Same -1 rule as in initData: a quote flag from the intent wins,
                    // otherwise the topic is loaded.
                    int quoteFlag = getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_INTEGER", -1);
                    // post was just assigned from non-null data, so only the flag decides: -1
                    // fetches the topic, any other value is used directly.
                    if (quoteFlag == -1 && post != null) {
                        loadTopicById(post.getTopic_id());
                    } else {
                        isHaveQuote = quoteFlag;
                    }
                }
            }

            @Override
            public void onException(String error) {
                super.onException(error);
                // Shows the failure view so the user can retry the post fetch.
                loadingLayout.showFail();
            }
        });
    }

    /**
     * Only updates isHaveQuote; a null result or an error keeps its current value, which decides
     * how the comment button behaves.
     */
    private void loadTopicById(final int topicId) {
        ApiManager.getInstance().getTopicApi().getTopic(topicId, new WeakContextCallback<TopicVo>(this) {
            @Override
            public void onDataReceived(TopicVo data) {
                onTopicLoaded(data);
            }

            public void onTopicLoaded(TopicVo data) {
                if (data != null) {
                    isHaveQuote = data.getIs_have_quote();
                }
            }

            @Override
            public void onException(String error) {
                super.onException(error);
            }
        });
    }

    /**
     * Loads the first reply page, or first the post while it is null, with page 0 and time 0 so
     * the server gives the newest batch; onRepliesLoaded handles it with isRefresh true.
     */
    private void loadReplies() {
        if (post == null) {
            loadPostById(postId);
        } else {
            ApiManager.getInstance().getTopicApi().getReplyList(postId, 0, 0L, 0, new WeakContextCallback<AdObject<PostReplyVo>>(this) {
                @Override
                public void onDataReceived(AdObject<PostReplyVo> data) {
                    onRepliesPage(data);
                }

                public void onRepliesPage(AdObject<PostReplyVo> data) {
                    onRepliesLoaded(true, data);
                }

                @Override
                public void onException(String error) {
                    super.onException(error);
                    // Ends the pull-to-refresh spinner on failure as well, so the list does not
                    // stay in its refreshing state.
                    if (listView != null) {
                        listView.onRefreshComplete();
                    }
                    if (loadingLayout != null) {
                        loadingLayout.showFail();
                    }
                }
            });
        }
    }

    /**
     * The request sends the current page and lastCreateTime, which onRepliesLoaded set on the
     * previous call.
     */
    private void loadMoreReplies() {
        // 按页码和上一页最后一条回复的创建时间加载
        ApiManager.getInstance().getTopicApi().getReplyList(postId, page, lastCreateTime, 1, new WeakContextCallback<AdObject<PostReplyVo>>(this) {
            @Override
            public void onDataReceived(AdObject<PostReplyVo> data) {
                onRepliesPage(data);
            }

            public void onRepliesPage(AdObject<PostReplyVo> data) {
                onRepliesLoaded(false, data);
            }

            @Override
            public void onException(String error) {
                super.onException(error);
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                if (loadingLayout != null) {
                    loadingLayout.showFail();
                }
            }
        });
    }

    /**
     * Combines both load paths. isRefresh true means a first-page load, whose reload flag chooses
     * between putting the new items at the top and replacing the whole list. After a non-null page
     * it updates the lastCreateTime cursor, moves page on and turns load-more on or off from
     * hasNextPage.
     */
    private void onRepliesLoaded(boolean isRefresh, AdObject<PostReplyVo> data) {
        // Does nothing before initViews has created the adapter and the status helper.
        if (adapter != null && loadingLayout != null) {
            if (listView != null) {
                listView.onRefreshComplete();
            }
            if (data != null) {
                if (isRefresh) {
                    // A reload of 0 puts the fresh items at the top of those already shown; any
                    // other value clears the list and shows only the returned items.
                    if (data.getReload() == 0) {
                        adapter.prependItems(data.getList());
                    } else {
                        adapter.clear();
                        adapter.appendItems(data.getList());
                    }
                    if (loadingLayout != null) {
                        loadingLayout.showContent();
                    }
                    // Reset to 0 here and raised by the page++ below, so after a refresh page is
                    // 1; two load-more calls later it is 3.
                    page = 0;
                } else {
                    adapter.appendItems(data.getList());
                }
                adapter.notifyDataSetChanged();

                if (data.getList() != null && data.getList().size() > 0) {
                    // Remembers the create time of the list's last item. An empty or null
                    // batch keeps the previous value.
                    lastCreateTime = adapter.getItemAt(adapter.getCount() - 1).getCreate_time();
                }
                // Raised even when the batch was empty, so the next load-more asks for the
                // following page number.
                page++;
                if (listView != null) {
                    // Only a hasNextPage of exactly 1 takes the enableLoadMore() branch. Every other
                    // value, including 0, takes disableLoadMore().
                    if (data.getHasNextPage() != 1) {
                        listView.disableLoadMore();
                    } else {
                        listView.enableLoadMore();
                    }
                }
            } else {
                // A null page on refresh clears the list; on load-more the rows already shown are
                // kept.
                if (isRefresh) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
            }
            // Runs whether or not data was null, once the post is known.
            if (post != null) {
                adapter.showEmptyPlaceholder();
            }
        }
    }

    @Override
    public void onPostAction(View view, final int position, int postId, PostAction action) {
        switch (action) {
            case DELETE_REPLY:
                confirmDeleteReply(position);
                break;
            case COMMENT_POST:
                commentType = action;
                if (chatInputLayout != null) {
                    // Showing the input is posted to the view's queue, so it runs after the
                    // current click has finished.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            chatInputLayout.showInput();
                        }
                    });
                }
                // A post comment keeps an empty hint; only COMMENT_REPLY sets a hint naming the
                // replied user.
                commentPosition = position;
                chatInputLayout.setHint("");
                break;
            case COMMENT_REPLY:
                commentType = action;
                if (chatInputLayout != null) {
                    chatInputLayout.showInput();
                }
                commentPosition = position;
                // The user name from the reply at this position fills the forum_reply_format hint,
                // so the user can see whom they answer.
                String username = adapter.getItemAt(commentPosition).getUsername();
                chatInputLayout.setHint(getString(R.string.forum_reply_format, username));
                break;
            case REPLY_LONG_CLICK:
                showReplyMenu(position);
                break;
            case QUOTE:
                if (chatInputLayout != null) {
                    // Panels are hidden first so the keyboard or emotion panel does not cover the
                    // price dialog.
                    chatInputLayout.hideAllPanels();
                }
                // Only one price is asked for; marketPrice from the callback is ignored.
                PriceInputBuilder.create(this).hideMarketPriceInput().setListener(new PriceInputBuilder.OnPriceSetListener() {
                    @Override
                    public void onPriceSet(double price, double marketPrice) {
                        quoteTopic(ReplyListActivity.this.postId, userId, price);
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    /**
     * The first argument is the post id from the callers; a success only shows a toast and changes
     * no local state.
     */
    private void quoteTopic(int topicId, int quoterId, double price) {
        // requireLogin returns false when not logged in and the request is skipped.
        if (CommonUtils.requireLogin(this)) {
            showLoadingDefault();
            ApiManager.getInstance().getTopicApi().quotePost(topicId, quoterId, price, new WeakContextCallback<Integer>(this) {
                @Override
                public void onDataReceived(Integer data) {
                    onQuoteResult(data);
                }

                public void onQuoteResult(Integer data) {
                    dismissLoading();
                    ToastUtils.show(ReplyListActivity.this, R.string.forum_quote_success);
                }

                @Override
                public void onException(String error) {
                    super.onException(error);
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Handles clicks from the header's buttons, which bindPostView wires to this activity.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.follow_btn:
                followUser();
                break;
            case R.id.tv_complete:
                completeTopic();
                break;
            case R.id.tv_delete:
                deleteTopic();
                break;
            case R.id.support_layout:
                toggleLike(view);
                break;
            case R.id.tv_comment:
                // isHaveQuote 0 opens the comment input at once; any other value offers quote or
                // comment through a popup menu.
                if (isHaveQuote == 0) {
                    commentType = PostAction.COMMENT_POST;
                    if (chatInputLayout != null) {
                        chatInputLayout.showInput();
                    }
                } else {
                    new VerticalPopupMenu.VerticalPopupMenuBuilder(this).setMenuRes(R.menu.forum_comment_menu)
                            .setListener(new VerticalPopupMenu.OnMenuItemSelectedListener() {
                        @Override
                        public void onMenuItemSelected(int menuId, View menuBtn, int pos) {
                            // pos is compared with menu item ids from forum_comment_menu; quote
                            // hides the input panels before the price dialog, comment opens the
                            // input as a post comment.
                            switch (pos) {
                                case R.id.menu_quote:
                                    if (chatInputLayout != null) {
                                        chatInputLayout.hideAllPanels();
                                    }

                                    PriceInputBuilder.create(ReplyListActivity.this).hideMarketPriceInput().setListener(new PriceInputBuilder.OnPriceSetListener() {
                                        @Override
                                        public void onPriceSet(double price, double marketPrice) {
                                            quoteTopic(postId, userId, price);
                                        }
                                    }).show();
                                    break;
                                case R.id.menu_comment:
                                    commentType = PostAction.COMMENT_POST;
                                    if (chatInputLayout != null) {
                                        chatInputLayout.showInput();
                                    }
                                    break;
                            }
                        }
                    }).show(view);
                }
                break;
            case R.id.tv_share:
                if (chatInputLayout != null) {
                    chatInputLayout.hideAllPanels();
                }
                // Panels are hidden so the share UI is not covered by the keyboard.
                ForumPostViews.sharePost(this, post);
                break;
            default:
                break;
        }
    }

    /**
     * Toggles following the post's author; the new state is applied locally only after the server
     * accepts it.
     */
    private void followUser() {
        if (CommonUtils.requireLogin(this)) {
            UserInfoVo userInfoVo = SessionManager.getInstance().getUserInfo();
            // XOR with 1 flips the flag: a current value of 0 sends 1 (follow) and 1 sends 0
            // (unfollow).
            final int following = post.getIs_following() ^ 1;
            // Without session user info no request is sent.
            if (userInfoVo != null) {
                showLoadingDefault();
                ApiManager.getInstance().getOrderApi().followUser(userInfoVo.getUser_id(), post.getUser_id(), following, new WeakContextCallback<Integer>(this) {
                    @Override
                    public void onDataReceived(Integer data) {
                        onFollowResult(data);
                    }

                    public void onFollowResult(Integer data) {
                        dismissLoading();
                        post.setIs_following(following);
                        // Rebinding the header shows the new follow state.
                        refreshHeader();
                    }

                    @Override
                    public void onException(String error) {
                        super.onException(error);
                        dismissLoading();
                    }
                });
            }
        }
    }

    /**
     * The like state is taken from the Integer tag on the like icon (0 or 1) and flipped with XOR,
     * e.g. tag 1 sends 0. A success stores the returned like count and the new state in post and
     * rebinds the header.
     */
    private void toggleLike(View v) {
        if (CommonUtils.requireLogin(this)) {
            showLoadingDefault();
            ImageView ivLike = (ImageView) v.findViewById(R.id.iv_supprot);
            final int liked = ((Integer) ivLike.getTag()).intValue() ^ 1;
            ApiManager.getInstance().getTopicApi().likePost(postId, userId, liked, new WeakContextCallback<Integer>(this) {
                @Override
                public void onDataReceived(Integer data) {
                    onLikeResult(data);
                }

                public void onLikeResult(Integer data) {
                    dismissLoading();
                    // A null count leaves post and the header unchanged.
                    if (data != null) {
                        post.setLike_num(data);
                        post.setIs_like(liked);
                        refreshHeader();
                    }
                }

                @Override
                public void onException(String error) {
                    super.onException(error);
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Deletes the whole post. On success a new, empty PostVo is posted on the default EventBus so
     * registered subscribers see a change, and the screen finishes.
     */
    private void deleteTopic() {
        if (CommonUtils.requireLogin(this)) {
            if (chatInputLayout != null) {
                // The input is reset first so an unsent draft or open panel does not stay visible
                // during the request.
                chatInputLayout.resetInput();
            }
            showLoadingDefault();
            ApiManager.getInstance().getTopicApi().deletePost(postId, userId, new WeakContextCallback<Void>(this) {
                @Override
                public void onDataReceived(Void data) {
                    onDeleteResult(data);
                }

                public void onDeleteResult(Void data) {
                    if (adapter != null) {
                        dismissLoading();

                        EventBus.getDefault().post(new PostVo());
                        finish();
                    }
                }

                @Override
                public void onException(String error) {
                    super.onException(error);
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Despite its parameter name, the argument is an adapter position; the reply id is read from
     * that row before the request, and the same position is removed from the adapter afterwards.
     */
    private void deleteReply(final int postId) {
        if (CommonUtils.requireLogin(this)) {
            if (chatInputLayout != null) {
                chatInputLayout.resetInput();
            }
            showLoadingDefault();
            int replyId = adapter.getItemAt(postId).getReply_id();
            ApiManager.getInstance().getTopicApi().deleteReply(replyId, userId, new WeakContextCallback<Void>(this) {
                @Override
                public void onDataReceived(Void data) {
                    onDeleteResult(data);
                }

                public void onDeleteResult(Void data) {
                    dismissLoading();
                    if (adapter != null) {
                        adapter.removeReply(postId);
                    }
                }

                @Override
                public void onException(String error) {
                    super.onException(error);
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Builds a long-press menu for one reply: the user's own reply gets forum_reply_context_menu,
     * others get forum_reply_context_menu_2. Index 0 copies the reply text and index 1 deletes the
     * reply.
     */
    private void showReplyMenu(final int position) {
        chatInputLayout.resetInput();
        PostReplyVo postReplyVo = adapter.getItemAt(position);
        // Compared with userId, which is 0 while signed out, so ownership follows the latest login
        // event.
        boolean editable = userId == postReplyVo.getUser_id();
        int items = editable ? R.array.forum_reply_context_menu : R.array.forum_reply_context_menu_2;
        ListDialogFragment.ListBuilder builder = (ListDialogFragment.ListBuilder) ListDialogFragment.createBuilder(this, this.getSupportFragmentManager())
                .setItemsRes(items).setRequestCode(1);
        builder.build().setItemListener(new DialogItemListener() {
            @Override
            public void onListItemSelected(CharSequence text, int index, int groupId) {
                switch (index) {
                    case 0: // 复制
                        // The reply is looked up again at selection time by the same position.
                        PostReplyVo postReplyVo = adapter.getItemAt(position);
                        String content = postReplyVo.getContent();
                        CommonUtils.copyTextToClipboard(ReplyListActivity.this, content);
                        break;
                    case 1: // 删除
                        deleteReply(position);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Asks before deleting; only the positive button calls deleteReply, and the negative one just
     * closes the dialog.
     */
    private void confirmDeleteReply(final int position) {
        new AlertDialog.Builder(this).setTitle(R.string.menu_alert)
                .setMessage(R.string.menu_message).setPositiveButton(R.string.menu_sure, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteReply(position);
            }
        }).setNegativeButton(R.string.menu_delete_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * commentUserId 0 means a comment on the post itself; otherwise it is the author of the reply
     * being answered. The current attachments go with the request and are cleared after a
     * successful send.
     */
    private void sendReply(String content, int topicId, int commentUserId) {
        if (CommonUtils.requireLogin(this)) {
            ApiManager.getInstance().getTopicApi().replyPost(topicId, userId, commentUserId, content, attachments,
                    new WeakContextCallback<PostReplyVo>(this) {
                        @Override
                        public void onDataReceived(PostReplyVo data) {
                            onReplySent(data);
                        }

                        public void onReplySent(PostReplyVo data) {
                            if (adapter != null) {
                                // Closes the loading view that onSend opened before calling here.
                                dismissLoading();
                                if (data != null) {
                                    // Input text is cleared only when the server returned the new
                                    // reply, so a null result keeps the typed text.
                                    chatInputLayout.clearInputText();
                                    adapter.addReply(data);
                                }
                                // 清空附件
                                if (attachments != null && attachments.size() > 0) {
                                    attachments.clear();
                                    chatInputLayout.refreshLinkLayout();
                                }
                            }
                        }

                        @Override
                        public void onException(String error) {
                            super.onException(error);
                            dismissLoading();
                        }
                    });
        }
    }

    /**
     * Marks the post complete: after the server accepts, status is set to 1 locally and the header
     * is rebound.
     */
    private void completeTopic() {
        if (CommonUtils.requireLogin(this)) {
            if (chatInputLayout != null) {
                chatInputLayout.resetInput();
            }
            showLoadingDefault();
            ApiManager.getInstance().getTopicApi().completePost(postId, userId, new WeakContextCallback<Void>(this) {
                @Override
                public void onDataReceived(Void data) {
                    onCompleteResult(data);
                }

                public void onCompleteResult(Void data) {
                    dismissLoading();
                    post.setStatus(1);
                    refreshHeader();
                }

                @Override
                public void onException(String error) {
                    super.onException(error);
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Rebinds the header from the current post with the same arguments as initHeader, after local
     * state changes.
     */
    private void refreshHeader() {
        ForumPostViews.bindPostView(this, post, headerView, -1, userId, this, topicStatusList);
    }

    @Override
    public void onPullDownToRefresh() {
        loadReplies();
    }

    @Override
    public void onPullUpToRefresh() {
        loadMoreReplies();
    }

    @Override
    public void onEvent(RegisterVo event) {
        if (event != null && event.getUser() != null) {
            userId = event.getUser().getUser_id();
            if (adapter != null) {
                adapter.setUserId(userId);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with REQUEST_SEARCH_GOODS is handled; all other results are ignored.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_SEARCH_GOODS:
                        if (data != null) {
                            ChatGoodsVo chatGoodsVo = (ChatGoodsVo) data.getSerializableExtra("com.talbenex.xianmao.BUNDLE_DATA");
                            if (chatGoodsVo != null) {
                                // The list is created on the first chosen goods and handed to the
                                // input bar once; later goods are added to the same field and
                                // shown by refreshLinkLayout.
                                if (attachments == null) {
                                    attachments = new ArrayList<Attachment>();
                                    chatInputLayout.setLinkItem(attachments);
                                }
                                // Each returned goods item becomes an attachment built from its id
                                // and name.
                                Attachment attachment = Attachment.create(chatGoodsVo.getGoods_id(), chatGoodsVo.getGoods_name());
                                attachments.add(attachment);
                                chatInputLayout.refreshLinkLayout();
                            }
                        }
                        break;
                    default:
                        break;

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLinkClick(int position) {
        // When no attachments remain after a link click, the link bar is hidden.
        if (attachments == null || attachments.size() <= 0) {
            chatInputLayout.setLinkLayoutVisible(View.GONE);
        }
    }

    @Override
    public void onStatusChanged(EmotionInputDetector.InputStatus newStatus, int status) {

    }

    @Override
    public void onSend(String text) {
        if (CommonUtils.requireLogin(this)) {
            text = CommonUtils.cleanText(text);
            if (TextUtils.isEmpty(text)) {
                ToastUtils.show(this, R.string.forum_reply_empty);
            } else {
                // The loading view is closed in sendReply's callbacks.
                showLoadingDefault();
                switch (commentType) {
                    case COMMENT_POST:
                        sendReply(text, postId, 0);
                        break;
                    case COMMENT_REPLY:
                        // commentPosition was saved when the reply input was opened in
                        // onPostAction.
                        int commentUserId = adapter.getItemAt(commentPosition).getUser_id();
                        sendReply(text, postId, commentUserId);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
