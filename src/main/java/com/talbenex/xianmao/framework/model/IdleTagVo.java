/*
 * Pairs a list of SearchTagVo results with one RecommendVo carrying a RedirectVo, both exposed
 * through getters and setters and null until set.
 */
package com.talbenex.xianmao.framework.model;

import com.talbenex.framework.model.RecommendVo;
import com.talbenex.framework.model.search.SearchTagVo;

import java.util.List;

public class IdleTagVo {

    private List<SearchTagVo> result;
    private RecommendVo<RedirectVo> xz_page;

    public List<SearchTagVo> getResult() {
        return result;
    }

    public void setResult(List<SearchTagVo> result) {
        this.result = result;
    }

    public RecommendVo<RedirectVo> getXz_page() {
        return xz_page;
    }

    public void setXz_page(RecommendVo<RedirectVo> xz_page) {
        this.xz_page = xz_page;
    }
}
