/*
 * Serves as the base for outgoing rows. bindContent shows a spinner, a retry icon or neither,
 * depending on the message status, and sends a message in any other status right away. It also
 * installs a status callback that updates the status and redraws the list. Tapping the retry icon,
 * which carries the message as its tag, sends the message again.
 */
package com.talbenex.xianmao.biz.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.belnevio.freeza.RequestManager;
import com.belnevio.freeza.image.MagicImageView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

/**
 * 发送消息holder
 *
 */
public abstract class SendMessageHolder extends BaseMessageHolder {

	protected TextView readStatus;
	protected ImageView sendStatus;
	protected ProgressBar sendProgress;

	public SendMessageHolder(int type, View parent, MessageChangeListener listener, Context context, String selfAvatarUrl, String toUserAvatar, String goodsId) {
		super(type, parent, listener, context, selfAvatarUrl, toUserAvatar, goodsId);
	}

	protected void initSendViews(View root) {
		timestampView = (TextView) root.findViewById(R.id.timestamp);
		avatarView = (MagicImageView) root.findViewById(R.id.send_avatar);
		sendProgress = (ProgressBar) root.findViewById(R.id.send_progress);
		sendStatus = (ImageView) root.findViewById(R.id.send_status);
		readStatus = (TextView) root.findViewById(R.id.read_status);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.send_status:
			EMMessage message = (EMMessage) v.getTag();
			if (null != message) {
				resend(message);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void bindContent(final EMMessage message) {
		sendStatus.setTag(message);
		sendStatus.setOnClickListener(this);

		switch (message.status()) {
		case SUCCESS:
			sendProgress.setVisibility(View.GONE);
			sendStatus.setVisibility(View.GONE);
			break;
		case FAIL:
			sendProgress.setVisibility(View.GONE);
			sendStatus.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			sendStatus.setVisibility(View.GONE);
			sendProgress.setVisibility(View.VISIBLE);
			break;
		// Any status other than the three above, such as CREATE, starts sending during the bind.
		default:
			resend(message);
		}

		// Each bind replaces the message's callback, so after recycling, the most recently bound
		// holder's listener receives the result.
		message.setMessageStatusCallback(new EMCallBack() {

			@Override
			public void onSuccess() {
				// Results are posted to the RequestManager handler rather than handled on the
				// callback's own thread, and the list is then redrawn so the row rebinds with its
				// new status.
				RequestManager.getInstance().getHandler().post(new Runnable() {
					
					@Override
					public void run() {
						message.setStatus(EMMessage.Status.SUCCESS);
						changeListener.onDataChanged();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String error) {
				RequestManager.getInstance().getHandler().post(new Runnable() {
					
					@Override
					public void run() {
						message.setStatus(EMMessage.Status.FAIL);
						changeListener.onDataChanged();
					}
				});
			}
		});
		
		avatarView.loadImageWithPlaceholder(selfAvatarUrl, R.drawable.default_mine_avatar);
		
	}

	/**
	 * Shows the spinner at once; the status callback later sets SUCCESS or FAIL and triggers a
	 * redraw.
	 */
	protected void resend(EMMessage message) {
		sendStatus.setVisibility(View.GONE);
		sendProgress.setVisibility(View.VISIBLE);
		EMClient.getInstance().chatManager().sendMessage(message);
	}
}
