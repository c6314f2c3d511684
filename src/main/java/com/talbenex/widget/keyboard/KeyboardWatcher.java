package com.talbenex.widget.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a listener when the soft keyboard shows or hides, from the change of the window's visible
 * frame; the size is the keyboard height in pixels.
 */
public class KeyboardWatcher {

	public interface KeyboardListener {
		void onKeyboardShow(int keyboardSize);

		void onKeyboardHide(int keyboardSize);
	}

	public static void watch(Activity activity, final KeyboardListener listener) {
		final View root = activity.getWindow().getDecorView();
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			private int lastSize;

			@Override
			public void onGlobalLayout() {
				Rect frame = new Rect();
				root.getWindowVisibleDisplayFrame(frame);
				int size = root.getRootView().getHeight() - frame.bottom;
				// Less than a sixth of the screen is taken as system bars, not a keyboard.
				boolean shown = size > root.getRootView().getHeight() / 6;
				if (shown && lastSize == 0) {
					lastSize = size;
					listener.onKeyboardShow(size);
				} else if (!shown && lastSize > 0) {
					int hidden = lastSize;
					lastSize = 0;
					listener.onKeyboardHide(hidden);
				}
			}
		});
	}
}
