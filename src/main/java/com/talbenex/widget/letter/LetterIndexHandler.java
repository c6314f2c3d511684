package com.talbenex.widget.letter;

import android.support.v7.widget.RecyclerView;

/**
 * Hands the touched index row of an AZLetterView to its provider.
 */
public class LetterIndexHandler {

    private final LetterIndexProvider provider;

    public LetterIndexHandler(LetterIndexProvider provider) {
        this.provider = provider;
    }

    public LetterIndex onLetterTouched(RecyclerView view, int position) {
        return provider.buildIndex(view, position);
    }
}
