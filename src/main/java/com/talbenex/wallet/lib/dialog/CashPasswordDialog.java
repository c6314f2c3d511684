/*
 * Prompts for the cash-out password with the soft keyboard opened at once. A small delete icon
 * appears only while the field has text and clears the field when tapped. The close icon dismisses
 * the dialog. Pressing send or Enter hands the typed text to the listener; with an empty field it
 * shows a toast instead. The dialog itself does not close after a password is handed on.
 */
package com.talbenex.wallet.lib.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.wallet.lib.R;
import com.belnevio.freeza.util.ToastUtils;

/**
 *
 * 提现密码
 */
public class CashPasswordDialog extends WalletBaseDialog implements View.OnClickListener {

    private ImageView closeImage;
    private ImageView deleteImage;
    private EditText passwordEdit;
    private OnPasswordListener passwordListener;

    public void setPasswordListener(OnPasswordListener passwordListener) {
        this.passwordListener = passwordListener;
    }

    public CashPasswordDialog(Context context) {
        super(context, R.style.Base_Dialog);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STATE_VISIBLE, unlike the other wallet dialogs, brings the keyboard up as soon as the
        // dialog opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.wl_cash_password_dialog);
        closeImage = (ImageView) findViewById(R.id.close_img);
        deleteImage = (ImageView) findViewById(R.id.del_img);
        passwordEdit = (EditText) findViewById(R.id.password);
        closeImage.setOnClickListener(this);
        deleteImage.setOnClickListener(this);


        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reads the field itself rather than s, so the icon follows the current content
                // after every edit, including a clear from the delete icon.
                if (TextUtils.isEmpty(passwordEdit.getEditableText())) {
                    deleteImage.setVisibility(View.GONE);
                } else {
                    deleteImage.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME send action or a hardware Enter key. The event is null
                // when the action comes from the IME alone, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (TextUtils.isEmpty(passwordEdit.getEditableText())) {
                        ToastUtils.show(getContext(), R.string.password_empty);
                    } else {
                        if( passwordListener != null ){
                            passwordListener.onPasswordEntered(passwordEdit.getEditableText().toString());
                        }
                    }
                    // Returning true consumes the action in both branches, so the keyboard does
                    // not run its default handling.
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void onConfirm() {

    }

    @Override
    public void onClick(View v) {
        // Lets the base handle its shared ids first; here only close_img and del_img are wired to
        // this listener.
        super.onClick(v);
        if (v.getId() == R.id.del_img) {
            deleteImage.setVisibility(View.GONE);
            // Clearing the text also fires the watcher, which hides the icon again; the explicit
            // hide above makes it disappear at once.
            passwordEdit.setText("");
        } else if (v.getId() == R.id.close_img) {
            dismiss();
        }
    }

    public interface OnPasswordListener{

        void onPasswordEntered( String password );

    }
}
