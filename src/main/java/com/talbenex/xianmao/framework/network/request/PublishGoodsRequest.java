/*
 * Posts a goods item for publishing and returns the parsed PublishGoodsResult. Both constructors
 * target the URL from getPublishGoodsUrl: the one with publishType sets it, and the other leaves
 * it at 0. encodeBody serializes the user id, the GoodsEditableInfo object and the publish type
 * into one JSON body and logs it. parsePublishResult maps the whole reply onto PublishGoodsResult.
 */
package com.talbenex.xianmao.framework.network.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.GoodsEditableInfo;
import com.talbenex.framework.model.publish.PublishGoodsResult;
import com.talbenex.xianmao.log.Logger;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布商品请求
 */
public class PublishGoodsRequest extends BaseRequest<PublishGoodsResult> {

    private GoodsEditableInfo goodsEditableInfo = null;
    private int userId;
    /**
     * Defaults to 0 and is sent as publish_type in every body.
     */
    private int publishType = 0;

    /**
     * 发布商品请求构造
     *
     * @param userId            用户id
     * @param goodsEditableInfo 发布的商品信息
     * @param publishType       发表类型 默认0
     * @param listener          响应监听
     * @param errorListener     异常监听
     */
    public PublishGoodsRequest(int userId,GoodsEditableInfo goodsEditableInfo, int publishType, Response.Listener<PublishGoodsResult> listener,
                               Response.ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.getInstance().getPublishGoodsUrl(), listener, errorListener);
        this.userId = userId;
        this.goodsEditableInfo = goodsEditableInfo;
        this.publishType = publishType;
    }

    /**
     * 发布商品请求构造
     *
     * @param goodsEditableInfo 发布的商品信息
     * @param listener          请求监听
     * @param errorListener     异常监听
     */
    public PublishGoodsRequest(int userId, GoodsEditableInfo goodsEditableInfo, Response.Listener<PublishGoodsResult> listener,
                               Response.ErrorListener errorListener) {
        // Same as the other constructor, but publishType keeps its default of 0.
        super(Method.POST, ApiEndpoints.getInstance().getPublishGoodsUrl(), listener, errorListener);
        this.userId = userId;
        this.goodsEditableInfo = goodsEditableInfo;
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
            param.put("user_id",userId);
            // Gson serializes the info object by reflection into a nested JSON object; under
            // Gson's default settings a null info drops the goods_editable_info key.
            param.put("goods_editable_info",goodsEditableInfo);
            param.put("publish_type", publishType);
            String json = gson.toJson(param).toString();
            // The full body, with every goods field, is written to the log before it is encoded.
            Logger.print(json, new Object[0]);
            bytebody =  json.getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            bytebody  = super.encodeBody(paramsEncoding);

        }
        return bytebody;
    }

    @Override
    protected PublishGoodsResult parseData(String rawString) {
        return parsePublishResult(rawString);
    }

    /**
     * 解析发布结果json串
     * @param dataString    请求返回的json串
     * @return 发布结果对象
     */
    protected PublishGoodsResult parsePublishResult(String dataString){
        PublishGoodsResult result = null;
        try {
            // Parse errors are logged, and the method returns null.
            result = new Gson().fromJson(dataString, new TypeToken<PublishGoodsResult>(){}.getType());
        }catch (Exception e){
            e.printStackTrace();
            Logger.print("parsePublishResult failed: " + e, new Object[0]);
        }
        return result;
    }


}
