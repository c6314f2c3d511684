/*
 * Implements HomeApi by building one request per call, attaching an anonymous success listener and
 * error listener, and adding it to the shared RequestManager queue, so results come back through
 * the DataCallback instead of a return value. On success each listener passes the parsed object to
 * callback.onDataReceived, and on failure it turns the VolleyError into a message with
 * VolleyErrorMessages and passes that to onException; both steps are skipped when the callback is
 * null. The home-list methods all use HomeListRequest and differ only in the URL they pass, while
 * the ad methods use three other request types and set a page value through loadPage before
 * queuing. loadDataList and loadHome also persist what they receive, and the class itself keeps no
 * instance state.
 */
package com.talbenex.xianmao.framework.remote.impl;

import android.text.TextUtils;

import com.talbenex.xianmao.cache.HomeCache;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.api2.HomeApi;
import com.talbenex.xianmao.framework.request.home.AdGoodsInfoRequest;
import com.talbenex.xianmao.framework.request.home.AdGoodsRequest;
import com.talbenex.xianmao.framework.request.home.AdMixedListRequest;
import com.talbenex.xianmao.framework.request.home.HomeListRequest;
import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.framework.model.HomeVo;
import com.talbenex.framework.model.TypeObject;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.RequestManager;
import com.belnevio.freeza.task.BackgroundExecutor;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class HomeRepositoryImpl implements HomeApi {

    public static final String HOME_TYPE = "home";

    /**
     * Following feed. HomeListRequest takes userId first, then latestTime, reqType and page, which
     * is not the parameter order of these methods; keep that mapping when editing any of the calls.
     */
    @Override
    public void getHomeSection(int reqType, int userId, long latestTime, int page,
            DataCallback<HomeVo> callback) {
        // The URL comes from the ApiEndpoints singleton each time the method runs, so any change
        // there applies to the next call.
        HomeListRequest request = new HomeListRequest(userId, latestTime, reqType, page,
                ApiEndpoints.getInstance().getFollowingFeedsUrl(),
                new Response.Listener<HomeVo>() {
                    @Override
                    public void onResponse(HomeVo response) {
                        // onResponse hands off to deliver, which holds all the success handling;
                        // the same split is used by every listener in this class.
                        deliver(response);
                    }

                    public void deliver(HomeVo homeVo) {
                        // A null callback is allowed, and then the response is dropped without any
                        // error.
                        if (callback != null) {
                            callback.onDataReceived(homeVo);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    // Only the message text reaches the caller; the VolleyError object itself is
                    // not passed on.
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });
        // Until the request is added to the queue nothing is sent, and neither listener can fire.
        RequestManager.getInstance().add(request);
    }

    @Override
    public void getHomeTab(int reqType, int userId, long latestTime, int page,
            DataCallback<HomeVo> callback) {
        // Same flow and argument order as getHomeSection; only the latest-feeds URL differs.
        HomeListRequest request = new HomeListRequest(userId, latestTime, reqType, page,
                ApiEndpoints.getInstance().getLatestFeedsUrl(),
                new Response.Listener<HomeVo>() {
                    @Override
                    public void onResponse(HomeVo response) {
                        deliver(response);
                    }

                    public void deliver(HomeVo homeVo) {
                        if (callback != null) {
                            callback.onDataReceived(homeVo);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });
        RequestManager.getInstance().add(request);
    }

    /**
     * Here the caller chooses the URL; the other home lists use a fixed one.
     */
    @Override
    public void loadDataList(String url, int reqType, int userId, long latestTime, int page,
            final String key, DataCallback<HomeVo> callback) {
        // The caller's url is passed as is, with no null or empty check in this method.
        HomeListRequest request = new HomeListRequest(userId, latestTime, reqType, page, url,
                new Response.Listener<HomeVo>() {
                    @Override
                    public void onResponse(HomeVo response) {
                        deliver(response);
                    }

                    public void deliver(HomeVo homeVo) {
                        if (callback != null) {
                            callback.onDataReceived(homeVo);
                        }
                        // Caching needs a non-empty key and a response with a non-null, non-empty
                        // list. For example, a response whose list has 0 items is given to the
                        // callback but not cached, so whatever was stored under key before is
                        // kept.
                        if (!TextUtils.isEmpty(key) && null != homeVo && null != homeVo.list
                                && homeVo.list.size() > 0) {
                            // This runs after the callback on the listener's thread, so if
                            // onDataReceived throws, the save is skipped. The -1 argument is
                            // passed as given.
                            CommonUtils.saveCache(key, homeVo, -1);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });
        RequestManager.getInstance().add(request);
    }

    /**
     * page goes to the constructor and reqType only through loadPage.
     */
    @Override
    public void getTypeAd(String url, int reqType, int page,
            DataCallback<AdObject<TypeObject>> callback) {
        // AdMixedListRequest gets url and page from the constructor; the TypeObject-typed result
        // goes to the callback unchanged.
        AdMixedListRequest request = new AdMixedListRequest(url, page,
                new Response.Listener<AdObject<TypeObject>>() {
                    @Override
                    public void onResponse(AdObject<TypeObject> response) {
                        deliver(response);
                    }

                    public void deliver(AdObject<TypeObject> vo) {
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
        });
        // reqType is set after construction but before queuing; set after add, the request might
        // already have been sent without it.
        request.loadPage(reqType);
        RequestManager.getInstance().add(request);
    }

    @Override
    public void getGoodsAdLegacy(String url, int reqType, int page,
            DataCallback<AdObject<GoodsInfoVo>> callback) {
        // Same setup as getTypeAd, but AdGoodsRequest yields GoodsInfoVo items instead of
        // TypeObject.
        AdGoodsRequest request = new AdGoodsRequest(url, page,
                new Response.Listener<AdObject<GoodsInfoVo>>() {
                    @Override
                    public void onResponse(AdObject<GoodsInfoVo> response) {
                        deliver(response);
                    }

                    public void deliver(AdObject<GoodsInfoVo> vo) {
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
        });
        // As in getTypeAd, loadPage receives reqType, and it must run before add.
        request.loadPage(reqType);
        RequestManager.getInstance().add(request);
    }

    @Override
    public void loadDiscoveryFeeds(int reqType, int userId, long latestTime, int page,
            DataCallback<HomeVo> callback) {
        // Same flow as getHomeSection, using the discovery URL.
        HomeListRequest request = new HomeListRequest(userId, latestTime, reqType, page,
                ApiEndpoints.getInstance().getDiscoveryUrl(),
                new Response.Listener<HomeVo>() {
                    @Override
                    public void onResponse(HomeVo response) {
                        deliver(response);
                    }

                    public void deliver(HomeVo homeVo) {
                        if (callback != null) {
                            callback.onDataReceived(homeVo);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });
        RequestManager.getInstance().add(request);
    }

    /**
     * Unlike getGoodsAdLegacy, no reqType is passed; only url and page reach the request.
     */
    @Override
    public void fetchAds(String url, int page, DataCallback<AdObject<GoodsInfoVo>> callback) {
        AdGoodsInfoRequest request = new AdGoodsInfoRequest(url,
                new Response.Listener<AdObject<GoodsInfoVo>>() {
                    @Override
                    public void onResponse(AdObject<GoodsInfoVo> response) {
                        deliver(response);
                    }

                    public void deliver(AdObject<GoodsInfoVo> vo) {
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
        });
        // Here loadPage receives page, whereas getTypeAd and getGoodsAdLegacy pass reqType to
        // loadPage; keep this difference in mind when changing either side.
        request.loadPage(page);
        RequestManager.getInstance().add(request);
    }

    @Override
    public void loadHome(int reqType, int userId, long latestTime, int page,
            DataCallback<HomeVo> callback) {

        // Recommend-list URL; this is the only home list whose responses are saved to HomeCache.
        HomeListRequest request = new HomeListRequest(userId, latestTime, reqType, page,
                ApiEndpoints.getInstance().getRecommendListUrl(),
                new Response.Listener<HomeVo>() {
                    @Override
                    public void onResponse(HomeVo response) {
                        deliver(response);
                    }

                    // vo is final so the anonymous Runnable below can capture it.
                    public void deliver(final HomeVo vo) {

                        // The save goes to BackgroundExecutor, so the cache write does not hold up
                        // the listener. It is scheduled before the callback check, so it happens
                        // even when callback is null, and vo is saved as received, including when
                        // it is null.
                        BackgroundExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                HomeCache.getInstance().saveHome(vo);
                            }
                        });
                        // The callback can run before the background save has finished, so reading
                        // HomeCache right after onDataReceived may not yet show vo.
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
        });
        RequestManager.getInstance().add(request);
    }

}
