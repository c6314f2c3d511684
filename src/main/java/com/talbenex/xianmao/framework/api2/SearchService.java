/*
 * Callback-based search calls that hand results to a DataCallback instead of returning them, with
 * result types ranging from lists to single objects. Only getSearchBanner, getSearchSuggestions
 * and loadSearchTags take inputs; the rest take a callback alone.
 */
package com.talbenex.xianmao.framework.api2;

import com.talbenex.xianmao.framework.model.FilterVo;
import com.talbenex.framework.model.GradeItemVo;
import com.talbenex.xianmao.framework.model.HotWords;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.talbenex.framework.model.SearchBrandVo;
import com.talbenex.framework.model.search.KeywordMapVo;
import com.talbenex.framework.model.search.SearchSortVo;
import com.talbenex.framework.model.search.SearchTagVo;
import com.talbenex.framework.model.search.SearchTypeItemVo;

import java.util.List;

/**
 * project name: xianmao
 */
public interface SearchService {

    void getGradeItems(DataCallback<List<GradeItemVo>> callback);

    void getHotWords(DataCallback<HotWords> callback);

    /**
     * Takes no page, while loadSearchTags further down fetches the same SearchTagVo type for a
     * given page.
     */
    void getSearchTags(DataCallback<List<SearchTagVo>> callback);

    void getSearchSorts(DataCallback<List<SearchSortVo>> callback);

    void getHotKeywords(DataCallback<KeywordMapVo> callback);

    void getRecommendBrands(DataCallback<List<SearchBrandVo>> callback);

    void getSearchTypes(DataCallback<List<SearchTypeItemVo>> callback);

    /**
     * keyword is a plain string whose format is not checked here.
     */
    void getSearchBanner(DataCallback<RedirectVo> callback, String keyword);

    void getFilters(DataCallback<FilterVo> callback);

    /**
     * As in getSearchBanner, the keyword follows the callback, so callers pass the callback first.
     */
    void getSearchSuggestions(DataCallback<List<String>> callback, String keyword);

    /**
     * Unlike the other methods, the int page comes before the callback.
     */
    void loadSearchTags(int page, DataCallback<List<SearchTagVo>> callback);
}
