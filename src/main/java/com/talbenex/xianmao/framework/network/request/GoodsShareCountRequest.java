/*
 * Posts a goods id to the URL from getShareGoodsUrl and returns the share count read from the
 * reply. encodeBody sends only goods_id, with no user id, and parseData hands the reply text to
 * parseShareNum, which reads share_num.
 */
package com.talbenex.xianmao.framework.network.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GoodsShareCountRequest extends BaseRequest<Integer> {

    private String goodsId;

    /**
     * 分享计数
     *
     * @param goodsId       商品id
     * @param listener      请求监听
     * @param errorListener 异常回调
     */
    public GoodsShareCountRequest(String goodsId,Response.Listener<Integer> listener,Response.ErrorListener  errorListener) {
        super(Method.POST, ApiEndpoints.getInstance().getShareGoodsUrl(),listener,errorListener);
        this.goodsId = goodsId;
    }

    @Override
    protected Integer parseData(String rawString) {
        return parseShareNum(rawString);
    }

    /**
     * 返回商品总的分享的次数
     *
     * @param dataString    请求返回的json串
     * @return 分享的次数
     */
    protected Integer parseShareNum(String dataString){
        // Defaults to 0, so a reply that is not JSON or has no share_num gives 0; the exception is
        // only printed.
        Integer shareCount = 0;
            try {
                JSONObject object = new JSONObject(dataString);
                shareCount = object.getInt("share_num");
            }catch (Exception e){
                e.printStackTrace();
            }
        return shareCount;
    }


    @Override
    protected byte[] encodeBody(String paramsEncoding) {
        byte[] bytebody  = null;
        Gson gson = new Gson();
        try {
            Map<String, Object> param = new HashMap<>();
            param.put("goods_id", goodsId);
            // Example: goods id g1 gives the body {"goods_id":"g1"}.
            bytebody =  gson.toJson(param).getBytes(paramsEncoding);
        } catch (Exception e) {
            // The failure is printed first, then the superclass's encoding becomes the body.
            e.printStackTrace();
            bytebody  = super.encodeBody(paramsEncoding);
        }
        return bytebody;
    }


}
