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

    void verifyPayPassword(int userId, String password, DataCallback<Void> dataCallback);

    void bindPhone(int userId, String authCode, String phone, String password, String invitationCode, DataCallback<Void> dataCallback);

    void logout(DataCallback<Void> dataCallback);

    void sendAuthCode(String phone, int type, int smsType, DataCallback<Void> dataCallback);

    void unbindThirdAccount(String platform, int unbindUserId, DataCallback<UnBindThirdVo> dataCallback);

    void checkAccountExists(String phone, DataCallback<Boolean> dataCallback);

    void validateAuthCode(String phone, String authCode, int type, DataCallback<Void> dataCallback);

    void updatePhone(String phone, String authCode, DataCallback<Void> dataCallback);

    void loginByPassword(String phone, String password, String blackBox, DataCallback<Void> dataCallback);

    /**
     * Takes the platform, the third-party uid and xuid, the name and icon, plus a type. The result
     * arrives as an UnBindThirdVo.
     */
    void bindThirdAccount(String platform, String uid, String xuid, String username, String iconUrl, int type, DataCallback<UnBindThirdVo> dataCallback);

    /**
     * Signs in with a third-party account (platform, uid, xuid, name, icon) and returns a
     * RegisterVo.
     */
    void loginByThirdParty(String platform, String uid, String xuid, String username, String iconUrl,
                  DataCallback<RegisterVo> dataCallback);

    void registerWithoutInvitation(String phone, String authCode, String password, String username, String avatarPath, String blackBox, DataCallback<Void> dataCallback);

    /**
     * Same parameters as registerWithoutInvitation, plus the invitation code before the black box.
     */
    void register(String phone, String authCode, String password, String username, String avatarPath, String invitationCode, String blackBox, DataCallback<Void> dataCallback);

    void sendDeviceBlackBox(String phone, String blackBox, DataCallback<Void> dataCallback);

    void resetPassword(String phone, String password, String authCode, DataCallback<Void> dataCallback);

    void checkPhone(String phone, String password, String authCode, DataCallback<Void> dataCallback);
}
