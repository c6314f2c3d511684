/*
 * Wraps the category endpoints in RxRequest and unwraps each response map to the one value the
 * caller needs: the category tree, description option strings or attribute entries. Every request
 * obtains its service from ServiceFactory.create, directly or through service().
 */
package com.talbenex.publish.lib.api;

import com.talbenex.publish.lib.model.AttrInfo;
import com.talbenex.publish.lib.model.Category;
import com.talbenex.api.ServiceFactory;
import com.talbenex.sdk.core.rx.RxRequest;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * Desc 类别品牌接口
 */
public class CategoryRepository {

    /**
     * 获取类别加载树
     */
    public Observable<List<Category>> fetchCategoryTree() {
        return RxRequest
                .wrap(ServiceFactory.create(CategoryService.class).getCategoryTree())
                .flatMap(new Func1<Map<String, List<Category>>, Observable<List<Category>>>() {
                    @Override
                    public Observable<List<Category>> call(Map<String, List<Category>> map) {
                        // Each endpoint uses its own response key; a missing key makes the stream
                        // emit null instead of an error.
                        return Observable.just(map.get("list"));
                    }
                });
    }


    /**
     * 读取商品描述
     * @param categoryId 类别ID
     */
    public Observable<List<String>> fetchGoodsDescOptions(String categoryId){
        return RxRequest
                .wrap(service().getGoodsDescOptions(categoryId))
                .flatMap(new Func1<Map<String, List<String>>, Observable<List<String>>>() {
                    @Override
                    public Observable<List<String>> call(Map<String, List<String>> map) {
                        return Observable.just(map.get("get_goods_desc_options"));
                    }
                });
    }

    /**
     * 读取属性列表
     * @param categoryId 类别ID
     * @param brandId 品牌ID
     */
    public Observable<List<AttrInfo>> fetchAttrList(String categoryId, String brandId){
        // Both ids go out as the query parameters cate_id and brand_id, and the attributes are
        // read from key get_attr_list.
        return RxRequest
                .wrap(service().getAttrList(categoryId, brandId))
                .flatMap(new Func1<Map<String, List<AttrInfo>>, Observable<List<AttrInfo>>>() {
                    @Override
                    public Observable<List<AttrInfo>> call(Map<String, List<AttrInfo>> map) {
                        return Observable.just(map.get("get_attr_list"));
                    }
                });
    }

    /**
     * Shared by the two option fetches; fetchCategoryTree builds its service inline instead.
     */
    private CategoryService service(){
        return ServiceFactory.create(CategoryService.class);
    }
}
