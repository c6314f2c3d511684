package com.talbenex.xianmao.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A radio group that finds RadioButtons at any depth among its children. It keeps one id as the
 * checked one and reports it through CheckedChangeCallback.
 */
public class MultiRadioGroup extends LinearLayout {

    // holds the checked id; the selection is empty by default
    private int checkedId = View.NO_ID;
    // tracks children radio buttons checked state
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    // true while checked states are being changed by the group itself
    private boolean isChecking;
    // the callback when the checked compound button has changed
    private CheckedChangeCallback checkedChangeCallback;
    // the pass-through hierarchy change listener installed on the super class
    private HierarchyListener hierarchyListener;

    public MultiRadioGroup(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        initListeners();
    }

    public MultiRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // retrieve selected radio button as requested by the user in the
        // XML layout file
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.orientation, android.R.attr.checkedButton},
                Resources.getSystem().getIdentifier("radioButtonStyle", "attr", "android"), 0);

        int value = attributes.getResourceId(1, View.NO_ID);
        if (value != View.NO_ID) {
            checkedId = value;
        }

        final int index = attributes.getInt(0, LinearLayout.VERTICAL);
        // Orientation defaults to vertical when the attribute is absent.
        setOrientation(index);

        attributes.recycle();
        initListeners();
    }

    private void initListeners() {
        checkedChangeListener = new CheckedListener();
        hierarchyListener = new HierarchyListener();
        // Calls the super setter directly, because the override below only stores a user listener
        // as the delegate.
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // the user listener is delegated to our pass-through listener
        hierarchyListener.delegate = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // checks the appropriate radio button as requested in the XML file
        if (checkedId != View.NO_ID) {
            // The flag keeps CheckedListener from reacting to this programmatic change.
            // setCheckedId then sets the id and fires the callback once.
            isChecking = true;
            setButtonChecked(checkedId, true);
            isChecking = false;
            setCheckedId(checkedId);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // This runs before super.addView, so the child's buttons cannot yet be found by
        // findViewById. For each checked button in depth-first order, the group's current id is
        // unchecked, then that button's id becomes checkedId, so the last one wins.
        final List<RadioButton> buttons = findRadioButtons(child);
        if (buttons != null && buttons.size() > 0) {
            for (RadioButton button : buttons) {
                if (button.isChecked()) {
                    isChecking = true;
                    if (checkedId != View.NO_ID) {
                        setButtonChecked(checkedId, false);
                    }
                    isChecking = false;
                    setCheckedId(button.getId());
                }
            }
        }
        super.addView(child, index, params);
    }

    /**
     * Depth-first search. It returns an empty list, never null, when there are no RadioButtons.
     */
    private List<RadioButton> findRadioButtons(View v) {
        List<RadioButton> buttons = new ArrayList<>();
        if (v instanceof RadioButton) {
            buttons.add((RadioButton) v);
        } else if (v instanceof ViewGroup) {
            final int count = ((ViewGroup) v).getChildCount();
            for (int i = 0; i < count; i++) {
                buttons.addAll(findRadioButtons(((ViewGroup) v).getChildAt(i)));
            }
        }
        return buttons;
    }

    /**
     * <p>Sets the selection to the radio button whose identifier is passed in
     * parameter. Using -1 as the selection identifier clears the selection;
     * such an operation is equivalent to invoking {@link #clearCheck()}.</p>
     *
     * @param id the unique id of the radio button to select in this group
     * @see #getCheckedRadioButtonId()
     * @see #clearCheck()
     */
    public void check(@IdRes int id) {
        // don't even bother
        if (id != -1 && (id == checkedId)) {
            return;
        }

        // These setChecked calls are made with isChecking set, so CheckedListener ignores them
        // and the callback fires once per call.
        isChecking = true;
        if (checkedId != -1) {
            setButtonChecked(checkedId, false);
        }

        if (id != -1) {
            setButtonChecked(id, true);
        }
        isChecking = false;

        setCheckedId(id);
    }

    /**
     * The only place that stores checkedId and notifies the callback. It reports NO_ID when the
     * selection is cleared.
     */
    private void setCheckedId(@IdRes int id) {
        checkedId = id;
        if (checkedChangeCallback != null) {
            checkedChangeCallback.onCheckedChanged(this, checkedId);
        }
    }

    private void setButtonChecked(int checkedId, boolean checked) {
        // findViewById searches all descendants, so nested buttons are reached. Ids that are
        // missing, or that belong to views other than RadioButtons, are ignored.
        final View checkedView = findViewById(checkedId);
        if (checkedView != null && checkedView instanceof RadioButton) {
            ((RadioButton) checkedView).setChecked(checked);
        }
    }

    /**
     * <p>Returns the identifier of the selected radio button in this group.
     * Upon empty selection, the returned value is -1.</p>
     *
     * @return the unique id of the selected radio button in this group
     * @see #check(int)
     * @see #clearCheck()
     */
    @IdRes
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /**
     * <p>Clears the selection. When the selection is cleared, no radio button
     * in this group is selected and {@link #getCheckedRadioButtonId()} returns
     * -1.</p>
     *
     * @see #check(int)
     * @see #getCheckedRadioButtonId()
     */
    public void clearCheck() {
        // View.NO_ID is -1, so this is check(-1).
        check(View.NO_ID);
    }

    /**
     * <p>Register a callback to be invoked when the checked radio button
     * changes in this group.</p>
     *
     * @param callback the callback to call on checked state change
     */
    public void setOnCheckedChangeListener(CheckedChangeCallback callback) {
        checkedChangeCallback = callback;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams pass the check.
        return p instanceof LayoutParams;
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return MultiRadioGroup.class.getName();
    }

    /**
     * <p>This set of layout parameters defaults the width and the height of
     * the children to {@link #WRAP_CONTENT} when they are not specified in the
     * XML file. Otherwise, this class use the value read from the XML file.</p>
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {

        /**
         * <p>Creates a new set of layout parameters. The values are extracted from
         * the supplied attributes set and context.</p>
         *
         * @param context the application environment
         * @param attrs   the set of attributes fom which to extract the layout
         *                parameters values
         */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * <p>Creates a new set of layout parameters with the specified width, height
         * and weight.</p>
         *
         * @param width  the width property
         * @param height the height property
         * @param weight the weight property
         */
        public LayoutParams(int width, int height, float weight) {
            super(width, height, weight);
        }

        /**
         * <p>Creates a new set of layout parameters with the specified width
         * and height.</p>
         *
         * @param width  the width property
         * @param height the height property
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        /**
         * <p>Fixes the child's width to
         * {@link ViewGroup.LayoutParams#WRAP_CONTENT} and the child's
         * height to  {@link ViewGroup.LayoutParams#WRAP_CONTENT}
         * when not specified in the XML file.</p>
         *
         * @param a                      the styled attributes set
         * @param widthAttribute         the width attribute to fetch
         * @param heightAttribute        the height attribute to fetch
         */
        @Override
        protected void setBaseAttributes(TypedArray a,
                                         int widthAttribute, int heightAttribute) {

            // A missing width or height falls back to WRAP_CONTENT instead of failing the inflate.
            if (a.hasValue(widthAttribute)) {
                width = a.getLayoutDimension(widthAttribute, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttribute)) {
                height = a.getLayoutDimension(heightAttribute, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }
    }

    /**
     * <p>Interface definition for a callback to be invoked when the checked
     * radio button changed in this group.</p>
     */
    public interface CheckedChangeCallback {
        /**
         * <p>Called when the checked radio button has changed. When the
         * selection is cleared, checkedId is {@link #NO_ID}.</p>
         *
         * @param group     the group in which the checked radio button has changed
         * @param checkedId the unique identifier of the newly checked radio button
         */
        void onCheckedChanged(MultiRadioGroup group, @IdRes int checkedId);
    }

    /**
     * Runs on every state change of a tracked button. A checked button's id becomes checkedId;
     * unchecking the current button clears the selection.
     */
    private class CheckedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Ignores the changes the group makes itself, and its own unchecking below.
            if (isChecking) {
                return;
            }

            if (!isChecked) {
                if (button.getId() == checkedId) {
                    MultiRadioGroup.this.setCheckedId(View.NO_ID);
                }
                return;
            }

            isChecking = true;
            if (checkedId != -1) {
                setButtonChecked(checkedId, false);
            }
            isChecking = false;

            int id = button.getId();
            MultiRadioGroup.this.setCheckedId(id);
        }
    }

    /**
     * <p>A pass-through listener acts upon the events and dispatches them
     * to another listener. This allows this group to set its own internal
     * hierarchy change listener without preventing the user to setup his.</p>
     */
    private class HierarchyListener implements OnHierarchyChangeListener {
        private OnHierarchyChangeListener delegate;

        @Override
        @SuppressLint("NewApi")
        public void onChildViewAdded(View parent, View child) {
            if (parent == MultiRadioGroup.this) {
                final List<RadioButton> buttons = findRadioButtons(child);
                if (buttons != null && buttons.size() > 0) {
                    for (RadioButton button : buttons) {
                        int id = button.getId();
                        // generates an id if it's missing
                        if (id == -1) {
                            // API 17 and later use generateViewId. Older versions use the hashCode
                            // of the added child, which is the same for every id-less button
                            // inside that child.
                            id = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ?
                                    View.generateViewId() : child.hashCode();
                            button.setId(id);
                        }
                        // Every button found, at any depth, is tied to the group's listener.
                        button.setOnCheckedChangeListener(MultiRadioGroup.this.checkedChangeListener);
                    }
                }
            }

            // The user delegate is called after the group's own handling, for children added
            // anywhere.
            if (delegate != null) {
                delegate.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == MultiRadioGroup.this) {
                final List<RadioButton> buttons = findRadioButtons(child);
                if (buttons != null && buttons.size() > 0) {
                    for (RadioButton button : buttons) {
                        // Removed buttons are detached, so they no longer change the group's
                        // state.
                        button.setOnCheckedChangeListener(null);
                    }
                }
            }

            if (delegate != null) {
                delegate.onChildViewRemoved(parent, child);
            }
        }
    }
}
