/*
 * Loads the recovery attributes of one category by GET on getRecoveryAttrInfoListUrl with cate_id,
 * and maps the reply's "recovery_info_list" value to a list of AttrInfo.
 */
package com.talbenex.xianmao.framework.request.publish;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.model.AttrInfo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class RecoveryInfoRequest extends BaseRequest<List<AttrInfo>> {
    public RecoveryInfoRequest(int cateId, Response.Listener<List<AttrInfo>> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, "", listener, errorListener);
        StringBuilder url = new StringBuilder(ApiEndpoints.getInstance().getRecoveryAttrInfoListUrl());
        url.append("?cate_id=").append(cateId);
        // For cateId 4 the URL ends "?cate_id=4"; setUrl replaces the empty string given to super.
        setUrl(url.toString());
    }

    @Override
    protected List<AttrInfo> parseData(String json) {
        return parseRecoveryInfo(json);
    }

    protected List<AttrInfo> parseRecoveryInfo(String json) {
        List<AttrInfo> recoveryAttrInfos = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            // getString gives the array as JSON text. A missing key throws, the trace is printed
            // and null is returned, whereas an empty array gives an empty list.
            String recoveryInfoStr = jsonObj.getString("recovery_info_list");
            recoveryAttrInfos = new Gson().fromJson(recoveryInfoStr, new TypeToken<List<AttrInfo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return recoveryAttrInfos;
    }
}
