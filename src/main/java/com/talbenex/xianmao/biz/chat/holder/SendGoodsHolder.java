/*
 * Renders an outgoing goods card from the message's JSON "goods" attribute. bindContent parses it
 * into ChatGoodsVo with Gson, fills image, name and price, and stores the object as the card's tag
 * with this holder as listener. onClick reads the tag back to open either the recovery detail
 * screen (service type 10) or the regular goods detail. Exceptions from reading or parsing are
 * caught and printed.
 */
package com.talbenex.xianmao.biz.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.recovery.RecoveryGoodsDetailActivity;
import com.talbenex.xianmao.framework.model.ChatGoodsVo;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.NumberUtils;
import com.belnevio.freeza.image.MagicImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMMessage;

/**
 * 发送的商品消息
 */
public class SendGoodsHolder extends SendMessageHolder {

    private MagicImageView goodsImage;
    private TextView goodsNameView;
    private TextView goodsPriceView;
    private View goodsLayout;

    private Gson gson = new Gson();

    public SendGoodsHolder(View itemView, MessageChangeListener messageChangeListener, Context context, String targetHeadImageUrl, String targetNick, String avatarUrl) {
        super(R.layout.chat_send_goods, itemView, messageChangeListener, context, targetHeadImageUrl, targetNick, avatarUrl);
    }

    @Override
    public void initViews(View itemView) {
        super.initSendViews(itemView);

        goodsImage = (MagicImageView)itemView.findViewById(R.id.goods_send_image);
        goodsNameView = (TextView)itemView.findViewById(R.id.goods_send_name);
        goodsPriceView = (TextView)itemView.findViewById(R.id.goods_send_price);
        goodsLayout = itemView.findViewById(R.id.goods_send_layout);
        // The send-side bubble background is set in code on the card container.
        goodsLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_chat_send));
    }

    @Override
    protected void bindContent(EMMessage message) {
        super.bindContent(message);

        try {
            // A missing attribute or malformed JSON throws here and is handled by the catch below.
            String goods = message.getStringAttribute("goods");
            ChatGoodsVo goodsVo = gson.fromJson(goods, new TypeToken<ChatGoodsVo>(){}.getType());
            if (goodsVo != null) {
                goodsImage.loadImage(CommonUtils.getCdnImageUrl(context, goodsVo.getThumb_url()));
                goodsNameView.setText(goodsVo.getGoods_name());
                // Visibility is set in both branches because a recycled row may arrive with the
                // price hidden by an earlier recovery item.
                if (goodsVo.getService_type() == 10) {
                    // 回收商品不展示价格
                    goodsPriceView.setVisibility(View.GONE);
                } else {
                    goodsPriceView.setVisibility(View.VISIBLE);
                    // Unlike the received card, the price here is run through
                    // NumberUtils.formatDecimal before going into the goods_price string.
                    goodsPriceView.setText(context.getResources().getString(R.string.goods_price, NumberUtils.formatDecimal(goodsVo.getShop_price())));
                }

                goodsLayout.setTag(goodsVo);
                goodsLayout.setOnClickListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.goods_send_layout:
                // The listener is set only together with a non-null parsed tag, so the cast yields
                // a goods object.
                ChatGoodsVo goods = (ChatGoodsVo)v.getTag();
                String goodsId = goods.getGoods_id();
                if (goods.getService_type() == 10) {
                    RecoveryGoodsDetailActivity.launch(context, goodsId);
                } else {
                    GoodsDetailActivity.openDetail(context, goodsId);
                }
                break;
        }
    }
}
