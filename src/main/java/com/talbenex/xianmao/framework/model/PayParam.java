/*
 * Carries one payment request: the goods being paid for, delivery address, card consumption,
 * bonus, the two balance-use flags, pay way, buyer message, a partial-payment flag and amount, and
 * order ids. It also keeps a private payMoney total, set and read only through its own accessor.
 * The fields are package-private, so code in the same package can set them without the setters.
 * The static createSimpleGoodsParam turns a list of GoodsBasicInfo into SimpleGoodsInfo entries,
 * one per input item, through SimpleGoodsInfo.create.
 */
package com.talbenex.xianmao.framework.model;

import java.util.ArrayList;
import java.util.List;

public class PayParam {
    List<GoodsBasicInfo> goods_list;
    int address_id;
    CardConsumeVo cardConsumeVo;
    String bonus_id;
    int is_used_reward_money;
    int is_used_adm_money;
    @Deprecated int is_need_appraisal;
    int pay_way;
    String message;

    int is_partial_pay; // Integer 0: 不是部分付款; 1: 是部分付款
    /**
     * Stored as given, with no check against is_partial_pay; it stays 0.0 until set.
     */
    double partial_pay_amount;
    List<String> order_ids;

    //region [private]
    //用于记录支付总额
    private double payMoney;
    //endregion

    public PayParam() {
    }

    /**
     * Sets only the pay way; every other field keeps its Java default (null, 0 or 0.0).
     */
    public PayParam(int pay_way) {
        this.pay_way = pay_way;
    }

    public List<GoodsBasicInfo> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<GoodsBasicInfo> goods_list) {
        this.goods_list = goods_list;
    }

    public int getPay_way() {
        return pay_way;
    }

    public void setPay_way(int pay_way) {
        this.pay_way = pay_way;
    }

    public int getAddress_id() {
        return address_id;
    }

    public void setAddress_id(int address_id) {
        this.address_id = address_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBonus_id() {
        return bonus_id;
    }

    public void setBonus_id(String bonus_id) {
        this.bonus_id = bonus_id;
    }

    public int getIs_used_reward_money() {
        return is_used_reward_money;
    }

    public void setIs_used_reward_money(int is_used_reward_money) {
        this.is_used_reward_money = is_used_reward_money;
    }

    public int getIs_used_adm_money() {
        return is_used_adm_money;
    }

    public void setIs_used_adm_money(int is_used_adm_money) {
        this.is_used_adm_money = is_used_adm_money;
    }

    public int getIs_need_appraisal() {
        return is_need_appraisal;
    }

    public void setIs_need_appraisal(int is_need_appraisal) {
        this.is_need_appraisal = is_need_appraisal;
    }

    public double getPartial_pay_amount() {
        return partial_pay_amount;
    }

    public void setPartial_pay_amount(double partial_pay_amount) {
        this.partial_pay_amount = partial_pay_amount;
    }

    public int getIs_partial_pay() {
        return is_partial_pay;
    }

    public List<String> getOrder_ids() {
        return order_ids;
    }

    public void setOrder_ids(List<String> order_ids) {
        this.order_ids = order_ids;
    }

    public void setIs_partial_pay(int is_partial_pay) {
        this.is_partial_pay = is_partial_pay;
    }

    public CardConsumeVo getCardConsumeVo() {
        return cardConsumeVo;
    }

    public void setCardConsumeVo(CardConsumeVo cardConsumeVo) {
        this.cardConsumeVo = cardConsumeVo;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    /**
     * Returns null, not an empty list, when goods is null or has no entries, so callers must check
     * for null. Otherwise it returns a new list with one entry per input item, in the same order:
     * three goods give a three-element list.
     */
    public static final List<SimpleGoodsInfo> createSimpleGoodsParam(List<GoodsBasicInfo> goods) {

        List<SimpleGoodsInfo> simpleGoodsInfos = null;

        if (goods != null && goods.size() > 0) {

            // Sized to the input count, so the adds below never make the list grow.
            simpleGoodsInfos = new ArrayList<SimpleGoodsInfo>(goods.size());

            for (GoodsBasicInfo info : goods) {
                // Each element is handed to SimpleGoodsInfo.create as it is, including a null
                // element.
                simpleGoodsInfos.add(SimpleGoodsInfo.create(info));
            }
        }

        return simpleGoodsInfos;
    }

}
