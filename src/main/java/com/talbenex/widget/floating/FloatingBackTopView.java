/*
 * An image view that slides up from, and back down past, the bottom of its parent as an attached
 * RecyclerView scrolls, and scrolls that list to its first item when clicked. The mode depends on
 * whether a CoordinatorLayout behavior has been set. Without one, its own scroll listener plays
 * the show and hide ObjectAnimators by scroll direction. With one, that listener only asks a
 * FloatingBehavior to hide the view once scrolling stops at the top. The animators exist only
 * after the first layout, so playVisibilityAnimation must not be called before then.
 */
package com.talbenex.widget.floating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.talbenex.widget.R;
import com.talbenex.widget.floating.behavior.FloatingBehavior;

import java.lang.ref.WeakReference;

/**
 * 悬浮返回顶部的view
 */
public class FloatingBackTopView extends ImageView {

    public FloatingBackTopView(Context context) {
        super(context);
        initView();
    }

    public FloatingBackTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FloatingBackTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FloatingBackTopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        setBackgroundResource(R.mipmap.scroll_tp_icon);
        //设置默认不显示
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the animators are built and the view hidden only
                // once; before Jelly Bean only the older method name exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Built here rather than in the constructor because createAnimator reads the
                // parent's height and this view's top, which are known only after layout.
                showAnimator = createAnimator(true);
                hideAnimator = createAnimator(false);
                // Starts hidden, so the view first appears when an upward scroll shows it.
                setVisibility(GONE);
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until setRecyclerView is called a click does nothing; if the list has since been
                // collected, only the hide step below can run.
                if (recyclerView != null) {
                    RecyclerView rc = recyclerView.get();
                    if (rc != null) {
                        if (rc.getAdapter() != null && rc.getAdapter().getItemCount() > 0) {
                            rc.scrollToPosition(0);
                        }
                    }
                    // In behavior mode the view hides at once through the behavior instead of
                    // waiting for a scroll event.
                    if (behavior != null) {
                        if (getVisibility() == VISIBLE && behavior instanceof FloatingBehavior) {
                            ((FloatingBehavior) behavior).hide(FloatingBackTopView.this);
                        }
                    }
                }
            }
        });
    }

    //显示动画
    private Animator showAnimator;
    //隐藏动画
    private Animator hideAnimator;
    //动画过程中
    private boolean animating;

    /**
     * Null until FloatingBehavior's onStartNestedScroll passes itself in; a non-null value
     * switches the scroll listener to behavior mode.
     */
    private CoordinatorLayout.Behavior behavior;
    private WeakReference<RecyclerView> recyclerView;

    /**
     * One shared instance, so setRecyclerView can detach it from the previous list.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (behavior == null) {
                // Positive dy means the user is moving further down the list, so the view hides;
                // negative dy shows it. canChangeVisibility blocks a start while an animation runs
                // or when the view is already in that state.
                if (dy > 0 && canChangeVisibility(false)) {
                    playVisibilityAnimation(false);
                } else if (dy < 0 && canChangeVisibility(true)) {
                    playVisibilityAnimation(true);
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // In behavior mode the behavior handles direction, and only reaching the top is
            // handled here.
            if (behavior != null) {
                if (isAtTop() && getVisibility() == VISIBLE) {
                    if (behavior instanceof FloatingBehavior) {
                        ((FloatingBehavior) behavior).hide(FloatingBackTopView.this);
                    }
                }
            } else {
                //列表已在顶部，需要隐藏
                if (!recyclerView.canScrollVertically(-1) && getVisibility() == VISIBLE && !animating) {
                    playVisibilityAnimation(false);
                }
            }
        }
    };

    /**
     * 创建动画
     */
    private Animator createAnimator(final boolean show) {
        // Distance from this view's top to the parent's bottom edge: a parent height of 1920 and a
        // top of 1700 give 220, so translationY 220 puts the view just below the parent. It is
        // measured once, at first layout.
        int height = ((ViewGroup) getParent()).getHeight() - getTop();
        final Animator animator = show ? ObjectAnimator.ofFloat(this, "translationY", new float[]{height, 0.0F}) :
                ObjectAnimator.ofFloat(this, "translationY", new float[]{0.0F, height});
        animator.setDuration(400L);
        animator.setInterpolator(FloatingBehavior.interpolator);
        animator.setTarget(this);
        // The listener switches visibility and the animating flag: a show makes the view visible
        // as it starts, and a hide makes it GONE when it ends.
        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (!show)
                    setVisibility(GONE);
                animating = false;
            }

            // A cancelled animation is followed by the opposite one.
            public void onAnimationCancel(Animator animator) {
                super.onAnimationCancel(animator);
                playVisibilityAnimation(!show);
            }

            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                if (show)
                    setVisibility(VISIBLE);
                animating = true;
            }
        });
        return animator;
    }

    /**
     * 是否显示或者隐藏
     *
     * @param visibility view是否显示
     */
    public boolean canChangeVisibility(boolean visibility) {
        // False while animating; otherwise a show is allowed only from GONE and a hide only from
        // VISIBLE, so an INVISIBLE view gives false both ways.
        return animating ? false : visibility ? getVisibility() == View.GONE : getVisibility() == View.VISIBLE;
    }

    /**
     * 是否在顶部
     */
    public boolean isAtTop() {
        // False when no list is set or it has been collected, so an unknown list counts as not at
        // the top.
        boolean atTop = false;
        if (recyclerView != null) {
            RecyclerView rv = recyclerView.get();
            if (rv != null) {
                //不能再向上滚动即在顶部
                atTop = !ViewCompat.canScrollVertically(rv, -1);
            }
        }
        return atTop;
    }

    /**
     * Null is ignored and keeps the current list. The listener is removed from the old list first,
     * so only one list drives the view, and passing the same list again does not register the
     * listener twice.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            if (this.recyclerView != null) {
                RecyclerView oldRecyclerView = this.recyclerView.get();
                if (oldRecyclerView != null) {
                    oldRecyclerView.removeOnScrollListener(scrollListener);
                }
            }
            this.recyclerView = new WeakReference<>(recyclerView);
            recyclerView.addOnScrollListener(scrollListener);
        }
    }


    public void setBehavior(CoordinatorLayout.Behavior behavior) {
        this.behavior = behavior;
    }

    /**
     * 执行动画
     *
     * @param visibility view是否显示
     */
    public void playVisibilityAnimation(boolean visibility) {
        // Starts the prebuilt animator without checking state; callers check canChangeVisibility
        // or animating first.
        if (visibility)
            showAnimator.start();
        else
            hideAnimator.start();
    }

}
