/*
 * Shows adviser entries from the inherited items list as rows with avatar, name, category and
 * summary, plus a chat button and a copy button. The adapter is the click listener for both
 * buttons. getView stores the row position as each button's tag, and onClick reads it back and
 * passes it to the callback registered for that button's id. Both callbacks are optional, and a
 * click with no callback set does nothing.
 */
package com.talbenex.xianmao.biz.mine.address;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.framework.model.AdviserListVo;
import com.belnevio.freeza.image.MagicImageView;

import java.util.ArrayList;

public class AdviserListAdapter extends BaseListAdapter<AdviserListVo> implements
		View.OnClickListener {

	public interface OnChatClickListener {
		void onChatClick(int position);
	}

	public interface OnCopyClickListener {
		void onCopyClick(int position);
	}

	private OnChatClickListener chatListener;
	private OnCopyClickListener copyListener;

	public void setCopyListener(OnCopyClickListener copyListener) {
		this.copyListener = copyListener;
	}

	public void setChatListener(OnChatClickListener chatListener) {
		this.chatListener = chatListener;
	}

	public AdviserListAdapter(Context context) {
		super(context);
		// Replaces the inherited items field with a new empty list, so the adapter starts with no
		// adviser entries.
		items = new ArrayList<AdviserListVo>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adviser_list_item_layout,
					parent, false);
		}
		MagicImageView imageView = ViewHolderUtil.findViewCached(convertView,
				R.id.img);
		TextView nameTextView = ViewHolderUtil.findViewCached(convertView,
				R.id.name);
		TextView typeTextView = ViewHolderUtil.findViewCached(convertView,
				R.id.type);
		TextView signatureTextView = ViewHolderUtil.findViewCached(convertView,
				R.id.signature);

		imageView.loadImageWithPlaceholder(items.get(position).getAvatar(),
				R.drawable.default_mine_avatar);
		nameTextView.setText(items.get(position).getUsername());
		typeTextView.setText(items.get(position).getCategoryName());
		signatureTextView.setText(items.get(position).getSummary());

		View chatView = ViewHolderUtil.findViewCached(convertView,
				R.id.chat);
		// The tag is set on every bind because a recycled row may still hold the position of
		// another entry. onClick casts this tag to Integer.
		chatView.setTag(position);
		chatView.setOnClickListener(this);

		View copyView = ViewHolderUtil.findViewCached(convertView,
				R.id.copy);
		copyView.setTag(position);
		copyView.setOnClickListener(this);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The view id tells the two buttons apart, and their shared listener is this adapter. A
		// click on any other id is ignored.
		switch (v.getId()) {
		case R.id.chat:
			if (chatListener != null) {
				// The cast depends on getView having tagged this view with a boxed int position.
				chatListener.onChatClick((Integer) v.getTag());
			}
			break;
		case R.id.copy:
			if (copyListener != null) {
				copyListener.onCopyClick((Integer) v.getTag());
			}
			break;
		default:
			break;
		}
	}

}
