/*
 * Fills one comment row of a goods page: inflateCommentView creates the row view, and bindComment
 * takes a row, possibly a reused one, and sets avatar, name, relative time, seller tag, divider
 * and text from one CommentVo. The text comes from buildContentText, which prepends a reply prefix
 * and then passes the result to the emoticon builder with the content TextView's font size. Each
 * visibility is set in both directions, so a reused row never keeps the seller tag or divider
 * state of its previous comment.
 */
package com.talbenex.xianmao.biz.goods.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.biz.user.UserDetailActivity;
import com.talbenex.framework.model.CommentVo;
import com.talbenex.xianmao.utils.DateUtils2;
import com.talbenex.xianmao.utils.EmoticonUtils;
import com.belnevio.freeza.widget.RoundedCornersImage;

public class CommentItemBinder {

    public static View inflateCommentView(Context context) {
        // Inflated with no parent, so the layout's root layout parameters are not applied until
        // the caller adds the view to a container.
        return LayoutInflater.from(context).inflate(R.layout.goods_comment_item_layout, null);
    }

    public static void bindComment(final Context context, View convertView, final CommentVo comment, boolean hasDivider, int sellerId) {
        RoundedCornersImage iconImage = (RoundedCornersImage) ViewHolderUtil.findViewCached(convertView, R.id.comment_icon);
        TextView nameText = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.comment_name);
        TextView timeText = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.comment_date);
        TextView contentText = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.comment_content);
        TextView sellerText = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.comment_sell);

        // The seller tag shows only when the comment author's id equals sellerId, for example both
        // 1024; any other author hides it.
        if (sellerId == comment.getUser_id())
            sellerText.setVisibility(View.VISIBLE);
        else
            sellerText.setVisibility(View.GONE);

        nameText.setText(comment.getUsername());
        timeText.setText(DateUtils2.formatRelativeTime(comment.getCreate_time()));
        iconImage.loadImageWithPlaceholder(comment.getAvatar_url(), R.drawable.ic_default_head);
        contentText.setText(buildContentText(context, comment, contentText));
        View dividerView = ViewHolderUtil.findViewCached(convertView, R.id.divider);
        if (hasDivider)
            dividerView.setVisibility(View.VISIBLE);
        else
            dividerView.setVisibility(View.GONE);

        // A new listener is set on every bind and replaces the previous one, so a tap on the
        // avatar opens the profile of the comment now bound, not an earlier one.
        iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDetailActivity.start(context, comment.getUser_id());
            }
        });
    }

    public static CharSequence buildContentText(Context context, CommentVo comment, TextView contentTextView) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The prefix is added only when there is both a nonzero reply user id and a non-empty
        // reply name; otherwise the text is the bare content.
        if (comment.getReply_user_id() != 0 && !TextUtils.isEmpty(comment.getReply_username())) {
            ssb.append(context.getString(R.string.forum_reply));
            ssb.append(comment.getReply_username());
            ssb.append("：");
            // Colors characters 0 to 2 of the builder, counted from the start of the reply label
            // taken from resources.
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_343434)), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        ssb.append(comment.getContent());
        // The pixel font size is cast to int before it is passed on, so 42.5 becomes 42.
        float textSize = contentTextView.getTextSize();
        return EmoticonUtils.buildSpannableWithWidth(context, (CharSequence) ssb, (int) textSize);
    }

}
