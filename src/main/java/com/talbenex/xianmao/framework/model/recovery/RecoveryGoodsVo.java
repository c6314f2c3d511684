/*
 * Serializable record for one item in a crowdsourced quote request. It holds identity and text,
 * the seller's info, pictures, timing values, counters and int flags, each exposed through a plain
 * getter and setter. is_valid, is_delete and updatetime are declared below the accessors that use
 * them, which Java allows. No method checks or links one field to another.
 */
package com.talbenex.xianmao.framework.model.recovery;

import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;

import java.io.Serializable;
import java.util.List;

/**
 * 众包询价商品
 */

public class RecoveryGoodsVo implements Serializable {
    private String goodsSn;
    private String goodsName;
    private String goodsBrief;//一句话描述
    /**
     * Java serialization of this object needs the UserInfoVo, PictureVo and list instances held
     * here to be serializable as well.
     */
    private UserInfoVo sellerBasicInfo;
    private String thumbUrl;    //缩略图
    private PictureVo mainPic;  //主广告图
    /**
     * The setter stores the caller's list reference and the getter returns that same reference, so
     * changes made through either list also change this object.
     */
    private List<PictureVo> gallary; //广告图列表
    private int grade;
    /**
     * leftMilTime and exprTime are both set independently; nothing here derives one from the other
     * or keeps them consistent.
     */
    private long leftMilTime;
    /**
     * offerCount and totalBidNum are separate counters with separate setters, so they can
     * disagree.
     */
    private long offerCount;    //出价人数
    private int status;         //询价商品状态
    private int service_type;

    /**
     * An int flag with no range check; any int is accepted and the default is 0.
     */
    private int is_liked;// 是否收藏
    private long exprTime;//到期时间

    private long totalBidNum;
    private int isRecommend;            //是否为编辑推荐
    /**
     * Held as a double, so decimal prices may not be exact; for example 0.1 + 0.2 is not exactly
     * 0.3. Be careful when comparing or summing prices.
     */
    private double maxOfferPrice;       //最高出价报价

    public int getIs_liked() {
        return is_liked;
    }

    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
    }

    public String getGoodsBrief() {
        return goodsBrief;
    }

    public void setGoodsBrief(String goodsBrief) {
        this.goodsBrief = goodsBrief;
    }

    public long getExprTime() {
        return exprTime;
    }

    public void setExprTime(long exprTime) {
        this.exprTime = exprTime;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public UserInfoVo getSellerBasicInfo() {
        return sellerBasicInfo;
    }

    public void setSellerBasicInfo(UserInfoVo sellerBasicInfo) {
        this.sellerBasicInfo = sellerBasicInfo;
    }

    public PictureVo getMainPic() {
        return mainPic;
    }

    public void setMainPic(PictureVo mainPic) {
        this.mainPic = mainPic;
    }

    public List<PictureVo> getGallary() {
        return gallary;
    }

    public void setGallary(List<PictureVo> gallary) {
        this.gallary = gallary;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public long getLeftMilTime() {
        return leftMilTime;
    }

    public void setLeftMilTime(long leftMilTime) {
        this.leftMilTime = leftMilTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getService_type() {
        return service_type;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    /**
     * Returns is_valid, whose field is declared further down; field order in the class does not
     * affect this.
     */
    public int getIs_valid() {
        return is_valid;
    }

    public void setIs_valid(int is_valid) {
        this.is_valid = is_valid;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    /**
     * These three fields follow their accessors but belong to the class like the fields above and
     * are serialized the same way.
     */
    private int is_valid;

    private int is_delete;

    private long updatetime;

    public long getTotalBidNum() {
        return totalBidNum;
    }

    public long getOfferCount() {
        return offerCount;
    }

    public void setOfferCount(long offerCount) {
        this.offerCount = offerCount;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    /**
     * Setter for totalBidNum, kept apart from its getter; both work on the same field.
     */
    public void setTotalBidNum(long totalBidNum) {
        this.totalBidNum = totalBidNum;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public double getMaxOfferPrice() {
        return maxOfferPrice;
    }

    public void setMaxOfferPrice(double maxOfferPrice) {
        this.maxOfferPrice = maxOfferPrice;
    }
}
