/*
 * Searches the users someone follows by name with a paged GET, and decodes the whole reply with
 * Gson into an AdObject of FollowVo. The constructor first passes an empty URL to the base class,
 * then builds the real one and sets it through setUrl. parseData passes the response text to
 * parseAdObject.
 */
package com.talbenex.xianmao.framework.api.volley.request;

import android.text.TextUtils;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.FollowVo;
import com.talbenex.xianmao.framework.model.PageVo;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FollowingsSearchRequest extends BaseRequest {

    public FollowingsSearchRequest(String userName, PageVo pageVo,
                                   Response.Listener<AdObject<FollowVo>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);

        ApiEndpoints.getInstance();
        StringBuilder builder = buildPagedUrl("follow/get_followings_by_name", pageVo);
        // The name parameter is always appended. A null or empty name leaves "&name=" without a
        // value.
        builder.append("&name=");
        if (!TextUtils.isEmpty(userName)) {
            try {
                // UTF-8 support is required of every Java platform, so the catch should not run.
                // For example "a b" becomes "a+b".
                builder.append(URLEncoder.encode(userName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        setUrl(builder.toString());

    }

    @Override
    protected Object parseData(String content) {
        return parseAdObject(content);
    }

    /**
     * A reply Gson cannot map to AdObject<FollowVo> is caught and gives null.
     */
    protected AdObject<FollowVo> parseAdObject(String content) {
        AdObject<FollowVo> followVoAdObject = null;
        try {
            followVoAdObject =
                    new com.google.gson.Gson().fromJson(content, new com.google.gson.reflect.TypeToken<AdObject<FollowVo>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            followVoAdObject = null;
        }

        return followVoAdObject;

    }
}
