/*
 * Pages through a goods item's pictures, building one image view per page that is as wide as the
 * screen less a margin and as tall as the picture's aspect ratio requires. Tapping a page opens
 * ShowGoodsImageActivity with the full list and the tapped position. Views are added to and
 * removed from the container directly, and each page's view is its own key object.
 */
package com.talbenex.xianmao.biz.goods.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talbenex.xianmao.biz.goods.ShowGoodsImageActivity;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

import java.util.ArrayList;

/**
 * 商品图片适配器
 */
public class DetailPictureAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<PictureVo> pictures;

    private int imageWidth;

    public DetailPictureAdapter(Context context, ArrayList<PictureVo> pictures) {
        this.context = context;
        this.pictures = pictures;

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Every page shares this width; on a 1080px screen where 40dp is 120px, for example, it is
        // 960px.
        imageWidth = screenWidth - CommonUtils.dpToPx(context, 40.0F);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        MagicImageView imageView = new MagicImageView(context);

        final PictureVo picture = pictures.get(position);
        String pic_url = picture.getPic_url();

        int imageHeight;
        // Both sizes must be non-zero to avoid dividing by zero; a picture 800 wide and 600 high
        // gives 960 × 600 / 800 = 720px, while missing sizes fall back to half the width, 480px.
        if (picture.getWidth() != 0 && picture.getHeight() !=0) {
            imageHeight = imageWidth * picture.getHeight() / picture.getWidth();
        }else {
            imageHeight = imageWidth / 2;
        }
        pic_url = CommonUtils.buildResizedImageUrl(pic_url, imageWidth, imageHeight);


        imageView.setLayoutParams(new ViewGroup.LayoutParams(imageWidth, imageHeight));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        imageView.loadImageWithDefault(pic_url, imageWidth, imageHeight);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowGoodsImageActivity.start(context, pictures, position);
            }
        });
        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

}
