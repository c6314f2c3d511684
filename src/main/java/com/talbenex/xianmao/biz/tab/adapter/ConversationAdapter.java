package com.talbenex.xianmao.biz.tab.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.framework.cache.CustomerCache;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.EmoticonUtils;
import com.belnevio.freeza.image.MagicImageView;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

/**
 * 聊天列表
 */
public class ConversationAdapter extends BaseListAdapter<EMConversation> {

    public ConversationAdapter(Context context) {
        super(context);
    }

    public ConversationAdapter(Context context, List<EMConversation> conversationList) {
        super(context);
        items = conversationList;
    }

    /**
     * The id is just the row position.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ConversationViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ConversationViewHolder();
            convertView = inflater.inflate(R.layout.conversation_item, parent, false);
            viewHolder.avatar = (MagicImageView) convertView.findViewById(R.id.conversation_item_avatar);
            viewHolder.messageView = (TextView) convertView.findViewById(R.id.conversation_item_message);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.conversation_item_name);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.conversation_item_time);
            viewHolder.unreadCountView = (TextView) convertView.findViewById(R.id.unread_message_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ConversationViewHolder) convertView.getTag();
        }

        EMConversation conversation = items.get(position);

        EMMessage lastMessage = conversation.getLastMessage();
        String toAvatar = "";
        String toUsername = "";
        if (lastMessage != null) {

            //设置对方的头像
            int userId = 0;
            try {
                // For sent messages the other party is the recipient, so the to* attributes
                // describe them. For received messages the from* attributes do, and fromUserId is
                // read as well.
                if (lastMessage.direct() == EMMessage.Direct.SEND) {
                    toAvatar = lastMessage.getStringAttribute("toHeaderImg");
                    toUsername = lastMessage.getStringAttribute("toNickname");
                } else {
                    toAvatar = lastMessage.getStringAttribute("fromHeaderImg");
                    toUsername = lastMessage.getStringAttribute("fromNickname");

                    userId = lastMessage.getIntAttribute("fromUserId");
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
                try {
                    userId = lastMessage.getIntAttribute("fromUserId");
                } catch (HyphenateException e1) {
                    e1.printStackTrace();
                }
            }

            //设置消息属性中自己的信息
            if (userId == 0) {
                EmUserVo customer = CustomerCache.loadCustomer();
                if (customer != null) {
                    if (TextUtils.isEmpty(toUsername)) {
                        toUsername = customer.getUsername();
                        lastMessage.setAttribute("fromNickname",
                                toUsername);
                    }

                    if (TextUtils.isEmpty(toAvatar)) {
                        toAvatar = customer.getAvatar();
                        lastMessage.setAttribute("fromHeaderImg",
                                toAvatar);
                    }
                }
            }


            //设置最后一条消息
            String content = "";
            // Types other than text, image and voice show an empty preview.
            if (lastMessage.getType() == EMMessage.Type.TXT) {
                EMTextMessageBody textMessageBody = (EMTextMessageBody) lastMessage.getBody();
                content = textMessageBody.getMessage();
            } else if (lastMessage.getType() == EMMessage.Type.IMAGE) {
                content = context.getString(R.string.chat_photo_msg_prefix);
            } else if (lastMessage.getType() == EMMessage.Type.VOICE) {
                content = context.getString(R.string.chat_voice_msg_prefix);
            }

            // Emoticons in the preview are scaled to the small smiley column width.
            int width = context.getResources().getDimensionPixelSize(R.dimen.smily_column_width_small);
            Spannable smily_content = EmoticonUtils.buildSpannableWithWidth(context, content, width);
            viewHolder.messageView.setText(smily_content);

            //设置最后一条消息时间
            viewHolder.timeView.setText(
                    CommonUtils.formatRelativeTime(lastMessage.getMsgTime()));
        }


        //设置对方头像
        if (!TextUtils.isEmpty(toAvatar)) {
            viewHolder.avatar.loadImageWithPlaceholder(toAvatar, R.drawable.default_mine_avatar);
        }

        //设置对方姓名
        if (TextUtils.isEmpty(toUsername) && conversation.getLastMessage() != null) {
            toUsername = conversation.getLastMessage().getUserName();
        }
        viewHolder.nameView.setText(toUsername);

        // 设置未读消息数量
        int unreadCount = conversation.getUnreadMsgCount();
        // A count of 0 hides the badge. Visibility is set both ways because rows are recycled.
        if (unreadCount == 0) {
            viewHolder.unreadCountView.setVisibility(View.GONE);
        } else {
            viewHolder.unreadCountView.setVisibility(View.VISIBLE);
            viewHolder.unreadCountView.setText(String.valueOf(unreadCount));
        }

        return convertView;
    }


    class ConversationViewHolder {
        TextView messageView;
        TextView timeView;
        TextView nameView;
        MagicImageView avatar;
        TextView unreadCountView;
    }
}
