/*
 * Keeps a shopping cart list in memory and in a local store, and keeps it in step with the server.
 * The goods field is the live cart: loadGoods replaces it from GoodsRecommendRequest, addToCart
 * puts a new item at its front, and deleteShopCartGoods takes items out after the server replies.
 * getGoodsBasicInfo and getCachedGoods read it. Changes made by addToCart, loadGoods,
 * deleteShopCartGoods and resetGoodsCache are mirrored into DatabaseManager's cart store. Because
 * of that, clearGoods can first fill goods from the store on a background thread and then refresh
 * from the server.
 */
package com.talbenex.xianmao.framework.remote.impl;

import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
import com.talbenex.xianmao.framework.database.DatabaseManager;
import com.talbenex.xianmao.framework.model.GoodsAddVo;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.api2.GoodsApi;
import com.talbenex.xianmao.framework.network.request.GoodsAddRequest;
import com.talbenex.xianmao.framework.network.request.GoodsRecommendRequest;
import com.talbenex.xianmao.framework.network.request.GoodsTotalNumRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevio.freeza.RequestManager;
import com.belnevio.freeza.task.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

public class GoodsRepositoryImpl implements GoodsApi {

    /**
     * addToCart inserts at index 0, so new items sit first; getCachedGoods hands out this same
     * instance.
     */
    private List<GoodsBasicInfo> goods = new ArrayList<>();
    /**
     * Only listCachedGoods fills and returns this list; no other method here reads it.
     */
    private List<GoodsBasicInfo> goodsCache = new ArrayList<>();


    /**
     * Removes the item from the store only; the in-memory goods list is not touched here.
     */
    @Override
    public void removeGoods(GoodsBasicInfo goods) {

        // A null item is ignored and nothing is removed.
        if (goods != null) {
            DatabaseManager.getInstance().getGoodsCartStore().remove(goods);
        }
    }

    //商品添加到购物车
    @Override
    public void addToCart(String goodsId,
                            final DataCallback<Void> dataCallback,
                            final GoodsInfoVo infoVo) {
        // On success the callback receives null, so callers read the new item from getCachedGoods
        // rather than from the reply.
        RequestManager.getInstance().add(new GoodsAddRequest(
                goodsId,
                new Response.Listener<GoodsAddVo>() {
                    @Override
                    public void onResponse(GoodsAddVo response) {
                        handleResult(response);
                    }

                    public void handleResult(GoodsAddVo response) {

                        // response is dereferenced with no null check, so this path expects the
                        // request to deliver a GoodsAddVo.
                        GoodsBasicInfo info =  response.getAdded_item();
                        if (info != null) {
                            // Buy-back info comes from the caller's infoVo, not from the reply;
                            // with a null infoVo the item keeps what the reply set.
                            if (infoVo != null) {
                                info.setBuyBackInfo(infoVo.getBuyBackInfo());
                            }

                            info.setSupport_type(info.getSupport_type());
                            // The same object goes first into goods and then into the store, so
                            // both hold the new item.
                            goods.add(0, info);
                            DatabaseManager.getInstance().getGoodsCartStore().save(info);
                        }
                        // The callback runs even when the reply had no added item, so it signals a
                        // successful request, not a new row.
                        if (dataCallback != null) {
                            dataCallback.onDataReceived(null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (dataCallback != null) {
                            dataCallback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }

                    }
                }
        ));
    }


    @Override
    public void loadGoods(final DataCallback<List<GoodsBasicInfo>> dataCallback) {
        RequestManager.getInstance().add(new GoodsRecommendRequest(
                new Response.Listener<List<GoodsBasicInfo>>() {
                    @Override
                    public void onResponse(List<GoodsBasicInfo> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(List<GoodsBasicInfo> response) {
                        // A null list leaves goods and the store as they were, but it is still
                        // forwarded to the callback.
                        if (response != null) {
                            // Clearing first makes this a full replace: goods holding A,B and a
                            // reply of B,C ends up as B,C.
                            goods.clear();
                            goods.addAll(response);
                            DatabaseManager.getInstance().getGoodsCartStore().saveAll(response);
                        }

                        if (dataCallback != null) {
                            dataCallback.onDataReceived(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (dataCallback != null) {
                            dataCallback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }

                    }
                }
        ));

    }

    /**
     * Returns goodsCache at once, before the request below completes. The caller holds the same
     * object that handleResponse fills later, so what it contains depends on timing.
     */
    @Override
    public List<GoodsBasicInfo> listCachedGoods() {
        RequestManager.getInstance().add(new GoodsRecommendRequest(
                new Response.Listener<List<GoodsBasicInfo>>() {
                    @Override
                    public void onResponse(List<GoodsBasicInfo> response) {

                        handleResponse(response);
                    }

                    public void handleResponse(List<GoodsBasicInfo> response) {

                        if (response != null) {
                            goodsCache.clear();
                            goodsCache.addAll(response);
                            DatabaseManager.getInstance().getGoodsCartStore().saveAll(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Errors are ignored here: goodsCache keeps its earlier contents and no one is
                    // told.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        ));

        return goodsCache;

    }

    //请求成功后从本地列表中移除这些商品
    @Override
    public void deleteShopCartGoods(final List<String> goodsIds, final DataCallback<Integer> dataCallback) {

        // The ids are posted in a GoodsTotalNumRequest, and the Integer reply is forwarded
        // untouched.
        RequestManager.getInstance().add(new GoodsTotalNumRequest(
                goodsIds,
                new Response.Listener<Integer>() {
                    @Override
                    public void onResponse(Integer response) {
                        handleResponse(response);
                    }

                    public void handleResponse(Integer response) {

                        // Each id is looked up through getGoodsBasicInfo, which returns the first
                        // match. Ids not found in goods are skipped, and an id listed twice
                        // removes a second item with that goods_id, if there is one.
                        for (String goodsId : goodsIds) {
                            GoodsBasicInfo info = getGoodsBasicInfo(goodsId);
                            if (info != null) {
                                goods.remove(info);
                            }
                        }
                        if (dataCallback != null) {
                            dataCallback.onDataReceived(response);
                        }

                        // The remaining list is written back only after the callback has run, so
                        // the store catches up once the caller has been told.
                        DatabaseManager.getInstance().getGoodsCartStore().saveAll(goods);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (dataCallback != null) {
                            dataCallback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }

                    }
                }
        ));
    }

    //根据id获得商品详情
    @Override
    public GoodsBasicInfo getGoodsBasicInfo(String goodsId) {

        // Linear scan that stops at the first match and returns null when nothing matches; a null
        // goodsId matches nothing, because equals(null) is false.
        GoodsBasicInfo pickGood = null;
        for (GoodsBasicInfo good : goods) {
            if (good.getGoods_id().equals(goodsId)) {
                pickGood = good;
                break;
            }
        }
        return pickGood;
    }

    //获得缓存的数据
    @Override
    public List<GoodsBasicInfo> getCachedGoods() {
        // Hands out the live list, so callers see later changes, and any change they make alters
        // the cart itself.
        return goods;
    }

    @Override
    public void clearGoods() {

        // The store is read on the BackgroundExecutor, and the result is then posted to the
        // RequestManager's handler, so goods is changed only inside the posted Runnable.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<GoodsBasicInfo> cachedGoods = DatabaseManager.getInstance().getGoodsCartStore().loadAll();
                RequestManager.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (cachedGoods != null) {
                            // addAll appends without clearing, so items already in goods stay, and
                            // one may show twice until loadGoods replaces the list.
                            goods.addAll(cachedGoods);
                        }
                        // Refreshes from the server with no callback once the stored rows are in.
                        // On success it replaces both goods and the store.
                        loadGoods(null);
                    }
                });
            }
        });
    }

    /**
     * Empties the in-memory cart and the store together; goodsCache is left as it is.
     */
    @Override
    public void resetGoodsCache() {
        this.goods.clear();
        DatabaseManager.getInstance().getGoodsCartStore().clear();
    }
}
