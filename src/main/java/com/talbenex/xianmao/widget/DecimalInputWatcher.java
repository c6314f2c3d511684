package com.talbenex.xianmao.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps typed numbers to the form the mode allows: whole numbers only, or decimals with at most
 * the given number of digits after the point. Extra characters are removed as they are typed.
 */
public class DecimalInputWatcher implements TextWatcher {

    public enum InputMode {
        integer, decimal
    }

    private final InputMode mode;
    private final int decimals;

    public DecimalInputWatcher(InputMode mode, int decimals) {
        this.mode = mode;
        this.decimals = decimals;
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
        int point = text.indexOf('.');
        if (point < 0) {
            return;
        }
        if (mode == InputMode.integer) {
            s.delete(point, s.length());
        } else if (point == 0) {
            s.insert(0, "0");
        } else if (text.indexOf('.', point + 1) > 0) {
            s.delete(text.indexOf('.', point + 1), s.length());
        } else if (text.length() - point - 1 > decimals) {
            s.delete(point + decimals + 1, s.length());
        }
    }
}
