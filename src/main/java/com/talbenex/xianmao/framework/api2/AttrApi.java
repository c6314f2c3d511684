/*
 * Declares category-attribute lookups that report through DataCallback; ApiManager serves it as an
 * AttrApiImpl.
 */
package com.talbenex.xianmao.framework.api2;

import com.talbenex.xianmao.framework.model.AttrInfo;
import com.talbenex.xianmao.framework.model.PublishInfo;

import java.util.List;

/**
 * Description 属性相关接口
 */
public interface AttrApi {
    /**
     * Keyed by categoryId, like getPublishInfo and loadAttrList below.
     */
    void listAttrs(int categoryId, DataCallback<List<AttrInfo>> dataCallback);

    /**
     * Unlike the other three methods, it takes no categoryId.
     */
    void listAllAttrs(DataCallback<List<AttrInfo>> dataCallback);

    /**
     * Yields one PublishInfo for the category rather than a list of attributes.
     */
    void getPublishInfo(int categoryId, DataCallback<PublishInfo> dataCallback);

    void loadAttrList(int categoryId, DataCallback<List<AttrInfo>> dataCallback);
}
