/*
 * View holder for one associated-keyword row; it looks up its search_text view once in the
 * constructor, and setData only replaces that view's text.
 */
package com.talbenex.xianmao.biz.search.fragment.filter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;

public class KeywordHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<String> {
    private TextView keywordView;

    public KeywordHolder(ViewGroup parent) {
        super(parent, R.layout.keywords_associate_item);
        keywordView = (TextView) $(R.id.search_text);
    }

    @Override
    public void setData(String data) {
        keywordView.setText(data);
    }
}
