/*
 * Pairs a list of MailInfoVo entries with one AddressVo. The list is stored and returned by
 * reference, and both fields stay null until set.
 */
package com.talbenex.xianmao.framework.model;

import java.util.List;

public class MailAddressVo {

	private List<MailInfoVo> mail_type_list;
	private AddressVo address;

	public List<MailInfoVo> getMail_type_list() {
		return mail_type_list;
	}

	public void setMail_type_list(List<MailInfoVo> mail_type_list) {
		this.mail_type_list = mail_type_list;
	}

	public AddressVo getAddress() {
		return address;
	}

	public void setAddress(AddressVo address) {
		this.address = address;
	}

}
