/*
 * View holder that renders one goods card: title, seller avatar and name, relative post time, a
 * price with a struck-through market price, a horizontal picture strip and an optional summary.
 * The constructor sets up the views and the strip's layout, divider and adapter once. setData
 * rebinds them for each goods item and makes the whole card open the goods detail screen.
 */
package com.talbenex.xianmao.biz.user.fragment.holder;

import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.user.fragment.adapter.ShopDetailImageAdapter;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.utils.DateUtils2;
import com.belnevio.freeza.image.MagicImageView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.text.DecimalFormat;

public class ShopDetailItemHolder extends BaseViewHolder<GoodsInfoVo> {

    private TextView titleText;

    private MagicImageView avatarImage;
    private TextView userNameText;
    private TextView dateText;
    private TextView priceText;
    private TextView marketPriceText;

    private TextView descText;

    private RecyclerView imageRecyclerView;

    private View convertView;

    public ShopDetailItemHolder(ViewGroup parent) {
        super(parent, R.layout.shop_detail_item_layout);

        titleText = $(R.id.title);

        avatarImage = $(R.id.user_avatar);
        userNameText = $(R.id.user_name);
        dateText = $(R.id.tv_date);

        priceText = $(R.id.price);
        marketPriceText = $(R.id.market_price);
        // setFlags replaces the paint's existing flags, so anti-aliasing is set again alongside
        // the strike-through.
        marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        descText = $(R.id.desc);

        convertView = $(R.id.convertView);

        imageRecyclerView = $(R.id.image_recycler_view);
        imageRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRecyclerView.setLayoutManager(layoutManager);

        RecyclerView.ItemDecoration itemDecoration =
                new com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration.Builder(getContext())
                        .color(getContext().getResources().getColor(R.color.white))
                        .sizeResId(R.dimen.used_item_spacing).build();
        imageRecyclerView.addItemDecoration(itemDecoration);
        // The adapter is created here once and fetched back in setData, so it lasts through holder
        // recycling.
        imageRecyclerView.setAdapter(new ShopDetailImageAdapter(getContext()));
    }

    @Override
    public void setData(final GoodsInfoVo goods) {
        super.setData(goods);

        titleText.setText(goods.getGoods_name());

        String avatarUrl = null;
        // Without seller info, the avatar is loaded with a null URL and the placeholder resource,
        // and the name text is not set.
        if (goods.getSeller_info() != null) {
            avatarUrl = goods.getSeller_info().getAvatar_url();
            userNameText.setText(goods.getSeller_info().getUsername());
        }
        avatarImage.loadImageWithPlaceholder(avatarUrl, R.drawable.default_mine_avatar);

        dateText.setText(DateUtils2.formatRelativeTime(goods.getCreateTime()));

        // Prices above 1 use the ',###' grouping pattern, so 12345 shows as 12,345; prices of 1 or
        // less go through String.valueOf instead.
        if (goods.getShop_price() > 1) {
            priceText.setText(getContext().getString(R.string.goods_price, new DecimalFormat(",###").format(goods.getShop_price()).toString()));
        } else {
            priceText.setText(getContext().getString(R.string.goods_price, String.valueOf(goods.getShop_price())));
        }


        marketPriceText.setText(getContext().getString(R.string.goods_price, new DecimalFormat(",###").format(goods.getMarket_price()).toString()));
        // The market price shows only when it is higher than the shop price, for example 200
        // against 150.
        if (goods.getMarket_price() <= goods.getShop_price()) {
            marketPriceText.setVisibility(View.GONE);
        } else {
            marketPriceText.setVisibility(View.VISIBLE);
        }

        ShopDetailImageAdapter adapter = (ShopDetailImageAdapter) imageRecyclerView.getAdapter();
        // Goods info is set before the items so the picture binds can read the goods id.
        adapter.setGoodsInfo(goods);
        adapter.setItems(goods.getGallary());
        adapter.notifyDataSetChanged();

        // Resets the strip's scroll, because a recycled holder can keep the previous goods'
        // offset.
        if (adapter.getItems() != null && adapter.getItems().size() > 0) {
            imageRecyclerView.scrollToPosition(0);
        }

        // The listener is replaced on every bind, so a click opens the goods that was bound last.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDetailActivity.openDetail(getContext(), goods.getGoods_id());
            }
        });

        if (TextUtils.isEmpty(goods.getSummary())) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setText(goods.getSummary());
            descText.setVisibility(View.VISIBLE);
        }

    }
}
