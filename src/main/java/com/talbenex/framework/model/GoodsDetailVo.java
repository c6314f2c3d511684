/*
 * Groups a goods item's detail data: header info, brand, image and picture lists, attribute tags,
 * lock info, tag list and two counters. It carries this data through an Android Parcel. The Parcel
 * constructor reads fields in the same order writeToParcel writes them. GoodsDetailPlus extends
 * that stream by calling super first and appending its own fields after.
 */
package com.talbenex.framework.model;

import com.talbenex.xianmao.framework.model.TagVo;
import com.talbenex.xianmao.framework.model.ApproveTag;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 商品详情基本信息VO
 * <br/>
 * 头部基本信息为{@link GoodsInfoVo}
 */
public class GoodsDetailVo implements Parcelable {
    private GoodsInfoVo goods_info;
    private BrandInfoVo brand_info;

    private List<ImageDescVo> imagedesc_items;
    private List<PictureVo> gallary;
    private List<ApproveTag> attrs;
    /**
     * 是否已被购买锁定
     */
    private OrderLockInfo lock_info;
    private List<TagVo> tag_list;

    private int comment_num;
    private int contactType;

    public GoodsDetailVo() {
    }

    /**
     * Every read must match writeToParcel's order. A subclass's own reads start right after
     * contactType, so one extra or missing read here corrupts all of them.
     */
    protected GoodsDetailVo(Parcel in) {
        goods_info = in.readParcelable(GoodsInfoVo.class.getClassLoader());
        brand_info = in.readParcelable(BrandInfoVo.class.getClassLoader());
        // createTypedArrayList uses each element type's CREATOR and yields null for a list written
        // as null.
        imagedesc_items = in.createTypedArrayList(ImageDescVo.CREATOR);
        gallary = in.createTypedArrayList(PictureVo.CREATOR);
        attrs = in.createTypedArrayList(ApproveTag.CREATOR);
        lock_info = in.readParcelable(OrderLockInfo.class.getClassLoader());
        tag_list = in.createTypedArrayList(TagVo.CREATOR);
        comment_num = in.readInt();
        contactType = in.readInt();
    }

    /**
     * Always builds a plain GoodsDetailVo. A subclass without its own CREATOR would be unparcelled
     * as this base type, leaving its appended fields unread.
     */
    public static final Creator<GoodsDetailVo> CREATOR = new Creator<GoodsDetailVo>() {
        @Override
        public GoodsDetailVo createFromParcel(Parcel in) {
            return new GoodsDetailVo(in);
        }

        @Override
        public GoodsDetailVo[] newArray(int size) {
            return new GoodsDetailVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<ApproveTag> getAttrs() {
        return attrs;
    }

    public BrandInfoVo getBrand_info() {
        return brand_info;
    }

    public int getComment_num() {
        return comment_num;
    }

    public int getContactType() {
        return contactType;
    }

    public List<PictureVo> getGallary() {
        return gallary;
    }

    public GoodsInfoVo getGoods_info() {
        return goods_info;
    }

    public List<ImageDescVo> getImagedesc_items() {
        return imagedesc_items;
    }

    public OrderLockInfo getLock_info() {
        return lock_info;
    }

    public List<TagVo> getTag_list() {
        return tag_list;
    }

    public void setAttrs(List<ApproveTag> attrs) {
        this.attrs = attrs;
    }

    public void setBrand_info(BrandInfoVo brand_info) {
        this.brand_info = brand_info;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public void setGallary(List<PictureVo> gallary) {
        this.gallary = gallary;
    }

    public void setGoods_info(GoodsInfoVo goods_info) {
        this.goods_info = goods_info;
    }

    public void setImagedesc_items(List<ImageDescVo> imagedesc_items) {
        this.imagedesc_items = imagedesc_items;
    }

    public void setLock_info(OrderLockInfo lock_info) {
        this.lock_info = lock_info;
    }

    public void setTag_list(List<TagVo> tag_list) {
        this.tag_list = tag_list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the wire format that the Parcel constructor reads; GoodsDetailPlus calls this
        // first and then appends its own fields.
        dest.writeParcelable(goods_info, flags);
        dest.writeParcelable(brand_info, flags);
        dest.writeTypedList(imagedesc_items);
        dest.writeTypedList(gallary);
        dest.writeTypedList(attrs);
        dest.writeParcelable(lock_info, flags);
        dest.writeTypedList(tag_list);
        dest.writeInt(comment_num);
        dest.writeInt(contactType);
    }
}
