package com.talbenex.xianmao.framework.api2;

import com.talbenex.xianmao.framework.model.evaluation.EvaluationVo;

/**
 * Description 评估相关接口
 */
public interface EvaluationApi {

    /**
     * Unlike the other interfaces here, the result is returned as rx.Observable and not passed to a
     * DataCallback.
     */
    rx.Observable<EvaluationVo> listEvaluations(String filePath, int goodsCategory);
}
