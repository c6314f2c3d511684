/*
 * Pairs a title with a reduction amount and a checked flag. As in IdentifyService, only checked
 * has a setter, so toggling selection leaves the title and amount untouched.
 */
package com.talbenex.xianmao.framework.model.trade;

public class MeowReduce {
    private String title;
    private double meowReducePrice;
    private boolean checked;

    public String getTitle() {
        return title;
    }

    public double getMeowReducePrice() {
        return meowReducePrice;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
