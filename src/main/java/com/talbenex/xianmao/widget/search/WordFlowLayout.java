/*
 * Subclasses load a word list and call showWords, which rebuilds one TextView per word and wires
 * each tap to the single listener field.
 */
package com.talbenex.xianmao.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talbenex.xianmao.framework.model.Word;
import com.talbenex.xianmao.widget.FlowLayout;

import java.util.List;

/**
 * A flow of search words; tapping one hands it to the click listener.
 */
public class WordFlowLayout extends FlowLayout {

    public interface WordClickListener {
        void onWordClick(String keyword);
    }

    private WordClickListener clickListener;

    public WordFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickListener(WordClickListener listener) {
        clickListener = listener;
    }

    protected void showWords(List<Word> words) {
        // Clears the old words first, so each call replaces the shown list instead of adding to
        // it.
        removeAllViews();
        if (words != null) {
            for (final Word word : words) {
                TextView item = new TextView(getContext());
                item.setText(word.getWord());
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at tap time, so it may be set before or after the
                        // words are shown. With no listener set, taps do nothing.
                        if (clickListener != null) {
                            clickListener.onWordClick(word.getWord());
                        }
                    }
                });
                addView(item);
            }
        }
        // Null or empty input leaves no children and hides the layout. Any word makes it visible
        // again.
        setVisibility(getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
