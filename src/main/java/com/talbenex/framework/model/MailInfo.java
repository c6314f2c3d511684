/*
 * Serializable pair of strings, mail_sn and mail_type, with an explicit serialVersionUID and no
 * Parcel support. Both stay null until their setters run.
 */
package com.talbenex.framework.model;

import java.io.Serializable;

public class MailInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mail_sn;
	private String mail_type;

	public String getMail_sn() {
		return mail_sn;
	}

	public String getMail_type() {
		return mail_type;
	}

	public void setMail_sn(String mail_sn) {
		this.mail_sn = mail_sn;
	}

	public void setMail_type(String mail_type) {
		this.mail_type = mail_type;
	}

}
