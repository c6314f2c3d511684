/*
 * Builds requests for the goods publishing flow on top of GoodsService: photo tips, publishing,
 * editable info, matching by number, grade descriptions and consignment. Most calls wrap the
 * Retrofit call with RxRequest and then unwrap a single value from the response map by key.
 * fetchGradeDesc and submitConsignment return the wrapped body as is. Publishing and consignment
 * bodies are Gson JSON strings turned into a RequestBody by JsonRequestBody.
 */
package com.talbenex.publish.lib.api;

import android.text.TextUtils;

import com.talbenex.publish.lib.model.CategoryTip;
import com.talbenex.publish.lib.model.CommissionGoodsVo;
import com.talbenex.publish.lib.model.GoodsEditableInfo;
import com.talbenex.publish.lib.model.GradeRoot;
import com.talbenex.api.ServiceFactory;
import com.talbenex.config.SdkConfig;
import com.talbenex.net.json.JsonRequestBody;
import com.talbenex.sdk.core.rx.RxRequest;
import com.talbenex.xianmao.framework.model.EmptyResultVo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Desc 上架商品接口
 */
public class GoodsRepository {

    /**
     * 读取照片提示
     */
    public Observable<CategoryTip> fetchPhotoTip(){
        return RxRequest
                .wrap(service().getPhotoTip())
                .flatMap(new Func1<Map<String, CategoryTip>, Observable<CategoryTip>>() {
                    @Override
                    public Observable<CategoryTip> call(Map<String, CategoryTip> map) {
                        return Observable.just(map.get("get_photo_tip"));
                    }
                });
    }

    /**
     * 发布商品
     * @param editableInfo 可编辑的商品信息
     */
    public Observable<String> publishGoods(int event, GoodsEditableInfo editableInfo){
        int publishType = 0;
        int userId = SdkConfig.getInstance().getUserId();
        Gson gson = new Gson();

        // The map is serialized whole, so its keys become the top-level JSON fields user_id,
        // publish_type and goods_editable_info.
        Map<String, Object> map = new HashMap<>(1);
        map.put("user_id", userId);

        // Default mode yields 2 unless service_type is 2, which keeps 0; outside default mode a
        // non-empty order_id yields 3, otherwise 0. For example, default mode with service_type 1
        // sends 2.
        if(SdkConfig.getInstance().isDefaultMode()) {
            if(editableInfo.getService_type()!=2) {
                publishType = 2;
            }
        }else if(! TextUtils.isEmpty(editableInfo.getOrder_id())) {
            publishType = 3;
        }
        map.put("publish_type", publishType);
        map.put("goods_editable_info", editableInfo);
        String json = gson.toJson(map);

        return RxRequest
                .wrap(service().publishGoods(JsonRequestBody.createJsonBody(json)))
                .flatMap(new Func1<Map<String, String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(Map<String, String> map) {
                        // The new goods id is read from key goods_id; a missing key emits null.
                        return Observable.just(map.get("goods_id"));
                    }
                });
    }

    /**
     * 读取编辑信息
     * @param goodsId 商品ID
     */
    public Observable<GoodsEditableInfo> fetchEditableInfo(String goodsId){
        // Passes a null order id; Retrofit leaves out a query parameter whose value is null, so
        // only goods_id is sent.
        return fetchEditableInfoWithOrder(goodsId, null);
    }


    /**
     * 读取编辑信息
     * @param goodsId 商品ID
     * @param order_id 订单id
     */
    public Observable<GoodsEditableInfo> fetchEditableInfoWithOrder(String goodsId, String order_id){
        return RxRequest
                .wrap(service().getEditableInfo(goodsId, order_id))
                .flatMap(new Func1<Map<String, GoodsEditableInfo>, Observable<GoodsEditableInfo>>() {
                    @Override
                    public Observable<GoodsEditableInfo> call(Map<String, GoodsEditableInfo> editableInfoMap) {
                        return Observable.just(editableInfoMap.get("goods_editable_info"));
                    }
                });
    }


    /**
     * 根据货号读取商品信息
     * @param number 货号
     * @param brandId 品牌ID
     * @param categoryId 类别ID
     */
    public Observable<GoodsEditableInfo> fetchMatchProductInfo(String number, String brandId, String categoryId){
        // number is declared with encoded = true, so Retrofit sends it without encoding it again
        // and the caller must pass it already URL-encoded.
        return RxRequest
                .wrap(service().getMatchProductInfo(number, brandId, categoryId))
                .flatMap(new Func1<Map<String, GoodsEditableInfo>, Observable<GoodsEditableInfo>>() {
                    @Override
                    public Observable<GoodsEditableInfo> call(Map<String, GoodsEditableInfo> editableInfoMap) {
                        return Observable.just(editableInfoMap.get("get_match_product_info"));
                    }
                });
    }


    /**
     * 读取成色descs
     * @param categoryId 类别ID
     */
    public Observable<GradeRoot> fetchGradeDesc(String categoryId){
        // No unwrapping step: the GradeRoot body reaches the subscriber as the service returns it.
        return RxRequest
                .wrap(service().getGradeDesc(categoryId));
    }

    /**
     * 提交寄卖信息
     * @param commissionGoodsVo 寄卖商品信息
     */
    public Observable<EmptyResultVo> submitConsignment(CommissionGoodsVo commissionGoodsVo){
            // The whole value object is serialized by Gson and sent as the JSON request body.
            Gson gson = new Gson();
            String json = gson.toJson(commissionGoodsVo);
         return RxRequest
                 .wrap(service().introduceConsignment(JsonRequestBody.createJsonBody(json)));
    }

    private GoodsService service(){
        return ServiceFactory.create(GoodsService.class);
    }
}
