/*
 * Builds a price-entry panel with its own digit keypad, shown in a BottomSheet through show() or
 * wired into a caller's layout through createView or bindView. The setters only record options, so
 * they must be called before createView, bindView or show, which read them while wiring the views.
 * Every key press goes to onClick, which picks the target field through getActiveInput, edits its
 * text and moves the cursor to the end. The sure key parses the prices into doubles and passes
 * them to OnPriceSetListener.
 */
package com.talbenex.xianmao.biz.consignment.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.utils.KeyboardUtils;
import com.talbenex.xianmao.widget.bottomSheet.BottomSheet;

public class PriceInputBuilder implements View.OnClickListener {

	/**
	 * Receives both parsed prices when the sure key reports; in single-input mode both arguments
	 * carry the same value.
	 */
	public interface OnPriceSetListener {
		void onPriceSet(double shopPrice, double marketPrice);
	}

	private Context context;
	private OnPriceSetListener listener;
	/**
	 * When the caller supplies singleInput, every key press and the reported price use it instead
	 * of the two built-in fields.
	 */
	private EditText shopPriceInput, marketPriceInput, singleInput;
	private String initialShopPrice = null, initialMarketPrice = null;
	private boolean hideMarketPrice, showNextStep;
	private String leftPriceText, rightPriceText;
	/**
	 * Set only by show(); while null, sure dismisses nothing and hide falls back to hiding
	 * contentView.
	 */
	private BottomSheet bottomSheet = null;
	private View contentView;
	private boolean dismissOnSure = true;

	private PriceInputBuilder(Context context) {
		this.context = context;
	}

	public PriceInputBuilder setListener(OnPriceSetListener listener) {
		this.listener = listener;
		return this;
	}

	public static PriceInputBuilder create(Context context) {
		return new PriceInputBuilder(context);
	}

	public PriceInputBuilder setInitialShopPrice(String price) {
		this.initialShopPrice = price;
		return this;
	}
	
	public PriceInputBuilder setLeftPriceText(String leftPriceText) {
		this.leftPriceText = leftPriceText;
		return this;
	}
	
	public PriceInputBuilder setRightPriceText(String rightPriceText) {
		this.rightPriceText = rightPriceText;
		return this;
	}

	public PriceInputBuilder setInitialMarketPrice(String price) {
		this.initialMarketPrice = price;
		return this;
	}

	public PriceInputBuilder hideMarketPriceInput() {
		this.hideMarketPrice = true;
		return this;
	}
	
	public PriceInputBuilder setSingleInput(EditText etPrice) {
		this.singleInput = etPrice;
		return this;
	}

	public PriceInputBuilder setDismissOnSure(boolean dismissOnSure) {
		this.dismissOnSure = dismissOnSure;
		return this;
	}

	public PriceInputBuilder enableNextStep() {
		this.showNextStep = true;
		return this;
	}

	/**
	 * Keeps the new sheet so that the sure and hide keys can dismiss it later.
	 */
	public BottomSheet show() {
		View contentView = createView();
		bottomSheet = new BottomSheet.Builder(context).setView(contentView).build();
		bottomSheet.show();
		return bottomSheet;
	}

	public View createView() {
		View view = LayoutInflater.from(context).inflate(R.layout.publish_price_input_layout, null);
		bindView(view);
		return view;
	}

	public void bindView(View contentView) {
		this.contentView = contentView;
		final TextView sureButton = (TextView) contentView.findViewById(R.id.keyboard_sure);
		shopPriceInput = (EditText) contentView.findViewById(R.id.edt_goods_shop_price);
		marketPriceInput = (EditText) contentView.findViewById(R.id.edt_goods_market_price);

		shopPriceInput.setFocusable(true);
		// In next-step mode the button reads "next step" until the market field gains focus and
		// "sure" while it holds focus, matching the two-stage handling of keyboard_sure in
		// onClick.
		if (showNextStep) {
			marketPriceInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean focused) {
					if (focused) {
						sureButton.setText(R.string.menu_sure);
					} else {
						sureButton.setText(R.string.next_step);
					}

				}
			});
		}

		View marketView = contentView.findViewById(R.id.market_price_layout);
		// This local View shadows the singleInput field; it is the built-in input area, hidden
		// when the caller has supplied its own EditText.
		View singleInput = contentView.findViewById(R.id.input_layout);
		if (hideMarketPrice) {
			marketView.setVisibility(View.GONE);
		} 
		if (this.singleInput != null) {
			singleInput.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(leftPriceText)) {
			TextView leftPriceTextView = (TextView) contentView.findViewById(R.id.text_goods_left_price);
			leftPriceTextView.setText(leftPriceText);
		}
		if (!TextUtils.isEmpty(rightPriceText)) {
			TextView rightPriceTextView = (TextView) contentView.findViewById(R.id.text_goods_right_price);
			rightPriceTextView.setText(rightPriceText);
		}

		KeyboardUtils.disableSoftInput(marketPriceInput);
		KeyboardUtils.disableSoftInput(shopPriceInput);

		if (!TextUtils.isEmpty(initialShopPrice)) {
			shopPriceInput.setText(initialShopPrice);
			shopPriceInput.setSelection(shopPriceInput.getText().length());
		}
		if (!TextUtils.isEmpty(initialMarketPrice)) {
			marketPriceInput.setText(initialMarketPrice);
		}

		View key1 = contentView.findViewById(R.id.keyboard_1);
		View key2 = contentView.findViewById(R.id.keyboard_2);
		View key3 = contentView.findViewById(R.id.keyboard_3);
		View key4 = contentView.findViewById(R.id.keyboard_4);
		View key5 = contentView.findViewById(R.id.keyboard_5);
		View key6 = contentView.findViewById(R.id.keyboard_6);
		View key7 = contentView.findViewById(R.id.keyboard_7);
		View key8 = contentView.findViewById(R.id.keyboard_8);
		View key9 = contentView.findViewById(R.id.keyboard_9);
		View key0 = contentView.findViewById(R.id.keyboard_0);
		View keyBack = contentView.findViewById(R.id.keyboard_back);
		View keyHide = contentView.findViewById(R.id.keyboard_hide);
		View keyDot = contentView.findViewById(R.id.keyboard_dot);

		key1.setOnClickListener(this);
		key2.setOnClickListener(this);
		key3.setOnClickListener(this);
		key4.setOnClickListener(this);
		key5.setOnClickListener(this);
		key6.setOnClickListener(this);
		key7.setOnClickListener(this);
		key8.setOnClickListener(this);
		key9.setOnClickListener(this);
		key0.setOnClickListener(this);
		keyBack.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		keyHide.setOnClickListener(this);
		keyDot.setOnClickListener(this);
		// Sets the first label, because the focus listener only fires when focus changes.
		if (showNextStep) {
			sureButton.setText(R.string.next_step);
		}
	}

	/**
	 * The caller's EditText always wins; otherwise the market field is chosen only while it has
	 * focus, so with no focus keys go to the shop field.
	 */
	private EditText getActiveInput() {
		return this.singleInput != null ? singleInput : (marketPriceInput.isFocused() ? marketPriceInput : shopPriceInput);
	}

	@Override
	public void onClick(View view) {
		EditText priceInput = getActiveInput();
		// getText returns the field's live Editable, so append and delete change the field's text
		// directly.
		Editable editable = priceInput.getText();
		switch (view.getId()) {
		case R.id.keyboard_1:
			priceInput.setText(editable.append("1"));
			break;
		case R.id.keyboard_2:
			priceInput.setText(editable.append("2"));
			break;
		case R.id.keyboard_3:
			priceInput.setText(editable.append("3"));
			break;
		case R.id.keyboard_4:
			priceInput.setText(editable.append("4"));
			break;
		case R.id.keyboard_5:
			priceInput.setText(editable.append("5"));
			break;
		case R.id.keyboard_6:
			priceInput.setText(editable.append("6"));
			break;
		case R.id.keyboard_7:
			priceInput.setText(editable.append("7"));
			break;
		case R.id.keyboard_8:
			priceInput.setText(editable.append("8"));
			break;
		case R.id.keyboard_9:
			priceInput.setText(editable.append("9"));
			break;
		case R.id.keyboard_dot:
			// Allows a single decimal point and never a leading one: "" becomes "0." and "12"
			// becomes "12.".
			if (!editable.toString().contains(".")) {
				if (editable.length() > 0) {
					priceInput.setText(editable.append("."));
				} else {
					editable.append("0.");
				}
			}
			break;
		case R.id.keyboard_0:
			// Blocks a second leading zero: "0" stays "0", while "10" becomes "100" and "0."
			// becomes "0.0".
			if (!(editable.length() == 1 && editable.toString().equals("0"))) {
				priceInput.setText(editable.append("0"));
			}
			break;
		case R.id.keyboard_back:
			if (!TextUtils.isEmpty(editable)) {
				priceInput.setText(editable.delete(editable.length() - 1, editable.length()));
			}
			break;
		case R.id.keyboard_sure:
			// The first press in next-step mode only moves focus to the market field and returns,
			// so nothing is reported and the cursor step at the end is skipped.
			if (showNextStep) {
				if (!marketPriceInput.isFocused()) {
					marketPriceInput.requestFocus();
					return;
				}
			}
			if (listener != null) {
				double shopPrice, marketPrice;
				if (null == singleInput) {
					try {
						// An empty field throws NumberFormatException and is reported as 0; a
						// trailing dot still parses, so "12." gives 12.0.
						shopPrice = Double.valueOf(shopPriceInput.getText().toString());
					} catch (NumberFormatException e) {
						e.printStackTrace();
						shopPrice = 0;
					}
					try {
						marketPrice = Double.valueOf(marketPriceInput.getText().toString());
					} catch (NumberFormatException e) {
						e.printStackTrace();
						marketPrice = 0;
					}
				} else {
					try {
						// One value fills both prices, e.g. "35" reports (35.0, 35.0).
						shopPrice = marketPrice = Double.valueOf(singleInput.getText().toString());
					} catch (NumberFormatException e) {
						e.printStackTrace();
						shopPrice = marketPrice = 0;
					}
				}
				listener.onPriceSet(shopPrice, marketPrice);
			}
			// With dismissOnSure false the sheet stays open after the report so the user can keep
			// editing.
			if (bottomSheet != null && dismissOnSure) {
				bottomSheet.dismiss();
			}
			break;
		case R.id.keyboard_hide:
			// A panel wired through createView or bindView has no sheet, so hide sets its root
			// view to GONE instead.
			if (bottomSheet != null) {
				bottomSheet.dismiss();
			} else if (contentView != null) {
				contentView.setVisibility(View.GONE);
			}
			break;
		}
		// Skipped when the text is empty.
		if (!TextUtils.isEmpty(priceInput.getText())) {
			priceInput.setSelection(priceInput.getText().length());
		}

	}

}
