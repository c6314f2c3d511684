/*
 * Fills a three-column grid of picture cells, each showing either a camera tile or an image with a
 * check box. The cell size is computed once from the screen width in the constructor, and every
 * bind gives the image and camera views that square size. The caller's two click listeners serve
 * all cells, and each clicked view carries its position as its tag so a listener can tell which
 * cell was tapped. The check box image follows the item's getPosition() value, with 1 meaning
 * checked.
 */
package com.talbenex.xianmao.biz.selector.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.biz.selector.support.ImageItem;
import com.belnevio.freeza.image.MagicImageView;

import java.util.List;

/**
 * <pre>
 * Tips:九宫格布局的图片列表
 *
 * </pre>
 */
public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    private List<ImageItem> items;

    private int itemSize;
    private View.OnClickListener checkListener;
    private View.OnClickListener itemClickListener;

    public ImageGridAdapter(Context context, List<ImageItem> items,
                            View.OnClickListener checkListener,
                            View.OnClickListener itemClickListener) {
        this.context = context;
        this.items = items;
        this.checkListener = checkListener;
        this.itemClickListener = itemClickListener;
        // Three equal columns after padding on both sides: a 1080-pixel-wide screen with 24-pixel
        // padding gives (1080 - 48) / 3 = 344 pixels per cell.
        itemSize = (context.getResources().getDisplayMetrics().widthPixels - context
            .getResources().getDimensionPixelSize(R.dimen.picture_select_padding) * 2) / 3;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.isEmpty() ? position : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = View.inflate(context, R.layout.multi_picture_selector_selected_item, null);
        }
        ImageView checkBox = (ImageView) ViewHolderUtil.findViewCached(convertView, R.id.image_checkbox);
        MagicImageView imageView = (MagicImageView) ViewHolderUtil.findViewCached(convertView, R.id.image_item);
        // New params on every bind replace whatever size a recycled view carried.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
        imageView.setLayoutParams(params);
        ImageItem item = items.get(position);
        View cameraView = ViewHolderUtil.findViewCached(convertView, R.id.multi_camera);
        cameraView.setLayoutParams(params);

        // The placeholder that AlbumProvider.loadImages puts first for the all-images list has id
        // 0 and an empty path, so only that cell at position 0 becomes the camera tile.
        if(item.getImageId()==0 && TextUtils.isEmpty(item.getPath()) && position==0) {
            checkBox.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            cameraView.setVisibility(View.VISIBLE);
            cameraView.setTag(position);
            cameraView.setOnClickListener(itemClickListener);
        } else{
            // Every branch sets all three visibilities, because a recycled view may come from the
            // other kind of cell.
            cameraView.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            imageView.loadFileImage(item.getPath(), 300,context.getResources().getDrawable(R.drawable.image_default));
            // The position tag lets itemClickListener find the tapped item; the camera tile uses
            // the same tag scheme.
            imageView.setTag(position);
            imageView.setOnClickListener(itemClickListener);
        }

        // Attached on every cell, including the camera tile where the check box is hidden.
        checkBox.setOnClickListener(checkListener);

        // Any value other than 1 shows the unchecked image.
        if (item.getPosition() == 1) {
            checkBox.setImageResource(R.drawable.multi_select_big_checked);
        } else {
            checkBox.setImageResource(R.drawable.multi_select_big_normal);
        }
        checkBox.setTag(position);
        return convertView;
    }
}
