/*
 * Holds the counters for a user's personal centre: listed goods, sales by stage and purchases by
 * stage. Each counter is a plain int with its own getter and setter, and no counter is worked out
 * from another. Any counter that is never set reads as 0.
 */
package com.talbenex.xianmao.framework.model;

/**
 * Description: 个人中心信息实体类
 */
public class UserGeneral {
    /**
     * Only one purchase counter sits at the top; the other purchase counters are grouped below,
     * after the sales ones.
     */
    private int myOrderNotPayed; //购买：未付款
    /**
     * The three goods counters are stored separately; myGoodsValid is not computed from up plus
     * down here.
     */
    private int myGoodsUp;//:我的闲置已上架
    private int myGoodsDown;//:我的闲置已下架
    private int myGoodsValid;//:我的闲置有效交易

    /**
     * Sales counters, one per stage; none of them checks that the stages add up to a total.
     */
    private int mySellNotSend;//:卖出中 –新的定单
    private int mySellReceiving;//:卖出中 –已发货,未收货
    private int mySellFinish;//:卖出完成
    private int mySellCancel;//:卖出已取消
    private int mySellAppraise;//:卖出已评价

    /**
     * Purchase counters by stage. myOrderReceiving and myOrderSend are two independent fields with
     * two separate setters.
     */
    private int myOrderNotSend;//:我买到的–待发货
    private int myOrderReceiving;//:我买到的–未收货
    private int myOrderSend;//:我买到的–已发货,未收货
    private int myOrderCancel;//:我买到的–已取消
    private int myOrderAppraise;//:我买到的–已评价

    public int getMyOrderNotPayed() {
        return myOrderNotPayed;
    }

    public void setMyOrderNotPayed(int myOrderNotPayed) {
        this.myOrderNotPayed = myOrderNotPayed;
    }

    public int getMyGoodsUp() {
        return myGoodsUp;
    }

    public void setMyGoodsUp(int myGoodsUp) {
        this.myGoodsUp = myGoodsUp;
    }

    public int getMyGoodsDown() {
        return myGoodsDown;
    }

    public void setMyGoodsDown(int myGoodsDown) {
        this.myGoodsDown = myGoodsDown;
    }

    public int getMyGoodsValid() {
        return myGoodsValid;
    }

    public void setMyGoodsValid(int myGoodsValid) {
        this.myGoodsValid = myGoodsValid;
    }

    public int getMySellNotSend() {
        return mySellNotSend;
    }

    public void setMySellNotSend(int mySellNotSend) {
        this.mySellNotSend = mySellNotSend;
    }

    public int getMySellFinish() {
        return mySellFinish;
    }

    public void setMySellFinish(int mySellFinish) {
        this.mySellFinish = mySellFinish;
    }

    public int getMySellCancel() {
        return mySellCancel;
    }

    public void setMySellCancel(int mySellCancel) {
        this.mySellCancel = mySellCancel;
    }

    public int getMySellAppraise() {
        return mySellAppraise;
    }

    public void setMySellAppraise(int mySellAppraise) {
        this.mySellAppraise = mySellAppraise;
    }

    public int getMyOrderNotSend() {
        return myOrderNotSend;
    }

    public void setMyOrderNotSend(int myOrderNotSend) {
        this.myOrderNotSend = myOrderNotSend;
    }

    /**
     * The getters and setters for myOrderSend and myOrderReceiving are placed out of order, but
     * that changes nothing because each one touches only its own field.
     */
    public int getMyOrderSend() {
        return myOrderSend;
    }

    public int getMyOrderReceiving() {
        return myOrderReceiving;
    }

    public void setMyOrderReceiving(int myOrderReceiving) {
        this.myOrderReceiving = myOrderReceiving;
    }

    public void setMyOrderSend(int myOrderSend) {
        this.myOrderSend = myOrderSend;
    }

    public int getMyOrderCancel() {
        return myOrderCancel;
    }

    public void setMyOrderCancel(int myOrderCancel) {
        this.myOrderCancel = myOrderCancel;
    }

    public int getMyOrderAppraise() {
        return myOrderAppraise;
    }

    public void setMyOrderAppraise(int myOrderAppraise) {
        this.myOrderAppraise = myOrderAppraise;
    }

    /**
     * The mySellReceiving getter and setter come last, apart from the other sales counters, and
     * work the same way as them.
     */
    public int getMySellReceiving() {
        return mySellReceiving;
    }

    public void setMySellReceiving(int mySellReceiving) {
        this.mySellReceiving = mySellReceiving;
    }
}
