/*
 * Binds each AutotrophyGoodsItemVo to a row that uses the same goods_service_dialog_item layout as
 * the approve-tag list. The item's url goes into the image view, its entry into the title and its
 * describe text into the info line. Rows are recycled through convertView, and their views are
 * looked up again on each bind.
 */
package com.talbenex.xianmao.biz.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.framework.model.AutotrophyGoodsItemVo;
import com.belnevio.freeza.image.MagicImageView;

import java.util.ArrayList;

/**
 * 自营商品条目适配器
 */
public class AutotrophyGoodsAdapter extends BaseListAdapter<AutotrophyGoodsItemVo> {

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public AutotrophyGoodsAdapter(Context context) {
        super(context);
        // The list starts empty rather than null, so items can be read before any data is set.
        this.items = new ArrayList<AutotrophyGoodsItemVo>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is none to recycle. Otherwise the old row's icon,
        // title and info are replaced below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.goods_service_dialog_item, parent, false);
        }
        MagicImageView icon = (MagicImageView) convertView
                .findViewById(R.id.icon);
        TextView title = (TextView) convertView
                .findViewById(R.id.title);
        TextView info = (TextView) convertView
                .findViewById(R.id.info);
        icon.loadImageWithDrawable(items.get(position).getUrl(), null);
        title.setText(items.get(position).getEntry());
        info.setText(items.get(position).getDescribe());
        return convertView;
    }
}
