/*
 * A ViewPager that checks whether a child under the touch point can scroll sideways, so the pager
 * leaves that gesture to the child. canScroll walks the child views from the topmost down and
 * recurses into any child that contains the point. For the view itself it asks a nested ViewPager
 * directly and asks other views through ViewCompat.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ViewPagerCompat extends ViewPager {

	public ViewPagerCompat(Context context) {
		super(context);
	}

	public ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (v instanceof ViewGroup) {
			final ViewGroup group = (ViewGroup) v;
			final int scrollX = v.getScrollX();
			final int scrollY = v.getScrollY();
			// Walking backwards visits the child drawn last, the topmost one, first.
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				final View child = group.getChildAt(i);
				// The point is moved into the child's coordinates: x 150 with scrollX 0 over a
				// child whose left edge is 100 becomes 50.
				if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight() && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
						&& canScroll(child, true, dx, x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {
					return true;
				}
			}
		}
		// The direction is -dx, so a drag to the right (dx > 0) asks whether the view can scroll
		// toward its start.
		return checkV ? (v instanceof ViewPager ? ((ViewPager) v).canScrollHorizontally(-dx) : ViewCompat.canScrollHorizontally(v, -dx)) : false;
	}

}
