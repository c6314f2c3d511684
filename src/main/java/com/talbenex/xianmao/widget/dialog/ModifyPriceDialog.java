/*
 * Shows the current price and lets the user type a new one, then passes the parsed value to a
 * PriceCallback. Call setPrice before show: show writes the stored price into the text view right
 * after the base show. On the first show, the base show runs onCreate and therefore bindViews.
 * onConfirm parses the field as a double and rejects anything that fails to parse or equals zero.
 */
package com.talbenex.xianmao.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.belnevio.freeza.util.ToastUtils;

public class ModifyPriceDialog extends BaseDialog {

	private PriceCallback callback;
	
	private EditText priceInput;
	private TextView priceText;
	private double price;
	
	public ModifyPriceDialog(Context context, PriceCallback callback) {
		super(context, R.style.share_dialog);
		this.callback = callback;
	}
	
	public void setPrice(double price) {
		this.price = price;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.modify_price_dialog);

        bindViews();
        setOnShowListener(new OnShowListener() {
			
			@Override
			public void onShow(DialogInterface d) {
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(priceInput, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}
	
	@Override
	public void show() {
		super.show();
		// This must follow super.show(), because priceText is bound only once onCreate has run on
		// the first show.
		updatePriceText();
	}
	
	private void updatePriceText() {
		// String.valueOf uses Java's double format, so 12.5 shows as "12.5" and 10 shows as
		// "10.0".
		priceText.setText(String.valueOf(price));
	}
	
	@Override
	protected void bindViews() {
		super.bindViews();
		priceInput = (EditText) findViewById(R.id.modify_price);
		priceText = (TextView) findViewById(R.id.modify_price_text);
	}
	
	@Override
	protected void onConfirm() {
		String input = priceInput.getText().toString();
		// Starting at 0 lets one check cover both a parse failure and a typed zero. "abc" and "0"
		// both leave result at 0 and show the toast, while "12.5" passes 12.5 to the callback.
		double result = 0;
		try {
			result = Double.parseDouble(input);
		} catch (Exception e) {
		}
		if (result == 0) {
			ToastUtils.show(getContext(), "输入不合法");
			return;
		}
		if (callback != null) callback.onPriceEntered(result);
		
	}
	
	public interface PriceCallback {
		void onPriceEntered(double price);
	}

}
