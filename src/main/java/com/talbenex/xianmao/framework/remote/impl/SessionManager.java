/*
 * Holds the logged-in user's session: token, profile counters, chat credentials and a few flags.
 * All of these are kept in SharedPrefs under the key constants below and mirrored in in-memory
 * fields that load lazily. getToken, getUserInfo and getEmUserInfo fill those fields from
 * preferences on first use, and the profile accessors return null whenever no token is found.
 * saveLogin writes a whole session at once. logout clears it on the main thread, posts EventLogout
 * and resets chat and cached API data. Notice counts are stored here and announced to listeners as
 * MessageCountVo events.
 */
package com.talbenex.xianmao.framework.remote.impl;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talbenex.config.SdkConfig;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.cache.RecoveryPrefs;
import com.talbenex.xianmao.framework.eventbus.EventLogout;
import com.talbenex.framework.model.AdviserListVo;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.framework.model.MessageCountVo;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.hyphenate.chat.EMClient;

import de.greenrobot.event.EventBus;

/**
 * 会话管理类
 */
public class SessionManager {
    /**
     * Public key for the token that saveLogin writes, getToken reads and logout removes.
     */
    public static final String TOKEN_KEY = "token";
    /**
     * Values meant for setLastLoginType; nothing in this class checks that a stored type is one of
     * them.
     */
    public static final String LOGIN_TYPE_PHONE = "phone";
    public static final String LOGIN_TYPE_WEIXIN = "weixin";
    public static final String LOGIN_TYPE_WEIBO = "weibo";
    public static final String LOGIN_TYPE_QQ = "qq";

    private static final String CART_NUM_KEY = "cart_num";
    private static final String MESSAGE_COUNT_KEY = "message_count";

    private static final String USER_ID_KEY = "user_id";
    private static final String USER_NAME_KEY = "user_name";
    private static final String GENDER_KEY = "gender";
    private static final String AVATAR_URL_KEY = "avatar_url";

    /**
     * Profile counter keys, written by saveLogin and saveUserInfo and read back by getUserInfo;
     * logout does not remove these.
     */
    private static final String BOUGHT_NUM_KEY = "bought_num";
    private static final String SOLD_NUM_KEY = "sold_num";
    private static final String GOODS_NUM_KEY = "goods_num";
    private static final String LIKE_NUM_KEY = "like_num";
    private static final String FOLLOW_NUM_KEY = "follow_num";
    private static final String FANS_NUM_KEY = "fans_num";
    private static final String TYPE_KEY = "type";
    /**
     * Removed on logout along with the token, unlike the profile counter keys above.
     */
    private static final String ADVISER_KEY = "adviser";
    private static final String LABOUR_ID_KEY = "labourId";

    /**
     * Chat account credentials, written by saveLogin, setEmUser and saveEmUser and read by
     * getEmUserInfo.
     */
    private static final String EM_LOGIN_NAME_KEY = "em_loginname";
    private static final String EM_LOGIN_PASSWORD_KEY = "em_loginpassword";

    private static final String PHONE_KEY = "phone";
    private static final String MODIFY_USERNAME_ENABLE_KEY = "modify_username_enable";
    /**
     * Joined with the current user id, so each user id has its own flag; user 42 uses
     * BUY_BACK_AUTH_42, and with no session the id is 0.
     */
    private static final String BUY_BACK_AUTH_PREFIX = "BUY_BACK_AUTH_";

    private static final String LAST_LOGIN_TYPE_KEY = "last_login_type";

    /**
     * Lazily created singleton. The token, user and chat-account fields below are in-memory copies
     * of values kept in SharedPrefs.
     */
    private static SessionManager instance = null;

    /**
     * Null until getToken finds a stored token or saveLogin sets it; logout sets it back to null.
     */
    private String token = null;
    /**
     * Filled by getUserInfo, saveUserInfo or saveLogin; the setters below change this object and
     * preferences together.
     */
    private UserInfoVo userInfo = null;
    private EmUserVo emUser = null;
    /**
     * Kept only in memory and not cleared by logout.
     */
    private AdviserListVo adviserList;

    /**
     * Bound to the main looper, so the work posted by logout runs on the UI thread whatever
     * thread calls it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }

        return instance;
    }

    /**
     * 记录用户上次登录的方式
     */
    public void setLastLoginType(String loginType) {
        SharedPrefs.putString(LAST_LOGIN_TYPE_KEY,loginType);
    }

    public String getLastLoginType(){
        return SharedPrefs.getString(LAST_LOGIN_TYPE_KEY);
    }

    /**
     * 存储消息总数
     */
    public void setMessageCount(int count) {
        // Only stores the value and posts no event, unlike clearMessageCount and
        // reduceMessageCount, which is why NotificationRepository posts its own.
        SharedPrefs.putInt(MESSAGE_COUNT_KEY, count);
    }

    /**
     * 将消息数置为0
     */
    public void clearMessageCount() {
        SharedPrefs.putInt(MESSAGE_COUNT_KEY, 0);
        // The posted MessageCountVo has no count set, unlike the one posted by reduceMessageCount.
        EventBus.getDefault().post(new MessageCountVo());
    }

    /**
     * 减少count条消息
     */
    public void reduceMessageCount(int count) {
        // The stored count never goes below 0: 3 stored minus 5 stores 0. The posted event carries
        // the stored count, which is 0 in that case.
        int newMessageCount = getMessageCount() - count;
        if (newMessageCount > 0) {
            setMessageCount(newMessageCount);
        } else {
            setMessageCount(0);
        }
        MessageCountVo vo = new MessageCountVo();
        vo.setNew_notice_count(Math.max(newMessageCount, 0));
        EventBus.getDefault().post(vo);
    }

    /**
     * 获取消息总数
     */
    public int getMessageCount() {
        return SharedPrefs.getInt(MESSAGE_COUNT_KEY);
    }

    /**
     * 获取消息和未读聊天总数
     */
    public int getUnreadTotal() {
        // Adds unread chat messages from the EMClient chat manager; for example, 3 stored notices
        // plus 2 unread chats gives 5.
        int count = getInstance().getMessageCount();
        count += EMClient.getInstance().chatManager().getUnreadMsgsCount();
        return count;
    }

    /**
     * 设置点赞数量
     */
    public void setLikeNum(int likeNum) {
        // Precondition: a token must exist, because getUserInfo returns null without one.
        getUserInfo().setLike_num(likeNum);
        SharedPrefs.putInt(LIKE_NUM_KEY, likeNum);
    }


    /**
     * 增加或者减少点赞数
     */
    public void changeLikeNum(boolean add) {
        // Starts from the stored count rather than the in-memory profile, then writes both. A drop
        // below zero changes nothing: a stored 0 with add false gives -1, and neither copy is
        // touched.
        int likeNum = SharedPrefs.getInt(LIKE_NUM_KEY);
        if (add) {
            likeNum++;
        } else {
            likeNum--;
        }
        if (likeNum >= 0) {
            getUserInfo().setLike_num(likeNum);
            SharedPrefs.putInt(LIKE_NUM_KEY, likeNum);
        }

    }

    /**
     * 设置商品数量
     */
    public void setGoodsNum(int goodsNum) {
        // Negative counts are ignored, leaving both copies as they were.
        if (goodsNum >= 0) {
            getUserInfo().setGoods_num(goodsNum);
            SharedPrefs.putInt(GOODS_NUM_KEY, goodsNum);
        }

    }

    /**
     * 更新头像
     */
    public void setAvatarUrl(String avatarUrl) {
        // Preferences are written even with no session; the in-memory profile is changed only when
        // one exists.
        SharedPrefs.putString(AVATAR_URL_KEY, avatarUrl);
        UserInfoVo userInfoVo = getUserInfo();
        if (userInfoVo != null) {
            userInfoVo.setAvatar_url(avatarUrl);
        }
    }

    /**
     * 刷新环信用户名和密码信息
     */
    public void setEmUser(EmUserVo info) {
        // info must not be null. This updates the live copy as well as preferences, unlike
        // saveEmUser, which writes only preferences.
        if (emUser == null) {
            emUser = new EmUserVo();
        }
        emUser.setEm_password(info.getEm_password());
        emUser.setEm_username(info.getEm_username());
        SharedPrefs.edit().putString(EM_LOGIN_NAME_KEY, info.getEm_username()).putString(
                EM_LOGIN_PASSWORD_KEY, info.getEm_password()).apply();
    }


    /**
     * 更改性别和用户名,storage和sp都更新
     */
    public void updateGenderAndName(int gender, String username) {
        if (getUserInfo() != null) {
            SharedPreferences.Editor editor = SharedPrefs.edit();
            // A gender of 0 means no gender change and an empty name means no name change, so
            // either field can be updated alone; both edits go out in the single apply below.
            if (gender != 0) {
                getUserInfo().setGender(gender);
                editor.putInt(GENDER_KEY, gender);
            }
            if (!TextUtils.isEmpty(username)) {
                getUserInfo().setUsername(username);
                editor.putString(USER_NAME_KEY, username);
            }
            editor.apply();
        }
    }

    /**
     * 获取Token
     */
    public String getToken() {
        // Falls back to preferences while the cached token is null or empty; once a non-empty
        // token is found it stays in memory.
        if (TextUtils.isEmpty(token)) {
            token = SharedPrefs.getString(TOKEN_KEY);
        }
        return token;
    }

    /**
     * Returns only the in-memory token and never reads preferences. It is null before the first
     * getToken or saveLogin, and after logout has run.
     */
    public String getCachedToken() {
        return token;
    }

    /**
     * 获取购物车数量
     */
    public int getCartNum() {
        return SharedPrefs.getInt(CART_NUM_KEY);
    }

    /**
     * 获取当前登录手机号
     */
    public String getPhone() {
        return SharedPrefs.getString(PHONE_KEY);
    }

    /**
     * 获取用户信息
     */
    public UserInfoVo getUserInfo() {
        // Without a token no profile is returned, even though profile keys may remain in
        // preferences after logout.
        if (TextUtils.isEmpty(getToken())) {
            return null;
        }

        // Loaded from preferences once, reading the eleven profile keys; later changes go through
        // the setters or saveUserInfo.
        if (userInfo == null) {
            userInfo = new UserInfoVo();
            userInfo.setAvatar_url(SharedPrefs.getString(AVATAR_URL_KEY));
            userInfo.setBought_num(SharedPrefs.getInt(BOUGHT_NUM_KEY));
            userInfo.setFans_num(SharedPrefs.getInt(FANS_NUM_KEY));
            userInfo.setType(SharedPrefs.getInt(TYPE_KEY));
            userInfo.setFollow_num(SharedPrefs.getInt(FOLLOW_NUM_KEY));
            userInfo.setGender(SharedPrefs.getInt(GENDER_KEY));
            userInfo.setGoods_num(SharedPrefs.getInt(GOODS_NUM_KEY));
            userInfo.setLike_num(SharedPrefs.getInt(LIKE_NUM_KEY));
            userInfo.setSold_num(SharedPrefs.getInt(SOLD_NUM_KEY));
            userInfo.setUser_id(SharedPrefs.getInt(USER_ID_KEY));
            userInfo.setUsername(SharedPrefs.getString(USER_NAME_KEY));
        }
        return userInfo;
    }

    /**
     * Unlike getUserInfo, this never loads from preferences, so it returns null until getUserInfo,
     * saveUserInfo or saveLogin has filled the profile.
     */
    public UserInfoVo getCachedUserInfo() {
        if (TextUtils.isEmpty(getToken())) {
            return null;
        }
        return userInfo;
    }

    /**
     * 获取用户环信信息
     */
    public EmUserVo getEmUserInfo() {
        if (TextUtils.isEmpty(getToken())) {
            return null;
        }
        // Reloads from preferences when either credential is missing in memory, so a half-filled
        // copy is replaced instead of being returned.
        if (emUser == null || TextUtils.isEmpty(emUser.getEm_username()) || TextUtils.isEmpty(emUser.getEm_password())) {
            emUser = new EmUserVo();
            emUser.setEm_password(SharedPrefs.getString(EM_LOGIN_PASSWORD_KEY));
            emUser.setEm_username(SharedPrefs.getString(EM_LOGIN_NAME_KEY));
        }
        return emUser;
    }

    /**
     * 缓存环信用户信息
     */
    public void saveEmUser(EmUserVo registerVo) {
        if (registerVo == null) {
            return;
        }
        // Only preferences change. An emUser already loaded with both fields set keeps its old
        // values, because getEmUserInfo reloads only when a field is empty.
        SharedPrefs.edit().putString(EM_LOGIN_NAME_KEY, registerVo.getEm_username()).putString(
                EM_LOGIN_PASSWORD_KEY, registerVo.getEm_password()).apply();
    }
    /**
     * 缓存用户数据信息
     */
    public void saveUserInfo(UserInfoVo userInfoVo) {
        if (userInfoVo == null) {
            return;
        }
        // Writes the same eleven profile keys that getUserInfo reads, leaving token, phone, cart
        // and chat keys alone.
        SharedPrefs.edit().putInt(USER_ID_KEY, userInfoVo.getUser_id()).putString(
                USER_NAME_KEY, userInfoVo.getUsername()).putString(AVATAR_URL_KEY, userInfoVo.getAvatar_url())
                .putInt(GENDER_KEY, userInfoVo.getGender()).putInt(BOUGHT_NUM_KEY, userInfoVo.getBought_num())
                .putInt(SOLD_NUM_KEY, userInfoVo.getSold_num()).putInt(GOODS_NUM_KEY, userInfoVo.getGoods_num())
                .putInt(LIKE_NUM_KEY, userInfoVo.getLike_num()).putInt(FOLLOW_NUM_KEY, userInfoVo.getFollow_num())
                .putInt(TYPE_KEY, userInfoVo.getType()).putInt(FANS_NUM_KEY,
                        userInfoVo.getFans_num()).apply();
        // The caller's object is kept rather than copied, so later changes to it show through
        // getUserInfo.
        userInfo = userInfoVo;
    }

    /**
     * 登录成功后传入数据后保存
     *
     * @param registerVo 登录结果
     * @param phone      登录手机号
     */
    public void saveLogin(RegisterVo registerVo, String phone) {
        // registerVo, its user and its emuser are dereferenced without checks, so all three must
        // be non-null.
        UserInfoVo userInfoVo = registerVo.getUser();
        EmUserVo emUserVo = registerVo.getEmuser();
        SharedPrefs.edit().putString(TOKEN_KEY, registerVo.getToken()).putInt(CART_NUM_KEY,
                registerVo.getCart_goods_num()).putInt(USER_ID_KEY, userInfoVo.getUser_id())
                .putString(USER_NAME_KEY, userInfoVo.getUsername()).putString(AVATAR_URL_KEY, userInfoVo.getAvatar_url())
                .putInt(GENDER_KEY, userInfoVo.getGender()).putInt(BOUGHT_NUM_KEY, userInfoVo.getBought_num())
                .putInt(SOLD_NUM_KEY, userInfoVo.getSold_num()).putInt(GOODS_NUM_KEY, userInfoVo.getGoods_num())
                .putInt(LIKE_NUM_KEY, userInfoVo.getLike_num()).putInt(FOLLOW_NUM_KEY, userInfoVo.getFollow_num())
                .putInt(FANS_NUM_KEY, userInfoVo.getFans_num()).putInt(TYPE_KEY, userInfoVo.getType())
                .putString(EM_LOGIN_NAME_KEY, emUserVo.getEm_username()).putString(EM_LOGIN_PASSWORD_KEY,
                        emUserVo.getEm_password()).putString(PHONE_KEY, phone).putInt(MODIFY_USERNAME_ENABLE_KEY,
                        registerVo.getModify_username_enable()).apply();
        // The in-memory fields are set after the preferences edit, so the getters return the new
        // session at once without reading preferences.
        emUser = emUserVo;
        userInfo = userInfoVo;
        token = registerVo.getToken();

        // Also hands the user id, token and phone to SdkConfig so it holds the same session
        // values.
        SdkConfig.getInstance().setUserId(registerVo.getUser().getUser_id()).setToken(registerVo.getToken())
                .setPhone(phone);
    }

    public void setPhone(String phone) {
        SharedPrefs.edit().putString(PHONE_KEY, phone).apply();
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Posting defers the whole logout to the main thread, so code right after a call to logout
        // still sees the old token and profile.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Read before the fields are cleared, so the EventLogout carries the departing
                // user's id; with no session no event is posted.
                UserInfoVo current = getUserInfo();
                if (current != null) {
                    EventBus.getDefault().post(new EventLogout(current.getUser_id()));
                }
                token = null;
                userInfo = null;
                emUser = null;
                // commit writes synchronously, so these keys are gone before the chat and cache
                // teardown below runs; profile counters, name and avatar stay stored.
                SharedPrefs.edit().remove(TOKEN_KEY).remove(USER_ID_KEY).remove(
                        CART_NUM_KEY).remove(MESSAGE_COUNT_KEY).remove(EM_LOGIN_NAME_KEY).remove(
                        EM_LOGIN_PASSWORD_KEY).remove(PHONE_KEY).remove(ADVISER_KEY).remove(LABOUR_ID_KEY).commit();
                HxManager.getInstance().logout();
                ApiManager.getInstance().getGoodsApi().resetGoodsCache();
                ApiManager.getInstance().getAddressApi().clearCache();
                ApiManager.getInstance().getMessageApi().logoutChat();

                RecoveryPrefs.clearRecoveryPreference();
            }
        });
    }

    /**
     * 检查登录信息是否存在
     */
    public boolean isLoggedIn() {

        // A stored user id of 0 counts as logged out even when a token exists.
        UserInfoVo userInfo = SessionManager.getInstance().getUserInfo();
        return (userInfo != null) && (userInfo.getUser_id() != 0);
    }

    /**
     * 获取用户ID
     */
    public int getUserId() {
        UserInfoVo userInfo = getInstance().getUserInfo();
        if (userInfo != null) {
            return userInfo.getUser_id();
        } else {
            return 0;
        }
    }

    /**
     * Makes the same check as isLoggedIn. On failure it passes a fixed message to the callback, if
     * one is given, and returns 0.
     */
    public int getUserIdOrError(DataCallback callback) {
        UserInfoVo userInfo = getInstance().getUserInfo();
        if (userInfo != null && userInfo.getUser_id() != 0) {
            return userInfo.getUser_id();
        } else {
            if (callback != null) {
                callback.onException("请重新登录");
            }
            return 0;
        }
    }

    /**
     * 是否能修改用户名
     */
    public boolean isModifyUsernameEnabled() {
        // Only a stored 1 enables renaming; any other value that saveLogin or the setter below
        // writes disables it.
        int enable = SharedPrefs.getInt(MODIFY_USERNAME_ENABLE_KEY);
        return (enable == 1);
    }

    public void setModifyUsernameEnabled(boolean enabled) {
        SharedPrefs.putInt(MODIFY_USERNAME_ENABLE_KEY, enabled ? 1 : 0);
    }

    public boolean isBuyBackAuthorized() {
        // Any positive value counts as authorized, while 0 or a negative value does not. The key
        // comes from getUserId, so with no session the user-0 key is read.
        return SharedPrefs.getInt(BUY_BACK_AUTH_PREFIX + getUserId()) > 0;
    }

    public void setBuyBackAuth(int auth) {
        SharedPrefs.putInt(BUY_BACK_AUTH_PREFIX + getUserId(), auth);
    }

    /**
     * 设置是否服务标记
     */
    public void setAdviserId(int adviser) {
        SharedPrefs.edit().putInt(ADVISER_KEY, adviser).apply();
    }

    /**
     * 获得是否服务标记
     */
    public int getAdviserId() {
        return SharedPrefs.getInt(ADVISER_KEY);
    }

    /**
     * 设置服务id
     */
    public void setLabourId(int labourId) {
        SharedPrefs.edit().putInt(LABOUR_ID_KEY, labourId).apply();
    }

    /**
     * 获得服务id
     */
    public int getLabourId() {
        return SharedPrefs.getInt(LABOUR_ID_KEY);
    }

    public AdviserListVo getAdviserList() {
        return adviserList;
    }

    public void setAdviserList(AdviserListVo adviserList) {
        this.adviserList = adviserList;
    }
}
