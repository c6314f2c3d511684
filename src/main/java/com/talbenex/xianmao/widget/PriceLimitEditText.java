/*
 * Restricts typed prices. A text watcher checks each change against an optional upper limit and a
 * fixed maximum, and trims digits beyond the second decimal place. A value over the limit loses
 * its last character, and a toast explains why.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.talbenex.xianmao.R;
import com.belnevio.freeza.util.ToastUtils;

/**
 * 小数点后有固定位数限制
 */
public class PriceLimitEditText extends EditText {
    private static final double MAX_PRICE = 1E09; // 最大发布价格

    private static final int DECIMAL_DIGITS = 2; // 小数点后几位

    // 输入价格的上限(大于0时生效)
    private double limit;

    public PriceLimitEditText(Context context) {
        super(context);
        addLimitWatcher();
    }

    public PriceLimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addLimitWatcher();
    }

    public PriceLimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addLimitWatcher();
    }

    /**
     * Zero or a negative value turns the custom limit off, leaving only MAX_PRICE in force.
     */
    public void setLimit(double limit) {
        this.limit = limit;
    }

    private void addLimitWatcher() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (!TextUtils.isEmpty(s)) {
                        // The whole text is parsed, so input that is not yet a number, such as a
                        // lone ".", throws and is ignored by the catch below.
                        double inPrice = Double.valueOf(s.toString());
                        // With limit 100, typing 1000 parses to 1000 > 100, so the text is cut
                        // back to 100.
                        if (limit > 0 && inPrice > limit) {
                            resetText(s);
                        } else if (inPrice > MAX_PRICE) {
                            resetText(s);
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            private void resetText(CharSequence s) {
                // Removes the final character, not necessarily the one just typed, and moves the
                // cursor to the end. setText runs this watcher again on the shorter text.
                setText(s.subSequence(0, s.length() - 1));
                setSelection(length());
                ToastUtils.show(getContext(),R.string.edit_price_limit);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 小数点后最多两位
                String text = s.toString();
                int index = text.indexOf(".");
                // For 12.345, the dot is at index 2 and three digits follow, so the character at
                // index 5 is deleted, leaving 12.34. Each call removes one character.
                if (index >= 0 && (text.length() - index - 1) > DECIMAL_DIGITS) {
                    s.delete(index + DECIMAL_DIGITS + 1, index + DECIMAL_DIGITS + 2);
                }
            }
        });
    }
}
