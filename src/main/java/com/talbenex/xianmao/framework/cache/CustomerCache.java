/*
 * Stores an EmUserVo's name, messaging user name and avatar, and rebuilds a new EmUserVo from them
 * on load.
 */
package com.talbenex.xianmao.framework.cache;

import android.text.TextUtils;

import com.talbenex.xianmao.AdApplication;
import com.talbenex.xianmao.R;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.utils.SharedPrefs;

/**
 * Keeps the customer contact in SharedPrefs under three fixed keys.
 */
public class CustomerCache {

    private static final String usernameKey = "customer_user_name";
    private static final String emUsernameKey = "customer_em_user_name";
    private static final String iconKey = "customer_icon";

    public static void saveCustomer(EmUserVo customer) {
        // A null customer is ignored, so the values saved earlier stay in place.
        if (customer != null) {
            SharedPrefs.putString(usernameKey, customer.getUsername());
            SharedPrefs.putString(emUsernameKey, customer.getEm_username());
            SharedPrefs.putString(iconKey, customer.getAvatar());
        }
    }

    /**
     * Always returns a new object, never null. An empty or missing name falls back to the customer
     * service string resource, while the other two fields keep whatever SharedPrefs returns.
     */
    public static EmUserVo loadCustomer() {
        EmUserVo customer = new EmUserVo();
        customer.setUsername(SharedPrefs.getString(usernameKey));
        customer.setEm_username(SharedPrefs.getString(emUsernameKey));
        customer.setAvatar(SharedPrefs.getString(iconKey));

        if (TextUtils.isEmpty(customer.getUsername())) {
            customer.setUsername(AdApplication.getInstance().getString(R.string.customer_service));
        }

        return customer;
    }
}
