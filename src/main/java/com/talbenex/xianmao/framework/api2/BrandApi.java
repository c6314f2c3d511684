package com.talbenex.xianmao.framework.api2;

import com.talbenex.xianmao.framework.model.Brand;
import com.talbenex.xianmao.framework.model.BrandItem;

import java.util.List;

/**
 * Description 品牌相关接口
 */
public interface BrandApi {
    /**
     * Items for one brand id. searchBrands filters by a free-text key instead.
     */
    void getBrands(int brandId, DataCallback<List<BrandItem>> dataCallback);

    void getBrandList(String filterKey, DataCallback<List<Brand>> dataCallback);
}
