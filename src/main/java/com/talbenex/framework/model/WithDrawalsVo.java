/*
 * Holds one record as plain fields with getters and setters: an amount, its creation time, a
 * message, a result code, a type code and a user id.
 */
package com.talbenex.framework.model;

public class WithDrawalsVo {
    /**
     * A double keeps the amount in binary floating point, so a value such as 0.1 is stored as an
     * approximation. WithdrawalsAccountVo uses BigDecimal for its amounts instead.
     */
    private double amount;
    private long create_time;
    private String message;
    private int result;
    private int type;
    private int user_id;

    public double getAmount() {
        return amount;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }

    public int getType() {
        return type;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
