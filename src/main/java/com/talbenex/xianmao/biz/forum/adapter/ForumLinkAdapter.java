/*
 * Lists the goods attached to a post being composed, one row per goods item showing its name and a
 * remove icon. getView tags the title and the icon with their row position, and onClick reads that
 * tag back to open the goods detail page or to remove the row. After a removal the adapter
 * refreshes itself first and only then reports the position to the optional OnLinkClickListener.
 */
package com.talbenex.xianmao.biz.forum.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.framework.model.Attachment;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;

/**
 * 发帖关联列表
 */
public class ForumLinkAdapter extends BaseListAdapter<Attachment> implements View.OnClickListener {

    /**
     * 点击
     */
    private OnLinkClickListener clickListener = null;

    public ForumLinkAdapter(Context context) {
        super(context);
    }

    public void setOnLinkClickListener(OnLinkClickListener l){
        clickListener = l;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.forum_link_item_layout, parent, false);
        }

        // Only the first row gets a left inset of the horizontal margin. Other rows reset it to
        // zero, else a recycled view that once held position 0 would keep the inset.
        if (position == 0) {
            convertView.setPadding((int) context.getResources().getDimension(R.dimen.activity_horizontal_margin), 0, 0, 0);
        } else {
            convertView.setPadding(0, 0, 0, 0);
        }

        TextView titleText = ViewHolderUtil.<TextView>findViewCached(convertView, android.R.id.text1);
        ImageView removeButton = ViewHolderUtil.<ImageView>findViewCached(convertView, android.R.id.icon);

        titleText.setText(items.get(position).getItem().getGoods_name());
        removeButton.setOnClickListener(this);
        // One adapter instance listens for every row, so the position travels as a tag and onClick
        // unboxes it to find the item.
        removeButton.setTag(position);
        titleText.setTag(position);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case android.R.id.text1: {
                int which = (Integer) v.getTag();
                GoodsDetailActivity.openDetail(context, items.get(which).getItem().getGoods_id());
                break;
            }
            case android.R.id.icon: {
                int which = (Integer) v.getTag();
                // The item is gone before the listener runs, so the reported index refers to the
                // old list; removing position 1 of 3 leaves 2 items and reports 1.
                removeItemAt(which);
                notifyDataSetChanged();
                if (clickListener != null) {
                    clickListener.onLinkClick(which);
                }
                break;
            }
        }
    }

    public interface OnLinkClickListener{
        public void onLinkClick(int which);
    }
}
