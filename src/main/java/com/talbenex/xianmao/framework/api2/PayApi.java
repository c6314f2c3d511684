package com.talbenex.xianmao.framework.api2;

import com.talbenex.xianmao.framework.model.Bonus;
import com.talbenex.xianmao.framework.model.PayWayVo;

import java.util.List;

/**
 * Description 支付接口
 */
public interface PayApi {
    /**
     * The result type is Object, so callers must cast it. totalPrice and deductibleAmount are
     * doubles.
     */
    void createPay(int storeId, int payWay, String bonusId, double totalPrice, double deductibleAmount, String orderId, DataCallback<Object> dataCallback);

    void fetchPayWays(DataCallback<List<PayWayVo>> dataCallback);

    /**
     * deductibleAmount is passed as a String, not a number.
     */
    void fetchBonuses(String totalPrice, String deductibleAmount, DataCallback<List<Bonus>> dataCallback);
}
