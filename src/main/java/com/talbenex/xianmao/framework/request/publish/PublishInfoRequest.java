/*
 * Loads publishing info for one category by GET on getGoodsPublishInfoUrl with cate_id, and maps
 * the entire reply to a PublishInfo.
 */
package com.talbenex.xianmao.framework.request.publish;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.model.PublishInfo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class PublishInfoRequest extends BaseRequest<PublishInfo> {

    public PublishInfoRequest(int cateId, Response.Listener<PublishInfo> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, "", listener, errorListener);
        StringBuilder url = new StringBuilder(ApiEndpoints.getInstance().getGoodsPublishInfoUrl());
        url.append("?cate_id=").append(cateId);
        setUrl(url.toString());
    }

    @Override
    protected PublishInfo parseData(String json) {
        return parsePublishInfo(json);
    }

    protected PublishInfo parsePublishInfo(String json) {
        PublishInfo publishInfo = null;
        try {
            // Unlike the list requests, no key is picked out here, so PublishInfo's fields must
            // match the top level of the reply. Gson leaves fields that the reply lacks at their
            // defaults, and a syntax error is swallowed, giving null with no log.
            publishInfo = new Gson().fromJson(json, new TypeToken<PublishInfo>() {
            }.getType());
        } catch (Exception e) {
            // ignore
        }

        return publishInfo;
    }

}
