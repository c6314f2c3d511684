/*
 * Pairs an untyped payload t with an int tag; callers check type against OBJECT_GOODS or
 * OBJECT_POST before casting t, since nothing here ties the two together.
 */
package com.talbenex.framework.model;

public class TypeObject {
	/**
	 * 1=商品
	 */
	public static final int OBJECT_GOODS = 1;
	/**
	 * 2=晒单
	 */
	public static final int OBJECT_POST = 2;

	private Object t;
	private int type;

	public Object getT() {
		return t;
	}

	public int getType() {
		return type;
	}

	public void setT(Object t) {
		this.t = t;
	}

	public void setType(int type) {
		this.type = type;
	}
}
