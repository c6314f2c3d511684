/*
 * Collects a password in a dialog and hands it to a PasswordCallback. onCreate keeps the keyboard
 * hidden at first and lets the layout resize, inflates the layout and binds the views. It also
 * wires the cancel button and a show listener that asks for the keyboard on the password field.
 * BaseDialog calls onConfirm, which reports only non-empty trimmed input; neither path dismisses
 * the dialog in this class.
 */
package com.talbenex.xianmao.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.talbenex.xianmao.R;
import com.belnevio.freeza.util.ToastUtils;

public class InputPasswordDialog extends BaseDialog {

	private PasswordCallback callback;
	
	private EditText passwordInput;
	
	public InputPasswordDialog(Context context, PasswordCallback callback) {
		super(context, R.style.share_dialog);
		this.callback = callback;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.input_password_dialog);

        bindViews();
        // Swallows clicks on the dialog background
        findViewById(R.id.dialog_bg).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        cancelButton = findViewById(R.id.express_dialog_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only notifies the callback; with a null callback the button does nothing.
                if (callback != null) callback.onCancel();
            }
        });
        passwordInput = (EditText) findViewById(R.id.input_password_text);
        // Asking for the keyboard in onShow rather than in onCreate means the field is attached
        // and visible; SHOW_IMPLICIT is only a soft request.
        setOnShowListener(new OnShowListener() {
			
			@Override
			public void onShow(DialogInterface d) {
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(passwordInput, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}
	
	@Override
	protected void onConfirm() {
		// Trimming makes input such as "   " count as empty, so it shows the toast and leaves the
		// dialog open.
		String input = passwordInput.getText().toString().trim();
		if (TextUtils.isEmpty(input)) {
			ToastUtils.show(getContext(), "密码不能为空");
			return;
		}
		if (callback != null) callback.onPasswordEntered(input);
		
	}
	
	public interface PasswordCallback {
		void onPasswordEntered(String password);
		
		void onCancel();
	}

}
