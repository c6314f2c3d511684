/*
 * Builds the message list from two separate loads started in onListReady: the notification types
 * from the notification API and the chat conversations from HxManager. Each load stores its result
 * in a field and calls showMessages, which rebuilds the whole list from whatever both fields hold.
 * So the list is redrawn on each arrival, whichever comes first. Tapping a conversation opens a
 * chat with the peer named in its last message, and a long press offers deletion.
 * EventConversationChange events received through EventBus reload only the conversations.
 */
package com.talbenex.xianmao.biz.tab.fragment.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseListFragment;
import com.talbenex.xianmao.biz.chat.ChatActivity;
import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.biz.common.action.ChatAction;
import com.talbenex.xianmao.biz.tab.adapter.MessageListAdapter;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.EventConversationChange;
import com.talbenex.xianmao.framework.model.MessageAllVo;
import com.talbenex.xianmao.framework.model.NotificationTypeVo;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.dialog.ListDialogFragment;
import com.talbenex.xianmao.widget.dialog.core.DialogItemListener;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 消息中心: one header row with the notification types, then the chat conversations.
 */
public class MessageFragment extends BaseListFragment implements MessageListAdapter.OnMessageClickListener {
    /**
     * Key under which the arguments store the isTab flag.
     */
    private static final String BUNDLE_IS_TAB = "com.talbenex.xianmao.BUNDLE_TYPE";

    /**
     * These stay null until their first response arrives. A failed type load keeps whatever types
     * were stored before.
     */
    private List<NotificationTypeVo> types = null;
    private List<EMConversation> conversations = null;

    public static MessageFragment newInstance() {
        return newInstanceWithType(false);
    }

    /**
     * @param isTab true when the fragment is a page of the main tabs, which has no back button
     */
    public static MessageFragment newInstanceWithType(boolean isTab) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putBoolean(BUNDLE_IS_TAB, isTab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is registered from onCreate to onDestroy, so events also arrive while the
        // view is gone; the check at the top of showMessages covers that case.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.message_fragment, container, false);
        View back = rootView.findViewById(R.id.back);
        // Only a tab page hides the back button; missing arguments leave it shown.
        if (getArguments() != null && getArguments().getBoolean(BUNDLE_IS_TAB)) {
            back.setVisibility(View.GONE);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity.
                getActivity().finish();
            }
        });
        initList();
        errorViewHelper.setEmptyIcon(R.drawable.empty_message_icon);
        errorViewHelper.setEmptyText(R.string.empty_message);
        return rootView;
    }

    @Override
    protected MessageListAdapter getAdapter() {
        // The adapter is created once and kept in the inherited adapter field; the cast holds
        // because this method is where that field is set.
        if (adapter == null) {
            MessageListAdapter messageAdapter = new MessageListAdapter(getActivity());
            messageAdapter.setListener(this);
            adapter = messageAdapter;
        }
        return (MessageListAdapter) adapter;
    }

    @Override
    protected void onListReady() {
        ApiManager.getInstance().getNotificationApi().listNotificationTypes(
                new WeakContextCallback<List<NotificationTypeVo>>(getActivity()) {
                    @Override
                    public void onDataReceived(List<NotificationTypeVo> data) {
                        types = data;
                        showMessages();
                    }

                    // On failure the list is still drawn from the conversations, with any earlier
                    // types kept.
                    @Override
                    public void onException(String e) {
                        super.onException(e);
                        showMessages();
                    }
                });
        loadConversations();
    }

    @Override
    protected void onListLoaded() {
    }

    private void loadConversations() {
        HxManager.getInstance().getAllConversationsAsync(new WeakContextCallback<List<EMConversation>>(getActivity()) {
            @Override
            public void onDataReceived(List<EMConversation> data) {
                conversations = data;
                showMessages();
            }
        });
    }

    private void showMessages() {
        // Either load can finish after the fragment or its list is gone, and then nothing is
        // touched.
        if (CommonUtils.isFragmentUnavailable(this) || listView == null) {
            return;
        }
        // Each rebuild ends any refresh spinner, so the first of the two loads to finish stops it.
        listView.onRefreshComplete();
        List<MessageAllVo> items = new ArrayList<MessageAllVo>();
        // The notification header is a single row holding all types, added only when at least one
        // type came back. Conversations follow in the order HxManager returned them.
        if (types != null && types.size() > 0) {
            MessageAllVo header = new MessageAllVo();
            header.setMessageType(MessageAllVo.NOTICE_MESSAGE);
            header.setNotificationTypeVo(types);
            items.add(header);
        }
        if (conversations != null) {
            for (EMConversation conversation : conversations) {
                MessageAllVo item = new MessageAllVo();
                item.setMessageType(MessageAllVo.CHAT_MESSAGE);
                item.setEmConversation(conversation);
                items.add(item);
            }
        }
        getAdapter().setItems(items);
        getAdapter().notifyDataSetChanged();
        // The empty view uses the icon and text set in onCreateView. It shows, for example, when
        // there are no chats and the type load failed or returned an empty list.
        if (items.isEmpty()) {
            errorViewHelper.showEmpty();
        } else {
            errorViewHelper.showContent();
        }
    }

    @Override
    public void onConversationClick(EMConversation conversation) {
        // Messages are marked read before the chat opens; the notifyDataSetChanged at the end then
        // redraws the list.
        conversation.markAllMessagesAsRead();
        EMMessage lastMessage = conversation.getLastMessage();
        String toHeaderImg = "";
        String toNickname = "";
        int toUserId = 0;
        try {
            // The peer's details are read from attributes of the last message: under the to* keys
            // for a message we sent, and under from* for one we received. A missing attribute, or
            // a conversation with no last message, throws into the catch, leaving that value and
            // any after it at "" or 0.
            boolean sent = lastMessage.direct() == EMMessage.Direct.SEND;
            toHeaderImg = lastMessage.getStringAttribute(sent ? "toHeaderImg" : "fromHeaderImg");
            toNickname = lastMessage.getStringAttribute(sent ? "toNickname" : "fromNickname");
            toUserId = lastMessage.getIntAttribute(sent ? "toUserId" : "fromUserId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ChatActivity.startChat(getActivity(), toUserId, conversation.conversationId(), toNickname, toHeaderImg);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onConversationLongClick(final EMConversation conversation) {
        ListDialogFragment dialog = ListDialogFragment.createBuilder(getActivity(), getChildFragmentManager())
                .setItemsRes(R.array.order_delete_menu).build();
        dialog.setItemListener(new DialogItemListener() {
            @Override
            public void onListItemSelected(CharSequence text, int pos, int id) {
                // Only the first menu entry deletes.
                if (pos == 0 && HxManager.getInstance().deleteConversation(conversation.conversationId())) {
                    // Deleting posts EventConversationChange, which this fragment's own onEvent
                    // receives and uses to reload the conversations.
                    EventBus.getDefault().post(new EventConversationChange());
                }
            }
        });
    }

    @Override
    public void onAdviserClick() {
        // ChatAction is given null data and a listener that ignores both state changes and
        // loading, then runs against the host activity.
        new ChatAction(null, new ActionListener() {
            @Override
            public void onStateChanged(int state, String data) {
            }

            @Override
            public void setLoading(boolean loading) {
            }
        }).handle(getActivity());
    }

    /**
     * A message arrived, was sent or a conversation was removed: reload the conversations.
     */
    public void onEvent(EventConversationChange event) {
        loadConversations();
    }
}
