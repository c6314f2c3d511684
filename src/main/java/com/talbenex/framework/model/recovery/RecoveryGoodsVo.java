/*
 * Stores a goods record's state as flat fields: names, a serial number, picture references,
 * several times and counters, a top offer price, seller info and int flags. Every accessor reads
 * or writes one field directly, so nothing recomputes leftMilTime from exprTime or keeps
 * totalBidNum and offerCount in step. Because the class is Serializable, writing an instance
 * succeeds only if mainPic, the gallary list and its elements, and sellerBasicInfo are each
 * serializable or null.
 */
package com.talbenex.framework.model.recovery;

import com.talbenex.framework.model.PictureVo;
import com.talbenex.framework.model.UserInfoVo;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述: 回收商品信息
 */
public class RecoveryGoodsVo implements Serializable {
    private int grade;
    private String goodsBrief;
    private long updatetime;
    private long exprTime;
    private String goodsName;
    /**
     * The int flags is_liked, is_valid, is_delete and isRecommend accept any int. Callers set
     * their meaning, and any flag left unset reads as 0.
     */
    private int is_liked;
    private int service_type;
    private String goodsSn;
    /**
     * totalBidNum and offerCount are long, while the bid count in RecoveryGoodsDetailVo is an int,
     * so copying a value from here into that field needs a narrowing cast.
     */
    private long totalBidNum;
    private int is_valid;
    private int is_delete;
    private String thumbUrl;
    private int status;
    private int isRecommend;
    /**
     * A double that defaults to 0.0 when the caller never sets an offer.
     */
    private double maxOfferPrice;
    /**
     * Set directly and not counted down by this class, so it keeps the written value until
     * setLeftMilTime is called again.
     */
    private long leftMilTime;
    private long offerCount;
    private PictureVo mainPic;
    /**
     * Holds the exact list passed to setGallary, not a copy, so changes made through that list or
     * through getGallary show up here.
     */
    private List<PictureVo> gallary;
    private UserInfoVo sellerBasicInfo;

    public long getExprTime() {
        return exprTime;
    }

    /**
     * Returns the stored list itself, which is null if setGallary was never called.
     */
    public List<PictureVo> getGallary() {
        return gallary;
    }

    public String getGoodsBrief() {
        return goodsBrief;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public int getGrade() {
        return grade;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public int getIs_liked() {
        return is_liked;
    }

    public int getIs_valid() {
        return is_valid;
    }

    public long getLeftMilTime() {
        return leftMilTime;
    }

    public PictureVo getMainPic() {
        return mainPic;
    }

    public double getMaxOfferPrice() {
        return maxOfferPrice;
    }

    public long getOfferCount() {
        return offerCount;
    }

    public UserInfoVo getSellerBasicInfo() {
        return sellerBasicInfo;
    }

    public int getService_type() {
        return service_type;
    }

    public int getStatus() {
        return status;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public long getTotalBidNum() {
        return totalBidNum;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setExprTime(long exprTime) {
        this.exprTime = exprTime;
    }

    public void setGallary(List<PictureVo> gallary) {
        this.gallary = gallary;
    }

    public void setGoodsBrief(String goodsBrief) {
        this.goodsBrief = goodsBrief;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
    }

    public void setIs_valid(int is_valid) {
        this.is_valid = is_valid;
    }

    public void setLeftMilTime(long leftMilTime) {
        this.leftMilTime = leftMilTime;
    }

    public void setMainPic(PictureVo mainPic) {
        this.mainPic = mainPic;
    }

    public void setMaxOfferPrice(double maxOfferPrice) {
        this.maxOfferPrice = maxOfferPrice;
    }

    public void setOfferCount(long offerCount) {
        this.offerCount = offerCount;
    }

    public void setSellerBasicInfo(UserInfoVo sellerBasicInfo) {
        this.sellerBasicInfo = sellerBasicInfo;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setTotalBidNum(long totalBidNum) {
        this.totalBidNum = totalBidNum;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }
}
