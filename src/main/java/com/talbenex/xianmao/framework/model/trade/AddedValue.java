/*
 * Holds two add-on entries for a trade, an IdentifyService and a MeowReduce, each exposed through
 * a getter and setter.
 */
package com.talbenex.xianmao.framework.model.trade;

public class AddedValue {

    private IdentifyService JDServiceVo; // 鉴定服务

    private MeowReduce meowReduceVo;  // 喵币减免

    public IdentifyService getJDServiceVo() {
        return JDServiceVo;
    }

    /**
     * The parameter name differs from the field, but the value goes straight into JDServiceVo.
     */
    public void setJDServiceVo(IdentifyService identifyService) {
        this.JDServiceVo = identifyService;
    }

    public MeowReduce getMeowReduceVo() {
        return meowReduceVo;
    }

    public void setMeowReduceVo(MeowReduce meowReduceVo) {
        this.meowReduceVo = meowReduceVo;
    }

}
