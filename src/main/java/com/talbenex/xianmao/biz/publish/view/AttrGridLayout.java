/*
 * Shows one attribute's options as a grid of equal-width text cells under a title and highlights
 * at most one selected cell. setAttrInfo preselects the option equal to the incoming attr_value,
 * fills the adapter and keeps a fresh AttrInfo that holds only the attribute id. A tap moves the
 * adapter's selected position and writes that cell's text into this fresh object, which
 * getAttrInfo returns. Until a tap, the returned object carries the id but no value, even when a
 * cell was preselected.
 */
package com.talbenex.xianmao.biz.publish.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.framework.model.AttrInfo;
import com.talbenex.xianmao.utils.CommonUtils;

import java.util.List;

/**
 * 关于属性规格部分的布局
 */
public class AttrGridLayout extends LinearLayout {

    private GridView gridView;

    private TextView titleView;

    /**
     * Null until setAttrInfo receives a non-null argument; taps are ignored while it is null.
     */
    private AttrInfo attrInfo;

    private GridAttrAdapter adapter;

    public AttrGridLayout(Context context) {
        super(context);
        initView(context);
    }

    public AttrGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AttrGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AttrGridLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.publish_attr_grid_item_layout, this);
        gridView = (GridView) findViewById(R.id.attr_grid_view);
        titleView = (TextView) findViewById(R.id.attr_title);
        adapter = new GridAttrAdapter(context);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (attrInfo != null) {
                    adapter.setSelectedPosition(position);
                    // The value stored is the tapped cell's text from the adapter's list.
                    attrInfo.setAttr_value(adapter.getItemAt(position));
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void setAttrInfo(AttrInfo attrInfo) {
        if (attrInfo != null) {
            List<String> list = attrInfo.getList();
            if (list != null && list.size() > 0) {
                // The index counts every entry, empty ones included, so it matches the adapter
                // position in the full list set below; for example, ["", "S", "M"] with value "M"
                // selects position 2.
                int index = 0;
                for (String model : list) {
                    if (!TextUtils.isEmpty(model)) {
                        // Only the first match is selected. With no match, selectedPosition is
                        // left as it was, -1 on the first call, so no cell is highlighted.
                        if (model.equals(attrInfo.getAttr_value())) {
                            adapter.setSelectedPosition(index);
                            break;
                        }
                    }
                    index++;
                }
                adapter.setItems(attrInfo.getList());
                adapter.notifyDataSetChanged();
            }
            setTitle(attrInfo.getAttr_name());
            // Only the id is copied. Name, list and value are left unset until a tap fills in the
            // value.
            this.attrInfo = new AttrInfo();
            this.attrInfo.setAttr_id(attrInfo.getAttr_id());
        }

    }

    public AttrInfo getAttrInfo() {
        return this.attrInfo;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    private class GridAttrAdapter extends BaseListAdapter<String> {

        /**
         * -1 matches no position, so getView draws every cell unselected.
         */
        private int selectedPosition = -1;

        public GridAttrAdapter(Context context) {
            super(context);
            Point point = CommonUtils.getScreenSize(context);
            // The width fits four cells between 16dp margins on each side with three 14dp gaps,
            // using integer division; for example, on a 1080px screen with 16dp=48px and
            // 14dp=42px, this gives (1080-96-126)/4 = 214.
            itemWidth = (point.x - CommonUtils.dpToPx(context, 16.0F) * 2 - CommonUtils.dpToPx(context, 14.0F) * 3) / 4;
        }

        private int itemWidth;

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.publish_attr_grid_item, parent, false);
            }
            // android.R.id.text1 is looked up on each call, and the text and colours are reset
            // each time, because recycled convertViews keep the state of their previous position.
            TextView textView = (TextView) ViewHolderUtil.findViewCached(convertView, android.R.id.text1);
            textView.setText(items.get(position));
            if (position == selectedPosition) {
                textView.setBackgroundResource(R.drawable.attr_btn_black_bg);
                textView.setTextColor(Color.WHITE);
            } else {
                textView.setBackgroundResource(R.drawable.attr_btn_bg);
                textView.setTextColor(context.getResources().getColor(R.color.color_999999));
            }
            // The cast holds when the text view is the inflated root, whose params come from the
            // GridView parent, since it was inflated with parent and attachToRoot false.
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) textView.getLayoutParams();
            layoutParams.width = itemWidth;
            textView.setLayoutParams(layoutParams);
            return convertView;
        }
    }


}
