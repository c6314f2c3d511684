/*
 * Posts a like or unlike for a goods item and returns the resulting like count. The constructor
 * stores the user id, goods id and like flag, and encodeBody sends them as JSON under goods_id,
 * islike and user_id. parseData reads likes_num from the JSON reply through parseLikesNum.
 */
package com.talbenex.xianmao.framework.network.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GoodsLikeRequest extends BaseRequest<Integer> {

    /**
     * Sent unchanged as islike; the code places no limit on its value.
     */
    private int isLike;
    private String goodsId;
    private int userId;

    /**
     * 点赞
     *
     * @param userId            用户id
     * @param goodsId           商品id
     * @param isLike            赞或取消赞
     * @param listener          请求监听
     * @param errorListener     异常回调
     */
    public GoodsLikeRequest(int userId,String goodsId,int isLike,Response.Listener<Integer> listener,
                            Response.ErrorListener errorListener) {
        super(Method.POST,ApiEndpoints.getInstance().getLikeGoodsUrl(),listener,errorListener);
        this.isLike = isLike;
        this.goodsId = goodsId;
        this.userId = userId;
    }

    @Override
    protected Integer parseData(String rawString) {
        return parseLikesNum(rawString);
    }

    /**
     * 返回赞的总个数
     *
     * @param dataString    请求返回的json串
     * @return 赞的个数
     */
    protected Integer parseLikesNum(String dataString){
        // Starts at 0, so a reply that is not JSON or lacks likes_num yields 0 rather than null;
        // the exception is only printed.
        Integer likeNum = 0;
        try {
            JSONObject object = new JSONObject(dataString);
            likeNum = object.getInt("likes_num");
        }catch (Exception e){
            e.printStackTrace();
        }
        return likeNum;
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
            param.put("islike",isLike);
            param.put("user_id",userId);
            bytebody =  gson.toJson(param).getBytes(paramsEncoding);
        } catch (Exception e) {
            // Falls back to the superclass's encoding when building the JSON or looking up the
            // charset fails.
            bytebody  = super.encodeBody(paramsEncoding);

        }
        return bytebody;
    }

}
