/*
 * Wraps one goods object together with two bids, a description and a bid count, so that a single
 * Serializable value carries them all. The bid fields are separate references, and nothing here
 * compares them or checks total_bid_num against them.
 */
package com.talbenex.framework.model.recovery;

import com.talbenex.xianmao.framework.model.recovery.BidVo;
import java.io.Serializable;

/**
 * 功能描述: 回收商品详情信息
 */
public class RecoveryGoodsDetailVo implements Serializable {
    private String desc;
    private BidVo authBidVo;
    private BidVo highestBidVo;
    private RecoveryGoodsVo recoveryGoodsVo;

    private int total_bid_num;

    public BidVo getAuthBidVo() {
        return authBidVo;
    }

    public String getDesc() {
        return desc;
    }

    public BidVo getHighestBidVo() {
        return highestBidVo;
    }

    public RecoveryGoodsVo getRecoveryGoodsVo() {
        return recoveryGoodsVo;
    }

    public int getTotal_bid_num() {
        return total_bid_num;
    }

    public void setAuthBidVo(BidVo authBidVo) {
        this.authBidVo = authBidVo;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * The parameter is named bidVo, but it always stores into highestBidVo and never into
     * authBidVo.
     */
    public void setHighestBidVo(BidVo bidVo) {
        this.highestBidVo = bidVo;
    }

    public void setRecoveryGoodsVo(RecoveryGoodsVo recoveryGoodsVo) {
        this.recoveryGoodsVo = recoveryGoodsVo;
    }

    public void setTotal_bid_num(int total_bid_num) {
        this.total_bid_num = total_bid_num;
    }
}
