/*
 * Implements the launch and settings API. Most methods queue a Volley request on RequestManager
 * and forward the parsed result, or an error text from VolleyErrorMessages, to an optional
 * DataCallback. Two switches live only in SharedPrefs, and each setter shares one key with its
 * getter. Launch redirects and sensitive words are also cached on disk after their callback runs.
 * The patch and skin requests report errors as a null message instead of text.
 */
package com.talbenex.xianmao.framework.remote.impl;

import com.talbenex.xianmao.AdApplication;
import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.api2.LaunchApi;
import com.talbenex.xianmao.framework.config.ActionRequest;
import com.talbenex.xianmao.framework.config.LaunchRedirectRequest;
import com.talbenex.xianmao.framework.config.PatchRequest;
import com.talbenex.xianmao.framework.config.PictureDescRequest;
import com.talbenex.xianmao.framework.config.PostContentRequest;
import com.talbenex.xianmao.framework.config.SensitiveWordsRequest;
import com.talbenex.xianmao.framework.config.SkinChangeRequest;
import com.talbenex.xianmao.framework.config.StringListRequest;
import com.talbenex.xianmao.framework.config.UserFlagRequest;
import com.talbenex.xianmao.framework.config.VersionRequest;
import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
import com.talbenex.xianmao.framework.model.LaunchRedirectVo;
import com.talbenex.xianmao.framework.model.PatchVo;
import com.talbenex.xianmao.framework.model.PictureDescVo;
import com.talbenex.framework.model.SensitiveWords;
import com.talbenex.framework.model.VersionVo;
import com.talbenex.xianmao.framework.model.platform.SkinChangeVo;
import com.talbenex.widget.DiskCache;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevio.freeza.RequestManager;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.belnevio.freeza.util.CacheDirs;

import java.util.List;

/**
 * SettingsRepository
 */
public class SettingsRepository implements LaunchApi {
    @Override
    public void getVersion(int version, int platform, final DataCallback<VersionVo> callback) {
        RequestManager.getInstance().add(new VersionRequest(version, platform,
                new Response.Listener<VersionVo>() {
                    @Override
                    public void onResponse(VersionVo vo) {
                        // A null callback drops the result; every listener in this class makes the
                        // same check.
                        if (callback != null) {
                            callback.onDataReceived(vo);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }));
    }

    @Override
    public void setNotificationSwitch(int isNotification) {
        // Stores the value read back by isNotificationEnabled, which reports true only when it is 0.
        SharedPrefs.putInt("isNotification", isNotification);
    }

    @Override
    public void setAdviserSwitch(int isAdviserOpen) {
        // Stores the value read back by isAdviserEnabled, which reports true only when it is 0.
        SharedPrefs.putInt("isAdviserOpen", isAdviserOpen);
    }

    @Override
    public boolean isAdviserEnabled() {
        // Reads the key written by setAdviserSwitch.
        return SharedPrefs.getInt("isAdviserOpen") == 0;
    }

    @Override
    public boolean isNotificationEnabled() {
        // Reads the key written by setNotificationSwitch.
        return SharedPrefs.getInt("isNotification") == 0;
    }

    @Override
    public void getLaunchRedirects(String displayDensity, String deviceType, String access,
                                    final DataCallback<List<LaunchRedirectVo>> callback) {
        // The three device strings go to LaunchRedirectRequest unchanged; the response listener
        // also maintains the launch_page cache entry.
        RequestManager.getInstance().add(new LaunchRedirectRequest(
                displayDensity, deviceType, access, new Response.Listener<List<LaunchRedirectVo>>() {
            @Override
            public void onResponse(List<LaunchRedirectVo> list) {
                // The callback runs before the cache is touched, so if it throws, the cache below
                // is not updated.
                if (callback != null) {
                    callback.onDataReceived(list);
                }

                // Only the first redirect is cached. An empty or null list deletes the entry, so
                // no earlier launch page stays behind.
                if (list != null && list.size() > 0) {
                    CacheDirs.writeObject(AdApplication.getInstance(), list.get(0), "launch_page");
                } else {
                    CacheDirs.remove(AdApplication.getInstance(), "launch_page");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    // On failure only the callback hears of it; the cached launch page is left as
                    // it was.
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    @Override
    public void getPictureDescs(int cateId, final DataCallback<List<PictureDescVo>> callback) {
        RequestManager.getInstance().add(new PictureDescRequest(cateId,
                new Response.Listener<List<PictureDescVo>>() {
                    @Override
                    public void onResponse(List<PictureDescVo> vo) {
                        if (callback != null) {
                            callback.onDataReceived(vo);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }));
    }

    @Override
    public void loadDiscoverTabs(final DataCallback<List<String>> callback) {
        RequestManager.getInstance().add(new StringListRequest(
                new Response.Listener<List<String>>() {
                    @Override
                    public void onResponse(List<String> tabs) {
                        if (callback != null) {
                            callback.onDataReceived(tabs);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }));
    }

    @Override
    public void addChatRecord(int userId, int isAdd,final DataCallback<Void> callback) {
        RequestManager.getInstance().add(new UserFlagRequest(userId, isAdd,
                new Response.Listener<Void>() {
                    @Override
                    public void onResponse(Void result) {
                        if (callback != null) {
                            callback.onDataReceived(result);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }));
    }

    @Override
    public void sendFeedback(String content, int userId, String imageList,
                             final DataCallback<Void> callback) {
        RequestManager.getInstance().add(new PostContentRequest(content, userId, imageList,
                new Response.Listener<Void>() {
                    @Override
                    public void onResponse(Void result) {
                        if (callback != null) {
                            // Hands null to the callback whatever value the listener received.
                            callback.onDataReceived(null);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }));
    }

    @Override
    public void fetchSensitiveWords(final DataCallback<List<SensitiveWords>> callback) {
        RequestManager.getInstance().add(new SensitiveWordsRequest(
                new Response.Listener<List<SensitiveWords>>() {
                    @Override
                    public void onResponse(List<SensitiveWords> sensitiveWords) {
                        if (callback != null) {
                            callback.onDataReceived(sensitiveWords);
                        }
                        // A null list still reaches the callback but leaves the disk cache as it
                        // was, while an empty list is cached.
                        if (sensitiveWords != null) {
                            DiskCache dataCache = DiskCache.get(AdApplication.getInstance());
                            SensitiveWords sensitiveWord = new SensitiveWords();
                            sensitiveWord.setSensitiveWords(sensitiveWords);
                            // The list is wrapped in one SensitiveWords object so it is stored as
                            // a single entry; 24*3600 evaluates to 86400.
                            dataCache.put("sensitivity_words", sensitiveWord, 24*3600);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            // A failed request leaves any earlier sensitivity_words entry in
                            // place.
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }));
    }

    @Override
    public void reportShare(int type, String ref, String dst, final DataCallback<Void> callback) {
        RequestManager.getInstance().add(new ActionRequest(type, ref, dst,
                new Response.Listener<Void>() {
                    @Override
                    public void onResponse(Void result) {
                        if (callback != null) {
                            callback.onDataReceived(result);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }));
    }

    @Override
    public void getPatch(final DataCallback<PatchVo> callback) {
        RequestManager.getInstance().add(new PatchRequest(
                new Response.Listener<PatchVo>() {
                    @Override
                    public void onResponse(PatchVo vo) {
                        if (callback != null) {
                            callback.onDataReceived(vo);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            // Unlike most requests here, the error text is dropped and onException
                            // receives null, so callbacks must cope with a null message.
                            callback.onException(null);
                        }
                    }
                }));
    }

    @Override
    public void getSkin(final DataCallback<SkinChangeVo> callback) {
        RequestManager.getInstance().add(new SkinChangeRequest(new Response.Listener<SkinChangeVo>() {
            @Override
            public void onResponse(SkinChangeVo vo) {
                if (callback != null) {
                    callback.onDataReceived(vo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    // As in getPatch, errors reach the callback as a null message.
                    callback.onException(null);
                }
            }
        }));
    }
}
