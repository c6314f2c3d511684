/*
 * Builds a vertical layout with a centered title followed by one text row per tip, all read from
 * the arguments TipsBuilder wrote. TipsBuilder offers several aliases that each delegate to one
 * underlying method: setItems, setTipsArray and setContentArray for the tips, setDefaultTitle for
 * the title, and build and showDialog for showing. The style value decides whether rows get a
 * number prefix. Tapping anywhere on the layout closes the dialog.
 */
package com.talbenex.xianmao.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.xianmao.widget.dialog.core.BaseDialogFragment;
import com.talbenex.xianmao.widget.dialog.core.DialogBuilder;

/**
 * Dialog with a title and a numbered list of tips, closed by tapping it.
 */
public class TipsDialogFragment extends BaseDialogFragment {

    private static final String KEY_TITLE = "title";
    private static final String KEY_TIPS = "tips";
    private static final String KEY_STYLE = "style";

    public static TipsBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new TipsBuilder(context, fragmentManager);
    }

    public static TipsBuilder create(Context context, FragmentManager fragmentManager) {
        return createBuilder(context, fragmentManager);
    }

    @Override
    protected BaseDialogFragmentBuilder buildContent(BaseDialogFragmentBuilder builder) {
        Context context = getActivity();
        // Falls back to an empty Bundle. A fragment created without arguments then shows an empty
        // title and no tips rather than failing on a null Bundle.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // 16dp of padding around the layout. Each tip row gets half of it as top spacing.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText(args.getCharSequence(KEY_TITLE));
        root.addView(title);
        CharSequence[] tips = args.getCharSequenceArray(KEY_TIPS);
        if (tips != null) {
            // Numbering starts at 1. With style 0, the tips {"A", "B"} become "1. A" and "2. B".
            for (int i = 0; i < tips.length; i++) {
                TextView tip = new TextView(context);
                tip.setPadding(0, pad / 2, 0, 0);
                // Style 1 shows the tips as they are; other styles number them.
                tip.setText(args.getInt(KEY_STYLE) == 1 ? tips[i] : (i + 1) + ". " + tips[i]);
                root.addView(tip);
            }
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        builder.setView(root);
        return builder;
    }

    public static class TipsBuilder extends DialogBuilder {
        private CharSequence title;
        private CharSequence[] tips;
        private int style;

        public TipsBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, TipsDialogFragment.class);
        }

        @Override
        protected TipsBuilder self() {
            return this;
        }

        /**
         * Overridden only to return TipsBuilder, so setRequestCode can sit in the middle of a
         * chain of TipsBuilder setters.
         */
        @Override
        public TipsBuilder setRequestCode(int requestCode) {
            super.setRequestCode(requestCode);
            return this;
        }

        public TipsBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * The string resource is resolved at once with the builder's context.
         */
        public TipsBuilder setTitle(int titleRes) {
            return setTitle(context.getString(titleRes));
        }

        public TipsBuilder setDefaultTitle(int titleRes) {
            return setTitle(titleRes);
        }

        public TipsBuilder setTips(CharSequence[] tips) {
            this.tips = tips;
            return this;
        }

        public TipsBuilder setItems(CharSequence[] tips) {
            return setTips(tips);
        }

        public TipsBuilder setItems(int arrayRes) {
            // getStringArray returns String[], which fits the CharSequence[] field because Java
            // arrays are covariant.
            return setTips(context.getResources().getStringArray(arrayRes));
        }

        public TipsBuilder setTipsArray(int arrayRes) {
            return setItems(arrayRes);
        }

        public TipsBuilder setContentArray(int arrayRes) {
            return setItems(arrayRes);
        }

        public TipsBuilder setStyle(int style) {
            this.style = style;
            return this;
        }

        /**
         * Shows the dialog through DialogBuilder.show and casts the result. The cast holds because
         * this builder's dialog class is TipsDialogFragment.
         */
        public TipsDialogFragment build() {
            return (TipsDialogFragment) show();
        }

        public TipsDialogFragment showDialog() {
            return build();
        }

        @Override
        protected Bundle buildArguments() {
            Bundle args = new Bundle();
            args.putCharSequence(KEY_TITLE, title);
            args.putCharSequenceArray(KEY_TIPS, tips);
            // style is always written, so a builder that never called setStyle stores 0 and its
            // tips are numbered.
            args.putInt(KEY_STYLE, style);
            return args;
        }
    }
}
