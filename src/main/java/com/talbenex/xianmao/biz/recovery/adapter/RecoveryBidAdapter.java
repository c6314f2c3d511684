/*
 * Binds bids to list rows that show the offered price and the bidding user's avatar, name and
 * recovery count. Taps on each row's bid button go to a registered listener as the row position.
 * getView stores the position in the button's tag on every bind, and onClick reads that tag back,
 * so a recycled row reports the position it currently shows. The listener must be set through
 * setListener before any bid button is tapped, because onClick calls it directly.
 */
package com.talbenex.xianmao.biz.recovery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.framework.model.recovery.BidVo;
import com.belnevio.freeza.image.MagicImageView;

import java.util.ArrayList;

/**
 * 竞拍列表Adapter
 */
public class RecoveryBidAdapter extends BaseListAdapter<BidVo> implements View.OnClickListener {
    /**
     * Callback that receives the adapter position of the row whose bid button was tapped.
     */
    public interface OnBidClickListener {
        void onClick(int position);
    }
    OnBidClickListener listener;

    public void setListener(OnBidClickListener l) {
        this.listener = l;
    }


    public RecoveryBidAdapter(final Context context) {
        super(context);
        // Starts with an empty, non-null list of bids, so rows can be asked for before data is
        // supplied.
        this.items = new ArrayList<BidVo>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is passed in; otherwise the recycled
        // row's views are rebound below.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.recovery_bid_item_layout, parent, false);
        }
        //价格
        TextView price = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.price);
        // The price is converted to a string and passed into the yuan format resource.
        price.setText(context.getString(R.string.str_yuan_format,String.valueOf(this.items.get(position).getPrice())));

        MagicImageView headImag =  (MagicImageView) ViewHolderUtil.findViewCached(convertView, android.R.id.icon);
        //用户名
        TextView username = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.username);
        //回收数
        TextView recoveryNum = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.recovery_num);

        // Avatar, name and recovery count are bound from the bid's user, and cleared when it has none.
        if(this.items.get(position).getRecoveryUserVo()!=null){
            headImag.loadImageWithPlaceholder(items.get(position).getRecoveryUserVo().getAvatar(), R.drawable.default_mine_avatar);
            username.setText(this.items.get(position).getRecoveryUserVo().getUsername());
            String recoveryNumStr = context.getString(R.string.recovery_bid_num,
                    this.items.get(position).getRecoveryUserVo().getRecoveryNum());
            recoveryNum.setText(recoveryNumStr);
        } else {
            // Clearing the image and both texts stops a recycled row from showing a previous bid's
            // user.
            headImag.setImageURI((String) null);
            username.setText("");
            recoveryNum.setText("");
        }


        View  bidBtn = ViewHolderUtil.findViewCached(convertView, R.id.bid_button);
        // The position is re-tagged on every bind because a recycled button would otherwise carry
        // the tag of the row it showed before.
        bidBtn.setTag(position);
        // The adapter itself is the single click handler for every row's button.
        bidBtn.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Only the bid button id is handled, and clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.bid_button: //竞拍按钮
                listener.onClick((Integer) v.getTag());
                break;
        }
    }
}
