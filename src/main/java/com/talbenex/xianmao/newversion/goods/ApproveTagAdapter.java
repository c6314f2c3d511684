/*
 * Binds each ApproveTag into an item_goods_detail row, showing the name with a trailing colon, the
 * value, and a notice icon that appears only for the "成色" attribute and reports taps through the
 * adapter's child-click listener.
 */
package com.talbenex.xianmao.newversion.goods;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.ApproveTag;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ApproveTagAdapter extends BaseQuickAdapter<ApproveTag, BaseViewHolder> {
    public ApproveTagAdapter(List<ApproveTag> goodsTagList) {
        super(R.layout.item_goods_detail, goodsTagList);
    }

    @Override
    protected void convert(BaseViewHolder vh, ApproveTag item) {
        if (item != null) {
            // Any exception while binding, such as a missing view in the layout, is printed and
            // the rest of this row is left as the recycled view had it.
            try {
                //属性名字
                TextView tv_name = (TextView) vh.itemView.findViewById(R.id.tv_name);
                tv_name.setText(item.getName() + ":");
                //属性值
                TextView tv_value = (TextView) vh.itemView.findViewById(R.id.tv_value);
                tv_value.setText(item.getValue());
                ImageView imageView = (ImageView) vh.itemView.findViewById(R.id.iv_notice);
                // Calling equals on the constant keeps a null name from throwing; a null name
                // simply hides the icon.
                if ("成色".equals(item.getName())) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
                vh.addOnClickListener(R.id.iv_notice);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
