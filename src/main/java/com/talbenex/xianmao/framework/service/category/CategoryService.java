package com.talbenex.xianmao.framework.service.category;

import com.talbenex.xianmao.framework.model.newversion.category.CategoryGroupBean;

import retrofit2.http.GET;
import rx.Observable;

/**
 * Category groups of the category tab (created through ServiceFactory).
 */
public interface CategoryService {

    /**
     * 获取分类组
     */
    @GET("/category/group/findPage")
    Observable<CategoryGroupBean> getCategoryGroup();
}
