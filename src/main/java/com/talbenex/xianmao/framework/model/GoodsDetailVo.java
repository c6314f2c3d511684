/*
 * Holds the goods, brand, picture, tag and sharing data of one goods detail so it can be passed
 * between Android components as a Parcelable. writeToParcel flattens the fields in a fixed order,
 * and the protected Parcel constructor, reached through CREATOR, reads them back in that same
 * order. The two sequences form one contract and must be changed together.
 */
package com.talbenex.xianmao.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GoodsDetailVo implements Parcelable {
	private GoodsInfoVo goods_info;
	private BrandInfoVo brand_info;
	private List<ImageDescVo> imagedesc_items;

	private List<PictureVo> gallary;
	private List<ApproveTag> attrs;
	private OrderLockInfo lock_info;
	private List<TagVo> tag_list;
	private int comment_num;
	private int contactType;
	private String shareContent;
	private String shareContentTitle;

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareContentTitle() {
		return shareContentTitle;
	}

	public void setShareContentTitle(String shareContentTitle) {
		this.shareContentTitle = shareContentTitle;
	}

	public int getContactType() {
		return contactType;
	}

	public void setContactType(int contactType) {
		this.contactType = contactType;
	}

	public int getComment_num() {
		return comment_num;
	}

	public void setComment_num(int comment_num) {
		this.comment_num = comment_num;
	}

	public GoodsInfoVo getGoods_info() {
		return goods_info;
	}

	public void setGoods_info(GoodsInfoVo goods_info) {
		this.goods_info = goods_info;
	}

	public List<ImageDescVo> getImagedesc_items() {
		return imagedesc_items;
	}

	public void setImagedesc_items(List<ImageDescVo> imagedesc_items) {
		this.imagedesc_items = imagedesc_items;
	}

	public List<PictureVo> getGallary() {
		return gallary;
	}

	public void setGallary(List<PictureVo> gallary) {
		this.gallary = gallary;
	}

	public List<ApproveTag> getAttrs() {
		return attrs;
	}

	public void setAttrs(List<ApproveTag> attrs) {
		this.attrs = attrs;
	}

	public BrandInfoVo getBrand_info() {
		return brand_info;
	}

	public void setBrand_info(BrandInfoVo brand_info) {
		this.brand_info = brand_info;
	}

	public OrderLockInfo getLock_info() {
		return lock_info;
	}

	public void setLock_info(OrderLockInfo lock_info) {
		this.lock_info = lock_info;
	}

	public List<TagVo> getTag_list() {
		return tag_list;
	}

	public void setTag_list(List<TagVo> tag_list) {
		this.tag_list = tag_list;
	}

	public GoodsDetailVo() {
	}

	@Override
	public int describeContents() {
		// Returns 0, declaring no file descriptors among the flattened contents.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the read order in GoodsDetailVo(Parcel). Adding, removing or
		// swapping one write without the matching read shifts every later value; for example,
		// comment_num would then be read from contactType's slot.
		dest.writeParcelable(this.goods_info, flags);
		dest.writeParcelable(this.brand_info, flags);
		// writeTypedList records a null list as a -1 count, so a list left unset comes back as
		// null rather than empty after unparceling.
		dest.writeTypedList(imagedesc_items);
		dest.writeTypedList(this.gallary);
		dest.writeTypedList(this.attrs);
		dest.writeParcelable(this.lock_info, flags);
		dest.writeTypedList(this.tag_list);
		dest.writeInt(this.comment_num);
		dest.writeInt(this.contactType);
		dest.writeString(this.shareContent);
		dest.writeString(this.shareContentTitle);
	}

	/**
	 * Reads fields by position, not by name. Nested parcelables are loaded with their own class
	 * loaders, and lists are rebuilt through each element type's CREATOR.
	 */
	protected GoodsDetailVo(Parcel in) {
		this.goods_info = in.readParcelable(GoodsInfoVo.class.getClassLoader());
		this.brand_info = in.readParcelable(BrandInfoVo.class.getClassLoader());
		this.imagedesc_items = in.createTypedArrayList(ImageDescVo.CREATOR);
		this.gallary = in.createTypedArrayList(PictureVo.CREATOR);
		this.attrs = in.createTypedArrayList(ApproveTag.CREATOR);
		this.lock_info = in.readParcelable(OrderLockInfo.class.getClassLoader());
		this.tag_list = in.createTypedArrayList(TagVo.CREATOR);
		// comment_num must be read before contactType, as they were written. Both are plain ints,
		// so a swap would raise no error at runtime and would only mix up the values.
		this.comment_num = in.readInt();
		this.contactType = in.readInt();
		this.shareContent = in.readString();
		this.shareContentTitle = in.readString();
	}

	/**
	 * Android looks up this static CREATOR field to rebuild instances. newArray only allocates an
	 * array of nulls of the requested size.
	 */
	public static final Parcelable.Creator<GoodsDetailVo> CREATOR = new Parcelable.Creator<GoodsDetailVo>() {
		public GoodsDetailVo createFromParcel(Parcel source) {
			return new GoodsDetailVo(source);
		}

		public GoodsDetailVo[] newArray(int size) {
			return new GoodsDetailVo[size];
		}
	};
}
