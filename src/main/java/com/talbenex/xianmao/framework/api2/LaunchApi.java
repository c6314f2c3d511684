package com.talbenex.xianmao.framework.api2;

import com.talbenex.xianmao.framework.model.LaunchRedirectVo;
import com.talbenex.xianmao.framework.model.PatchVo;
import com.talbenex.xianmao.framework.model.PictureDescVo;
import com.talbenex.framework.model.SensitiveWords;
import com.talbenex.framework.model.VersionVo;
import com.talbenex.xianmao.framework.model.platform.SkinChangeVo;

import java.util.List;

/**
 * Description 启动相关接口
 */
public interface LaunchApi {

    /**
     * Interface constants are implicitly public static final and shared by every implementer.
     */
    String SENSITIVITY_WORDS_KEY = "sensitivity_words";

    String LAUNCH_PAGE_KEY = "launch_page";

    /**
     * Takes the isNotification flag and has no callback, so it completes without reporting back.
     */
    void setNotificationSwitch(int isNotification);


    void getVersion(int version, int platform, DataCallback<VersionVo> dataCallback);

    void getPictureDescs(int cateId, DataCallback<List<PictureDescVo>> dataCallback);

    void reportShare(int type, String ref, String dst, DataCallback<Void> dataCallback);

    void loadDiscoverTabs(DataCallback<List<String>> dataCallback);

    void sendFeedback(String content, int userId, String imageList, DataCallback<Void> dataCallback);

    void getLaunchRedirects(String displayDensity, String deviceType, String access, DataCallback<List<LaunchRedirectVo>> dataCallback);

    /**
     * isAdviserEnabled and setAdviserSwitch are synchronous. The adviser switch is an int whose values
     * are defined by the implementation.
     */
    boolean isAdviserEnabled();

    void setAdviserSwitch(int isAdviserOpen);

    void addChatRecord(int userId, int isAdd, DataCallback<Void> dataCallback);

    void fetchSensitiveWords(DataCallback<List<SensitiveWords>> dataCallback);

    /**
     * Synchronous check of the value setNotificationSwitch stored.
     */
    boolean isNotificationEnabled();

    void getPatch(DataCallback<PatchVo> dataCallback);

    void getSkin(DataCallback<SkinChangeVo> dataCallback);
}
