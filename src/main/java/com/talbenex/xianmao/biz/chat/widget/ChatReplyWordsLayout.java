/*
 * Shows a horizontal strip of chat keyword buttons and turns a tapped keyword into reply messages
 * in the current chat. loadKeywords asks ChatService for keywords by id. When any arrive, it
 * reveals the layout, which initView hides at first, drops entries with one fixed title and hands
 * the list to WordsAdapter. The adapter puts a header at position 0 and one button per keyword
 * after it. A tap calls loadReplyBanners with that keyword's id, which turns each returned banner
 * into an incoming text EMMessage and adds it to the ChatSession. The host must call
 * bindSubscription before loadKeywords and setChatWrapper before any keyword is tapped;
 * setProgressView is optional.
 */
package com.talbenex.xianmao.biz.chat.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talbenex.api.InstanceCache;
import com.talbenex.widget.button.StateButton;
import com.talbenex.widget.recycler.BaseViewHolder;
import com.belnevio.freeza.util.ToastUtils;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.chat.conversation.ChatSession;
import com.talbenex.xianmao.framework.api.chat.ChatService;
import com.talbenex.framework.model.chat.ChatKeywords;
import com.talbenex.xianmao.framework.model.chat.ReplyBanner;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.StringUtils;
import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.List;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * (Chat)回复关键字布局
 */

public class ChatReplyWordsLayout extends FrameLayout implements SubscriptionBinder {

    /**
     * Supplies the peer user whose details fill the sender fields of built messages, and receives
     * those messages; loadReplyBanners dereferences it without a null check.
     */
    private ChatSession chatWrapper;
    /**
     * Set by the host through bindSubscription; every request made here is added to it, so the
     * host decides when they are unsubscribed.
     */
    private CompositeSubscription subscriptions;

    private WordsAdapter adapter;

    /**
     * Optional; while null, banner requests run with no visible indicator.
     */
    private View progressView = null;

    public ChatReplyWordsLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ChatReplyWordsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatReplyWordsLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ChatReplyWordsLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {

        // Inflating with this as the root attaches the layout's views to this FrameLayout, which
        // is why findViewById on the next line finds the recycler.
        inflate(context, R.layout.chat_adviser_words_layout, this);

        final RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.words_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Puts a 9dp gap between buttons, and showLastDivider adds the same gap after the last
        // one.
        recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                .size(CommonUtils.dpToPx(context, 9.0F))
                .showLastDivider()
                .colorResId(R.color.white)
                .build());

        recyclerView.setAdapter(adapter = new WordsAdapter());

        // Stays hidden until loadKeywords gets a non-empty list, so an error or an empty result
        // never shows the strip.
        this.setVisibility(GONE);
    }


    /**
     * 加载关键字按钮
     */
    public void loadKeywords(int id) {

        // Throws IllegalArgumentException when no CompositeSubscription has been bound, before any
        // request starts.
        checkSubscription();

        subscriptions.add(InstanceCache.getInstance().get(ChatService.class).getChatKeywords(id).subscribe(new Subscriber<List<ChatKeywords>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only an error with a non-empty message produces a toast; otherwise the failure
                // is silent and the layout stays as it was.
                if (StringUtils.isNotEmpty(e.getMessage())) {
                    ToastUtils.show(ChatReplyWordsLayout.this.getContext(), e.getMessage());
                }

            }

            @Override
            public void onNext(List<ChatKeywords> keywordsList) {

                // A null or empty list leaves both the visibility and the adapter's previous
                // keywords untouched.
                if (keywordsList != null && keywordsList.size() > 0) {
                    // Visibility is set before filtering, so a list that holds only the filtered
                    // title still shows the strip, with the header alone.
                    ChatReplyWordsLayout.this.setVisibility(View.VISIBLE);

                    for (int i = 0; i < keywordsList.size(); i++) {
                        if (keywordsList.get(i).getTabTitle().equals("今日上新")) {
                            // The i-- undoes the index shift caused by remove, so the element that
                            // slides into slot i is checked too. For example, with [A, X, X, B]
                            // where X has the filtered title, i=1 removes the first X and the loop
                            // returns to index 1, removes the second X and ends with [A, B].
                            keywordsList.remove(i--);
                        }
                    }

                    // The adapter holds the same list object that was just filtered in place.
                    adapter.setItems(keywordsList);
                    adapter.notifyDataSetChanged();
                }
            }
        }));
    }


    public void setProgressView(View progressView) {
        this.progressView = progressView;
    }

    @Override
    public void bindSubscription(CompositeSubscription subscription) {
        this.subscriptions = subscription;
    }

    public void setChatWrapper(ChatSession sessionWrapper) {
        this.chatWrapper = sessionWrapper;
    }

    private void checkSubscription() {
        if (subscriptions == null) {
            throw new IllegalArgumentException("u must call subscribe to bind a CompositeSubscription");
        }
    }


    /**
     * Item positions are offset by a header: position 0 is the header, and positions 1..n show
     * items 0..n-1.
     */
    class WordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;

        private List<ChatKeywords> items;

        public void setItems(List<ChatKeywords> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == TYPE_HEADER) {
                return new HeaderHolder(parent);
            }

            return new ItemHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderHolder) {

            } else if (holder instanceof ItemHolder) {
                ItemHolder itemHolder = (ItemHolder) holder;
                // Subtracts one for the header; position 3, for example, binds items.get(2).
                ChatKeywords keywords = items.get(position - 1);
                itemHolder.setData(keywords);

            }
        }

        @Override
        public int getItemCount() {
            // Before setItems the count is 0, so not even the header appears; an empty list gives
            // 1, the header alone.
            return items != null ? items.size() + 1 : 0;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? TYPE_HEADER : TYPE_ITEM;
        }
    }

    class HeaderHolder extends BaseViewHolder<String> {

        public HeaderHolder(ViewGroup parent) {
            super(parent, R.layout.chat_adviser_words_header_layout);
        }
    }

    class ItemHolder extends BaseViewHolder<ChatKeywords> {

        /**
         * A field initializer runs after the super constructor has inflated the item layout, so
         * the button lookup has a view to search.
         */
        StateButton button = (StateButton) findView(R.id.words_button);

        public ItemHolder(ViewGroup parent) {
            super(parent, R.layout.chat_adviser_words_item_layout);
        }

        @Override
        public void setData(final ChatKeywords keyword) {
            super.setData(keyword);
            button.setText(keyword.getTabTitle());
            // The listener is replaced on every bind, so a recycled holder always acts on the
            // keyword it currently shows.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKeywordClick(keyword.getTabTitle(), keyword.getId());
                }
            });
        }

        private void onKeywordClick(String keyword, int id) {
            // Only the id is used to fetch banners; the title is passed but not read.
            loadReplyBanners(id);
        }
    }


    /**
     * 根据回复标识id
     *
     * @param replyId
     */
    private void loadReplyBanners(int replyId) {

        //progress
        if (progressView != null) {
            progressView.setVisibility(VISIBLE);
        }

        // Uses subscriptions without checkSubscription; keyword buttons exist only after
        // loadKeywords has already passed that check.
        subscriptions.add(InstanceCache.getInstance().get(ChatService.class).getReplyBanners(replyId).subscribe(new Subscriber<List<ReplyBanner>>() {
            @Override
            public void onCompleted() {
                if (progressView != null) {
                    // The indicator is hidden on completion here and on error below, since Rx ends
                    // a stream with exactly one of the two.
                    progressView.setVisibility(GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (StringUtils.isNotEmpty(e.getMessage())) {
                    ToastUtils.show(ChatReplyWordsLayout.this.getContext(), e.getMessage());
                }
                if (progressView != null) {
                    progressView.setVisibility(GONE);
                }
            }

            @Override
            public void onNext(List<ReplyBanner> replies) {

                if (replies != null && replies.size() > 0) {
                    for (ReplyBanner banner : replies) {
                        // Built as a received message, so each banner appears as sent by the chat
                        // peer rather than by the current user.
                        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                        message.setAttribute("type", banner.getType());
                        // The attributes carry the banner's type and the whole banner as Gson
                        // JSON, while the text body holds only its title.
                        message.setAttribute("data", new Gson().toJson(banner));
                        message.addBody(new EMTextMessageBody(banner.getTitle()));
                        // Marked read so injected banners do not count as unread messages.
                        message.setUnread(false);
                        // Arguments go peer chat username, peer id, name and avatar, then the
                        // current user's id, name and avatar; buildMessage in sendTextMessage
                        // takes these in a different order.
                        HxManager.buildReceivedMessage(message, chatWrapper.getUser().getEm_username(),
                                chatWrapper.getUser().getUser_id(), chatWrapper.getUser().getUsername(),
                                chatWrapper.getUser().getAvatar(), SessionManager.getInstance().getUserId(),
                                SessionManager.getInstance().getUserInfo().getUsername(), SessionManager.getInstance().getUserInfo().getAvatar_url());

                        // Banners are added one at a time, in the order the list returns them.
                        chatWrapper.addMessage(message);
                    }
                }
            }
        }));

    }

    /**
     * 发送消息到对方
     *
     * @param messageBody
     */
    private void sendTextMessage(String messageBody) {
        // An outgoing text message with the same read flag as the banner messages, built so that
        // it is addressed to the chat peer.
        EMMessage emMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
        emMessage.addBody(new EMTextMessageBody(messageBody));
        emMessage.setUnread(false);
        // Here the peer chat username comes first, then the current user's id, name and avatar,
        // then the peer's id, name and avatar.
        HxManager.buildMessage(emMessage, chatWrapper.getUser().getEm_username(), SessionManager.getInstance().getUserId(),
                SessionManager.getInstance().getUserInfo().getUsername(), SessionManager.getInstance().getUserInfo().getAvatar_url(),
                chatWrapper.getUser().getUser_id(), chatWrapper.getUser().getUsername(), chatWrapper.getUser().getAvatar());

        chatWrapper.addMessage(emMessage);
    }
}
