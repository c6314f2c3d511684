/*
 * Turns the two brand endpoints into streams of brand lists: each call builds a BrandService
 * through ServiceFactory, wraps it with RxRequest, then pulls the list out of the response map
 * under a fixed key.
 */
package com.talbenex.publish.lib.api;

import com.talbenex.publish.lib.model.BrandItem;
import com.talbenex.api.ServiceFactory;
import com.talbenex.sdk.core.rx.RxRequest;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Desc 品牌接口
 */
public class BrandRepository {

    /**
     * 获取品牌列表
     * @param categoryId 类别ID
     */
    public Observable<List<BrandItem>> fetchBrandList(String categoryId) {
        return RxRequest
                .wrap(ServiceFactory.create(BrandService.class).getBrandList(categoryId))
                .flatMap(new Func1<Map<String, List<BrandItem>>, Observable<List<BrandItem>>>() {
                    @Override
                    public Observable<List<BrandItem>> call(Map<String, List<BrandItem>> map) {
                        // The general list arrives under key list; a missing key makes the stream
                        // emit null rather than fail.
                        return Observable.just(map.get("list"));
                    }
                });
    }



    /**
     * 获取指定品牌列表
     * @param categoryId 类别ID
     */
    public Observable<List<BrandItem>> fetchSpecifiedBrands(String categoryId) {
        return RxRequest
                .wrap(ServiceFactory.create(BrandService.class).getSpecifiedBrands(categoryId))
                .flatMap(new Func1<Map<String, List<BrandItem>>, Observable<List<BrandItem>>>() {
                    @Override
                    public Observable<List<BrandItem>> call(Map<String, List<BrandItem>> map) {
                        // Specified brands arrive under a different key, get_brand.
                        return Observable.just(map.get("get_brand"));
                    }
                });
    }

}
