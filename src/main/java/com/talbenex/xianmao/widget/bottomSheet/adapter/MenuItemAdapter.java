/*
 * Turns a list of MenuItem objects into list or grid rows and reuses recycled views through
 * ItemViewHolder tags. The text style is applied once, when a row is created. Each bind sets the
 * title and an icon, which can be recolored to a single tint.
 */
package com.talbenex.xianmao.widget.bottomSheet.adapter;

import android.content.Context;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talbenex.xianmao.R;

import java.util.List;

public class MenuItemAdapter extends BaseAdapter{
    private final LayoutInflater inflater;
    private final List<MenuItem> menuItems;
    private int listTextStyle;
    private int gridTextStyle;
    /**
     * Integer.MIN_VALUE means no tint.
     */
    private int iconTint;
    private boolean grid;

    @Override
    public Object getItem(int position) {
        return getMenuItem(position);
    }

    public MenuItemAdapter(Context context, List<MenuItem> menuItems, boolean grid, int textColor, int gridTextStyle, int iconTint) {
        this.menuItems = menuItems;
        this.grid = grid;
        this.inflater = LayoutInflater.from(context);
        this.listTextStyle = textColor;
        this.gridTextStyle = gridTextStyle;
        this.iconTint = iconTint;

    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    public MenuItem getMenuItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the menu items' own ids.
        return getMenuItem(position).getItemId();
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        MenuItem menuItem = getMenuItem(position);
        if (convertView == null) {
            convertView = inflater
                    .inflate(
                            grid ? R.layout.bottom_sheet_grid_item
                                    : R.layout.bottom_sheet_list_item, parent,
                            false);
            holder = new ItemViewHolder(convertView);

            // The resource-only setTextAppearance overload exists from API 23; earlier versions
            // need the Context form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.title.setTextAppearance(grid ? gridTextStyle : listTextStyle);
            } else {
                holder.title.setTextAppearance(convertView.getContext(), grid ? gridTextStyle : listTextStyle);
            }
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        Drawable icon = menuItem.getIcon();

        // Mutate first so the color filter stays on this drawable instance and not on the state
        // shared with other users of the same icon.
        if (iconTint != Integer.MIN_VALUE && icon != null) {
            icon = icon.mutate();
            // The multiplier's RGB is zero and the tint is added, so every pixel takes the tint's
            // RGB while keeping its own alpha.
            icon.setColorFilter(new LightingColorFilter(
                    0xFF000000, iconTint));
        }

        // Set on every bind, null included, so a recycled row never keeps a previous icon.
        holder.icon.setImageDrawable(icon);
        holder.title.setText(menuItem.getTitle());

        return convertView;
    }
}
