/*
 * Binds one goods card with its title, seller avatar and name, relative modify time, price,
 * struck-through market price, summary and a horizontal strip of gallery images. The strip's
 * adapter is created once in the constructor and refilled on every setData. Tapping the card opens
 * the goods detail screen.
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
import com.talbenex.xianmao.framework.model.BannerGoodsInfoVo;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.utils.DateUtils2;
import com.belnevio.freeza.image.MagicImageView;
import com.talbenex.widget.recycler.BaseViewHolder;

import java.text.DecimalFormat;

public class ShopDetailHolder extends BaseViewHolder<BannerGoodsInfoVo> {


    private TextView titleText;
    private MagicImageView avatar;
    private TextView userName;
    private TextView dateText;
    private TextView priceText;
    private TextView marketPriceText;
    private TextView descText;
    private View convertView;

    private RecyclerView imageList;

    public ShopDetailHolder(ViewGroup parent) {
        super(parent, R.layout.shop_detail_item_layout);
        titleText = $(R.id.title);
        avatar = $(R.id.user_avatar);
        userName = $(R.id.user_name);
        dateText = $(R.id.tv_date);
        priceText = $(R.id.price);
        marketPriceText = $(R.id.market_price);
        // Strike-through marks the market price as the former price; anti-aliasing is kept because
        // setFlags replaces all paint flags.
        marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中间横线
        descText = $(R.id.desc);
        convertView = $(R.id.convertView);

        imageList = $(R.id.image_recycler_view);

        imageList.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getContext());
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageList.setLayoutManager(horizontalLayoutManager);


        // White gaps of used_item_spacing width separate the images in the horizontal strip.
        RecyclerView.ItemDecoration divider = new com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration
                .Builder(getContext()).color(getContext().getResources().getColor(R.color.white)).sizeResId
                (R.dimen.used_item_spacing).build();
        imageList.addItemDecoration(divider);
        imageList.setAdapter(new ShopDetailImageAdapter(getContext()));
    }

    @Override
    public void setData(final BannerGoodsInfoVo goods) {
        super.setData(goods);
        titleText.setText(goods.getGoods_name());

        // Without seller info the avatar URL stays null, so the placeholder avatar is loaded.
        String userAvatar = null;
        if (goods.getSeller_info() != null) {
            userAvatar = goods.getSeller_info().getAvatar_url();
            userName.setText(goods.getSeller_info().getUsername());
        }
        avatar.loadImageWithPlaceholder(userAvatar, R.drawable.default_mine_avatar);
        dateText.setText(DateUtils2.formatRelativeTime(goods.getModify_time()));
        // Both prices use grouping with no decimals, so 1234567 becomes 1,234,567, and each is
        // inserted into the goods_price string.
        priceText.setText(getContext().getString(R.string.goods_price, (new DecimalFormat
                (",###")).format(goods.getShop_price()).toString()));
        marketPriceText.setText(getContext().getString(R.string.goods_price, (new DecimalFormat
                (",###")).format(goods.getMarket_price()).toString()));
        // The market price is shown only when it is above the shop price.
        if (goods.getMarket_price() <= goods.getShop_price()) {
            marketPriceText.setVisibility(View.GONE);
        } else {
            marketPriceText.setVisibility(View.VISIBLE);
        }
        // The adapter gets the whole goods item as well as its gallery list, and is redrawn in
        // full.
        ShopDetailImageAdapter adapter = (ShopDetailImageAdapter) imageList.getAdapter();
        adapter.setGoodsInfo(goods);
        adapter.setItems(goods.getGallary());
        adapter.notifyDataSetChanged();
        // Scrolling to 0 puts a reused strip back at its first image; this is skipped when there
        // are no images.
        if (adapter.getItems() != null && adapter.getItems().size() > 0) {
            imageList.scrollToPosition(0);
        }

        // The listener captures this bind's goods, so each rebind replaces it with the current id.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDetailActivity.openDetail(getContext(), goods.getGoods_id());
            }
        });

        // An empty summary hides the description row.
        if (TextUtils.isEmpty(goods.getSummary())) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setText(goods.getSummary());
            descText.setVisibility(View.VISIBLE);
        }
    }


}
