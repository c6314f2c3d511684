package com.talbenex.xianmao.framework.api2;

import com.talbenex.xianmao.framework.model.AttrInfo;
import com.talbenex.xianmao.framework.model.PublishInfo;

import java.util.List;

/**
 * Description 属性相关接口
 */
public interface AttrApi {
    /**
     * Keyed by categoryCode. listAttrsByCategory below is keyed by categoryId.
     */
    void listAttrs(int categoryCode, DataCallback<List<AttrInfo>> dataCallback);

    void listAllAttrs(DataCallback<List<AttrInfo>> dataCallback);

    void getPublishInfo(int categoryId, DataCallback<PublishInfo> dataCallback);

    void loadAttrList(int categoryId, DataCallback<List<AttrInfo>> dataCallback);
}
