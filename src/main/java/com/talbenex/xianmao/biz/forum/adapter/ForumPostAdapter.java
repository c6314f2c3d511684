/*
 * Turns a list of PostVo into list rows. ForumPostViews.bindPostView draws each post body, and
 * getView then fills a comment area with the post's top replies plus a "more" entry when reply_num
 * exceeds that list. The adapter passes itself as the click and long-click listener for those
 * views, and onClick and onLongClick translate the tapped view's id and tag into a PostAction for
 * the OnPostActionListener. addReply, removePost, removeReply, setFollowing and markCompleted edit
 * items in place and redraw; setLikeNum and setLiked edit without redrawing.
 */
package com.talbenex.xianmao.biz.forum.adapter;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.framework.model.PostReplyVo;
import com.talbenex.xianmao.framework.model.PostVo;
import com.talbenex.framework.model.TopicStatusVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.VerticalPopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 帖子列表adapter
 */
public class ForumPostAdapter extends BaseListAdapter<PostVo> implements
        View.OnClickListener, View.OnLongClickListener {
    /**
     * When true, tapping tv_comment opens a popup offering quote or comment instead of reporting
     * COMMENT_POST directly.
     */
    private boolean menuEnabled;
    /**
     * While null, every tap is ignored.
     */
    private OnPostActionListener listener = null;
    /**
     * Passed unchanged to bindPostView for every row.
     */
    private List<TopicStatusVo> statuses = null;
    /**
     * USER selects the user-post layout and the date headers in getView; every other type uses the
     * ask-buy layout.
     */
    private ForumType forumType = ForumType.DEFAULT;


    /**
     * Reported as the reply position for actions that concern a whole post.
     */
    public static final int NO_POSITION = -1;

    /**
     * Compared with post and reply authors; stays 0 when the session had no user at construction
     * and setCurrentUserId was not called.
     */
    private int currentUserId;
    /**
     * Kinds of request sent through OnPostActionListener, whose postPos and replyPos say which
     * post and reply they target.
     */
    public static enum PostAction {
        DELETE_ITEM,
        DELETE_REPLY,
        COMPLETE,
        COMMENT_POST,
        COMMENT_REPLY,
        REPLY_LIST,
        REPLY_LONG_CLICK,
        QUOTE,
        SUPPORT,
        SHARE,
        FOLLOW
    }

    /**
     * Each type carries an int code; fromValue maps a code back, and any code outside 0 to 4, such
     * as 7, gives DEFAULT.
     */
    public static enum ForumType {
        DEFAULT(0), // 默认
        USER(1),
        LABEL(2),
        SEARCH(3),
        TOPIC(4); // 帖子分类

        private int value = 0;

        private ForumType(int value) {
            this.value = value;
        }

        public static ForumType fromValue(int value) {
            switch (value) {
                case 0:
                    return DEFAULT;
                case 1:
                    return USER;
                case 2:
                    return LABEL;
                case 3:
                    return SEARCH;
                case 4:
                    return TOPIC;
            }
            return DEFAULT;
        }

        public int getValue() {
            return this.value;
        }
    }

    public ForumPostAdapter(Context context) {
        super(context);
        items = new ArrayList<PostVo>();
        UserInfoVo user = SessionManager.getInstance().getUserInfo();
        if (user != null) {
            currentUserId = user.getUser_id();
        }
    }

    public void setMenuEnabled(boolean menuEnabled) {
        this.menuEnabled = menuEnabled;
    }

    public void setForumType(ForumType forumType) {
        this.forumType = forumType;
    }

    public void setCurrentUserId(int currentUserId) {
        this.currentUserId = currentUserId;
    }

    public void setStatuses(List<TopicStatusVo> statuses) {
        this.statuses = statuses;
    }

    public void setListener(OnPostActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View resultView = convertView != null ? convertView : null;
        // The layout is picked only when a row is inflated, so a recycled row keeps the layout of
        // the forumType in effect when it was made.
        if (resultView == null) {
            if (forumType == ForumType.USER) {
                resultView = inflater.inflate(R.layout.forum_user_post_item_layout, parent, false);
            } else {
                resultView = inflater.inflate(R.layout.forum_ask_buy_item_layout, parent, false);
            }
        }
        if (forumType == ForumType.USER) {
            TextView time = (TextView) ViewHolderUtil.findViewCached(resultView,
                    R.id.timestamp);
            // A date header is hidden when this post's formatted date equals the previous row's.
            // For row 0, the comparison date is now, but only for the current user's own post, so
            // their post from today shows no header. For example, another user's rows whose dates
            // format as A, A, B show headers on rows 0 and 2 only.
            String lastTimeStr = "";
            if (position == 0) {
                if (currentUserId == items.get(position).getUser_id()) {
                    lastTimeStr = CommonUtils.formatRelativeDate(System.currentTimeMillis());
                }
            } else {
                lastTimeStr = CommonUtils.formatRelativeDate(items.get(position - 1).getTimestamp());
            }
            String postTimeStr = CommonUtils.formatRelativeDate(items.get(position).getTimestamp());
            // An empty formatted date leaves the header's text and visibility as the recycled view
            // had them.
            if (!TextUtils.isEmpty(postTimeStr)) {
                if (postTimeStr.equals(lastTimeStr)) {
                    time.setVisibility(View.GONE);
                } else {
                    time.setText(ForumPostViews.buildTitleSpannable(this.context,
                            postTimeStr));
                    time.setVisibility(View.VISIBLE);

                }
            }
        }

        ForumPostViews.bindPostView(context, items.get(position), resultView, position
                , currentUserId, this, statuses);

        ViewGroup commentLayout = (ViewGroup) ViewHolderUtil.findViewCached(resultView,
                R.id.comment_layout);
        // Recycled rows still hold the previous post's reply views, so they are cleared before
        // refilling.
        commentLayout.removeAllViews();
        // Counts only the reply views actually added, so null entries in the list are skipped
        // without leaving a gap in the numbering.
        int pos = 0;
        if (items.get(position).getTopReplies() != null
                && items.get(position).getTopReplies().size() > 0) {
            commentLayout.setVisibility(View.VISIBLE);
            for (PostReplyVo reply : items.get(position).getTopReplies()) {
                if (reply != null) {
                    TextView replyText = ForumPostViews.createReplyTextView(context, position, pos,
                            reply, false,0,currentUserId,items.get(position).getUser_id(), this,this);
                    commentLayout.addView(replyText);
                    pos++;
                }
            }

            // For example, reply_num 5 with 3 top replies adds a "more" entry; its id and Integer
            // post tag make onClick report REPLY_LIST for this post.
            if (items.get(position).getReply_num() > items.get(position).getTopReplies().size()) {
                TextView replyMore = ForumPostViews.createReplyTextView(context,
                        position, pos, null, true,items.get(position).getReply_num(),
                        currentUserId,items.get(position).getUser_id(), this,this);
                replyMore.setId(R.id.forum_reply_expand_item);
                replyMore.setTag(position);
                commentLayout.addView(replyMore);
            }
        } else {
            commentLayout.setVisibility(View.GONE);
        }
        return resultView;
    }

    /**
     * Single callback through which onClick, onLongClick and the comment popup report every
     * action.
     */
    public static interface OnPostActionListener {
        /**
         *
         * @param v
         *            事件源View
         * @param postPos
         *            帖子位置
         * @param replyPos
         *            回复位置
         * @param action
         *            帖子的操作类型
         */
        void onPostAction(View v, int postPos, int replyPos, PostAction action);
    }

    /**
     * Appends to the post's top replies, creating the list if the post had none, and raises
     * reply_num by one; a null reply changes nothing.
     */
    public void addReply(PostReplyVo reply, int position) {
        if (reply != null) {
            List<PostReplyVo> replyList = items.get(position).getTopReplies();
            if (replyList == null) {
                replyList = new ArrayList<PostReplyVo>();
                replyList.add(reply);
                items.get(position).setTopReplies(replyList);
            } else {
                replyList.add(reply);
            }
            items.get(position).setReply_num(items.get(position).getReply_num() + 1);
            notifyDataSetChanged();
        }
    }

    /**
     * Takes an index into items; an out-of-range index throws from List.remove.
     */
    public void removePost(int postPosition) {
        items.remove(postPosition);
        notifyDataSetChanged();
    }

    public void removeReply(int postPosition, int replyPosition) {
        List<PostReplyVo> replyList = items.get(postPosition).getTopReplies();
        // Reply indices at or beyond the list size are ignored; a valid removal also lowers
        // reply_num by one.
        if (replyList != null && replyList.size() > replyPosition) {
            replyList.remove(replyPosition);
            items.get(postPosition).setReply_num(items.get(postPosition).getReply_num() - 1);
            notifyDataSetChanged();
        }
    }

    /**
     * Neither this nor setLiked calls notifyDataSetChanged, so the change shows only when the row
     * is next redrawn.
     */
    public void setLikeNum(int postPosition, int likeNum) {
        PostVo item = items.get(postPosition);
        if (item != null) {
            item.setLike_num(likeNum);
        }
    }

    public void setLiked(int postPosition, int liked) {
        PostVo item = items.get(postPosition);
        if (item != null) {
            item.setIs_like(liked);
        }
    }

    /**
     * Follow state belongs to an author, so every post by the same user as the one at postPosition
     * is updated; for example, three posts by user 42 all change together.
     */
    public void setFollowing(int postPosition, int following) {
        PostVo item = items.get(postPosition);
        for (PostVo post : items) {
            if (post.getUser_id() == item.getUser_id()) {
                post.setIs_following(following);
            }
        }
        notifyDataSetChanged();
    }

    public void markCompleted(int postPosition) {
        items.get(postPosition).setStatus(1);
        notifyDataSetChanged();
    }
    @Override
    public void onClick(final View v) {
        // Tags differ by view: reply items carry a Point with x as the post index and y as the
        // reply index, while the other views carry the post position as an Integer.
        int tag = 0;
        switch (v.getId()) {
            case R.id.forum_reply_expand_item:
                tag = (Integer) v.getTag();
                if (listener != null) {
                    listener.onPostAction(v, tag, NO_POSITION, PostAction.REPLY_LIST);
                }
                break;
            case R.id.forum_reply_item:
                Point p = (Point) v.getTag();
                if (listener != null) {
                    // A tap on one's own reply is reported as REPLY_LONG_CLICK, the same as a long
                    // press; a tap on anyone else's reply is COMMENT_REPLY.
                    if(items.get(p.x).getTopReplies().get(p.y).getUser_id() == currentUserId){
                        listener.onPostAction(v, p.x,
                                p.y, PostAction.REPLY_LONG_CLICK);
                    }else {
                    listener.onPostAction(v, p.x,
                            p.y, PostAction.COMMENT_REPLY);}
                }
                break;
            case R.id.support_layout:
                tag = (Integer) v.getTag();
                if (listener != null) {
                    listener.onPostAction(v, tag,
                            -1, PostAction.SUPPORT);
                }
                break;
            case R.id.tv_comment:
                if (!menuEnabled) {
                    tag = (Integer) v.getTag();
                    if (listener != null) {
                        listener.onPostAction(v, tag,
                                -1, PostAction.COMMENT_POST);
                    }
                } else {
                    // Both menu entries report for the same post position taken from the tapped
                    // view's tag; other menu ids are ignored.
                    new VerticalPopupMenu.VerticalPopupMenuBuilder(this.context)
                            .setMenuRes(R.menu.forum_comment_menu)
                            .setListener(new VerticalPopupMenu.OnMenuItemSelectedListener() {

                                @Override
                                public void onMenuItemSelected(int groupId, View target,
                                                               int resourceId) {
                                    int tag = (Integer) v.getTag();
                                    switch (resourceId) {

                                        case R.id.menu_quote:
                                            if (listener != null) {
                                                listener.onPostAction(v, tag,
                                                        -1, PostAction.QUOTE);
                                            }
                                            break;

                                        case R.id.menu_comment:
                                            if (listener != null) {
                                                listener.onPostAction(v, tag,
                                                        -1, PostAction.COMMENT_POST);
                                            }
                                            break;

                                        default:
                                            break;
                                    }
                                }
                            })
                            .show(v);
                }

                break;
            case R.id.tv_share:
                tag = (int) v.getTag();
                if (listener != null) {
                    listener.onPostAction(v, tag, NO_POSITION,
                            PostAction.SHARE);
                }
                break;

            case R.id.tv_complete:
                tag = (int) v.getTag();
                if (listener != null) {
                    listener.onPostAction(v, tag, NO_POSITION,
                            PostAction.COMPLETE);
                }
                break;

            case R.id.tv_delete:
                tag = (int) v.getTag();
                if (listener != null) {
                    listener.onPostAction(v, tag, NO_POSITION,
                            PostAction.DELETE_ITEM);
                }

                break;
            case R.id.follow_btn:
                tag = (int) v.getTag();
                if (listener != null) {
                    listener.onPostAction(v, tag, NO_POSITION,
                            PostAction.FOLLOW);
                }

                break;
            // Taps on any other view id are ignored.
            default:
                break;
        }
    }

    /**
     * Only reply items are handled; returning true consumes the long press so no click follows,
     * while false leaves other views to normal handling.
     */
    @Override
    public boolean onLongClick(View v) {
        boolean used = false;
        if (v.getId() == R.id.forum_reply_item) {
            used = true;
            // A keyed tag is stored apart from the plain tag, so the Point read on the next line
            // is unchanged.
            v.setTag(v.getId(),"TAG");
            Point p = (Point) v.getTag();
            if (listener != null) {
                listener.onPostAction(v, p.x,
                        p.y, PostAction.REPLY_LONG_CLICK);
            }
        }
        return used;
    }

}
