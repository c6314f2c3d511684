/*
 * Full-width dialog anchored to the bottom of the screen, whose content Builder.build chooses in a
 * fixed order. A set view wins outright; otherwise a ListView shows either the visible titles of
 * an inflated menu or the given adapter. A row tap dismisses the sheet, then calls the item-click
 * listener, then the BottomSheetListener with the MenuItem or the position; a cancel reaches the
 * BottomSheetListener's onCancel. The paired setters setView/setContentView and setMenu/setMenuRes
 * do the same thing, and BottomSheetBuilder adds nothing to Builder.
 */
package com.talbenex.xianmao.widget.bottomSheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog sliding up from the bottom of the screen: a custom view, a menu (items reported to a
 * BottomSheetListener) or an adapter's rows (reported to an OnItemClickListener).
 */
public class BottomSheet extends Dialog {

    public BottomSheet(Context context) {
        super(context);
        // Must run before content is set; build sets content only after construction.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void show() {
        // Applied on every show, after super.show, placing the window at the bottom at full width
        // with a white background.
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        }
    }

    public static class Builder {
        private final Context context;
        private View view;
        private List<MenuItem> menuItems;
        private ListAdapter adapter;
        private BottomSheetListener listener;
        private AdapterView.OnItemClickListener itemClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setContentView(View view) {
            return setView(view);
        }

        public Builder setMenu(int menuRes) {
            MenuBuilder menu = new MenuBuilder(context);
            new MenuInflater(context).inflate(menuRes, menu);
            // Each call replaces the items of any earlier menu; hidden items are left out, so list
            // positions index menuItems directly.
            menuItems = new ArrayList<>();
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).isVisible()) {
                    menuItems.add(menu.getItem(i));
                }
            }
            return this;
        }

        public Builder setMenuRes(int menuRes) {
            return setMenu(menuRes);
        }

        public Builder setItems(String[] items) {
            // Goes through setAdapter, so it replaces any earlier adapter; a menu that is also set
            // still takes precedence in build.
            return setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        }

        public Builder setAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder setListener(BottomSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        public BottomSheet build() {
            final BottomSheet sheet = new BottomSheet(context);
            if (view != null) {
                // A custom view gets no list, no item listeners and no cancel listener, so
                // listener.onCancel is never called for it.
                sheet.setContentView(view);
                return sheet;
            }
            ListView list = new ListView(context);
            // When neither a menu nor an adapter is set, the list gets a null adapter and shows no
            // rows.
            if (menuItems != null) {
                List<CharSequence> titles = new ArrayList<>();
                for (MenuItem item : menuItems) {
                    titles.add(item.getTitle());
                }
                list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
            } else {
                list.setAdapter(adapter);
            }
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // Dismissed first, so the listeners run after the sheet has been told to
                    // close.
                    sheet.dismiss();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(parent, v, position, id);
                    }
                    if (listener != null) {
                        // Positions match menuItems because the list adapter was built from it in
                        // the same order; with a plain adapter the listener gets the raw position.
                        if (menuItems != null) {
                            listener.onMenuItemSelected(menuItems.get(position));
                        } else {
                            listener.onItemSelected(position);
                        }
                    }
                }
            });
            // Fires only when the dialog is cancelled, not when a row tap dismisses it.
            sheet.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            sheet.setContentView(list);
            return sheet;
        }

        /**
         * Builds a new sheet on every call, so calling it twice shows two sheets.
         */
        public BottomSheet show() {
            BottomSheet sheet = build();
            sheet.show();
            return sheet;
        }
    }

    public static class BottomSheetBuilder extends Builder {
        public BottomSheetBuilder(Context context) {
            super(context);
        }
    }
}
