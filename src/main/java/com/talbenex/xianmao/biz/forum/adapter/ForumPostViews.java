/*
 * Static helpers that fill a forum post row and its reply lines. bindPostView is the entry point
 * for a post row: it runs the smaller bind methods for text, avatar, name, follow button, tags,
 * the like/comment/share bar, date and topic. It then feeds the attachments to an
 * AttachmentImageAdapter cached in the grid's tag, and shows delete, complete and status views
 * according to the post's status. Reply lines come from createReplyTextView through
 * buildReplySpannable, which appends names, a reply word, emoticon content and goods links while a
 * running offset places each span. The click listeners are supplied by the caller and receive the
 * row position as each view's tag.
 */
package com.talbenex.xianmao.biz.forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.biz.forum.ForumActivity;
import com.talbenex.xianmao.biz.forum.UserForumActivity;
import com.talbenex.xianmao.biz.forum.widget.ReplyTextView;
import com.talbenex.xianmao.biz.user.UserDetailActivity;
import com.talbenex.framework.model.Attachment;
import com.talbenex.framework.model.PostReplyVo;
import com.talbenex.xianmao.framework.model.PostVo;
import com.talbenex.framework.model.TopicStatusVo;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.EmoticonUtils;
import com.talbenex.xianmao.utils.DateUtils2;
import com.talbenex.xianmao.widget.NoUnderlineSpan;
import com.talbenex.xianmao.widget.ShareHelper;
import com.talbenex.xianmao.widget.VerticalCenterImageSpan;
import com.belnevio.freeza.image.MagicImageView;

import java.util.List;

public class ForumPostViews {

    /**
     * Appended before each goods name to reserve characters for the drawable span that
     * appendGoodsLink lays over exactly these characters.
     */
    private static final String PLACEHOLDER_TEXT = "[span]";


    /**
     * Inflates a new reply line on each call. With offset -1 it gets no text and no tag, only the
     * two listeners. Otherwise its tag is a Point with the row position in x and the offset in y,
     * which the passed listeners can read back from the view.
     */
    public static TextView createReplyTextView(Context context, int position, int offset,
                                               PostReplyVo reply, boolean isShort, int replyNum,
                                               int userId, int postUserId,
                                               View.OnClickListener onClickListener,
                                               View.OnLongClickListener onLongClickListener) {
        TextView replyTextView = (TextView) LayoutInflater.from(context).inflate(
                R.layout.forum_reply_text_view, null);
        replyTextView.setMovementMethod(ReplyTextView.TouchLinkMovementMethod.getInstance());
        if (offset != -1) {
            final Point point = new Point();
            point.x = position;
            point.y = offset;
            replyTextView.setTag(point);
            Spannable spannable = buildReplySpannable(context, replyTextView, reply, replyNum,
                    isShort, userId, postUserId);
            replyTextView.setText(spannable);
        }
        replyTextView.setOnClickListener(onClickListener);
        replyTextView.setOnLongClickListener(onLongClickListener);
        return replyTextView;
    }


    /**
     * Builds one of two shapes. With isShort, it is only the forum_expand_comment_count text
     * formatted with replyNum, all in grey. Otherwise it is "replier: content" when reply_user_id
     * is 0, or "replier reply target: content" when the reply names a user, followed by any goods
     * links and a trailing space. startIndex always points at the start of the next appended
     * segment, so each span covers just that segment.
     */
    public static Spannable buildReplySpannable(final Context context, TextView replyTextView,
                                                final PostReplyVo reply, int replyNum,
                                                boolean isShort, final int userId,
                                                final int postUserId) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        if (isShort) {
            String showText = context.getString(R.string.forum_expand_comment_count,
                    replyNum);
            spannable.append(showText);
            ForegroundColorSpan color = new ForegroundColorSpan(context.getResources()
                    .getColor(R.color.color_c1c1c1));
            spannable.setSpan(color, 0, spannable.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            boolean noReplyUser = false;
            // A reply_user_id of 0 means the reply has no target; this decides where the colon
            // goes further down.
            if (reply.getReply_user_id() == 0) {
                noReplyUser = true;
            }
            StringBuilder replierName = new StringBuilder();
            StringBuilder repliedToName = new StringBuilder();
            String contentText = reply.getContent();
            ForegroundColorSpan replierColorSpan = null;
            // The viewer's own replies show the forum_comment_reply_me text instead of the
            // username, in the darker colour.
            if (reply.getUser_id() == userId) {
                replierColorSpan = new ForegroundColorSpan(context.getResources()
                        .getColor(R.color.color_333333));
                replierName.append(context.getString(R.string.forum_comment_reply_me));
            } else {
                replierColorSpan = new ForegroundColorSpan(context.getResources()
                        .getColor(R.color.color_999999));
                replierName.append(reply.getUsername());
            }
            // This check runs after the first one, so the post author's name is dark for every
            // viewer, overriding the grey given to other users.
            if (reply.getUser_id() == postUserId) {
                replierColorSpan = new ForegroundColorSpan(context.getResources()
                        .getColor(R.color.color_333333));
            }

            if (reply.getReply_user_id() == userId) {
                repliedToName.append(context.getString(R.string.forum_comment_reply_me));
            } else {
                repliedToName.append(reply.getReply_username());
            }
            // The colon follows whichever name comes last: the replier's when there is no target,
            // otherwise the target's.
            if (noReplyUser) {
                replierName.append("：");
            } else {
                repliedToName.append("：");
            }
            int startIndex = 0;
            int replyNameLength = replierName.length();
            // If the view's forum_reply_item tag has been set, a tap only clears that tag;
            // otherwise it opens the replier's forum page. The name spans and goods links below
            // follow the same rule.
            NoUnderlineSpan replier = new NoUnderlineSpan() {
                @Override
                public void onClick(View view) {
                    if (view.getTag(R.id.forum_reply_item) != null) {
                        view.setTag(R.id.forum_reply_item, null);
                    } else {
                        UserForumActivity.start(context, reply.getUser_id());
                    }
                }
            };
            spannable.append(replierName);
            // The post author's name is coloured but not clickable.
            if (reply.getUser_id() != postUserId) {
                spannable.setSpan(replier, startIndex, startIndex + replyNameLength,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            spannable.setSpan(replierColorSpan, startIndex, startIndex + replyNameLength,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The replier name starts at 0, so the next segment starts at its length.
            startIndex = replyNameLength;
            if (!noReplyUser) {
                String replyStr = context.getResources().getString(R.string.forum_reply);
                spannable.append(" ").append(replyStr).append(" ");
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                        context.getResources().getColor(R.color.color_333333));
                // The span covers the reply word and the space on each side, hence the +2. For
                // example, a 3-character replier name and a 2-character reply word give a span of
                // 3..7, and the target name starts at 7.
                spannable.setSpan(foregroundColorSpan, startIndex,
                        startIndex + replyStr.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                startIndex = startIndex + replyStr.length() + 2;
                spannable.append(repliedToName);

                int replyLength = repliedToName.length();

                NoUnderlineSpan onReplyClickListener = new NoUnderlineSpan() {
                    @Override
                    public void onClick(View view) {
                        if (view.getTag(R.id.forum_reply_item) != null) {
                            view.setTag(R.id.forum_reply_item, null);
                        } else {
                            // The target name opens UserDetailActivity, while the replier name
                            // opens UserForumActivity.
                            UserDetailActivity.start(context, reply.getReply_user_id());
                        }
                    }
                };
                ForegroundColorSpan replyColor = new ForegroundColorSpan(context
                        .getResources().getColor(R.color.color_999999));
                // The target name is clickable unless the target is the post author; it is always
                // grey.
                if (postUserId != reply.getReply_user_id()) {
                    spannable.setSpan(onReplyClickListener, startIndex, startIndex + replyLength,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                spannable.setSpan(replyColor, startIndex, startIndex + replyLength,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                startIndex = startIndex + replyLength;
            }
            // Offsets from here on use the raw content length, so they hold only while the
            // emoticon builder returns text of that same length.
            spannable.append(EmoticonUtils.buildSpannableWithWidth(context, contentText,
                    (int) replyTextView.getTextSize()));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context
                    .getResources().getColor(R.color.color_333333));
            spannable.setSpan(foregroundColorSpan, startIndex,
                    startIndex + contentText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            startIndex = startIndex + contentText.length();
            // Only attachments with an item and a non-empty goods_name become links; each call
            // returns the offset just past its link, which becomes the start of the next one.
            if (reply.getAttachmentList() != null && reply.getAttachmentList().size() > 0) {
                for (Attachment attachment : reply.getAttachmentList()) {
                    if (attachment.getItem() != null
                            && !TextUtils.isEmpty(attachment.getItem().getGoods_name())) {
                        int len = appendGoodsLink(context, replyTextView, spannable, startIndex,
                                attachment);
                        startIndex = len;
                    }
                }
            }
            spannable.append(" ");
        }
        return spannable;
    }


    /**
     * Click handler that opens a URL in CommonWebViewActivity; an empty or null URL does nothing.
     */
    public static class WebLinkSpan extends ClickableSpan {
        private String url;
        private Context context;

        public WebLinkSpan(Context context, String url) {
            this.url = url;
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            if (!TextUtils.isEmpty(url)) {
                CommonWebViewActivity.start(context, url);
            }
        }
    }

    /**
     * Lays a WebLinkSpan over the range of each URLSpan found and leaves the URLSpans themselves
     * in place. Ranges with a negative start or end are skipped. The input is changed in place and
     * returned.
     */
    public static Spannable linkifyUrls(Context context, Spannable spanned) {
        URLSpan[] urlSpans = spanned.getSpans(0, spanned.length(), URLSpan.class);
        if (urlSpans != null && urlSpans.length > 0) {
            for (URLSpan span : urlSpans) {
                WebLinkSpan replacement = new WebLinkSpan(context, span.getURL());
                int start = spanned.getSpanStart(span);
                int end = spanned.getSpanEnd(span);
                if (start >= 0 && end >= 0) {
                    spanned.setSpan(replacement, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
            }
        }
        return spanned;
    }


    /**
     * Precondition: startIndex must equal reply.length() on entry, because the spans are placed
     * relative to it. For example, startIndex 10, the 6-character placeholder and a 4-character
     * name give an icon span of 10..16, a click span of 10..20 and a colour span of 16..20, and
     * the method returns 20.
     */
    public static int appendGoodsLink(final Context context, TextView textView,
                                      SpannableStringBuilder reply, int startIndex,
                                      final Attachment attachment) {
        reply.append(PLACEHOLDER_TEXT);
        int length = PLACEHOLDER_TEXT.length();
        Drawable textDraw = context.getResources().getDrawable(
                R.drawable.forum_link_icon);
        // The icon is a square 1.2 times the text size.
        int textSize = (int) (textView.getTextSize() * 1.2);
        textDraw.setBounds(0, 0, textSize, textSize);
        reply.setSpan(new VerticalCenterImageSpan(textDraw), startIndex, startIndex + length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        reply.append(attachment.getItem().getGoods_name());
        int nameStartIndex = startIndex + length;
        NoUnderlineSpan replier = new NoUnderlineSpan() {
            @Override
            public void onClick(View view) {
                if (view.getTag(R.id.forum_reply_item) != null) {
                    view.setTag(R.id.forum_reply_item, null);
                } else {
                    GoodsDetailActivity.openDetail(context, attachment.getItem().getGoods_id());
                }
            }
        };
        // The click span starts back at the placeholder, so tapping the icon also opens the goods.
        reply.setSpan(replier, nameStartIndex - PLACEHOLDER_TEXT.length(),
                nameStartIndex + attachment.getItem().getGoods_name().length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan replyColor = new ForegroundColorSpan(context.getResources()
                .getColor(R.color.color_e2bb66));
        reply.setSpan(replyColor, nameStartIndex,
                nameStartIndex + attachment.getItem().getGoods_name().length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return startIndex + length + attachment.getItem().getGoods_name().length();
    }


    public static void bindPostView(Context context, PostVo itemVo, View view, int position,
                                    int userId, View.OnClickListener onClickListener,
                                    List<TopicStatusVo> topicStatusList) {

        // A null post leaves the row exactly as it was bound before.
        if (itemVo == null) {
            return;
        }
        // The caller's status list wins; the post's own list is used only when the caller's is
        // null or empty.
        List<TopicStatusVo> completeStatusVos = topicStatusList;
        if (topicStatusList == null || topicStatusList.size() <= 0) {
            completeStatusVos = itemVo.getTopicStatusVos();
        }
        bindPostText(context, itemVo.getContent(), view);
        bindUserAvatar(context, itemVo.getAvatar(), itemVo.getUsername(), itemVo.getUser_id(), 2,
                view);
        bindUserName(itemVo.getUsername(), view);
        bindFollowButton(context, position, itemVo.getIs_following(), userId,
                itemVo.getUser_id(), onClickListener, view);
        bindTags(context, itemVo.getForumList(), view);
        bindSupportBar(position, itemVo.getLike_num(), itemVo.getIs_like(), itemVo.getReply_num(),
                onClickListener, view);
        bindDate(itemVo.getTimestamp(), view);
        bindTopic(context, itemVo, view);
        View tvDelete = ViewHolderUtil.findViewCached(view,
                R.id.tv_delete);
        TextView tvComplete = (TextView) ViewHolderUtil.findViewCached(view,
                R.id.tv_complete);
        TextView tvCompleteStatus = (TextView) ViewHolderUtil.findViewCached(view,
                R.id.tv_complete_status);
        GridView gridView = (GridView) ViewHolderUtil.findViewCached(view,
                R.id.grid_view);
        // The grid itself is non-clickable and disabled; taps reach the image views, which
        // AttachmentImageAdapter gives their own listener.
        gridView.setClickable(false);
        gridView.setPressed(false);
        gridView.setEnabled(false);
        ViewGroup operationLayout = (ViewGroup) ViewHolderUtil.findViewCached(view,
                R.id.operation_layout);

        if (itemVo.getAttachmentList() != null && itemVo.getAttachmentList().size() > 0) {
            gridView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
        }
        // The adapter is kept in the grid's tag, so a recycled row reuses its adapter instead of
        // creating a new one. setItems inserts a spacer into the post's own attachment list when
        // that list holds exactly four entries, and a null list gives an image count of 0.
        Object tag = gridView.getTag();
        if (tag == null) {
            tag = new AttachmentImageAdapter(context);
        }
        gridView.setTag(tag);
        gridView.setAdapter((BaseListAdapter) tag);
        ((BaseListAdapter) tag).setItems(itemVo.getAttachmentList());
        ((BaseListAdapter) tag).notifyDataSetChanged();

        tvDelete.setOnClickListener(onClickListener);
        tvDelete.setTag(Integer.valueOf(position));
        tvComplete.setOnClickListener(onClickListener);
        tvComplete.setTag(Integer.valueOf(position));
        // Delete is shown only on the viewer's own posts, and complete only on own posts when a
        // status list is available.
        if (userId == itemVo.getUser_id()) {
            tvDelete.setVisibility(View.VISIBLE);
            if (completeStatusVos != null && completeStatusVos.size() > 0) {
                tvComplete.setVisibility(View.VISIBLE);
            } else {
                tvComplete.setVisibility(View.GONE);
            }
        } else {
            tvDelete.setVisibility(View.GONE);
            tvComplete.setVisibility(View.GONE);
        }
        // With status 1, the operation row is hidden and the status label shows the display text
        // of the status entry that matches. With any other status, the complete button takes that
        // text instead. In both cases the view is hidden when no entry matches.
        if (itemVo.getStatus() == 1) {
            operationLayout.setVisibility(View.GONE);
            tvComplete.setVisibility(View.GONE);
            tvCompleteStatus.setVisibility(View.VISIBLE);
            boolean flag = false;
            if (completeStatusVos != null && completeStatusVos.size() > 0) {
                for (TopicStatusVo vo : completeStatusVos) {
                    if (vo.getStatus() == itemVo.getStatus()) {
                        tvCompleteStatus.setText(vo.getDisplay());
                        flag = true;
                        break;
                    }
                }
            }
            if (!flag) {
                tvCompleteStatus.setVisibility(View.GONE);
            }
        } else {
            operationLayout.setVisibility(View.VISIBLE);
            tvCompleteStatus.setVisibility(View.GONE);
            boolean flag = false;
            if (completeStatusVos != null && completeStatusVos.size() > 0) {
                for (TopicStatusVo vo : completeStatusVos) {
                    if (vo.getStatus() == itemVo.getStatus()) {
                        tvComplete.setText(vo.getDisplay());
                        flag = true;
                        break;
                    }
                }
            }
            if (!flag) {
                tvComplete.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Emoticons are sized at 1.2 times the text size. The text is then read back from the
     * TextView, and URL spans are converted only when what the TextView holds is a Spannable.
     */
    public static void bindPostText(Context context, String content, View view) {

        TextView postTextView = (TextView) ViewHolderUtil.findViewCached(view,
                R.id.post_text);
        if (postTextView != null) {
            if (TextUtils.isEmpty(content)) {
                postTextView.setText("");
            } else {
                int textSizePx = (int) (postTextView.getTextSize() * 1.2);
                CharSequence spanText = EmoticonUtils.buildSpannableWithWidth(context,
                        content, textSizePx);
                postTextView.setText(spanText);
                CharSequence textString = postTextView.getText();
                if (!TextUtils.isEmpty(textString) && textString instanceof Spannable) {
                    spanText = linkifyUrls(context, (Spannable) textString);
                    postTextView.setText(spanText);
                }
            }
        }
    }


    /**
     * The avatar falls back to default_mine_avatar. A tap opens UserForumActivity only when userId
     * is non-zero and type is 2, which is the value bindPostView passes; type 1 and other values
     * do nothing.
     */
    public static void bindUserAvatar(final Context context, final String avatarUrl,
                                      final String userName, final int userId, final int type,
                                      View view) {
        MagicImageView userAvatar = (MagicImageView) ViewHolderUtil.findViewCached(view,
                R.id.user_avatar);
        if (userAvatar != null) {
            userAvatar.loadImageWithPlaceholder(avatarUrl, R.drawable.default_mine_avatar);
            userAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userId != 0) {
                        if (type == 2) {
                            UserForumActivity.start(context, userId, userName, avatarUrl);
                        } else if (type == 1) {
                        }
                    }
                }
            });
        }
    }


    /**
     * Comment, support and share all carry the row position as their tag for the shared listener.
     * The support icon's tag holds isSupported instead, and 1 selects the supported icon.
     */
    public static void bindSupportBar(int position, int supportNum, int isSupported,
                                      int commentNum,
                                      View.OnClickListener onClickListener, View view) {
        TextView tvSupport = (TextView) ViewHolderUtil.findViewCached(view,
                R.id.tv_support);
        View supportLayout = ViewHolderUtil.findViewCached(view,
                R.id.support_layout);
        View tvComment = ViewHolderUtil.findViewCached(view,
                R.id.tv_comment);
        View tvShare = ViewHolderUtil.findViewCached(view,
                R.id.tv_share);
        ImageView ivSupport = (ImageView) ViewHolderUtil.findViewCached(view,
                R.id.iv_supprot);
        TextView tvCommentNum = (TextView) ViewHolderUtil.findViewCached(view,
                R.id.tv_comment_num);
        tvComment.setOnClickListener(onClickListener);
        tvComment.setTag(Integer.valueOf(position));

        tvSupport.setText(String.valueOf(supportNum));
        supportLayout.setOnClickListener(onClickListener);
        supportLayout.setTag(Integer.valueOf(position));
        tvShare.setOnClickListener(onClickListener);
        tvShare.setTag(Integer.valueOf(position));
        if (isSupported == 1) {
            ivSupport.setImageResource(R.drawable.forum_supported_icon);
        } else {
            ivSupport.setImageResource(R.drawable.forum_support_icon);
        }
        ivSupport.setTag(Integer.valueOf(isSupported));
        tvCommentNum.setText(String.valueOf(commentNum));
    }


    public static void bindUserName(String userName, View view) {
        TextView userNameTextView = (TextView) ViewHolderUtil.findViewCached(view,
                R.id.user_name);
        userNameTextView.setText(userName);
    }


    /**
     * isFollow 1 gives the followed text, background and colour; any other value gives the follow
     * style. The button is hidden on the viewer's own posts.
     */
    public static void bindFollowButton(Context context, int position, int isFollow,
                                        int userId, int itemUserId,
                                        View.OnClickListener onClickListener, View view) {
        TextView followBtn = (TextView) ViewHolderUtil.findViewCached(view,
                R.id.follow_btn);
        if (followBtn != null) {
            if (isFollow == 1) {
                followBtn.setText(context.getString(R.string.forum_followed));
                followBtn.setBackgroundResource(R.drawable.forum_followed_btn);
                followBtn.setTextColor(context.getResources().getColor(R.color.color_898989));
            } else {
                followBtn.setText(context.getString(R.string.forum_follow));
                followBtn.setBackgroundResource(R.drawable.forum_follow_btn);
                followBtn.setTextColor(context.getResources().getColor(R.color.color_b28031));
            }
            followBtn.setTag(Integer.valueOf(position));
            followBtn.setOnClickListener(onClickListener);
            if (userId == itemUserId) {
                followBtn.setVisibility(View.GONE);
            } else {
                followBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The container is emptied on every bind, because recycled rows would otherwise keep the
     * previous post's tags; empty tags are skipped.
     */
    public static void bindTags(final Context context, List<String> tagList, View view) {

        ViewGroup tagContainer = (ViewGroup) ViewHolderUtil.findViewCached(view,
                R.id.tag_layout);
        tagContainer.removeAllViews();
        if (tagList != null && tagList.size() > 0) {
            for (final String tag : tagList) {
                if (TextUtils.isEmpty(tag)) {
                    continue;
                }
                TextView textView = (TextView) LayoutInflater.from(context).inflate(
                        R.layout.forum_post_tag_text_view, null);
                textView.setText(tag);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap starts the label list, except when the hosting Activity was itself
                        // started with the FORUM_ACTION_LABEL action. A context that is not an
                        // Activity always starts it.
                        if (!(context instanceof Activity)
                                || (!"com.talbenex.xianmao.FORUM_ACTION_LABEL".equals(((Activity)
                                context)
                                .getIntent().getAction()))
                                ) {
                            ForumActivity.startByLabel(context, tag);
                        }
                    }
                });
                tagContainer.addView(textView);
            }
        }
    }

    public static void bindDate(long timestamp, View view) {
        TextView dateTime = (TextView) ViewHolderUtil.findViewCached(view,
                R.id.tv_date);
        dateTime.setText(DateUtils2.formatRelativeTime(timestamp));
    }

    /**
     * A tap opens the topic list, except when the hosting Activity is a label list or is already
     * showing this topic (the BUNDLE_ID extra, which defaults to 0, equals the topic id).
     */
    public static void bindTopic(final Context context, final PostVo vo, View view) {
        TextView topicView = (TextView) ViewHolderUtil.findViewCached(view,
                R.id.tag_topic);
        topicView.setText(vo.getTopic_name());
        topicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity
                        &&
                        (("com.talbenex.xianmao.FORUM_ACTION_LABEL".equals(((Activity) context)
                                .getIntent().getAction()))
                                || ("com.talbenex.xianmao.FORUM_ACTION_TOPIC".equals((
                                (Activity) context)
                                .getIntent().getAction())
                                && ((Activity) context).getIntent().getIntExtra
                                (
                                "com.talbenex.xianmao.BUNDLE_ID", 0) == vo
                                .getTopic_id()))
                        ) {
                    // already showing a label list or this very topic
                } else {
                    ForumActivity.startByTopic(context, vo.getTopic_id(), vo.getTopic_name());
                }
            }
        });
    }


    /**
     * Formats the number with CommonUtils.formatRelativeDate, then applies the title styling.
     */
    public static Spannable buildNumberSpannable(Context context, long num) {
        return buildTitleSpannable(context,
                CommonUtils.formatRelativeDate((num)));
    }

    /**
     * The first two characters are made large and bold; the title must have at least two
     * characters, since both spans end at index 2.
     */
    public static Spannable buildTitleSpannable(Context context, String title) {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(title);
        spannable.setSpan(new AbsoluteSizeSpan((int) context.getResources()
                        .getDimension(R.dimen.text_size_big_big)), 0, 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }


    /**
     * Does nothing when the activity or the post is null.
     */
    public static void sharePost(Activity context, PostVo postVo) {

        if (context == null || postVo == null) {
            return;
        }
        String path = null;
        // The thumbnail comes from the first attachment of type 2 that has an item; the path stays
        // null when there is none.
        if (postVo.getAttachmentList() != null && postVo.getAttachmentList().size() > 0) {
            for (Attachment attachment : postVo.getAttachmentList()) {
                if (attachment != null && attachment.getItem() != null) {
                    if (attachment.getType() == 2) {
                        path = attachment.getItem().getPic_url();
                        break;
                    }
                }
            }
        }
        // The share sheet gets the topic name as its title, the content as its description, a
        // 30x30 resized thumbnail and a URL ending in the post id, with the post id also passed as
        // the target id.
        ShareHelper.createBuilder(context).setTitle(postVo.getTopic_name())
                .setDescription(postVo.getContent())
                .setThumbUrl(
                        CommonUtils.buildResizedImageUrl(path, 30, 30)).setUrl
                ("http://share.example/forum/share/detail/" + postVo.getPost_id()).setSourceId(6
        ).setTargetId(postVo.getPost_id()).show();
    }

}
