/*
 * Summarizes one bid entry: goods serial number, brand and category names, channel, total bid
 * count as a long, myBidPrice as a double, int status and grade codes, and a single main picture.
 * Every field is private with only a getter, so nothing in the class changes a value once it is
 * filled.
 */
package com.talbenex.xianmao.framework.model.recovery;

import com.talbenex.xianmao.framework.model.PictureVo;

public class RecoveryBid {
    private String goodsSn;
    private String brandEnName;
    private String brandName;
    private String categoryName;
    private String channel;
    private long totalBidNum;
    private double myBidPrice;
    private int status;
    private int grade;
    private PictureVo mainPic;

    public String getGoodsSn() {
        return goodsSn;
    }

    public String getBrandEnName() {
        return brandEnName;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getChannel() {
        return channel;
    }

    public long getTotalBidNum() {
        return totalBidNum;
    }

    public double getMyBidPrice() {
        return myBidPrice;
    }

    public int getStatus() {
        return status;
    }

    public int getGrade() {
        return grade;
    }

    public PictureVo getMainPic() {
        return mainPic;
    }
}
