/*
 * Adapter for a user page list. Position 0 is always a header, either the user detail or the shop
 * summary, and the other rows are goods rows or one empty-state row. Item positions are offset by
 * one to make room for the header.
 */
package com.talbenex.xianmao.biz.user.fragment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.talbenex.xianmao.biz.adapter.RecyclerAdapterBase;
import com.talbenex.xianmao.biz.user.fragment.holder.EmptyStateHolder;
import com.talbenex.xianmao.biz.user.fragment.holder.ShopDetailItemHolder;
import com.talbenex.xianmao.biz.user.fragment.holder.UserDetailHeaderHolder;
import com.talbenex.xianmao.biz.user.fragment.holder.UserShopHolder;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.framework.model.UserGeneral;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserShopAdapter extends RecyclerAdapterBase<GoodsInfoVo> {

    public static final int TYPE_SHOP_GOODS = 0;
    public static final int TYPE_FEED = 1;
    public static final int TYPE_EMPTY = 2;
    public static final int TYPE_BANNER = 3;

    //头部的类型
    private static final int TYPE_USER_DETAIL = 10;
    private static final int TYPE_USER_SHOP = 11;

    private UserInfoVo userInfo;

    /**
     * Starts as the user detail header; only showShopHeader changes it.
     */
    private int headerType = TYPE_USER_DETAIL;

    private UserGeneral userGeneral;

    public UserShopAdapter(Context context) {
        super(context);
    }

    public void showShopHeader() {
        headerType = TYPE_USER_SHOP;
    }

    public UserInfoVo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoVo userInfo) {
        this.userInfo = userInfo;
    }

    public UserGeneral getUserGeneral() {
        return userGeneral;
    }

    public void setUserGeneral(UserGeneral userGeneral) {
        this.userGeneral = userGeneral;
    }

    /**
     * Goods rows show only while this equals TYPE_SHOP_GOODS. Any other value turns every
     * non-header row into an empty-state row, which is bound with this value as its data.
     */
    private int emptyState = TYPE_EMPTY;

    public int getEmptyState() {
        return emptyState;
    }

    public void setEmptyState(int emptyState) {
        this.emptyState = emptyState;
    }

    /**
     * Adds one header row, plus one empty-state row when there are no items. Example: 0 items give
     * 2 rows, and 3 items give 4.
     */
    @Override
    public int getItemCount() {
        int count;
        count = super.getItemCount();

        if (count == 0) {
            count += 2;
        } else {
            count++;
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            if (headerType == TYPE_USER_DETAIL) {
                return TYPE_USER_DETAIL;
            } else if (headerType == TYPE_USER_SHOP) {
                return TYPE_USER_SHOP;
            }
        } else {
            // Both conditions are needed. When items exist but emptyState is not TYPE_SHOP_GOODS,
            // each item row still renders as an empty state.
            if (emptyState == TYPE_SHOP_GOODS && super.getItemCount() > 0) {
                return TYPE_SHOP_GOODS;
            }
        }
        return TYPE_EMPTY;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_USER_DETAIL) {
            return new UserDetailHeaderHolder(parent);
        }

        if (viewType == TYPE_USER_SHOP) {
            return new UserShopHolder(parent);
        }

        if (viewType == TYPE_SHOP_GOODS) {
            return new ShopDetailItemHolder(parent);
        }

        if (viewType == TYPE_EMPTY) {
            return new EmptyStateHolder(parent);
        }

        return null;
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof ShopDetailItemHolder) {
            // Uses position minus one because position 0 is the header, so position 3 shows item
            // 2.
            holder.setData(getItem(position - 1));
        } else if (holder instanceof UserDetailHeaderHolder) {
            holder.setData(getUserInfo());
        } else if (holder instanceof UserShopHolder) {
            // The shop header binds two sources: the general stats as its data and the user info
            // as its summary.
            holder.setData(getUserGeneral());
            ((UserShopHolder) holder).bindSummary(userInfo);
        } else if (holder instanceof EmptyStateHolder) {
            holder.setData(getEmptyState());
        }

    }

}
