/*
 * Binds each ApproveTag in the list to a row from the goods_service_dialog_item layout. It loads
 * the tag's icon URL into the image view, puts its name into the title and puts its value into the
 * info text. Rows are reused through convertView, and the three views are looked up again on every
 * bind.
 */
package com.talbenex.xianmao.biz.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.framework.model.ApproveTag;
import com.belnevio.freeza.image.MagicImageView;

import java.util.ArrayList;

/**
 * 验证标签适配器
 */
public class ApproveTagAdapter extends BaseListAdapter<ApproveTag> {

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public ApproveTagAdapter(Context context) {
        super(context);
        // Starts with an empty list so that items is never null before any data is supplied.
        this.items = new ArrayList<ApproveTag>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A layout is inflated only when no recycled row is passed in. A reused row already has
        // this layout, so the code below only overwrites its contents.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.goods_service_dialog_item, parent, false);
        }
        MagicImageView icon = (MagicImageView) convertView
                .findViewById(R.id.icon);
        TextView title = (TextView) convertView
                .findViewById(R.id.title);
        TextView info = (TextView) convertView
                .findViewById(R.id.info);
        icon.loadImageWithDrawable(items.get(position).getIcon_url(), null);
        title.setText(items.get(position).getName());
        info.setText(items.get(position).getValue());
        return convertView;
    }
}
