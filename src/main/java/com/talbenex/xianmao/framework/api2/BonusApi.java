package com.talbenex.xianmao.framework.api2;

import com.talbenex.xianmao.framework.model.Bonus;

/**
 * Description 红包接口
 */
public interface BonusApi {
    /**
     * Redeems cdKey for userId and returns the bonus it gives.
     */
    void convertBonus(String cdKey, int userId, DataCallback<Bonus> dataCallback);
}
