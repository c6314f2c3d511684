/*
 * Pairs an explanatory text with a picture URL, with plain getters and setters and no other logic.
 */
package com.talbenex.xianmao.framework.model;

public class PictureDescVo {
    private String explain;
    private String pic_url;

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }
}
