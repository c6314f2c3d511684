/*
 * Inflates a placeholder layout and binds nothing, so any data passed to setData is ignored.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.view.ViewGroup;

import com.talbenex.xianmao.R;
import com.talbenex.framework.model.RecommendVo;

public class UnknownHolder extends BaseFeedHolder {

    public UnknownHolder(ViewGroup parent) {
        super(parent, R.layout.home_unkown_view);
    }

    @Override
    public void setData(RecommendVo data) {
    }
}
