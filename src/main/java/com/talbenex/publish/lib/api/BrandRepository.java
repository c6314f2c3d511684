package com.talbenex.publish.lib.api;

import com.talbenex.publish.lib.model.BrandItem;
import com.talbenex.api.ServiceFactory;
import com.talbenex.sdk.core.rx.RxRequest;

import java.util.List;
import java.util.Map;

import rx.d_2;
import rx.functions.Func1;

/**
 * Desc 品牌接口
 */
public class BrandRepository {

    /**
     * 获取品牌列表
     * @param categoryId 类别ID
     */
    public d_2<List<BrandItem>> fetchBrandList(String categoryId) {
        // The list sits under the "list" key of the response map. A missing key passes null
        // downstream.
        return RxRequest
                .wrap(ServiceFactory.create(BrandService.class).getBrandList(categoryId))
                .n(new Func1<Map<String, List<BrandItem>>, d_2<List<BrandItem>>>() {
                    @Override
                    public d_2<List<BrandItem>> call(Map<String, List<BrandItem>> map) {
                        return d_2.b(map.get("list"));
                    }
                });
    }



    /**
     * 获取指定品牌列表
     * @param categoryId 类别ID
     */
    public d_2<List<BrandItem>> fetchSpecifiedBrands(String categoryId) {
        return RxRequest
                .wrap(ServiceFactory.create(BrandService.class).getSpecifiedBrands(categoryId))
                .n(new Func1<Map<String, List<BrandItem>>, d_2<List<BrandItem>>>() {
                    @Override
                    public d_2<List<BrandItem>> call(Map<String, List<BrandItem>> map) {
                        // This endpoint puts its list under "get_brand" rather than "list".
                        return d_2.b(map.get("get_brand"));
                    }
                });
    }

}
