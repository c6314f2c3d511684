package com.talbenex.xianmao.framework.api2;

import com.talbenex.xianmao.framework.model.AccountMoney;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.talbenex.xianmao.framework.model.UnBindThirdVo;

/**
 * Description 理论上User相关的接口都应写在这里
 */
public interface UserApi {
    /**
     * The only synchronous member here. Every other method reports its outcome through a
     * DataCallback.
     */
    boolean isLoggedIn();

    void getAccountMoney(int userId, DataCallback<AccountMoney> dataCallback);

    void verifyPayPassword(int userId, String phone, DataCallback<Void> dataCallback);

    /**
     * The meaning of mode is fixed by the implementation, not by this interface.
     */
    void updateProfile(int mode, String realName, String address, String gender, String wechat, DataCallback<Void> dataCallback);

    void logout(DataCallback<Void> dataCallback);

    void modifyPassword(String password, int mode, int userId, DataCallback<Void> dataCallback);

    void unbindThirdAccount(String phone, int userId, DataCallback<UnBindThirdVo> dataCallback);

    void checkAccountExists(String phone, DataCallback<Boolean> dataCallback);

    void sendVerifyCode(String phone, String ticket, int type, DataCallback<Void> dataCallback);

    void updatePhone(String account, String password, DataCallback<Void> dataCallback);

    void registerWithCode(String phone, String password, String referee, DataCallback<Void> dataCallback);

    /**
     * Takes both a code and a password plus a ticket. The result arrives as an UnBindThirdVo.
     */
    void bindThirdAccount(String openId, String phone, String code, String password, String ticket, int info, DataCallback<UnBindThirdVo> dataCallback);

    /**
     * Signs in with a third-party account (platform, uid, xuid, name, icon) and returns a
     * RegisterVo.
     */
    void loginByThirdParty(String phone, String password, String id_front, String id_back, String id_hold,
                  DataCallback<RegisterVo> dataCallback);

    void loginThird(String openId, String userId, String code, String state, String locale, String ticket, DataCallback<Void> dataCallback);

    /**
     * Same parameters as loginThird, plus the black box.
     */
    void register(String openId, String userId, String code, String state, String locale, String ticket, String gender, DataCallback<Void> dataCallback);

    void resetPassword(String phone, String verify, DataCallback<Void> dataCallback);

    void modifyPhone(String newPhone, String oldPhone, String verify, DataCallback<Void> dataCallback);

    void checkPhone(String name, String idNum, String phone, DataCallback<Void> dataCallback);
}
