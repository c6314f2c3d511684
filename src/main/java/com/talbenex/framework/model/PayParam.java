/*
 * Collects the inputs of one payment request: address, bonus, card usage, goods, order ids,
 * payment method, message and partial-payment settings. Most fields are package-private, so
 * classes in this package can set them directly as well as through the setters; payMoney is the
 * one private field. createSimpleGoodsParam is a static helper that turns a GoodsBasicInfo list
 * into a SimpleGoodsInfo list, one element per input, in the same order.
 */
package com.talbenex.framework.model;

import java.util.ArrayList;
import java.util.List;

public class PayParam {
    int                 address_id;
    String              bonus_id;
    CardConsumeVo       cardConsumeVo;
    List<GoodsBasicInfo> goods_list;
    /**
     * Still readable and writable through its getter and setter; nothing else in this class uses
     * it.
     */
    @Deprecated
    int                 is_need_appraisal;
    /**
     * The flag fields are ints with no fixed values defined in the shown code. partial_pay_amount
     * and payMoney are doubles, and no rounding is applied to them here.
     */
    int                 is_partial_pay;
    int                 is_used_adm_money;
    int                 is_used_reward_money;
    List<String>        order_ids;
    int                 pay_way;
    String              message;
    double              partial_pay_amount;
    private double payMoney;

    public PayParam(){
    }

    /**
     * Sets only pay_way; every other field keeps its default of 0, 0.0 or null.
     */
    public PayParam(int pay_way) {
        this.pay_way = pay_way;
    }



    /**
     * Returns null rather than an empty list when the input is null or empty, so callers must
     * check for null. Otherwise the result has exactly the input's size; for example, three goods
     * give three SimpleGoodsInfo objects in the same order. A null element is passed to
     * SimpleGoodsInfo.create as it is.
     */
    public static final  List<SimpleGoodsInfo> createSimpleGoodsParam(List<GoodsBasicInfo> goodsBasicInfos ) {
        List<SimpleGoodsInfo> simpleGoodsInfos = null;
        if (goodsBasicInfos != null && goodsBasicInfos.size() > 0) {
            simpleGoodsInfos = new ArrayList<>(goodsBasicInfos.size());
            for (GoodsBasicInfo goodsBasicInfo : goodsBasicInfos) {
                simpleGoodsInfos.add(SimpleGoodsInfo.create(goodsBasicInfo));
            }
        }
    return simpleGoodsInfos;
    }

    public int getAddress_id() {
        return address_id;
    }

    public String getBonus_id() {
        return bonus_id;
    }

    public CardConsumeVo getCardConsumeVo() {
        return cardConsumeVo;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<GoodsBasicInfo> getGoods_list() {
        return goods_list;
    }

    public int getIs_need_appraisal() {
        return is_need_appraisal;
    }

    public int getIs_partial_pay() {
        return is_partial_pay;
    }

    public int getIs_used_adm_money() {
        return is_used_adm_money;
    }

    public int getIs_used_reward_money() {
        return is_used_reward_money;
    }

    public String getMessage() {
        return message;
    }

    public List<String> getOrder_ids() {
        return order_ids;
    }

    public double getPartial_pay_amount() {
        return partial_pay_amount;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public int getPay_way() {
        return pay_way;
    }

    public void setAddress_id(int address_id) {
        this.address_id = address_id;
    }

    public void setBonus_id(String bonus_id) {
        this.bonus_id = bonus_id;
    }

    public void setCardConsumeVo(CardConsumeVo cardConsumeVo) {
        this.cardConsumeVo = cardConsumeVo;
    }

    public void setGoods_list(List<GoodsBasicInfo> goods_list) {
        this.goods_list = goods_list;
    }

    public void setIs_need_appraisal(int is_need_appraisal) {
        this.is_need_appraisal = is_need_appraisal;
    }

    public void setIs_partial_pay(int is_partial_pay) {
        this.is_partial_pay = is_partial_pay;
    }

    public void setIs_used_adm_money(int is_used_adm_money) {
        this.is_used_adm_money = is_used_adm_money;
    }

    public void setIs_used_reward_money(int is_used_reward_money) {
        this.is_used_reward_money = is_used_reward_money;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrder_ids(List<String> order_ids) {
        this.order_ids = order_ids;
    }

    public void setPartial_pay_amount(double partial_pay_amount) {
        this.partial_pay_amount = partial_pay_amount;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public void setPay_way(int pay_way) {
        this.pay_way = pay_way;
    }
}
