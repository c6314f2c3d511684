/*
 * Pages through the users someone follows with GET, ten per request, using a time cursor and a
 * page number, and parses the reply into an AdObject of FollowVo. The constructor sets baseUrl and
 * stores the query values. loadNewer or loadOlder then builds the full URL and returns this for
 * chaining. Because the URL is only assembled at that point, a subclass can swap baseUrl in its
 * own constructor.
 */
package com.talbenex.xianmao.framework.api.volley.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.FollowVo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class FollowListRequest extends BaseRequest {
    @Override
    protected Object parseData(String data) {
        return parseFollowList(data);
    }

    private int userId;
    private long latestTime;
    private int loginUserId;
    /**
     * Protected so that a subclass can replace it after this constructor runs. buildUrl reads it
     * only when called.
     */
    protected String baseUrl;
    private int page;

    public FollowListRequest(int loginUserId, int userId,
                             long latestTime, int page,
                             Response.Listener<AdObject<FollowVo>> listener,
                             Response.ErrorListener errorListener) {
        super(Request.Method.GET, "", listener, errorListener);
        baseUrl = ApiEndpoints.getInstance().getFollowingsUrl();
        this.userId = userId;
        this.latestTime = latestTime;
        this.loginUserId = loginUserId;
        this.page = page;
    }

    public FollowListRequest loadNewer() {
        buildUrl(1);
        return this;
    }

    public FollowListRequest loadOlder() {
        buildUrl(0);
        return this;
    }


    /**
     * For example, loginUserId 1, userId 2, latestTime 0 and page 3 with loadOlder append
     * "?reqtype=0&latesttime=0&size=10&login_user_id=1&user_id=2&page=3" to baseUrl.
     */
    private void buildUrl(int type) {
        setUrl(baseUrl
                + "?reqtype=" + type
                + "&latesttime=" + latestTime
                + "&size=10"
                + "&login_user_id=" + loginUserId
                + "&user_id=" + userId
                + "&page=" + page);
    }

    /**
     * Parses the whole body through a TypeToken. On failure the trace is printed and null is
     * returned.
     */
    protected AdObject<FollowVo> parseFollowList(String data) {
        AdObject<FollowVo> attentionVoAdObject = null;
        try {
            Gson gson = new Gson();
            attentionVoAdObject = gson.fromJson(data,
                    new TypeToken<AdObject<FollowVo>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attentionVoAdObject;
    }
}
