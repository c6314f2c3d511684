/*
 * Redeems a cd key for a bonus by POSTing a JSON body to the convert-bonus endpoint and reading
 * back a Bonus. The constructor only stores the key and user id, and encodeBody builds the body
 * from them when the request is sent. parseData hands the reply to parseBonus, which yields null
 * when anything fails.
 */
package com.talbenex.xianmao.framework.request.bonus;

import com.talbenex.widget.units.AesCipher;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.model.Bonus;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BonusRequest extends BaseRequest<Bonus> {

    private String cdKey;
    private int userId;

    public BonusRequest(String cdKey, int userId, Response.Listener<Bonus> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiEndpoints.getInstance().getConvertBonusUrl(), listener, errorListener);
        this.cdKey = cdKey;
        this.userId = userId;
    }

    @Override
    protected Bonus parseData(String json) {
        return parseBonus(json);
    }

    @Override
    protected byte[] encodeBody(String bodyEncoding) {
        byte[] data=null;
        try {
            Map<String, Object> bodyMap = new HashMap<String, Object>();
            bodyMap.put("user_id", userId);
            // The key goes through AesCipher.encrypt before it is put in the body. An exception
            // from that step, or from an unknown bodyEncoding in getBytes, lands in the catch, and
            // the superclass body is sent instead.
            bodyMap.put("cdkey", AesCipher.encrypt(cdKey));
            String jsonStr = new Gson().toJson(bodyMap);
            data = jsonStr.getBytes(bodyEncoding);
        }catch (Exception e){
            data = super.encodeBody(bodyEncoding);
        }
        return data;
    }

    protected Bonus parseBonus(String json) {
        Bonus bonus = null;

        try {
            JSONObject jsonObj = new JSONObject(json);
            // getString returns the "bonus" value as text, so a nested object comes back as its
            // JSON and Gson maps it from there. A missing key throws and leaves bonus null, with
            // nothing logged.
            bonus = new Gson().fromJson(jsonObj.getString("bonus"), new TypeToken<Bonus>(){}.getType());
        } catch (Exception e) {
            // ignore
        }

        return bonus;
    }

}
