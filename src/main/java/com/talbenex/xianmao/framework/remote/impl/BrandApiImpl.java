/*
 * Fetches brand data with two request types that share one shape. Each method queues a request on
 * the shared RequestManager and returns at once. It then forwards the parsed list to
 * DataCallback.onDataReceived, or a VolleyErrorMessages text to onException. getBrandList takes a
 * ready url, while getBrands takes a category id. A null callback means the result is discarded.
 */
package com.talbenex.xianmao.framework.remote.impl;

import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
import com.talbenex.xianmao.framework.model.Brand;
import com.talbenex.xianmao.framework.model.BrandItem;
import com.talbenex.xianmao.framework.api2.BrandApi;
import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.request.brand.BrandItemRequest;
import com.talbenex.xianmao.framework.request.brand.BrandListRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevio.freeza.RequestManager;

import java.util.List;

public class BrandApiImpl implements BrandApi {

    /**
     * The result list is forwarded unchanged, so its order and any emptiness come straight from
     * the parsed response.
     */
    @Override
    public void getBrandList(String url, final DataCallback<List<Brand>> dataCallback) {

        // url is passed through untouched, so empty or null handling is up to
        // BrandListRequest.
        RequestManager.getInstance().add(new BrandListRequest(
                url,
                new Response.Listener<List<Brand>>() {
                    @Override
                    public void onResponse(List<Brand> response) {
                        handleResponse(response);

                    }

                    public void handleResponse(List<Brand> response) {
                        if (dataCallback != null) {
                            dataCallback.onDataReceived(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // The VolleyError is turned into a message string first, so callers see
                        // only text and never the error object itself.
                        if (dataCallback != null) {
                            dataCallback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }
        ));
    }

    //获得品牌的款式
    @Override
    public void getBrands(int cateId, final DataCallback<List<BrandItem>> dataCallback) {
        // cateId is the only input to BrandItemRequest, and nothing from the reply is kept in this
        // class.
        RequestManager.getInstance().add(new BrandItemRequest(
                cateId,
                new Response.Listener<List<BrandItem>>() {
                    @Override
                    public void onResponse(List<BrandItem> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(List<BrandItem> response) {
                        if (dataCallback != null) {
                            dataCallback.onDataReceived(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (dataCallback != null) {
                            dataCallback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }

                    }
                }
        ));
    }
}
