/*
 * Serializable pair of return-shipment strings. serialVersionUID is pinned to 1L so previously
 * serialized instances stay readable as long as the fields remain compatible.
 */
package com.talbenex.xianmao.framework.model;

import java.io.Serializable;

public class MailInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mail_sn;		//寄回到物流单号，空表示不存在
	private String mail_type;	//物流寄回地址类型e1,r,q,空表示不存在

	public String getMail_sn() {
		return mail_sn;
	}

	public void setMail_sn(String mail_sn) {
		this.mail_sn = mail_sn;
	}

	public String getMail_type() {
		return mail_type;
	}

	public void setMail_type(String mail_type) {
		this.mail_type = mail_type;
	}
}
