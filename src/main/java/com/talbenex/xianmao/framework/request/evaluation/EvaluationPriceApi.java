/*
 * Retrofit service interface whose one call posts the given parts as a multipart form to a fixed
 * absolute URL and emits the parsed EvaluationVo through an RxJava Observable.
 */
package com.talbenex.xianmao.framework.request.evaluation;

import com.talbenex.xianmao.framework.model.evaluation.EvaluationVo;

import okhttp3.RequestBody;

import java.util.Map;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

public interface EvaluationPriceApi {
    /**
     * 获取估价结果
     */
    @Multipart
    @POST("https://app-server-pic.example:8443/activity/evaluation_price")
    Observable<EvaluationVo> requestEvaluationPrice(@PartMap Map<String, RequestBody> imgJsonMap);

}
