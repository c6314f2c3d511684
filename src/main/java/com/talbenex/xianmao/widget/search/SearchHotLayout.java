/*
 * Fires the hot-word request from the constructor, so each instance that is created makes one
 * request. The reply's goods hot words go to showWords.
 */
package com.talbenex.xianmao.widget.search;

import android.content.Context;
import android.util.AttributeSet;

import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.HotWords;

/**
 * The goods hot words, loaded from the server when the layout is made.
 */
public class SearchHotLayout extends WordFlowLayout {

    public SearchHotLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ApiManager.getInstance().getFeedbackApi().getHotWords(new WeakContextCallback<HotWords>(context) {
            @Override
            public void onDataReceived(HotWords data) {
                // A null reply passes null, which showWords turns into an empty, hidden layout.
                showWords(data == null ? null : data.getGoods_hot_words());
            }
        });
    }
}
