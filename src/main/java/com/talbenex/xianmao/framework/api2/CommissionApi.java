package com.talbenex.xianmao.framework.api2;

import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.CommissionGoods;
import com.talbenex.xianmao.framework.model.MailInfoVo;

/**
 * Description 代卖相关接口
 */
public interface CommissionApi {
    /**
     * Description 代卖商品列表
     */
    void listCommissionGoods(com.talbenex.xianmao.biz.commission.CommissionType type, com.talbenex.xianmao.biz.commission.CommissionStatus status, boolean refresh, int page, DataCallback<AdObject<CommissionGoods>> dataCallback);

    /**
     * Description 申请代卖
     */
    void upGoods(String goodsSn, int sellTimeIndex, DataCallback<Void> dataCallback);

    /**
     * Description 取消代卖
     *
     * @param goodsSn
     */
    void deleteCommissionGoods(String goodsSn, DataCallback<Void> dataCallback);

    /**
     * Description 填写邮寄信息
     */
    void sendGoods(String goodsSn, MailInfoVo mailInfoVo, DataCallback<Void> dataCallback);

    /**
     * Description 确认代卖商品
     */
    void applyReturn(String goodsSn, DataCallback<Void> dataCallback);

    /**
     * Description 拒绝代卖商品
     */
    void confirmReceived(String goodsSn, DataCallback<Void> dataCallback);
}
