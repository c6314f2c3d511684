/*
 * Lists payment methods as rows that show each method's name and an icon loaded from a URL. The
 * row's check box is hidden, so the rows only display. New rows are inflated once and adjusted;
 * reused rows are only rebound.
 */
package com.talbenex.xianmao.biz.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.framework.model.PayWayVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

/**
 * Description : 付款方式列表
 */
public class PayWayAdapter extends BaseListAdapter<PayWayVo>{

    public PayWayAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = inflater.inflate(R.layout.pay_way_item_layout, parent, false);
            // The layout's own top padding is reused for both top and bottom, while left and right
            // become 12dp.
            int paddingTop = convertView.getPaddingTop();
            int paddingSpace = CommonUtils.dpToPx(context, 12);
            // Padding is applied only at inflation, and reused views keep it.
            convertView.setPadding(paddingSpace, paddingTop, paddingSpace, paddingTop);

            CheckBox ckBox = (CheckBox) convertView.findViewById(R.id.pay_check);
            // The check box is hidden once per inflated view and stays hidden when the view is
            // reused.
            ckBox.setVisibility(View.GONE);
        }
        TextView tvPayTitle = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.pay_title);
        MagicImageView ivPayIcon = (MagicImageView) ViewHolderUtil.findViewCached(convertView, R.id.pay_icon);

        // Title and icon are rebound on every call, so a reused row shows the current item.
        tvPayTitle.setText(items.get(position).getPay_name());

        ivPayIcon.loadImage(items.get(position).getIcon_url());

        return convertView;
    }

}
