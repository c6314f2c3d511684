/*
 * Holds the picture fields that subclasses share: width, height, a URL and a description. They are
 * protected so subclasses such as PictureVo can read and write them directly. None is transient,
 * so all four go through Java serialization.
 */
package com.talbenex.framework.model;

import java.io.Serializable;

/**
 * 图片基本信息信息
 */

public class PictureBase implements Serializable {
    protected int height;
    protected String pic_desc;
    protected String pic_url;
    protected int width;

    public int getHeight() {
        return height;
    }

    public String getPic_desc() {
        return pic_desc;
    }

    public String getPic_url() {
        return pic_url;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPic_desc(String pic_desc) {
        this.pic_desc = pic_desc;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
