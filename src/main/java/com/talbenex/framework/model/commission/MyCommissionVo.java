/*
 * Bean for one consignment record in a user's commission list: title, seller, logistics for
 * sending and for return, status, prices, timing fields, attached pictures and the display avatar
 * and name. A set of bit-flag constants names the actions a screen can offer for a record. Getters
 * and setters only store and return values, with no validation or conversion.
 */
package com.talbenex.framework.model.commission;

import com.talbenex.framework.model.PictureVo;

import java.util.List;

public class MyCommissionVo {
    /**
     * Each action is a distinct single bit, so several can be combined with bitwise OR into one
     * int and tested with AND; for example SEE_LOGISTICS | CONFIRM_RECEIPT is 0x12, or 18, and (18
     * & CONFIRM_RECEIPT) != 0 holds while (18 & CANCEL) is 0.
     */
    public static final int TO_CONSIGMENT = 0x01;         //去寄售
    public static final int SEE_LOGISTICS = 0x02;         //查看物流
    public static final int CONTACT_APPRAISER = 0x04;     //联系鉴定师
    public static final int SEE_GOODS_DETAIL =0x08;        //查看商品详情
    public static final int CONFIRM_RECEIPT = 0x10;       //确认收货
    public static final int CANCEL = 0x20;                //取消委托

    private String title; //委托标题
    private String goodsSn;
    /**
     * userId, status and addressId are boxed Integers, so each can be null, unlike the primitive
     * int and long fields, which default to 0.
     */
    private Integer userId; //卖家会员ID
    private String userName; //客户名字
    /**
     * The numeric id is a long, while consigmentSn is a separate string identifier.
     */
    private long id; //寄售ID
    private String consigmentSn; //委托ID
    private String logistical; //物流公司
    private String logisticalNum; //物流单号
    private String returnLogistical; //退回物流公司
    private String returnLogisticalNum; //退回物流单号
    private String returnAddress;
    /**
     * Status codes are not given meaning by this class; statusDesc carries the text that goes with
     * them.
     */
    private Integer status; //寄售状态
    private String statusDesc; //寄售状态描述
    /**
     * Both prices are doubles and default to 0.0 when never set.
     */
    private double advisePrice; //建议价格(鉴定师定价)
    private double userHopePrice; //用户期望价格
    private String sdesc;
    private String phone;
    private Integer addressId; //收货地址ID
    /**
     * The time fields are raw longs stored as given; no unit or time zone is applied here, and an
     * unset time reads as 0.
     */
    private long onlineTime; //上架时间
    private long dealTime; //商品成交时间
    private long outLineTime; //下架时间
    private String goodsDesc; //商品备注描述
    private long updatetime; //记录更新时间
    private long createtime; //记录创建时间
    private int estimatorId;            //鉴定师ID(各商品对应专家)
    private int labelNum;               //标签数量
    /**
     * Held as the list reference passed in; it is null until setAttachment is called.
     */
    private List<PictureVo> attachment; //上传的图片

    private String themeAvatar;//寄售单对应的头像
    private String themeName;//寄售单对应的名字

    public Integer getAddressId() {
        return addressId;
    }

    public double getAdvisePrice() {
        return advisePrice;
    }

    public List<PictureVo> getAttachment() {
        return attachment;
    }

    public String getConsigmentSn() {
        return consigmentSn;
    }

    public long getCreatetime() {
        return createtime;
    }

    public long getDealTime() {
        return dealTime;
    }

    public int getEstimatorId() {
        return estimatorId;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public long getId() {
        return id;
    }

    public int getLabelNum() {
        return labelNum;
    }

    public String getLogistical() {
        return logistical;
    }

    public String getLogisticalNum() {
        return logisticalNum;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    public long getOutLineTime() {
        return outLineTime;
    }

    public String getPhone() {
        return phone;
    }

    public String getReturnAddress() {
        return returnAddress;
    }

    public String getReturnLogistical() {
        return returnLogistical;
    }

    public String getReturnLogisticalNum() {
        return returnLogisticalNum;
    }

    public String getSdesc() {
        return sdesc;
    }

    /**
     * Returns an Integer that may be null; unboxing it into an int throws NullPointerException, so
     * check it first.
     */
    public Integer getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getThemeAvatar() {
        return themeAvatar;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public double getUserHopePrice() {
        return userHopePrice;
    }

    /**
     * Also an Integer that may be null, and it unboxes the same way as status.
     */
    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public void setAdvisePrice(double advisePrice) {
        this.advisePrice = advisePrice;
    }

    /**
     * Stores the caller's list reference, so later changes to that list appear through
     * getAttachment too.
     */
    public void setAttachment(List<PictureVo> attachment) {
        this.attachment = attachment;
    }

    public void setConsigmentSn(String consigmentSn) {
        this.consigmentSn = consigmentSn;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public void setDealTime(long dealTime) {
        this.dealTime = dealTime;
    }

    public void setEstimatorId(int estimatorId) {
        this.estimatorId = estimatorId;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLabelNum(int labelNum) {
        this.labelNum = labelNum;
    }

    public void setLogistical(String logistical) {
        this.logistical = logistical;
    }

    public void setLogisticalNum(String logisticalNum) {
        this.logisticalNum = logisticalNum;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setOutLineTime(long outLineTime) {
        this.outLineTime = outLineTime;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReturnAddress(String returnAddress) {
        this.returnAddress = returnAddress;
    }

    public void setReturnLogistical(String returnLogistical) {
        this.returnLogistical = returnLogistical;
    }

    public void setReturnLogisticalNum(String returnLogisticalNum) {
        this.returnLogisticalNum = returnLogisticalNum;
    }

    public void setSdesc(String sdesc) {
        this.sdesc = sdesc;
    }

    /**
     * Accepts null, which leaves the status unset for callers that unbox it.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setThemeAvatar(String themeAvatar) {
        this.themeAvatar = themeAvatar;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public void setUserHopePrice(double userHopePrice) {
        this.userHopePrice = userHopePrice;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
