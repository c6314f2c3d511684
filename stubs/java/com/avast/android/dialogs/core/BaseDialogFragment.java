// Stand-in for android-styled-dialogs (com.avast, not served): a DialogFragment whose subclass fills
// a Builder (title, message, custom view, items, buttons); the Builder lays them out in code.
package com.avast.android.dialogs.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDialogFragment extends DialogFragment {

    protected int mRequestCode;

    protected abstract Builder build(Builder initialBuilder);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        mRequestCode = args != null ? args.getInt(BaseDialogBuilder.ARG_REQUEST_CODE, -42) : -42;
        Fragment target = getTargetFragment();
        if (target != null) {
            mRequestCode = getTargetRequestCode();
        }
        // The dialog gets no theme here, only a window without a title, unlike the library, which
        // applies its light or dark dialog theme.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(build(new Builder(getActivity())).create());
        return dialog;
    }

    /**
     * The target fragment when it implements the listener type, else the activity when it does.
     */
    protected <T> List<T> getDialogListeners(Class<T> listenerType) {
        List<T> listeners = new ArrayList<T>(1);
        Fragment target = getTargetFragment();
        // Only one listener is returned: the target fragment first, with the activity only as a
        // fallback. The library's version returns both when both implement the type, so both get
        // the callback there.
        if (target != null && listenerType.isAssignableFrom(target.getClass())) {
            listeners.add(listenerType.cast(target));
        } else if (getActivity() != null && listenerType.isAssignableFrom(getActivity().getClass())) {
            listeners.add(listenerType.cast(getActivity()));
        }
        return listeners;
    }

    public static class Builder {

        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private View mCustomView;
        private CharSequence[] mItems;
        private AdapterView.OnItemClickListener mItemListener;
        private CharSequence mPositiveText, mNegativeText, mNeutralText;
        private View.OnClickListener mPositiveListener, mNegativeListener, mNeutralListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Context getContext() {
            return mContext;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setView(View view) {
            mCustomView = view;
            return this;
        }

        public Builder setItems(CharSequence[] items, AdapterView.OnItemClickListener listener) {
            mItems = items;
            mItemListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, View.OnClickListener listener) {
            mNeutralText = text;
            mNeutralListener = listener;
            return this;
        }

        public View create() {
            if (mCustomView != null && mTitle == null && mMessage == null && mItems == null
                    && mPositiveText == null && mNegativeText == null && mNeutralText == null) {
                return mCustomView;
            }
            // Views are built in code with fixed sizes, colours and padding, rather than inflated
            // from the library's styled dialog layout.
            int pad = dp(20);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setMinimumWidth(dp(280));
            if (mTitle != null) {
                TextView title = new TextView(mContext);
                title.setText(mTitle);
                title.setTextColor(0xFF212121);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                title.setPadding(pad, pad, pad, dp(8));
                root.addView(title);
            }
            if (mMessage != null) {
                TextView message = new TextView(mContext);
                message.setText(mMessage);
                message.setTextColor(0xFF616161);
                message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                message.setPadding(pad, mTitle == null ? pad : 0, pad, pad);
                ScrollView scroll = new ScrollView(mContext);
                scroll.addView(message);
                root.addView(scroll);
            }
            if (mCustomView != null) {
                root.addView(mCustomView);
            }
            if (mItems != null) {
                ListView list = new ListView(mContext);
                list.setAdapter(new ArrayAdapter<CharSequence>(mContext, android.R.layout.simple_list_item_1, mItems));
                list.setOnItemClickListener(mItemListener);
                root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (mPositiveText != null || mNegativeText != null || mNeutralText != null) {
                LinearLayout buttons = new LinearLayout(mContext);
                buttons.setGravity(Gravity.END);
                buttons.setPadding(dp(8), 0, dp(8), dp(8));
                addButton(buttons, mNeutralText, mNeutralListener);
                addButton(buttons, mNegativeText, mNegativeListener);
                addButton(buttons, mPositiveText, mPositiveListener);
                root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return root;
        }

        private void addButton(LinearLayout bar, CharSequence text, View.OnClickListener listener) {
            if (text == null) {
                return;
            }
            Button button = new Button(mContext);
            button.setText(text);
            button.setOnClickListener(listener);
            bar.addView(button);
        }

        private int dp(int value) {
            return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
