/*
 * A ScrollView that stops intercepting touches once a drag turns out to be horizontal, so child
 * views get sideways swipes. Interception needs both ScrollView's own decision and a true result
 * from the gesture listener, whose allowScroll flag locks to false on the first mostly horizontal
 * scroll step.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	View.OnTouchListener touchListener;
	private boolean allowScroll;
	private GestureDetector gestureDetector;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureListener());
		allowScroll = true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Resetting on ACTION_UP lets each new gesture begin with vertical scrolling allowed.
			allowScroll = true;
		}
		return (super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev));
	}

	public class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		// 如果是横向滑动，则不拦截事件，使滑动时候不会上下移动
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// distanceX大于0时，表示滑动时X坐标减小，此时手指向左滑动，屏幕显示的是右边的内容; distanceY与之相反
			// 以X与Y中较大的为准，否则会很难滚动
			if (allowScroll) {
				if (Math.abs(distanceY) >= Math.abs(distanceX)) {
					allowScroll = true;
				} else {
					// Stays false for the rest of the gesture, because the check above skips
					// re-evaluation once it is false.
					allowScroll = false;
				}
			}
			return allowScroll;
		}

	}

}
