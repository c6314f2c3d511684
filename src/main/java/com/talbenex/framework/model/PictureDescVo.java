/*
 * Pairs a picture URL with an explanation text, using plain getters and setters with no checks.
 */
package com.talbenex.framework.model;

/**
 * 图片描述
 */

public class PictureDescVo {
    private String explain;
    private String pic_url;

    public String getExplain() {
        return explain;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }
}
