/*
 * Serves as the base for every chat row holder. The constructor inflates the row layout and at
 * once calls the subclass's initViews. bindMessage decides whether a timestamp header shows and
 * then passes the message to the subclass's bindContent. createHolder maps ChatMessageAdapter type
 * constants to concrete holders. onClick opens the picture viewer for image views whose tag holds
 * their message. toPictureVo turns an image body into a PictureVo that points at the local file
 * when present and at the remote url otherwise.
 */
package com.talbenex.xianmao.biz.chat.holder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.chat.adapter.ChatMessageAdapter;
import com.talbenex.xianmao.biz.goods.ShowGoodsImageActivity;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.DateUtils;

import java.io.File;
import java.util.Date;
import java.util.List;

public abstract class BaseMessageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	/**
	 * Subclasses call this after changing a message's state so the adapter redraws.
	 */
	protected MessageChangeListener changeListener;
	protected String toUserAvatar;
	protected String selfAvatarUrl;
	protected String goodsId;
	protected Context context;
	protected MagicImageView avatarView;
	protected TextView timestampView;

	public BaseMessageHolder(int layoutResId, View parent, MessageChangeListener listener, Context context, String selfAvatarUrl, String toUserAvatar, String goodsId) {
		super(LayoutInflater.from(context).inflate(layoutResId, (ViewGroup) parent, false));
		this.changeListener = listener;
		this.context = context;
		this.selfAvatarUrl = selfAvatarUrl;
		this.toUserAvatar = toUserAvatar;
		this.goodsId = goodsId;
		// initViews runs before the subclass constructor body and its field initializers, so a
		// subclass field set in initViews must not also have an initializer or it will be
		// overwritten.
		initViews(itemView);
	}

	/**
	 * Replaces the shared settings but leaves goodsId unchanged.
	 */
	public void updateConfig(MessageChangeListener listener, Context context, String selfAvatarUrl, String toUserAvatar) {
		this.changeListener = listener;
		this.context = context;
		this.selfAvatarUrl = selfAvatarUrl;
		this.toUserAvatar = toUserAvatar;
	}

	public void bindMessage(int position, List<EMMessage> messages) {
		// The header is hidden first so a recycled row does not keep a previous header.
		timestampView.setVisibility(View.GONE);
		// The first message always gets a full timestamp from getTimestampString.
		if (position == 0) {
			String timestamp = DateUtils.getTimestampString(new Date(messages.get(position).getMsgTime()));
			if (!TextUtils.isEmpty(timestamp)) {
				timestampView.setText(timestamp);
				// In both branches the header becomes visible only for a message whose status is
				// SUCCESS, even though its text is still set otherwise.
				if (messages.get(0).status() == EMMessage.Status.SUCCESS) {
					timestampView.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// Later messages get a relative time only when isCloseEnough finds them far enough
			// from the previous message, so a burst of messages shares one header.
			if (!DateUtils.isCloseEnough(messages.get(position).getMsgTime(), messages.get(position - 1).getMsgTime())) {
				String timestamp = CommonUtils.formatRelativeTime(messages.get(position).getMsgTime());
				if (!TextUtils.isEmpty(timestamp)) {
					timestampView.setText(timestamp);
					if (messages.get(position).status() == EMMessage.Status.SUCCESS) {
						timestampView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		bindContent(messages.get(position));
	}

	public static BaseMessageHolder createHolder(View view, MessageChangeListener listener, Context context, String selfAvatarUrl, String toUserName, String toUserAvatar,
			int type) {
		BaseMessageHolder holder = null;
		// Any unknown type, including TYPE_OTHER, falls through to EmptyHolder.
		switch (type) {
		case ChatMessageAdapter.TYPE_TEXT_RECEIVE:
			holder = new ReceivedTextHolder(view, listener, context, selfAvatarUrl, toUserName, toUserAvatar);
			break;
		case ChatMessageAdapter.TYPE_TEXT_SEND:
			holder = new SendTextHolder(view, listener, context, selfAvatarUrl, toUserName, toUserAvatar);
			break;
		case ChatMessageAdapter.TYPE_IMAGE_SEND:
			holder = new SendPictureHolder(view, listener, context, selfAvatarUrl, toUserName, toUserAvatar);
			break;
		case ChatMessageAdapter.TYPE_IMAGE_RECEIVE:
			holder = new ReceivedPictureHolder(view, listener, context, selfAvatarUrl, toUserName, toUserAvatar);
			break;
		case ChatMessageAdapter.TYPE_SPECIAL_SEND:
			holder = new SendGoodsHolder(view, listener, context, selfAvatarUrl, toUserName, toUserAvatar);
			break;
		case ChatMessageAdapter.TYPE_SPECIAL_RECEIVE:
			holder = new ReceivedGoodsHolder(view, listener, context, selfAvatarUrl, toUserName, toUserAvatar);
			break;
		case ChatMessageAdapter.TYPE_VOICE_SEND:
			holder = new SendVoiceHolder(view, listener, context, selfAvatarUrl, toUserName, toUserAvatar);
			break;
		case ChatMessageAdapter.TYPE_VOICE_RECEIVE:
			holder = new ReceivedVoiceHolder(view, listener, context, selfAvatarUrl, toUserName, toUserAvatar);
			break;
		case ChatMessageAdapter.TYPE_EXTRA:
			holder = new UnsentGoodsHolder(view, listener, context, selfAvatarUrl, toUserName, toUserAvatar);
			break;
		case ChatMessageAdapter.TYPE_BANNER:
			holder = new BannerHolder(view, listener, context, selfAvatarUrl, toUserName, toUserAvatar);
			break;
		case ChatMessageAdapter.TYPE_SPECIAL_ACTION:
			holder = new ReplyBannerHolder(view, listener, context, selfAvatarUrl, toUserName, toUserAvatar);
			break;
		default:
			holder = new EmptyHolder(view, listener, context, selfAvatarUrl, toUserName, toUserAvatar);
			break;
		}
		return holder;
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.picture_receive_image:
		case R.id.picture_send_image:
			// Image views must carry their EMMessage as their tag before this runs.
			EMMessage message = (EMMessage) v.getTag();
			// The viewer pages through the conversation's pictures; its id is the peer's chat name.
			ShowGoodsImageActivity.start(context, message.getUserName(), message);
			break;
		default:
			break;
		}

	}

	public interface MessageChangeListener {
		void onDataChanged();
	}

	protected abstract void bindContent(EMMessage message);

	public abstract void initViews(View v);
	
	public static PictureVo toPictureVo(EMImageMessageBody body){
		PictureVo vo = null;
		if(body != null){
			Uri uri = null;
			String url = null;
			File file = new File(body.getLocalUrl());
			// A local file takes priority, so a picture that was already sent or downloaded opens
			// without the network.
			if (file.exists()) {// 本地图片
				uri = Uri.fromFile(file);
			} else {// 网络图片
				body.getSecret();
				url = body.getRemoteUrl();
			}

			vo = new PictureVo();
			String path = "";
			// path becomes the file path when that file exists and the path is not empty;
			// otherwise it is the remote url, which may itself be null.
			if(uri != null && !TextUtils.isEmpty(uri.getPath())){
				path = uri.getPath();
			}else{
				path = url;
			}
			vo.setPic_url(path);
		}
		// Returns null for a null body.
		return vo;
	}

}
