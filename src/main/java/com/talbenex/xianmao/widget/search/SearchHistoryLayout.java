package com.talbenex.xianmao.widget.search;

import android.content.Context;
import android.util.AttributeSet;

import com.talbenex.xianmao.framework.database.DatabaseManager;

/**
 * The goods keywords searched before (KeywordStore type 0), newest first.
 */
public class SearchHistoryLayout extends WordFlowLayout {

    public SearchHistoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getWord();
    }

    /** Reads the stored keywords again and shows them. */
    public void getWord() {
        showWords(DatabaseManager.getInstance().getKeywordStore().loadKeywords(0));
    }
}
