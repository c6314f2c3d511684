/*
 * Posts a third-party account bind or unbind request as JSON and reads an UnBindThirdVo back.
 * encodeBody always sends the encrypted platform, the session user id and type. It adds uid,
 * signature, xuid, username and icon_url only when those values are non-empty. The platform, uid,
 * xuid and signature are encrypted, while username and icon URL go as plain text. parseBody
 * returns a parsed result only when the reply carries a non-null "type" field, and null in every
 * other case.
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

import org.json.JSONObject;

/**
 * 第三方绑定接口(集合绑定、解绑)
 *
 */
public class ThirdBindRequest extends BaseRequest<UnBindThirdVo> {
    private String platform = null;
    private String uid = null;
    private String xuid = null;
    private String username = null;
    private String iconUrl = null;
    /**
     * Sent unchanged; the class comment says one endpoint serves both binding and unbinding.
     */
    private int type;

    @Override
    protected UnBindThirdVo parseData(String content) {
        return parseBody(content);
    }

    /**
     * 第三方绑定接口构造方法
     *
     * @param platform 平台名称
     * @param uid      第三方uid
     */
    public ThirdBindRequest(String platform, String uid,String xuid, String username, int type, String iconUrl, Response.Listener<UnBindThirdVo> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.getInstance().getBindUnbindThirdUrl(), listener,
                errorListener);
        this.platform = platform;
        this.uid = uid;
        this.username = username;
        this.type = type;
        this.xuid = xuid;
        this.iconUrl = iconUrl;
    }

    @Override
    protected byte[] encodeBody(String charset) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            // A null platform is passed to AesCipher.encrypt as is; whether that fails depends on
            // AesCipher.
            params.put("platform", AesCipher.encrypt(platform));
            params.put("userId", SessionManager.getInstance().getUserId());
            params.put("type", type);
            // TextUtils.isEmpty treats null and "" alike, so an absent uid leaves out both uid and
            // signature.
            if (!TextUtils.isEmpty(uid))
                params.put("uid", AesCipher.encrypt(uid));

            if (!TextUtils.isEmpty(username))
                params.put("username", username);

            if (!TextUtils.isEmpty(iconUrl))
                params.put("icon_url", iconUrl);


            // The signature joins the plain platform and uid before encryption, so it changes
            // whenever either value changes.
            if (!TextUtils.isEmpty(uid))
            params.put("signature", AesCipher.encrypt(platform+uid));//加密平台和第三方uid

            if (!TextUtils.isEmpty(xuid))
                params.put("xuid", AesCipher.encrypt(xuid));
            String json = new Gson().toJson(params);
            return json.getBytes(charset);
        } catch (Exception e) {
            // Any exception, including an encryption failure, is rethrown unchecked with the
            // charset in the message.
            throw new RuntimeException("Encoding not supported: " + charset, e);
        }
    }

    protected UnBindThirdVo parseBody(String content) {
        UnBindThirdVo ret = null;
        try {
            JSONObject jsonObject = new JSONObject(content);
            // isNull is true when "type" is missing or holds JSON null; in either case no object
            // is built.
            if(jsonObject.isNull("type")){
                return ret;
            }

            // The anonymous TypeToken subclass captures the target type for Gson.
            Type unbindThirdType = new TypeToken<UnBindThirdVo>() {
            }.getType();
            ret = new Gson().fromJson(content, unbindThirdType);
        } catch (Exception e) {

        }

        return ret;
    }
}
