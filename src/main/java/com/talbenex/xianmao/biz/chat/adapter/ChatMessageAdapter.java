/*
 * Shows a conversation's EMMessage list in a RecyclerView, with one row per message.
 * getItemViewType maps each message to a type constant using its body type, its direction and its
 * integer "type" attribute. onCreateViewHolder passes that constant to
 * BaseMessageHolder.createHolder, which picks the holder class. onBindViewHolder gives the holder
 * the whole list plus its position, so the holder can compare the message with the one before it.
 * The list is held by reference: setMessages does not notify, while appendMessages and
 * removeMessages change it in place and do notify. Holders report status changes through the
 * shared changeListener, which redraws every row.
 */
package com.talbenex.xianmao.biz.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.chat.holder.BaseMessageHolder;
import com.talbenex.xianmao.biz.chat.holder.UnsentGoodsHolder;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

/**
 * 聊天信息adapter
 * 
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * These values are the view type ids that getItemViewType returns and
	 * BaseMessageHolder.createHolder switches on, so each must stay distinct; 6 is used by
	 * TYPE_OTHER.
	 */
	public static final int TYPE_TEXT_SEND = 0;
	public static final int TYPE_TEXT_RECEIVE = 1;
	public static final int TYPE_IMAGE_SEND = 2;
	public static final int TYPE_IMAGE_RECEIVE = 3;
	public static final int TYPE_SPECIAL_SEND = 4;
	public static final int TYPE_SPECIAL_RECEIVE = 5;
	public static final int TYPE_VOICE_SEND = 7;
	public static final int TYPE_VOICE_RECEIVE = 8;
	public static final int TYPE_EXTRA = 9;
	public static final int TYPE_BANNER = 10;
	public static final int TYPE_SPECIAL_ACTION = 11;
	public static final int TYPE_OTHER = 6;
	
	private List<EMMessage> messages = null;
	private Context context;
	private String selfAvatarUrl;
	private String toUserName;
	private String toUserAvatar = null;
	/**
	 * Every holder gets this listener, and a call from any holder redraws the whole list because
	 * the holder does not report which row changed.
	 */
	private BaseMessageHolder.MessageChangeListener changeListener = new BaseMessageHolder.MessageChangeListener() {

		@Override
		public void onDataChanged() {
			ChatMessageAdapter.this.notifyDataSetChanged();
		}
	};

	public ChatMessageAdapter(Context context, String toUserName, String toUserAvatar) {
		this.context = context;
		// The avatar is read once here, so a change after the adapter is built is not shown.
		this.selfAvatarUrl = SessionManager.getInstance().getUserInfo().getAvatar_url();
		this.toUserName = toUserName;
		this.toUserAvatar = toUserAvatar;
	}

	public EMMessage getMessage(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemCount() {
		return null == messages ? 0 : messages.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return BaseMessageHolder.createHolder(viewGroup, changeListener, context, selfAvatarUrl, toUserName, toUserAvatar, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((BaseMessageHolder) holder).bindMessage(position, messages);
		// Padding is set after every bind because a recycled view keeps the padding from its last
		// position.
		applyHolderPadding(holder, position);
	}

	public void applyHolderPadding(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof UnsentGoodsHolder) {
			// For example, an unsent-goods row at position 0 gets top padding 0, and at any other
			// position it gets the margin_top_chat_activity dimension.
			int topMargin = position == 0 ? 0 : (int) context.getResources().getDimension(R.dimen.margin_top_chat_activity);
			holder.itemView.setPadding(holder.itemView.getPaddingLeft(), topMargin, holder.itemView.getPaddingRight(), holder.itemView.getPaddingBottom());
		} else {
			// Every other row gets bottom padding only when it is the last item and 0 otherwise,
			// which leaves space below the final message.
			int bottomPadding = position == getItemCount() - 1 ? (int) context.getResources().getDimension(R.dimen.margin_top_chat_activity) : 0;
			holder.itemView.setPadding(holder.itemView.getPaddingLeft(), holder.itemView.getPaddingTop(), holder.itemView.getPaddingRight(), bottomPadding);
		}
	}

	@Override
	public int getItemViewType(int position) {
		EMMessage message = messages.get(position);
		int type;
		if (message.getType() == EMMessage.Type.TXT) {
			// specialType stays 0 when the message has no "type" attribute, because
			// getIntAttribute then throws and the exception is ignored; such messages show as
			// plain text.
			int specialType = 0;
			try {
				specialType = message.getIntAttribute("type");
			} catch (HyphenateException e) {
			}
			// Attribute value 1 depends on direction, while 3, 4 and 5 each map to a single type
			// whatever the direction.
			if (specialType == 1) {
				type = message.direct() == EMMessage.Direct.RECEIVE ? TYPE_SPECIAL_RECEIVE : TYPE_SPECIAL_SEND;
			} else if (specialType == 3) {
				type = TYPE_EXTRA;
			} else if(specialType == 4) {
				type = TYPE_BANNER;
			} else if(specialType == 5) {
				type = TYPE_SPECIAL_ACTION;
			} else {
				type = message.direct() == EMMessage.Direct.RECEIVE ? TYPE_TEXT_RECEIVE : TYPE_TEXT_SEND;
			}
		} else if (message.getType() == EMMessage.Type.IMAGE) {
			type = message.direct() == EMMessage.Direct.RECEIVE ? TYPE_IMAGE_RECEIVE : TYPE_IMAGE_SEND;
		} else if (message.getType() == EMMessage.Type.VOICE) {
			type = message.direct() == EMMessage.Direct.RECEIVE ? TYPE_VOICE_RECEIVE : TYPE_VOICE_SEND;
		} else {
			// Any message that is not text, image or voice gets TYPE_OTHER, which createHolder
			// turns into EmptyHolder.
			type = TYPE_OTHER;
		}
		return type;
	}

	/**
	 * Stores the caller's list itself without notifying, so the caller must refresh afterwards;
	 * later appendMessages and removeMessages calls edit this same list.
	 */
	public void setMessages(List<EMMessage> messageList) {
		messages = messageList;
	}

	/**
	 * 返回数据
	 */
	public List<EMMessage> getMessages() {
		return messages;
	}

	/**
	 * 新增消息列表
	 */
	public void appendMessages(List<EMMessage> messageList) {
		// Does nothing before setMessages has supplied a list, or when the new list is null or
		// empty.
		if (null != messages && null != messageList && messageList.size() > 0) {
			messages.addAll(messageList);
			int start = messageList.size();
			// The new rows sit at the end: with 10 messages and 3 appended, getItemCount is 13, so
			// rows 10 to 12 are reported as inserted.
			notifyItemRangeInserted(getItemCount() - start, start);

		}
	}

	public void removeMessages(List<EMMessage> tempMessage) {
		if (null != messages && null != tempMessage && tempMessage.size() > 0) {
			// removeAll matches by equals and drops every match; the whole list is then redrawn
			// because the removed rows may be anywhere.
			messages.removeAll(tempMessage);
			notifyDataSetChanged();
		}
	}
}
