package com.talbenex.xianmao.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.xianmao.framework.database.DatabaseManager;
import com.talbenex.xianmao.framework.model.Word;
import com.talbenex.xianmao.widget.FlowLayout;

import java.util.List;

/**
 * The words searched before (from the keyword store), as tappable chips; hidden when there are
 * none. getWord reloads them.
 */
public class SearchHistoryLayout extends LinearLayout {

    public interface WordClickListener {
        void onWordClick(String keyword);
    }

    private final FlowLayout words;
    private WordClickListener clickListener;

    public SearchHistoryLayout(Context context) {
        this(context, null);
    }

    public SearchHistoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        words = new FlowLayout(context);
        addView(words, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        getWord();
    }

    public void setClickListener(WordClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void getWord() {
        List<Word> history = DatabaseManager.getInstance().getKeywordStore().loadKeywords(0);
        words.removeAllViews();
        for (Word word : history) {
            words.addView(chip(getContext(), word.getWord()));
        }
        setVisibility(history.isEmpty() ? GONE : VISIBLE);
    }

    TextView chip(Context context, final String text) {
        TextView chip = new TextView(context);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        chip.setPadding(padding, padding / 2, padding, padding / 2);
        chip.setText(text);
        chip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onWordClick(text);
                }
            }
        });
        return chip;
    }
}
