/*
 * Builds consignment requests on CommissionApi and adapts what comes back. The list read passes
 * straight through, and map responses are reduced to one MyCommissionVo by key. The write calls
 * serialize their arguments to JSON request bodies with Gson. Every method applies RxUtils'
 * schedulers and keeps no state between calls.
 */
package com.talbenex.xianmao.framework.api.commission;

import com.talbenex.api.ServiceFactory;
import com.talbenex.net.json.JsonRequestBody;
import com.talbenex.xianmao.framework.callback.RxUtils;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.MailInfoVo;
import com.talbenex.xianmao.framework.model.PageVo;
import com.talbenex.xianmao.framework.model.commission.MyCommissionVo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class CommissionService {
    public Observable<AdObject<MyCommissionVo>> getCommissionList(PageVo pageVo) {
        // Only page and size come from pageVo; type is always sent as 0.
        return RxUtils.applySchedulers(ServiceFactory.create(CommissionApi.class).getConsignmentList(pageVo.getPage(), pageVo.getSize(), 0));
    }

    public Observable<MyCommissionVo> setLogistical(String consigment_sn, MailInfoVo mailInfoVo) {
        Gson gson = new Gson();

        Map<String, String> bodyParam = new HashMap<>();
        // The three entries become a flat JSON object, for example
        // {"consigment_sn":"A1","logistical":"X","logistical_num":"123"}, with the keys sent
        // exactly as written here.
        bodyParam.put("consigment_sn", consigment_sn);
        bodyParam.put("logistical", mailInfoVo.getMail_com());
        bodyParam.put("logistical_num", mailInfoVo.getMail_sn());
        String jsonBody = gson.toJson(bodyParam);
        return RxUtils.applySchedulers(ServiceFactory.create(CommissionApi.class).setLogistical(JsonRequestBody.createJsonBody(jsonBody)).flatMap(new Func1<Map<String, MyCommissionVo>, Observable<MyCommissionVo>>() {
            @Override
            public Observable<MyCommissionVo> call(Map<String, MyCommissionVo> stringMyCommissionVoMap) {
                // Emits the "set_logistical" entry of the response map; if the key is absent, the
                // emitted item is null.
                return Observable.just(stringMyCommissionVoMap.get("set_logistical"));
            }
        }));
    }

    public Observable<MyCommissionVo> getConsignmentDetail(String consignmentId) {
        return RxUtils.applySchedulers(ServiceFactory.create(CommissionApi.class).getConsignmentDetail(consignmentId).flatMap(new Func1<Map<String, MyCommissionVo>, Observable<MyCommissionVo>>() {
            @Override
            public Observable<MyCommissionVo> call(Map<String, MyCommissionVo> stringMyCommissionVoMap) {
                // Unwraps the "get_consignment_detail" entry the same way, and a missing key
                // likewise emits null.
                return Observable.just(stringMyCommissionVoMap.get("get_consignment_detail"));
            }
        }));
    }

    public Observable<Void> cancelConsignment(long consignId) {
        Gson gson = new Gson();

        Map<String, Object> bodyParam = new HashMap<>();
        // Because the map holds Object, Gson writes consign_id as a JSON number, as in
        // {"consign_id":42}, not as a quoted string.
        bodyParam.put("consign_id", consignId);
        String jsonBody = gson.toJson(bodyParam);
        // There is no unwrapping step, so the Void response passes through with only the
        // schedulers applied.
        return RxUtils.applySchedulers(ServiceFactory.create(CommissionApi.class).cancelConsignment(JsonRequestBody.createJsonBody(jsonBody)));
    }
}
