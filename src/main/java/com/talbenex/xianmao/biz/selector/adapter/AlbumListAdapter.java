/*
 * Binds a list of album entries to list rows, showing each album's name, its image count, a cover
 * thumbnail and a marker view. Rows are recycled through convertView and rebound on each call. The
 * entry whose startTime is 0 is treated as the combined all-images entry and hides its count.
 * getItemId returns startTime, which AlbumProvider fills with the bucket id.
 */
package com.talbenex.xianmao.biz.selector.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.biz.selector.support.ImageSelection;
import com.belnevio.freeza.image.MagicImageView;

import java.util.List;

/**
 * <pre>
 * Tips:相册列表
 *
 * </pre>
 */
public class AlbumListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor keeps the caller's list itself, so changes to it appear once the adapter is
     * notified.
     */
    protected List<ImageSelection> albums;

    public AlbumListAdapter(Context context, List<ImageSelection> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = View.inflate(context, R.layout.multi_picture_menu_item, null);
        }

        MagicImageView thumbImg = (MagicImageView) ViewHolderUtil.findViewCached(convertView, R.id.multi_picture_select_menu_thumbmail);
        TextView titleView = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.multi_picture_select_menu_textview);
        TextView countView = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.multi_picture_select_menu_count_textview);
        View checkView = ViewHolderUtil.findViewCached(convertView, R.id.multi_picture_select_check);
        ImageSelection item = albums.get(position);
        // url holds the album name here, either the image folder name or the all-images label set
        // by AlbumProvider.
        titleView.setText(item.url);
        // 是否为“所有图片”项
        if (0 == item.startTime) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.VISIBLE);
            // kind holds the album's image count; a count of 12 shows as "12张".
            countView.setText(item.kind + "张");
        }
        // loadAlbum sets enabled to false and only the added all-images entry sets it to true, so
        // with AlbumProvider's data only that row shows the check view.
        if(item.enabled){
            checkView.setVisibility(View.VISIBLE);
        }else{
            checkView.setVisibility(View.GONE);
        }
        // title holds a file path, the cover image chosen by AlbumProvider; it loads at size 300
        // with image_default passed as the default drawable.
        thumbImg.loadFileImage(item.title, 300,context.getResources().getDrawable(R.drawable.image_default));

        return convertView;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.isEmpty() ? position : albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The all-images entry gets id 0, and an empty list returns 0 without indexing.
        return albums.isEmpty() ? 0 : albums.get(position).startTime;
    }
}
