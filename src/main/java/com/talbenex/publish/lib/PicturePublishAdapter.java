/*
 * Backs a draggable grid of pictures for a publish screen, keeping entries in a linked list whose
 * tail holds placeholder entries with an empty URL. New pictures are inserted before those
 * placeholders, so the add cells stay last. getView draws a placeholder as an add icon and a real
 * picture with a delete button tagged with its position, and it marks the selected picture with an
 * overlay. Cell size comes from screen width and column count. It is computed in the constructor
 * and again only in refreshItemSize.
 */
package com.talbenex.publish.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talbenex.xianmao.widget.DragGridView;
import com.talbenex.widget.recycler.BaseListAdapter;
import com.talbenex.widget.recycler.ViewFinder;
import com.talbenex.widget.units.CommonUtils;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.belnevio.freeza.image.MagicImageView;
import com.merchant.talbenex.publish.lib.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Desc 图片发布页适配器
 */
public class PicturePublishAdapter extends BaseListAdapter<PictureVo> implements DragGridView.DraggableAdapter {

    /**
     * Default for maxCount, which addItem and appendItems compare with the number of real pictures
     * and getCount compares with all entries.
     */
    private static final int MAX_PICS = 9;
    public static final int  TYPE_ADD = 1;


    /**
     * An entry whose URL equals this is a placeholder cell; isEmptyPic, getPictures and getView
     * all test for it.
     */
    private static final String EMPTY_URL = "";
    private static final String HTTP_PREFIX = "http";

    /**
     * Count of placeholder entries at the tail of items; appendEmptyItem raises it and nothing
     * here lowers it, so addItem's index, size minus extraCount, lands just ahead of them.
     */
    private int extraCount;
    private int maxCount = MAX_PICS;
    private int selectedPosition = -1;
    private int columnCount = 4;

    private int screenWidth;
    private int itemSize;

    private View.OnClickListener deleteListener = null;


    /**
     * A new adapter holds one placeholder, shown as the default add cell, and sizes pictures for
     * the default of four columns.
     */
    public PicturePublishAdapter(Context context) {
        super(context);
        items = new LinkedList<>();
        appendEmptyItem();
        updateItemSize();
    }


    private PictureVo appendEmptyItem(){
        PictureVo picture = new PictureVo();
        picture.setPic_url(EMPTY_URL);
        items.add(picture);
        extraCount++;

        return picture;
    }


    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Only stores the value: getView sizes frames with it at once, but itemSize keeps the old
     * count until refreshItemSize runs.
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setSelectedPosition(int index){
        this.selectedPosition = index;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void addIconItem(int res){
        newIconItem(res).setType(TYPE_ADD);
    }

    public PictureVo newIconItem(int res){
        PictureVo picture = appendEmptyItem();
        picture.setDrawable(res);

        return picture;
    }


    /**
     * Subtracts 10dp of padding per column before dividing; for example, width 1080px, 10dp as
     * 30px and 4 columns give (1080 - 120) / 4 = 240px per picture inside a 270px frame.
     */
    private void updateItemSize(){
        int pdl = CommonUtils.dpToPx(context, 10.0F);
        screenWidth = CommonUtils.getScreenSize(context).x;
        itemSize = (screenWidth - pdl * columnCount) / columnCount;
    }


    public void refreshItemSize(){
        updateItemSize();
    }

    @Override
    public void addItem(PictureVo item) {
        if(item != null) {
            // Counts real pictures only: with maxCount 9 and one placeholder, 10 entries means 9
            // pictures, so the item is dropped.
            if(items.size() - extraCount >= maxCount){ // 超出最大数量忽略
                return;
            }

            items.add(items.size() - extraCount, item);
            notifyDataSetChanged();
        }
    }

    @Override
    public void appendItems(List<PictureVo> items) {
        if(items != null && items.size() > 0){
            if(getPicCount() == maxCount){ // 超出最大数量忽略
                return;
            }

            // Takes only as many as fit; for example, maxCount 9 with six pictures and one
            // placeholder gives getCount 7 and getPicCount 6, so 3 of 5 incoming entries go in at
            // index 6, ahead of the placeholder.
            int appendCount = maxCount - getPicCount();
            appendCount = appendCount >= items.size() ? items.size() : appendCount;
            items = items.subList(0, appendCount);
            this.items.addAll(getCount() - extraCount, items);
            notifyDataSetChanged();
        }
    }


    public List<PictureVo> getPictures(){
        List<PictureVo> pictures = new ArrayList<>(items.size());

        for(PictureVo picture : items){
            if(! isEmptyPic(picture)){
                pictures.add(picture);
            }
        }

        return pictures;
    }

    public static boolean isEmptyPic(PictureVo pic){
        return pic == null || pic.getPic_url().equals(EMPTY_URL);
    }


    public static boolean isAddIcon(PictureVo pic){
        return pic != null && pic.getType() == TYPE_ADD;
    }

    public static boolean isRemotePic(PictureVo pic){
        return pic != null && ! pic.getPic_url().equals(EMPTY_URL) && pic.getPic_url().startsWith(HTTP_PREFIX);
    }


    public int getPicCount(){
        return getCount() - getExtraCount();
    }


    private int getExtraCount(){
        return extraCount;
    }


    @Override
    public int getCount() {
        // Caps at maxCount: 9 pictures followed by one placeholder report 9 cells, so the trailing
        // add cell is not shown once the grid is full.
        int count = items != null ? items.size() : 0;
        return count > maxCount ? maxCount : count;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = inflater.inflate(R.layout.pl_release_pic_item_layout, parent, false);
        }
        MagicImageView imageView = ViewFinder.findCachedView(convertView, android.R.id.icon);
        View frame = ViewFinder.findCachedView(convertView, R.id.image_frame);

        // The frame fills the whole column share of the screen while the picture and add icon use
        // itemSize, leaving the padding as a margin inside each cell.
        ViewGroup.LayoutParams params = frame.getLayoutParams();
        params.width = (screenWidth)/columnCount;
        params.height = (screenWidth)/columnCount;
        frame.setLayoutParams(params);


        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        imageView.setLayoutParams(layoutParams);
        imageView.loadImageWithDefault(items.get(position).getPic_url(), itemSize, itemSize);

        ImageView deleteImage = ViewFinder.findCachedView(convertView, android.R.id.icon2);
        ImageView addImage = ViewFinder.findCachedView(convertView, R.id.add_pic_flag);
        ViewGroup.LayoutParams layoutParams1 = imageView.getLayoutParams();
        layoutParams1.width = itemSize;
        layoutParams1.height = itemSize;
        addImage.setLayoutParams(layoutParams1);

        // Placeholders hide the picture and delete button and show the add icon, using the entry's
        // drawable when non-zero and the default add drawable otherwise.
        if(isEmptyPic(items.get(position))){
            deleteImage.setVisibility(View.GONE);
            addImage.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            if(items.get(position).getDrawable()!=0){
                addImage.setImageResource(items.get(position).getDrawable());
            }else {
                addImage.setImageResource(R.mipmap.publish_add_picture_icon);
            }

        }else{
            deleteImage.setVisibility(View.VISIBLE);
            addImage.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }

        // The shared deleteListener reads this position tag to tell which entry was tapped.
        deleteImage.setTag(position);
        deleteImage.setOnClickListener(deleteListener);

        View picLayer = ViewFinder.findCachedView(convertView, R.id.main_flag);
        View maskBg = ViewFinder.findCachedView(convertView, R.id.mask);
        View maskText = ViewFinder.findCachedView(convertView, R.id.mask_text);
        if(position == selectedPosition && !isEmptyPic(items.get(position))){
            picLayer.setVisibility(View.VISIBLE);
            maskBg.setVisibility(View.VISIBLE);
            maskText.setVisibility(View.VISIBLE);
        }else {
            picLayer.setVisibility(View.GONE);
            maskBg.setVisibility(View.GONE);
            maskText.setVisibility(View.GONE);

        }

        return convertView;
    }

    public void movePicture(int srcIndex, int destIndex) {
        if(srcIndex != destIndex){
            // destIndex applies after removal, so moving index 0 to 2 in A B C D yields B C A D.
            PictureVo srcItem = items.remove(srcIndex);
            items.add(destIndex, srcItem);
            notifyDataSetChanged();
        }
    }



    @Override
    public boolean isDraggable(int position) {
        return ! (isEmptyPic(items.get(position)) || isAddIcon(items.get(position)));
    }
}
