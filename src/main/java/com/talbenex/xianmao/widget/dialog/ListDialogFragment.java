/*
 * Shows a list of strings in a fragment dialog and reports the row that was tapped. ListBuilder
 * collects a title, buttons, items, optional sub-items, a style and a preselected index, and packs
 * them into an arguments Bundle in buildArguments. show() and build() then create and display the
 * fragment through DialogBuilder. When the fragment builds its content it reads the items back
 * from those arguments and fills a ListView with an ArrayAdapter. On a tap it notifies the
 * registered DialogItemListeners, then the listener set with setItemListener, then dismisses. The
 * arguments Bundle is the only channel from builder to fragment, so any value the fragment reads
 * must be put there in buildArguments.
 */
package com.talbenex.xianmao.widget.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.widget.bottomSheet.menu.MenuItemList;
import com.talbenex.xianmao.widget.dialog.core.BaseDialogFragment;
import com.talbenex.xianmao.widget.dialog.core.DialogBuilder;
import com.talbenex.xianmao.widget.dialog.core.DialogItemListener;

import java.util.List;

public class ListDialogFragment extends BaseDialogFragment {

    /**
     * These keys are shared by ListBuilder.buildArguments and the fragment's getArguments reads,
     * so renaming one side alone breaks the lookup.
     */
    protected static final String KEY_ITEMS = "items";
    protected static final String KEY_SUB_ITEMS = "sub_items";
    protected static final String KEY_TITLE = "title";
    protected static final String KEY_ICON = "icon";
    protected static final String KEY_STYLE = "style";
    protected static final String KEY_POSITIVE_BUTTON = "positive_button";
    protected static final String KEY_NEGATIVE_BUTTON = "negative_button";
    protected static final String KEY_SELECTED = "selected";
    /**
     * This is set after the dialog is shown and read only when a row is tapped, so it may still be
     * null while the list is first displayed.
     */
    private DialogItemListener itemListener;



    public static ListBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new ListBuilder(context, fragmentManager);
    }

    @Override
    protected BaseDialogFragmentBuilder buildContent(BaseDialogFragmentBuilder builder) {
        // The root of the inflated layout is itself the ListView; a layout with any other root
        // fails this cast.
        ListView view = (ListView) builder.getLayoutInflater().inflate(R.layout.dialog_fragment_list_layout, null);
        builder.setView(view);
        setupListView(view, builder);
        // The item chosen with setSelectedItem starts checked.
        int selected = getArguments().getInt(KEY_SELECTED, -1);
        // -1 is both the builder default and the fallback here, so without setSelectedItem no row
        // is checked and no choice mode is set. For example, setSelectedItem(2) checks the third
        // row.
        if (selected >= 0) {
            view.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            view.setItemChecked(selected, true);
        }
        return builder;
    }

    private void setupListView(ListView view, BaseDialogFragmentBuilder builder) {
        // Rows use dialog_fragment_list_item_layout. The click position indexes directly into the
        // items array from the arguments.
        builder.setItems(view, createItemAdapter(R.layout.dialog_fragment_list_item_layout), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Listeners from getDialogListeners are told first, then itemListener, each with
                // the same text, position and requestCode. dismiss comes last, so each tap is
                // reported once before the dialog closes.
                for (DialogItemListener listener : getListeners()) {
                    listener.onListItemSelected(getItems()[position], position, requestCode);
                }
                if(itemListener!=null)itemListener.onListItemSelected(getItems()[position], position, requestCode);
                dismiss();
            }
        });
    }

    private List<DialogItemListener> getListeners() {
        return getDialogListeners(DialogItemListener.class);
    }

    public void setItemListener(DialogItemListener listener){
        this.itemListener = listener;
    }

    /** ListBuilder.build() has already shown the dialog; this hands on the listener for the tap. */
    public void show(DialogItemListener listener) {
        setItemListener(listener);
    }

    private ListAdapter createItemAdapter(final int layoutRes) {
        // getView reuses convertView when one is given and sets the row text by casting the item
        // to CharSequence. A row layout without android.R.id.text1 is left without text.
        return new ArrayAdapter<Object>(getActivity(), layoutRes, android.R.id.text1, getItems()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                if (view == null) {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    view = inflater.inflate(layoutRes, parent, false);
                }
                TextView text = (TextView) view.findViewById(android.R.id.text1);
                if (text != null) {
                    text.setText((CharSequence) getItem(position));
                }
                return view;
            }
        };
    }

    private CharSequence[] getItems() {
        // The items exist only in the fragment arguments, so they come back with the rest of the
        // builder values when the fragment is re-created.
        return getArguments().getCharSequenceArray(KEY_ITEMS);
    }

    public static class ListBuilder extends DialogBuilder {

        private CharSequence title;
        private CharSequence positiveButton;
        private CharSequence negativeButton;
        private CharSequence[] items;
        private CharSequence[] subItems;
        private int style;
        /**
         * -1 means no preselected row. buildArguments always writes this value, so the fragment
         * sees -1 unless setSelectedItem was called.
         */
        private int selectedItem = -1;

        @Override
        public DialogFragment createFragment() {
            // build() goes through show(), which creates the fragment here, so this must not call build().
            return super.createFragment();
        }

        @Override
        protected DialogBuilder asBaseBuilder() {
            return self();
        }

        public ListBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, ListDialogFragment.class);
        }

        protected ListBuilder self() {
            return this;
        }

        private Resources getResources() {
            return context.getResources();
        }

        public ListBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * The resource is resolved at once through the builder's context, so the Bundle stores a
         * plain string.
         */
        public ListBuilder setTitle(final int titleRes) {
            this.title = getResources().getString(titleRes);
            return this;
        }

        public ListBuilder setItems(CharSequence[] items) {
            this.items = items;
            return this;
        }

        public ListBuilder setItemsRes(final int itemsRes) {
            this.items = getResources().getStringArray(itemsRes);
            return this;
        }

        /**
         * Sub-items go into the arguments only when this method was called.
         */
        public ListBuilder setSubItemsRes(final int subItemsRes) {
            this.subItems = getResources().getStringArray(subItemsRes);
            return this;
        }

        /**
         * Inflates the menu resource into a MenuItemList only to read each item's title, in menu
         * order. A menu with three items gives a three-element array of their titles, which
         * replaces any items set earlier.
         */
        public ListBuilder setItemsFromMenu(int menuRes) {
            MenuItemList menu = new MenuItemList(context);
            new MenuInflater(context).inflate(menuRes, menu);

            String[] items = new String[menu.size()];
            for (int i = 0; i < menu.size(); i++) {
                items[i] = menu.getItem(i).getTitle().toString();
            }

            this.items = items;
            return this;
        }

        public ListBuilder setStyle(int style) {
            this.style = style;
            return this;
        }

        public ListBuilder setSelectedItem(int position) {
            this.selectedItem = position;
            return this;
        }

        @Override
        public ListDialogFragment show() {
            return (ListDialogFragment) super.show();
        }

        /** Creates the dialog and shows it; callers then set the item listener on it. */
        public ListDialogFragment build() {
            return show();
        }

        @Override
        protected Bundle buildArguments() {
            Bundle args = new Bundle();
            args.putCharSequence(KEY_TITLE, title);
            args.putCharSequence(KEY_POSITIVE_BUTTON, positiveButton);
            args.putCharSequence(KEY_NEGATIVE_BUTTON, negativeButton);
            args.putCharSequenceArray(KEY_ITEMS, items);
            args.putInt(KEY_STYLE, style);
            args.putInt(KEY_SELECTED, selectedItem);
            if (subItems != null) {
                args.putCharSequenceArray(KEY_SUB_ITEMS, subItems);
            }
            return args;
        }
    }
}
