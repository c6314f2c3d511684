/*
 * Implements ProductApi by turning each call into a network request queued on the shared
 * RequestManager, except the home data, which is read from a disk cache on a background thread.
 * Each request gets an anonymous success listener whose private deliver forwards the parsed reply
 * to the DataCallback, and an error listener that turns the VolleyError into a message for
 * onException; a null callback makes both listeners do nothing. A few success paths first update
 * counters in SessionManager and post the current user info on the default EventBus, then call
 * back, so subscribers and the caller see the same numbers. List methods turn an int loadType, or
 * a boolean, into a paging mode on the request object, and each one sets that mode before the
 * request is queued. The only instance state is mainHandler.
 */
package com.talbenex.xianmao.framework.remote.impl;

import android.os.Handler;
import android.os.Looper;

import com.talbenex.xianmao.AdApplication;
import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.api2.ProductApi;
import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
import com.talbenex.xianmao.framework.eventbus.EventGoodsLikeChange;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.BannerGoodsInfoVo;
import com.talbenex.xianmao.framework.model.BrandItem;
import com.talbenex.framework.model.BrandListVo;
import com.talbenex.xianmao.framework.model.Category;
import com.talbenex.xianmao.framework.model.FilterParam;
import com.talbenex.xianmao.framework.model.FilterVo;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.GoodsDetailVo;
import com.talbenex.xianmao.framework.model.GoodsEditableInfo;
import com.talbenex.xianmao.framework.model.GoodsFitting;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.framework.model.HomeVo;
import com.talbenex.xianmao.framework.model.PublishCheckVo;
import com.talbenex.xianmao.framework.model.TradeOrderInfo;
import com.talbenex.framework.model.UserAvatarVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.framework.model.publish.PublishGoodsResult;
import com.talbenex.xianmao.framework.network.misc.ModifyTimeRequest;
import com.talbenex.xianmao.framework.network.misc.PublishCheckRequest;
import com.talbenex.xianmao.framework.network.request.BannerGoodsRequest;
import com.talbenex.xianmao.framework.network.request.BrandListRequest;
import com.talbenex.xianmao.framework.network.request.BrandsByCategoryRequest;
import com.talbenex.xianmao.framework.network.request.CategoryListRequest;
import com.talbenex.xianmao.framework.network.request.FilterRequest;
import com.talbenex.xianmao.framework.network.request.GoodsBasicAdRequest;
import com.talbenex.xianmao.framework.network.request.GoodsBasicListRequest;
import com.talbenex.xianmao.framework.network.request.GoodsCountRequest;
import com.talbenex.xianmao.framework.network.request.GoodsDetailRequest;
import com.talbenex.xianmao.framework.network.request.GoodsEditableInfoRequest;
import com.talbenex.xianmao.framework.network.request.GoodsFavoriteRequest;
import com.talbenex.xianmao.framework.network.request.GoodsFittingsRequest;
import com.talbenex.xianmao.framework.network.request.GoodsInfoAdRequest;
import com.talbenex.xianmao.framework.network.request.GoodsLikeRequest;
import com.talbenex.xianmao.framework.network.request.GoodsListRequest;
import com.talbenex.xianmao.framework.network.request.GoodsSearchRequest;
import com.talbenex.xianmao.framework.network.request.GoodsShareCountRequest;
import com.talbenex.xianmao.framework.network.request.GoodsStateRequest;
import com.talbenex.xianmao.framework.network.request.GoodsTypeRequest;
import com.talbenex.xianmao.framework.network.request.PublishGoodsRequest;
import com.talbenex.xianmao.framework.network.request.SearchGoodsRequest;
import com.talbenex.xianmao.framework.network.request.TradeOrderFilterRequest;
import com.talbenex.xianmao.framework.network.request.TradeOrderListRequest;
import com.talbenex.xianmao.framework.network.request.UploadPicsRequest;
import com.talbenex.xianmao.framework.network.request.UserAvatarListRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevio.freeza.RequestManager;
import com.belnevio.freeza.task.BackgroundExecutor;
import com.belnevio.freeza.util.CacheDirs;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Holds no per-call state, so one instance can serve several screens. Every method returns as soon
 * as its work is queued or handed to the executor, and reports later through its DataCallback.
 */
public class RemoteDataSource implements ProductApi {

    /**
     * Built on the main looper when this object is created. Only getHomeLegacy uses it, to move
     * the cached result off the background thread before the callback runs.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Reads the last stored home data instead of calling the network. There is no error path here,
     * so the caller only ever gets onDataReceived.
     */
    @Override
    public void getHomeLegacy(final DataCallback<HomeVo> callback) {
        // Reading and deserializing the cache file is disk work, so it runs on the shared
        // background executor and not on the caller's thread.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The object stored under the "home" key is cast to HomeVo and passed on as read.
                // Nothing here reaches onException, so a missing cache entry shows up only as
                // whatever readObject returns.
                final HomeVo vo = (HomeVo) CacheDirs.readObject(AdApplication.getInstance(), "home");
                // Posting to mainHandler makes the callback run on the main thread, where it may
                // touch views. vo is final so that this inner Runnable can capture it.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This path has no null check, unlike the network methods below, so
                        // callers of getHomeLegacy must pass a real callback.
                        callback.onDataReceived(vo);
                    }
                });
            }
        });
    }

    /**
     * The goods id goes to a GoodsShareCountRequest, and the Integer reply is delivered as is, null
     * included.
     */
    @Override
    public void recordGoodsShare(String goodsId, final DataCallback<Integer> callback) {
        // Only the goods id is sent. No user id goes with this request, unlike the detail and like
        // requests further down.
        RequestManager.getInstance().add(new GoodsShareCountRequest(goodsId, new Response.Listener<Integer>() {
            @Override
            public void onResponse(Integer response) {
                // Every success listener in this class forwards to a private deliver method, which
                // keeps the null check and any session side effects in one place per request.
                deliver(response);
            }

            private void deliver(Integer response) {
                // A null callback is allowed everywhere in the network methods, which lets a
                // caller fire a request without waiting for its result.
                if (callback != null) {
                    callback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A null callback drops the error. Otherwise VolleyErrorMessages reduces the
                // VolleyError to a message string, and only that string reaches onException, not
                // the error object.
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    /**
     * Uploads consignment pictures for the signed-in user. The user id comes from the session, not
     * from a parameter.
     */
    @Override
    public void applyConsignmentOrder(List<String> picPaths, final DataCallback<Void> callback) {
        // getUserIdOrError gets the callback as well as being asked for the id. A result of 0 is
        // treated as "no user".
        int userId = SessionManager.getInstance().getUserIdOrError(callback);
        if (userId == 0) {
            // With a zero id nothing is queued, so neither listener below runs for this call.
            return;
        }
        // The fully qualified name is needed because the imported UploadPicsRequest comes from a
        // different package and is the one uploadPictures uses.
        RequestManager.getInstance().add(new com.talbenex.xianmao.framework.network.misc.UploadPicsRequest(userId, picPaths,
                                                                                                 new Response.Listener<Void>() {
                                                                                                     @Override
                                                                                                     public void onResponse(Void response) {
                                                                                                         // The listener's Void reply only marks that the
                                                                                                         // upload finished.
                                                                                                         deliver(response);
                                                                                                     }

                                                                                                     private void deliver(Void response) {
                                                                                                         if (callback != null) {
                                                                                                             // null is passed instead of response. For a Void
                                                                                                             // listener both are null, so the caller learns only
                                                                                                             // that the request succeeded.
                                                                                                             callback.onDataReceived(null);
                                                                                                         }
                                                                                                     }
                                                                                                 }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    // Failures follow the same message conversion as every other request here.
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    /**
     * Fetches one goods detail for the given viewer and goods id, and turns its relative lock
     * timer into an absolute deadline before delivery.
     */
    @Override
    public void getGoodsDetail(int userId, String goodsId, final DataCallback<GoodsDetailVo> callback) {
        // userId and goodsId both go to GoodsDetailRequest. The reply is adjusted in deliver
        // before the caller sees it.
        RequestManager.getInstance().add(new GoodsDetailRequest(userId, goodsId, new Response.Listener<GoodsDetailVo>() {
            @Override
            public void onResponse(GoodsDetailVo response) {
                deliver(response);
            }

            private void deliver(GoodsDetailVo response) {

                // Both the reply and its lock info are checked, because either may be absent.
                // Without lock info the reply goes out unchanged.
                if (response != null && response.getLock_info() != null) {
                    // The relative remain_time is scaled by 1000 and added to the current clock,
                    // so it becomes an absolute millisecond deadline fixed at the moment of
                    // receipt. For example, remain_time 90 at clock 1,000,000 gives 1,090,000. The
                    // 1000L keeps the product in long arithmetic, and a later display can count
                    // down from matured_time without knowing when the reply arrived.
                    response.getLock_info().setMatured_time(System.currentTimeMillis() + response.getLock_info().getRemain_time() * 1000L);
                }

                // The deadline is set before the callback, so the caller already sees matured_time
                // filled in.
                if (callback != null) {
                    callback.onDataReceived(response);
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

    /**
     * Fetches the full brand list. There is no user id or paging, so each call asks for the whole
     * list again.
     */
    @Override
    public void getBrandList(final DataCallback<BrandListVo> callback) {
        // BrandListRequest takes only its two listeners. The reply reaches the caller unchanged,
        // null included.
        RequestManager.getInstance().add(new BrandListRequest(new Response.Listener<BrandListVo>() {
            @Override
            public void onResponse(BrandListVo response) {
                deliver(response);
            }

            private void deliver(BrandListVo response) {
                if (callback != null) {
                    callback.onDataReceived(response);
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

    /**
     * First page of liked goods. Unlike loadMoreLikedGoods, it never rewrites the like count in
     * SessionManager.
     */
    @Override
    public void loadLikedGoods(int userId, long latestTime, int pageNo, final DataCallback<AdObject<GoodsBasicInfo>> callback) {
        // Both liked-goods methods build the same GoodsBasicAdRequest from userId, latestTime and
        // pageNo. They differ only in the paging call and in what deliver does.
        GoodsBasicAdRequest request = new GoodsBasicAdRequest(userId, latestTime,
                                                              pageNo, new Response.Listener<AdObject<GoodsBasicInfo>>() {
            @Override
            public void onResponse(AdObject<GoodsBasicInfo> response) {
                deliver(response);
            }

            private void deliver(AdObject<GoodsBasicInfo> response) {
                if (callback != null) {
                    // The reply is passed through as is. Counting happens only on the load-more
                    // path, where the last page is known.
                    callback.onDataReceived(response);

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

        // add receives what loadNewer returns, so the paging mode is set before the request enters
        // the queue.
        RequestManager.getInstance().add(request.loadNewer());
    }

    /**
     * Next page of liked goods. When the server says no page follows, it also recomputes the
     * user's like total.
     */
    @Override
    public void loadMoreLikedGoods(int userId, long latestTime, int pageNo, final DataCallback<AdObject<GoodsBasicInfo>> callback) {
        GoodsBasicAdRequest request = new GoodsBasicAdRequest(userId, latestTime,
                                                              pageNo, new Response.Listener<AdObject<GoodsBasicInfo>>() {
            @Override
            public void onResponse(AdObject<GoodsBasicInfo> response) {
                deliver(response);
            }

            private void deliver(AdObject<GoodsBasicInfo> response) {
                // A null reply skips the count update but is still handed to the callback below.
                if (response != null) {
                    // 没有下一页时按列表大小更新喜欢数: the pageNo pages before this one each held
                    // the request's 10, so page 2 holding 3 gives 23.
                    if (response.getHasNextPage() != 1) {
                        // A present list adds its size on top of the full pages before it.
                        if (response.getList() != null) {
                            SessionManager.getInstance().setLikeNum(pageNo * 10 + response.getList().size());
                        } else {
                            // A missing list counts as an empty last page: pageNo 3 gives exactly
                            // 30.
                            SessionManager.getInstance().setLikeNum(pageNo * 10);
                        }
                        // The updated user info is posted right after the count changes, so
                        // EventBus subscribers can redraw the like total. The post happens only
                        // when the count was rewritten.
                        EventBus.getDefault().post(SessionManager.getInstance().getUserInfo());
                    }
                }
                // The callback runs for every reply, after any session update, so the caller sees
                // the new total if it reads SessionManager.
                if (callback != null) {
                    callback.onDataReceived(response);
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

        // Same build as loadLikedGoods, but the request is switched by loadOlder before it is
        // queued.
        RequestManager.getInstance().add(request.loadOlder());
    }

    /**
     * Likes or unlikes one goods item, then updates the session's like counter and notifies
     * listeners before the caller.
     */
    @Override
    public void likeGoods(int userId, final String goods_id, final int isLike, final DataCallback<Integer> callback) {
        // goods_id and isLike are final because deliver reads them later, when the reply arrives.
        RequestManager.getInstance().add(new GoodsLikeRequest(userId, goods_id, isLike, new Response.Listener<Integer>() {
            @Override
            public void onResponse(Integer response) {
                deliver(response);
            }

            private void deliver(Integer response) {
                // The counter moves on every successful reply, even a null one. isLike is reduced
                // to a boolean: 1 gives true, and 0 or any other value gives false.
                SessionManager.getInstance().changeLikeNum(isLike==1);
                // User info is posted right after the counter changes, so profile displays can
                // refresh the total.
                EventBus.getDefault().post(SessionManager.getInstance().getUserInfo());
                // The per-goods event carries the server's reply, so it is posted only when a
                // reply arrived. The counter change above does not wait for this check.
                if (response != null) {
                    // Subscribers get the goods id, the reply and the isLike flag together in one
                    // event.
                    EventBus.getDefault().post(new EventGoodsLikeChange(goods_id, response, isLike));
                }

                // The caller is notified last, after both EventBus posts.
                if (callback != null) {
                    callback.onDataReceived(response);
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

    /**
     * loadType 1 refreshes and 0 loads more. Any other value sets neither mode, so the request
     * goes out in whatever state TradeOrderListRequest starts in. The same rule repeats in the
     * list methods below, except searchUserGoods and the loadNewer/loadOlder variants.
     */
    @Override
    public void getSoldOrders(int loadType, int userId, long latestTime, final DataCallback<AdObject<TradeOrderInfo>> callback) {

        // This form sends only userId and latestTime, with no status or page number.
        TradeOrderListRequest request = new TradeOrderListRequest(userId, latestTime,
                                                                  new Response.Listener<AdObject<TradeOrderInfo>>() {
                                                                      @Override
                                                                      public void onResponse(AdObject<TradeOrderInfo> response) {
                                                                          deliver(response);
                                                                      }

                                                                      // Orders are delivered unchanged. Paging state lives
                                                                      // in the request, not here.
                                                                      private void deliver(AdObject<TradeOrderInfo> response) {
                                                                          if (callback != null) {
                                                                              callback.onDataReceived(response);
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

        if (loadType == 1) {
            request.refresh();
        } else if (loadType == 0) {
            request.loadMore();
        }

        // The request is queued after its mode is set. With loadType 2 it is queued without any
        // mode call.
        RequestManager.getInstance().add(request);
    }

    /**
     * Same loadType rule as the three-argument getSoldOrders, with status and pageNo also passed
     * to the request.
     */
    @Override
    public void getSoldOrders(int status, int loadType, int userId, long latestTime, int pageNo, final DataCallback<AdObject<TradeOrderInfo>> callback) {

        // A different TradeOrderListRequest constructor adds status first and pageNo after
        // latestTime.
        TradeOrderListRequest request = new TradeOrderListRequest(status, userId, latestTime,
                                                                  pageNo, new Response.Listener<AdObject<TradeOrderInfo>>() {
            @Override
            public void onResponse(AdObject<TradeOrderInfo> response) {
                deliver(response);
            }

            private void deliver(AdObject<TradeOrderInfo> response) {
                if (callback != null) {
                    callback.onDataReceived(response);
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


        if (loadType == 1) {
            request.refresh();
        } else if (loadType == 0) {
            request.loadMore();
        }
        // Queued with whichever mode the loadType check picked, or none.
        RequestManager.getInstance().add(request);
    }

    /**
     * Lists a user's goods through GoodsSearchRequest, with an optional keyword.
     */
    @Override
    public void getUserGoods(int loadType, int userId, long latestTime, int pageNo, String keyword, final DataCallback<AdObject<GoodsBasicInfo>> callback) {

        // keyword goes through untouched. A null or empty keyword reaches the request as given.
        GoodsSearchRequest request = new GoodsSearchRequest(userId, latestTime, pageNo, keyword,
                                                            new Response.Listener<AdObject<GoodsBasicInfo>>() {
                                                                @Override
                                                                public void onResponse(AdObject<GoodsBasicInfo> response) {
                                                                    deliver(response);
                                                                }

                                                                private void deliver(AdObject<GoodsBasicInfo> response) {
                                                                    if (callback != null) {
                                                                        callback.onDataReceived(response);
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

        // For example, loadType 1 calls refresh, 0 calls loadMore, and -1 calls neither before the
        // add.
        if (loadType == 1) {
            request.refresh();
        } else if (loadType == 0) {
            request.loadMore();
        }
        RequestManager.getInstance().add(request);
    }

    /**
     * Same arguments as the short getSoldOrders, but it builds TradeOrderFilterRequest and not
     * TradeOrderListRequest.
     */
    @Override
    public void listOrderAdsByUser(int loadType, int userId, long latestTime, final DataCallback<AdObject<TradeOrderInfo>> callback) {

        TradeOrderFilterRequest request = new TradeOrderFilterRequest(userId, latestTime,
                                                                      new Response.Listener<AdObject<TradeOrderInfo>>() {
                                                                          @Override
                                                                          public void onResponse(AdObject<TradeOrderInfo> response) {
                                                                              deliver(response);
                                                                          }

                                                                          private void deliver(AdObject<TradeOrderInfo> response) {
                                                                              if (callback != null) {
                                                                                  callback.onDataReceived(response);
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
        // The refresh/load-more choice is made on the request object, before RequestManager sees
        // it.
        if (loadType == 1) {
            request.refresh();
        } else if (loadType == 0) {
            request.loadMore();
        }
        RequestManager.getInstance().add(request);
    }

    /**
     * type and status are separate arguments and both reach TradeOrderFilterRequest. loadType
     * follows the usual 1 refresh, 0 load more rule.
     */
    @Override
    public void getOrderList(int type, int status, int loadType, int userId, long latestTime, int pageNo, final DataCallback<AdObject<TradeOrderInfo>> callback) {
        // The six-argument constructor adds type, status and pageNo to the user and time values.
        TradeOrderFilterRequest request = new TradeOrderFilterRequest(type, status,
                                                                      userId, latestTime, pageNo,
                                                                      new Response.Listener<AdObject<TradeOrderInfo>>() {
                                                                          @Override
                                                                          public void onResponse(AdObject<TradeOrderInfo> response) {
                                                                              deliver(response);
                                                                          }

                                                                          private void deliver(AdObject<TradeOrderInfo> response) {
                                                                              if (callback != null) {
                                                                                  callback.onDataReceived(response);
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
        if (loadType == 1) {
            request.refresh();
        } else if (loadType == 0) {
            request.loadMore();
        }
        // Added only after the mode is chosen.
        RequestManager.getInstance().add(request);
    }

    /**
     * Lists shop goods as GoodsInfoVo items, not the GoodsBasicInfo items of getUserGoods.
     */
    @Override
    public void getShopGoods(int loadType, int userId, long latestTime, int pageNo, final DataCallback<AdObject<GoodsInfoVo>> callback) {
        // userId, latestTime and pageNo all go to GoodsInfoAdRequest.
        GoodsInfoAdRequest request = new GoodsInfoAdRequest(userId, latestTime, pageNo,
                                                            new Response.Listener<AdObject<GoodsInfoVo>>() {
                                                                @Override
                                                                public void onResponse(AdObject<GoodsInfoVo> response) {
                                                                    deliver(response);
                                                                }

                                                                private void deliver(AdObject<GoodsInfoVo> response) {
                                                                    if (callback != null) {
                                                                        callback.onDataReceived(response);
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

        // This group of methods uses loadNewer and loadOlder as its modes: 1 picks newer, 0 picks
        // older, and other values pick neither. Their return values are ignored and request itself
        // is queued.
        if (loadType == 1) {
            request.loadNewer();
        } else if (loadType == 0) {
            request.loadOlder();
        }

        // The same request object that received the mode call is queued.
        RequestManager.getInstance().add(request);
    }

    /**
     * filterQuery, keyword, sellerId, page and latestTime go to SearchGoodsRequest together.
     * loadType maps as in getShopGoods.
     */
    @Override
    public void searchGoods(List<FilterParam> filterQuery, int loadType, String keyword, int sellerId, int page, long latestTime, final DataCallback<AdObject<GoodsInfoVo>> callback) {
        // The filter list goes to the request as given. This method does not copy or inspect it.
        SearchGoodsRequest request = new SearchGoodsRequest(filterQuery, keyword,
                                                            sellerId, page, latestTime,
                                                            new Response.Listener<AdObject<GoodsInfoVo>>() {
                                                                @Override
                                                                public void onResponse(AdObject<GoodsInfoVo> response) {
                                                                    deliver(response);
                                                                }

                                                                private void deliver(AdObject<GoodsInfoVo> response) {
                                                                    if (callback != null) {
                                                                        callback.onDataReceived(response);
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

        if (loadType == 1) {
            request.loadNewer();
        } else if (loadType == 0) {
            request.loadOlder();
        }

        // The request is queued once, after the mode call.
        RequestManager.getInstance().add(request);
    }

    /**
     * Asks for the filter options that apply to the current selection, keyword and seller.
     */
    @Override
    public void getFilters(List<FilterParam> selectedFilter, String keyword, int sellerId, final DataCallback<FilterVo> callback) {
        // FilterRequest takes no paging mode, so it is queued exactly as built.
        RequestManager.getInstance().add(new FilterRequest(selectedFilter,
                                               keyword, sellerId,
                                               new Response.Listener<FilterVo>() {
                                                   @Override
                                                   public void onResponse(FilterVo response) {
                                                       deliver(response);
                                                   }

                                                   // FilterVo replies go to the caller unchanged, null
                                                   // included.
                                                   private void deliver(FilterVo response) {
                                                       if (callback != null) {
                                                           callback.onDataReceived(response);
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

    /**
     * First page of users who want a goods item, keyed by goodsId and latestTime.
     */
    @Override
    public void getWantUsers(String goodsId, long latestTime, final DataCallback<AdObject<UserAvatarVo>> callback) {
        // refresh() is chained onto the new request, and its result is what gets stored and
        // queued. That means refresh returns the request type, and the mode is set before add.
        UserAvatarListRequest requestRefresh = new UserAvatarListRequest(goodsId, latestTime,
                                                                         new Response.Listener<AdObject<UserAvatarVo>>() {
                                                                             @Override
                                                                             public void onResponse(AdObject<UserAvatarVo> response) {
                                                                                 deliver(response);
                                                                             }

                                                                             private void deliver(AdObject<UserAvatarVo> response) {
                                                                                 if (callback != null) {
                                                                                     callback.onDataReceived(response);
                                                                                 }
                                                                             }
                                                                         }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }).refresh();

        // The variable holds the result of refresh(), which is what the queue receives.
        RequestManager.getInstance().add(requestRefresh);
    }

    /**
     * Same as getWantUsers, except the chained call is loadMore().
     */
    @Override
    public void getMoreWantUsers(String goodsId, long latestTime, final DataCallback<AdObject<UserAvatarVo>> callback) {
        UserAvatarListRequest requestMore = new UserAvatarListRequest(goodsId, latestTime, new Response.Listener<AdObject<UserAvatarVo>>() {
            @Override
            public void onResponse(AdObject<UserAvatarVo> response) {
                deliver(response);
            }

            private void deliver(AdObject<UserAvatarVo> response) {
                if (callback != null) {
                    callback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }).loadMore();

        // Queued the same way as in getWantUsers, after loadMore has run.
        RequestManager.getInstance().add(requestMore);
    }

    /**
     * Fetches the category list available to a user.
     */
    @Override
    public void getCategories(int userId, final DataCallback<List<Category>> callback) {
        // Only userId goes to CategoryListRequest. The resulting list, empty or null included,
        // goes to the caller as is.
        RequestManager.getInstance().add(new CategoryListRequest(userId,
                                                     new Response.Listener<List<Category>>() {
                                                         @Override
                                                         public void onResponse(List<Category> response) {
                                                             deliver(response);
                                                         }

                                                         private void deliver(List<Category> response) {
                                                             if (callback != null) {
                                                                 callback.onDataReceived(response);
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

    /**
     * Lists the brands under one category for a user.
     */
    @Override
    public void getUserBrands(int userId, int cateId, final DataCallback<List<BrandItem>> callback) {
        // userId and cateId both go to BrandsByCategoryRequest. The reply list is not filtered or
        // sorted here.
        RequestManager.getInstance().add(new BrandsByCategoryRequest(userId,
                                                         cateId, new Response.Listener<List<BrandItem>>() {
            @Override
            public void onResponse(List<BrandItem> response) {
                deliver(response);
            }

            private void deliver(List<BrandItem> response) {
                if (callback != null) {
                    callback.onDataReceived(response);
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

    /**
     * Loads the editable form of an existing goods item.
     */
    @Override
    public void getEditableGoodsByKey(int userId, String goodsId, final DataCallback<GoodsEditableInfo> callback) {
        // This uses the two-key constructor. getRecoveryEditableInfo uses the same request class
        // with an extra requestType.
        RequestManager.getInstance().add(new GoodsEditableInfoRequest(userId, goodsId,
                                                          new Response.Listener<GoodsEditableInfo>() {
                                                              @Override
                                                              public void onResponse(GoodsEditableInfo response) {
                                                                  deliver(response);
                                                              }

                                                              private void deliver(GoodsEditableInfo response) {
                                                                  if (callback != null) {
                                                                      callback.onDataReceived(response);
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

    /**
     * Same as getEditableGoodsByKey, but it also passes requestType to the request.
     */
    @Override
    public void getRecoveryEditableInfo(int userId, String goodsId, int requestType, final DataCallback<GoodsEditableInfo> callback) {
        // requestType is the only difference from getEditableGoodsByKey, and the reply type is the
        // same GoodsEditableInfo.
        RequestManager.getInstance().add(new GoodsEditableInfoRequest(userId,
                                                          goodsId,
                                                          requestType,
                                                          new Response.Listener<GoodsEditableInfo>() {
                                                              @Override
                                                              public void onResponse(GoodsEditableInfo response) {
                                                                  deliver(response);
                                                              }

                                                              private void deliver(GoodsEditableInfo response) {
                                                                  if (callback != null) {
                                                                      callback.onDataReceived(response);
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

    /**
     * Submits a goods item without a publish type and syncs the session's goods count from the
     * reply.
     */
    @Override
    public void publishGoodsDraft(int userId, GoodsEditableInfo goods, final DataCallback<PublishGoodsResult> callback) {
        // The draft form of PublishGoodsRequest takes userId and the editable goods, with no
        // publishType argument.
        RequestManager.getInstance().add(new PublishGoodsRequest(userId, goods,
                                                     new Response.Listener<PublishGoodsResult>() {
                                                         @Override
                                                         public void onResponse(PublishGoodsResult response) {
                                                             deliver(response);
                                                         }

                                                         private void deliver(PublishGoodsResult response) {
                                                             // total_num from the reply becomes the session's
                                                             // goods count. A null reply leaves the stored count
                                                             // as it was.
                                                             if (response != null){
                                                                 SessionManager.getInstance().setGoodsNum(response.getTotal_num());
                                                             }
                                                             // User info is posted even when the reply was null,
                                                             // so subscribers always get a refresh. The callback
                                                             // follows it.
                                                             EventBus.getDefault().post(SessionManager.getInstance().getUserInfo());
                                                             if (callback != null) {
                                                                 callback.onDataReceived(response);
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

    /**
     * Uses the UploadPicsRequest imported from network.request, not the misc one used by
     * applyConsignmentOrder.
     */
    @Override
    public void uploadPictures(List<String> pictures, final DataCallback<List<String>> callback) {
        // The picture paths go out without a user id, and the reply is a list of strings handed to
        // the caller unchanged.
        RequestManager.getInstance().add(new UploadPicsRequest(pictures, new Response.Listener<List<String>>() {
            @Override
            public void onResponse(List<String> response) {
                deliver(response);
            }

            private void deliver(List<String> response) {
                if (callback != null) {
                    callback.onDataReceived(response);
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

    /**
     * Takes a goods item off sale through GoodsStateRequest. No session counter is touched.
     */
    @Override
    public void setGoodsOffSale(int userId, String goodsId, final DataCallback<Integer> callback) {

        // userId and goodsId go to GoodsStateRequest, and its Integer reply is passed on without
        // any interpretation here.
        RequestManager.getInstance().add(new GoodsStateRequest(userId, goodsId, new Response.Listener<Integer>() {
            @Override
            public void onResponse(Integer response) {
                deliver(response);
            }

            private void deliver(Integer response) {
                if (callback != null) {
                    callback.onDataReceived(response);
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

    /**
     * Puts a goods item on sale through GoodsCountRequest, with the same arguments as
     * setGoodsOffSale.
     */
    @Override
    public void setGoodsOnSale(int userId, String goodsId, final DataCallback<Integer> callback) {
        // Unlike the publish methods, the reply here does not update SessionManager or post
        // events.
        RequestManager.getInstance().add(new GoodsCountRequest(userId,
                                                   goodsId, new Response.Listener<Integer>() {
            @Override
            public void onResponse(Integer response) {
                deliver(response);
            }

            private void deliver(Integer response) {
                if (callback != null) {
                    callback.onDataReceived(response);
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

    /**
     * Changes a goods item's sale status by type code, without a user id.
     */
    @Override
    public void updateSaleStatus(int type, String goodsId, final DataCallback<Integer> callback) {
        // type and goodsId are the only inputs to GoodsTypeRequest, and the Integer reply is
        // forwarded unchanged.
        RequestManager.getInstance().add(new GoodsTypeRequest(type, goodsId, new Response.Listener<Integer>() {
            @Override
            public void onResponse(Integer response) {
                deliver(response);
            }

            private void deliver(Integer response) {
                if (callback != null) {
                    callback.onDataReceived(response);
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

    /**
     * Lists goods the user has released. Here loadType comes last, after latestTime.
     */
    @Override
    public void getReleasedGoods(int userId, long latestTime, int loadType, final DataCallback<AdObject<GoodsBasicInfo>> callback) {


        // GoodsBasicListRequest takes no page number, so paging depends only on latestTime and the
        // mode call below.
        GoodsBasicListRequest request = new GoodsBasicListRequest(userId, latestTime, new Response.Listener<AdObject<GoodsBasicInfo>>() {
            @Override
            public void onResponse(AdObject<GoodsBasicInfo> response) {
                deliver(response);
            }

            private void deliver(AdObject<GoodsBasicInfo> response) {
                if (callback != null) {
                    callback.onDataReceived(response);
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

        // Same mapping as getShopGoods: 1 selects loadNewer, 0 selects loadOlder, and other values
        // select neither.
        if (loadType == 1) {
            request.loadNewer();
        } else if (loadType == 0) {
            request.loadOlder();
        }
        RequestManager.getInstance().add(request);
    }

    /**
     * Refreshes a goods item's modify time for the signed-in user. The user is taken from the
     * session, not from a parameter.
     */
    @Override
    public void refreshGoods(String goodsId, final DataCallback<Long> callback) {
        // The session user is read once, when the call is made. Later sign-outs do not affect a
        // request already queued.
        UserInfoVo mUserInfoVo = SessionManager.getInstance().getUserInfo();

        // With no session user, or a user id of 0, the method returns before queueing anything.
        if (mUserInfoVo == null || mUserInfoVo.getUser_id() == 0) {
            // On this early return the callback is never called, so the caller gets neither data
            // nor an error.
            return;
        }


        // The Long reply from ModifyTimeRequest is passed to the caller unchanged.
        RequestManager.getInstance().add(new ModifyTimeRequest(mUserInfoVo.getUser_id(), goodsId, new Response.Listener<Long>() {
            @Override
            public void onResponse(Long response) {
                deliver(response);
            }

            private void deliver(Long response) {
                if (callback != null) {
                    callback.onDataReceived(response);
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

    /**
     * Asks whether the user may publish. Only userId goes to PublishCheckRequest.
     */
    @Override
    public void checkPublish(int userId, final DataCallback<PublishCheckVo> callback) {

        RequestManager.getInstance().add(new PublishCheckRequest(userId, new Response.Listener<PublishCheckVo>() {
            @Override
            public void onResponse(PublishCheckVo response) {
                deliver(response);
            }

            private void deliver(PublishCheckVo response) {
                if (callback != null) {
                    callback.onDataReceived(response);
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

    /**
     * Relists a goods item through GoodsFavoriteRequest and reports completion only.
     */
    @Override
    public void saleAgain(String goodsId, int userId, final DataCallback<Void> callback) {
        // goodsId comes before userId in this constructor, the reverse of the other requests here
        // that take both.
        RequestManager.getInstance().add(new GoodsFavoriteRequest(goodsId, userId, new Response.Listener<Void>() {
            @Override
            public void onResponse(Void response) {
                deliver(response);
            }

            private void deliver(Void response) {
                if (callback != null) {
                    // response is Void, so the caller always receives null on success.
                    callback.onDataReceived(response);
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

    /**
     * Searches a user's goods by keyword and page through GoodsListRequest.
     */
    @Override
    public void searchUserGoods(int userId, long latestTime, String keyword, int pageNo, int loadType, final DataCallback<AdObject<GoodsBasicInfo>> callback) {

        // keyword and pageNo follow latestTime in this constructor, unlike GoodsSearchRequest,
        // where pageNo comes before keyword.
        GoodsListRequest request = new GoodsListRequest(userId, latestTime, keyword, pageNo,
                                                        new Response.Listener<AdObject<GoodsBasicInfo>>() {
                                                            @Override
                                                            public void onResponse(AdObject<GoodsBasicInfo> response) {
                                                                deliver(response);
                                                            }

                                                            private void deliver(AdObject<GoodsBasicInfo> response) {
                                                                if (callback != null) {
                                                                    callback.onDataReceived(response);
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

        // Unlike the other list methods, any loadType except 1 selects loadMore: 0, 2 and -1 all
        // load more.
        if (loadType == 1) {
            request.refresh();
        } else {
            request.loadMore();
        }
        // So a request here always has a paging mode set before it is queued.
        RequestManager.getInstance().add(request);
    }

    /**
     * Same session handling as publishGoodsDraft. publishType is passed through to
     * PublishGoodsRequest.
     */
    @Override
    public void publishGoods(int userId, GoodsEditableInfo goods, int publishType, final DataCallback<PublishGoodsResult> callback) {

        // publishType is the only extra argument over publishGoodsDraft. The reply is handled the
        // same way.
        RequestManager.getInstance().add(new PublishGoodsRequest(userId, goods,
                                                     publishType,
                                                     new Response.Listener<PublishGoodsResult>() {
                                                         @Override
                                                         public void onResponse(PublishGoodsResult response) {
                                                             deliver(response);
                                                         }

                                                         private void deliver(PublishGoodsResult response) {
                                                             // A non-null reply updates the stored goods count
                                                             // before anything is posted.
                                                             if (response != null){
                                                                 SessionManager.getInstance().setGoodsNum(response.getTotal_num());
                                                             }
                                                             // Posted whether or not the count changed, so
                                                             // profile views refresh after every successful
                                                             // publish.
                                                             EventBus.getDefault().post(SessionManager.getInstance().getUserInfo());
                                                             if (callback != null) {
                                                                 callback.onDataReceived(response);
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

    /**
     * Same request class as getUserGoods, with a leading status value to narrow the listing.
     */
    @Override
    public void getPublishedGoods(int status, int loadType, int userId, long latestTime, int pageNo, String keyword, final DataCallback<AdObject<GoodsBasicInfo>> callback) {

        // status comes first in this constructor, and the other arguments follow the order used in
        // getUserGoods.
        GoodsSearchRequest request = new GoodsSearchRequest(status, userId, latestTime, pageNo, keyword,
                                                            new Response.Listener<AdObject<GoodsBasicInfo>>() {
                                                                @Override
                                                                public void onResponse(AdObject<GoodsBasicInfo> response) {
                                                                    deliver(response);
                                                                }

                                                                private void deliver(AdObject<GoodsBasicInfo> response) {
                                                                    if (callback != null) {
                                                                        callback.onDataReceived(response);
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
        // For example, loadType 0 calls loadMore, and 3 leaves the request without a mode.
        if (loadType == 1) {
            request.refresh();
        } else if (loadType == 0) {
            request.loadMore();
        }
        RequestManager.getInstance().add(request);
    }

    /**
     * Loads goods for a tag or banner selection, with filters applied through the request's
     * loadFiltered.
     */
    @Override
    public void getTagGoods(boolean isFirstLoad, int page, String selectName, List<FilterParam> selectedFilter, final DataCallback<AdObject<BannerGoodsInfoVo>> callback) {
        // page and selectName go to the constructor, while selectedFilter is applied later through
        // loadFiltered.
        BannerGoodsRequest request = new BannerGoodsRequest(page, selectName,
                                                            new Response.Listener<AdObject<BannerGoodsInfoVo>>() {
            @Override
            public void onResponse(AdObject<BannerGoodsInfoVo> response) {
                deliver(response);
            }

            private void deliver(AdObject<BannerGoodsInfoVo> response) {
                if (callback != null) {
                    callback.onDataReceived(response);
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

        // isFirstLoad true passes 0 and false passes 1, the reverse of the loadType numbering used
        // above, where 1 means refresh. The filter list goes in with it.
        request.loadFiltered(isFirstLoad ? 0 : 1, selectedFilter);

        // Queued only after loadFiltered has run, so its settings are in place when the request is
        // sent.
        RequestManager.getInstance().add(request);
    }

    /**
     * Lists the fittings attached to one goods item.
     */
    @Override
    public void getGoodsFittings(String goodsId, final DataCallback<List<GoodsFitting>> callback) {
        // Only goodsId goes to GoodsFittingsRequest, and the list of fittings reaches the caller
        // unchanged, null included.
        RequestManager.getInstance().add(new GoodsFittingsRequest(goodsId,
                                                      new Response.Listener<List<GoodsFitting>>() {
                                                          @Override
                                                          public void onResponse(List<GoodsFitting> response) {
                                                              deliver(response);
                                                          }

                                                          private void deliver(List<GoodsFitting> response) {
                                                              if (callback != null) {
                                                                  callback.onDataReceived(response);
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
}
