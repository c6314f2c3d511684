/*
 * Carries one goods item: ids, names, prices, status codes and nested tag, fitting, rating,
 * guarantee and seller objects. It converts three ways: to and from an Android Parcel, through
 * Java serialization, and to and from a Goodscart database row via getDbModel and setFromDb. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them. equals and
 * hashCode cover the same set of fields, so an instance can serve as a hash key while it is not
 * mutated.
 */
package com.talbenex.xianmao.framework.model;

import com.talbenex.framework.model.EvaluateStatVo;
import android.os.Parcel;
import android.os.Parcelable;

import com.talbenex.xianmao.framework.database.generator.Goodscart;

import java.io.Serializable;
import java.util.List;

public class GoodsBasicInfo implements Parcelable, Serializable {

	/**
	 * Fixed at 1 so Java-serialized copies stay readable while the field set stays compatible;
	 * changing it makes streams written earlier fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
    public static int VALID_TRUE = 1;                                                //有效
    public static int VALID_FALSE = 0;                                               //无效
    public static int AUDIT_STATUS_WAIT = 0;                                         // 待审核
    public static int AUDIT_STATUS_PASS = 1;                                         // 已审核
    public static int AUDIT_STATUS_REFUND= 2;                                        // 审核未通过
	private long timestamp;
	private String goods_id;
	private String goods_name;
	private int grade;
    private ApproveTag grade_tag;
	private double shop_price;
    private String thumb_url;
    private double origin_price;
    private double origin_price_cent;
    private double deal_price;
    /**
     * market_price is outside the parcel layout, equals and hashCode, so two items differing only
     * in it compare equal, and a parceled copy reads 0.0.
     */
    private double market_price;
    private int support_type;
	private double last_shop_price;
	private int status;
	/**
	 * brandEnName is parceled but left out of equals and hashCode, so items that differ only in it
	 * are treated as equal.
	 */
	private String brandEnName;
	private int audit_status;
	private int is_valid;
	private long modify_time;
	private int service_type;
	/**
	 * Java serialization skips transient fields, and on deserialization they come back as 0 or
	 * null because field initializers do not run then, so is_use_meow and is_need_appraisal read 0
	 * rather than 1. The Parcel constructor does run the initializers, so a parceled copy gets 1
	 * for both, since neither is in the parcel layout.
	 */
	private transient int is_use_meow = 1;
	private transient int is_need_appraisal = 1;
	private int receive_service_gift;
	private int surplus_day;
	private int is_refresh;
    private List<GoodsFitting> goodsFittingsList;
    private EvaluateStatVo evaluate_stat;
    private String buyBackInfo;
    private List<String> serviceIcon = null;
	private GoodsGuaranteeVo cartGuarantee;
	/**
	 * refreshUpdate is held only in memory: neither writeToParcel nor the Parcel constructor
	 * touches it, so a parceled copy reads false.
	 */
	private boolean refreshUpdate = false;
	private UserInfoVo seller_info;
	/**
	 * Transient and not parceled, yet included in equals and hashCode, so a copy that loses it no
	 * longer equals the original when the original had a message.
	 */
	private transient String message;

    public double getOrigin_price_cent() {
        return origin_price_cent;
    }

    public void setOrigin_price_cent(double origin_price_cent) {
        this.origin_price_cent = origin_price_cent;
    }

    public double getOrigin_price() {
        return origin_price;
    }

    public void setOrigin_price(double origin_price) {
        this.origin_price = origin_price;
    }

    public int getService_type() {
		return service_type;
	}

	public void setService_type(int service_type) {
		this.service_type = service_type;
	}

	public double getDeal_price() {
		return deal_price;
	}

	public void setDeal_price(double deal_price) {
		this.deal_price = deal_price;
	}

	public long getModify_time() {
		return modify_time;
	}

	public void setModify_time(long modify_time) {
		this.modify_time = modify_time;
	}

	public int getAudit_status() {
		return audit_status;
	}

	public void setAudit_status(int audit_status) {
		this.audit_status = audit_status;
	}

	public EvaluateStatVo getEvaluate_stat() {
		return evaluate_stat;
	}

	public void setEvaluate_stat(EvaluateStatVo evaluate_stat) {
		this.evaluate_stat = evaluate_stat;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
  
	public long getTimestamp() {
		return timestamp;
	}
    
	public int getIs_valid() {
		return is_valid;
	}

	public void setIs_valid(int is_valid) {
		this.is_valid = is_valid;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public ApproveTag getGrade_tag() {
		return grade_tag;
	}

	public void setGrade_tag(ApproveTag grade_tag) {
		this.grade_tag = grade_tag;
	}

	public double getShop_price() {
		return shop_price;
	}

	public void setShop_price(double shop_price) {
		this.shop_price = shop_price;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

	public List<GoodsFitting> getGoodsFittingsList() {
		return goodsFittingsList;
	}

	public void setGoodsFittingsList(List<GoodsFitting> goodsFittingsList) {
		this.goodsFittingsList = goodsFittingsList;
	}
	
	public List<String> getServiceIcon() {
		return serviceIcon;
	}

	public void setServiceIcon(List<String> serviceIcon) {
		this.serviceIcon = serviceIcon;
	}

    public String getBuyBackInfo() {
        return buyBackInfo;
    }

    public void setBuyBackInfo(String buyBackInfo) {
        this.buyBackInfo = buyBackInfo;
    }

    public double getMarket_price() {
        return market_price;
    }

    public void setMarket_price(double market_price) {
        this.market_price = market_price;
    }
	/**
	 * Leaves every field at its default except the initialized ones: is_use_meow and
	 * is_need_appraisal start at 1 and refreshUpdate at false.
	 */
	public GoodsBasicInfo() {
		
	}

	/**
	 * Reads fields in the exact order writeToParcel writes them. A field added, removed or moved
	 * on one side must be mirrored on the other, or every later value is read from the wrong
	 * position. Nested Parcelables are loaded with their own class's loader.
	 */
	protected GoodsBasicInfo(Parcel in) {
		timestamp = in.readLong();
		goods_id = in.readString();
		goods_name = in.readString();
		grade = in.readInt();
        grade_tag = in.readParcelable(ApproveTag.class.getClassLoader());
		shop_price = in.readDouble();
        thumb_url = in.readString();
        deal_price = in.readDouble();
        origin_price = in.readDouble();
        origin_price_cent = in.readDouble();
		last_shop_price = in.readDouble();
		status = in.readInt();
        brandEnName = in.readString();
		audit_status = in.readInt();
		is_valid = in.readInt();
		modify_time = in.readLong();
		service_type = in.readInt();
		support_type = in.readInt();
        // Pairs with writeTypedList: a null list comes back null and an empty one comes back
        // empty.
        goodsFittingsList = in.createTypedArrayList(GoodsFitting.CREATOR);
        evaluate_stat = in.readParcelable(EvaluateStatVo.class.getClassLoader());
        buyBackInfo = in.readString();
		// Pairs with writeStringList, with the same null and empty behaviour as the fittings list.
		serviceIcon = in.createStringArrayList();
		cartGuarantee = in.readParcelable(GoodsGuaranteeVo.class.getClassLoader());
		seller_info = in.readParcelable(UserInfoVo.class.getClassLoader());
		receive_service_gift = in.readInt();
		is_refresh = in.readInt();
		surplus_day = in.readInt();
	}

	/**
	 * Android uses this creator to rebuild instances from a parcel and to size typed arrays.
	 */
	public static final Creator<GoodsBasicInfo> CREATOR = new Creator<GoodsBasicInfo>() {
		@Override
		public GoodsBasicInfo createFromParcel(Parcel in) {
			return new GoodsBasicInfo(in);
		}

		@Override
		public GoodsBasicInfo[] newArray(int size) {
			return new GoodsBasicInfo[size];
		}
	};

	public String getBrandEnName() {
		return brandEnName;
	}

	public void setBrandEnName(String brandEnName) {
		this.brandEnName = brandEnName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes fields in the order the Parcel constructor reads them. flags are passed on to nested
	 * Parcelables so they see the same write context.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(timestamp);
		dest.writeString(goods_id);
		dest.writeString(goods_name);
		dest.writeInt(grade);
        dest.writeParcelable(grade_tag, flags);
        dest.writeDouble(shop_price);
        dest.writeString(thumb_url);
        dest.writeDouble(deal_price);
        dest.writeDouble(origin_price);
        dest.writeDouble(origin_price_cent);
        dest.writeDouble(last_shop_price);
        dest.writeInt(status);
        dest.writeString(brandEnName);
		dest.writeInt(audit_status);
		dest.writeInt(is_valid);
		dest.writeLong(modify_time);
		dest.writeInt(service_type);
		dest.writeInt(support_type);
        dest.writeTypedList(goodsFittingsList);
        dest.writeParcelable(evaluate_stat, flags);
        dest.writeString(buyBackInfo);
		dest.writeStringList(serviceIcon);
		dest.writeParcelable(cartGuarantee, flags);
		dest.writeParcelable(seller_info, flags);
		dest.writeInt(receive_service_gift);
		dest.writeInt(is_refresh);
		dest.writeInt(surplus_day);
	}

	public double getLast_shop_price() {
		return last_shop_price;
	}

	public void setLast_shop_price(double last_shop_price) {
		this.last_shop_price = last_shop_price;
	}

	public int getSupport_type() {
		return support_type;
	}

	public void setSupport_type(int support_type) {
		this.support_type = support_type;
	}

	public UserInfoVo getSeller_info() {
		return seller_info;
	}

	public void setSeller_info(UserInfoVo seller) {
		this.seller_info = seller;
	}
	

	public int getReceive_service_gift() {
		return receive_service_gift;
	}

	public void setReceive_service_gift(int receive_service_gift) {
		this.receive_service_gift = receive_service_gift;
	}

	public int getIs_refresh() {
		return is_refresh;
	}

	public void setIs_refresh(int is_refresh) {
		this.is_refresh = is_refresh;
	}

	public int getSurplus_day() {
		return surplus_day;
	}

	public void setSurplus_day(int surplus_day) {
		this.surplus_day = surplus_day;
	}
	public boolean isRefreshUpdate() {
		return refreshUpdate;
	}

	public void setRefreshUpdate(boolean refreshUpdate) {
		this.refreshUpdate = refreshUpdate;
	}
	public int getIs_use_meow() {
		return is_use_meow;
	}

	public void setIs_use_meow(int is_use_meow) {
		this.is_use_meow = is_use_meow;
	}
	
	public int getIs_need_appraisal() {
		return is_need_appraisal;
	}

	public void setIs_need_appraisal(int is_need_appraisal) {
		this.is_need_appraisal = is_need_appraisal;
	}
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	/**
	 * Maps this item onto Goodscart columns whose names differ from the fields: grade goes to
	 * quantity, service_type to selected, support_type to stock, buyBackInfo to sellerId and
	 * last_shop_price to weight. The four grade_tag parts fill status, specification, color and
	 * size. setFromDb reads the same columns back, so both methods must change together. Other
	 * prices, status codes and nested lists are not stored, so a round trip keeps only these
	 * fields.
	 */
	public Goodscart getDbModel(){
		Goodscart cart = new Goodscart();
		cart.setGoodsId(this.goods_id);
		cart.setGoodsName(this.goods_name);
		cart.setQuantity(Integer.valueOf(this.grade));
		cart.setPrice(Double.valueOf(this.shop_price));
		cart.setGoodsImage(this.thumb_url);
		cart.setAddTime(Long.valueOf(this.timestamp));
		cart.setSelected(Integer.valueOf(this.service_type));
		cart.setStock(Integer.valueOf(this.support_type));
		cart.setSellerId(this.buyBackInfo);
		cart.setWeight(Double.valueOf(this.last_shop_price));
		// Without a tag, the four tag columns stay as a new Goodscart has them.
		if(this.grade_tag != null){
			cart.setStatus(Integer.valueOf(this.grade_tag.getTagId()));
			cart.setSpecification(this.grade_tag.getName());
			cart.setColor(this.grade_tag.getValue());
			cart.setSize(this.grade_tag.getIcon_url());
		}
		return cart;
	}
	
	/**
	 * Overwrites only the fields getDbModel stores, leaves the rest of this object unchanged and
	 * returns this for chaining. Example: a row with quantity 2 and stock 5 gives grade 2 and
	 * support_type 5.
	 */
	public GoodsBasicInfo setFromDb(Goodscart cart){
		this.goods_id = cart.getGoodsId();
		this.goods_name = cart.getGoodsName();
		this.grade = cart.getQuantity();
		// A new ApproveTag is always built, so grade_tag is non-null afterwards even for a row
		// saved from an item without a tag.
		grade_tag = new ApproveTag();
		this.grade_tag.setIcon_url(cart.getSize());
		this.grade_tag.setName(cart.getSpecification());
		this.grade_tag.setTagId(cart.getStatus());
		this.grade_tag.setValue(cart.getColor());
		this.shop_price = cart.getPrice();
		this.thumb_url = cart.getGoodsImage();
		this.timestamp = cart.getAddTime();
		this.service_type = cart.getSelected();
		this.buyBackInfo = cart.getSellerId();
		this.support_type = cart.getStock();
		this.last_shop_price = cart.getWeight();
		return this;
	}

	public GoodsGuaranteeVo getCartGuarantee() {
		return cartGuarantee;
	}

	public void setCartGuarantee(GoodsGuaranteeVo cartGuarantee) {
		this.cartGuarantee = cartGuarantee;
	}

	/**
	 * Compares every field except brandEnName and market_price, including the transient ones.
	 * Doubles go through Double.compare, so NaN equals NaN while 0.0 and -0.0 differ, which
	 * matches the doubleToLongBits hashing below. Nested objects and lists use their own equals.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof GoodsBasicInfo)) return false;

		GoodsBasicInfo that = (GoodsBasicInfo) o;

		if (getTimestamp() != that.getTimestamp()) return false;
		if (getGrade() != that.getGrade()) return false;
		if (Double.compare(that.getShop_price(), getShop_price()) != 0) return false;
		if (Double.compare(that.getDeal_price(), getDeal_price()) != 0) return false;
		if (Double.compare(that.getOrigin_price(), getOrigin_price()) != 0) return false;
		if (Double.compare(that.getOrigin_price_cent(), getOrigin_price_cent()) != 0) return false;
		if (Double.compare(that.getLast_shop_price(), getLast_shop_price()) != 0) return false;
		if (getStatus() != that.getStatus()) return false;
		if (getAudit_status() != that.getAudit_status()) return false;
		if (getIs_valid() != that.getIs_valid()) return false;
		if (getModify_time() != that.getModify_time()) return false;
		if (getService_type() != that.getService_type()) return false;
		if (getSupport_type() != that.getSupport_type()) return false;
		if (getReceive_service_gift() != that.getReceive_service_gift()) return false;
		if (getIs_refresh() != that.getIs_refresh()) return false;
		if (getSurplus_day() != that.getSurplus_day()) return false;
		if (isRefreshUpdate() != that.isRefreshUpdate()) return false;
		if (getIs_use_meow() != that.getIs_use_meow()) return false;
		if (getIs_need_appraisal() != that.getIs_need_appraisal()) return false;
		if (getGoods_id() != null ? !getGoods_id().equals(that.getGoods_id()) : that.getGoods_id() != null)
			return false;
		if (getGoods_name() != null ? !getGoods_name().equals(that.getGoods_name()) : that.getGoods_name() != null)
			return false;
		if (getGrade_tag() != null ? !getGrade_tag().equals(that.getGrade_tag()) : that.getGrade_tag() != null)
			return false;
		if (getThumb_url() != null ? !getThumb_url().equals(that.getThumb_url()) : that.getThumb_url() != null)
			return false;
		if (getGoodsFittingsList() != null ? !getGoodsFittingsList().equals(that.getGoodsFittingsList()) : that.getGoodsFittingsList() != null)
			return false;
		if (getEvaluate_stat() != null ? !getEvaluate_stat().equals(that.getEvaluate_stat()) : that.getEvaluate_stat() != null)
			return false;
		if (getBuyBackInfo() != null ? !getBuyBackInfo().equals(that.getBuyBackInfo()) : that.getBuyBackInfo() != null)
			return false;
		if (getServiceIcon() != null ? !getServiceIcon().equals(that.getServiceIcon()) : that.getServiceIcon() != null)
			return false;
		if (getCartGuarantee() != null ? !getCartGuarantee().equals(that.getCartGuarantee()) : that.getCartGuarantee() != null)
			return false;
		if (getSeller_info() != null ? !getSeller_info().equals(that.getSeller_info()) : that.getSeller_info() != null)
			return false;
		return getMessage() != null ? getMessage().equals(that.getMessage()) : that.getMessage() == null;

	}

	/**
	 * Hashes the same field set that equals compares, using the 31-multiplier scheme, so a field
	 * added to one method must be added to the other. Setters change hashed fields, so an instance
	 * mutated while held in a HashSet or as a HashMap key can no longer be found there.
	 */
	@Override
	public int hashCode() {
		int result;
		long temp;
		// Folds the 64-bit long into 32 bits: for timestamp 0x100000002 the high word 1 is XORed
		// into the low word 2, giving 3.
		result = (int) (getTimestamp() ^ (getTimestamp() >>> 32));
		result = 31 * result + (getGoods_id() != null ? getGoods_id().hashCode() : 0);
		result = 31 * result + (getGoods_name() != null ? getGoods_name().hashCode() : 0);
		result = 31 * result + getGrade();
		result = 31 * result + (getGrade_tag() != null ? getGrade_tag().hashCode() : 0);
		// Doubles are hashed by bit pattern: 0.0 contributes 0, while 1.0 has bits
		// 0x3FF0000000000000 and folds to 0x3FF00000, which is 1072693248.
		temp = Double.doubleToLongBits(getShop_price());
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		result = 31 * result + (getThumb_url() != null ? getThumb_url().hashCode() : 0);
		temp = Double.doubleToLongBits(getDeal_price());
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(getOrigin_price());
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(getOrigin_price_cent());
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(getLast_shop_price());
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		result = 31 * result + getStatus();
		result = 31 * result + getAudit_status();
		result = 31 * result + getIs_valid();
		result = 31 * result + (int) (getModify_time() ^ (getModify_time() >>> 32));
		result = 31 * result + getService_type();
		result = 31 * result + getSupport_type();
		result = 31 * result + (getGoodsFittingsList() != null ? getGoodsFittingsList().hashCode() : 0);
		result = 31 * result + (getEvaluate_stat() != null ? getEvaluate_stat().hashCode() : 0);
		result = 31 * result + (getBuyBackInfo() != null ? getBuyBackInfo().hashCode() : 0);
		result = 31 * result + (getServiceIcon() != null ? getServiceIcon().hashCode() : 0);
		result = 31 * result + (getCartGuarantee() != null ? getCartGuarantee().hashCode() : 0);
		result = 31 * result + (getSeller_info() != null ? getSeller_info().hashCode() : 0);
		result = 31 * result + getReceive_service_gift();
		result = 31 * result + getIs_refresh();
		result = 31 * result + getSurplus_day();
		result = 31 * result + (isRefreshUpdate() ? 1 : 0);
		result = 31 * result + getIs_use_meow();
		result = 31 * result + getIs_need_appraisal();
		result = 31 * result + (getMessage() != null ? getMessage().hashCode() : 0);
		return result;
	}
}
