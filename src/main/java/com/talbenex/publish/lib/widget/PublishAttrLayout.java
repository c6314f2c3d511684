/*
 * Vertical container that turns a list of AttrInfo into one input widget per attribute and reports
 * how much of it is filled in. setItem rebuilds the children by type and registers itself as each
 * child's parent, so a child's onInputChanged reaches this layout. This layout then recomputes the
 * share of children with input and passes it as a percentage to the ScheduleListener. getValue
 * gathers the non-null values of the children. The layout starts GONE and is shown or hidden
 * through fadeIn and fadeOut.
 */
package com.talbenex.publish.lib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.talbenex.publish.lib.model.AttrInfo;
import com.talbenex.publish.lib.widget.attr.ColorSelectLayout;
import com.talbenex.publish.lib.widget.attr.SelectLayout;
import com.talbenex.publish.lib.widget.attr.SingleEditLayout;
import com.talbenex.publish.lib.widget.attr.SizeEditLayout;
import com.talbenex.publish.lib.widget.attr.UserInteraction;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布属性集合
 */
public class PublishAttrLayout extends LinearLayout implements UserInteraction<List<AttrInfo>> {
    /**
     * Length of both fade animations, in milliseconds.
     */
    private static final int ANIMATION_DURATION = 200;

    public PublishAttrLayout(Context context) {
        super(context);
        init();
    }

    public PublishAttrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PublishAttrLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(21)
    public PublishAttrLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Starts hidden, so fadeIn must be called to show it.
        setVisibility(GONE);
    }

    public boolean isEmpty() {
        return getChildCount() <= 0;
    }

    public void clearItems() {
        removeAllViews();
    }

    /**
     * 显示布局，alpha 0到1
     */
    public void fadeIn() {
        // Does nothing while already visible. From GONE, the view is made visible as the animation
        // starts, so the alpha ramp from 0 is actually seen.
        if (getVisibility() != View.VISIBLE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
            animator.setDuration(ANIMATION_DURATION);
            animator.setTarget(this);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    setVisibility(View.VISIBLE);
                }
            });
            animator.start();
        }
    }

    /**
     * 隐藏布局，alpha 1到0
     */
    public void fadeOut() {
        // The view stays visible while alpha falls to 0 and is set to GONE only at the end, so the
        // fade is seen. Alpha stays at 0 afterwards, and fadeIn resets it by starting from 0.
        if (getVisibility() != View.GONE) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setVisibility(View.GONE);
                }
            });
            animator.setDuration(ANIMATION_DURATION);
            animator.setTarget(this);
            animator.start();
        }
    }

    @Override
    public List<AttrInfo> getValue() {
        List<AttrInfo> values = new ArrayList<AttrInfo>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof UserInteraction) {
                // Children whose getValue is null, meaning no input, are left out of the list.
                AttrInfo v = ((UserInteraction<AttrInfo>) child).getValue();
                if (v != null) {
                    values.add(v);
                }
            }
        }
        return values;
    }

    @Override
    public void setItem(List<AttrInfo> attrList) {
        // Old widgets are removed first, so calling setItem again replaces them rather than
        // appending to them.
        removeAllViews();
        if (attrList != null && attrList.size() > 0) {
            for (AttrInfo info : attrList) {
                UserInteraction interaction = null;
                // A type with no case leaves interaction null, and no widget is added for it.
                switch (info.getType()) {
                    case AttrInfo.TYPE_SELECT:
                        interaction = new SelectLayout(getContext());
                        break;
                    case AttrInfo.TYPE_TEXT_INPUT:
                        interaction = new SingleEditLayout(getContext());
                        break;
                    case AttrInfo.TYPE_SIZE:
                        interaction = new SizeEditLayout(getContext());
                        break;
                    case AttrInfo.TYPE_COLOR:
                        interaction = new ColorSelectLayout(getContext());
                        break;
                    // TYPE_MATCH uses the same single-edit widget as TYPE_TEXT_INPUT, with its match
                    // layout shown.
                    case AttrInfo.TYPE_MATCH:
                        interaction = new SingleEditLayout(getContext());
                        ((SingleEditLayout) interaction).showMatchLayout();
                        break;
                }
                if (interaction != null) {
                    interaction.setItem(info);
                    // A child forwards its changes only through this parent, so without this call
                    // progress would never update.
                    interaction.setParentUserInteraction(this);
                    addView((View) interaction);
                }
            }
            // Reports the starting progress once, which reflects any values preset by the
            // children's setItem.
            onInputChanged();
        } else {
            // An empty or null list leaves no children and hides the layout.
            fadeOut();
        }
    }

    public interface ScheduleListener {
        public void onProgress(int progress);
    }

    private ScheduleListener listener = null;

    public void setOnScheduleListener(ScheduleListener l) {
        listener = l;
    }

    @Override
    public void onInputChanged() {
        if (listener != null) {
            // The progress is a percentage from 0 to 100, not a count.
            listener.onProgress(hasInput());
        }
    }

    @Override
    public int hasInput() {
        return calculateProgress();
    }

    /**
     * This layout reports progress to its listener rather than to a parent, so the argument is
     * ignored.
     */
    @Override
    public void setParentUserInteraction(UserInteraction interaction) {
    }

    private int calculateProgress() {
        int totalCount = 0;
        int hasInputCount = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof UserInteraction) {
                UserInteraction interaction = (UserInteraction) child;
                // A child counts as filled when its hasInput is above zero, whatever the amount.
                // For example, 3 widgets with 2 filled give 2 * 100 / 3 = 66 after integer
                // division.
                if (interaction.hasInput() > 0) {
                    hasInputCount++;
                }
                totalCount++;
            }
        }
        // With no widget children, totalCount is 0 and so is hasInputCount, so the result is 0
        // without dividing by zero.
        return totalCount > 0 ? (hasInputCount * 100 / totalCount) : hasInputCount;
    }

    /**
     * Reaches only the SingleEditLayout children present now, so it must be called after setItem;
     * a later setItem builds new children without the listener.
     */
    public void setOntMatchClick(SingleEditLayout.OnMatchClickListener listener) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SingleEditLayout) {
                ((SingleEditLayout) child).setOnMatchClick(listener);
            }
        }
    }
}
