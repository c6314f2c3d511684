/*
 * Sends a POST with a goods id and a user id as a JSON body to the URL from getSaleAgainUrl, and
 * reports to a Void listener. encodeBody builds the body from the two fields set in the
 * constructor. parseData ignores the reply text and parseEmpty returns null, so only the arrival
 * of a response carries meaning.
 */
package com.talbenex.xianmao.framework.network.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class GoodsFavoriteRequest extends BaseRequest<Void> {


    private String goodsId;
    private int userId;

    /**
     * @param goodsId           商品id
     * @param userId            用户id
     * @param listener          监听请求
     * @param errorListener     异常监听
     */
    public GoodsFavoriteRequest(String goodsId,int userId,Response.Listener<Void> listener,
                                Response.ErrorListener errorListener) {
        super(Method.POST,ApiEndpoints.getInstance().getSaleAgainUrl(),listener,errorListener);
        this.goodsId = goodsId;
        this.userId = userId;
    }

    /**
     * 通过body将请求的参数传给后台
     */
    @Override
    protected byte[] encodeBody(String paramsEncoding) {

        byte[] bytebody  = null;
        Gson gson = new Gson();
        try {
            Map<String, Object> param = new HashMap<>();
            param.put("goods_id",goodsId);
            param.put("user_id",userId);
            // If building or encoding the JSON throws, the superclass's body encoding is used
            // instead.
            bytebody =  gson.toJson(param).getBytes(paramsEncoding);
        } catch (Exception e) {
            bytebody  = super.encodeBody(paramsEncoding);

        }
        return bytebody;
    }

    @Override
    protected Void parseData(String rawString) {
        return parseEmpty(rawString);
    }

    /**
     * Protected hook that a subclass can override to read the reply; here it returns null.
     */
    protected Void parseEmpty(String rawString) {
        return null;
    }
}
