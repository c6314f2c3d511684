/*
 * Binds the goods in a payment list, one row per item, showing its price, an editable buyer
 * message and, when the addedValues map has an entry for the item's goods id, an identify-service
 * section and a diamond/reduce section. Message edits reach the model through shared state: a
 * touch on the field records touchedPosition, gaining focus attaches this adapter as a
 * TextWatcher, and afterTextChanged writes the text into the item at touchedPosition until focus
 * is lost and the watcher is removed. Toggling a service updates the checked flag on the matching
 * AddedValue and then calls OnDataChangedListener. setAddedValues also calls that listener, so the
 * caller can recompute getTotalPrice, which adds the shop prices and checked fees and subtracts
 * checked reductions.
 */
package com.talbenex.xianmao.biz.goods.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.goods.GoodsItemHolder;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.trade.AddedValue;
import com.talbenex.xianmao.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 增值服务使用的适配器
 */
public class AddedValueGoodsAdapter extends BaseListAdapter<GoodsBasicInfo> implements TextWatcher, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener {

    public AddedValueGoodsAdapter(Context context) {
        super(context);
        // Starts with an empty list so getTotalPrice and getGoodsIds can iterate before any items
        // are set.
        this.items = new ArrayList<GoodsBasicInfo>();
    }

    public interface OnDataChangedListener {
        void onDataChanged();
    }

    private OnDataChangedListener changeListener;

    public void setListener(OnDataChangedListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Keyed by goods id. When the map is null, every service section is hidden and totals count
     * only shop prices.
     */
    private Map<String, AddedValue> addedValues;
    public void setAddedValues(Map<String, AddedValue> addedValues) {
        this.addedValues = addedValues;
        // Only the listener is notified here. Rows are not redrawn, so new service sections appear
        // only on the next notifyDataSetChanged.
        if (changeListener != null) {
            changeListener.onDataChanged();
        }
    }

    public Map<String, AddedValue> getAddedValues() {
        return addedValues;
    }

    /**
     * Position of the last row whose message field got ACTION_DOWN, or -1 before any touch.
     * afterTextChanged stores text into that row.
     */
    private int touchedPosition = -1;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsItemHolder holder;
        if (convertView == null) {
            holder = new GoodsItemHolder(context, position);
            convertView = holder.createPayItemView();
            convertView.setTag(holder);
        } else {
            holder = (GoodsItemHolder) convertView.getTag();
        }

        holder.setBuyBackEnabled(false);

        holder.bind(items.get(position));
        holder.setWashListener(new GoodsItemHolder.WashCheckListener() {
            @Override
            public void onWashChecked(int index, int value) {
                items.get(index).setReceive_service_gift(value);
            }
        });
        EditText editText = holder.getPayMessage();
        // Recycled views can change rows, so the touch listener reads the current position from
        // the tag instead of capturing it.
        editText.setTag(Integer.valueOf(position));
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    int position = (Integer) v.getTag();
                    touchedPosition = position;
                }
                return false;
            }
        });
        editText.setOnFocusChangeListener(this);
        // The watcher is detached before setText so that filling a recycled field does not copy
        // this item's message into the row at a stale touchedPosition.
        editText.removeTextChangedListener(this);
        editText.setText(items.get(position).getMessage());
        editText.setSelection(editText.getText().length());
        // Clearing focus fires onFocusChange(false) if the recycled field held focus, which keeps
        // the watcher off until the user focuses the field again.
        editText.clearFocus();

        holder.getPayPrice().setText(context.getString(R.string.yuan_unit_p, NumberUtils.formatDecimal(items.get(position).getShop_price())));

        // There are three cases: no map hides all service views, no entry for this goods id hides
        // them too, otherwise each service is shown only if its sub-object is non-null.
        if (addedValues == null) {
            holder.getIdentifyServiceLayout().setVisibility(View.GONE);
            holder.getIdentifyAlert().setVisibility(View.GONE);
            holder.getDiamondServiceLayout().setVisibility(View.GONE);
        } else {
            AddedValue addedValue = addedValues.get(items.get(position).getGoods_id());
            if (addedValue == null) {
                holder.getIdentifyServiceLayout().setVisibility(View.GONE);
                holder.getIdentifyAlert().setVisibility(View.GONE);
                holder.getDiamondServiceLayout().setVisibility(View.GONE);
            } else {
                if (addedValue.getJDServiceVo() == null) {
                    holder.getIdentifyServiceLayout().setVisibility(View.GONE);
                } else {
                    holder.getIdentifyServiceLayout().setVisibility(View.VISIBLE);
                    holder.getIdentifyServiceTitle().setText(addedValue.getJDServiceVo().getTitle());
                    holder.getIdentifyServiceSummary().setText(addedValue.getJDServiceVo().getMessage());
                    holder.getIdentifyServiceCurrentPrice().setText(context.getString(R.string.yuan_unit_p, String.valueOf(addedValue.getJDServiceVo().getFee())));
                    holder.getIdentifyServiceOriginPrice().setText(context.getString(R.string.goods_pay_origin_price, String.valueOf(addedValue.getJDServiceVo().getOriginFee())));
                    // The listener is detached before setChecked so that restoring the saved state
                    // does not run onCheckedChanged, which would show the alert dialog and notify
                    // again.
                    holder.getIdentifyServiceCheck().setOnCheckedChangeListener(null);
                    holder.getIdentifyServiceCheck().setChecked(addedValue.getJDServiceVo().isChecked());
                    holder.getIdentifyServiceCheck().setTag(position);
                    holder.getIdentifyServiceCheck().setOnCheckedChangeListener(this);
                    // The identify alert is visible only while the identify service is unchecked,
                    // so toggling it changes the row layout.
                    if (addedValue.getJDServiceVo().isChecked()) {
                        holder.getIdentifyAlert().setVisibility(View.GONE);
                    } else {
                        holder.getIdentifyAlert().setVisibility(View.VISIBLE);
                    }
                }

                if (addedValue.getMeowReduceVo() == null) {
                    holder.getDiamondServiceLayout().setVisibility(View.GONE);
                } else {
                    holder.getDiamondServiceLayout().setVisibility(View.VISIBLE);
                    holder.getDiamondTitle().setText(addedValue.getMeowReduceVo().getTitle());
                    // This uses the same detach-set-reattach order as the identify checkbox, so
                    // binding does not write back into the model.
                    holder.getDiamondSwitch().setOnCheckedChangeListener(null);
                    holder.getDiamondSwitch().setChecked(addedValue.getMeowReduceVo().isChecked());
                    holder.getDiamondSwitch().setTag(position);
                    holder.getDiamondSwitch().setOnCheckedChangeListener(this);
                }
            }
        }
        return convertView;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        return;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        return;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // 存储留言
        if (touchedPosition < 0 || touchedPosition >= items.size()) {
            return;
        }
        // The guard above drops edits when no row has been touched yet or when the list has shrunk
        // below touchedPosition.
        items.get(touchedPosition).setMessage(editable.toString());
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only the message EditTexts register this adapter as a focus listener, so the cast holds.
        EditText editText = (EditText)view;
        if (hasFocus) {
            editText.addTextChangedListener(this);
        } else {
            editText.removeTextChangedListener(this);
        }
    }


    /**
     * 选中状态变化时回调
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The position tag is set in getView for both the identify checkbox and the diamond
        // switch.
        int position = (Integer) compoundButton.getTag();
        // The runtime type tells the two toggles apart: a CheckBox is the identify service, any
        // other CompoundButton is the diamond/reduce switch.
        if (compoundButton instanceof CheckBox) {
            if (!isChecked) {
                // The dialog only warns. The unchecked state is still stored below.
                new AlertDialog.Builder(context).setTitle(R.string.alert).setMessage(R.string.goods_pay_identify_alert_2)
                .setPositiveButton(R.string.sure, null).show();
            }
            // A redraw follows because the identify alert's visibility depends on this flag. The
            // switch branch changes no layout, so it skips the redraw.
            addedValues.get(items.get(position).getGoods_id()).getJDServiceVo().setChecked(isChecked);
            // 重新绘制一次
            this.notifyDataSetChanged();
        } else {
            addedValues.get(items.get(position).getGoods_id()).getMeowReduceVo().setChecked(isChecked);
        }
        if (changeListener != null) {
            changeListener.onDataChanged();
        }
    }

    /**
     * 获取所有的价格
     */
    public double getTotalPrice() {
        // Example: items priced 100 and 50, where the first has a checked identify fee of 20 and a
        // checked reduce of 30, give 100 + 20 − 30 + 50 = 140.
        double price = 0d;
        for (GoodsBasicInfo basicInfo : items) {
            price += basicInfo.getShop_price();
            if (addedValues == null) {
                continue;
            } else {
                AddedValue value = addedValues.get(basicInfo.getGoods_id());
                if (value == null) {
                    continue;
                }
                if (value.getJDServiceVo() != null && value.getJDServiceVo().isChecked()) {
                    price += value.getJDServiceVo().getFee();
                }
                if (value.getMeowReduceVo() != null && value.getMeowReduceVo().isChecked()) {
                    price -= value.getMeowReduceVo().getMeowReducePrice();
                }
            }
        }
        // Reductions can push the sum below zero. For instance, a price of 10 with a reduce of 30
        // gives −20, which is returned as 0.
        if (price < 0) {
            price = 0d;
        }
        return price;
    }

    public List<String> getGoodsIds() {
        // Returns null, not an empty list, when items is null or empty.
        List<String> list = null;
        if (items == null || items.size() == 0) {
            return list;
        }
        list = new ArrayList<String>(items.size());
        for (GoodsBasicInfo basicInfo : items) {
            list.add(basicInfo.getGoods_id());
        }
        return list;
    }
}
