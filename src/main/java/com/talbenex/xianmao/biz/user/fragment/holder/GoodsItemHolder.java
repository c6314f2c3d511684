/*
 * Binds one goods item in a two-column grid: a square picture, a title led by an optional market
 * tag image, a summary, the price, a like toggle, a promotion mark, a status overlay and service
 * tags. The constructor derives the square side from the screen width and the spacing, then
 * applies it to the picture, its container and the status overlay. setData fills the views and
 * sets a like listener. A click flips the item's like flag and updates the icon and a local count
 * at once, then sends the change to the product API. Tag bitmaps are drawn by laying out an
 * offscreen TextView.
 */
package com.talbenex.xianmao.biz.user.fragment.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.goods.widget.GoodsTagsLayout;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.NumberUtils;
import com.talbenex.xianmao.widget.VerticalCenterImageSpan;
import com.belnevio.freeza.image.MagicImageView;
import com.talbenex.widget.recycler.BaseViewHolder;

public class GoodsItemHolder extends BaseViewHolder<GoodsInfoVo> {

    private RelativeLayout imageContainer;
    private MagicImageView image;
    private SpannableStringBuilder titleBuilder;
    private TextView titleText;
    private TextView infoText;
    private TextView priceText;
    private LinearLayout likeContainer;
    private ImageView likeIcon;
    private TextView likeText;
    private RelativeLayout rootView;

    private GoodsTagsLayout tagsLayout;

    private RelativeLayout statusView;

    private ImageView tagIcon;
    /**
     * Side in pixels of the square picture; it stays 0 until setSpacing gets two nonzero values.
     */
    private int itemSize;
    /**
     * tagSpan and tagSpanText cache the last market tag span and the text it was drawn from.
     */
    private ImageSpan tagSpan;
    private String tagSpanText;
    /**
     * Count shown by the like label. It is reset from the bound item on each setData and is
     * changed only locally by clicks.
     */
    private long likeCount;

    public GoodsItemHolder(ViewGroup parent) {
        super(parent, R.layout.shop_mall_goods_item);
        titleBuilder = new SpannableStringBuilder();
        imageContainer = $(R.id.image_view);
        image = $(R.id.image);
        titleText = $(R.id.title_text);
        infoText = $(R.id.info_text);
        priceText = $(R.id.price_text);
        likeContainer = $(R.id.like_view);
        likeIcon = $(R.id.like_img);
        likeText = $(R.id.like_text);
        rootView = $(R.id.view_root);
        tagsLayout = $(R.id.goods_tags);
        statusView = $(R.id.status_view);
        tagIcon = $(R.id.image_tag_icon);
        
        // applyPadding runs setSpacing, which already resizes when the padding is nonzero;
        // updateSize then applies whatever itemSize holds.
        applyPadding();
        updateSize();
    }

    private void applyPadding() {
        int padding = (int)(getContext().getResources().getDimension(R.dimen.brand_category_grid_padding));
        setSpacing(padding, padding); 
    }
    
    /**
     * Splits the screen width into two equal columns, less two outer edges and one gap. For
     * example, 1080 px wide with edge 24 and between 16 gives (1080 - 48 - 16) / 2 = 508. If
     * either value is 0 the size is left unchanged, and this is returned for chaining.
     */
    public GoodsItemHolder setSpacing(int edge, int between) {
        if (edge != 0 && between != 0) {
            this.itemSize = (CommonUtils.getScreenSize(getContext()).x - 2 * edge - between) / 2;
            updateSize();
        }
        return this;
    }

    public void updateSize() {
        if (image != null && imageContainer != null && statusView != null) {
            // The picture's LayoutParams object is set on all three views, so they share one width
            // and height of itemSize.
            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            image.setLayoutParams(params);
            imageContainer.setLayoutParams(params);

            statusView.setLayoutParams(params);
        }
    }

    @Override
    public void setData(final GoodsInfoVo goods) {
        // The main picture is preferred and the thumbnail is the fallback; either URL is requested
        // at itemSize square.
        if (TextUtils.isEmpty(goods.getMain_pic_url())) {
            image.loadImage(CommonUtils.buildResizedImageUrl(goods.getThumb_url(), itemSize, itemSize));
        } else {
            image.loadImage(CommonUtils.buildResizedImageUrl(goods.getMain_pic_url(), itemSize, itemSize));
        }
        // The builder is reused across binds, so it must be cleared before a new title is built.
        titleBuilder.clear();
        if (!TextUtils.isEmpty(goods.getMarketDesc())) {
            titleBuilder.append(goods.getMarketDesc());
            // The span covers exactly the tag text, so that text is drawn as the tag bitmap; the
            // space appended after it keeps the tag apart from the name.
            titleBuilder.setSpan(createMarketTag(goods.getMarketDesc()), 0, titleBuilder.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            titleBuilder.append(" ");
        }
        if (!TextUtils.isEmpty(goods.getGoods_name())) {
            titleBuilder.append(goods.getGoods_name());
        }
        titleText.setText(titleBuilder);

        // Reset to visible because the tags branch at the end may have hidden it on an earlier
        // bind.
        infoText.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(goods.getSummary())) {
            infoText.setText(goods.getGoods_brief());
        } else {
            infoText.setText(goods.getSummary());
        }

        priceText.setText(getContext().getString(R.string.goods_price,NumberUtils.formatDecimal(goods.getShop_price())));

        if (goods.getIs_liked() == 1) {
            likeIcon.setImageResource(R.drawable.like_press_icon);
        } else {
            likeIcon.setImageResource(R.drawable.like_normal_icon);
        }

        likeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.requireLogin(GoodsItemHolder.this.getContext())) {
                    // The flag is read at click time, and updateLikeState writes the new flag
                    // back, so repeated clicks alternate.
                    if (goods.getIs_liked() == 1) {
                        likeIcon.setImageResource(R.drawable.like_normal_icon);
                        updateLikeState(false, goods);
                    } else {
                        likeIcon.setImageResource(R.drawable.like_press_icon);
                        updateLikeState(true, goods);
                    }
                }
            }
        });
        // A missing goods_stat counts as 0, and the label then shows the like string instead of a
        // number.
        likeCount = 0;
        if (goods.getGoods_stat() != null) {
            likeCount = goods.getGoods_stat().getLike_num();
        }
        if (goods.getGoods_stat() != null && goods.getGoods_stat().getLike_num() > 0) {
            likeText.setText(String.valueOf(goods.getGoods_stat().getLike_num()));
        } else {
            likeText.setText(R.string.mine_like);
        }

        if (goods.getIs_limit_activity() == 1) {
            tagIcon.setVisibility(View.VISIBLE);
        } else {
            tagIcon.setVisibility(View.GONE);
        }
        // 商品状态
        CommonUtils.setGoodsLikeStatus(getContext(), statusView, goods.getStatus());

        // Tags from a previous bind are removed first; with no service icons the layout stays
        // empty.
        tagsLayout.removeAllViews();
        if (goods.getServiceIcon() != null && goods.getServiceIcon().size() > 0) {
            tagsLayout.setItems(goods.getServiceIcon());
            // The summary is hidden but keeps its space while service tags are shown.
            infoText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Updates the model and label before the server answers. The count starts from the goods_stat
     * like_num shown at bind. For example, from 3 liking shows 4 and unliking shows 2, and
     * unliking from 1 shows the label instead of 0.
     */
    private void updateLikeState(boolean like, GoodsInfoVo goods) {
        if (like) {
            goods.setIs_liked(1);
            likeCount++;
            likeText.setText(String.valueOf(likeCount));

            // The request follows the local update. The response goes to an empty onResult, so the
            // answer does not change the view.
            requestLike(1, goods.getGoods_id());
        } else {
            goods.setIs_liked(0);
            // The count is floored at 0 before choosing between the number and the label.
            if (likeCount > 0) {
                likeCount--;
            }
            if (likeCount <= 0) {
                likeText.setText(R.string.mine_like);
            } else {
                likeText.setText(String.valueOf(likeCount));
            }

            requestLike(0, goods.getGoods_id());
        }
    }

    private void requestLike(final int like, String goodsId) {
        UserInfoVo userInfoVo = SessionManager.getInstance().getUserInfo();
        // The user id comes from the current session; the like value sent is 1 to like and 0 to
        // unlike.
        ApiManager.getInstance().getProductApi().likeGoods(userInfoVo.getUser_id(), goodsId, like, new WeakContextCallback(getContext()) {
            @Override
            public void onDataReceived(Object data) {
                onResult((Integer) data);
            }

            public void onResult(Integer like) {
            }

            @Override
            public void onException(String message) {
                super.onException(message);
            }
        });
    }


    /**
     * The last span built is kept and returned again while the tag text stays the same.
     */
    private ImageSpan createMarketTag(String tag) {
        if (tagSpan != null && TextUtils.equals(tag, tagSpanText)) {
            return tagSpan;
        } 
        tagSpanText = tag;
        tagSpan = new VerticalCenterImageSpan(getContext(), createRedTagBitmap(getContext(), tag));
        return tagSpan;
    }
    
    /**
     * Renders the tag as a bitmap. A TextView with 10 sp text in the white color resource, a
     * rounded background and 4 dp by 1 dp padding is measured with UNSPECIFIED specs so it wraps
     * its text. It is then laid out at that size, and its drawing cache is returned.
     */
    public static Bitmap createRedTagBitmap(Context context, String tag) {
     // 用 TextView 来产生我们的 Bitmap     
     TextView tv = new TextView(context);
     tv.setText(tag);
     tv.setBackgroundResource(R.drawable.mall_dangerous_hollow_corner_shape);

     tv.setTextSize(10);
     tv.setTextColor(context.getResources().getColor(R.color.white));
     tv.setMinHeight(1);
     tv.setPadding(CommonUtils.dpToPx(context, 4),
             CommonUtils.dpToPx(context, 1),           
             CommonUtils.dpToPx(context, 4),
             CommonUtils.dpToPx(context, 1));
     // Enabling the drawing cache lets getDrawingCache return the view's rendering as a bitmap.
     tv.setDrawingCacheEnabled(true);
     tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
             View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
     tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
     // 将 TextView 的绘图缓存转换为 Bitmap
     return tv.getDrawingCache();

    } 
    
    /**
     * Same rendering as createRedTagBitmap, except that the text gets a trailing ">" and a
     * different background drawable.
     */
    public static Bitmap createBlackTagBitmap(Context context, String tag) {
        // 用 TextView 来产生我们的 Bitmap     
        TextView tv = new TextView(context);
        tv.setText(tag+">");
        tv.setBackgroundResource(R.drawable.mall_black_hollow_corner_shape);

        tv.setTextSize(10);
        tv.setTextColor(context.getResources().getColor(R.color.white));
        tv.setMinHeight(1);
        tv.setPadding(CommonUtils.dpToPx(context, 4),
                CommonUtils.dpToPx(context, 1),           
                CommonUtils.dpToPx(context, 4),
                CommonUtils.dpToPx(context, 1));
        tv.setDrawingCacheEnabled(true);
        tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
        // 将 TextView 的绘图缓存转换为 Bitmap
        return tv.getDrawingCache();

       } 
}
