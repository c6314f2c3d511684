/*
 * Request data for an order refund: the order id, a reason, a message, and optional courier
 * details held in a MailInfoVo, with plain getters and setters.
 */
package com.talbenex.framework.model;

public class ApplyVo {
    private String order_id;          // 订单ID
    private String reason;            // 退款原因
    private String message;           // 留言
    /**
     * Null until setMail_info is called; nothing here checks whether it is set.
     */
    private MailInfoVo mail_info;     // 快递信息


    public MailInfoVo getMail_info() {
        return mail_info;
    }

    public String getMessage() {
        return message;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getReason() {
        return reason;
    }

    public void setMail_info(MailInfoVo mail_info) {
        this.mail_info = mail_info;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
