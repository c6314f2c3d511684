/*
 * Pairs a load-more list with a companion view that slides up out of sight while the list scrolls
 * down, and slides back when it scrolls up. An internal scroll listener, installed on the
 * superclass, compares the vertical scroll offset with the previous one to find the direction. It
 * starts a translate animation only when none is running. Outside code sets its own scroll
 * listener through the overridden setter, which stores it as a delegate called first on each
 * event. setQuickReturnView supplies the view and remeasures its height on each global layout.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.pullToRefresh.LoadMoreListView;

public class QuickReturnListView extends LoadMoreListView {

    /**
     * Slide duration in milliseconds.
     */
    private static final int ANIMATION_DURATION = 380;

    /**
     * The view moved by the slide animations; scrolling does nothing until it is set.
     */
    public View quickReturnView;

    /**
     * Vertical scroll range from the last layout pass. The direction check is skipped while it is
     * -1.
     */
    private int scrollRange;

    private int quickReturnHeight;

    /**
     * Scroll offset from the previous scroll event, used to tell the direction.
     */
    private int lastScrollY;

    /**
     * Whether the view rests in its shown position. It changes only when an animation ends.
     */
    private boolean visible = true;

    /**
     * True while a slide runs, so scroll events cannot start a second, overlapping animation.
     */
    private boolean animating;

    /**
     * Only slideIn checks this flag. The slide-end handlers use it to choose VISIBLE or GONE.
     */
    private boolean quickReturnEnabled = true;

    private TranslateAnimation slideAnimation;

    private OnScrollListener scrollListener;

    public QuickReturnListView(Context context) {
        super(context);
        initScrollListener();
    }

    public QuickReturnListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public QuickReturnListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    /**
     * 滚动监听器
     */
    private void initScrollListener() {
        // Registered with super so that the overridden setOnScrollListener cannot replace it.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                }
                if (quickReturnView != null) {

                    Boolean scrollUp = null;

                    if (scrollRange != -1) {//有高度

                        // A smaller offset than last time means the content moved back toward the
                        // top. For example, 300 then 250 gives scrollUp true.
                        int scroll = getComputedScrollY();//滚动高度

                        if (lastScrollY != scroll) {
                            scrollUp = lastScrollY > scroll;
                        }

                        lastScrollY = scroll;
                    }

                    // scrollUp stays null when the offset is unchanged, so no animation starts.
                    if (scrollUp != null) {
                        if (scrollUp && !visible && !animating) {
                            slideIn();
                        } else if (!scrollUp && visible && !animating) {
                            slideOut();
                        }
                    }
                }

            }
        });
    }

    /**
     * 设置快速返回View
     *
     * @param quickReturnView
     */
    public void setQuickReturnView(final View quickReturnView) {
        this.quickReturnView = quickReturnView;

        final ViewTreeObserver vto = getViewTreeObserver();

        // The listener stays registered, so the height and range are refreshed after every layout.
        // Before the first layout, the height is 0 and a slide moves nothing.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollRange = -1;
                quickReturnHeight = quickReturnView.getHeight();
                scrollRange = computeVerticalScrollRange();
            }
        });
    }

    /**
     * 禁用快速返回
     */
    public void disableQuickReturn() {
        // A shown view slides out, and the end handler then sets GONE because the flag is already
        // false.
        quickReturnEnabled = false;

        if (visible) {
            slideOut();
        } else {
            quickReturnView.setVisibility(View.GONE);
        }
    }

    /**
     * 启用快速返回
     */
    public void enableQuickReturn() {
        if (quickReturnView != null) {
            quickReturnEnabled = true;

            if (!visible) {
                // A hidden view slides back in; a shown view simply becomes visible again.
                slideIn();
            } else {
                quickReturnView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置滚动监听器
     *
     * @param l
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stored as a delegate rather than passed to super, which keeps the quick-return listener
        // attached.
        this.scrollListener = l;
    }

    /**
     * 滑入
     */
    private void slideIn() {
        if (quickReturnEnabled) {
            animating = true;

            // Moves the view from one height above its place down to its place. fillAfter holds
            // the end position after the animation.
            slideAnimation = new TranslateAnimation(0, 0, -quickReturnHeight, 0);
            slideAnimation.setFillAfter(true);
            slideAnimation.setDuration(ANIMATION_DURATION);
            slideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation anim) {
                }

                @Override
                public void onAnimationEnd(Animation anim) {
                    visible = true;
                    animating = false;
                    if (quickReturnView != null)
                        quickReturnView.setVisibility(quickReturnEnabled ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation anim) {
                }
            });

            quickReturnView.startAnimation(slideAnimation);
        }
    }

    /**
     * 滑出
     */
    private void slideOut() {
        animating = true;
        // Moves the view up by its own height and holds it there. Unlike slideIn, this runs even
        // when quick return is disabled, which disableQuickReturn relies on.
        slideAnimation = new TranslateAnimation(0, 0, 0, -quickReturnHeight);
        slideAnimation.setFillAfter(true);
        slideAnimation.setDuration(ANIMATION_DURATION);
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                visible = false;
                animating = false;
                if (quickReturnView != null)
                    quickReturnView.setVisibility(quickReturnEnabled ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }
        });

        quickReturnView.startAnimation(slideAnimation);
    }

    /**
     * 获取计算滚动Y
     */
    public int getComputedScrollY() {
        // Exposes the protected scroll offset used to detect the scroll direction.
        return computeVerticalScrollOffset();
    }
}
