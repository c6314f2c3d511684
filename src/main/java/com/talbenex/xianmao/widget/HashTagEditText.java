package com.talbenex.xianmao.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag input: tags are written as "#tag" separated by spaces; addTag appends one and
 * getFilterValues reads them back.
 */
public class HashTagEditText extends AppCompatEditText {

    public HashTagEditText(Context context) {
        super(context);
    }

    public HashTagEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HashTagEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addTag(String tag) {
        String text = getText().toString();
        if (text.length() > 0 && !text.endsWith(" ")) {
            text += " ";
        }
        setText(text + "#" + tag + " ");
        setSelection(getText().length());
    }

    /** The tags typed so far, without their '#', in the order written. */
    public List<String> getFilterValues() {
        List<String> values = new ArrayList<>();
        for (String word : getText().toString().split("[\\s#]+")) {
            if (!TextUtils.isEmpty(word)) {
                values.add(word);
            }
        }
        return values;
    }
}
