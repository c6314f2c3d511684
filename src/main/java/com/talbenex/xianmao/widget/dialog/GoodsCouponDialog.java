/*
 * Lists coupons in a dialog and offers an invite button that opens InvitationActivity. onCreate
 * inflates the layout and wires the background and invite clicks. showCoupons then builds a fresh
 * CouponAdapter over the given Bonus list, so it needs itemList to have been found in onCreate
 * first. Each row shows the coupon icon, a threshold-and-discount title, an expiry date and a tag.
 */
package com.talbenex.xianmao.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.invitation.InvitationActivity;
import com.talbenex.xianmao.framework.model.Bonus;
import com.talbenex.xianmao.widget.NoScrollListView;
import com.belnevio.freeza.image.MagicImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GoodsCouponDialog extends BaseDialog {

    private View bgView;

    private NoScrollListView itemList;

    private CouponAdapter couponAdapter;
    private Button inviteButton;

    public GoodsCouponDialog(Context context) {
        super(context, R.style.Share_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.goods_coupon_dialog);

        bgView = findViewById(R.id.dialog_bg);
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        itemList = (NoScrollListView) findViewById(R.id.item_list);
        inviteButton = (Button) findViewById(R.id.coupon_invite);

        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is started from the dialog's context before the dialog is
                // dismissed.
                InvitationActivity.start(getContext());
                dismiss();
            }
        });
    }

    public void showCoupons(List<Bonus> items) {
        // A null or empty list leaves the current list untouched, including any adapter from an
        // earlier call.
        if (items != null && items.size() > 0) {
            couponAdapter = new CouponAdapter(getContext());
            itemList.setAdapter(couponAdapter);
            couponAdapter.setItems(items);
            couponAdapter.notifyDataSetChanged();
        }
    }

    public class CouponAdapter extends BaseListAdapter<Bonus> {

        public CouponAdapter(Context context) {
            super(context);
            // Starts with an empty list, so items is non-null before setItems replaces it.
            items = new ArrayList<Bonus>();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused without a holder; every view is looked up and rewritten
            // below, so no stale values remain.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.coupon_goods_dialog_item, parent, false);
            }

            MagicImageView icon = (MagicImageView) convertView.findViewById(R.id.icon);
            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView info = (TextView) convertView.findViewById(R.id.info);
            TextView used = (TextView) convertView.findViewById(R.id.used);

            icon.loadImageWithDrawable(items.get(position).getIcon_url(), null);
            // Reads 满{min_pay_amount}减{amount}; for example, 100 and 20 give 满100减20.
            title.setText("满"+items.get(position).getMin_pay_amount()+"减"+items.get(position).getAmount());
            // Date(long) takes epoch milliseconds, so use_end_time must be in ms; it is formatted
            // as yyyy.MM.dd in the device's default time zone and followed by 失效.
            info.setText(new SimpleDateFormat("yyyy.MM.dd").format(new Date(items.get(position).getUse_end_time()))+"失效");
            used.setText(items.get(position).getTag());

            return convertView;
        }
    }

    @Override
    protected void onConfirm() {

    }

}
