/*
 * Serializable holder for a title, an int height and weight, a list of AutotrophyGoodsItemVo
 * entries and a redirect URL.
 */
package com.talbenex.framework.model;

import java.io.Serializable;
import java.util.List;

public class AutotrophyGoodsVo  implements Serializable {


    private String title;
    private int height;
    private int weight;
    private List<AutotrophyGoodsItemVo> promiseList;
    private String redirectUrl;

    /**
     * Boxes the int field into an Integer, so this getter never returns null.
     */
    public Integer getHeight() {
        return height;
    }

    public List<AutotrophyGoodsItemVo> getPromiseList() {
        return promiseList;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getTitle() {
        return title;
    }

    public Integer getWeight() {
        return weight;
    }

    /**
     * Unboxes the argument into an int field, so passing null throws NullPointerException.
     * setWeight behaves the same way.
     */
    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setPromiseList(List<AutotrophyGoodsItemVo> promiseList) {
        this.promiseList = promiseList;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }
}
