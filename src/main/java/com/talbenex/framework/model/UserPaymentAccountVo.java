/*
 * Carries one account string, its holder name, a type code and a user id as a plain mutable
 * Serializable bean with no checks.
 */
package com.talbenex.framework.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and any change to its
 * members alters it.
 */
public class UserPaymentAccountVo implements Serializable {
    private String account;
    private String account_name;
    private int type;
    private int user_id;

    public String getAccount() {
        return account;
    }

    public String getAccount_name() {
        return account_name;
    }

    public int getType() {
        return type;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
