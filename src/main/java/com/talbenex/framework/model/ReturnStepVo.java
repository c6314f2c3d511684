/*
 * Holds one step of a return as a plain record: ids tying it to a return and an order, the acting
 * user, a repurchase status code, text fields and a creation time string.
 */
package com.talbenex.framework.model;

/**
 * 退货流程
 */
public class ReturnStepVo {
    private int    id;
    /**
     * repurchaseId, orderId and primaryKey carry the same names and types as in ReturnResultVo;
     * nothing here links a step to a result.
     */
    private String repurchaseId;
    private String orderId;
    private String primaryKey;
    /**
     * An int with no constants shown; 0 is both the default and a value a setter can give.
     */
    private int    actionUser;
    private int    repurchaseStatus;
    private String brief;
    /**
     * Stored as a string, so sorting steps by time needs parsing outside this class.
     */
    private String createtime;
    private String remark;
    private String message;
    /**
     * status and repurchaseStatus are separate ints, each starting at 0.
     */
    private int    status;

    public int getActionUser() {
        return actionUser;
    }

    public String getBrief() {
        return brief;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public String getRemark() {
        return remark;
    }

    public String getRepurchaseId() {
        return repurchaseId;
    }

    public int getRepurchaseStatus() {
        return repurchaseStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setActionUser(int actionUser) {
        this.actionUser = actionUser;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRepurchaseId(String repurchaseId) {
        this.repurchaseId = repurchaseId;
    }

    public void setRepurchaseStatus(int repurchaseStatus) {
        this.repurchaseStatus = repurchaseStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
