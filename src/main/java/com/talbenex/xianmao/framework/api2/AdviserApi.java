package com.talbenex.xianmao.framework.api2;

import com.talbenex.framework.model.AdviserListVo;

/**
 * Description 咨询喵接口
 */
public interface AdviserApi {
    /**
     * Neither method takes paging or filter arguments, only the callback.
     */
    void getAdvisers(DataCallback<AdviserListVo> dataCallback);

    void getAdvisersPage(DataCallback<AdviserListVo> dataCallback);
}
