/*
 * Maps the vertical position of a touch on the letter column to one of its child TextViews, shows
 * that letter in the overlay, and moves the list to the position that
 * AZLetterView.findLetterPosition returns for it. While the finger moves, the overlay stays shown
 * with no animation; when the finger lifts, the given animation starts on it.
 */
package com.talbenex.xianmao.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * Touch on the letter column: jumps the list to the first item of the touched letter and flashes the letter.
 */
public class LetterTouchListener implements View.OnTouchListener {

    private final AZLetterView letterView;
    private final AdapterView listView;
    private final TextView overlay;
    private final Animation animation;

    public LetterTouchListener(AZLetterView letterView, AdapterView listView, TextView overlay, Animation animation) {
        this.letterView = letterView;
        this.listView = listView;
        this.overlay = overlay;
        this.animation = animation;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int count = letterView.getChildCount();
        // With no letters, or a column that has not been laid out, there is nothing to map, so the
        // touch is not consumed.
        if (count == 0 || letterView.getHeight() == 0) {
            return false;
        }
        // Example: 26 letters in a 520 px column and a touch at y 130 give 130*26/520 = 6, the
        // seventh letter; touches above or below the column are clamped to the first or last
        // letter.
        int index = (int) (event.getY() * count / letterView.getHeight());
        index = Math.max(0, Math.min(count - 1, index));
        CharSequence letter = ((TextView) letterView.getChildAt(index)).getText();
        if (overlay != null) {
            overlay.setText(letter);
            overlay.setVisibility(View.VISIBLE);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                overlay.startAnimation(animation);
            } else {
                overlay.clearAnimation();
            }
        }
        Object adapter = listView.getAdapter();
        if (adapter instanceof ListAdapter) {
            // A negative position means no item starts with that letter, so the list stays where
            // it is.
            int position = letterView.findLetterPosition((ListAdapter) adapter, letter.charAt(0));
            if (position >= 0) {
                listView.setSelection(position);
            }
        }
        // Consuming each mapped touch keeps the move and up events coming to this listener.
        return true;
    }
}
