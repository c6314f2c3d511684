/*
 * Turns a list of SheetItem values into list or grid rows that show each item's icon and title,
 * and reuses recycled rows through ItemViewHolder tags. The title color is read from resources
 * once, at construction. It is applied only when a row is first inflated.
 */
package com.talbenex.xianmao.widget.bottomSheet.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talbenex.xianmao.R;

import java.util.List;

public class SheetItemAdapter extends BaseAdapter {
    List<SheetItem> items;
    private LayoutInflater inflater;
    private int textColor;
    private boolean grid;

    /**
     * Value holder whose fields the adapter reads directly.
     */
    public static class SheetItem {
        public Drawable icon;
        public String title;
        public String subtitle;
        public String hint;

        public SheetItem(String title, String subtitle, String hint, Drawable icon) {
            this.title = title;
            this.subtitle = subtitle;
            this.hint = hint;
            this.icon = icon;
        }
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public SheetItemAdapter(Context context, List<SheetItem> items, boolean grid) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        // Resolved once here so every new row shares the same color.
        textColor = context.getResources().getColor(R.color.black_85);
        this.grid = grid;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public SheetItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        SheetItem item = getItemAt(position);
        // Recycled rows already carry the color from when they were inflated, so only new rows set
        // it.
        if (convertView == null) {
            convertView = inflater
                    .inflate(
                            grid ? R.layout.bottom_sheet_grid_item
                                    : R.layout.bottom_sheet_list_item, parent,
                            false);
            holder = new ItemViewHolder(convertView);
            holder.title.setTextColor(textColor);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // Icon and title are rebound on every call so recycled rows show the current item.
        holder.icon.setImageDrawable(item.icon);
        holder.title.setText(item.title);

        return convertView;
    }
}
