/*
 * Shows one recovery goods item as a card with an image, a name, a price and a bid button.
 * bindGoods fills the card from a goods object and a bid, and attaches the caller's click handler
 * to the button. markBidDone later switches the button to its finished label and disables it.
 */
package com.talbenex.xianmao.biz.recovery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.recovery.BidVo;
import com.talbenex.xianmao.framework.model.recovery.RecoveryGoodsVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

public class RecoveryGoodsLayout extends FrameLayout {

    public RecoveryGoodsLayout(Context context) {
        super(context);
        initView(context);
    }

    public RecoveryGoodsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecoveryGoodsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        inflate(context,R.layout.recovery_goods_chat_layout,this);
    }

    /**
     * goods, its main picture and the bid must be non-null, as each is dereferenced directly.
     * Views are looked up on every call, so the card can be bound again.
     */
    public void bindGoods(RecoveryGoodsVo recoveryGoodsVo, BidVo bidVo,OnClickListener onClickListener){
        MagicImageView imageView = (MagicImageView) findViewById(R.id.goods_image_view);
        TextView title = (TextView) findViewById(R.id.goods_title);
        TextView priceView = (TextView) findViewById(R.id.goods_price);
        View bidView = findViewById(R.id.bid_button);
        bidView.setOnClickListener(onClickListener);
        String imageUrl = null;
        if(recoveryGoodsVo.getMainPic().getPic_url() != null){
            imageUrl = recoveryGoodsVo.getMainPic().getPic_url();
        }
        // A missing picture URL is passed on as null.
        imageView.loadImage(CommonUtils.getCdnImageUrl(getContext(), imageUrl));
        title.setText(recoveryGoodsVo.getGoodsName());
        priceView.setText(getContext().getString(R.string.str_yuan_format,String.valueOf(bidVo.getPrice())));
        // An auth value of 1 disables the button, and any other value enables it, so a rebound
        // card does not keep a stale state.
        if(bidVo.getIsAuth() == 1){
            bidView.setEnabled(false);
        }else{
            bidView.setEnabled(true);
        }
    }

    /**
     * Only the label and enabled state change; a later bindGoods with an auth value other than 1
     * enables the button again but keeps this label.
     */
    public void markBidDone(){
        Button bidView = (Button) findViewById(R.id.bid_button);
        bidView.setText(R.string.recovery_bid_done);
        bidView.setEnabled(false);
    }
}
