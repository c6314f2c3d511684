/*
 * Wraps a list of Provice entries. The list stays null until setList stores one.
 */
package com.talbenex.framework.model;

import java.util.List;

public class MyAddress {

	private List<Provice> list;

	public List<Provice> getList() {
		return list;
	}

	public void setList(List<Provice> list) {
		this.list = list;
	}




}
