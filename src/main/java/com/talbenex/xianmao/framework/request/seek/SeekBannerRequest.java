/*
 * Fetches the seek banner data with a GET and parses the whole response into a SeekBannerVo. On a
 * parse error it prints the stack trace and returns null, so listeners must expect null.
 */
package com.talbenex.xianmao.framework.request.seek;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.SeekBannerVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 闲置上价求购Banner接口
 *
 */
public class SeekBannerRequest extends BaseRequest<SeekBannerVo> {
    @Override
    protected SeekBannerVo parseData(String content) {
        return parseBody(content);
    }

    public SeekBannerRequest(Response.Listener<SeekBannerVo> listener,
                             Response.ErrorListener errorListener) {
        super(Method.GET, ApiEndpoints.getInstance().getSeekGlobalRvoUrl(), listener,
                errorListener);
    }

    protected SeekBannerVo parseBody(String content) {
        try {
            // The TypeToken is not strictly needed for this non-generic type, but it parses the
            // same way as SeekBannerVo.class.
            Type type = new TypeToken<SeekBannerVo>() {
            }.getType();
            Gson gson = new Gson();
            return gson.fromJson(content, type);
        } catch (Exception e) {
            e.printStackTrace();
            // Errors are logged, not rethrown; the listener gets null.
            return null;
        }
    }
}
