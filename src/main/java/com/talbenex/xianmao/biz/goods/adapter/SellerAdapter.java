/*
 * Lists sellers, each row showing avatar, name, fan, goods and sold counts, a strip of badge tags
 * and a three-column grid of up to six linked goods images. getView fills the text fields from the
 * seller's user info, or blanks them when that info is null, then hands off to bindCertTags for
 * the tag strip and bindGoodsImages for the grid. Rows are recycled, so each branch resets what a
 * previous seller may have left in the views. Tapping a goods image opens that entry's redirect
 * URI.
 */
package com.talbenex.xianmao.biz.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.framework.model.ApproveTag;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.talbenex.xianmao.framework.model.SellerVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.CustomGridList;
import com.belnevio.freeza.image.MagicImageView;
import com.belnevio.freeza.widget.RoundedCornersImage;

import java.util.ArrayList;
import java.util.List;

public class SellerAdapter extends BaseListAdapter<SellerVo> {

    /**
     * Number of columns in each seller's goods image grid.
     */
    private static final int GRID_COLUMNS = 3;

    /**
     * Pixel size from person_goods_pic_margin, used both as the image grid's spacing and as the
     * gap to the right of each tag.
     */
    private int itemMargin;

    public SellerAdapter(Context context) {
        super(context);
        itemMargin = context.getResources().
                getDimensionPixelSize(R.dimen.person_goods_pic_margin);
        items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // Exactly the number of sellers, or zero when the list is null.
        return items != null? items.size() : 0;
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
            convertView = inflater.inflate(R.layout.search_seller_list_item_layout,
                    parent, false);
        }

        RoundedCornersImage avatarImageView = (RoundedCornersImage)
                ViewHolderUtil.findViewCached(convertView, android.R.id.icon);
        // When user info is null the avatar falls back to the default drawable, all counts are
        // cleared, and the tag strip is emptied and hidden.
        if (items.get(position).getUser_info() != null) {
            avatarImageView.loadImageWithPlaceholder(items.get(position).getUser_info().getAvatar_url(),
                    R.drawable.default_mine_avatar);
            ((TextView) ViewHolderUtil.findViewCached(convertView, android.R.id.text1)).
                    setText(items.get(position).getUser_info().getUsername());
            LinearLayout linearLayout = (LinearLayout)
                    ViewHolderUtil.findViewCached(convertView, R.id.seller_tags);
            ((TextView) ViewHolderUtil.findViewCached(convertView, R.id.fans_count)).
                    setText(context.getString(R.string.user_fans_count,
                            items.get(position).getUser_info().getFans_num()));
            ((TextView) ViewHolderUtil.findViewCached(convertView, R.id.goods_count)).
                    setText(context.getString(R.string.user_goods_count,
                            items.get(position).getUser_info().getGoods_num()));
            ((TextView) ViewHolderUtil.findViewCached(convertView, R.id.orders_count)).
                    setText(context.getString(R.string.user_order_count,
                            items.get(position).getUser_info().getSold_num()));
            // Tags come only from user info, so they are bound inside this branch.
            bindCertTags(position, linearLayout);
        } else {
            avatarImageView.setImageResource(R.drawable.default_mine_avatar);
            ((TextView) ViewHolderUtil.findViewCached(convertView, android.R.id.text1)).setText("");
            ((TextView) ViewHolderUtil.findViewCached(convertView, R.id.fans_count)).setText("");
            ((TextView) ViewHolderUtil.findViewCached(convertView, R.id.goods_count)).setText("");
            ((TextView) ViewHolderUtil.findViewCached(convertView, R.id.orders_count)).setText("");
            LinearLayout linearLayout = (LinearLayout)
                    ViewHolderUtil.findViewCached(convertView, R.id.seller_tags);
            linearLayout.removeAllViews();
            linearLayout.setVisibility(View.GONE);
        }

        // The image grid is bound for every row, whether or not user info was present.
        bindGoodsImages(position, convertView);

        return convertView;
    }

    private void bindGoodsImages(int position, View convertView) {

        // Built fresh on each bind, so each row's click listener reads its own seller's goods.
        final List<RedirectVo> goodsList = new ArrayList<>();
        List<RedirectVo> sourceList = items.get(position).getList();
        if (sourceList != null) {
            int sz = sourceList.size();
            // Caps the grid at six images: the loop adds index i and stops once i reaches 5, so
            // indices 0 to 5 are kept; e.g. 9 entries yield 6. Lists of six or fewer are copied
            // whole.
            if (sz > 6) {
                for (int i = 0; i < sz; i++) {
                    goodsList.add(sourceList.get(i));
                    if (i >= 5) {
                        break;
                    }
                }
            } else {
                goodsList.addAll(sourceList);
            }
        } else {
            // the recycled grid is emptied
            CustomGridList emptyGrid = (CustomGridList)
                    ViewHolderUtil.findViewCached(convertView, R.id.goods_image);
            emptyGrid.setOnItemClickListener(null);
            emptyGrid.setAdapter(null);
            return;
        }

        // A null goods list empties the grid and returns before this point.
        CustomGridList gridView = (CustomGridList)
                ViewHolderUtil.findViewCached(convertView, R.id.goods_image);
        // The inner position is the tapped cell within the image grid, not the seller row, and
        // indexes goodsList.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonUtils.openRedirectUri(context, goodsList.get(position).getRedirect_uri());
            }
        });
        // A new image adapter is created on every bind rather than taken from the recycled row.
        RedirectImageAdapter adapter = new RedirectImageAdapter(context);
        // Both spacing arguments use itemMargin.
        adapter.setSpacing(itemMargin, itemMargin);
        gridView.setAdapter(adapter);
        gridView.setNumColumns(GRID_COLUMNS);
        adapter.setItems(goodsList);
        adapter.refresh();
    }

    private void bindCertTags(int position, LinearLayout linearLayout) {
        // Clears tags left by a recycled row before adding this seller's.
        linearLayout.removeAllViews();
        // Sums the sizes of the three tag lists; only a total of zero hides the strip.
        int tagCounts = 0;
        List<ApproveTag> certTags = items.get(position).getUser_info().getSeller_cert_tags();
        if (certTags != null) {
            for (ApproveTag tag : certTags) {
                View v;
                // Tag id 1 maps to a bundled drawable for its group; any other id loads the tag's
                // icon URL instead.
                if (tag.getTagId() == 1) {
                    v = createTagView(tag.getIcon_url(), R.drawable.goods_tag_cert_real, tag.getName());
                } else {
                    v = createTagView(tag.getIcon_url(), 0, tag.getName());
                }
                addTagView(linearLayout, v);
            }
            tagCounts += certTags.size();
        }
        // Promise tags follow the same rule, with their own drawable for id 1.
        List<ApproveTag> promiseTags = items.get(position).getUser_info().getSeller_promise_tags();
        if (promiseTags != null) {
            for (ApproveTag tag : promiseTags) {
                View v;
                if (tag.getTagId() == 1) {
                    v = createTagView(tag.getIcon_url(), R.drawable.goods_tag_promise_back, tag.getName());
                } else {
                    v = createTagView(tag.getIcon_url(), 0, tag.getName());
                }
                addTagView(linearLayout, v);
            }
            tagCounts += promiseTags.size();
        }
        // Payment tags follow the same rule, with their own drawable for id 1.
        List<ApproveTag> paymentTags = items.get(position).getUser_info().getSeller_payment_tags();
        if (paymentTags != null) {
            for (ApproveTag tag : paymentTags) {
                View v;
                if (tag.getTagId() == 1) {
                    v = createTagView(tag.getIcon_url(), R.drawable.goods_tag_payment_alipay, tag.getName());
                } else {
                    v = createTagView(tag.getIcon_url(), 0, tag.getName());
                }
                addTagView(linearLayout, v);
            }
            tagCounts += paymentTags.size();
        }
        // Null or empty tag lists in all three groups hide the strip even when user info is
        // present.
        if (tagCounts == 0) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
        }
    }

    private void addTagView(LinearLayout linearLayout, View v) {
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only a right margin is set, so the last tag also carries trailing space.
        layoutParams.rightMargin = itemMargin;
        linearLayout.addView(v, layoutParams);
    }

    private View createTagView(String url, int resId, String name) {
        MagicImageView view = new MagicImageView(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // A non-zero resId wins and the URL is ignored; zero means no bundled drawable, so the URL
        // is loaded with place_holder_tag as its placeholder.
        if (resId != 0) {
            view.setImageResource(resId);
            return view;
        } else {
            view.loadImageWithPlaceholder(url, R.drawable.place_holder_tag);
        }
        return view;
    }

}
