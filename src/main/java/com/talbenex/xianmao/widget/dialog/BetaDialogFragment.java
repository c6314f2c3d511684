/*
 * Shows a dialog built from a custom layout with a close view and an invitation view. Tapping the
 * invitation closes the dialog and opens a web page whose URL carries the user id passed to
 * showForUser.
 */
package com.talbenex.xianmao.widget.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.framework.callback.AppConstants;

public class BetaDialogFragment extends SimpleDialogFragment {

    private static final String TAG = "BateDialogFragment";

    /**
     * The %d placeholder takes the user id, so for id 42 the query ends in user_id=42.
     */
    public static final String ACCESS_URL = "http://activity.shop.example/act/repurchase/getAccess?user_id=%d";

    public static BetaDialogFragment showForUser(FragmentActivity activity, int userId) {
        BetaDialogFragment dialog = new BetaDialogFragment();
        dialog.show(activity.getSupportFragmentManager(), TAG);
        // The user id is kept in the arguments under the analytics key, and getUserId reads it
        // back when the invitation is tapped.
        Bundle args = new Bundle();
        args.putInt(AppConstants.ANALYTICS_USER_ID_KEY, userId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public BaseDialogFragmentBuilder configure(BaseDialogFragmentBuilder builder) {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.beta_dialog_fragment_layout, null);
        builder.setView(root);
        final TextView invitation = (TextView) root.findViewById(R.id.invitation_q);
        View cancel = root.findViewById(R.id.cancel_button);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                CommonWebViewActivity.start(getContext(), String.format(ACCESS_URL, getUserId()));
            }
        });
        return builder;
    }

    /**
     * Returns 0 if the arguments hold no id under that key.
     */
    private int getUserId() {
        return getArguments().getInt(AppConstants.ANALYTICS_USER_ID_KEY);
    }
}
