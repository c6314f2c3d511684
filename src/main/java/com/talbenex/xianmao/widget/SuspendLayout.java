/*
 * A RelativeLayout whose last child is a floating view the user can drag anywhere inside it. When
 * released, the view slides to the side nearer its centre and stays partly past that edge by an
 * amount set by settleRatio. A ViewDragHelper drives this: the touch methods feed it events, its
 * callback captures only the dragged view and clamps positions, and computeScroll keeps the settle
 * animation moving. onLayout places the dragged view at the stored position, so ordinary
 * re-layouts do not snap it back. setRecyclerView can also half-hide and fade the view while a
 * list scrolls.
 */
package com.talbenex.xianmao.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.talbenex.xianmao.R;

public class SuspendLayout extends RelativeLayout {

	private ViewDragHelper dragHelper;
	private View draggedView;
	private Point position = new Point();
	/**
	 * Fraction of the dragged view's width left inside the layout after settling: 1.0 keeps it
	 * fully visible, and 0.5 leaves half of it past the edge.
	 */
	public float settleRatio = 1.0f;
	private boolean initialized;
	private boolean scrollIdle = true;

	public SuspendLayout(Context context) {
		this(context, null);
	}

	public SuspendLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SuspendLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SuspendLayout);
		// Index 0 of the SuspendLayout styleable is read, and the value stays 1.0 when the
		// attribute is absent.
		settleRatio = arr.getFloat(0, settleRatio);
		arr.recycle();
		initDragHelper();
	}

	/**
	 * 拖拽的辅助类初始化
	 */
	private void initDragHelper() {
		// A sensitivity of 1.0 keeps the helper's normal touch slop.
		dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {

			/**
			 * 只捕获可拖拽的View
			 */
			@Override
			public boolean tryCaptureView(View child, int pointerId) {
				return child == draggedView;
			}

			/**
			 * 横向拖动处理
			 */
			@Override
			public int clampViewPositionHorizontal(View child, int left, int dx) {
				final int leftBound = getPaddingLeft();
				// Example: a layout 1080 wide with a child 200 wide and no padding lets the left
				// edge move only within 0 to 880.
				final int rightBound = getWidth() - child.getWidth() - leftBound;
				final int newLeft = Math.min(Math.max(left, leftBound), rightBound);
				return newLeft;
			}

			/**
			 * 竖向拖动处理
			 */
			@Override
			public int clampViewPositionVertical(View child, int top, int dy) {
				final int topBound = getPaddingTop();
				final int bottomBound = getHeight() - child.getHeight() - topBound;
				final int newtop = Math.min(Math.max(top, topBound), bottomBound);
				return newtop;
			}

			/**
			 * 抬起处理
			 */
			@Override
			public void onViewReleased(View releasedChild, float xvel, float yvel) {
				if (releasedChild == draggedView) {
					// Only the dragged view is ever captured, and the settle uses the current
					// settleRatio.
					settleToEdge(releasedChild, settleRatio);
				}
			}

			/**
			 * 拖拽相关 边缘滑动处理
			 */
			@Override
			public void onEdgeDragStarted(int edgeFlags, int pointerId) {
			}

			/**
			 * 计算拖拽过程中View X轴的移动范围
			 */
			@Override
			public int getViewHorizontalDragRange(View child) {
				// The helper checks these ranges when testing touch slop on intercepted events,
				// and a range of zero on both axes would stop it from capturing the view.
				return getMeasuredWidth() - child.getMeasuredWidth();
			}

			/**
			 * 计算拖拽过程中View Y轴的移动范围
			 */
			@Override
			public int getViewVerticalDragRange(View child) {
				return getMeasuredHeight() - child.getMeasuredHeight();
			}

			/**
			 * 获取View 最新位置
			 */
			@Override
			public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
				super.onViewPositionChanged(changedView, left, top, dx, dy);
			}

		});
		// Edge tracking is on, but onEdgeDragStarted does nothing, so edge swipes start no drag.
		dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT | ViewDragHelper.EDGE_RIGHT);
	}

	/**
	 * 手指抬起时处理动画
	 * 
	 * @param releasedChild
	 *            松手时View
	 */
	public void settleToEdge(View releasedChild, float x) {

		int top = releasedChild.getTop();
		// The top is pulled back inside the layout so the settled view is never cut off at the top
		// or bottom.
		if (releasedChild.getTop() < 0) {
			top = 0;
		}
		if (releasedChild.getBottom() > getHeight()) {
			top = getHeight() - releasedChild.getMeasuredHeight();
		}

		// The view's centre is compared with the layout's centre: with width 1080 and a 200-wide
		// view whose right edge is 700, the centre is 600, which is more than 540, so it goes
		// right to x = 1080 - 200 * 1.0 = 880.
		if (releasedChild.getRight() - releasedChild.getMeasuredWidth() / 2 > getWidth() / 2) {
			// 靠右边
			position.x = (int) (getWidth() - draggedView.getWidth() * x);
			position.y = top;
			// settleCapturedViewAt is only allowed while the helper is releasing a captured view,
			// so this works when called from onViewReleased.
			dragHelper.settleCapturedViewAt(position.x, position.y);
		} else {
			// 靠左边
			position.x = (int) (0 - draggedView.getWidth() * (1 - x));
			position.y = top;
			dragHelper.settleCapturedViewAt(position.x, position.y);
		}
		// Invalidating starts the computeScroll loop that moves the view toward its target.
		invalidate();
	}

	/**
	 * 拖拽拦截处理
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	/**
	 * 触摸事件过滤
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		dragHelper.processTouchEvent(ev);
		// Returning true keeps the rest of the gesture coming to this layout after the down event,
		// so the helper can follow the drag.
		return true;
	}

	/**
	 * 拖拽完成处理
	 */
	@Override
	public void computeScroll() {
		// Each call moves the view one step, and the layout keeps redrawing until settling ends.
		if (dragHelper.continueSettling(true)) {
			invalidate();
		}
	}

	/**
	 * 布局完成处理
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The first layout records where RelativeLayout's rules put the view and uses that as the
		// starting position.
		if (!initialized) {
			position.x = draggedView.getLeft();
			position.y = draggedView.getTop();
			initialized = true;
		}
		// position holds the last settle target, so any re-layout puts the view where it last came
		// to rest rather than where the layout rules would place it.
		draggedView.layout(position.x, position.y, position.x + draggedView.getMeasuredWidth(), position.y + draggedView.getMeasuredHeight());
	}

	/**
	 * 视图绑定完成处理
	 * 
	 * 获取拖拽的View对象
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The last child declared in XML is the draggable one, so the layout needs at least one
		// child.
		draggedView = getChildAt(getChildCount() - 1);
	}

	/**
	 * recyclerView 滚动时半隐藏拖拽的View，停止滚动时恢复
	 * 
	 * @param recyclerView
	 *            需要监听的 recyclerView
	 */
	public void setRecyclerView(RecyclerView recyclerView) {
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				if (newState == RecyclerView.SCROLL_STATE_IDLE) {// 停止滚动
					// scrollIdle holds the previous state, so animations run only when the list
					// changes between idle and moving, not on every callback.
					if (!scrollIdle) {
						ObjectAnimator first;
						// A left edge at or below zero means the view rests on the left side, so
						// it hides toward the left, and otherwise toward the right.
						if (draggedView.getLeft() <= 0) {
							// For a view 200 wide this slides from -100 back to 0 while alpha goes
							// from 0.5 to 1.0 over 100 ms.
							first = ObjectAnimator.ofFloat(draggedView, "translationX", -draggedView.getWidth() / 2, 0);
						} else {
							first = ObjectAnimator.ofFloat(draggedView, "translationX", draggedView.getWidth() / 2, 0);
						}

						ObjectAnimator alpha = ObjectAnimator.ofFloat(draggedView, "alpha", 0.5f, 1.0f);
						AnimatorSet set = new AnimatorSet();
						set.playTogether(first, alpha);
						set.setDuration(100);
						set.setInterpolator(new LinearInterpolator());
						set.start();
					}

				} else {// 滚动
					if (scrollIdle) {
						ObjectAnimator first;
						if (draggedView.getLeft() <= 0) {
							first = ObjectAnimator.ofFloat(draggedView, "translationX", 0, -draggedView.getWidth() / 2);
						} else {
							first = ObjectAnimator.ofFloat(draggedView, "translationX", 0, draggedView.getWidth() / 2);
						}

						ObjectAnimator alpha = ObjectAnimator.ofFloat(draggedView, "alpha", 1.0f, 0.5f);
						AnimatorSet set = new AnimatorSet();
						set.playTogether(first, alpha);
						set.setDuration(100);
						set.setInterpolator(new LinearInterpolator());
						set.start();
					}
				}

				// Dragging and settling both count as moving, so a change from drag to settle
				// starts no second animation.
				scrollIdle = (newState == RecyclerView.SCROLL_STATE_IDLE);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}
}
