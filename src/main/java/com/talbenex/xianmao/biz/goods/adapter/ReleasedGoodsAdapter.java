/*
 * Lists goods with their name, thumbnail, last-modified time and audit state. Goods waiting for
 * audit or refused show a colored status label and an edit button with its divider. All other
 * states hide those three views. Taps on the edit button pass the goods id and row position to
 * OnEditListener.
 */
package com.talbenex.xianmao.biz.goods.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

import java.util.ArrayList;

/**
 * 已发布的商品列表
 */
public class ReleasedGoodsAdapter extends BaseListAdapter<GoodsBasicInfo> {
    public ReleasedGoodsAdapter(Context context) {
        super(context);
        items = new ArrayList<GoodsBasicInfo>();
    }

    /**
     * 点击修改商品的监听器
     */
    public interface OnEditListener {
        /**
         * 修改商品事件
         * @param goodsId 商品ID
         * @param position 位置
         */
        void onEditGoods(String goodsId, int position);
    }

    /**
     * This field is public, so it can be assigned directly as well as through setListener.
     */
    public OnEditListener listener = null;
    public void setListener(OnEditListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.released_goods_item_layout, viewGroup, false);
        }

        // 名称
        ((TextView)ViewHolderUtil.findViewCached(convertView, android.R.id.text1)).setText(items.get(position).getGoods_name());

        // 图片
        MagicImageView imageView = (MagicImageView) ViewHolderUtil.findViewCached(convertView, android.R.id.icon);
        imageView.loadImageWithPlaceholder(CommonUtils.getCdnImageUrl(context, items.get(position).getThumb_url()), R.drawable.image_default);

        TextView checkText = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.check);
        // Set visible on every bind because the final else hides it, and a recycled view may
        // arrive hidden.
        checkText.setVisibility(View.VISIBLE);

        Button editBtn = (Button) ViewHolderUtil.findViewCached(convertView, R.id.edit_btn);
        View divider = ViewHolderUtil.findViewCached(convertView, R.id.divider);
        // Holds the row position for the click handler below, since the button may be recycled to
        // another row.
        editBtn.setTag(position);

        // Waiting is shown in yellow, refused in red, and both allow editing.
        if (items.get(position).getAudit_status() == AppConstants.AUDIT_STATUS_WAITING) { // 待审核
            checkText.setText(R.string.released_goods_check);
            checkText.setTextColor(context.getResources().getColor(R.color.yellow));
            editBtn.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else if (items.get(position).getAudit_status() == AppConstants.AUDIT_STATUS_REFUNDED) { // 审核拒绝
            checkText.setText(R.string.released_goods_refuse);
            checkText.setTextColor(Color.RED);
            editBtn.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            checkText.setVisibility(View.GONE);
            editBtn.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // A new listener is set on each bind. It reads the row from the tag and does nothing while
        // no listener is set.
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (Integer) view.getTag();
                if (listener != null) {
                    listener.onEditGoods(items.get(position).getGoods_id(), position);
                }
            }
        });

        ((TextView)ViewHolderUtil.findViewCached(convertView, R.id.tv_date)).setText(CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", items.get(position).getModify_time()));

        return convertView;
    }
}
