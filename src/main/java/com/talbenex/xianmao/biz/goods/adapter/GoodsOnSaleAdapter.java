/*
 * Binds a seller's goods into list rows, one GoodsBasicInfo per row, and passes every button press
 * back through GoodsListener with the goods id and row position. The row's status field drives its
 * controls. Status 0 shows a mask with put-on-sale and delete actions, and any other status shows
 * take-down and refresh actions. markOnSale and markOffSale change a row's status and redraw the
 * list, which swaps which pair of callbacks its buttons fire. Grade labels come from two parallel
 * resource arrays read once in the constructor, and the evaluation block opens its redirect
 * through the adapter's own onClick.
 */
package com.talbenex.xianmao.biz.goods.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

import java.util.ArrayList;

/**
 * 商品
 */
public class GoodsOnSaleAdapter extends BaseListAdapter<GoodsBasicInfo> implements View.OnClickListener
{
    /**
     * Callbacks for the row buttons; each receives the goods id and the row index that the button
     * was tagged with. Whether onSaleUp or onSaleDown fires, and whether onDelete or onRefresh
     * fires, depends on the row's status at the moment of the click.
     */
    public interface GoodsListener {

        void onSaleUp(String goodsId, int position);

        void onEdit(String goodsId, int position);

        void onDelete(String goodsId, int position);

        void onRefresh(String goodsId, int position);

        void onSaleDown(String goodsId, int position);

    }

    /**
     * Stays null until setListener is called; every click handler checks for null, so presses
     * before then do nothing.
     */
    public GoodsListener listener = null;

    /**
     * Label for each grade, read by index i, where i is the matching position in gradeIntegers; it
     * must have at least as many entries as gradeIntegers.
     */
    private String[] gradeNames;

    private int[] gradeIntegers = null;

    @Override
    public Object getItem(int position) {
        return getGoods(position);
    }

    public GoodsOnSaleAdapter(Context context) {
        super(context);
        // Starts with an empty list so the adapter reports zero rows until data arrives.
        items = new ArrayList<>();
        gradeNames = context.getResources().getStringArray(R.array
                .grade_array);
        gradeIntegers = context.getResources().getIntArray(R.array
                .grade_integer_array);
    }

    public void setListener(GoodsListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public GoodsBasicInfo getGoods(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled row still holds the previous item's values, so every widget below is set
        // again on each bind.
        view = (view == null) ? inflater.inflate(R.layout
                        .user_on_sale_list_item_layout,
                parent, false) : view;


        // 标题
        ((TextView) ViewHolderUtil.findViewCached(view,
                android.R.id.text1)).setText(items.get(position).getGoods_name());

        // 缩略图
        MagicImageView magicImageView = (MagicImageView) ViewHolderUtil.findViewCached(view, android.R.id.icon);
        magicImageView.loadImageWithPlaceholder(CommonUtils.getCdnImageUrl(context,
                items.get(position).getThumb_url()), R.drawable
                .image_default);

        // 成色等级
        TextView gradeTv = (TextView) ViewHolderUtil.findViewCached(view, R
                .id.quality);
        // Example: grade 3 with gradeIntegers {1, 3, 5} matches at i = 1, so gradeNames[1] is put
        // into the shop_cart_quality format.
        int grade = items.get(position).getGrade();
        // The first match wins. A grade with no match leaves gradeTv empty.
        gradeTv.setText("");
        for (int i = 0; i < gradeIntegers.length; i++) {
            if (grade == gradeIntegers[i]) {
                gradeTv.setText(String.format
                        (context.getString(R.string
                                        .shop_cart_quality),
                                gradeNames[i])
                );
                break;
            }
        }

        // 价格
        ((TextView) ViewHolderUtil.findViewCached(view, R.id.price))
                .setText(context.getString(R
                                .string.goods_price,
                        String.valueOf(items
                                .get(position)
                                .getShop_price())));

        // 编辑
        Button editButton = (Button) ViewHolderUtil.findViewCached(view, R
                .id
                .edit_btn);
        // The tag carries the row position, and the handler reads it back at click time to find
        // the goods in items.
        editButton.setTag(position);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                if (listener != null) {
                    listener.onEdit(items.get(position).getGoods_id(), position);
                }
            }
        });

        // 上架/下架
        Button downAndUp = (Button) ViewHolderUtil.findViewCached(view, R
                .id
                .down_btn);
        downAndUp.setTag(position);
        downAndUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                if (listener != null) {
                    // The status is read when the click happens, so a row changed by markOnSale or
                    // markOffSale fires the matching callback.
                    if(items.get(position).getStatus() == 0){
                        listener.onSaleUp(items.get(position).getGoods_id(), position);
                    }else {
                        listener.onSaleDown(items.get(position).getGoods_id(), position);
                    }

                }
            }
        });

        // 刷新
        Button refresh = (Button) ViewHolderUtil.findViewCached(view, R
                .id
                .refresh_btn);
        refresh.setTag(position);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                if (listener != null) {
                    // The same status test as the labels set below: a status 0 row's button reads
                    // delete and calls onDelete, and any other row's button reads refresh and
                    // calls onRefresh.
                    if(items.get(position).getStatus() == 0){
                        listener.onDelete(items.get(position).getGoods_id(), position);
                    }else {
                        listener.onRefresh(items.get(position).getGoods_id(), position);
                    }

                }
            }
        });

        View mask = ViewHolderUtil.findViewCached(view, R.id.mask);
        // The mask and button labels follow the same status split as the click handlers above, so
        // what the seller reads matches the callback fired.
        if (items.get(position).getStatus() == 0) {
            mask.setVisibility(View.VISIBLE);
            downAndUp.setText(R.string.sale_up);
            refresh.setText(R.string.delete);
        } else {
            mask.setVisibility(View.GONE);
            downAndUp.setText(R.string.sale_down);
            refresh.setText(R.string.sale_refresh);
        }

        TextView timeTv = (TextView) ViewHolderUtil.findViewCached(view, R.id.tv_date);
        timeTv.setText(CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", items.get(position)
                .getModify_time()));

        View recycleLayout = ViewHolderUtil.findViewCached(view, R.id.recycle_layout);
        TextView recycleDetail = (TextView) ViewHolderUtil.findViewCached(view, R.id.recycle_detail);
        TextView arrow = (TextView) ViewHolderUtil.findViewCached(view, R.id.recycle_arrow);
        // onClick reads this tag to find which item's evaluate_stat to open.
        recycleLayout.setTag(position);

        View divider = ViewHolderUtil.findViewCached(view, R.id.divider);
        // The block has three outcomes: a clickable row with an arrow when a redirect URI exists,
        // text only when there is just a description, and hidden together with the divider when
        // there is neither or evaluate_stat is null.
        if (items.get(position).getEvaluate_stat() != null) {
            recycleLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            recycleDetail.setText(items.get(position).getEvaluate_stat().getDescription());
            if (!TextUtils.isEmpty(items.get(position).getEvaluate_stat().getRedirect_uri())) {
                arrow.setVisibility(View.VISIBLE);
                recycleLayout.setOnClickListener(this);
                arrow.setText(items.get(position).getEvaluate_stat().getRedirect_desc());
            } else {
                arrow.setVisibility(View.GONE);
                recycleLayout.setOnClickListener(null);

                if (TextUtils.isEmpty(items.get(position).getEvaluate_stat().getDescription())) {
                    recycleLayout.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                }
            }
        } else {
            recycleLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Status 1 is nonzero, so after the redraw the row shows take-down and refresh and loses its
     * mask.
     */
    public void markOnSale(int position) {
        items.get(position).setStatus(1);
        notifyDataSetChanged();
    }

    public void markOffSale(int position) {
        items.get(position).setStatus(0);
        notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recycle_layout:

                // The redirect is checked again because the adapter is the click listener, and the
                // item's evaluation data may differ from what it was when the row was bound.
                int position = (Integer) v.getTag();
                if (items.get(position).getEvaluate_stat() != null &&
                        !TextUtils.isEmpty(items.get(position).getEvaluate_stat().getRedirect_uri())) {
                    CommonUtils.openRedirectUri(context, items.get(position).getEvaluate_stat().getRedirect_uri());
                }
                break;
        }
    }
}
