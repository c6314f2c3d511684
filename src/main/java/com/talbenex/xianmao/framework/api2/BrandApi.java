package com.talbenex.xianmao.framework.api2;

import com.talbenex.xianmao.framework.model.Brand;
import com.talbenex.xianmao.framework.model.BrandItem;

import java.util.List;

/**
 * Description 品牌相关接口
 */
public interface BrandApi {
    /**
     * Items for one cateId. getBrandList loads from a given URL instead.
     */
    void getBrands(int cateId, DataCallback<List<BrandItem>> dataCallback);

    void getBrandList(String url, DataCallback<List<Brand>> dataCallback);
}
