/*
 * Fills a ListView with two kinds of rows built from MessageAllVo items: chat conversation rows,
 * and a header row that lists notification categories. getItemViewType picks the row kind from the
 * item's message type. getView inflates a matching view holder or reuses the one kept in the
 * view's tag, then binds it. Conversation rows take the peer's name, avatar and id from attributes
 * on the conversation's last message, falling back to the cached logged-in customer. Conversation
 * and adviser clicks go to the OnMessageClickListener set through setListener, while plain
 * category clicks open NotificationActivity directly.
 */
package com.talbenex.xianmao.biz.tab.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.notification.NotificationActivity;
import com.talbenex.xianmao.framework.cache.CustomerCache;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.model.MessageAllVo;
import com.talbenex.xianmao.framework.model.NotificationTypeVo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.EmoticonUtils;
import com.belnevio.freeza.image.MagicImageView;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * The message list adapter.
 *
 * @tag MessageListAdapter
 */
public class MessageListAdapter extends BaseListAdapter<MessageAllVo> {

    /**
     * Receives conversation and adviser clicks. It is null until setListener is called, and every
     * click handler checks it for null, so clicks before then do nothing.
     */
    private OnMessageClickListener listener;

    /**
     * The constructor.
     *
     * @param context Context
     */
    public MessageListAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        // The row's position serves as its id, so ids follow position rather than the item's
        // content.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of values getItemViewType can return (0 and 1), since the list
        // keeps a separate recycling pool per type and expects every type to be below this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        // Message type 1 gives the header row (1). Type 0 and any other value, for example 5, fall
        // back to a conversation row (0).
        if (items.get(position).getMessageType() == 0)
            return 0;
        else if (items.get(position).getMessageType() == 1)
            return 1;
        else
            return 0;
    }

    /*
    获取getView
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The view type is computed once, so the three switches below agree on which holder is
        // built or read back and which binding branch runs.
        final int viewType = getItemViewType(position);
        final MessageAllVo message = items.get(position);
        ConversationViewHolder  conversationViewHolder = null;
        HeaderViewHolder headerViewHolder = null;


        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children are looked up once and stored in a holder on the view's tag.
        if (convertView == null) {
            // Build ViewHolder
            switch (viewType) {
                case 0:
                    conversationViewHolder = new ConversationViewHolder();
                    convertView = inflater.inflate(R.layout.conversation_item, parent, false);

                    conversationViewHolder.avatarView = (MagicImageView) convertView.findViewById(R.id.conversation_item_avatar);
                    conversationViewHolder.messageView = (TextView) convertView.findViewById(R.id.conversation_item_message);
                    conversationViewHolder.nameView = (TextView) convertView.findViewById(R.id.conversation_item_name);
                    conversationViewHolder.timeView = (TextView) convertView.findViewById(R.id.conversation_item_time);
                    conversationViewHolder.unreadView = (TextView) convertView.findViewById(R.id.unread_message_count);
                    convertView.setTag(conversationViewHolder);
                    break;
                case 1:
                    headerViewHolder = new HeaderViewHolder();
                    convertView = inflater.inflate(R.layout.message_header_layout, parent, false);
                    headerViewHolder.container = (LinearLayout) convertView.findViewById(R.id.msg_header_view);
                    convertView.setTag(headerViewHolder);
                    break;
            }

        } else {
            // Initialize ViewHolder
            switch (viewType) {
                case 0:
                    // A recycled view is handed back only for the same view type, so its tag holds
                    // the holder class created for that type.
                    conversationViewHolder = (ConversationViewHolder) convertView.getTag();
                    break;
                case 1:
                    headerViewHolder = (HeaderViewHolder) convertView.getTag();
                    break;
            }
        }

        // Update ViewHolder
        switch (viewType) {
            case 0:
                // In this branch the item carries a conversation; its last message supplies the
                // preview text, the time and the peer details.
                final EMConversation conversation = message.getEmConversation();

                EMMessage lastMessage = conversation.getLastMessage();
                EmUserVo loginUser = null;
                String userName = "";
                String avatarUrl = "";
                // Stays 0 when the id attribute is missing, because each failed attribute read is
                // caught and leaves the default in place.
                int toUserId = 0;
                if (lastMessage != null) {
                    // For a message this user sent, the peer is the recipient, so the
                    // to-attributes are read; for a received message, the from-attributes describe
                    // the sender.
                    if (lastMessage.direct() == EMMessage.Direct.SEND) {
                        try {
                            avatarUrl = lastMessage.getStringAttribute("toHeaderImg");
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }

                        try {
                            userName = lastMessage.getStringAttribute("toNickname");
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }

                        try {
                            toUserId = lastMessage.getIntAttribute("toUserId");
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            avatarUrl = lastMessage.getStringAttribute("fromHeaderImg");
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }

                        try {
                            userName = lastMessage.getStringAttribute("fromNickname");
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }

                        try {
                            toUserId = lastMessage.getIntAttribute("fromUserId");
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }

                    /*
                    * 没有用户ID时，用当前登录用户补全extra
                    */
                    if (toUserId == 0) {
                        // With no peer id, a missing name and avatar are taken from the cached
                        // customer and written back onto the last message under the same attribute
                        // key that was read, so a later bind finds them there.
                        loginUser = CustomerCache.loadCustomer();
                        if (loginUser != null) {
                            if (TextUtils.isEmpty(userName)) {

                                userName = loginUser.getUsername();

                                if (lastMessage.direct() == EMMessage.Direct.SEND) {
                                    lastMessage.setAttribute("toNickname", userName);
                                } else {
                                    lastMessage.setAttribute("fromNickname", userName);
                                }
                            }
                            if (TextUtils.isEmpty(avatarUrl)) {
                                avatarUrl = loginUser.getAvatar();
                                if (lastMessage.direct() == EMMessage.Direct.SEND) {
                                    lastMessage.setAttribute("toHeaderImg", avatarUrl);
                                } else {
                                    lastMessage.setAttribute("fromHeaderImg", avatarUrl);
                                }
                            }
                        }
                    }
                    // Update message
                    String lastMessageStr = "";
                    // Only text messages show their body. Image and voice messages show a fixed
                    // prefix string, and any other type leaves the preview empty.
                    if (lastMessage.getType() == EMMessage.Type.TXT) {
                        if (lastMessage.getBody() != null) {
                            lastMessageStr = ((EMTextMessageBody) lastMessage.getBody()).getMessage();
                        }
                    } else if (lastMessage.getType() == EMMessage.Type.IMAGE) {
                        lastMessageStr = context.getString(R.string.chat_photo_msg_prefix);
                    } else if (lastMessage.getType() == EMMessage.Type.VOICE) {
                        lastMessageStr = context.getString(R.string.chat_voice_msg_prefix);
                    }

                    // Emoticons in the preview are rendered at the small smiley column width.
                    conversationViewHolder.messageView.setText(EmoticonUtils.buildSpannableWithWidth(context, lastMessageStr,
                            context.getResources().getDimensionPixelSize(R.dimen.smily_column_width_small)));
                    conversationViewHolder.timeView.setText(CommonUtils.formatRelativeTime(lastMessage.getMsgTime()));
                } else {
                    // Clears text left over from a recycled row when the conversation has no last
                    // message.
                    conversationViewHolder.messageView.setText("");
                    conversationViewHolder.timeView.setText("");
                }

                if (!TextUtils.isEmpty(avatarUrl)) {
                    conversationViewHolder.avatarView.loadImageWithPlaceholder(avatarUrl, R.drawable.app_icon);
                }

                // If no nickname came from the attributes or the cache, the last message's user
                // name is shown instead; with no last message the name may stay empty.
                if (TextUtils.isEmpty(userName) && conversation.getLastMessage() != null) {
                    userName = conversation.getLastMessage().getUserName();
                }

                conversationViewHolder.nameView.setText(userName);

                // Update unread
                int unreadCount = conversation.getUnreadMsgCount();
                // The unread badge is hidden at zero, so a recycled row doesn't keep an older
                // count.
                if (unreadCount == 0) {
                    conversationViewHolder.unreadView.setVisibility(View.GONE);
                } else {
                    conversationViewHolder.unreadView.setVisibility(View.VISIBLE);
                    conversationViewHolder.unreadView.setText(String.valueOf(unreadCount));
                }

                // Listeners are set on every bind so they capture this row's conversation,
                // replacing those left from the row's previous use.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onConversationClick(conversation);
                        }
                    }
                });

                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (listener != null) {
                            listener.onConversationLongClick(conversation);
                        }
                        // Returning true consumes the long press, so a normal click does not also
                        // fire afterwards.
                        return true;
                    }
                });
                break;
            case 1:
                // The header is rebuilt from scratch on each bind. Old category views are removed
                // first; otherwise a recycled header would stack duplicate entries.
                headerViewHolder.container.removeAllViews();

                if (message != null) {
                    final List<NotificationTypeVo> types = message.getNotificationTypeVo();
                    // A null or empty type list leaves the header container empty.
                    if (types != null && types.size() > 0) {
                        for(int i = 0; i < message.getNotificationTypeVo().size();  i++){
                            View v = View.inflate(context, R.layout.tab_notification_type_layout, null);
                            View itemRootview = v.findViewById(R.id.item_root_view);
                            MagicImageView iconView = (MagicImageView) v.findViewById(android.R.id.icon);
                            TextView nameView = (TextView) v.findViewById(R.id.title);
                            TextView txtView = (TextView) v.findViewById(android.R.id.text2);
                            TextView timeView = (TextView) v.findViewById(android.R.id.text1);
                            View adviserRemark =  v.findViewById(R.id.adviser_remark);
                            final TextView dotView  = (TextView) v.findViewById(R.id.msg_dot);

                            nameView.setText(types.get(i).getName());

                            iconView.loadImageWithDrawable(types.get(i).getIcon_url(),null);
                            // Message and time are set only when a newest notice exists; otherwise
                            // those fields keep the text from the freshly inflated layout.
                            if (types.get(i).getNew_notice() != null) {
                                txtView.setText(types.get(i).getNew_notice().getMessage());
                                timeView.setText(CommonUtils.formatRelativeTime(types.get(i).getNew_notice().getCreate_time()));
                            }

                            int cnt = types.get(i).getNew_notice_count();
                            if (cnt > 0) {
                                // Counts above 99 are shown as 99, so 150 displays "99"; a count
                                // of zero or less hides the dot.
                                dotView.setText(cnt > 99 ? String.valueOf(99) : String.valueOf(cnt));
                                dotView.setVisibility(View.VISIBLE);
                            } else {
                                dotView.setVisibility(View.GONE);
                            }
                            // Type -100 marks the adviser entry. It shows an extra remark view,
                            // and its clicks go to the listener instead of the notification
                            // screen.
                            if (types.get(i).getType() == -100) {
                                adviserRemark.setVisibility(View.VISIBLE);
                            }

                            // Copy of the loop index for the click handler, since an anonymous
                            // class can only use effectively final locals.
                            final int j = i;
                            itemRootview.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if (types.get(j).getType() == -100)  {//顾问
                                        if (listener != null) {
                                            listener.onAdviserClick();
                                        }
                                    } else {
                                        // The session total is reduced by this category's count
                                        // before the count is zeroed; swapping the two would
                                        // subtract 0. With 5 new notices, the total drops by 5 and
                                        // the dot is hidden.
                                        SessionManager.getInstance().reduceMessageCount(types.get(j).getNew_notice_count());
                                        types.get(j).setNew_notice_count(0);
                                        dotView.setVisibility(View.GONE);
                                        NotificationActivity.start(context, types.get(j).getType(), types.get(j).getName());

                                        // The analytics event follows the category's position in
                                        // the list, not its type; positions past 2 log nothing.
                                        switch (j) {
                                            case 0:
                                                MobclickAgent.onEvent(context, "click_system_from_message");
                                                break;
                                            case 1:
                                                MobclickAgent.onEvent(context, "click_trade_from_message");
                                                break;
                                            case 2:
                                                MobclickAgent.onEvent(context, "click_flow_from_message");
                                                break;
                                        }
                                    }
                                }
                            });
                            headerViewHolder.container.addView(v);
                        }
                    }
                }
                break;
        }

        return convertView;
    }

    /**
     * set click listener
     * @param listener
     */
    public void setListener(OnMessageClickListener listener) {
        // Replaces any earlier listener. Rows already bound read this field at click time, so they
        // use the new listener too.
        this.listener = listener;
    }


    /**
     * Private Class: ConversationViewHolder
     */
    class ConversationViewHolder {
        /**
         * Child views of conversation_item, looked up once when the row is inflated.
         */
        MagicImageView avatarView;
        TextView messageView;
        TextView  nameView;
        TextView timeView;
        TextView unreadView;
    }

    /*
    通知类型头部视图结构体
     */
    class HeaderViewHolder{
        /**
         * Container in the header layout; one inflated view per notification category is added to
         * it on each bind.
         */
        LinearLayout container;
    }
    /**
     * The listener of message list item.
     */
    public interface OnMessageClickListener {
        /**
         * Message item click
         * @param conversation
         */
        void onConversationClick(EMConversation conversation);

        /**
         * Message item long click
         * @param conversation
         */
        void onConversationLongClick(EMConversation conversation);

        /**
         * adviser click
         */
        void onAdviserClick();
    }
}
