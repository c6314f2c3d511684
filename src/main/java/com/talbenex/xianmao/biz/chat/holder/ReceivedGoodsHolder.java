/*
 * Renders a received chat message whose JSON "goods" attribute describes an item. initViews looks
 * up the card views and restyles them for the incoming side. bindContent resets the recycled row,
 * parses the attribute with Gson, fills image, name and price, and stores the parsed object as the
 * card's tag with this holder as its click listener. onClick reads that tag back to open either
 * the recovery detail screen or the regular goods detail screen.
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
import com.belnevio.freeza.image.MagicImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMMessage;

/**
 * 收到的商品消息
 */
public class ReceivedGoodsHolder extends ReceiveMessageHolder {
    private MagicImageView goodsImage;
    private TextView goodsNameView;
    private TextView goodsPriceView;
    private View goodsLayout;

    private Gson gson = new Gson();

    public ReceivedGoodsHolder(View itemView, MessageChangeListener messageChangeListener, Context context, String targetHeadImageUrl, String targetNick, String avatarUrl) {
        super(R.layout.chat_received_goods, itemView, messageChangeListener, context, targetHeadImageUrl, targetNick, avatarUrl);
    }

    @Override
    public void initViews(View itemView) {
        super.initReceiveViews(itemView);

        goodsImage = (MagicImageView)itemView.findViewById(R.id.goods_send_image);
        goodsNameView = (TextView)itemView.findViewById(R.id.goods_send_name);
        goodsPriceView = (TextView)itemView.findViewById(R.id.goods_send_price);
        goodsLayout = itemView.findViewById(R.id.goods_send_layout);
        // The views keep their "goods_send" ids, but here they get the received bubble background.
        goodsLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_chat_received));

        // These are the same two views as goodsNameView and goodsPriceView, looked up again inside
        // goodsLayout only to give them the stress colour.
        TextView nameView = (TextView)goodsLayout.findViewById(R.id.goods_send_name);
        TextView priceView = (TextView)goodsLayout.findViewById(R.id.goods_send_price);
        nameView.setTextColor(context.getResources().getColor(R.color.color_stress));
        priceView.setTextColor(context.getResources().getColor(R.color.color_stress));
    }

    @Override
    protected void bindContent(EMMessage message) {
        super.bindContent(message);

        // Rows are recycled, so the tag, listener and texts are cleared first. A message whose
        // attribute is missing or fails to parse then shows an empty card with no click target.
        goodsLayout.setTag(null);
        goodsLayout.setOnClickListener(null);
        goodsNameView.setText(null);
        goodsPriceView.setText(null);
        try {
            String goods = message.getStringAttribute("goods");
            // A missing attribute or malformed JSON throws and lands in the catch below, leaving
            // the cleared state. A null result also skips filling.
            ChatGoodsVo goodsVo = gson.fromJson(goods, new TypeToken<ChatGoodsVo>(){}.getType());
            if (goodsVo != null) {
                goodsImage.loadImage(CommonUtils.getCdnImageUrl(context, goodsVo.getThumb_url()));
                goodsNameView.setText(goodsVo.getGoods_name());
                // The price goes into the goods_price format through String.valueOf, with no
                // rounding or decimal formatting.
                goodsPriceView.setText(context.getResources().getString(R.string.goods_price, String.valueOf(goodsVo.getShop_price())));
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
                // The listener is attached only in the same step as a non-null tag, so the cast
                // yields a parsed goods object.
                ChatGoodsVo goods = (ChatGoodsVo)v.getTag();
                String goodsId = goods.getGoods_id();
                // Service type 10 goes to the recovery detail screen; every other value opens the
                // normal goods detail.
                if (goods.getService_type() == 10) {
                    RecoveryGoodsDetailActivity.launch(context, goodsId);
                } else {
                    GoodsDetailActivity.openDetail(context, goodsId);
                }
                break;
        }
    }
}
