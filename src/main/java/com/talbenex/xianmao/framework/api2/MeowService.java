/*
 * Two callback methods, load and userSign, both deliver a MeowRecordVo through DataCallback.
 */
package com.talbenex.xianmao.framework.api2;

import com.talbenex.xianmao.framework.model.sign.MeowRecordVo;

/**
 * project name: xianmao
 */
public interface MeowService {

    void load(DataCallback<MeowRecordVo> callback);

    void userSign(DataCallback<MeowRecordVo> callback);

}
