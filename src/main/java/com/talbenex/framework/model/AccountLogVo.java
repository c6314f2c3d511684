/*
 * Plain data holder for one account log entry: display texts and an icon URL, a creation time, the
 * amount both as text and in cents, and a type code. The four static constants name the type codes
 * listed beside the type field, so comparisons can use them instead of raw numbers.
 */
package com.talbenex.framework.model;

public class AccountLogVo {

    public static final int WITHDRAWAL = 1;
    public static final int INCOME = 2;
    public static final int REFUND = 3;
    public static final int CONSUME = 4;

    private String icon_url;
    private String title;
    private String subtitle;
    private long createtime;
    private String amount_text;
    /**
     * Amount in cents as an int, while amount_text holds a separately supplied display string that
     * is not derived here.
     */
    private int amount_cent;
    private int type; //1：提现，2：收入，3：退款，4：消费

    public int getAmount_cent() {
        return amount_cent;
    }

    public String getAmount_text() {
        return amount_text;
    }

    public long getCreatetime() {
        return createtime;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setAmount_cent(int amount_cent) {
        this.amount_cent = amount_cent;
    }

    public void setAmount_text(String amount_text) {
        this.amount_text = amount_text;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
