/*
 * Retrofit endpoints for consignments. There is a paged list read with query parameters, a detail
 * read by id, and two POSTs whose JSON bodies CommissionService builds. Map-shaped responses are
 * unwrapped by that service.
 */
package com.talbenex.xianmao.framework.api.commission;

import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.commission.MyCommissionVo;

import okhttp3.RequestBody;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface CommissionApi {

    @GET("/consignment/get_consignment_list")
    Observable<AdObject<MyCommissionVo>> getConsignmentList(@Query("page") int page, @Query("size") int size, @Query("type") int type);

    @POST("/consignment/set_logistical")
    Observable<Map<String, MyCommissionVo>> setLogistical(@Body RequestBody body);

    @GET("/consignment/get_consignment_detail")
    Observable<Map<String, MyCommissionVo>> getConsignmentDetail(@Query("id") String consignmentId);

    /**
     * With a Void response type, callers learn only whether the request succeeded or failed.
     */
    @POST("/consignment/cancel_consignment")
    Observable<Void> cancelConsignment(@Body RequestBody body);
}
