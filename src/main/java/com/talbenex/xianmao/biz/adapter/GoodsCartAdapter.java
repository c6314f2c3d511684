/*
 * Cart list adapter that keeps a check state for each goods item and reports selection changes.
 * setItems copies the goods and resets checkedStates to one false entry per item, which keeps the
 * two lists the same size and aligned by index. Each row binds goods info and a checkbox, and a
 * click on the checkbox or its frame goes to toggleCheck. toggleCheck flips that row's state,
 * updates checkedCount and passes the new total price and an all-selected flag to the
 * StatusCallback. The getters build their results from the check states and return null when the
 * lists are empty or out of step.
 */
package com.talbenex.xianmao.biz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.goods.GoodsInfoBinder;
import com.talbenex.xianmao.biz.user.StatusCallback;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车adapter
 */
@Deprecated
public class GoodsCartAdapter extends BaseListAdapter<GoodsBasicInfo>
{

    /**
     * 选择状态
     */
    private List<Boolean> checkedStates = null;

    /**
     * 选择数量
     */
    private int checkedCount = 0;

    /**
     * 选择变化监听器
     */
    private StatusCallback selectionListener = null;

    public GoodsCartAdapter(Context context)
    {
        super(context);
    }

    /**
     * 选中listener
     */
    public void setSelectionListener(StatusCallback listener)
    {
        this.selectionListener = listener;
    }

    @Override
    public void setItems(List<GoodsBasicInfo> items)
    {
        if (this.items == null)
        {
            this.items = new ArrayList<>();
        }

        // The goods are copied into the adapter's own list, so later changes to the caller's list
        // do not affect it.
        this.items.clear();
        this.items.addAll(items);
        if (checkedStates == null)
        {
            checkedStates = new ArrayList<>();
        }
        else
        {
            checkedStates.clear();
        }
        // Every new item starts unchecked, one state per item at the same index.
        if (items != null && items.size() > 0)
        {
            for (int i = 0; i < items.size(); i++)
            {
                checkedStates.add(false);
            }
        }
        // The running count is reset along with the states.
        checkedCount = 0;
    }

    /**
     * 去结算，获取选择的id
     */
    public List<String> getCheckedIds()
    {
        List<String> result = null;
        // Returns null unless both lists are non-empty and the same size; with nothing checked, it
        // returns an empty list.
        if (items != null && checkedStates != null && items.size() != 0
                && checkedStates.size() != 0 && items.size() == checkedStates.size())
        {
            result = new ArrayList<>();
            for (int i = 0; i < items.size(); i++)
            {
                if (checkedStates.get(i))
                {
                    result.add(items.get(i).getGoods_id());
                }
            }
        }
        return result;
    }

    /**
     * 获取选择的item
     */
    public List<GoodsBasicInfo> getCheckedItems()
    {
        List<GoodsBasicInfo> result = null;
        if (items != null && checkedStates != null && items.size() != 0
                && checkedStates.size() != 0 && items.size() == checkedStates.size())
        {
            result = new ArrayList<GoodsBasicInfo>();
            for (int i = 0; i < items.size(); i++)
            {
                if (checkedStates.get(i))
                {
                    result.add(items.get(i));
                }
            }
        }
        return result;
    }

    /**
     * 全选
     */
    public void selectAll(boolean checked)
    {
        if (checkedStates != null && checkedStates.size() > 0)
        {
            for (int i = 0; i < checkedStates.size(); i++)
            {
                checkedStates.set(i, checked);
            }
            // The running count is set to all items or to none, but rows and the listener are not
            // updated here, so callers must refresh the list.
            checkedCount = checked ? getCount() : 0;
        }
    }

    /**
     * 计算总价
     */
    public String getTotalPrice()
    {
        double result = 0;
        List<GoodsBasicInfo> goods = getCheckedItems();
        if (goods != null && goods.size() > 0)
        {
            for (GoodsBasicInfo basicInfo : goods)
            {
                // Sums the shop_price of the checked items and formats the total to two decimals
                // in the default locale; for example, 12.5 and 3 give "15.50", and nothing checked
                // gives "0.00".
                result += basicInfo.getShop_price();
            }
        }

        return String.format("%.2f", result);
    }

    /**
     * 选择数量
     */
    public int getCheckedCount()
    {
        List<GoodsBasicInfo> goods = getCheckedItems();
        // Counts from the check states rather than from the running checkedCount, which selectAll
        // and toggleCheck maintain.
        return goods != null && goods.size() > 0 ? goods.size() : 0;
    }

    /**
     * 获取无效的商品id
     */
    public List<String> getInvalidGoodsIds()
    {
        List<String> goodsIds = null;
        if (items != null && items.size() > 0)
        {
            goodsIds = new ArrayList<>();
            for(GoodsBasicInfo basicInfo : items)
            {
                // Goods whose status is anything other than 1 count as invalid; an empty or null
                // list gives null.
                if (basicInfo.getStatus() != 1)
                {
                    goodsIds.add(basicInfo.getGoods_id());
                }
            }
        }
        return goodsIds;
    }

    @Override
    public int getCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.mine_shop_cart_list_item,
                    parent, false);

        }
        GoodsInfoBinder.bindItem(context, items.get(position), convertView);
        CheckBox check = (CheckBox) ViewHolderUtil.findViewCached(convertView,
                R.id.cb_check);
        if (checkedStates != null && checkedStates.size() > position)
        {
            // The stored state is applied on every bind, because a recycled checkbox may still
            // show another row's state.
            check.setChecked(checkedStates.get(position));
        }
        
        // The tag gives toggleCheck the position of the row this view currently shows.
        check.setTag(position);
        check.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The checkbox has already toggled itself by the time its click listener runs, so
                // toggleCheck only has to flip the stored state to match.
                toggleCheck(check);
            }
        });
        
        View frame = ViewHolderUtil.findViewCached(convertView,
                R.id.check_frame);
        frame.setTag(position);
        frame.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // A click on the frame does not reach the checkbox, so its visual state is flipped
                // here first; the frame carries the same position tag.
                check.setChecked(!check.isChecked());
                toggleCheck(v);
            }
        });
        
        return convertView;
    }

    /**
     * 切换tag位置的选中状态并通知监听器
     */
    private void toggleCheck(View target)
    {
        int checked = (int) target.getTag();
        // A tag past the end of the check states is ignored.
        if (checked < checkedStates.size())
        {
            checkedStates.set(checked, !checkedStates.get(checked));
            if (checkedStates.get(checked))
            {
                checkedCount++;
            }
            else
            {
                checkedCount--;
            }

            if (selectionListener != null)
            {
                // The all-selected flag turns true once checkedCount reaches the item count, for
                // example 3 of 3 checked.
                selectionListener.onStatus(getTotalPrice(),
                        checkedCount >= getCount());
            }
        }
    }
}
