/*
 * Shows a goods card not yet sent into the conversation, with buttons to send it or buy it.
 * bindContent parses the JSON "goods" attribute into LockChatGoodsVo, puts it on both buttons as
 * their tag, fills name, price and a condition label, and hides the timestamp. Send broadcasts the
 * goods locally. Buy checks the lock first: the current user's unexpired lock opens the order
 * list, a non-empty status text is toasted, and otherwise an order is started for this one item.
 */
package com.talbenex.xianmao.biz.chat.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.model.ChatGoodsVo;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.OrderLockInfo;
import com.talbenex.xianmao.framework.model.goods.LockChatGoodsVo;
import com.talbenex.xianmao.newversion.order.CreateOrderActivity;
import com.talbenex.xianmao.newversion.order.orderlist.OrderListActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;
import com.belnevio.freeza.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMMessage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 未发送的商品消息
 */
public class UnsentGoodsHolder extends BaseMessageHolder {
    // view references
    private MagicImageView image;
    private TextView nameView;
    private TextView priceView;
    private TextView conditionView;
    private View sendButton;
    private View buyButton;

    /**
     * gradeValues and gradeNames are parallel arrays: gradeValues[i] is the text form of the grade
     * whose label is gradeNames[i].
     */
    private String[] gradeValues;
    private String[] gradeNames;

    private Gson gson = new Gson();

    public UnsentGoodsHolder(View itemView, MessageChangeListener messageChangeListener, Context context, String targetHeadImageUrl, String targetNick, String avatarUrl) {
        super(R.layout.chat_un_send_goods_layout, itemView, messageChangeListener, context, targetHeadImageUrl, targetNick, avatarUrl);
    }

    @Override
    public void initViews(View itemView) {
        // Both arrays are loaded here, before any bind, because gradeName reads them.
        gradeValues = context.getResources().getStringArray(R.array.grade_integer_array);
        gradeNames = context.getResources().getStringArray(R.array.grade_array);

        nameView = (TextView)itemView.findViewById(R.id.text1);
        priceView = (TextView)itemView.findViewById(R.id.price);
        image = (MagicImageView)itemView.findViewById(android.R.id.icon);
        conditionView = (TextView)itemView.findViewById(R.id.condition);

        timestampView = (TextView)itemView.findViewById(R.id.timestamp);
        sendButton = itemView.findViewById(R.id.send_goods);
        sendButton.setOnClickListener(this);
        buyButton = itemView.findViewById(R.id.buy_goods);
        buyButton.setOnClickListener(this);
    }

    /**
     * The method scans for the grade's text in gradeValues; the last match wins. With no match the
     * index stays 0, so the first name is returned. Null comes back only when gradeNames is too
     * short for the index. Example: values {"1","2","3"}, grade 2 gives gradeNames[1], and grade 9
     * gives gradeNames[0].
     */
    private String gradeName(int grade) {
        int index = 0;
        String gradeStr = String.valueOf(grade);
        for (int i = 0; i < gradeValues.length; ++i) {
            if(gradeStr.equals(gradeValues[i])) {
                index = i;
            }
        }
        if (gradeNames.length > index) {
            return gradeNames[index];
        }
        return null;
    }

    @Override
    protected void bindContent(EMMessage message) {
        // Rows are recycled: a message without goods must not keep the previous item's words or tags.
        sendButton.setTag(null);
        buyButton.setTag(null);
        nameView.setText(null);
        priceView.setText(null);
        conditionView.setText(null);
        try {
            String goods = message.getStringAttribute("goods");
            LockChatGoodsVo goodsVo = gson.fromJson(goods, new TypeToken<LockChatGoodsVo>(){}.getType());
            // Tags are set before the null check, so a null parse leaves both tags null and
            // onClick stops early.
            sendButton.setTag(goodsVo);
            buyButton.setTag(goodsVo);
            // The pattern always gives two decimals and at least one integer digit: 5 becomes
            // "5.00" and 0.5 becomes "0.50".
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");
            if (goodsVo != null) {
                image.loadImage(CommonUtils.getCdnImageUrl(context, goodsVo.getThumb_url()));
                nameView.setText(goodsVo.getGoods_name());
                priceView.setText(context.getResources().getString(R.string.goods_price, decimalFormat.format(goodsVo.getShop_price())));
                conditionView.setText(gradeName(goodsVo.getGrade()));
            }

            // The timestamp is hidden inside the try, after filling, on each bind that does not
            // throw.
            timestampView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.send_goods:
                // The tag holds a LockChatGoodsVo, and the cast here works because the instanceof
                // check below treats it as a ChatGoodsVo.
                ChatGoodsVo goodsVo = (ChatGoodsVo)v.getTag();
                if (goodsVo == null) {
                    break;
                }
                Intent sendGoodsIntent = new Intent("com.talbenex.xianmao.SEND_GOODS");
                sendGoodsIntent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", goodsVo);
                // The send is done by a local broadcast carrying the goods object as an extra;
                // this holder does not send the chat message itself.
                LocalBroadcastManager.getInstance(context).sendBroadcast(sendGoodsIntent);
                break;

            case R.id.buy_goods:
                ChatGoodsVo vo = (ChatGoodsVo)v.getTag();
                if (vo == null) {
                    break;
                }
                if (vo instanceof LockChatGoodsVo) {

                    OrderLockInfo lockInfo = ((LockChatGoodsVo) vo).getLockInfo();
                    String description = CommonUtils.getShopCartStatusText(context, ((LockChatGoodsVo) vo).getStatus());
                    // The first branch needs a lock owned by the signed-in user whose matured
                    // time, in milliseconds, is still in the future. The user is then taken to the
                    // order list instead of starting a new order.
                    if(lockInfo != null && lockInfo.getBuyer_id() == SessionManager.getInstance().getUserId()
                            && lockInfo.getMatured_time() > System.currentTimeMillis()) {
                        OrderListActivity.start(context, 0);
                        break;
                    } else if(!TextUtils.isEmpty(description)) {
                        ToastUtils.show(context, description);
                        break;
                    }
                }

                // The order screen receives a one-item list built from this goods object.
                List<GoodsBasicInfo> goodsList = new ArrayList<GoodsBasicInfo>();
                goodsList.add(vo.convertToGoodsBasicInfo());
                CreateOrderActivity.start(context, goodsList);
                break;
        }
    }
}
