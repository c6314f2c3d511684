/*
 * Builds a paged seller-search GET request and uses Gson to turn its JSON reply into an AdObject
 * of SellerVo. The constructor only stores the keyword and page and leaves the URL empty.
 * loadNextPage or reloadFirstPage must therefore run before the request is sent. Both go through
 * fetchPage, which writes the full query URL.
 */
package com.talbenex.xianmao.framework.api.volley.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.SellerVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;

/**
 * 卖家搜索
 */
public class SellerSearchRequest extends BaseRequest<AdObject<SellerVo>> {

    private String keyword;
    private int page;


    @Override
    protected AdObject<SellerVo> parseData(String response) {
        return parseAdObject(response);
    }

    public SellerSearchRequest(String keyword, int page, Response.Listener<AdObject<SellerVo>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);
        this.keyword = keyword;
        this.page = page;
    }

    /**
     * Any JSON or mapping error is printed and gives null instead of an exception.
     */
    protected AdObject<SellerVo> parseAdObject(String response) {
        AdObject<SellerVo> adObject = null;
        try {
            Gson gson = new Gson();
            Type adType = new TypeToken<AdObject<SellerVo>>() {
            }.getType();
            adObject = gson.fromJson(response, adType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adObject;
    }

    public void loadNextPage() {
        fetchPage(1);
    }

    public void reloadFirstPage() {
        fetchPage(0);
    }

    /**
     * reqType is 1 for the next page and 0 for a reload, while page and the fixed size of 10 are
     * sent unchanged. For keyword "a b", page 2 and reqType 0, the URL ends in
     * "?reqtype=0&page=2&size=10&keywords=a+b".
     */
    private void fetchPage(int reqType) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(ApiEndpoints.getInstance().getSearchSellersUrl()).append("?reqtype=").append(reqType).append("&page=").append(page)
                  .append("&size=").append(10).append("&keywords=");
        try {
            // keyword must not be null, because URLEncoder.encode rejects null. An encoding
            // failure leaves the URL ending at "keywords=".
            urlBuilder.append(URLEncoder.encode(keyword, "UTF-8").toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        setUrl(urlBuilder.toString());
    }
}
