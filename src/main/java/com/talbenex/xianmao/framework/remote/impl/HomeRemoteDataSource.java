/*
 * Supplies home-screen data through HomeApi2 callbacks, using remote requests plus one local asset
 * read. Each of the three network methods builds a request object with a Volley success listener
 * and an error listener, then adds it to the RequestManager singleton. Successful results go to
 * DataCallback.onDataReceived, and Volley errors are turned into message text by
 * VolleyErrorMessages before onException. The redirect-list path also records the first item's
 * source in the database SourceStore and replaces a list with null when that source was already
 * stored. Startup data is read synchronously from a bundled JSON asset rather than from the
 * network.
 */
package com.talbenex.xianmao.framework.remote.impl;

import android.content.Context;
import android.text.TextUtils;

import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.api2.HomeApi2;
import com.talbenex.xianmao.framework.request.recommend.RecommendGoodsRequest;
import com.talbenex.xianmao.framework.request.recommend.RedirectListRequest;
import com.talbenex.xianmao.framework.request.recommend.RelatedGoodsRequest;
import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
import com.talbenex.xianmao.framework.database.DatabaseManager;
import com.talbenex.xianmao.framework.database.store.SourceStore;
import com.talbenex.xianmao.framework.model.GoodsRecommendInfo;
import com.talbenex.xianmao.framework.model.HomeVo;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevio.freeza.RequestManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页模块远程数据源
 */
public class HomeRemoteDataSource implements HomeApi2 {

    /** {@inheritDoc} */
    @Override
    public void getRecommendGoods(
            String keyword,
            final DataCallback<List<GoodsRecommendInfo>> callback) {
        // keyword is the only input, and the related-goods list is delivered unchanged. With a
        // null callback the response is dropped.
        RequestManager.getInstance().add(new RelatedGoodsRequest
                (keyword, new Response.Listener<List<GoodsRecommendInfo>>() {

                    @Override public void onResponse(List<GoodsRecommendInfo> response) {
                        handleRecommendGoods(response);
                    }

                    public void handleRecommendGoods(List<GoodsRecommendInfo> goodsRecommendInfos) {
                        if (callback != null) {
                            callback.onDataReceived(goodsRecommendInfos);
                        }
                    }
                }, new Response.ErrorListener() {

                    // Failures reach the callback only as message text from VolleyErrorMessages,
                    // never as the VolleyError itself.
                    @Override public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }));
    }

    /** {@inheritDoc} */
    @Override
    public void loadRecommendGoods(
            final DataCallback<List<GoodsRecommendInfo>> callback) {
        // Delivers results the same way as getRecommendGoods, but uses RecommendGoodsRequest,
        // which takes no keyword.
        RequestManager.getInstance().add(new RecommendGoodsRequest
                (new Response.Listener<List<GoodsRecommendInfo>>() {

                    @Override public void onResponse(List<GoodsRecommendInfo> response) {
                        handleRecommendGoods(response);
                    }

                    public void handleRecommendGoods(List<GoodsRecommendInfo> goodsRecommendInfos) {
                        if (callback != null) {
                            callback.onDataReceived(goodsRecommendInfos);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }));
    }

    /** {@inheritDoc} */
    @Override
    public void load(int page, final DataCallback<List<RedirectVo>> callback) {
        // page is passed to RedirectListRequest, and the listener below may replace the list with
        // null before delivery.
        RequestManager.getInstance().add(new RedirectListRequest
                (page, new Response.Listener<List<RedirectVo>>() {

                    @Override public void onResponse(List<RedirectVo> response) {
                        handleRedirects(response);
                    }

                    public void handleRedirects(List<RedirectVo> redirectVos) {
                        // Stays false for a null or empty list, so such a list is delivered as
                        // received and the store is not touched.
                        boolean existSource = false;
                        SourceStore sourceStore = DatabaseManager.getInstance().getSourceStore();
                        if (redirectVos != null && redirectVos.size() > 0) {
                            // Only the first item's source is checked; the sources of later items
                            // are ignored.
                            existSource = sourceStore.contains(redirectVos.get(0).getSource());
                            // A new, non-empty source is saved so that the next response led by it
                            // is suppressed. Example: a first response led by source S is stored
                            // and delivered, and a later response led by S delivers null. An empty
                            // source is never saved, so such lists pass through unless the store
                            // already contains it.
                            if (!existSource &&
                                    !TextUtils.isEmpty(redirectVos.get(0).getSource())) {
                                sourceStore.save(redirectVos.get(0).getSource());
                            }
                        }
                        if (callback != null) {
                            // Null here means the source was already known, not that the request
                            // failed; failures go to onException.
                            if (existSource) {
                                callback.onDataReceived(null);
                            } else {
                                callback.onDataReceived(redirectVos);
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }));
    }

    /**
     * Runs on the calling thread with no request queued and reports no failure, so read problems
     * still yield a HomeVo through onDataReceived.
     */
    @Override
    public void loadStartupData(Context context, DataCallback<HomeVo> callback) {
        if (null != callback) {
            callback.onDataReceived(readPublishInfo(context));
        }
    }

    private HomeVo readPublishInfo(Context context) {
        HomeVo vo = new HomeVo();
        InputStream in = null;
        BufferedReader reader = null;
        try {
            in = context.getAssets().open("publish_info.json");
            reader = new BufferedReader(new InputStreamReader(in));
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            Gson gson = new Gson();

            JSONObject jResponse = new JSONObject(sb.toString());
            // A missing list key throws here, before the defaults below are assigned, so the
            // returned HomeVo then keeps its constructor values for hasNextPage and reload.
            JSONArray jList = jResponse.getJSONArray("list");

            // Absent keys fall back to hasNextPage 0 and reload 1. timestamp has no fallback and
            // keeps whatever value HomeVo starts with.
            if (jResponse.has("hasNextPage")) {
                vo.hasNextPage = jResponse.getInt("hasNextPage");
            } else {
                vo.hasNextPage = 0;
            }
            if (jResponse.has("reload")) {
                vo.reload = jResponse.getInt("reload");
            } else {
                vo.reload = 1;
            }
            if (jResponse.has("timestamp")) {
                vo.timestamp = jResponse.getLong("timestamp");
            }

            for (int i = 0; i < jList.length(); i++) {
                JSONObject subject = jList.getJSONObject(i);
                // Each element is re-serialized and parsed by Gson with a TypeToken so that the
                // generic parameter RedirectVo survives erasure; a plain class token would leave
                // the nested items as generic maps.
                RecommendVo<RedirectVo> recommendVo = gson
                        .fromJson(subject.toString(),
                                new TypeToken<RecommendVo<RedirectVo>>() {
                                }.getType());
                vo.list.add(recommendVo);
            }

        } catch (Exception e) {
            // Exceptions are printed and swallowed, so items added before a failing element stay
            // in vo.list and the partly filled object is returned.
            e.printStackTrace();
        } finally {

            // The reader is closed before the stream it wraps, and each close is guarded
            // separately so that one failure does not skip the other.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return vo;
    }
}
