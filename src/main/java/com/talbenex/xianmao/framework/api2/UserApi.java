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

    void bindPhoneThird(int userId, String phone, DataCallback<Void> dataCallback);

    /**
     * The meaning of mode is fixed by the implementation, not by this interface.
     */
    void updateProfile(int mode, String realName, String address, String gender, String wechat, DataCallback<Void> dataCallback);

    void logout(DataCallback<Void> dataCallback);

    void modifyPassword(String password, int mode, int userId, DataCallback<Void> dataCallback);

    void getUnbindThirdInfo(String phone, int userId, DataCallback<UnBindThirdVo> dataCallback);

    void checkAccountExists(String phone, DataCallback<Boolean> dataCallback);

    void sendVerifyCode(String phone, String ticket, int type, DataCallback<Void> dataCallback);

    void loginByPassword(String account, String password, DataCallback<Void> dataCallback);

    void registerWithCode(String phone, String password, String referee, DataCallback<Void> dataCallback);

    /**
     * Takes both a code and a password plus a ticket. The result arrives as an UnBindThirdVo.
     */
    void unbindThird(String openId, String phone, String code, String password, String ticket, int info, DataCallback<UnBindThirdVo> dataCallback);

    /**
     * Unlike registerWithCode, this also takes id_front, id_back and id_hold and returns a
     * RegisterVo.
     */
    void register(String phone, String password, String id_front, String id_back, String id_hold,
                  DataCallback<RegisterVo> dataCallback);

    void loginThird(String openId, String userId, String code, String state, String locale, String ticket, DataCallback<Void> dataCallback);

    /**
     * Same parameters as loginThird, plus gender.
     */
    void bindThird(String openId, String userId, String code, String state, String locale, String ticket, String gender, DataCallback<Void> dataCallback);

    void resetPassword(String phone, String verify, DataCallback<Void> dataCallback);

    void modifyPhone(String newPhone, String oldPhone, String verify, DataCallback<Void> dataCallback);

    void verifyIdentity(String name, String idNum, String phone, DataCallback<Void> dataCallback);
}
