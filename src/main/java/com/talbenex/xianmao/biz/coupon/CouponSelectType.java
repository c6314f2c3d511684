/*
 * Maps the integer codes 0 to 3 to coupon selection contexts and back.
 */
package com.talbenex.xianmao.biz.coupon;

public enum CouponSelectType {
	DEFAULT(0),
	SELECT_GOODS(1),
	SELECT_ORDER(2),
	SELECT_STORE(3);


	private int value;

	CouponSelectType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Searches the constants in order. An unmatched code, such as 7, yields DEFAULT rather than
	 * null.
	 */
	public static CouponSelectType fromValue(int value) {
		for (CouponSelectType type : values()) {
			if (type.getValue() == value) {
				return type;
			}
		}
		return DEFAULT;
	}

}
