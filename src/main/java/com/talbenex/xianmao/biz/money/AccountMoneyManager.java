/*
 * Keeps the last known account balance in a lazily created singleton that registers itself on the
 * default EventBus. fetchMoney requests the balance for the signed-in user. A non-null result is
 * stored and then posted on the bus, so subscribers receive the new AccountMoney. Each
 * RechargeEvent delivered to the instance runs the same fetch with the application context.
 */
package com.talbenex.xianmao.biz.money;

import android.content.Context;

import com.talbenex.xianmao.AdApplication;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.RechargeEvent;
import com.talbenex.xianmao.framework.model.AccountMoney;

import de.greenrobot.event.EventBus;

/**
 * Caches the account balance and reloads it whenever a recharge event arrives.
 */
public class AccountMoneyManager {

    private static AccountMoneyManager instance = null;
    private AccountMoney money = null;

    /**
     * Not synchronized. The first caller creates the instance and registers it on the bus, which
     * is what lets onEvent receive RechargeEvents.
     */
    public static AccountMoneyManager getInstance() {
        if (instance == null) {
            instance = new AccountMoneyManager();
            EventBus.getDefault().register(instance);
        }
        return instance;
    }

    public AccountMoney getMoney() {
        return money;
    }

    public void setMoney(AccountMoney money) {
        this.money = money;
    }

    /**
     * 请求网络
     */
    public void fetchMoney(Context context) {
        int userId = SessionManager.getInstance().getUserId();
        // A user id of 0 is treated as signed out: no request is made and the stored balance stays
        // as it was.
        if (userId != 0) {
            ApiManager.getInstance().getUserApi()
                    .getAccountMoney(userId,new WeakContextCallback(context) {
                        @Override
                        public void onDataReceived(Object data) {
                            AccountMoney accountMoney = (AccountMoney) data;
                            saveMoney(accountMoney);
                        }

                        public void saveMoney(AccountMoney accountMoney)
                        {
                            // A null result is dropped, so neither the stored value nor any
                            // subscriber changes.
                            if(accountMoney!=null)
                            {
                                AccountMoneyManager.getInstance().setMoney(accountMoney);
                                // The AccountMoney object itself is posted as the event, after it
                                // has been stored.
                                EventBus.getDefault().post(accountMoney);
                            }
                        }
                        @Override
                        public void onException(String errMsg) {
                            super.onException(errMsg);
                        }

                    });
        }
    }

    /**
     * 充值事件
     */
    public void onEvent(RechargeEvent event)
    {
        // Uses the application context because the event carries no activity to tie the callback
        // to.
        fetchMoney(AdApplication.getInstance().getApplicationContext());
    }

}
