package com.talbenex.xianmao.framework.api2;

import com.talbenex.xianmao.framework.model.Bonus;

/**
 * Description 红包接口
 */
public interface BonusApi {
    /**
     * Looks up a single bonus by sn together with bonusType.
     */
    void getBonus(String sn, int bonusType, DataCallback<Bonus> dataCallback);
}
