package com.talbenex.xianmao.framework.api2;

import com.talbenex.xianmao.framework.model.Bonus;

/**
 * Description 红包接口
 */
public interface BonusApi {
    /**
     * Looks up a single bonus by cdKey together with userId.
     */
    void getBonus(String cdKey, int userId, DataCallback<Bonus> dataCallback);
}
