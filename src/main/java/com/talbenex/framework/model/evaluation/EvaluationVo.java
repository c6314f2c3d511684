/*
 * Holds a description text and a price as a plain mutable pair, each read and written only through
 * its own getter and setter with no checks.
 */
package com.talbenex.framework.model.evaluation;

/**
 * 功能描述: 评估价格描述
 */
public class EvaluationVo {
    private String desc;
    private double evaluation_price;

    public String getDesc() {
        return desc;
    }

    public double getEvaluation_price() {
        return evaluation_price;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEvaluation_price(double evaluation_price) {
        this.evaluation_price = evaluation_price;
    }
}
