/*
 * Combines one AddressVo with a list of MailInfoVo entries. Both are stored and returned exactly
 * as given, so a null set stays null.
 */
package com.talbenex.framework.model;

import java.util.List;

public class MailAddressVo {

	private AddressVo address;
	private List<MailInfoVo> mail_type_list;

	public AddressVo getAddress() {
		return address;
	}

	public List<MailInfoVo> getMail_type_list() {
		return mail_type_list;
	}

	public void setAddress(AddressVo address) {
		this.address = address;
	}

	public void setMail_type_list(List<MailInfoVo> mail_type_list) {
		this.mail_type_list = mail_type_list;
	}



}
