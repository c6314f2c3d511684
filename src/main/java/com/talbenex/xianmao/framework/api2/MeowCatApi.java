package com.talbenex.xianmao.framework.api2;

import com.talbenex.xianmao.framework.model.MeowCatVo;

/**
 * Description 喵喵卡接口
 */
public interface MeowCatApi {
    /**
     * Description  获取喵喵卡
     */
    void load(DataCallback<MeowCatVo> dataCallback);
}
