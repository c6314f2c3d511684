/*
 * Saves the chosen cash-out type as an int in SharedPrefs under one fixed key and reads it back,
 * through two static calls.
 */
package com.talbenex.wallet.lib.cash;

import com.talbenex.xianmao.utils.SharedPrefs;

/**
 *  提现方式帮助
 *
 */
public class CashTypeStore {

    private static final String CASH_TYPE_KEY = "KEY_CASH_TYPE";

    public static void setCashType(int type){
        SharedPrefs.putInt(CASH_TYPE_KEY, type);
    }

    public static Integer getCashType(){
        return SharedPrefs.getInt(CASH_TYPE_KEY);
    }

}
