/*
 * Formats phone input as digits in groups of three, four and the rest, while chinaCodeEnabled is
 * true; for example "13812345678" is shown as "138 1234 5678". A text watcher records the text and
 * the edit position before each user edit, then rewrites the whole text with spaces after the
 * edit. Its own setText causes a second pass, in which it only moves the cursor. getPhoneNumber
 * and withPrefix strip the spaces back out.
 */
package com.belnevio.freeza.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class PhoneEditText extends EditText {

    /**
     * When false, the watcher returns at once and getPhoneNumber returns the text exactly as
     * typed.
     */
    private boolean chinaCodeEnabled = true;

    public PhoneEditText(Context context) {
        super(context);
        registerWatcher();
    }

    public PhoneEditText(Context context, AttributeSet set) {
        super(context, set);
        registerWatcher();
    }

    public PhoneEditText(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        registerWatcher();
    }

    private void registerWatcher() {
        PhoneNumberWatcher watcher = new PhoneNumberWatcher();
        this.addTextChangedListener(watcher);
    }
    
    public void setChinaCode(boolean enabled) {
        chinaCodeEnabled = enabled;
    }

    public String getPhoneNumber() {
        String source = getText().toString();
        return chinaCodeEnabled ? stripSpaces(source) : source;
    }

    /**
     * Splits on single spaces and joins the parts, so "138 1234 5678" becomes "13812345678".
     */
    private String stripSpaces(String source) {
        String[] splits = source.split(" ");
        StringBuilder builder = new StringBuilder();
        for (String part : splits) {
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * Returns null for an empty field; otherwise, for example, the code "86" with "138 1234 5678"
     * gives "86-13812345678".
     */
    public String withPrefix(String chinaCode) {
        Editable editable = getText();
        String original = editable.toString();
        if (TextUtils.isEmpty(original)) {
            return null;
        }
        String newNumber = chinaCodeEnabled ? stripSpaces(original) : original;
        StringBuilder builder = new StringBuilder();
        builder.append(chinaCode).append("-").append(newNumber);
        return builder.toString();
    }

    class PhoneNumberWatcher implements TextWatcher {

        /**
         * True between the watcher's own setText and the afterTextChanged pass that the setText
         * causes.
         */
        private boolean formatting;
        /**
         * Updated only while formatting is false, so during the second pass it still holds the
         * text from before the user's edit.
         */
        String previousText;
        /**
         * Start index of the user's edit. The second pass uses it to place the cursor.
         */
        int cursorPosition;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!chinaCodeEnabled) {
                return;
            }
            if (!formatting) {
                previousText = s.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!chinaCodeEnabled) {
                return;
            }
            if (!formatting) {
                cursorPosition = start;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!chinaCodeEnabled) {
                return;
            }
            String currentText = s.toString();
            int currentLength = currentText.length();
            int previousLength = previousText.length();

            if (formatting) {
                formatting = false;
                // The text grew, so this was an insertion. The cursor moves two places when the
                // typed character landed where a space was also inserted. For example, typing "1"
                // after "138" gives "138 1" and moves the cursor from 3 to 5.
                if (currentLength > previousLength) {
                    if ((cursorPosition == 3 && currentLength >= 5) ||
                            (cursorPosition == 8 && currentLength >= 10)) {
                        setSelection(cursorPosition + 2);
                    } else {
                        setSelection(cursorPosition + 1);
                    }
                } else {
                    // The text shrank, so this was a deletion. The cursor goes back to the edit
                    // start, clamped to the new length.
                    if (cursorPosition > currentLength) {
                        setSelection(currentLength);
                    } else {
                        setSelection(cursorPosition);
                    }
                }
            } else {
                // First pass: rebuilds the spacing from the bare digits, so spaces that were typed
                // or deleted by hand are normalised.
                String fixedText = stripSpaces(currentText);
                if (fixedText.length() > 3) {
                    fixedText = fixedText.substring(0, 3) +
                            " " + fixedText.substring(3, fixedText.length());
                }
                // Index 8 counts the space inserted at 3, so the second space falls after seven
                // digits.
                if (fixedText.length() > 8) {
                    fixedText = fixedText.substring(0, 8) +
                            " " + fixedText.substring(8, fixedText.length());
                }
                // Set before setText because setText calls this watcher again synchronously, and
                // that call must take the cursor branch and not reformat.
                formatting = true;
                PhoneEditText.this.setText(fixedText);
            }
        }
    }
}
