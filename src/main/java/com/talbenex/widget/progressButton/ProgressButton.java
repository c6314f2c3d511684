/*
 * A plain Button with just the code and layout constructors, adding no behaviour of its own.
 */
package com.talbenex.widget.progressButton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Action button of the cat dialog.
 */
public class ProgressButton extends Button {

    public ProgressButton(Context context) {
        super(context);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
