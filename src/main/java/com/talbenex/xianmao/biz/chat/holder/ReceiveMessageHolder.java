/*
 * Serves as the base for incoming rows: subclasses call initReceiveViews from initViews to find
 * the timestamp and the peer's avatar, and bindContent loads that avatar from toUserAvatar with a
 * default placeholder.
 */
package com.talbenex.xianmao.biz.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.belnevio.freeza.image.MagicImageView;
import com.hyphenate.chat.EMMessage;

public abstract class ReceiveMessageHolder extends BaseMessageHolder {

	public ReceiveMessageHolder(int type, View parent, MessageChangeListener listener, Context context, String selfAvatarUrl, String toUserAvatar, String goodsId) {
		super(type, parent, listener, context, selfAvatarUrl, toUserAvatar, goodsId);
	}

	protected void initReceiveViews(View root) {
		timestampView = (TextView) root.findViewById(R.id.timestamp);
		avatarView = (MagicImageView) root.findViewById(R.id.receive_avatar);
		// Avatar clicks arrive at onClick, which passes them on to the base handler.
		avatarView.setOnClickListener(this);
	}

	@Override
	protected void bindContent(EMMessage message) {
		avatarView.loadImageWithPlaceholder(toUserAvatar, R.drawable.default_mine_avatar);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		default:
			break;
		}
	}
}
