/*
 * Serializable detail record for a crowdsourced quote request. It wraps one RecoveryGoodsVo with
 * two BidVo entries, a total bid count and a description.
 */
package com.talbenex.xianmao.framework.model.recovery;

import java.io.Serializable;

/**
 * 众包询价详情
 */
public class RecoveryGoodsDetailVo implements Serializable {
    /**
     * Java serialization of this object needs every non-null object held here to be serializable
     * too; RecoveryGoodsVo implements Serializable.
     */
    private RecoveryGoodsVo recoveryGoodsVo;

    private BidVo highestBidVo;// 最高价

    private BidVo authBidVo;// 鉴定价

    /**
     * Stored as given and not derived from the two bids above, so nothing here keeps it consistent
     * with them. If never set it stays at 0.
     */
    private int total_bid_num;// 总报价个数

    private String desc;

    public RecoveryGoodsVo getRecoveryGoodsVo() {
        return recoveryGoodsVo;
    }

    public void setRecoveryGoodsVo(RecoveryGoodsVo recoveryGoodsVo) {
        this.recoveryGoodsVo = recoveryGoodsVo;
    }

    public BidVo getHighestBidVo() {
        return highestBidVo;
    }

    public void setHighestBidVo(BidVo highestBidVo) {
        this.highestBidVo = highestBidVo;
    }

    public BidVo getAuthBidVo() {
        return authBidVo;
    }

    public void setAuthBidVo(BidVo authBidVo) {
        this.authBidVo = authBidVo;
    }

    public int getTotal_bid_num() {
        return total_bid_num;
    }

    public void setTotal_bid_num(int total_bid_num) {
        this.total_bid_num = total_bid_num;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
