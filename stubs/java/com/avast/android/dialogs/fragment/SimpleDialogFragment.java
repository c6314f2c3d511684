// Stand-in for android-styled-dialogs (com.avast, not served): a dialog with title, message and up
// to three buttons; a press is reported to the ISimpleDialogListener (target fragment or activity).
package com.avast.android.dialogs.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.avast.android.dialogs.core.BaseDialogBuilder;
import com.avast.android.dialogs.core.BaseDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;

public class SimpleDialogFragment extends BaseDialogFragment {

    protected static final String ARG_TITLE = "title";
    protected static final String ARG_MESSAGE = "message";
    protected static final String ARG_POSITIVE = "positive_button";
    protected static final String ARG_NEGATIVE = "negative_button";
    protected static final String ARG_NEUTRAL = "neutral_button";

    public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(context, fragmentManager, SimpleDialogFragment.class);
    }

    @Override
    protected Builder build(Builder builder) {
        Bundle args = getArguments();
        builder.setTitle(args.getCharSequence(ARG_TITLE));
        builder.setMessage(args.getCharSequence(ARG_MESSAGE));
        CharSequence positive = args.getCharSequence(ARG_POSITIVE);
        if (positive != null) {
            builder.setPositiveButton(positive, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (ISimpleDialogListener listener : getDialogListeners(ISimpleDialogListener.class)) {
                        listener.onPositiveButtonClicked(mRequestCode);
                    }
                    dismiss();
                }
            });
        }
        CharSequence negative = args.getCharSequence(ARG_NEGATIVE);
        if (negative != null) {
            builder.setNegativeButton(negative, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (ISimpleDialogListener listener : getDialogListeners(ISimpleDialogListener.class)) {
                        listener.onNegativeButtonClicked(mRequestCode);
                    }
                    dismiss();
                }
            });
        }
        CharSequence neutral = args.getCharSequence(ARG_NEUTRAL);
        if (neutral != null) {
            builder.setNeutralButton(neutral, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (ISimpleDialogListener listener : getDialogListeners(ISimpleDialogListener.class)) {
                        listener.onNeutralButtonClicked(mRequestCode);
                    }
                    dismiss();
                }
            });
        }
        return builder;
    }

    public static class SimpleDialogBuilder extends BaseDialogBuilder<SimpleDialogBuilder> {

        private CharSequence mTitle, mMessage, mPositive, mNegative;

        protected SimpleDialogBuilder(Context context, FragmentManager fragmentManager, Class<? extends SimpleDialogFragment> clazz) {
            super(context, fragmentManager, clazz);
        }

        @Override
        protected SimpleDialogBuilder self() {
            return this;
        }

        public SimpleDialogBuilder setTitle(int titleResourceId) {
            mTitle = mContext.getText(titleResourceId);
            return this;
        }

        public SimpleDialogBuilder setMessage(int messageResourceId) {
            mMessage = mContext.getText(messageResourceId);
            return this;
        }

        public SimpleDialogBuilder setPositiveButtonText(int textResourceId) {
            mPositive = mContext.getText(textResourceId);
            return this;
        }

        public SimpleDialogBuilder setNegativeButtonText(int textResourceId) {
            mNegative = mContext.getText(textResourceId);
            return this;
        }

        /**
         * Unlike the library's builder, which also has CharSequence setters and a neutral-button
         * text setter, this stub stores only title, message, positive and negative text.
         * ARG_NEUTRAL is therefore never put here, and the neutral button in build() never appears
         * for dialogs made through this builder.
         */
        @Override
        protected Bundle prepareArguments() {
            Bundle args = new Bundle();
            args.putCharSequence(ARG_TITLE, mTitle);
            args.putCharSequence(ARG_MESSAGE, mMessage);
            args.putCharSequence(ARG_POSITIVE, mPositive);
            args.putCharSequence(ARG_NEGATIVE, mNegative);
            return args;
        }
    }
}
