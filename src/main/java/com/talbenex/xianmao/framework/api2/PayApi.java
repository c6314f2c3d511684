package com.talbenex.xianmao.framework.api2;

import com.talbenex.xianmao.framework.model.Bonus;
import com.talbenex.xianmao.framework.model.PayWayVo;

import java.util.List;

/**
 * Description 支付接口
 */
public interface PayApi {
    /**
     * The result type is Object, so callers must cast it. amount and bonus are doubles.
     */
    void createPay(int entityId, int payWay, String tradeId, double amount, double bonus, String meowCatCode, DataCallback<Object> dataCallback);

    void fetchPayWays(DataCallback<List<PayWayVo>> dataCallback);

    /**
     * receivable is passed as a String, not a number.
     */
    void fetchBonuses(String tradeId, String receivable, DataCallback<List<Bonus>> dataCallback);
}
