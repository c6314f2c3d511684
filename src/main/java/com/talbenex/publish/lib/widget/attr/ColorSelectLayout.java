/*
 * Attribute widget for picking one color from a grid of logo images. A tap records the index in
 * ColorAdapter, redraws the grid so that only that cell shows its mask, and notifies the parent.
 * bindInfo preselects the option whose name equals the given attr_value. getValue returns a new
 * AttrInfo with the attribute id and the chosen name, or null while nothing is chosen.
 */
package com.talbenex.publish.lib.widget.attr;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talbenex.publish.lib.model.AttrInfo;
import com.talbenex.publish.lib.model.AttrInfoTree;
import com.talbenex.widget.recycler.BaseListAdapter;
import com.talbenex.widget.recycler.ViewFinder;
import com.talbenex.widget.units.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;
import com.merchant.talbenex.publish.lib.R;

/**
 * 颜色选择布局
 */
public class ColorSelectLayout extends BaseInteractionLayout {
    private ColorAdapter adapter;

    public ColorSelectLayout(Context context) {
        super(context);
        init(context);
    }

    public ColorSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorSelectLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(21)
    public ColorSelectLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.pl_attr_color_select_layout, this);
        GridView gridView = (GridView) findViewById(R.id.grid_view);
        // The adapter is kept in a field because getValue, hasInput and bindInfo all go through
        // it.
        gridView.setAdapter(adapter = new ColorAdapter(context));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the chosen cell again keeps it chosen; the grid offers no way to clear
                // the choice.
                adapter.setSelectedIndex(position);
                adapter.notifyDataSetChanged();
                onInputChanged();
            }
        });
    }

    @Override
    public AttrInfo getValue() {
        AttrInfo attrInfo = null;
        if (adapter.getSelectedIndex() >= 0) {
            attrInfo = new AttrInfo();
            // A selection exists only once bindInfo has supplied items, so getAttrInfo has been
            // set by then.
            attrInfo.setAttr_id(getAttrInfo().getAttr_id());
            attrInfo.setAttr_value(adapter.getSelectedValue());
        }
        return attrInfo;
    }

    @Override
    public int hasInput() {
        return adapter.getSelectedIndex() >= 0 ? 1 : 0;
    }

    @Override
    protected void bindInfo(AttrInfo attrInfo) {
        if (attrInfo.getList() != null && attrInfo.getList().size() > 0) {
            if (!TextUtils.isEmpty(attrInfo.getAttr_value())) {
                // The match compares attr_value with each option's name exactly. With no match,
                // the index stays as it was, which is -1 on a fresh widget.
                int index = 0;
                for (AttrInfoTree att : attrInfo.getList()) {
                    if (attrInfo.getAttr_value().equals(att.getValueName())) {
                        adapter.setSelectedIndex(index);
                        break;
                    }
                    index++;
                }
            }
            // The index is set before the items arrive, and notifyDataSetChanged then draws the
            // grid with that cell masked.
            adapter.setItems(attrInfo.getList());
            adapter.notifyDataSetChanged();
        }
    }

    class ColorAdapter extends BaseListAdapter<AttrInfoTree> {
        /**
         * -1 means nothing is chosen; any other value is an index into the adapter's items.
         */
        private int selectedIndex = -1;
        private int itemSize;

        public ColorAdapter(Context context) {
            super(context);
            itemSize = CommonUtils.getScreenSize(context).x;
            // Fits five cells and four 20 dp gaps into the screen width less the horizontal
            // padding. For example, 1080 px, 30 px padding per side and 20 dp = 60 px give (1080 -
            // 60 - 240) / 5 = 156 px.
            itemSize = (itemSize - getPaddingLeft() - getPaddingRight()
                    - CommonUtils.dpToPx(context, 20.0F) * 4) / 5;
        }

        public String getSelectedValue() {
            return selectedIndex >= 0 ? getItemAt(selectedIndex).getValueName() : null;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.pl_attr_color_item_layout, parent, false);
            }
            MagicImageView icon = (MagicImageView) ViewFinder.findCachedView(convertView, R.id.icon);
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            // The icon is 4 dp smaller than the mask, which takes the full cell size.
            params.width = itemSize - CommonUtils.dpToPx(context, 4.0F);
            params.height = itemSize - CommonUtils.dpToPx(context, 4.0F);
            icon.setLayoutParams(params);
            icon.loadImageWithDrawable(items.get(position).getLogoUrl(), null);
            View mask = ViewFinder.findCachedView(convertView, R.id.mask);
            ViewGroup.LayoutParams maskParams = mask.getLayoutParams();
            maskParams.width = itemSize;
            maskParams.height = itemSize;
            mask.setLayoutParams(maskParams);
            // Views are recycled, so the mask must be set both ways.
            if (selectedIndex == position) {
                mask.setVisibility(VISIBLE);
            } else {
                mask.setVisibility(GONE);
            }
            return convertView;
        }
    }
}
