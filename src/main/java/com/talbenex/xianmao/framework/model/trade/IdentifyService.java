/*
 * Describes one service option with a title, message, fee and originFee. checked is the only field
 * with a setter, so selection can be toggled on the object while the other values keep what was
 * first filled in.
 */
package com.talbenex.xianmao.framework.model.trade;

public class IdentifyService {
    private String title;
    private String message;
    private double fee;
    private double originFee;
    private boolean checked;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public double getFee() {
        return fee;
    }

    public double getOriginFee() {
        return originFee;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
