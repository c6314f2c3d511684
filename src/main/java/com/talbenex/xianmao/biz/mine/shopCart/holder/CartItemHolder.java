/*
 * Binds one cart goods row in a recycler list and lets the user toggle whether it is selected.
 * setData fills the row from the wrapped goods info and shows the wrapper's checked flag on the
 * checkbox. It then wires both the checkbox and a surrounding frame so that a tap flips that flag
 * and reports the row's adapter position to the listener passed in through setListener, if one is
 * set.
 */
package com.talbenex.xianmao.biz.mine.shopCart.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.talbenex.widget.recycler.BaseViewHolder;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.biz.adapter.goods.GoodsInfoBinder;
import com.talbenex.xianmao.biz.mine.shopCart.model.CartItemWrapper;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;

/**
 *
 * 描述:  购物车商品条目
 */
public class CartItemHolder extends BaseViewHolder<CartItemWrapper<GoodsBasicInfo>> {

    /**
     * Optional; when it is null, a tap still changes the wrapper's flag but nothing is notified.
     */
    private OnItemCheckedListener listener;


    public CartItemHolder(ViewGroup parent) {
        super(parent, R.layout.mine_shop_cart_list_item);
    }

    public void setListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setData(final CartItemWrapper<GoodsBasicInfo> data) {
        super.setData(data);
        GoodsBasicInfo value = data.getData();
        GoodsInfoBinder.bindItem(getContext(), value, itemView);
        final CheckBox cbCheck = (CheckBox) ViewHolderUtil.findViewCached(itemView, R.id.cb_check);
        // The flag is applied again on every bind, so a reused row view shows this item's state
        // rather than the previous item's.
        cbCheck.setChecked(data.getChecked());
        cbCheck.setTag(getAdapterPosition());
        cbCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on a CheckBox toggles its own checked state first, so only the model
                // flag needs flipping here.
                data.setChecked(!data.getChecked());
                if (listener != null) {
                    // The position is read when the click happens, not when the row is bound, so
                    // it reflects any later moves in the list.
                    listener.onChecked(getAdapterPosition());
                }
            }
        });

        View checkFrame = ViewHolderUtil.findViewCached(itemView, R.id.check_frame);
        checkFrame.setTag(getAdapterPosition());
        checkFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the frame does not toggle the checkbox, so both are flipped by hand.
                // The view is set from the old flag negated before the flag itself flips, so both
                // end at the same new value.
                cbCheck.setChecked(!data.getChecked());
                data.setChecked(!data.getChecked());
                if (listener != null) {
                    listener.onChecked(getAdapterPosition());
                }
            }
        });


    }


    /**
     *
     * 描述:  item 点击回调
     */
    public interface OnItemCheckedListener {
        /**
         * 回调方法
         * @param position 下标
         */
        void onChecked(int position);
    }
}
