/*
 * Lists chat conversations loaded asynchronously through HxManager, and reloads them whenever an
 * EventConversationChange is posted on the EventBus. The fragment is registered on the bus from
 * onCreate to onDestroy. A long press opens a menu whose first entry deletes the conversation,
 * keyed by its last message's user name, and then posts the change event, which triggers a reload.
 * A tap marks the conversation read, reads the other party's id, nickname and avatar from the last
 * message's attributes, and opens ChatActivity.
 */
package com.talbenex.xianmao.biz.tab.fragment.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseListFragment;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.chat.ChatActivity;
import com.talbenex.xianmao.biz.tab.adapter.ConversationAdapter;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager2;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.EventConversationChange;
import com.talbenex.framework.model.MessageCountVo;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.dialog.ListDialogFragment;
import com.talbenex.xianmao.widget.dialog.core.DialogItemListener;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 消息聊天列表
 */
@Deprecated
public class ChatFragment extends BaseListFragment {
    /**
     * The same list is handed to the adapter, and a long press indexes into it by list position;
     * it stays null until the first load arrives.
     */
    private List<EMConversation> conversations = null;

    @Override
    protected BaseListAdapter getAdapter() {
        return getConversationAdapter();
    }

    public static ChatFragment newInstance() {
        return new ChatFragment();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A view event is tracked every time the fragment becomes visible to the user.
        if (this.getUserVisibleHint()) {
            AnalyticsManager2.getInstance()
                    .trackFragmentView(this, R.integer.analytics_message_chat);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the onEvent handlers active even
        // while the view is gone, so the load callback checks the view state itself.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A load starts as soon as the view exists, and onListReady starts another.
        loadConversations();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tab_chat_message_fragment, container, false);
        rootView = root;
        setupListeners(rootView);
        return rootView;
    }

    private void setupListeners(View root){
        initList();
        errorViewHelper.setEmptyIcon(R.drawable.empty_message_icon);
        errorViewHelper.setEmptyText(R.string.empty_message);

        // 长按删除
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                    final int position, long l) {
                ListDialogFragment.createBuilder(getActivity(), getChildFragmentManager())
                        .setItems(getActivity().getResources().getStringArray(R.array.order_delete_menu))
                        .setSelectedItem(0).build().setItemListener(new DialogItemListener() {
                    @Override
                    public void onListItemSelected(CharSequence text, int pos, int id) {
                        // Only the first menu entry deletes; any other choice is ignored.
                        if(pos != 0)
                            return;
                        // Guards against a position that no longer exists if the list shrank while
                        // the dialog was open.
                        if(conversations == null || conversations.size() <= position)
                            return;
                        // 删除后需要更新数据
                        if(conversations.get(position).getLastMessage() == null)
                            return;
                        // The local list shrinks and the change event is posted only when deletion
                        // succeeds; the event then reloads the list through onEvent.
                        if(HxManager.getInstance().deleteConversation((conversations.get(position)
                                .getLastMessage().getUserName()))){
                            // post事件，广播修改
                            conversations.remove(position);
                            EventBus.getDefault().post(new EventConversationChange());
                        }
                    }
                });
                // Returning true consumes the long press, so the row's click handler does not also
                // fire.
                return true;
            }
        });
        // 跳转至聊天
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                EMConversation item = getConversationAdapter().getItemAt(position);
                item.markAllMessagesAsRead();
                // 从最后一条消息中取对方信息
                EMMessage lastMessage = item.getLastMessage();
                // These defaults are passed to ChatActivity when reading the attributes throws.
                String toHeaderImg = "";
                String toNickname = "";
                int toUserId = 0;
                // A null last message throws on direct() and is caught here, so the defaults are
                // used and a null user name is passed on.
                try {
                    // For a sent message the other party is the recipient, so the to attributes
                    // are read; for a received one it is the sender, so the from attributes are
                    // read.
                    if(lastMessage.direct() == EMMessage.Direct.SEND){
                        toHeaderImg = lastMessage.getStringAttribute("toHeaderImg");
                        toNickname = lastMessage.getStringAttribute("toNickname");
                        toUserId = lastMessage.getIntAttribute("toUserId");
                    }else {
                        toHeaderImg = lastMessage.getStringAttribute("fromHeaderImg");
                        toNickname = lastMessage.getStringAttribute("fromNickname");
                        toUserId = lastMessage.getIntAttribute("fromUserId");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                AnalyticsManager2.getInstance().enterFragment(ChatFragment.this);
                ChatActivity.startChat(getActivity(), toUserId,
                        item.getLastMessage() != null ? item.getLastMessage().getUserName() : null,
                        toNickname, toHeaderImg);
                // Rows are redrawn after the conversation was marked read.
                getConversationAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onListReady() {
        loadConversations();
    }

    private void loadConversations() {
        // The callback's onDataReceived casts the result to a list of conversations and hands it
        // to onConversationsLoaded below.
        HxManager.getInstance().getAllConversationsAsync(new WeakContextCallback(getActivity()) {

            @Override
            public void onDataReceived(Object data) {
                onConversationsLoaded((List<EMConversation>) data);
            }

            public void onConversationsLoaded(List<EMConversation> dataList) {
                // The result can arrive after the fragment or its views are gone, and in that case
                // it is dropped without touching the UI.
                if (CommonUtils.isFragmentUnavailable(ChatFragment.this)
                        || errorViewHelper == null
                        || listView == null) {
                    return;
                }
                conversations = dataList;
                // The empty state is decided before the adapter receives the new list.
                updateEmptyView();
                getConversationAdapter().setItems(conversations);
                getConversationAdapter().notifyDataSetChanged();
            }
        });
    }

    /**
     * A null list leaves the refresh indicator and views untouched; otherwise refreshing stops and
     * either the content or the empty message is shown.
     */
    private void updateEmptyView() {
        if (conversations != null) {
            listView.onRefreshComplete();
            if (conversations.size() > 0) {
                errorViewHelper.showContent();
            } else {
                errorViewHelper.showEmpty();
            }
        }
    }

    @Override
    protected void onListLoaded() {

    }

    protected ConversationAdapter getConversationAdapter() {
        // The adapter is created on first use, and the cast below relies on the adapter field
        // being assigned only here.
        if (adapter == null) {
            adapter = new ConversationAdapter(getActivity());
        }
        return (ConversationAdapter) adapter;
    }

    /**
     * Receives MessageCountVo events but takes no action on them.
     */
    public void onEvent(MessageCountVo event) {
    }

    /**
     * Any change event reloads the whole list, including the one this fragment posts after a
     * deletion.
     */
    public void onEvent(EventConversationChange event){
        loadConversations();
    }
}
