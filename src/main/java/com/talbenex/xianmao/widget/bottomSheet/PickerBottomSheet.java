/*
 * Shows a bottom-anchored dialog holding a NumberPicker filled from a builder's string array, and
 * reports the chosen index and string to the builder's listener. The builder collects items and
 * listener, then build() hands itself to the dialog. The dialog reads both only in onCreate, so
 * they must be set before show(). The dialog dismisses itself from three paths: the complete
 * button, a tap on the picker container, and the collapse callback from the layout's
 * CollapsingView.
 */
package com.talbenex.xianmao.widget.bottomSheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.NumberPicker;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.utils.NumberPickerUtils;

public class PickerBottomSheet extends Dialog implements CollapsingView.CollapseListener {

    /**
     * Source of items and listener; only the builder constructor sets it, and onCreate
     * dereferences it.
     */
    private PickerBottomSheetBuilder builder = null;

    public PickerBottomSheet(Context context, int theme) {
        super(context, theme);
    }

    public PickerBottomSheet(Context context, PickerBottomSheetBuilder builder) {
        super(context, R.style.BottomSheet);
        this.builder = builder;
    }

    protected PickerBottomSheet(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Runs once this dialog is registered as the collapse listener in onCreate. Dismissal is
     * posted to the decor view so it runs on a later UI-thread pass instead of inside the collapse
     * callback, with an immediate dismiss when there is no window or decor view.
     */
    @Override
    public void onCollapse() {
        if (getWindow() != null && getWindow().getDecorView() != null) {
            getWindow().getDecorView().post(dismissAction);
        } else {
            dismiss();
        }
    }

    private final Runnable dismissAction = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    @Override
    public void show() {
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        if (window != null) {
            // A full-screen window with bottom gravity lets the layout draw its own backdrop and
            // anchor the sheet at the bottom.
            window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.BOTTOM);
        }

        setContentView(R.layout.picker_bottom_sheet_layout);

        CollapsingView collapsingView = ((CollapsingView) findViewById(R.id.collapsingView));
        collapsingView.setCollapseListener(this);
        findViewById(R.id.container).setBackgroundColor(Color.WHITE);

        final NumberPicker picker = (NumberPicker) findViewById(R.id.number_picker);
        picker.setDisplayedValues(builder.getItems());
        // The minimum stays at the default 0, so values run from 0 to length-1 and index straight
        // into the items array; with three items the max is 2.
        picker.setMaxValue(builder.getItems().length - 1);
        picker.setValue(0);
        // Blocks focus on the picker's inner text field so tapping it does not open the keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        NumberPickerUtils.setPickerColor(picker, getContext().getResources().getColor(R.color.ad_text_color));
        NumberPickerUtils.setSelectionDividerColor(picker, getContext().getResources().getColor(R.color.color_eeeeee));

        findViewById(R.id.complete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, and the picker is still read afterward; a value of 1
                // reports (1, items[1]).
                dismiss();
                if (builder.getListener() != null) {
                    builder.getListener().onItemPicked(picker.getValue(), builder.getItems()[picker.getValue()]);
                }
            }
        });
        findViewById(R.id.picker_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the surrounding area closes the dialog without calling the listener.
                dismiss();
            }
        });

    }

    public static class PickerBottomSheetBuilder {
        private String[] items;
        private Context context;
        private PickerItemListener listener;

        public PickerBottomSheetBuilder(Context context) {
            this.context = context;
        }

        public PickerBottomSheetBuilder setItems(String[] items) {
            this.items = items;
            return this;
        }

        public PickerBottomSheetBuilder setListener(PickerItemListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog that shares this builder.
         */
        public PickerBottomSheet build() {
            return new PickerBottomSheet(context, this);
        }

        public void show() {
            build().show();
        }

        public String[] getItems() {
            return items;
        }

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }


        public PickerItemListener getListener() {
            return listener;
        }
    }

    public interface PickerItemListener {
        void onItemPicked(int position, String item);
    }
}
