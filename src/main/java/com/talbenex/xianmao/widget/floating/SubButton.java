package com.talbenex.xianmao.widget.floating;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * One of a FloatMenu's buttons, holding the view (an icon with its own click listener) it shows.
 */
public class SubButton extends FrameLayout {

    public SubButton(Context context) {
        super(context);
    }

    /** Can be reused: each build wraps the content set last. */
    public static class Builder {
        private final Context context;
        private View content;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContent(View content) {
            this.content = content;
            return this;
        }

        public SubButton build() {
            SubButton button = new SubButton(context);
            if (content != null) {
                button.addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return button;
        }
    }
}
