/*
 * A tab-style row that inflates a key/value layout and configures it from XML attributes: label
 * and value text, value color, horizontal padding, divider visibility, an expand arrow and a badge
 * icon. When the tab is expandable, clicks toggle the expanded state through setExpanded, which
 * rotates the arrow with a short animation and notifies the registered OnTabExpandListener. The
 * value string is kept in a field next to the value TextView, so getValue returns what was last
 * set from XML or setValue. The click handler is only installed when attributes are supplied.
 */
package com.talbenex.widget;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabItemLayout extends FrameLayout {

    /**
     * Receives the new state each time setExpanded changes it; calls with the current state do not
     * reach it.
     */
    public static interface OnTabExpandListener {
        void onExpandChanged(boolean expand);
    }

    private static final int ANIMATION_DURATION = 200;

    private OnTabExpandListener expandListener;

    /**
     * Written in animateArrow after the animation starts, so it only changes when the arrow view
     * is found.
     */
    private boolean expanded;
    private String value;

    public TabItemLayout(Context context) {
        super(context);
        init(context, null);
    }

    public TabItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TabItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public TabItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public void setOnTabExpandListener(OnTabExpandListener l) {
        this.expandListener = l;
    }

    public void setValue(String value) {
        // A null value is ignored, leaving both the field and the displayed text unchanged; an
        // empty string is still applied.
        if (value == null) {
            return;
        }

        this.value = value;
        ((TextView) findViewById(R.id.value)).setText(this.value);
    }

    public String getValue() {
        return this.value;
    }

    private void init(Context context, AttributeSet attrs) {

        // The layout is inflated into this FrameLayout before any lookup, so every findViewById
        // below searches it.
        inflate(context, R.layout.wg_tab_item_layout, this);
        TextView key = (TextView) findViewById(R.id.key);
        TextView val = (TextView) findViewById(R.id.value);

        // Without attributes the inflated defaults stay in place and no click listener is
        // installed.
        if (attrs != null) {

            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Tab_Item);

            String keyValue = ta.getString(R.styleable.Tab_Item_tab_key);
            String valValue = ta.getString(R.styleable.Tab_Item_tab_value);

            // Empty attribute strings are skipped so the layout's own text remains; value is only
            // assigned when non-empty, otherwise it stays null.
            if (!TextUtils.isEmpty(keyValue)) {
                key.setText(keyValue);
            }

            if (!TextUtils.isEmpty(valValue)) {
                this.value = valValue;
                val.setText(valValue);
            }

            // A color of 0 is treated as unset, so a fully transparent color given in XML is
            // ignored too.
            int textColor = ta.getColor(R.styleable.Tab_Item_tab_value_color, 0);
            if (textColor != 0) {
                val.setTextColor(textColor);
            }

            // Only left and right padding are replaced; top and bottom keep the container's
            // existing values.
            int padding = (int) ta.getDimension(R.styleable.Tab_Item_tab_padding, 0);
            View container = findViewById(R.id.container);
            if (padding > 0) {
                container.setPadding(padding, container.getPaddingTop(), padding, container.getPaddingBottom());
            }

            // Divider and expandability default to true when the attribute is absent, while the
            // badge defaults to false.
            boolean enable = ta.getBoolean(R.styleable.Tab_Item_tab_divider_enable, true);
            View divider = findViewById(R.id.divider);
            if (enable) {
                divider.setVisibility(VISIBLE);
            } else {
                divider.setVisibility(GONE);
            }

            boolean expandable = ta.getBoolean(R.styleable.Tab_Item_tab_expandable, true);
            if (expandable) {
                ImageView arrow = (ImageView) findViewById(R.id.arrow);

                // Each click goes through setExpanded, so it both animates the arrow and calls the
                // listener.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setExpanded(!expanded);
                    }
                });
                //padding right
                if (padding > 0) {
                    // For expandable tabs the right padding moves from the container to the
                    // arrow's right margin; padding 16 gives the container 16 left and 0 right,
                    // plus a 16 margin after the arrow, with the arrow resized to wrap_content.
                    container.setPadding(padding, container.getPaddingTop(), 0, container.getPaddingBottom());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 0, padding, 0);
                    arrow.setLayoutParams(lp);
                }
            }
            boolean badgeVisible = ta.getBoolean(R.styleable.Tab_Item_tab_badge, false);
            if (badgeVisible) {
                val.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dangerous_circle_flat, 0);
            }

            // Recycled only after every attribute has been read.
            ta.recycle();
        }
    }

    public void setExpanded(boolean expand) {
        // Same-state calls do nothing, so the arrow is not re-animated and the listener is not
        // called twice.
        if (expand != this.expanded) {

            ImageView arrow = (ImageView) findViewById(R.id.arrow);
            animateArrow(expand, arrow);
            if (this.expandListener != null) {
                // The listener fires right after the animation starts, not when it ends.
                this.expandListener.onExpandChanged(expand);
            }
        }
    }

    public void setBadgeVisible(boolean visible) {
        TextView val = (TextView) findViewById(R.id.value);
        // Passing 0 removes the badge; the left, top and bottom compound drawables are cleared
        // either way.
        val.setCompoundDrawablesWithIntrinsicBounds(0, 0, visible ? R.drawable.dangerous_circle_flat : 0, 0);
    }
    private void animateArrow(boolean expand, View arrow) {
        if (arrow != null) {
            int from, to;
            // Expanding rotates from 0 to 90 degrees and collapsing from 90 to 0; the start angle
            // is fixed, so a toggle during a running animation jumps to it.
            if (expand) {
                from = 0;
                to = 90;
            } else {
                from = 90;
                to = 0;
            }

            ObjectAnimator oa = ObjectAnimator.ofFloat(arrow, "rotation", new float[]{from, to});
            oa.setDuration(ANIMATION_DURATION);
            oa.start();

            this.expanded = expand;
        }
    }
}
