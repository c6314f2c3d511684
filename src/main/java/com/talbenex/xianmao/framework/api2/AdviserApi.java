/*
 * Declares two adviser queries whose AdviserListVo arrives through DataCallback; ApiManager backs
 * it with AdviserServiceImpl.
 */
package com.talbenex.xianmao.framework.api2;

import com.talbenex.framework.model.AdviserListVo;

/**
 * Description 咨询喵接口
 */
public interface AdviserApi {
    void getAdviser(DataCallback<AdviserListVo> dataCallback);

    void getAdviserList(DataCallback<AdviserListVo> dataCallback);
}
