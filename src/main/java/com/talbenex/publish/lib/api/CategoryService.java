package com.talbenex.publish.lib.api;

import com.talbenex.publish.lib.model.AttrInfo;
import com.talbenex.publish.lib.model.Category;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Desc 类别品牌接口
 */
public interface CategoryService {

    /**
     * 获取分类加载树
     */
    @GET("/category/get_tree")
    Observable<Map<String, List<Category>>> getCategoryTree();


    /**
     * 读取商品描述
     * @param categoryId 类别ID
     */
    @GET("/category/get_goods_desc_options")
    Observable<Map<String, List<String>>> getGoodsDescOptions(@Query("cate_id") String categoryId);


    /**
     * 读取属性列表
     * @param categoryId 类别ID
     * @param brandId 品牌ID
     */
    @GET("/category/get_attr_list")
    Observable<Map<String, List<AttrInfo>>> getAttrList(@Query("cate_id") String categoryId, @Query("brand_id") String brandId);
}
