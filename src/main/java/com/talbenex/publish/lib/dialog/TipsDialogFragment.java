/*
 * Shows a dialog whose custom body holds a message and a close control. The Builder collects the
 * message, and prepareArguments stores it in the fragment's arguments under messageKey. build
 * later reads it back to fill the message view before setting the body on the dialog builder.
 */
package com.talbenex.publish.lib.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.SpannedString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.avast.android.dialogs.core.BaseDialogFragment;
import com.merchant.talbenex.publish.lib.R;

public class TipsDialogFragment extends BaseDialogFragment {
    /**
     * Shared by prepareArguments and getMessage, so both sides read and write the same entry.
     */
    protected static final String messageKey = "message";


    public static Builder newBuilder(Context activity, FragmentManager fragmentManager) {
        return new Builder(activity, fragmentManager, TipsDialogFragment.class);
    }


    @Override
    protected BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
        LayoutInflater customLayoutInflater = LayoutInflater.from(getContext());
        View contentView = customLayoutInflater.inflate(R.layout.pl_tips_dialog_fragment, null);
        View closeView = contentView.findViewById(R.id.close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close control only dismisses the dialog and reports no result.
                dismiss();
            }
        });
        TextView messageText = (TextView) contentView.findViewById(R.id.message);
        messageText.setText(getMessage());

        builder.setView(contentView);

        return builder;
    }

    private CharSequence getMessage() {
        return getArguments().getCharSequence(messageKey);
    }

    public static class Builder extends com.avast.android.dialogs.core.BaseDialogBuilder<Builder> {
        private CharSequence message;

        protected Builder(Context context, FragmentManager fragmentManager, Class<? extends BaseDialogFragment> dialogClass) {
            super(context, fragmentManager, dialogClass);
        }

        /**
         * Returns this typed as Builder so setters inherited from the base builder chain.
         */
        protected Builder self() {
            return this;
        }

        public Builder setMessage(int stringRes) {
            this.message = mContext.getText(stringRes);
            return this;
        }

        public Builder setMessage(int stringRes, Object... params) {
            // Converts the styled resource text to HTML, fills in params with String.format, then
            // parses the HTML back, so styling around placeholders survives. Params are inserted
            // before parsing, so any markup in them is interpreted too.
            this.message = Html.fromHtml(String.format(
                    Html.toHtml(new SpannedString(mContext.getText(stringRes))),
                    params));
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }


        @Override
        protected Bundle prepareArguments() {
            Bundle args = new Bundle();
            args.putCharSequence(messageKey, message);
            return args;
        }
    }
}
