/*
 * Plain bean for one commission record: contact and return-shipping details, prices, status,
 * attachments and several timestamps, each reached through a getter and setter pair. The six int
 * constants are distinct powers of two, so they can be OR-ed into one int and tested with AND; the
 * class never combines them itself. The boxed Integer fields status, userId and addressId can be
 * null, while the primitive fields default to 0 or 0.0.
 */
package com.talbenex.xianmao.framework.model.commission;

import com.talbenex.xianmao.framework.model.PictureVo;

import java.util.List;

/**
 * 委托详细信息实体
 */
public class MyCommissionVo {
    /**
     * Bit value 1; each following constant shifts one place further left, giving 2, 4, 8, 16 and
     * 32.
     */
    public static final int TO_CONSIGMENT = 1; // 立即去委托
    public static final int SEE_LOGISTICS = 1 << 1; // 查看物流
    public static final int CONTACT_APPRAISER = 1 << 2; // 联系鉴定师
    public static final int SEE_GOODS_DETAIL = 1 << 3; // 查看宝贝详情
    public static final int CONFIRM_RECEIPT = 1 << 4; // 确认收货
    /**
     * For example, SEE_LOGISTICS | CANCEL = 2 | 32 = 34; 34 & CANCEL is nonzero, while 34 &
     * CONFIRM_RECEIPT is 0.
     */
    public static final int CANCEL = 1 << 5; // 取消

    private String phone;
    private String returnAddress;
    private String themeName;
    private String themeAvatar;
    /**
     * This return pair is kept apart from the logisticalNum and logistical pair; setting one pair
     * never touches the other.
     */
    private String returnLogisticalNum;
    private String returnLogistical;
    /**
     * An unset price reads 0.0, which cannot be told apart from a real zero.
     */
    private double advisePrice;
    private String goodsSn;
    private int estimatorId;
    private int labelNum;
    private String sdesc;
    private String title;
    private String logisticalNum;
    private String logistical;
    private String statusDesc;
    private String userName;
    private double userHopePrice;
    private String goodsDesc;
    /**
     * Boxed, so it stays null until set, and a caller unboxing it to int would throw
     * NullPointerException.
     */
    private Integer status;
    private Integer userId;
    private Integer addressId;
    /**
     * The list reference is stored and returned as is, and is null until set.
     */
    private List<PictureVo> attachment;
    /**
     * These time fields default to 0; the class fixes no unit for them.
     */
    private long onlineTime;
    private long outLineTime;
    private long createtime;
    private long updatetime;
    private long dealTime;
    private String consigmentSn;
    private long id;

    public String getConsigmentSn() {
        return consigmentSn;
    }

    public void setConsigmentSn(String consigmentSn) {
        this.consigmentSn = consigmentSn;
    }

    public long getDealTime() {
        return dealTime;
    }

    public void setDealTime(long dealTime) {
        this.dealTime = dealTime;
    }

    public long getOutLineTime() {
        return outLineTime;
    }

    public void setOutLineTime(long outLineTime) {
        this.outLineTime = outLineTime;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show in this bean.
     */
    public List<PictureVo> getAttachment() {
        return attachment;
    }

    public void setAttachment(List<PictureVo> attachment) {
        this.attachment = attachment;
    }

    public int getLabelNum() {
        return labelNum;
    }

    public void setLabelNum(int labelNum) {
        this.labelNum = labelNum;
    }

    public String getSdesc() {
        return sdesc;
    }

    public void setSdesc(String sdesc) {
        this.sdesc = sdesc;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getReturnLogisticalNum() {
        return returnLogisticalNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReturnLogisticalNum(String returnLogisticalNum) {
        this.returnLogisticalNum = returnLogisticalNum;
    }

    public String getReturnLogistical() {
        return returnLogistical;
    }

    public void setReturnLogistical(String returnLogistical) {
        this.returnLogistical = returnLogistical;
    }

    public String getLogisticalNum() {
        return logisticalNum;
    }

    public void setLogisticalNum(String logisticalNum) {
        this.logisticalNum = logisticalNum;
    }

    public String getLogistical() {
        return logistical;
    }

    public void setLogistical(String logistical) {
        this.logistical = logistical;
    }

    /**
     * May return null; auto-unboxing that into an int throws NullPointerException.
     */
    public Integer getAddressId() {
        return addressId;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    /**
     * Returns the boxed value, which may be null, so compare with care before unboxing.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public double getUserHopePrice() {
        return userHopePrice;
    }

    public void setUserHopePrice(double userHopePrice) {
        this.userHopePrice = userHopePrice;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getThemeAvatar() {
        return themeAvatar;
    }

    public void setThemeAvatar(String themeAvatar) {
        this.themeAvatar = themeAvatar;
    }

    public double getAdvisePrice() {
        return advisePrice;
    }

    public void setAdvisePrice(double advisePrice) {
        this.advisePrice = advisePrice;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public void setGoodsSn(String goodsSn) {
        this.goodsSn = goodsSn;
    }

    public int getEstimatorId() {
        return estimatorId;
    }

    public void setEstimatorId(int estimatorId) {
        this.estimatorId = estimatorId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    /**
     * A free-text address kept separately from the numeric addressId; neither field is derived
     * from the other.
     */
    public String getReturnAddress() {
        return returnAddress;
    }

    public void setReturnAddress(String returnAddress) {
        this.returnAddress = returnAddress;
    }
}
