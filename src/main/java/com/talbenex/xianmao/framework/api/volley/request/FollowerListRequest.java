/*
 * Runs the same paged request as FollowListRequest against the followers endpoint. The super
 * constructor first sets the followings base, and this constructor overwrites baseUrl before any
 * URL is built.
 */
package com.talbenex.xianmao.framework.api.volley.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.FollowVo;
import com.android.volley.Response;

public class FollowerListRequest extends FollowListRequest  {
    public FollowerListRequest(int loginUserId, int userId,
                               long latestTime, int page,
                               Response.Listener<AdObject<FollowVo>> listener,
                               Response.ErrorListener errorListener) {
        super(loginUserId, userId, latestTime, page, listener, errorListener);
        baseUrl = ApiEndpoints.getInstance().getFollowersUrl();
    }
}
