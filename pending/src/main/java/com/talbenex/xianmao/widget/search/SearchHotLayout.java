package com.talbenex.xianmao.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.HotWords;
import com.talbenex.xianmao.framework.model.Word;
import com.talbenex.xianmao.widget.FlowLayout;

/**
 * The server's hot goods search words, loaded when the layout is made, as tappable chips; hidden
 * until there are some.
 */
public class SearchHotLayout extends LinearLayout {

    public interface WordClickListener {
        void onWordClick(String keyword);
    }

    private final FlowLayout words;
    private WordClickListener clickListener;

    public SearchHotLayout(Context context) {
        this(context, null);
    }

    public SearchHotLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
        words = new FlowLayout(context);
        addView(words, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ApiManager.getInstance().getFeedbackApi().getHotWords(new WeakContextCallback<HotWords>(context) {
            @Override
            public void onDataReceived(HotWords data) {
                if (data == null || data.getGoods_hot_words() == null) {
                    return;
                }
                for (Word word : data.getGoods_hot_words()) {
                    words.addView(chip(word.getWord()));
                }
                setVisibility(words.getChildCount() > 0 ? VISIBLE : GONE);
            }
        });
    }

    public void setClickListener(WordClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private TextView chip(final String text) {
        TextView chip = new TextView(getContext());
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
