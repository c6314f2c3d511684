/*
 * Carries two strings, refId and type; the class has setters but no getters.
 */
package com.talbenex.xianmao.framework.model.newversion.statistics;

public class StatisticsParams {
    private String refId;
    private String type;

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
