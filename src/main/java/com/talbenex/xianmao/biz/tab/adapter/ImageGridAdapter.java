/*
 * Shows RedirectVo images in a grid of equal cells. setColumnCount computes the cell size, and
 * getView applies it to each image's layout and to its resized URL.
 */
package com.talbenex.xianmao.biz.tab.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

public class ImageGridAdapter extends BaseListAdapter<RedirectVo> {
    private int gridItemWidth;
    private int gridItemHeight;

    public ImageGridAdapter(Context context) {
        super(context);
    }

    /**
     * Until this runs, both sizes are 0, and columnCount must be at least 1. For example, a 1080px
     * screen with 12px spacing and 3 columns gives (1080 - 24) / 3 = 352px wide.
     */
    public void setColumnCount(int columnCount) {
        gridItemWidth = (CommonUtils.getScreenSize(context).x - (int) context.getResources()
                .getDimension(R.dimen.grid_view_spacing) * (columnCount - 1))
                / columnCount;
        gridItemHeight = gridItemWidth;
        // The first item's aspect ratio, if items are already loaded, sets the height of every
        // cell. A 200 x 300 first item gives 300 / 200 * 352 = 528px. With an empty list or a zero
        // dimension, cells stay square.
        if (items != null && items.size() > 0) {
            RedirectVo redirectVo = items.get(0);
            float width = redirectVo.getWidth();
            float height = redirectVo.getHeight();
            if(width != 0 && height != 0){
                gridItemHeight = (int) (height / width * gridItemWidth);
            }
        }
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.magic_image_view, parent, false);
        }

        MagicImageView icon = (MagicImageView) convertView.findViewById(android.R.id.icon);
        icon.loadImage(CommonUtils.buildResizedImageUrl(items.get(position).getImage_url(), gridItemWidth, gridItemHeight));
        // The cast holds only when the icon is the inflated row's root inside an AbsListView;
        // otherwise it throws ClassCastException.
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) icon.getLayoutParams();
        params.width = gridItemWidth;
        params.height = gridItemHeight;
        icon.setLayoutParams(params);

        return convertView;
    }
}
