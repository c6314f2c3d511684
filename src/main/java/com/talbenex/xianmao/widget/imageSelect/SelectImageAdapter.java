/*
 * Backs the image grid with a LinkedList in which picture items come first and placeholder items,
 * marked by an empty url, follow them. placeholderCount tracks how many placeholders there are, so
 * inserts land just before them. The list starts with one add-button placeholder, and
 * markCustomClick appends more. maxCount limits both how many pictures can be added and how many
 * cells getCount reports, which hides the trailing placeholders once the grid is full.
 */
package com.talbenex.xianmao.widget.imageSelect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talbenex.xianmao.widget.DragGridView;
import com.talbenex.widget.recycler.BaseListAdapter;
import com.talbenex.widget.recycler.ViewFinder;
import com.talbenex.widget.units.CommonUtils;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.belnevio.freeza.image.MagicImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * <p/>
 * 多选图片的适配器
 * <p/>
 */
public class SelectImageAdapter extends BaseListAdapter<PictureVo> implements DragGridView.DraggableAdapter {

    /**
     * Type value for a placeholder whose tap goes to the layout's custom listener; such items are
     * also excluded from dragging.
     */
    public static final int TYPE_CUSTOM_CLICK = 1;
    private static final int DEFAULT_MAX_COUNT = 9;
    /**
     * An item whose url equals this constant is treated as a placeholder, not a picture.
     */
    private static final String EMPTY_URL = "";
    private static final String HTTP_PREFIX = "http";

    /**
     * Incremented by createPlaceholder; items.size() minus this gives the picture count.
     */
    private int placeholderCount;
    /**
     * The layout overrides this default with its own limit through setMaxCount.
     */
    private int maxCount = DEFAULT_MAX_COUNT;

    private View.OnClickListener deleteListener = null;

    public SelectImageAdapter(Context context) {
        super(context);
        this.items = new LinkedList<>();
        // 创建第一个位置的可选择图标滞留在最后一个可拖动图片的后面
        createPlaceholder();
        loadScreenWidth();
    }

    /**
     * Appends at the tail and returns the item so callers can set its drawable or type.
     */
    private PictureVo createPlaceholder() {
        PictureVo vo = new PictureVo();
        vo.setPic_url(EMPTY_URL);
        items.add(vo);
        placeholderCount++;
        return vo;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void markCustomClick(int drawableRes) {
        createDrawableItem(drawableRes).setType(TYPE_CUSTOM_CLICK);
    }

    /**
     * 设置占位图的时候，可以设置该图片的图像资源
     *
     * @param drawable 图像资源
     */
    public PictureVo createDrawableItem(int drawable) {
        PictureVo vo = createPlaceholder();
        vo.setDrawable(drawable);
        return vo;
    }

    private void loadScreenWidth() {
        int screenWidth = CommonUtils.getScreenSize(context).x;
    }

    @Override
    public void addItem(PictureVo vo) {
        // Inserted just ahead of the placeholders, e.g. [A, B, +] with one placeholder gets V at
        // index 2, giving [A, B, V, +]. Nothing is added once the picture count equals maxCount.
        if (vo != null && getPictureCount() != maxCount) {
            items.add(items.size() - placeholderCount, vo);
            notifyDataSetChanged();
        }
    }

    @Override
    public void appendItems(List<PictureVo> list) {
        if (list != null && list.size() > 0
                && getPictureCount() != maxCount) {
            // Only as many items as fit are taken: with maxCount 6, 4 pictures and a list of 5,
            // remainsCount is 2 and the first 2 entries go in before the placeholders.
            int remainsCount = maxCount - getPictureCount();
            List<PictureVo> subset = list.subList(0, remainsCount >= list.size() ? list.size() : remainsCount);
            items.addAll(items.size() - placeholderCount, subset);
            notifyDataSetChanged();
        }
    }

    public List<PictureVo> getPictures() {
        // Builds a new list without placeholders, keeping the order of items.
        List<PictureVo> list = new ArrayList<>(items.size());
        for (PictureVo vo : items) {
            if (!isAddButton(vo)) {
                list.add(vo);
            }
        }
        return list;
    }

    public static boolean isAddButton(PictureVo vo) {
        // A null item also counts as a placeholder.
        return vo == null || vo.getPic_url().equals(EMPTY_URL);
    }

    public static boolean isCustomClick(PictureVo vo) {
        return vo != null && vo.getType() == TYPE_CUSTOM_CLICK;
    }

    public static boolean isRemotePicture(PictureVo vo) {
        return vo != null && !vo.getPic_url().equals(EMPTY_URL)
                && vo.getPic_url().startsWith(HTTP_PREFIX);
    }

    public int getPictureCount() {
        return items.size() - getPlaceholderCount();
    }

    private int getPlaceholderCount() {
        return placeholderCount;
    }

    @Override
    public int getCount() {
        // Caps the cell count at maxCount, e.g. 6 pictures plus 1 placeholder is 7 items but 6
        // cells, so the add button disappears when the grid is full.
        return items != null ? (items.size() > maxCount ? maxCount : items.size()) : 0;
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.select_image_item_layout, parent, false);
        }

        MagicImageView imageView = ViewFinder.findCachedView(convertView, android.R.id.icon);
        imageView.loadImageWithDefault(items.get(position).getPic_url(),CommonUtils.dpToPx(context, 70.0F),
                        CommonUtils.dpToPx(context, 70.0F));

        ImageView deleteBtn = ViewFinder.findCachedView(convertView, android.R.id.icon2);
        ImageView customView = ViewFinder.findCachedView(convertView, R.id.add_pic_flag);

        // Placeholders hide the picture and the delete button and show their own drawable, or the
        // default add icon when none was set.
        if (isAddButton(items.get(position))) {
            deleteBtn.setVisibility(View.GONE);
            customView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);

            if (items.get(position).getDrawable() != 0) {
                customView.setImageResource(items.get(position).getDrawable());
            } else {
                customView.setImageResource(R.mipmap.add_picture_icon);
            }
        } else {
            deleteBtn.setVisibility(View.VISIBLE);
            customView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

        }
        // The delete listener reads this tag as the position to remove.
        deleteBtn.setTag(position);
        deleteBtn.setOnClickListener(deleteListener);

        return convertView;
    }

    public void moveItem(int from, int to) {
        if (from != to) {
            // Removes the item, then reinserts it, e.g. [A, B, C, +] with from 0 and to 2 becomes
            // [B, C, A, +].
            PictureVo preWindow = items.remove(from);
            items.add(to, preWindow);
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isDraggable(int position) {
        // Placeholders, including custom-click ones, cannot be dragged.
        return !isAddButton(items.get(position)) && !isCustomClick(items.get(position));
    }
}
