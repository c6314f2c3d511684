package com.talbenex.xianmao.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps an amount field to a decimal number with at most the given count of fraction digits:
 * a leading point gets a "0" before it, a second point and extra fraction digits are removed.
 */
public class DecimalInputWatcher implements TextWatcher {

    public enum InputMode {
        decimal
    }

    private final InputMode mode;
    private final int fractionDigits;

    public DecimalInputWatcher(InputMode mode, int fractionDigits) {
        this.mode = mode;
        this.fractionDigits = fractionDigits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (mode != InputMode.decimal) {
            return;
        }
        if (text.startsWith(".")) {
            s.insert(0, "0");
            return;
        }
        int point = text.indexOf('.');
        if (point < 0) {
            return;
        }
        int second = text.indexOf('.', point + 1);
        if (second >= 0) {
            s.delete(second, second + 1);
        } else if (text.length() - point - 1 > fractionDigits) {
            s.delete(point + 1 + fractionDigits, text.length());
        }
    }
}
