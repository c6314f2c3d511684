/*
 * Fetches a list of strings through BrandListRequest on the shared RequestManager. The list, or on
 * failure the VolleyErrorMessages text, is passed on to the DataCallback.
 */
package com.talbenex.xianmao.framework.remote.impl;

import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.api.volley.ListResultCallback;
import com.talbenex.xianmao.framework.request.brand2.BrandListRequest;
import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
import com.belnevio.freeza.RequestManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

/**
 * Serves ListResultCallback with the string list from BrandListRequest. Every getDiscoverCategories call queues
 * a new request and nothing is cached here; a null callback just drops the result.
 */
public class KeywordServiceImpl implements ListResultCallback {

    /**
     * The list reaches the callback exactly as the request delivered it; this method does no
     * copying, filtering or null check on it.
     */
    @Override
    public void getDiscoverCategories(final DataCallback<List<String>> callback) {
        RequestManager.getInstance().add(new BrandListRequest(new Response.Listener<List<String>>() {
                    @Override
                    public void onResponse(List<String> list) {
                        if (callback != null) {
                            callback.onDataReceived(list);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Failures are reported only as text from VolleyErrorMessages, with the
                        // VolleyError itself not passed on.
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(volleyError));
                        }
                    }
                }));
    }
}
