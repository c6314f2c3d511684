/*
 * Shows a paged, pull-to-refresh list of forum posts and lets the user like, follow, quote,
 * comment on, reply to and delete posts and replies. The static factories pack topic, filter,
 * mode, label, user id and tab position into the arguments, and onCreateView reads them back in
 * initFromArguments before setupViews builds the list, adapter and chat input. The mode picks one
 * of three endpoints: topic or search, one user's posts, or a label. loadFirstPage and
 * loadNextPage share page and timestamp as a cursor that handlePostsResult advances. A comment tap
 * stores its target in replyPosition, replyChildPosition and pendingAction, which onSend later
 * reads to post the reply.
 */
package com.talbenex.xianmao.biz.forum.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.anim.Pulse;
import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.biz.chat.adapter.ChatSelectAdapter;
import com.talbenex.xianmao.biz.consignment.widget.PriceInputBuilder;
import com.talbenex.xianmao.biz.forum.PublishActivity;
import com.talbenex.xianmao.biz.forum.ReplyListActivity;
import com.talbenex.xianmao.biz.forum.adapter.ForumLinkAdapter;
import com.talbenex.xianmao.biz.forum.adapter.ForumPostAdapter;
import com.talbenex.xianmao.biz.forum.adapter.ForumPostViews;
import com.talbenex.xianmao.biz.forum.widget.ForumChatInputLayout;
import com.talbenex.xianmao.biz.goods.SearchActivity;
import com.talbenex.xianmao.biz.tab.MainTabNewActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.EventLogout;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.Attachment;
import com.talbenex.xianmao.framework.model.ChatGoodsVo;
import com.talbenex.framework.model.PostReplyVo;
import com.talbenex.xianmao.framework.model.PostVo;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.talbenex.xianmao.framework.model.SimpleTopic;
import com.talbenex.xianmao.framework.model.TopicFilterVo;
import com.talbenex.xianmao.framework.model.TopicVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.talbenex.xianmao.widget.dialog.ListDialogFragment;
import com.talbenex.xianmao.widget.dialog.core.DialogItemListener;
import com.talbenex.xianmao.widget.input.EmotionInputDetector;
import com.belnevio.freeza.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 社区翻页Fragment
 */
public class ForumFragment extends AdBaseFragment implements ForumPostAdapter.OnPostActionListener, ForumLinkAdapter.OnLinkClickListener, SearchActivity.KeywordSearchListener, EmotionInputDetector.OnInputStatusListener, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Request codes for activities started from here; REQUEST_REPLY goes with the reply list, and
     * REQUEST_GOODS with the goods picker, whose result onActivityResult turns into an attachment.
     */
    private static final int REQUEST_REPLY = 10;
    private static final int REQUEST_GOODS = 11;

    /**
     * Marks "no position": the reply target indexes start here, and BUNDLE_POS falls back to it
     * when absent, so setupViews loads at once for fragments that are not positioned tab pages.
     */
    private static final int NO_VALUE = -1;
    /**
     * Keys written by onSaveInstanceState and read back in setupViews; the saved user id lets a
     * restore discard posts that were loaded for a different logged-in user.
     */
    private static final String KEY_POST_LIST = "BUNDLE_POST_LIST";
    private static final String KEY_USER_ID = "BUNDLE_USER_ID";
    private static final String KEY_TIMESTAMP = "BUNDLE_TIMESTAMP";
    private static final String KEY_PAGE = "BUNDLE_PAGE";
    private static final String KEY_HAS_NEXT = "BUNDLE_HAS_NEXT";

    private PullToRefreshListView listView = null;
    private StatusViewHelper<PullToRefreshListView> loadStateView = null;
    private ForumPostAdapter adapter = null;
    private ForumChatInputLayout chatInputLayout = null;

    /**
     * Topic and filter come from the arguments and may be null; topics caches the result of
     * listSimpleTopics so the publish picker fetches only until a non-empty list arrives.
     */
    private TopicFilterVo filterVo = null;
    private TopicVo topic = null;
    private List<SimpleTopic> topics = null;
    /**
     * Adapter index of the post being answered and index of the reply within its top replies; set
     * by onPostAction and read by onSend and onStatusChanged.
     */
    private int replyPosition = NO_VALUE;
    private int replyChildPosition = NO_VALUE;

    /**
     * Pixel height of the row being answered, measured when the input opens; onStatusChanged
     * subtracts it from the list height so that row sits just above the input.
     */
    private int replyOffset = 0;
    private String label = null;
    /**
     * Paging cursor: handlePostsResult sets page to 1 after a first page and adds 1 per later
     * page, and timestamp holds the timestamp of the last post in the latest response.
     */
    private int page = 0;
    private long timestamp;
    /**
     * Created on first goods pick and handed once to chatInputLayout, so both share one list;
     * sendReply uploads it and clears it in place after a successful reply.
     */
    private List<Attachment> attachments = null;
    private String keyword = null;
    /**
     * Derived from mode in initFromArguments; true makes setupViews open the keyboard instead of
     * loading.
     */
    private boolean searchMode;
    /**
     * Copied from the latest response and saved with the instance state so a restored list can
     * turn load-more back on.
     */
    private boolean hasNextPage;

    /**
     * Target user comes from the arguments and the current user from the session, staying 0 when
     * there is none; equality of the two decides whether the publish header is shown.
     */
    private int targetUserId;
    private int currentUserId;

    /**
     * Replaced by the mode read in initFromArguments; it picks the endpoint in loadFirstPage and
     * loadNextPage.
     */
    private ForumPostAdapter.ForumType mode = ForumPostAdapter.ForumType.DEFAULT;

    /**
     * Set only by the COMMENT_POST and COMMENT_REPLY actions; onSend switches on it to decide whom
     * the reply addresses.
     */
    private ForumPostAdapter.PostAction pendingAction;

    /**
     * Kept so showConcernView can find its stub or its inflated layout after onCreateView returns.
     */
    private View rootView;

    /**
     * Search fragment with no topic or filter; it loads nothing until search supplies a keyword.
     */
    public static ForumFragment createSearchFragment() {
        return newInstance(null, null, ForumPostAdapter.ForumType.SEARCH, null, 0);
    }

    /**
     * Label fragment; loadFirstPage sends the label to getLabelPosts.
     */
    public static ForumFragment createLabelFragment(String label) {
        return newInstance(null, null, ForumPostAdapter.ForumType.LABEL, label, 0);
    }

    /**
     * Tab-page factory that keeps the position; position 0 is what enables the concern view in
     * showConcernView.
     */
    public static ForumFragment newInstance(TopicVo vo, TopicFilterVo filterVo, int pos) {
        return newInstance(vo, filterVo, ForumPostAdapter.ForumType.DEFAULT, null, 0, pos);
    }

    /**
     * Maps the flag to SEARCH or DEFAULT and stores no position.
     */
    public static ForumFragment newInstance(TopicVo vo, TopicFilterVo filterVo, boolean searchMode) {
        return newInstance(vo, filterVo, searchMode ? ForumPostAdapter.ForumType.SEARCH : ForumPostAdapter.ForumType.DEFAULT, null, 0);
    }

    /**
     * Stores NO_VALUE as the position, so the first page loads as soon as the view is built.
     */
    public static ForumFragment newInstance(TopicVo vo, TopicFilterVo filterVo, ForumPostAdapter.ForumType mode, String label, int userId) {
        return newInstance(vo, filterVo, mode, label, userId, NO_VALUE);
    }

    /**
     * Null topic, null filter and empty label are left out, so the getters in initFromArguments
     * return null for them; the mode is stored as its int value and read back with fromValue.
     */
    public static ForumFragment newInstance(TopicVo vo, TopicFilterVo filterVo, ForumPostAdapter.ForumType mode, String label, int userId, int position) {
        ForumFragment fragment = new ForumFragment();
        Bundle args = new Bundle();
        if (null != vo) {
            args.putParcelable("com.talbenex.xianmao.BUNDLE_TOPIC", vo);
        }
        if (null != filterVo) {
            args.putParcelable("com.talbenex.xianmao.BUNDLE_DATA", filterVo);
        }
        if (!TextUtils.isEmpty(label))
            args.putString("com.talbenex.xianmao.LABEL", label);
        args.putInt("com.talbenex.xianmao.BUNDLE_POS", position);
        args.putInt("com.talbenex.xianmao.POST_MODE", mode.getValue());
        args.putInt(AppConstants.ANALYTICS_USER_ID_KEY, userId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Subscribes to the event bus from onCreate to onDestroy, a span wider than the view's life,
     * which is why the onEvent handlers null-check the view fields.
     */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initFromArguments must run before setupViews, which reads mode, topic and currentUserId.
        rootView = inflater.inflate(R.layout.buying_fragment_layout, container, false);
        initFromArguments();
        setupViews(rootView, savedInstanceState);
        return rootView;
    }

    /**
     * Closes the input panels when the page stops being visible; the null check covers calls that
     * come before onCreateView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 不可见时重置输入框
        if (!isVisibleToUser && null != chatInputLayout) {
            chatInputLayout.resetInput();
        }
    }

    /**
     * currentUserId stays 0 when the session holds no user info.
     */
    private void initFromArguments() {
        filterVo = (TopicFilterVo) getArguments().getParcelable("com.talbenex.xianmao.BUNDLE_DATA");
        topic = getArguments().getParcelable("com.talbenex.xianmao.BUNDLE_TOPIC");
        UserInfoVo vo = SessionManager.getInstance().getUserInfo();
        if (null != vo) {
            currentUserId = vo.getUser_id();
        }
        targetUserId = getArguments().getInt(AppConstants.ANALYTICS_USER_ID_KEY);
        mode = ForumPostAdapter.ForumType.fromValue(getArguments().getInt("com.talbenex.xianmao.POST_MODE"));
        label = getArguments().getString("com.talbenex.xianmao.LABEL");
        searchMode = mode == ForumPostAdapter.ForumType.SEARCH;
    }

    /**
     * Wires list, status view, adapter, headers and chat input, then either opens the keyboard
     * (search), shows a network error, restores saved posts, or starts a first load.
     */
    private void setupViews(View rootView , Bundle savedState) {
        listView = (PullToRefreshListView) rootView.findViewById(android.R.id.list);
        loadStateView = new StatusViewHelper<>(getActivity(), listView);
        // Retry from the failure view shows the spinner and starts the first page again.
        loadStateView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStateView.showLoading();
                loadFirstPage();
            }
        });

        // 默认点击展开评论
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count the header views, so the header count is subtracted; with
                // one head view, row 1 opens adapter item 0.
                ReplyListActivity.start(getActivity(), adapter.getItemAt(position - listView.getRefreshableView().getHeaderViewsCount()).getPost_id());
            }
        });

        // 添加头部提示
        if (null != topic && !TextUtils.isEmpty(topic.getHead_text())) {
            // Optional banner text from the topic shown above the posts.
            TextView headView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.forum_crouton_head_view, null);
            headView.setText(topic.getHead_text());
            listView.getRefreshableView().addHeaderView(headView);
        }

        // 初始化适配器
        adapter = new ForumPostAdapter(getActivity());
        // Quote menu only when the topic's is_have_quote equals 1; statuses also come from the
        // topic.
        adapter.setForumType(mode);
        if (null != topic) {
            adapter.setMenuEnabled(topic.getIs_have_quote() == 1);
        }
        if (null != topic) {
            adapter.setStatuses(topic.getStatusVos());
        }
        adapter.setListener(this);
        // Headers are added before setAdapter, which older ListView versions require.
        addUserHeader();
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // A finger-drag scroll closes the keyboard and panels.
                switch (scrollState) {
                    case SCROLL_STATE_TOUCH_SCROLL:
                        chatInputLayout.resetInput();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // 初始化输入框
        setupChatInput(rootView);

        // 搜索模式弹出键盘，否则恢复保存的数据或拉取数据
        if (searchMode) {
            // Search mode loads nothing here; the first request comes from search.
            showKeyboardDelayed();
        } else if (!CommonUtils.isNetworkConnected(getActivity())) {
            loadStateView.showNetError();
        } else {
            // Saved posts are reused only for the same user: saved under id 5 but now logged in as
            // 7, the saved list is ignored and a fresh load starts.
            List<PostVo> postVos = null;
            if (null != savedState) {
                int userId = savedState.getInt(KEY_USER_ID);
                if (currentUserId == userId) {
                    postVos = savedState.getParcelableArrayList(KEY_POST_LIST);
                    page = savedState.getInt(KEY_PAGE);
                    timestamp = savedState.getLong(KEY_TIMESTAMP);
                    hasNextPage = savedState.getBoolean(KEY_HAS_NEXT);
                }
            }

            // A missing or empty restored list falls through to a normal first load.
            if (null != postVos && postVos.size() > 0) {
                adapter.setItems(postVos);
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                loadStateView.showContent();
                if (hasNextPage) {
                    listView.enableLoadMore();
                }
            } else {
                loadStateView.showLoading();
                // isVisibleToUser is inherited; a positioned tab page that is not visible waits
                // for onVisible to load.
                if (isVisibleToUser || getArguments().getInt("com.talbenex.xianmao.BUNDLE_POS", NO_VALUE) == NO_VALUE)
                    loadFirstPage();
            }
        }
    }

    /**
     * Loads lazily when the page becomes visible and nothing is shown yet; adapter is null before
     * onCreateView.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        if (null != adapter && adapter.getCount() <= 0) {
            loadFirstPage();
        }
    }

    /**
     * Adds a non-selectable header whose publish button opens the topic picker; the timestamp text
     * is built from the current time.
     */
    private void addUserHeader() {
        // 仅在本人的帖子列表中显示发布入口
        if (mode != ForumPostAdapter.ForumType.USER || currentUserId != targetUserId)
            return;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.forum_user_header_layout, null);
        TextView tvTime = (TextView) view.findViewById(R.id.timestamp);
        ImageView ivPublish = (ImageView) view.findViewById(R.id.iv_publish);
        tvTime.setText(ForumPostViews.buildNumberSpannable(getActivity(), System.currentTimeMillis()));
        ivPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTopicPicker(true);
            }
        });
        listView.getRefreshableView().addHeaderView(view, null, false);
    }

    private void showKeyboardDelayed() {
        // The Timer task runs on the timer's own thread after 200 ms; it cancels the timer so the
        // thread ends, and skips the call when the fragment is detached.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                Activity activity = getActivity();
                if (null == activity) return;
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state, which opens it when it is hidden.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    /**
     * The add-grid has a single drawable, so grid position 0 is the goods picker.
     */
    private void setupChatInput(View rootView) {
        int[] drawables = {R.drawable.chat_bar_goods};
        String[] strings = getResources().getStringArray(R.array.forum_chat_add_array);
        chatInputLayout = (ForumChatInputLayout) rootView.findViewById(R.id.chat_layout);
        ChatSelectAdapter gridAdapter = new ChatSelectAdapter(getActivity(), drawables, strings, -1);
        chatInputLayout.setAddGridAdapter(gridAdapter);
        chatInputLayout.setOnAddGridItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (0 == position) {
                    // Climbs to the outermost ancestor fragment and passes it as the starter of
                    // the goods search with REQUEST_GOODS.
                    Fragment fragment = getParentFragment();
                    while(fragment.getParentFragment() != null) {
                        fragment = fragment.getParentFragment();
                    }
                    SearchActivity.startSellerGoodsForResultFromFragment(fragment, getActivity(), 0, REQUEST_GOODS);
                }
            }
        });
        // Passing this makes the detector report open and close changes to onStatusChanged.
        chatInputLayout.initInputDetector(getActivity(), listView, this);
        chatInputLayout.resetInput();
        chatInputLayout.setOnLinkClickListener(this);
    }

    /**
     * Skipped when showConcernView reports the logged-out concern view; otherwise requests page 0
     * with timestamp 0 and a final flag of 0, whereas loadNextPage sends the cursor and 1.
     */
    private void loadFirstPage() {
        if(showConcernView(false)) return;
        if (mode == ForumPostAdapter.ForumType.DEFAULT || mode == ForumPostAdapter.ForumType.SEARCH) {
            int topicId = null != topic ? topic.getTopic_id() : 0;
            // topicId is 0 without a topic, and keyword is null until search sets it.
            ApiManager.getInstance().getTopicApi().getTopicPosts(topicId, filterVo, keyword, 0, 0, 0, new WeakContextCallback(getActivity()) {
                @Override
                public void onDataReceived(Object data) {
                    handleResult((AdObject<PostVo>) data);
                }

                public void handleResult(AdObject<PostVo> object) {
                    handlePostsResult(true, object);
                }

                // A failed first load stops the pull indicator and shows the failure view, whose
                // retry restarts this method.
                @Override
                public void onException(String message) {
                    super.onException(message);
                    if (null != listView) {
                        listView.onRefreshComplete();
                    }
                    if (null != loadStateView) {
                        loadStateView.showFail();
                    }

                }
            });
        } else if (mode == ForumPostAdapter.ForumType.USER) {
            ApiManager.getInstance().getTopicApi().getUserPosts(targetUserId, 0, 0, 0, new WeakContextCallback(getActivity()) {
                @Override
                public void onDataReceived(Object data) {
                    handleResult((AdObject<PostVo>) data);
                }

                public void handleResult(AdObject<PostVo> object) {
                    handlePostsResult(true, object);
                }

                @Override
                public void onException(String message) {
                    super.onException(message);
                    if (null != listView) {
                        listView.onRefreshComplete();
                    }
                    if (null != loadStateView) {
                        loadStateView.showFail();
                    }

                }
            });
        } else if (mode == ForumPostAdapter.ForumType.LABEL) {
            ApiManager.getInstance().getTopicApi().getLabelPosts(label, 0, 0, 0, new WeakContextCallback(getActivity()) {
                @Override
                public void onDataReceived(Object data) {
                    handleResult((AdObject<PostVo>) data);
                }

                public void handleResult(AdObject<PostVo> object) {
                    handlePostsResult(true, object);
                }

                @Override
                public void onException(String message) {
                    super.onException(message);
                    if (null != listView) {
                        listView.onRefreshComplete();
                    }
                    if (null != loadStateView) {
                        loadStateView.showFail();
                    }
                }
            });
        }
    }

    /**
     * Requests the page after the cursor left by handlePostsResult; in the topic and user branches
     * a failure only ends the pull indicator, leaving the loaded list in place.
     */
    private void loadNextPage() {
        if (mode == ForumPostAdapter.ForumType.DEFAULT || mode == ForumPostAdapter.ForumType.SEARCH) {
            int topicId = null != topic ? topic.getTopic_id() : 0;
            ApiManager.getInstance().getTopicApi().getTopicPosts(topicId, filterVo, keyword, page, timestamp, 1, new WeakContextCallback(getActivity()) {
                @Override
                public void onDataReceived(Object data) {
                    handleResult((AdObject<PostVo>) data);
                }

                public void handleResult(AdObject<PostVo> object) {
                    handlePostsResult(false, object);
                }

                @Override
                public void onException(String message) {
                    super.onException(message);
                    if (null != listView) {
                        listView.onRefreshComplete();
                    }
                }
            });
        } else if (mode == ForumPostAdapter.ForumType.USER) {
            ApiManager.getInstance().getTopicApi().getUserPosts(targetUserId, page, timestamp, 1, new WeakContextCallback(getActivity()) {
                @Override
                public void onDataReceived(Object data) {
                    handleResult((AdObject<PostVo>) data);
                }

                public void handleResult(AdObject<PostVo> object) {
                    handlePostsResult(false, object);
                }

                @Override
                public void onException(String message) {
                    super.onException(message);
                    if (null != listView) {
                        listView.onRefreshComplete();
                    }
                }
            });
        } else if (mode == ForumPostAdapter.ForumType.LABEL) {
            ApiManager.getInstance().getTopicApi().getLabelPosts(label, page, timestamp, 1, new WeakContextCallback(getActivity()) {
                @Override
                public void onDataReceived(Object data) {
                    handleResult((AdObject<PostVo>) data);
                }

                public void handleResult(AdObject<PostVo> object) {
                    handlePostsResult(false, object);
                }

                @Override
                public void onException(String message) {
                    super.onException(message);
                    if (null != listView) {
                        listView.onRefreshComplete();
                    }
                    if (null != loadStateView) {
                        loadStateView.showFail();
                    }
                }
            });
        }
    }

    /**
     * Merges a response into the adapter. On a first page, reload 0 prepends the new posts to
     * those already shown, any other value replaces them; later pages append. page is reset then
     * incremented, so a first load leaves it at 1 and two load-mores make it 3. A null response
     * clears the list only on a first page.
     */
    private void handlePostsResult(boolean isFirst, AdObject<PostVo> object) {
        // Nothing to update before the view is built.
        if (null == adapter || null == loadStateView)
            return;
        if (null != listView) {
            listView.onRefreshComplete();
        }
        if (null != object) {
            if (isFirst) {
                if (object.getReload() == 0) {
                    adapter.prependItems(object.getList());
                } else {
                    adapter.clear();
                    adapter.appendItems(object.getList());
                }
                if (null != loadStateView) {
                    loadStateView.showContent();
                }
                page = 0;
            } else {
                adapter.appendItems(object.getList());
            }
            adapter.notifyDataSetChanged();
            if (null != object.getList() && object.getList().size() > 0) {
                // Taken from the last post of this response, even when that batch was prepended;
                // an empty batch leaves the timestamp unchanged.
                timestamp = object.getList().get(object.getList().size() - 1).getTimestamp();
            }
            page += 1;
            if (null != listView) {
                // Only a value of exactly 1 keeps load-more enabled.
                if (object.getHasNextPage() != 1) {
                    listView.disableLoadMore();
                } else {
                    listView.enableLoadMore();
                }
                hasNextPage = object.getHasNextPage() == 1;
            }
        } else if (isFirst){
            adapter.clear();
            adapter.notifyDataSetChanged();
        }

        // An empty adapter shows the empty state; on a first page the concern view is shown too
        // when the list is empty.
        if(adapter.getCount() == 0){
            loadStateView.showEmpty();
        }
        if (isFirst) showConcernView(adapter.getCount() == 0);
    }
    /**
     * Applies only to the page at position 0; returns whether the concern view is now visible. The
     * stub is inflated the first time; after that findViewById no longer finds the stub, so the
     * inflated layout is looked up by its own id.
     */
    private boolean showConcernView(boolean show) {
        boolean visible = false, need = getArguments().getInt("com.talbenex.xianmao.BUNDLE_POS", NO_VALUE) == 0;
        if (need) {
            ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.concern_view_stub);
            View concernView;
            if (null != viewStub) {
                concernView = viewStub.inflate();
            } else {
                concernView = rootView.findViewById(R.id.concern_view_layout);
            }
            Button btnLogin = (Button) concernView.findViewById(R.id.concern_login_btn);
            TextView tvText = (TextView) concernView.findViewById(R.id.concern_empty_text);
            // Logged out: the view is forced visible with a login button, which makes
            // loadFirstPage skip its request; a successful login reloads.
            if (!CommonUtils.isLoggedIn(getActivity())) {
                visible = true;
                btnLogin.setVisibility(View.VISIBLE);
                btnLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.requireLogin(getActivity()))
                            loadFirstPage();
                    }
                });
                tvText.setText(R.string.forum_concern_empty_0);
            } else {
                tvText.setText(R.string.forum_concern_empty_1);
                btnLogin.setVisibility(View.GONE);
            }
            // Logged in: the view shows only when the caller reports an empty list.
            if (show || visible) {
                visible = true;
                concernView.setVisibility(View.VISIBLE);
            } else {
                concernView.setVisibility(View.GONE);
            }
        }
        return visible;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A picked goods item becomes an attachment shown in the input's link panel.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_GOODS:
                    if (null != data) {
                        ChatGoodsVo chatGoodsVo = (ChatGoodsVo) data.getSerializableExtra("com.talbenex.xianmao.BUNDLE_DATA");
                        if (null != chatGoodsVo) {
                            // The list is created on first use and handed to the input layout
                            // once. Later goods are appended to the same list, and refreshLinkLayout
                            // refreshes the panel.
                            if (null == attachments) {
                                attachments = new ArrayList<>();
                                chatInputLayout.setLinkItem(attachments);
                            }
                            attachments.add(Attachment.create(chatGoodsVo.getGoods_id(), chatGoodsVo.getGoods_name()));
                            chatInputLayout.refreshLinkLayout();
                        }
                    }
                    break;
            }
        }

    }

    /**
     * Pull down reloads the first page; pull up fetches the next one.
     */
    @Override
    public void onPullDownToRefresh() {
        loadFirstPage();
    }

    @Override
    public void onPullUpToRefresh() {
        loadNextPage();
    }

    /**
     * Dispatches adapter row actions. The comment actions store the target, hide the tab bar and
     * open the input; delete actions first ask for confirmation; the others call their request or
     * dialog.
     */
    @Override
    public void onPostAction(View view, int position, int childPosition, ForumPostAdapter.PostAction action) {
        switch (action) {
            case DELETE_ITEM:
                showDeleteConfirm(position, childPosition, action);
                break;
            case DELETE_REPLY:
                showDeleteConfirm(position, childPosition, action);
                break;
            case COMPLETE:
                markPostComplete(position);
                break;
            case COMMENT_POST:
                // Hidden while typing; onStatusChanged shows the tab bar again when the input
                // closes.
                setTabBarVisible(false);
                pendingAction = action;
                if (null != chatInputLayout) {
                    // The post comment opens the input on the next message loop pass, while
                    // replyOffset is measured now from the row still on screen.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            chatInputLayout.showInput();
                        }
                    });
                }
                replyPosition = position;
                replyChildPosition = childPosition;
                // An empty hint for a comment on the post; a reply hint names the replied user.
                replyOffset = getReplyItemHeight();
                chatInputLayout.setHint("");
                break;
            case COMMENT_REPLY:
                setTabBarVisible(false);
                pendingAction = action;
                if (null != chatInputLayout) {
                    chatInputLayout.showInput();
                }
                replyPosition = position;
                replyChildPosition = childPosition;
                // Name of the author of the chosen reply among the post's top replies.
                String replyTo = adapter.getItemAt(replyPosition).getTopReplies().get(replyChildPosition).getUsername();
                chatInputLayout.setHint(getString(R.string.forum_reply_format, replyTo));
                replyOffset = getReplyItemHeight();
                break;
            case REPLY_LIST:
                if (null != topic) {
                    // With a topic the reply list gets the post, its statuses and quote flag;
                    // without one it gets only the post id.
                    ReplyListActivity.startForResult(getActivity(), this, adapter.getItemAt(position), (ArrayList) topic.getStatusVos(), topic.getIs_have_quote(), REQUEST_REPLY);
                } else {
                    ReplyListActivity.start(getActivity(), adapter.getItemAt(position).getPost_id());
                }
                break;
            case REPLY_LONG_CLICK:
                showReplyMenu(position, childPosition);
                break;
            case QUOTE:
                if (null != chatInputLayout) {
                    chatInputLayout.hideAllPanels();
                }
                replyPosition = position;
                replyChildPosition = childPosition;
                // The post id is captured now so the price callback uses the post that was tapped.
                final int postId = adapter.getItemAt(replyPosition).getPost_id();
                PriceInputBuilder
                        .create(getActivity())
                        .hideMarketPriceInput()
                        .setListener(new PriceInputBuilder.OnPriceSetListener() {
                            @Override
                            public void onPriceSet(double priceFrom, double priceTo) {
                                // Market price is hidden, so only the lower price is sent as the
                                // quote.
                                sendQuote(postId, currentUserId, priceFrom);
                            }
                        })
                        .show();
                break;
            case SHARE:
                if (null != chatInputLayout) {
                    chatInputLayout.hideAllPanels();
                }
                ForumPostViews.sharePost(getActivity(), adapter.getItemAt(position));
                break;
            case SUPPORT:
                supportPost(view, position);
                break;
            case FOLLOW:
                if (null != chatInputLayout) {
                    chatInputLayout.hideAllPanels();
                }
                followUser(position);
                break;
        }
    }

    /**
     * Toggles following: XOR with 1 turns 1 into 0 (unfollow) and 0 into 1; the adapter changes
     * only after success, and nothing happens without session user info.
     */
    private void followUser(final int position) {
        if (!CommonUtils.requireLogin(getActivity())) return;
        PostVo postVo = adapter.getItemAt(position);
        UserInfoVo userInfoVo = SessionManager.getInstance().getUserInfo();
        final int op = adapter.getItemAt(position).getIs_following() ^ 1;
        if (userInfoVo != null) {
            showLoadingDefault();
            ApiManager.getInstance().getOrderApi().followUser(userInfoVo.getUser_id(), postVo.getUser_id(), op, new WeakContextCallback(getActivity()) {
                @Override
                public void onDataReceived(Object data) {
                    handleResult((Integer) data);
                }

                public void handleResult(Integer integer) {
                    dismissLoading();
                    if (null != adapter) {
                        adapter.setFollowing(position, op);
                    }
                }

                @Override
                public void onException(String message) {
                    super.onException(message);
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Optimistic like: the icon's tag holds 0 or 1, and XOR gives the new state. With like_num 3
     * and tag 0, like becomes 1 and 4 is shown at once; a decrease below zero shows 0. Success
     * stores the server count and flag in the adapter.
     */
    private void supportPost(View contextView, final int position) {
        if (!CommonUtils.requireLogin(getActivity()))
            return;
        ImageView ivSupport = (ImageView) contextView.findViewById(R.id.iv_supprot);
        TextView tvSupport = (TextView) contextView.findViewById(R.id.tv_support);
        final int like = (int) ivSupport.getTag() ^ 1;

        int num = adapter.getItemAt(position).getLike_num();
        final int realLikeNumber = like == 1 ? num + 1 : num - 1;
        ivSupport.setImageResource(like == 1 ? R.drawable.forum_supported_icon : R.drawable.forum_support_icon);
        if (like == 1) {
            Pulse pulse = new Pulse();
            pulse.animate(ivSupport);
            pulse.setDuration(400);
            pulse.playAnimatorSet();
        }
        tvSupport.setText(String.valueOf(realLikeNumber < 0 ? 0 : realLikeNumber));
        ApiManager.getInstance().getTopicApi().likePost(adapter.getItemAt(position).getPost_id(), currentUserId, like, new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object data) {
                handleResult((Integer) data);
            }

            public void handleResult(Integer likeNum) {
                if (likeNum != null) {
                    adapter.setLikeNum(position, likeNum);
                    adapter.setLiked(position, like);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onException(String message) {
                super.onException(message);
                // 失败回滚
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sends a price quote for the post and shows a toast on success.
     */
    private void sendQuote(int postId, int userId, double price) {
        if (!CommonUtils.requireLogin(getActivity()))
            return;
        showLoadingDefault();
        ApiManager.getInstance().getTopicApi().quotePost(postId, userId, price, new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object data) {
                handleResult((Integer) data);
            }

            public void handleResult(Integer priceId) {
                dismissLoading();
                ToastUtils.show(getActivity(), R.string.forum_quote_success);
            }

            @Override
            public void onException(String message) {
                super.onException(message);
                dismissLoading();
            }
        });
    }

    /**
     * Sends a local broadcast carrying the show flag, only when hosted by MainTabNewActivity.
     */
    private void setTabBarVisible(boolean show) {
        if (getActivity() instanceof MainTabNewActivity) {
            Intent intent = new Intent();
            intent.setAction("com.talbenex.xianmao.TAB_VISIBLE");
            intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", show);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }

    /**
     * ListView keeps child views only for visible rows, so the absolute position is shifted by the
     * first visible one: first visible 5 and position 7 give child 2, and off-screen rows give
     * null.
     */
    private View getChildViewAt(int position) {
        int bias = listView.getRefreshableView().getFirstVisiblePosition();
        return listView.getRefreshableView().getChildAt(position - bias);
    }


    /**
     * replyTo is 0 for a comment on the post or the author id of the replied reply. The loading
     * dialog was opened by onSend. Success clears the text, adds the reply to the post row and
     * empties the shared attachment list.
     */
    private void sendReply(String text, int postId, int replyTo, final int position) {
        if (!CommonUtils.requireLogin(getActivity()))
            return;
        ApiManager.getInstance().getTopicApi().replyPost(postId, currentUserId, replyTo, text, attachments, new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object data) {
                handleResult((PostReplyVo) data);
            }

            public void handleResult(PostReplyVo postReplyVo) {
                if (null == adapter || null == chatInputLayout)
                    return;
                dismissLoading();
                if (postReplyVo != null) {
                    chatInputLayout.clearInputText();
                    adapter.addReply(postReplyVo, position);
                }
                if (null != attachments && attachments.size() > 0) {
                    attachments.clear();
                    chatInputLayout.refreshLinkLayout();
                }
            }

            @Override
            public void onException(String message) {
                super.onException(message);
                dismissLoading();
            }
        });
    }

    /**
     * The menu array depends on whether the current user wrote the reply; item 0 copies its text,
     * item 1 deletes it.
     */
    private void showReplyMenu(final int position, final int childPosition) {
        chatInputLayout.resetInput();
        boolean isOwnReply = currentUserId == adapter.getItemAt(position).getTopReplies().get(childPosition).getUser_id();
        ListDialogFragment
                .createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setItemsRes(isOwnReply ? R.array.forum_reply_context_menu : R.array.forum_reply_context_menu_2)
                .setSelectedItem(1)
                .build()
                .setItemListener(new DialogItemListener() {
                    @Override
                    public void onListItemSelected(CharSequence charSequence, int which, int itemPosition) {
                        switch (which) {
                            case 0:
                                String content = adapter.getItemAt(position).getTopReplies().get(childPosition).getContent();
                                CommonUtils.copyTextToClipboard(getActivity(), content);
                                break;
                            case 1:
                                deleteReply(position, childPosition);
                                break;
                        }
                    }
                });
    }

    /**
     * Confirms deletion of a post or a reply; the negative button only closes the dialog.
     */
    private void showDeleteConfirm(final int position, final int childPosition, final ForumPostAdapter.PostAction action) {
        new AlertDialog.Builder(getActivity())
        .setTitle(R.string.menu_alert)
                .setMessage(R.string.menu_message)
                .setPositiveButton(R.string.menu_sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (action == ForumPostAdapter.PostAction.DELETE_ITEM) {
                            deletePost(position);
                        } else if (action == ForumPostAdapter.PostAction.DELETE_REPLY) {
                            deleteReply(position, childPosition);
                        }
                    }
                }
                )
                .setNegativeButton(R.string.menu_delete_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
    }
    /**
     * Removes the row by its index after the server confirms.
     */
    private void deletePost(final int position) {
        if (!CommonUtils.requireLogin(getActivity()))
            return;
        if (null != chatInputLayout) {
            chatInputLayout.resetInput();
        }
        final int postId = adapter.getItemAt(position).getPost_id();
        showLoadingDefault();
        ApiManager.getInstance().getTopicApi().deletePost(postId, currentUserId, new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object data) {
                handleResult((Void) data);
            }

            protected void handleResult(Void v) {
                if (null != adapter) {
                    dismissLoading();
                    adapter.removePost(position);
                }
            }

            @Override
            public void onException(String message) {
                super.onException(message);
                dismissLoading();
            }
        });
    }

    /**
     * Shows the empty state if the adapter has no rows left after the removal.
     */
    private void deleteReply(final int position, final int childPosition) {
        if (!CommonUtils.requireLogin(getActivity()))
            return;
        if (null != chatInputLayout) {
            chatInputLayout.resetInput();
        }
        showLoadingDefault();
        final int replyId = adapter.getItemAt(position).getTopReplies().get(childPosition).getReply_id();
        ApiManager.getInstance().getTopicApi().deleteReply(replyId, currentUserId, new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object data) {
                handleResult((Void) data);
            }

            protected void handleResult(Void v) {
                dismissLoading();
                if (null != adapter) {
                    adapter.removeReply(position, childPosition);
                    if (0 == adapter.getCount() && null != loadStateView) {
                        loadStateView.showEmpty();
                    }
                }
            }

            @Override
            public void onException(String message) {
                super.onException(message);
                dismissLoading();
            }
        });
    }

    /**
     * Marks the post completed in the adapter after the server call succeeds.
     */
    private void markPostComplete(final int position) {
        if (!CommonUtils.requireLogin(getActivity()))
            return;
        if (null != chatInputLayout) {
            chatInputLayout.resetInput();
        }
        showLoadingDefault();
        final int postId = adapter.getItemAt(position).getPost_id();
        ApiManager.getInstance().getTopicApi().completePost(postId, currentUserId, new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object data) {
                handleResult((Void) data);
            }

            protected void handleResult(Void v) {
                dismissLoading();
                adapter.markCompleted(position);
            }

            @Override
            public void onException(String message) {
                super.onException(message);
                dismissLoading();
            }
        });
    }

    /**
     * Login or registration: adopts the new user id in this fragment and the adapter, then reloads
     * with the pull indicator shown.
     */
    @Override
    public void onEvent(RegisterVo vo) {
        if (vo != null && vo.getUser() != null) {
            currentUserId = vo.getUser().getUser_id();
            if (null != adapter) {
                adapter.setCurrentUserId(currentUserId);
            }
            if (null != listView) {
                listView.setRefreshing(true);
                loadFirstPage();
            }
        }
    }

    /**
     * Reloads only the fragment showing the posted topic; fragments without a topic ignore it.
     */
    public void onEvent(PostVo postVo) {
        // 刷新列表
        if (null != listView && null != postVo) {
            if (null != topic && topic.getTopic_id() == postVo.getTopic_id()) {
                listView.setRefreshing(true);
                loadFirstPage();
            }
        }
    }


    /**
     * Reloads the list after logout, showing the pull indicator.
     */
    public void onEvent(EventLogout logoutEvent) {
        if (null != listView) {
            listView.setRefreshing(true);
            loadFirstPage();
        }
    }


    /**
     * Hides the link panel once no attachments remain; the position is not used.
     */
    @Override
    public void onLinkClick(int position) {
        if (null == attachments || attachments.size() <= 0) {
            chatInputLayout.setLinkLayoutVisible(View.GONE);
        }
    }

    /**
     * Empty keywords are ignored; the stored keyword is sent by loadFirstPage and by later
     * loadNextPage calls.
     */
    @Override
    public void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) return;
        this.keyword = keyword;
        loadStateView.showLoading();
        loadFirstPage();
    }

    /**
     * Saves posts, the user id they belong to and the paging state, for setupViews to restore.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null && null != adapter) {
            outState.putParcelableArrayList(KEY_POST_LIST, (ArrayList) adapter.getItems());
            outState.putInt(KEY_USER_ID, currentUserId);
            outState.putInt(KEY_PAGE, page);
            outState.putLong(KEY_TIMESTAMP, timestamp);
            outState.putBoolean(KEY_HAS_NEXT, hasNextPage);
        }
    }

    /**
     * Uses the cached topic list when non-empty, otherwise fetches it; show decides whether to
     * show the spinner and then the dialog. An empty or failed fetch leaves the cache empty, so
     * the next call fetches again.
     */
    private void loadTopicPicker(final boolean show) {
        if (null != topics && topics.size() > 0) {
            if (show) {
                showTopicDialog();
            }
        } else {
            if (show) {
                showLoadingDefault();
            }
            ApiManager.getInstance().getTopicApi().listSimpleTopics(new WeakContextCallback(getActivity()) {

                @Override
                public void onDataReceived(Object data) {
                    handleResult((List<SimpleTopic>) data);
                }

                public void handleResult(List<SimpleTopic> simpleTopics) {
                    topics = simpleTopics;
                    dismissLoading();
                    if (show && null != topics && topics.size() > 0)
                        showTopicDialog();
                }

                @Override
                public void onException(String message) {
                    super.onException(message);
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Lists topic titles by index; picking one opens the publish screen for that topic, with the
     * index checked against the list size.
     */
    private void showTopicDialog() {
        String[] items = new String[topics.size()];
        for (int i = 0; i < topics.size(); i++) {
            items[i] = topics.get(i).getTitle();
        }
        ListDialogFragment
                .createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                .setItems(items)
                .setSelectedItem(0)
                .build()
                .setItemListener(new DialogItemListener() {
                    @Override
                    public void onListItemSelected(CharSequence charSequence, int which, int position) {
                        if (which < topics.size()) {
                            PublishActivity.start(getActivity(), topics.get(which).getTopic_id(), topics.get(which).getTitle());
                        }
                    }
                });
    }
    /**
     * Closed input brings the tab bar back. When the input has a height, the answered row is
     * scrolled after layout so its bottom meets the list bottom: a 1200 px list and a 300 px row
     * put the row top at 900.
     */
    @Override
    public void onStatusChanged(EmotionInputDetector.InputStatus status, int layoutHeight) {
        if (status == EmotionInputDetector.InputStatus.STATUS_NONE) {
            setTabBarVisible(true);
        }
        if (layoutHeight != 0) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    int offset = listView.getHeight() - replyOffset;
                    listView.getRefreshableView().setSelectionFromTop(replyPosition + listView.getRefreshableView().getHeaderViewsCount(), offset);
                }
            });
        }
    }

    /**
     * Height of the answered row, or 0 when it is off screen, in which case its top lands at the
     * list bottom.
     */
    private int getReplyItemHeight() {
        View view = getChildViewAt(replyPosition + listView.getRefreshableView().getHeaderViewsCount());
        return view != null ? view.getHeight() : 0;
    }

    /**
     * Requires login and non-empty cleaned text, then opens the loading dialog, which sendReply
     * closes; a post comment sends replyTo 0, while a reply sends the author id of the chosen
     * reply.
     */
    @Override
    public void onSend(String input) {
        if (!CommonUtils.requireLogin(getActivity()))
            return;
        String text = CommonUtils.cleanText(input);
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show(getActivity(), R.string.forum_reply_empty);
            return;
        }

        showLoadingDefault();
        switch (pendingAction) {
            case COMMENT_POST:
                sendReply(text, adapter.getItemAt(replyPosition).getPost_id(), 0, replyPosition);
                break;
            case COMMENT_REPLY:
                sendReply(text, adapter.getItemAt(replyPosition).getPost_id(), adapter.getItemAt(replyPosition).getTopReplies().get(replyChildPosition).getUser_id(), replyPosition);
                break;
        }
    }
}
