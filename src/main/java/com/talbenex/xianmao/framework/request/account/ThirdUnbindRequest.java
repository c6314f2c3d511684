/*
 * Posts an unbind request to the unbind-third endpoint as JSON and parses the whole reply into an
 * UnBindThirdVo. The body carries the encrypted platform, the current session user id and the id
 * to unbind. It also carries the username and avatar URL of the session user, read at encode time.
 */
package com.talbenex.xianmao.framework.request.account;

import android.text.TextUtils;

import com.talbenex.widget.units.AesCipher;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.UnBindThirdVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 解绑第三方接口
 *
 */
public class ThirdUnbindRequest extends BaseRequest<UnBindThirdVo> {
    private String platform = null;
    /**
     * Sent as "unbind_userId", separately from "userId", which always comes from the session.
     */
    private int unbindUserId;

    @Override
    protected UnBindThirdVo parseData(String content) {
        return parseBody(content);
    }

    /**
     * 解绑第三方构造方法
     *
     * @param platform 平台名称
     */
    public ThirdUnbindRequest(String platform, int unbindUserId, Response.Listener<UnBindThirdVo> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.getInstance().getUnbindThirdUrl(), listener,
                errorListener);
        this.platform = platform;
        this.unbindUserId=unbindUserId;
    }

    @Override
    protected byte[] encodeBody(String charset) {
        try {
            // User info is read while the body is encoded, so a change to the session between
            // construction and sending is reflected here.
            String username = SessionManager.getInstance().getUserInfo().getUsername();
            // The avatar URL goes out under the key "icon_url", the same key ThirdBindRequest
            // uses.
            String avatar_url = SessionManager.getInstance().getUserInfo().getAvatar_url();

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("platform", AesCipher.encrypt(platform));
            params.put("userId", SessionManager.getInstance().getUserId());
            params.put("unbind_userId", unbindUserId);

            // Empty or null username and avatar values are left out instead of being sent blank.
            if (!TextUtils.isEmpty(username))
                params.put("username", username);

            if (!TextUtils.isEmpty(avatar_url))
                params.put("icon_url", avatar_url);

            String json = new Gson().toJson(params);
            return json.getBytes(charset);
        } catch (Exception e) {
            // A failure in the session lookup or in encryption is rethrown here with the same
            // encoding message.
            throw new RuntimeException("Encoding not supported: " + charset, e);
        }
    }

    /**
     * Unlike ThirdBindRequest, this does not check for any field first, so any well-formed JSON
     * object yields a result. Parse errors yield null.
     */
    protected UnBindThirdVo parseBody(String content) {
        UnBindThirdVo ret = null;
        try {

            Type unbindThirdType = new TypeToken<UnBindThirdVo>() {
            }.getType();
            ret = new Gson().fromJson(content, unbindThirdType);
        } catch (Exception e) {

        }

        return ret;
    }
}
