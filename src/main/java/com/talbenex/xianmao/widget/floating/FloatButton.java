/*
 * Builds a square 56dp button and adds it straight into the activity's content frame, pinned to
 * the bottom-right corner with a 16dp inset. FloatMenu later reads the same size and margin to
 * stack its sub buttons above it.
 */
package com.talbenex.xianmao.widget.floating;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Round action button pinned to the bottom-right corner of an activity's content; a FloatMenu
 * opens its sub buttons above it.
 */
public class FloatButton extends FrameLayout {

    public FloatButton(Context context) {
        super(context);
    }

    /**
     * Pixels from density, truncated by the cast: 56dp gives 112 px at density 2.0.
     */
    int size() {
        return (int) (56 * getResources().getDisplayMetrics().density);
    }

    int margin() {
        return (int) (16 * getResources().getDisplayMetrics().density);
    }

    public static class Builder {
        private final Activity activity;
        private View content;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContent(View content) {
            this.content = content;
            return this;
        }

        public FloatButton build() {
            FloatButton button = new FloatButton(activity);
            if (content != null) {
                button.addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Equal width and height keep it square. Only the bottom and end margins are set,
            // because the gravity pins the button to that corner.
            LayoutParams params = new LayoutParams(button.size(), button.size(), Gravity.BOTTOM | Gravity.END);
            params.setMargins(0, 0, button.margin(), button.margin());
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(button, params);
            return button;
        }
    }
}
