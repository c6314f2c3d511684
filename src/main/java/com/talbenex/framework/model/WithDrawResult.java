/*
 * Holds an int result code, a message string and a MoneyInfoVo. All three are set and read through
 * plain accessors with no checks, so each stays 0 or null until assigned.
 */
package com.talbenex.framework.model;

public class WithDrawResult {
    private String message;
    private MoneyInfoVo money_info;
    private int result;


    public String getMessage() {
        return message;
    }

    public MoneyInfoVo getMoney_info() {
        return money_info;
    }

    public int getResult() {
        return result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMoney_info(MoneyInfoVo money_info) {
        this.money_info = money_info;
    }

    public void setResult(int result) {
        this.result = result;
    }

}
