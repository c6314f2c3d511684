/*
 * Shows a fragment dialog that asks for an invitation code and passes the typed text to an
 * InvitationCallback. showInActivity creates the fragment and shows it under a fixed tag, then
 * returns it so the caller can attach the callback. buildContent inflates the layout into the
 * builder and wires the buttons. Confirm dismisses and then reports the raw, untrimmed text, even
 * when it is empty; cancel only dismisses.
 */
package com.talbenex.xianmao.widget.dialog;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talbenex.xianmao.R;

public class InvitationDialogFragment extends SimpleDialogFragment {

    private static final String TAG = "InvitationDialogFragment";

    private InvitationCallback callback = null;

    public void setCallback(InvitationCallback callback) {
        this.callback = callback;
    }

    /**
     * The callback field is read only when confirm is clicked, so calling setCallback on the
     * returned fragment after show still takes effect.
     */
    public static InvitationDialogFragment showInActivity(FragmentActivity activity) {
        InvitationDialogFragment fragment = new InvitationDialogFragment();
        fragment.show(activity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    @Override
    public BaseDialogFragmentBuilder buildContent(BaseDialogFragmentBuilder builder) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = inflater
                .inflate(R.layout.invitation_dialog_fragment_layout, null);
        builder.setView(contentView);

        final EditText invitationCodeInput = (EditText) contentView.findViewById(R.id.invitation_code);
        TextView invitationQuestion = (TextView) contentView.findViewById(R.id.invitation_q);
        Button invitationSure = (Button) contentView.findViewById(R.id.invitation_sure);
        View cancel = contentView.findViewById(R.id.cancel_button);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InvitationDialogFragment.this.dismiss();
            }
        });
        invitationSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read after dismiss through the EditText that the listener captured,
                // so the typed code is still available.
                InvitationDialogFragment.this.dismiss();
                if (callback != null)
                    callback.onInvitationEntered(invitationCodeInput.getText().toString());
            }
        });
        // This empty handler consumes taps on the question text, so they do nothing.
        invitationQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return builder;
    }


    public interface InvitationCallback {
        void onInvitationEntered(String code);
    }
}
