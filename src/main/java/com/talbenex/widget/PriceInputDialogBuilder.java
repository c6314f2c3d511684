/*
 * Builds a price entry panel driven by keypad buttons inside its own layout, with a shop price
 * field, an optional market price field, or one external EditText in their place. The setters only
 * record options that bindViews reads, so they must be called before show, createView or
 * bindViews. show inflates and binds the layout and puts it in a BottomSheet, while bindViews
 * alone wires a layout the caller hosts. Every key routes to onClick, which edits the field chosen
 * by getActiveInput. The sure key parses the fields to doubles, hands them to PriceConfirmListener
 * and may close the sheet.
 */
package com.talbenex.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talbenex.xianmao.widget.bottomSheet.BottomSheet;
import com.talbenex.xianmao.utils.KeyboardUtils;

/**
 * 价格输入dialog
 */
public class PriceInputDialogBuilder implements View.OnClickListener {
    /**
     * Set by enableNextStep; while the market field is shown, the first sure press moves focus to
     * the market field instead of confirming.
     */
    private boolean nextStepMode;
    /**
     * Set by hideMarketPrice; it hides the market row and also turns off next-step handling in
     * both bindViews and onClick.
     */
    private boolean marketHidden;
    private Context context;
    /**
     * Only show assigns this, so it stays null when the caller hosts the view from createView or
     * bindViews, which changes how the sure and hide keys behave.
     */
    private BottomSheet bottomSheet = null;
    /**
     * Defaults to true, so the sheet closes after sure confirms; it has no effect when no sheet
     * exists.
     */
    private boolean dismissOnSure = true;
    private PriceConfirmListener listener;
    private EditText marketPriceInput;
    private EditText shopPriceInput;
    /**
     * When set, keypad input goes only to this field, the built-in input row is hidden, and its
     * value is reported as both prices.
     */
    private EditText singleInput;
    private String leftPriceText;
    private String rightPriceText;
    /**
     * Prefill values; a null or empty value leaves the field as inflated.
     */
    private String shopPriceText = null;
    private String marketPriceText = null;
    /**
     * Kept so the hide key can still hide the panel when no BottomSheet owns it.
     */
    private View contentView;

    private PriceInputDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * 设置价格输入确定监听
     */
    public PriceInputDialogBuilder setListener(PriceConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 获取价格输入builder
     */
    public static PriceInputDialogBuilder newInstance(Context context) {
        return new PriceInputDialogBuilder(context);
    }

    /**
     * 设置当前店铺价格
     */
    public PriceInputDialogBuilder setShopPriceText(String shopPriceText) {
        this.shopPriceText = shopPriceText;
        return this;
    }

    /**
     * 左边价格描述
     */
    public PriceInputDialogBuilder setLeftPriceText(String leftText) {
        leftPriceText = leftText;
        return this;
    }

    /**
     * 右边价格描述
     */
    public PriceInputDialogBuilder setRightPriceText(String rightText) {
        this.rightPriceText = rightText;
        return this;
    }

    /**
     * 设置当前市场价
     */
    public PriceInputDialogBuilder setMarketPriceText(String marketPriceText) {
        this.marketPriceText = marketPriceText;
        return this;
    }

    public PriceInputDialogBuilder hideMarketPrice() {
        this.marketHidden = true;
        return this;
    }

    public PriceInputDialogBuilder setSingleInput(EditText input) {
        this.singleInput = input;
        return this;
    }

    public PriceInputDialogBuilder setDismissOnSure(boolean dismiss) {
        this.dismissOnSure = dismiss;
        return this;
    }

    public PriceInputDialogBuilder enableNextStep() {
        this.nextStepMode = true;
        return this;
    }

    /**
     * 第一个参数为店铺价格
     * 第二个参数为市场价格
     */
    public interface PriceConfirmListener {
        void onPricesConfirmed(double shopPrice, double marketPrice);
    }

    /**
     * 显示价格输入view
     */
    public BottomSheet show() {
        // The options must already be set here, because bindViews inside createView reads them
        // now.
        View view = createView();
        bottomSheet = new BottomSheet.Builder(context).setView(view).build();
        bottomSheet.show();
        return bottomSheet;
    }

    /**
     * 创建价格输入view
     */
    public View createView() {
        View view = LayoutInflater.from(context).inflate(R.layout.wg_publish_price_input_layout, null);
        bindViews(view);
        return view;
    }

    public PriceInputDialogBuilder bindViews(View view) {
        this.contentView = view;
        final TextView sureTv = (TextView) view.findViewById(R.id.keyboard_sure);
        shopPriceInput = (EditText) view.findViewById(R.id.edt_goods_shop_price);
        marketPriceInput = (EditText) view.findViewById(R.id.edt_goods_market_price);
        shopPriceInput.setFocusable(true);
        // In next-step mode the sure key reads next step while the shop field is active and
        // switches to sure once the market field takes focus, which matches the two-stage handling
        // in onClick.
        if (nextStepMode && !marketHidden) {
            sureTv.setText(R.string.next_step);
            marketPriceInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        sureTv.setText(R.string.sure);
                    } else {
                        sureTv.setText(R.string.next_step);
                    }
                }
            });
        } else {
            sureTv.setText(R.string.sure);
        }
        View marketInputLayout = view.findViewById(R.id.market_price_layout);
        if (marketHidden) {
            marketInputLayout.setVisibility(View.GONE);
        }
        View inputLayout = view.findViewById(R.id.input_layout);
        // An external single input replaces the whole built-in row of input fields.
        if (singleInput != null) {
            inputLayout.setVisibility(View.GONE);
        }
        // Null or empty labels keep the layout's own text.
        if (!TextUtils.isEmpty(leftPriceText)) {
            ((TextView) view.findViewById(R.id.text_goods_left_price)).setText(leftPriceText);
        }
        if (!TextUtils.isEmpty(rightPriceText)) {
            ((TextView) view.findViewById(R.id.text_goods_right_price)).setText(rightPriceText);
        }
        KeyboardUtils.disableSoftInput(marketPriceInput);
        KeyboardUtils.disableSoftInput(shopPriceInput);
        if (!TextUtils.isEmpty(shopPriceText)) {
            shopPriceInput.setText(shopPriceText);
            // Puts the cursor after the prefilled shop price; the market prefill gets no
            // selection.
            shopPriceInput.setSelection(shopPriceInput.getText().length());
        }
        if (!TextUtils.isEmpty(marketPriceText)) {
            marketPriceInput.setText(marketPriceText);
        }
        View keyboard1 = view.findViewById(R.id.keyboard_1);
        View keyboard2 = view.findViewById(R.id.keyboard_2);
        View keyboard3 = view.findViewById(R.id.keyboard_3);
        View keyboard4 = view.findViewById(R.id.keyboard_4);
        View keyboard5 = view.findViewById(R.id.keyboard_5);
        View keyboard6 = view.findViewById(R.id.keyboard_6);
        View keyboard7 = view.findViewById(R.id.keyboard_7);
        View keyboard8 = view.findViewById(R.id.keyboard_8);
        View keyboard9 = view.findViewById(R.id.keyboard_9);
        View keyboard0 = view.findViewById(R.id.keyboard_0);
        View keyboardBack = view.findViewById(R.id.keyboard_back);
        View keyboardHide = view.findViewById(R.id.keyboard_hide);
        View keyboardDot = view.findViewById(R.id.keyboard_dot);

        // All keys share this builder as their listener, and onClick tells them apart by view id.
        keyboard1.setOnClickListener(this);
        keyboard2.setOnClickListener(this);
        keyboard3.setOnClickListener(this);
        keyboard4.setOnClickListener(this);
        keyboard5.setOnClickListener(this);
        keyboard6.setOnClickListener(this);
        keyboard7.setOnClickListener(this);
        keyboard8.setOnClickListener(this);
        keyboard9.setOnClickListener(this);
        keyboard0.setOnClickListener(this);

        keyboardBack.setOnClickListener(this);
        sureTv.setOnClickListener(this);
        keyboardHide.setOnClickListener(this);
        keyboardDot.setOnClickListener(this);
        return this;
    }

    /**
     * The single input wins; otherwise the market field if it is focused, else the shop field, so
     * the shop field is the target even when nothing has focus.
     */
    private EditText getActiveInput() {
        if (singleInput != null) {
            return singleInput;
        } else if (marketPriceInput.isFocused()) {
            return marketPriceInput;
        }
        return shopPriceInput;
    }

    @Override
    public void onClick(View v) {
        // This is the field's live Editable, so append and delete change it in place, and setText
        // then applies that same content again.
        EditText editText = getActiveInput();
        Editable edt = editText.getText();
        int id = v.getId();
        if (id == R.id.keyboard_1) {
            editText.setText(edt.append("1"));
        } else if (id == R.id.keyboard_2) {
            editText.setText(edt.append("2"));
        } else if (id == R.id.keyboard_3) {
            editText.setText(edt.append("3"));
        } else if (id == R.id.keyboard_4) {
            editText.setText(edt.append("4"));
        } else if (id == R.id.keyboard_5) {
            editText.setText(edt.append("5"));
        } else if (id == R.id.keyboard_6) {
            editText.setText(edt.append("6"));
        } else if (id == R.id.keyboard_7) {
            editText.setText(edt.append("7"));
        } else if (id == R.id.keyboard_8) {
            editText.setText(edt.append("8"));
        } else if (id == R.id.keyboard_9) {
            editText.setText(edt.append("9"));
        } else if (id == R.id.keyboard_0) {
            // Blocks a second leading zero: with the text "0" the key does nothing, but after "10"
            // or "0." it appends as usual.
            if (edt.length() == 1 && edt.toString().equals("0")) {
                return;
            }
            editText.setText(edt.append("0"));
        } else if (id == R.id.keyboard_back) {
            // Removes the last character and does nothing on an empty field.
            if (!TextUtils.isEmpty(edt))
                editText.setText(edt.delete(edt.length() - 1, edt.length()));
        } else if (id == R.id.keyboard_sure) {
            // In next-step mode the first press only moves focus to the market field, whose focus
            // listener relabels the key to sure; the second press, with the market field focused,
            // goes on to confirm.
            if (nextStepMode && !marketHidden && !marketPriceInput.isFocused()) {
                marketPriceInput.requestFocus();
                return;
            }
            // Without a listener nothing is parsed, but the sheet may still close below.
            if (listener != null) {
                double shopPrice, marketPrice;

                if (singleInput == null) {
                    try {
                        // Text such as "12." parses to 12.0; empty text, or anything
                        // Double.valueOf rejects, throws and is taken as 0.
                        shopPrice = Double.valueOf(shopPriceInput.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        shopPrice = 0;
                    }
                    try {
                        marketPrice = Double.valueOf(marketPriceInput.getText().toString());
                    } catch (NumberFormatException e) {
                    /*
                    如果没有填写市场价视为0
                     */
                        e.printStackTrace();
                        marketPrice = 0;
                    }
                } else {
                    try {
                        // The one value is reported as both the shop and the market price, so
                        // "8.5" gives (8.5, 8.5).
                        marketPrice = shopPrice = Double.valueOf(singleInput.getText().toString());
                    } catch (NumberFormatException e) {
                    /*
                    如果没有填写价格视为0
                     */
                        e.printStackTrace();
                        marketPrice = 0;
                        shopPrice = 0;
                    }
                }
                listener.onPricesConfirmed(shopPrice, marketPrice);
            }
            // Closes only when show created the sheet and dismissOnSure is still true.
            if (bottomSheet != null && dismissOnSure) {
                bottomSheet.dismiss();
            }

        } else if (id == R.id.keyboard_hide) {
            // A sheet made by show is dismissed; a view the caller hosts is only set to GONE.
            if (bottomSheet != null) {
                bottomSheet.dismiss();
            } else if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }

        } else if (id == R.id.keyboard_dot) {
            // Allows only one decimal point per field.
            if (edt.toString().contains(".")) {
                return;
            }
            // A dot on an empty field writes "0." straight into the live Editable and returns
            // early, skipping the cursor step below.
            if (edt.length() <= 0) {
                edt.append("0.");
                return;
            }
            editText.setText(edt.append("."));

        }
        // Moves the cursor after the last character after each edit; this is skipped for empty
        // text.
        if (!TextUtils.isEmpty(editText.getText()))
            editText.setSelection(editText.getText().length());
    }
}
