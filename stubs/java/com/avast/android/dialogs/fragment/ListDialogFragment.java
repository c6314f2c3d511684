// Stand-in for android-styled-dialogs (com.avast, not served): a dialog listing items; the picked
// item is reported to the IListDialogListener (target fragment or activity).
package com.avast.android.dialogs.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

import com.avast.android.dialogs.core.BaseDialogBuilder;
import com.avast.android.dialogs.core.BaseDialogFragment;
import com.avast.android.dialogs.iface.IListDialogListener;

/**
 * Shows a plain item list only. The library's list dialog can also carry a title, single or
 * multiple choice modes and confirm buttons, and this builder has no setters for them.
 */
public class ListDialogFragment extends BaseDialogFragment {

    protected static final String ARG_ITEMS = "items";

    public static SimpleListDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleListDialogBuilder(context, fragmentManager);
    }

    @Override
    protected Builder build(Builder builder) {
        final CharSequence[] items = getArguments().getCharSequenceArray(ARG_ITEMS);
        builder.setItems(items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (IListDialogListener listener : getDialogListeners(IListDialogListener.class)) {
                    listener.onListItemSelected(items[position], position, mRequestCode);
                }
                dismiss();
            }
        });
        return builder;
    }

    public static class SimpleListDialogBuilder extends BaseDialogBuilder<SimpleListDialogBuilder> {

        private CharSequence[] mItems;

        public SimpleListDialogBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, ListDialogFragment.class);
        }

        @Override
        protected SimpleListDialogBuilder self() {
            return this;
        }

        public SimpleListDialogBuilder setItems(CharSequence[] items) {
            mItems = items;
            return this;
        }

        @Override
        protected Bundle prepareArguments() {
            Bundle args = new Bundle();
            args.putCharSequenceArray(ARG_ITEMS, mItems);
            return args;
        }
    }
}
