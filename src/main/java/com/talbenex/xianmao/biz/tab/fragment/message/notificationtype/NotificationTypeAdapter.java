package com.talbenex.xianmao.biz.tab.fragment.message.notificationtype;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.framework.model.NotificationTypeVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

/**
 * 消息类型列表的Adapter
 */
public class NotificationTypeAdapter extends BaseListAdapter<NotificationTypeVo> {

    public NotificationTypeAdapter(Context context) {
        super(context);
    }

    /**
     * Reuses convertView when the list passes one in and inflates the row layout only when it is
     * null.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.tab_notification_type_layout, parent, false);
        }

        MagicImageView icon = (MagicImageView) ViewHolderUtil.findViewCached(convertView, android.R.id.icon);
        TextView title = (TextView) ViewHolderUtil.findViewCached(convertView, android.R.id.title); // 消息标题
        TextView text2 = (TextView) ViewHolderUtil.findViewCached(convertView, android.R.id.text2); // 消息内容
        TextView text1 = (TextView) ViewHolderUtil.findViewCached(convertView, android.R.id.text1); // 消息时间
        TextView msgDotView = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.msg_dot);

        title.setText(items.get(position).getName());
        icon.loadImageWithDrawable(items.get(position).getIcon_url(), null);
        // Content and time both come from new_notice, so neither text is set here for an item
        // without one.
        if (null != items.get(position).getNew_notice()) {
            text2.setText(items.get(position).getNew_notice().getMessage());
            text1.setText(CommonUtils.formatRelativeTime(items.get(position).getNew_notice().getCreate_time())); // 没有new_notice的情况，也就没有时间
        }

        // Badge count is capped at 99 (150 shows "99"). Zero or a negative count hides the badge
        // with GONE.
        int dots = items.get(position).getNew_notice_count();
        if (dots > 0) {
            msgDotView.setText(dots > 99 ? String.valueOf(99) : String.valueOf(dots));
            msgDotView.setVisibility(View.VISIBLE);
        } else {
            msgDotView.setVisibility(View.GONE);
        }
        return convertView;
    }


}
