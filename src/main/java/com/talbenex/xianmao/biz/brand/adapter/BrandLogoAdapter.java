package com.talbenex.xianmao.biz.brand.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.framework.model.Brand;
import com.talbenex.xianmao.log.Logger;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

/**
 * 品牌图标页的适配器
 */
public class BrandLogoAdapter extends BaseListAdapter<Brand> implements View.OnClickListener {
    /**
     * 每行图标的列数
     */
    public final static int COLUMN_COUNT = 3;

    /**
     * This default is used until setColumns runs. itemSize stays 0 until then, so cells would have
     * no size.
     */
    private int columns = COLUMN_COUNT;

    private int itemSize;


    /**
     * 构造器
     *
     * @param context 上下文
     */
    public BrandLogoAdapter(Context context) {
        super(context);
    }

    /**
     * Sets the cell side in px. With 3 columns the category width is also taken off, e.g. (1080 -
     * 240 - 30) / 3 = 270. Otherwise the result is (1080 - 30) / 4 = 262 after integer division.
     * Zero columns throw ArithmeticException.
     */
    public void setColumns(int columns){
        this.columns = columns;
        if (columns == COLUMN_COUNT){
            itemSize = (int)((CommonUtils.getScreenSize(context).x - context.getResources().getDimension(R.dimen.brand_category_width)
                            - context.getResources().getDimension(R.dimen.brand_category_grid_padding))/this.columns);
        }else {
            itemSize = (CommonUtils.getScreenSize(context).x - (int)context.getResources().getDimension(R.dimen.brand_category_grid_padding))/this.columns;
        }

    }


    /**
     * 获取View
     *
     * @param position    Position of Data
     * @param convertView if convertView is not null, this View should be updated
     *                    if convertView is null, create a new one.
     * @param container   child in container viewgroup
     * @return Result View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup container) {

        return bindView(position, convertView, container);
    }

    /**
     * 绑定View
     *
     * @param position    Position of Data
     * @param convertView if convertView is not null, this View should be updated
     *                    if convertView is null, create a new one.
     * @param parent      child in container viewgroup
     * @return Result View
     */
    private View bindView(int position, View convertView, ViewGroup parent) {

        //if convertView is null, we create a new one
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.brand_list_item_layout, parent, false);
        }
        // The item layout's root must be a MagicImageView. It is inflated with the parent, so its
        // params are AbsListView ones.
        MagicImageView itemView = (MagicImageView) convertView;
        AbsListView.LayoutParams params = (AbsListView.LayoutParams)itemView.getLayoutParams();
        params.width = itemSize;
        params.height = itemSize;
        itemView.setLayoutParams(params);
        itemView.setOnClickListener(this);
        // The view is re-tagged on every bind, so a recycled view opens the brand it now shows.
        itemView.setTag(position);
        Brand brand = items.get(position);
        itemView.loadImage(brand.getLogo_url());

        return convertView;
    }


    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        Logger.print("url= " + items.get(position).getRedirect_uri());
        CommonUtils.openRedirectUri(context, items.get(position).getRedirect_uri());
    }
}
