/*
 * Pairs a list of search tags with one RecommendVo parameterized on RedirectVo. Both are null
 * until set, and the getters hand back the stored references unchanged.
 */
package com.talbenex.framework.model;

import com.talbenex.framework.model.search.SearchTagVo;

import java.util.List;

public class IdleTagVo {
    private List<SearchTagVo> result;

    private RecommendVo<RedirectVo> xz_page;

    public List<SearchTagVo> getResult() {
        return result;
    }

    public RecommendVo<RedirectVo> getXz_page() {
        return xz_page;
    }

    public void setResult(List<SearchTagVo> result) {
        this.result = result;
    }

    public void setXz_page(RecommendVo<RedirectVo> xz_page) {
        this.xz_page = xz_page;
    }
}
