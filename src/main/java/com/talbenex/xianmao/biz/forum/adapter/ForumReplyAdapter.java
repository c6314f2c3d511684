/*
 * Lists the replies of one post, each rendered by ForumPostViews.buildReplySpannable into a single
 * text view. Once showEmptyPlaceholder is called, an empty list still yields one row that shows an
 * empty-list message and has no listeners. Taps and long presses on a reply go to the
 * OnPostActionListener with the reply index in the postPos slot. Taps on tv_complete, tv_delete or
 * tv_comment are reported with both positions -1. addReply and removeReply change items and
 * redraw.
 */
package com.talbenex.xianmao.biz.forum.adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.biz.forum.adapter.ForumPostAdapter.PostAction;
import com.talbenex.framework.model.PostReplyVo;

import java.util.ArrayList;

/**
 *
 * 回复帖列表Adapter
 */
public class ForumReplyAdapter extends BaseListAdapter<PostReplyVo> implements
        View.OnClickListener,View.OnLongClickListener{
    /**
     * Set by showEmptyPlaceholder and never cleared in this class.
     */
    private boolean emptyEnabled;
    private ForumPostAdapter.OnPostActionListener listener = null;

    /**
     * Replies by this user are reported as REPLY_LONG_CLICK on a tap; the value is also passed to
     * buildReplySpannable.
     */
    private int userId;

    /**
     * Passed unchanged to buildReplySpannable for every row.
     */
    private int displayMode;


    @Override
    public int getCount() {
        // With the placeholder on, 0 replies count as 1 row; 3 replies count as 3 either way.
        int count = items != null ? items.size() : 0;
        if (emptyEnabled && count == 0) {
            return 1;
        } else {
            return count;
        }
    }

    public void showEmptyPlaceholder() {
        emptyEnabled = true;
    }

    public ForumReplyAdapter(Context context) {
        super(context);
        items = new ArrayList<PostReplyVo>();
    }

    public void setListener(ForumPostAdapter.OnPostActionListener listener) {
        this.listener = listener;
    }
    public void setUserId(int userId){
        this.userId = userId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.forum_reply_detail_item_layout,
                    parent, false);
        }

        View replyLayout = ViewHolderUtil.findViewCached(convertView,
                R.id.reply_layout);
        // The first row gets an inner top margin, and the last row gets inner and outer bottom
        // margins; a single row gets both. Every branch sets all four sides, so recycled rows lose
        // their old padding.
        if(position==0){
            if(position == getCount()-1){
                replyLayout.setPadding(0, (int)context.getResources().getDimension(R.dimen.forum_reply_margin_top), 0, (int)context.getResources().getDimension(R.dimen.forum_reply_margin_top));
                convertView.setPadding((int)context.getResources().getDimension(R.dimen.activity_horizontal_margin), 0, (int)context.getResources().getDimension(R.dimen.activity_horizontal_margin), (int)context.getResources().getDimension(R.dimen.activity_horizontal_margin));
            }else {
                replyLayout.setPadding(0, (int)context.getResources().getDimension(R.dimen.forum_reply_margin_top), 0, 0);
                convertView.setPadding((int)context.getResources().getDimension(R.dimen.activity_horizontal_margin), 0, (int)context.getResources().getDimension(R.dimen.activity_horizontal_margin), 0);
            }
        }else {
            if(position == getCount()-1){
                replyLayout.setPadding(0, 0, 0, (int)context.getResources().getDimension(R.dimen.forum_reply_margin_top));
                convertView.setPadding((int)context.getResources().getDimension(R.dimen.activity_horizontal_margin), 0, (int)context.getResources().getDimension(R.dimen.activity_horizontal_margin), (int)context.getResources().getDimension(R.dimen.activity_horizontal_margin));
            }else {
                replyLayout.setPadding(0, 0, 0, 0);
                convertView.setPadding((int)context.getResources().getDimension(R.dimen.activity_horizontal_margin), 0, (int)context.getResources().getDimension(R.dimen.activity_horizontal_margin), 0);
            }
        }

        TextView replyView = (TextView) ViewHolderUtil.findViewCached(convertView,
                R.id.forum_reply_item);
        // Fails only for the placeholder row, which is position 0 when the list is empty.
        if (items != null && items.size() > position) {
            replyView.setOnClickListener(this);
            replyView.setOnLongClickListener(this);
            // Lets clickable spans inside the reply text respond to touches.
            replyView.setMovementMethod(LinkMovementMethod.getInstance());
            replyView.setText(ForumPostViews.buildReplySpannable(context, replyView, items.get(position), 0, false,userId, displayMode));
            // Read back as the reply index by onClick and onLongClick.
            replyView.setTag(position);
        } else {
            // 空白占位处理
            replyView.setText(R.string.forum_reply_list_empty);
            // Clearing the listeners keeps a tap on the placeholder from reporting an index that
            // has no reply.
            replyView.setOnClickListener(null);
            replyView.setOnLongClickListener(null);
        }

        return convertView;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forum_reply_item:
			int index = (Integer) v.getTag();
            if (listener != null) {
                // The reply index goes in the postPos slot, and replyPos is -1.
                if(items.get(index).getUser_id() == userId){
                    listener.onPostAction(v, index,
                            -1, PostAction.REPLY_LONG_CLICK);
                }else {
                listener.onPostAction(v, index,
                        -1, PostAction.COMMENT_REPLY);
            }}
			break;
        case R.id.tv_complete:
            if (listener != null) {
                listener.onPostAction(v, -1,
                        -1, PostAction.COMPLETE);
            }
            break;
		case R.id.tv_delete:
			if (listener != null) {
				listener.onPostAction(v, -1,
						-1, PostAction.DELETE_ITEM);
			}
			break;
        case R.id.tv_comment:
            if (listener != null) {
                listener.onPostAction(v, -1,
                        -1, PostAction.COMMENT_POST);
            }
            break;
		}
		
	}

	/**
	 * Returning true consumes the long press so no click follows, and the keyed tag leaves the
	 * Integer tag intact.
	 */
	@Override
	public boolean onLongClick(View v) {
        boolean used = false;
        if (v.getId() == R.id.forum_reply_item) {
            used = true;
            v.setTag(R.id.forum_reply_item, "tag");
            int parent = (Integer) v.getTag();
            if (listener != null) {
                listener.onPostAction(v, parent,
                                -1, PostAction.REPLY_LONG_CLICK);
            }
        }
        return used;
    }
    public void addReply(PostReplyVo reply) {
        if (reply != null) {
            items.add(reply);
            notifyDataSetChanged();
        }
    }

    /**
     * An index outside the list throws from List.remove.
     */
    public void removeReply(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }
}
