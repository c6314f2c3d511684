/*
 * Supplies the image cells for a forum post's attachment grid. setItems records how many real
 * images there are and, when there are exactly four, inserts a spacer entry. getView sizes each
 * cell in one of two ways: a lone image is enlarged to fit its aspect ratio, and every other cell
 * is a fixed square. It also tags each image with its index among the real images. onClick reads
 * that tag and opens the image viewer on every attachment that carries an item.
 */
package com.talbenex.xianmao.biz.forum.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.biz.goods.ShowGoodsImageActivity;
import com.talbenex.framework.model.Attachment;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

import java.util.ArrayList;
import java.util.List;

public class AttachmentImageAdapter extends BaseListAdapter<Attachment> implements
        View.OnClickListener {

    private static final int COLUMN_COUNT = 3;
    private static final int SINGLE_IMAGE_COUNT = 1;
    private static final int FOUR_IMAGE_COUNT = 4;

    private int itemSize;
    private int wideItemSize;
    private int minItemSize;
    private int imageCount;

    public AttachmentImageAdapter(Context context) {
        super(context);
        float imageSpace = context.getResources().getDimension(R.dimen.forum_image_spacing);
        float horizontalMargin = context.getResources().getDimension(R.dimen
                .activity_horizontal_margin);
        // Square cell side: the screen width, minus three spacings, both horizontal margins and
        // 48dp, divided by three. For example, width 1080, spacing 8, margin 32 and 48dp = 144px
        // give (1080 - 24 - 64 - 144) / 3 = 282.
        itemSize = (int) ((CommonUtils.getScreenSize(context).x
                - imageSpace * (COLUMN_COUNT)
                - horizontalMargin * 2
                - CommonUtils.dpToPx(context, 48.0F)) / COLUMN_COUNT);
        // Upper bound for a lone image: two cells plus one horizontal margin. In the example above
        // that is 2 * 282 + 32 = 596.
        wideItemSize = (int) (itemSize * 2 + context.getResources().getDimension(R.dimen
                .activity_horizontal_margin));
        // A lone image never shrinks below one square cell.
        minItemSize = itemSize;
    }

    @Override
    public void setItems(List<Attachment> items) {
        super.setItems(items);
        // imageCount is taken before the spacer is inserted, so four images keep a count of 4
        // while the list grows to 5.
        if (items != null) {
            imageCount = items.size();
        } else {
            imageCount = 0;
        }
        if (items != null) {
            // The spacer goes at index 2, so in rows of three the images sit two per row: 0, 1,
            // spacer, then 3, 4.
            if (items.size() == FOUR_IMAGE_COUNT) {
                //占位布局
                items.add(2, new Attachment());
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            view = inflater.inflate(R.layout.forum_image_item_layout, parent, false);
        }
        MagicImageView imageView = (MagicImageView) ViewHolderUtil.findViewCached(view,
                R.id.icon);
        // The default tag is the adapter position; positions after a four-image spacer are shifted
        // further down.
        imageView.setTag(Integer.valueOf(position));
        // 一张图片时，图片较大
        if (imageCount == SINGLE_IMAGE_COUNT) {
            int picWidth = items.get(position).getItem().getWidth();
            int picHeight = items.get(position).getItem().getHeight();
            float ratio = (float) picHeight / picWidth;

            int maxWidthSize = wideItemSize;
            int maxHeightSize = wideItemSize;

            // The width is clamped to [minItemSize, wideItemSize], then the height follows the
            // original ratio and is clamped to the same range. For example, 1200x800 gives 596 by
            // 397, and 100x400 gives 282 by 1128, clamped to 596.
            if (picWidth >= (maxWidthSize)) {
                picWidth = maxWidthSize;
            }
            if (picWidth <= (minItemSize)) {
                picWidth = minItemSize;
            }
            picHeight = (int) (picWidth * ratio);
            if (picHeight >= maxHeightSize) {
                picHeight = maxHeightSize;
            }
            if (picHeight <= (minItemSize)) {
                picHeight = minItemSize;
            }
            // The cell's own layout params are resized, so the grid cell takes the computed size
            // rather than a square.
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) view
                    .getLayoutParams();
            layoutParams.width = picWidth;
            layoutParams.height = picHeight;
            view.setLayoutParams(layoutParams);
            imageView.setVisibility(View.VISIBLE);
            // The image is requested at the displayed pixel size.
            imageView.loadImage(CommonUtils.buildResizedImageUrl(items.get(position).getItem()
                    .getPic_url(), picWidth, picHeight));
        } else {
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) view
                    .getLayoutParams();
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            view.setLayoutParams(layoutParams);
            // An entry without an item, such as the spacer, keeps its grid slot but shows nothing.
            if (items.get(position).getItem() != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.loadImage(CommonUtils.getCdnImageUrl(context, items.get(position)
                        .getItem().getPic_url()));
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
        }
        // Entries after the spacer shift down by one, so the tag matches the index in the list
        // that onClick builds, which skips entries without an item: position 3 becomes 2 and
        // position 4 becomes 3.
        if (imageCount == FOUR_IMAGE_COUNT && position >= 3) {
            imageView.setTag(Integer.valueOf(position - 1));
        }
        // The listener is cleared on hidden cells because recycled views would otherwise keep the
        // listener from an earlier binding.
        if (imageView.getVisibility() == View.VISIBLE) {
            imageView.setOnClickListener(this);
        } else {
            imageView.setOnClickListener(null);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        ArrayList<PictureVo> images = new ArrayList<>(getCount());
        // Only attachments with an item are collected, so the spacer never reaches the viewer and
        // the tag indexes this list.
        for (Attachment attachment : getItems()) {
            if (attachment.getItem() != null) {
                PictureVo pictureVo = new PictureVo();
                pictureVo.setPic_url(attachment.getItem().getPic_url());
                pictureVo.setHeight(attachment.getItem().getHeight());
                pictureVo.setWidth(attachment.getItem().getWidth());
                pictureVo.setPic_desc(attachment.getItem().getPic_desc());
                images.add(pictureVo);
            }
        }
        ShowGoodsImageActivity.start(context, images, position);
    }
}
