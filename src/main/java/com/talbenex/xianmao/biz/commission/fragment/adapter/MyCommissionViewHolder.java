/*
 * Binds one commission to a list row: the seller's avatar and name, status, first attached
 * picture, title, hoped-for price, creation date and status text. Five action buttons share one
 * click listener and carry the commission as their tag, so the listener can tell which item was
 * clicked. Bit flags in the commission's label number decide which of the buttons are visible.
 */
package com.talbenex.xianmao.biz.commission.fragment.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.widget.recycler.BaseViewHolder;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.commission.MyCommissionVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.DateUtils2;
import com.talbenex.xianmao.utils.NumberUtils;
import com.belnevio.freeza.image.MagicImageView;

import java.util.Date;

public class MyCommissionViewHolder extends BaseViewHolder<MyCommissionVo> {

    View.OnClickListener clickListener;

    /**
     * Read from a dimension resource and truncated to int. It serves as both width and height of
     * the resized image URL.
     */
    int imageSize = (int) getContext().getResources().getDimension(R.dimen.my_commission_image_item_width);

    public MyCommissionViewHolder(ViewGroup container, View.OnClickListener clickListener) {
        super(container, R.layout.commission_my_list_item_layout);
        this.clickListener = clickListener;

    }

    @Override
    public void setData(MyCommissionVo commission) {
        super.setData(commission);
        MagicImageView headView = findView(R.id.sell_icon);
        TextView nicknameTxt = findView(R.id.sell_name);
        TextView statusTxt = findView(R.id.goods_status);

        MagicImageView goodsImg = findView(R.id.goods_picture);
        TextView goodsNameTxt = findView(R.id.goods_name);
        TextView goodsPriceTxt = findView(R.id.goods_price);

        TextView dateTxt = findView(R.id.date);
        TextView acceptStatusTxt = findView(R.id.status_desc);

        final View contactBtn = findView(R.id.btn_contact);
        contactBtn.setOnClickListener(clickListener);

        final View detailBtn = findView(R.id.btn_detail);
        detailBtn.setOnClickListener(clickListener);

        final View checkExpressBtn = findView(R.id.btn_check_express);
        checkExpressBtn.setOnClickListener(clickListener);

        final View sendGoodsBtn = findView(R.id.btn_send_goods);
        sendGoodsBtn.setOnClickListener(clickListener);

        final View retractBtn = findView(R.id.btn_cancel);
        retractBtn.setOnClickListener(clickListener);

        headView.loadImageWithPlaceholder(commission.getThemeAvatar(), R.drawable.default_mine_avatar);
        nicknameTxt.setText(commission.getThemeName());
        statusTxt.setText(commission.getSdesc());

        // 加载网络图片
        if(commission.getAttachment() != null && commission.getAttachment().size() > 0) {
            // Only the first attachment is shown, requested at imageSize by imageSize. A null or
            // empty attachment list calls loadImage(null) instead.
            goodsImg.loadImage(CommonUtils.buildResizedImageUrl(commission.getAttachment().get(0).getPic_url(), imageSize, imageSize));
        } else {
            goodsImg.loadImage(null);
        }

        // Falls back to the goods description when the title is null or empty, since
        // TextUtils.isEmpty covers both.
        goodsNameTxt.setText(TextUtils.isEmpty(commission.getTitle()) ? commission.getGoodsDesc() : commission.getTitle()); // 商品标题
        goodsPriceTxt.setText(NumberUtils.formatDecimal(commission.getUserHopePrice()));
        // The value goes to Date(long), so createtime is read as milliseconds since the epoch.
        dateTxt.setText(DateUtils2.formatDateTime(new Date(commission.getCreatetime())));
        acceptStatusTxt.setText(commission.getStatusDesc());

        // Holders are reused across rows, so every bind hides all five buttons first and then
        // shows only the ones whose flag is set.
        contactBtn.setVisibility(View.GONE);
        detailBtn.setVisibility(View.GONE);
        checkExpressBtn.setVisibility(View.GONE);
        sendGoodsBtn.setVisibility(View.GONE);
        retractBtn.setVisibility(View.GONE);

        // Bit map: 1 is send goods, 2 check express, 4 contact, 8 detail and 0x20 (32) cancel; bit
        // 16 is not checked. Example: labelNum 13 (8+4+1) shows detail, contact and send goods,
        // and leaves check express and cancel hidden.
        if((commission.getLabelNum() & 1)
                == 1) {
            sendGoodsBtn.setVisibility(View.VISIBLE);
        }
        if((commission.getLabelNum() & 2)
                == 2) {
            checkExpressBtn.setVisibility(View.VISIBLE);
        }
        if((commission.getLabelNum() & 4)
                == 4) {
            contactBtn.setVisibility(View.VISIBLE);
        }
        if((commission.getLabelNum() & 8)
                == 8) {
            detailBtn.setVisibility(View.VISIBLE);
        }
        if((commission.getLabelNum() & 0x20)
                == 32) {
            retractBtn.setVisibility(View.VISIBLE);
        }

        // Tags are refreshed on every bind, so the shared listener reads the commission this row
        // currently shows, not one from an earlier binding.
        contactBtn.setTag(commission);
        detailBtn.setTag(commission);
        checkExpressBtn.setTag(commission);
        sendGoodsBtn.setTag(commission);
        retractBtn.setTag(commission);

    }

}
