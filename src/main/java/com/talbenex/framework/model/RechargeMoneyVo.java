/*
 * Holds a range of doubles, min and max, together with a give amount and a text description, all
 * set and read without checks.
 */
package com.talbenex.framework.model;

public class RechargeMoneyVo {

    /**
     * Nothing keeps min at or below max, and both start at 0.0.
     */
    private double min;
    private double max;
    private double give;
    private String desc;

    public String getDesc() {
        return desc;
    }

    public double getGive() {
        return give;
    }

    public double getMax() {
        return max;
    }

    public double getMin() {
        return min;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGive(double give) {
        this.give = give;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public void setMin(double min) {
        this.min = min;
    }
}
