package com.talbenex.publish.lib.api;

import com.talbenex.publish.lib.model.BrandItem;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Desc 品牌接口
 */
public interface BrandService {

    /**
     * 获取品牌列表
     * @param categoryId 类别ID
     */
    @GET("/brand/get_list")
    Observable<Map<String, List<BrandItem>>> getBrandList(@Query("cate_id") String categoryId);

    /**
     * 获取指定品牌列表
     * @param categoryId 类别ID
     */
    @GET("/brand/get_specified")
    Observable<Map<String, List<BrandItem>>> getSpecifiedBrands(@Query("cate_id") String categoryId);
}
