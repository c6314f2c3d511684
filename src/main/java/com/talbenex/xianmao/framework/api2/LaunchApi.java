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
     * Takes a userId and has no callback, so it completes without reporting back.
     */
    void clearLaunchCache(int userId);


    void getVersion(int userId, int versionCode, DataCallback<VersionVo> dataCallback);

    void getPictureDescs(int source, DataCallback<List<PictureDescVo>> dataCallback);

    void reportShare(int userId, String platform, String version, DataCallback<Void> dataCallback);

    void loadDiscoverTabs(DataCallback<List<String>> dataCallback);

    void reportLaunchEvent(String event, int userId, String version, DataCallback<Void> dataCallback);

    void getLaunchRedirects(String type, String event, String version, DataCallback<List<LaunchRedirectVo>> dataCallback);

    /**
     * isLaunchReady and setLaunchState are synchronous. The launch state is an int whose values
     * are defined by the implementation.
     */
    boolean isLaunchReady();

    void setLaunchState(int state);

    void addChatRecord(int userId, int pictureId, DataCallback<Void> dataCallback);

    void fetchSensitiveWords(DataCallback<List<SensitiveWords>> dataCallback);

    /**
     * Synchronous check, separate from the asynchronous listSensitiveWords.
     */
    boolean isSensitiveEnabled();

    void getPatch(DataCallback<PatchVo> dataCallback);

    void getSkin(DataCallback<SkinChangeVo> dataCallback);
}
