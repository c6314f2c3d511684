/*
 * Binds NotificationVo items to notification_item rows, reusing each row's child views through a
 * holder stored in the view's tag. Each row shows the message, a relative creation time, a title
 * that falls back to a system-notification string, and an arrow only when the item has a redirect
 * target.
 */
package com.talbenex.xianmao.biz.tab.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.framework.model.NotificationVo;
import com.talbenex.xianmao.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification list adapter
 * @tag NotificationListAdapter
 */
public class NotificationListAdapter extends BaseListAdapter<NotificationVo> {

    /**
     * The constructor.
     * @param context Context
     */
    public NotificationListAdapter(Context context) {
        super(context);
        // Starts with an empty list, so items is not null before any data arrives.
        items = new ArrayList<>();
    }


    /**
     * The constructor
     * @param context
     * @param items
     */
    public NotificationListAdapter(Context context, List<NotificationVo> items) {
        super(context);
        // The given list is stored by reference, so later changes the caller makes to it show up
        // here.
        this.items = items;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NotificationViewHolder holder;

        if (convertView == null) {

            holder = new NotificationViewHolder();
            convertView = inflater.inflate(R.layout.notification_item, parent, false);

            holder.contentView = (TextView) convertView.findViewById(R.id.notification_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.notification_time);
            holder.typeView = (TextView) convertView.findViewById(R.id.notication_type);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.notification_arrow);
            convertView.setTag(holder);

        } else {
            holder = (NotificationViewHolder) convertView.getTag();
        }

        NotificationVo item = items.get(position);

        String content = item.getMessage();
        if (!TextUtils.isEmpty(content)) {
            holder.contentView.setText(content);
        } else {
            // An empty or null message still sets "", so text from a recycled row is cleared.
            holder.contentView.setText("");
        }

        holder.timeView.setText(CommonUtils.formatRelativeTime(item.getCreate_time()));

        // The arrow shows only with a non-empty redirect URI and is hidden otherwise, so a
        // recycled row is reset.
        if (!TextUtils.isEmpty(item.getRedirect_uri())) {
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {
            holder.arrowView.setVisibility(View.GONE);
        }


        // A missing title falls back to the system-notification string resource.
        if(TextUtils.isEmpty(item.getTitle())) {
            holder.typeView.setText(R.string.system_notification);
        } else {
            holder.typeView.setText(item.getTitle());
        }


        return convertView;
    }

    /**
     * Private Class: NotificationViewHolder
     */
    class NotificationViewHolder {
        TextView contentView;
        TextView timeView;
        TextView typeView;
        ImageView arrowView;
    }
}
