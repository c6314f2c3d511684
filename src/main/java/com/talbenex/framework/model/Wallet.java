/*
 * Pairs one MoneyInfoVo with a list of UserPaymentAccountVo entries, the same fields as WalletVo.
 * Both start null, and the getters return the stored references unchanged.
 */
package com.talbenex.framework.model;

import java.util.List;

public class Wallet {

    private MoneyInfoVo money_info;
    private List<UserPaymentAccountVo> payment_list;


    public MoneyInfoVo getMoney_info() {
        return money_info;
    }


    public List<UserPaymentAccountVo> getPayment_list() {
        return payment_list;
    }


    public void setMoney_info(MoneyInfoVo money_info) {
        this.money_info = money_info;
    }

    public void setPayment_list(List<UserPaymentAccountVo> payment_list) {
        this.payment_list = payment_list;
    }
}
