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

    int imageSize = (int) getContext().getResources().getDimension(R.dimen.my_commission_image_item_width);

    public MyCommissionViewHolder(ViewGroup container, View.OnClickListener clickListener) {
        super(container, R.layout.commission_my_list_item_layout);
        this.clickListener = clickListener;

    }

    @Override
    public void setData(MyCommissionVo d) {
        super.setData(d);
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

        headView.loadImageWithPlaceholder(d.getThemeAvatar(), R.drawable.default_mine_avatar);
        nicknameTxt.setText(d.getThemeName());
        statusTxt.setText(d.getSdesc());

        // 加载网络图片
        if(d.getAttachment() != null && d.getAttachment().size() > 0) {
            goodsImg.loadImage(CommonUtils.buildResizedImageUrl(d.getAttachment().get(0).getPic_url(), imageSize, imageSize));
        } else {
            goodsImg.loadImage(null);
        }

        goodsNameTxt.setText(TextUtils.isEmpty(d.getTitle()) ? d.getGoodsDesc() : d.getTitle()); // 商品标题
        goodsPriceTxt.setText(NumberUtils.formatDecimal(d.getUserHopePrice()));
        dateTxt.setText(DateUtils2.formatDateTime(new Date(d.getCreatetime())));
        acceptStatusTxt.setText(d.getStatusDesc());

        contactBtn.setVisibility(View.GONE);
        detailBtn.setVisibility(View.GONE);
        checkExpressBtn.setVisibility(View.GONE);
        sendGoodsBtn.setVisibility(View.GONE);
        retractBtn.setVisibility(View.GONE);

        if((d.getLabelNum() & 1)
                == 1) {
            sendGoodsBtn.setVisibility(View.VISIBLE);
        }
        if((d.getLabelNum() & 2)
                == 2) {
            checkExpressBtn.setVisibility(View.VISIBLE);
        }
        if((d.getLabelNum() & 4)
                == 4) {
            contactBtn.setVisibility(View.VISIBLE);
        }
        if((d.getLabelNum() & 8)
                == 8) {
            detailBtn.setVisibility(View.VISIBLE);
        }
        if((d.getLabelNum() & 0x20)
                == 32) {
            retractBtn.setVisibility(View.VISIBLE);
        }

        contactBtn.setTag(d);
        detailBtn.setTag(d);
        checkExpressBtn.setTag(d);
        sendGoodsBtn.setTag(d);
        retractBtn.setTag(d);

    }

}
