/*
 * Sends a POST to the refresh-goods endpoint with a JSON body holding a user id and a goods id,
 * and turns the reply into the "modify_time" number it carries. The constructor stores the two
 * ids. encodeBody later writes them out, and parseData passes the reply text to parseModifyTime.
 */
package com.talbenex.xianmao.framework.network.misc;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ModifyTimeRequest extends BaseRequest<Long> {
    private int userId;
    private String goodsId;

    public ModifyTimeRequest(int userId, String goodsId, Response.Listener<Long> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.getInstance().getRefreshGoodsUrl(), listener, errorListener);
        this.userId = userId;
        this.goodsId = goodsId;
    }

    @Override
    protected Long parseData(String data) {
        return parseModifyTime(data);
    }

    protected Long parseModifyTime(String json) {
        // Stays 0 when the reply is not JSON or has no numeric "modify_time". For example,
        // {"modify_time":42} yields 42.
        Long modify_time = 0L;
        try {
            JSONObject timeObject = new JSONObject(json);
            modify_time = timeObject.getLong("modify_time");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modify_time;
    }

    @Override
    protected byte[] encodeBody(String charset) {
        try {
            // Gson writes this map as, for example, {"user_id":7,"goods_id":"g1"}, with the key
            // order set by the HashMap.
            Map<String, Object> params = new HashMap<>();
            params.put("user_id", userId);
            params.put("goods_id", goodsId);

            Gson gson = new Gson();
            String data = gson.toJson(params);
            return data.getBytes(charset);
        } catch (Exception e) {
        }

        // Reached only when serialising or getBytes throws, for example on an unknown charset
        // name.
        return null;
    }
}
