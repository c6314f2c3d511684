/*
 * Holds a reference price and an advice text with plain accessors. The price defaults to 0.0 and
 * desc to null until they are set.
 */
package com.talbenex.xianmao.framework.model.evaluation;

/**
 * Class Description: 判定（评估）返回信息的实体对象模型
 */
public class EvaluationVo {

    /** 参考价格 */
    private double evaluation_price;
    /** 建议 */
    private String desc;

    public double getEvaluation_price() {
        return evaluation_price;
    }

    public void setEvaluation_price(double evaluation_price) {
        this.evaluation_price = evaluation_price;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

}
