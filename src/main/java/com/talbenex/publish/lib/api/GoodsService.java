package com.talbenex.publish.lib.api;

import com.talbenex.publish.lib.model.CategoryTip;
import com.talbenex.publish.lib.model.GoodsEditableInfo;
import com.talbenex.publish.lib.model.GradeRoot;
import com.talbenex.xianmao.framework.model.EmptyResultVo;

import okhttp3.RequestBody;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Desc 上架商品接口
 */
public interface GoodsService {

    /**
     * 读取照片提示
     */
    @GET("/goods/get_photo_tip")
    Observable<Map<String, CategoryTip>> getPhotoTip();

    /**
     * 发布商品
     * @param body 请求内容
     */
    @POST("/goods/publish_v2")
    Observable<Map<String, String>> publishGoods(@Body RequestBody body);

    /**
     * 读取成色描述
     * @param categoryId 类别ID
     */
    @GET("/goods/get_grade_desc")
    Observable<GradeRoot> getGradeDesc(@Query("cate_id") String categoryId);

    /**
     * 读取编辑信息
     * @param goodsId 商品ID
     * @param order_id 订单ID
     */
    @GET("/goods/get_editable_info_v2")
    Observable<Map<String, GoodsEditableInfo>> getEditableInfo(@Query("goods_id") String goodsId, @Query("order_id")String order_id);


    /**
     * 根据货号读取商品信息
     * @param number 货号
     * @param brandId 品牌ID
     * @param categoryId 类别ID
     */
    @GET("/goods/get_match_product_info")
    Observable<Map<String, GoodsEditableInfo>> getMatchProductInfo(@Query(value = "number", encoded = true) String number, @Query("brand_id") String brandId, @Query("category_id") String categoryId);

    /**
     * 提交寄卖信息
     * @param requestBody 请求内容
     */
    @POST("/consignment/introduce_consignment")
    Observable<EmptyResultVo> introduceConsignment(@Body RequestBody requestBody);


}
