package com.talbenex.wallet.lib.cash;

import com.belnevio.freeza.util.AppPrefs;

/**
 *  提现方式帮助
 *
 */
public class CashTypeStore {

    private static final String CASH_TYPE_KEY = "KEY_CASH_TYPE";

    /**
     * Stored in shared app prefs under one key; getCashType reads the same key back.
     */
    public static void setCashType(int type){
        AppPrefs.getInstance().putInt(CASH_TYPE_KEY, type);
    }

    public static Integer getCashType(){
        return AppPrefs.getInstance().getInt(CASH_TYPE_KEY);
    }

}
