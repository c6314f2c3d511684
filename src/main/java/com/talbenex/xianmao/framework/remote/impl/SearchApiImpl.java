/*
 * Implements SearchService by turning each lookup into its own Volley request: hot words, filters,
 * search types, recommended brands, suggestions, a hot keyword map, a banner, sort options, paged
 * and unpaged tag lists, and grade items. Every method attaches a success listener that forwards
 * the parsed result to the DataCallback and an error listener that forwards a VolleyErrorMessages
 * conversion to onException, then adds the request to the shared RequestManager. Only
 * getSearchSuggestions, getSearchBanner and loadSearchTags pass an argument into their request.
 * The class keeps no state, so calls are independent.
 */
package com.talbenex.xianmao.framework.remote.impl;

import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.api2.SearchService;
import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
import com.talbenex.xianmao.framework.model.FilterVo;
import com.talbenex.framework.model.GradeItemVo;
import com.talbenex.xianmao.framework.model.HotWords;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.talbenex.framework.model.SearchBrandVo;
import com.talbenex.framework.model.search.KeywordMapVo;
import com.talbenex.framework.model.search.SearchSortVo;
import com.talbenex.framework.model.search.SearchTagVo;
import com.talbenex.framework.model.search.SearchTypeItemVo;
import com.talbenex.xianmao.framework.net.request.search.FilterVoRequest;
import com.talbenex.xianmao.framework.net.request.search.GradeListRequest;
import com.talbenex.xianmao.framework.net.request.search.HotWordsRequest;
import com.talbenex.xianmao.framework.net.request.search.KeywordMapRequest;
import com.talbenex.xianmao.framework.net.request.search.SearchBannerRequest;
import com.talbenex.xianmao.framework.net.request.search.SearchBrandRequest;
import com.talbenex.xianmao.framework.net.request.search.SearchSortRequest;
import com.talbenex.xianmao.framework.net.request.search.SearchSuggestRequest;
import com.talbenex.xianmao.framework.net.request.search.SearchTagListRequest;
import com.talbenex.xianmao.framework.net.request.search.SearchTagPageRequest;
import com.talbenex.xianmao.framework.net.request.search.SearchTypeRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevio.freeza.RequestManager;

import java.util.List;

public class SearchApiImpl implements SearchService {


    @Override
    public void getHotWords(final DataCallback<HotWords> callback) {
        // HotWordsRequest takes no arguments. The method returns void, so the HotWords object
        // reaches the caller only through the listener.
        HotWordsRequest hotWordsRequest = new HotWordsRequest(new Response.Listener<HotWords>() {
            @Override
            public void onResponse(HotWords response) {
                deliver(response);
            }

            private void deliver(HotWords response) {
                // Every method of this class accepts a null callback; the request is still sent
                // and its outcome dropped.
                if (callback != null) {
                    callback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    // The VolleyError itself never reaches the caller: here and in every other
                    // error listener of the class, VolleyErrorMessages.getErrorMessage converts it
                    // first.
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });

        // Adding to the RequestManager is the last step, after the listeners are attached. Nothing
        // is returned, so failures surface only through onException.
        RequestManager.getInstance().add(hotWordsRequest);
    }

    @Override
    public void getFilters(final DataCallback<FilterVo> callback) {
        // Delivers a single FilterVo rather than a list.
        FilterVoRequest filterVoRequest = new FilterVoRequest(new Response.Listener<FilterVo>() {
            @Override
            public void onResponse(FilterVo response) {
                deliver(response);
            }

            private void deliver(FilterVo response) {
                if (callback != null) {
                    callback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });

        RequestManager.getInstance().add(filterVoRequest);
    }

    @Override
    public void getSearchTypes(final DataCallback<List<SearchTypeItemVo>> callback) {
        // The list is passed on as received, with no copying or filtering here.
        SearchTypeRequest searchTypeRequest = new SearchTypeRequest(new Response.Listener<List<SearchTypeItemVo>>() {
            @Override
            public void onResponse(List<SearchTypeItemVo> response) {
                deliver(response);
            }

            // deliver is a private helper on each anonymous listener, so every method carries its
            // own copy with the same null check.
            private void deliver(List<SearchTypeItemVo> response) {
                if (callback != null) {
                    callback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });
        // Search types arrive as a list of SearchTypeItemVo and go straight to the callback.
        RequestManager.getInstance().add(searchTypeRequest);
    }

    @Override
    public void getRecommendBrands(final DataCallback<List<SearchBrandVo>> callback) {
        // Recommended brands come back as a list of SearchBrandVo, and no arguments narrow the
        // request.
        SearchBrandRequest searchBrandRequest = new SearchBrandRequest(new Response.Listener<List<SearchBrandVo>>() {
            @Override
            public void onResponse(List<SearchBrandVo> response) {
                deliver(response);
            }

            private void deliver(List<SearchBrandVo> response) {
                if (callback != null) {
                    callback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });
        RequestManager.getInstance().add(searchBrandRequest);
    }

    @Override
    public void getSearchSuggestions(final DataCallback<List<String>> callback, String text) {
        // Unlike loadSearchTags, this method takes the callback first and the query text second.
        // text is handed to SearchSuggestRequest as given.
        SearchSuggestRequest searchSuggestRequest = new SearchSuggestRequest(text, new Response.Listener<List<String>>() {
            @Override
            public void onResponse(List<String> response) {
                deliver(response);
            }

            private void deliver(List<String> response) {
                if (callback != null) {
                    callback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed suggestion lookup reports through onException like any other call; no
                // empty list is substituted.
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });
        RequestManager.getInstance().add(searchSuggestRequest);
    }


    @Override
    public void getHotKeywords(final DataCallback<KeywordMapVo> callback) {
        // Same pattern as getHotWords, but it goes through KeywordMapRequest and delivers a
        // KeywordMapVo instead of HotWords.
        KeywordMapRequest request = new KeywordMapRequest( new Response.Listener<KeywordMapVo>() {
            @Override
            public void onResponse(KeywordMapVo response) {
                // onResponse only delegates to deliver, which holds the null check.
                deliver(response);
            }

            private void deliver(KeywordMapVo response) {
                if (callback != null) {
                    callback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });
        RequestManager.getInstance().add(request);
    }

    @Override
    public void getSearchBanner(final DataCallback<RedirectVo> callback, String text) {
        // text reaches SearchBannerRequest unchanged, and the answer is one RedirectVo, not a
        // list.
        SearchBannerRequest searchBannerRequest = new SearchBannerRequest(text, new Response.Listener<RedirectVo>() {
            @Override
            public void onResponse(RedirectVo response) {
                deliver(response);
            }

            private void deliver(RedirectVo response) {
                if (callback != null) {
                    callback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });
        // Queued like the others. Nothing here checks text, so a null value is still handed to the
        // request.
        RequestManager.getInstance().add(searchBannerRequest);
    }

    @Override
    public void getSearchSorts(final DataCallback<List<SearchSortVo>> callback) {
        // Sort options are fetched with no input, so the request carries nothing from the caller.
        SearchSortRequest searchSortRequest = new SearchSortRequest(new Response.Listener<List<SearchSortVo>>() {
            @Override
            public void onResponse(List<SearchSortVo> response) {
                deliver(response);
            }

            private void deliver(List<SearchSortVo> response) {
                if (callback != null) {
                    callback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });
        RequestManager.getInstance().add(searchSortRequest);
    }

    @Override
    public void loadSearchTags(int pageIndex, final DataCallback<List<SearchTagVo>> callback) {
        // pageIndex is the only input. Each call fetches one page, and nothing here merges pages.
        SearchTagPageRequest searchTagPageRequest = new SearchTagPageRequest(pageIndex, new Response.Listener<List<SearchTagVo>>() {
            @Override
            public void onResponse(List<SearchTagVo> response) {
                deliver(response);
            }

            private void deliver(List<SearchTagVo> response) {
                // Each page is delivered separately through onDataReceived, so loading several
                // pages means one callback per request.
                if (callback != null) {
                    callback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });
        RequestManager.getInstance().add(searchTagPageRequest);
    }

    @Override
    public void getGradeItems(final DataCallback<List<GradeItemVo>> callback) {
        // Grade items arrive as a list of GradeItemVo, and the request takes no arguments.
        GradeListRequest gradeListRequest = new GradeListRequest(new Response.Listener<List<GradeItemVo>>() {
            @Override
            public void onResponse(List<GradeItemVo> response) {
                deliver(response);
            }

            private void deliver(List<GradeItemVo> response) {
                if (callback != null) {
                    callback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });
        RequestManager.getInstance().add(gradeListRequest);
    }

    @Override
    public void getSearchTags(final DataCallback<List<SearchTagVo>> callback) {
        // Unpaged counterpart of loadSearchTags: it has the same List<SearchTagVo> result type but
        // is built with SearchTagListRequest and no page index.
        SearchTagListRequest request = new SearchTagListRequest(new Response.Listener<List<SearchTagVo>>() {

            @Override
            public void onResponse(List<SearchTagVo> response) {
                deliver(response);
            }

            private void deliver(List<SearchTagVo> response) {
                if (callback != null) {
                    callback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    // Errors from the unpaged tag list take the same conversion path as in
                    // loadSearchTags.
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });
        // The request is queued last, after both listeners are wired into it.
        RequestManager.getInstance().add(request);

    }
}
