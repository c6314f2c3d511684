/*
 * Serializable holder for a titled list of AutotrophyGoodsItemVo entries, a redirect URL, and two
 * int dimensions named weight and height. Their getters and setters use Integer while the fields
 * are int, so passing null to setHeight or setWeight throws NullPointerException on unboxing.
 */
package com.talbenex.xianmao.framework.model;

import com.talbenex.framework.model.AutotrophyGoodsItemVo;
import java.io.Serializable;
import java.util.List;

public class AutotrophyGoodsVo implements Serializable{
    private String title;
    /**
     * Every element must itself be serializable for Java serialization of this object to succeed.
     */
    private List<AutotrophyGoodsItemVo> promiseList;
    private String redirectUrl;
    private int weight;
    private int height;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<AutotrophyGoodsItemVo> getPromiseList() {
        return promiseList;
    }

    public void setPromiseList(List<AutotrophyGoodsItemVo> promiseList) {
        this.promiseList = promiseList;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }
}
