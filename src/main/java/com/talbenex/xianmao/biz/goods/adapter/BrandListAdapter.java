/*
 * Backs a list of brands, sizing every row image from the screen width and loading each brand's
 * image URL into it. Rows are recycled through a holder stored as the view tag, so the view
 * lookups and layout params are set only when a row is first inflated.
 */
package com.talbenex.xianmao.biz.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.BrandVo;
import com.belnevio.freeza.image.MagicImageView;

import java.util.List;

/**
 * 品牌列表适配器
 */
public class BrandListAdapter extends BaseAdapter {

    private Context context;
    private List<BrandVo> brands;

    /** 图片的高度 */
    private int imageHeight;
    /**
     * Height-to-width ratio of a brand image; the constructor applies it to half the screen width.
     */
    private float imageRatio = 0.565625f;

    public BrandListAdapter(Context context, List<BrandVo> brands) {
        this.context = context;
        this.brands = brands;

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // For a 1080px-wide screen: 1080 × 0.565625 = 610.875, halved to 305.4375 and truncated to
        // 305px.
        imageHeight = (int)(screenWidth * imageRatio / 2);
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrandViewHolder holder;
        if (convertView == null) {
            holder = new BrandViewHolder();
            convertView = View.inflate(context, R.layout.brand_list_item, null);
            holder.image = (MagicImageView) convertView.findViewById(R.id.brand_item_image);
            // Full width at the precomputed height, so every brand image has the same size
            // whatever its source dimensions.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight);
            holder.image.setLayoutParams(params);
            holder.name = (TextView) convertView.findViewById(R.id.brand_item_name);
            convertView.setTag(holder);
        } else {
            holder = (BrandViewHolder)convertView.getTag();
        }
        holder.image.loadImage(brands.get(position).getImage_url());
        return convertView;
    }

    class BrandViewHolder {
        MagicImageView image;
        TextView name;
    }
}
