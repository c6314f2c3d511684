/*
 * Inflates the redirect header layout and leaves all binding to HomeItemHolder's setData, which
 * this override calls without change.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.view.ViewGroup;

import com.talbenex.xianmao.R;
import com.talbenex.framework.model.RecommendVo;

public class RedirectHeaderHolder extends HomeItemHolder {

    public RedirectHeaderHolder(ViewGroup parent) {
        super(parent, R.layout.home_redirect_header_new);
    }

    @Override
    public void setData(RecommendVo data) {
        super.setData(data);
    }
}
