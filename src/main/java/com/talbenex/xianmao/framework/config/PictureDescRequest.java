/*
 * Loads the sample pictures for one category and turns the pic_list array of the response into a
 * list of PictureDescVo. The category id goes into the query string at construction. Parsing runs
 * from parseData into parsePictureDescs, which returns null on any failure.
 */
package com.talbenex.xianmao.framework.config;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.PictureDescVo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class PictureDescRequest extends BaseRequest {

    public PictureDescRequest(int cateId, Response.Listener<List<PictureDescVo>> listener, Response.ErrorListener errorListener){
        super(Request.Method.GET, "", listener, errorListener);
        // The category id is sent as cate_id, so 5 gives "?cate_id=5".
        setUrl(new StringBuilder(ApiEndpoints.getInstance().getCategorySampleUrl())
                .append("?cate_id=").append(cateId)
                .toString());
    }

    protected List<PictureDescVo> parsePictureDescs(String jsonString) {
        List<PictureDescVo> data = null;
        try {
            // A body without pic_list, or one that is not a JSON object, throws here and yields
            // null after the stack trace is printed. An empty array gives an empty list, not null.
            JSONObject json = new JSONObject(jsonString);
            String jsonPicList = json.getString("pic_list");
            data = new Gson().fromJson(jsonPicList, new TypeToken<List<PictureDescVo>>() {}.getType());

        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    @Override
    protected Object parseData(String data) {
        return parsePictureDescs(data);
    }
}
