/*
 * Backs the shopping cart recycler list by keeping cart goods, an empty-cart placeholder, a
 * recommendation title and recommended goods as typed wrappers in one list. Cart rows are kept at
 * the front: setCartGoods inserts them at index 0, and updateEmptyState puts the placeholder at
 * index 0 only while no cart row exists. setRecommendGoods appends the title and recommended rows
 * at the end. The selection queries walk the list from the start and stop at the first non-cart or
 * recommended row, so they depend on that ordering. Checking a row or calling setAllChecked builds
 * a fresh summary and hands it to the registered CartSelectionListener.
 */
package com.talbenex.xianmao.biz.mine.shopCart.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.talbenex.xianmao.biz.adapter.RecyclerAdapterBase;
import com.talbenex.xianmao.biz.mine.shopCart.callback.CartSelectionListener;
import com.talbenex.xianmao.biz.mine.shopCart.model.CartItemInfo;
import com.talbenex.xianmao.biz.mine.shopCart.model.CartItemWrapper;
import com.talbenex.xianmao.biz.mine.shopCart.holder.CartItemHolder;
import com.talbenex.xianmao.biz.mine.shopCart.holder.EmptyCartHolder;
import com.talbenex.xianmao.biz.mine.shopCart.holder.RecommendTitleHolder;
import com.talbenex.xianmao.biz.user.fragment.holder.GoodsItemHolder;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.framework.model.GoodsRecommendInfo;
import com.talbenex.widget.recycler.BaseViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ShopCartAdapter extends RecyclerAdapterBase<CartItemWrapper> {

    /**
     * View-type codes stored in each CartItemWrapper. getViewType returns them unchanged, and
     * ShopCartItemDecoration compares rows against the literal values 0 and 1, which match the
     * cart and recommended types.
     */
    private static final int TYPE_CART_GOODS = 0;
    private static final int TYPE_RECOMMEND_GOODS = 1;
    private static final int TYPE_RECOMMEND_TITLE = 2;
    private static final int TYPE_FOOTER = 3;
    /**
     * Stays null until setSelectionListener is called; notifySelectionChanged does nothing while
     * it is null.
     */
    private CartSelectionListener selectionListener;

    public void setSelectionListener(CartSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public ShopCartAdapter(Context context) {
        // A LinkedList keeps the add(0, …) inserts and the iterator removals below cheap, but each
        // get(position) walks the list.
        super(context, new LinkedList<CartItemWrapper>());
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // An unrecognised viewType falls through every branch and returns null.
        BaseViewHolder holder = null;

        if (viewType == TYPE_CART_GOODS) {
            holder = new CartItemHolder(parent);
            ((CartItemHolder)holder).setListener(new CartItemHolder.OnItemCheckedListener() {
                @Override
                public void onChecked(int position) {
                    notifySelectionChanged();
                }
            });
        } else if (viewType == TYPE_RECOMMEND_GOODS) {
            holder = new GoodsItemHolder(parent);
        } else if (viewType == TYPE_RECOMMEND_TITLE) {
            holder = new RecommendTitleHolder(parent);
        } else if (viewType == TYPE_FOOTER) {
            holder = new EmptyCartHolder(parent);
        }

        return holder;
    }

    @Override
    public int getViewType(int position) {
        // The holder chosen in OnCreateViewHolder follows the type stored on the wrapper at that
        // position.
        return mObjects.get(position).getType();
    }

    public void notifySelectionChanged() {
        if (selectionListener != null) {
            selectionListener.onItemUpdated(getSelectionSummary());
        }
    }

    @Override
    public void OnBindViewHolder(com.jude.easyrecyclerview.adapter.BaseViewHolder holder, int position) {
        // Title and placeholder holders receive no data, so their branches below are empty.
        if (holder instanceof CartItemHolder) {
            ((CartItemHolder)holder).setData(mObjects.get(position));

        } else if (holder instanceof GoodsItemHolder) {
            CartItemWrapper wrapper = mObjects.get(position);
            ((GoodsItemHolder)holder).setData((GoodsInfoVo) wrapper.getData());

        } else if (holder instanceof RecommendTitleHolder) {

        } else if (holder instanceof EmptyCartHolder) {

        }
    }

    /**
     * 设置购物车商品数据
     * @param cartList
     */
    public void setCartGoods(List<GoodsBasicInfo> cartList) {
        // Old cart rows are dropped first so repeated calls replace the cart section rather than
        // append to it; recommended rows are left in place.
        removeCartGoods();
        // 更新购物车的数据
        if (cartList == null || cartList.size() <= 0) {
            // A null or empty list leaves no cart rows, so updateEmptyState inserts the
            // placeholder.
            updateEmptyState();
        } else {
            List<CartItemWrapper<GoodsBasicInfo>> cartItemList = wrapCartGoods(cartList);
            // Inserting at 0 puts the new rows ahead of any existing placeholder, which
            // updateEmptyState then removes.
            mObjects.addAll(0, cartItemList);
            updateEmptyState();
        }
    }

    /**
     * 移除已经存在的购物车商品数据
     */
    private void removeCartGoods() {
        if (mObjects != null && mObjects.size() > 0) {
            Iterator<CartItemWrapper> iterator = mObjects.iterator();
            while (iterator.hasNext()) {
                CartItemWrapper item = iterator.next();
                if (item.getType() == TYPE_CART_GOODS) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 校验空数据
     */
    public void updateEmptyState() {
        // 是否需要显示PlaceHolder
        boolean needEmpty = true;
        // 如果有数据项的话
        CartItemWrapper placeHolder = null;
        // Scans the whole list. Any cart row means the placeholder is not needed, and the last
        // placeholder seen is remembered so it is never added twice.
        if (mObjects.size() > 0) {
            for (CartItemWrapper item : mObjects) {

                if (item.getType() == TYPE_CART_GOODS) {
                    needEmpty = false;
                } else if (item.getType() == TYPE_FOOTER) {
                    placeHolder = item;
                }
            }
        }

        // 如果需要显示空布局状态
        if (needEmpty) {
            if (placeHolder == null) {
                // Index 0 keeps the placeholder ahead of the recommendation section, which is
                // appended at the end.
                mObjects.add(0, createFooterItem());
            }
        } else {
            if (placeHolder != null) {
                mObjects.remove(placeHolder);
            }
        }
        // Runs on every call, even when nothing was added or removed.
        notifyDataSetChanged();
    }

    /**
     * 设置推荐商品数据
     * @param recommendList
     */
    public void setRecommendGoods(List<GoodsRecommendInfo> recommendList) {

        // A null or empty list is ignored, so the recommendations already shown stay in place.
        if (recommendList != null && recommendList.size() > 0) {
            // 封装推荐列表
            List<CartItemWrapper<GoodsRecommendInfo>> recommendItemList = wrapRecommendGoods(recommendList);
            // 移除已存在的推荐数据
            removeRecommendGoods();
            // 添加推荐标题
            mObjects.add(createRecommendTitle());
            // 添加推荐商品数据
            mObjects.addAll(recommendItemList);
            notifyDataSetChanged();
        }
    }

    /**
     * 移除已存在的推荐数据
     */
    private void removeRecommendGoods() {
        if (mObjects != null && mObjects.size() > 0) {
            Iterator<CartItemWrapper> iterator = mObjects.iterator();
            while (iterator.hasNext()) {
                CartItemWrapper item = iterator.next();
                if (item.getType() == TYPE_RECOMMEND_GOODS || item.getType() == TYPE_RECOMMEND_TITLE) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * A title row on its own does not count; only recommended goods rows return true.
     */
    public boolean hasRecommendGoods() {
        if (mObjects != null && mObjects.size() > 0) {
            Iterator<CartItemWrapper> iterator = mObjects.iterator();
            while (iterator.hasNext()) {
                CartItemWrapper item = iterator.next();
                if (item.getType() == TYPE_RECOMMEND_GOODS) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 移除购物车中已经存在的数据
     * @param removedList
     */
    public void removeGoods(List<GoodsBasicInfo> removedList) {
        // If either list is null or empty, nothing is removed and no refresh happens.
        if (mObjects != null && mObjects.size() > 0 && removedList != null && removedList.size() > 0) {
            Iterator<CartItemWrapper> iterator = mObjects.iterator();
            while (iterator.hasNext()) {
                // A fresh iterator for each cart row checks it against every entry still left in
                // removedList.
                Iterator<GoodsBasicInfo> removedIterator = removedList.iterator();
                CartItemWrapper wrapper = iterator.next();
                if (wrapper.getType() == TYPE_CART_GOODS) {
                    // 移除购物车中的数据
                    GoodsBasicInfo basicInfo = (GoodsBasicInfo) wrapper.getData();
                    while (removedIterator.hasNext()) {
                        GoodsBasicInfo item = removedIterator.next();
                        // Entries with an empty goods id never match any cart row.
                        if (!TextUtils.isEmpty(item.getGoods_id()) && item.getGoods_id().equals(basicInfo.getGoods_id())) {
                            iterator.remove();
                            // The matched entry is taken out of the caller's removedList, so each
                            // entry removes at most one cart row. If the cart holds two rows with
                            // id "a" and removedList holds "a" once, only the first row is
                            // removed.
                            removedIterator.remove();
                            break;
                        }
                    }
                }
            }

            // Re-adds the placeholder if the last cart row was removed, and refreshes the list.
            updateEmptyState();
        }
    }

    /**
     * 获取当前列表的状态
     * 是否全部都是选中
     * 有多少商品是选中
     * 选中的商品金额之和是多少
     */
    public CartItemInfo getSelectionSummary() {
        CartItemInfo item = new CartItemInfo();
        double price = 0;
        int limitCount = 0;
        int selectedCount = 0;

        // limitCount counts every cart row, checked or not, up to the first non-cart row. Counting
        // stops at the placeholder or the recommendation title.
        if (mObjects != null && mObjects.size() > 0) {
            Iterator<CartItemWrapper> iterator = mObjects.iterator();
            while (iterator.hasNext()) {
                CartItemWrapper goodsItem = iterator.next();
                if (goodsItem.getType() == TYPE_CART_GOODS && goodsItem.getChecked()) {
                    GoodsBasicInfo basicInfo = (GoodsBasicInfo) goodsItem.getData();
                    // Adds each checked row's shop price once. Example: three cart rows, two of
                    // them checked at 10 and 5, give price 15, count 2 and limit 3.
                    price += basicInfo.getShop_price();
                    selectedCount++;
                } else if (goodsItem.getType() != TYPE_CART_GOODS) {
                    break;
                }
                limitCount++;
            }
        }
        item.setPrice(price);
        item.setLimit(limitCount);
        item.setCount(selectedCount);
        // With the example above, 2 differs from 3, so selected is false. An empty cart gives 0 ==
        // 0, so the summary reports selected as true.
        if (selectedCount == limitCount) {
            item.setSelected(true);
        } else {
            item.setSelected(false);
        }

        return item;
    }

    /**
     * 获取选中的商品
     * @return
     */
    public List<GoodsBasicInfo> getSelectedGoods() {
        // Returns null when the adapter holds no rows. Otherwise it returns a list, which is empty
        // if nothing is checked.
        List<GoodsBasicInfo> selectedList = null;

        if (mObjects != null && mObjects.size() > 0) {
            selectedList = new ArrayList<>();
            if (mObjects != null && mObjects.size() > 0) {
                Iterator<CartItemWrapper> iterator = mObjects.iterator();
                while (iterator.hasNext()) {
                    CartItemWrapper goodsItem = iterator.next();
                    if (goodsItem.getType() == TYPE_CART_GOODS && goodsItem.getChecked()) {
                        GoodsBasicInfo entity = (GoodsBasicInfo) goodsItem.getData();
                        selectedList.add(entity);
                    } else if (goodsItem.getType() == TYPE_RECOMMEND_GOODS) {
                        // Only a recommended row ends the scan; the placeholder and the title are
                        // passed over.
                        break;
                    }
                }
            }
        }

        return selectedList;
    }

    /**
     * 获取选中的商品ID
     * @return
     */
    public List<String> getSelectedGoodsIds() {
        // Same scan as getSelectedGoods, collecting ids instead. It returns null for an empty
        // adapter.
        List<String> selectedList = null;

        if (mObjects != null && mObjects.size() > 0) {
            selectedList = new ArrayList<>();
            if (mObjects != null && mObjects.size() > 0) {
                Iterator<CartItemWrapper> iterator = mObjects.iterator();
                while (iterator.hasNext()) {
                    CartItemWrapper goodsItem = iterator.next();
                    if (goodsItem.getType() == TYPE_CART_GOODS && goodsItem.getChecked()) {
                        GoodsBasicInfo entity = (GoodsBasicInfo) goodsItem.getData();
                        selectedList.add(entity.getGoods_id());
                    } else if (goodsItem.getType() == TYPE_RECOMMEND_GOODS) {
                        break;
                    }
                }
            }
        }

        return selectedList;
    }

    /**
     * 获取选中的商品数量
     * @return
     */
    public int getCheckedCount() {
        // Counts checked cart rows up to the first recommended row; the result is 0 when the
        // adapter is empty.
        int selectedCount = 0;
        if (mObjects != null && mObjects.size() > 0) {
            Iterator<CartItemWrapper> iterator = mObjects.iterator();
            while (iterator.hasNext()) {
                CartItemWrapper goodsItem = iterator.next();
                if (goodsItem.getType() == TYPE_CART_GOODS && goodsItem.getChecked()) {
                    selectedCount++;
                } else if (goodsItem.getType() == TYPE_RECOMMEND_GOODS) {
                    break;
                }
            }
        }

        return selectedCount;
    }

    /**
     * 获取下架商品信息
     * @return
     */
    public List<String> getOffShelfGoodsIds() {
        List<String> selectedList = null;

        // Unlike the selection queries, this scans the entire list. Any cart row whose status is
        // not 1 has its id collected. The result is null when the adapter is empty.
        if (mObjects != null && mObjects.size() > 0) {
            selectedList = new ArrayList<>();
            Iterator<CartItemWrapper> iterator = mObjects.iterator();
            while (iterator.hasNext()) {
                CartItemWrapper goodsItem = iterator.next();
                if (goodsItem.getType() == TYPE_CART_GOODS) {
                    GoodsBasicInfo entity = (GoodsBasicInfo) goodsItem.getData();
                    if (entity.getStatus() != 1) {
                        selectedList.add(entity.getGoods_id());
                    }
                }
            }
        }

        return selectedList;
    }

    /**
     * 设置所有的购物车item选中状态
     * @param checked
     */
    public void setAllChecked(boolean checked) {
        // Only the wrappers' checked flags change here, and the listener is told. This method does
        // not call notifyDataSetChanged itself.
        if (mObjects != null && mObjects.size() > 0) {
            Iterator<CartItemWrapper> iterator = mObjects.iterator();
            while (iterator.hasNext()) {
                CartItemWrapper goodsItem = iterator.next();
                if (goodsItem.getType() == TYPE_CART_GOODS) {
                    goodsItem.setChecked(checked);
                } else if (goodsItem.getType() == TYPE_RECOMMEND_GOODS) {
                    break;
                }
            }
        }
        notifySelectionChanged();
    }

    @NonNull
    private List<CartItemWrapper<GoodsRecommendInfo>> wrapRecommendGoods(List<GoodsRecommendInfo> recommendList) {
        // Wraps the recommended goods in their input order, tagging each with the recommended
        // type.
        List<CartItemWrapper<GoodsRecommendInfo>> recommendItemList = new LinkedList<>();
        Iterator<GoodsRecommendInfo> iterator = recommendList.iterator();
        while (iterator.hasNext()) {
            CartItemWrapper<GoodsRecommendInfo> item = new CartItemWrapper<>();
            item.setData(iterator.next());
            item.setType(TYPE_RECOMMEND_GOODS);
            recommendItemList.add(item);
        }
        return recommendItemList;
    }

    private CartItemWrapper<String> createRecommendTitle() {
        // Title and placeholder wrappers carry no data; only their type is read.
        CartItemWrapper<String> item = new CartItemWrapper<>();
        item.setType(TYPE_RECOMMEND_TITLE);
        return item;
    }

    @NonNull
    private CartItemWrapper<String> createFooterItem() {
        CartItemWrapper<String> item = new CartItemWrapper<>();
        item.setType(TYPE_FOOTER);
        return item;
    }

    @NonNull
    private List<CartItemWrapper<GoodsBasicInfo>> wrapCartGoods(List<GoodsBasicInfo> entitys) {
        List<CartItemWrapper<GoodsBasicInfo>> basicInfoList = new LinkedList<>();
        Iterator<GoodsBasicInfo> iterator = entitys.iterator();
        while (iterator.hasNext()) {
            // Wraps the cart goods in their input order, so setCartGoods keeps the caller's order
            // at the head of the list.
            CartItemWrapper<GoodsBasicInfo> wrapper = new CartItemWrapper<>();
            wrapper.setData(iterator.next());
            wrapper.setType(TYPE_CART_GOODS);
            basicInfoList.add(wrapper);
        }
        return basicInfoList;
    }
}
