/*
 * Shows a popup listing menu items, built with VerticalPopupMenuBuilder from a menu resource, a
 * Menu or a list of MenuItems. show() creates a new popup from the builder's current items and
 * listener and places it beside the anchor. The constructor inflates one text view per item with
 * 1-pixel-wide black dividers between them, and clicking an item reports it to the builder's
 * listener and then closes the popup.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.bottomSheet.menu.MenuItemList;

import java.util.ArrayList;
import java.util.List;

public class VerticalPopupMenu extends PopupWindow {

    /**
     * Holds the items and listener read when show() builds the popup; they can change between
     * calls to show().
     */
    public static class VerticalPopupMenuBuilder {
        Context context;
        List<MenuItem> items;
        OnMenuItemSelectedListener listener;

        public VerticalPopupMenuBuilder(Context context) {
            this.context = context;
        }

        public void show(View anchor) {
            VerticalPopupMenu popupMenu = new VerticalPopupMenu(this.context, this);
            int[] location = new int[2];
            int anchorHeight = anchor.getHeight();
            Point size = CommonUtils.getScreenSize(this.context);
            int screenWidth = size.x;
            int screenHeight = size.y;
            anchor.getLocationInWindow(location);
            // The x offset is the distance from the anchor's left edge to the screen's right edge
            // plus 4dp. The y offset is the anchor's vertical centre minus half the screen height,
            // so an anchor at y 900, 100 high, on a 2000-high screen gives 950 - 1000 = -50.
            popupMenu.showAtLocation(anchor, 21, (screenWidth - location[0]) + CommonUtils.dpToPx(this.context, 4.0f), (location[1] + (anchorHeight / 2)) - (screenHeight / 2));
        }

        public VerticalPopupMenuBuilder setMenuRes(int menuRes) {
            // The resource is inflated into a MenuItemList, then its items are copied by setMenu.
            MenuItemList menu = new MenuItemList(this.context);
            new MenuInflater(this.context).inflate(menuRes, menu);
            return setMenu(menu);
        }

        public VerticalPopupMenuBuilder setListener(OnMenuItemSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public VerticalPopupMenuBuilder setMenu(Menu menu) {
            // A null menu keeps whatever items were set before.
            if (menu == null) {
                return this;
            }
            // Items are copied in menu order, and that order becomes the click position.
            List<MenuItem> items = new ArrayList<>(menu.size());
            for (int i = 0; i < menu.size(); i++) {
                items.add(menu.getItem(i));
            }
            return setItems(items);
        }

        public VerticalPopupMenuBuilder setItems(List<MenuItem> items) {
            this.items = items;
            return this;
        }
    }

    public interface OnMenuItemSelectedListener {
        void onMenuItemSelected(int position, View view, int itemId);
    }

    public VerticalPopupMenu(Context context, VerticalPopupMenuBuilder builder) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup rootMenu = (ViewGroup) inflater.inflate(R.layout.vertical_pop_layout, null);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.Vertical_Pop_Style);
        // With a null or empty item list the popup gets only the empty root layout.
        if (builder.items != null && builder.items.size() > 0) {
            int i = 0;
            for (MenuItem item : builder.items) {
                TextView itemView = (TextView) inflater.inflate(R.layout.vertical_pop_item_layout, null);
                itemView.setText(item.getTitle());
                // The tag stores the item's index, which the click handler reads back as the
                // position.
                itemView.setTag(Integer.valueOf(i));
                // Only the first and last items get the edge selectors; a single item is both
                // first and last but gets only the left one, because the first branch wins.
                if (i == 0) {
                    itemView.setBackgroundResource(R.drawable.vertical_pop_left_item_selector);
                } else if (i == builder.items.size() - 1) {
                    itemView.setBackgroundResource(R.drawable.vertical_pop_right_item_selector);
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener, a click does nothing and the popup stays open.
                        if (builder.listener != null) {
                            int position = ((Integer) v.getTag()).intValue();
                            builder.listener.onMenuItemSelected(position, v, item.getItemId());
                            // The popup closes only after the listener has run.
                            if (VerticalPopupMenu.this.isShowing()) {
                                VerticalPopupMenu.this.dismiss();
                            }
                        }
                    }
                });
                if (item.getIcon() != null) {
                    itemView.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
                }
                rootMenu.addView(itemView);
                // Every item but the last is followed by a divider, so n items get n - 1 dividers.
                if (i < builder.items.size() - 1) {
                    View divider = new View(context);
                    divider.setBackgroundColor(Color.BLACK);
                    rootMenu.addView(divider);
                    // The layout params are read after addView because adding the divider is what
                    // gives it params to change.
                    ViewGroup.LayoutParams lp = divider.getLayoutParams();
                    lp.width = 1;
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    divider.setLayoutParams(lp);
                }
                i++;
            }
        }
        setContentView(rootMenu);
        setWidth(-2);
        setHeight(-2);
    }
}
