/*
 * Places each sub button in the floating button's parent, at the same corner and size, stacked
 * above the button, and wires the floating button's click to toggle(). The Builder collects sub
 * buttons in order and takes the button from attachTo. build() needs that button already added to
 * a parent, which FloatButton.Builder.build does. toggle() flips one shared open flag, shows or
 * hides every sub button, and then tells the listener.
 */
package com.talbenex.xianmao.widget.floating;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Sub buttons stacked above a FloatButton; tapping the button opens or closes them, and the state
 * listener hears each change.
 */
public class FloatMenu {

    public interface StateListener {
        void onOpened(FloatMenu menu);

        void onClosed(FloatMenu menu);
    }

    private final List<SubButton> subButtons;
    private final FloatButton button;
    private StateListener stateListener;
    private boolean open;

    private FloatMenu(FloatButton button, List<SubButton> subButtons) {
        this.button = button;
        this.subButtons = subButtons;
        ViewGroup parent = (ViewGroup) button.getParent();
        int size = button.size();
        for (int i = 0; i < subButtons.size(); i++) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.END);
            // Each sub button's bottom margin lifts it one button height per index above the main
            // button. With size 112 and margin 32, index 0 sits at 144 and index 1 at 256.
            params.setMargins(0, 0, button.margin(), button.margin() + size * (i + 1));
            // Hidden at first, to match open starting false.
            subButtons.get(i).setVisibility(View.GONE);
            parent.addView(subButtons.get(i), params);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public boolean isOpen() {
        return open;
    }

    public void toggle() {
        // Visibility changes before the listener runs, so onOpened and onClosed see the sub
        // buttons already in their new state.
        open = !open;
        for (SubButton sub : subButtons) {
            sub.setVisibility(open ? View.VISIBLE : View.GONE);
        }
        if (stateListener != null) {
            if (open) {
                stateListener.onOpened(this);
            } else {
                stateListener.onClosed(this);
            }
        }
    }

    public static class Builder {
        private final List<SubButton> subButtons = new ArrayList<>();
        private FloatButton button;

        public Builder(Activity activity) {
        }

        public Builder addSubButton(SubButton subButton) {
            subButtons.add(subButton);
            return this;
        }

        public Builder attachTo(FloatButton button) {
            this.button = button;
            return this;
        }

        public FloatMenu build() {
            return new FloatMenu(button, subButtons);
        }
    }
}
