/*
 * Implements SeekService with three Volley requests: publishing a SeekGoodsVo, fetching an
 * AdObject of seek goods, and fetching a seek banner. Each request pairs a success listener that
 * forwards to the DataCallback with an error listener that forwards a VolleyErrorMessages
 * conversion. The request is then added to the shared RequestManager.
 */
package com.talbenex.xianmao.framework.remote.impl;

import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.api2.SeekService;
import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.SeekBannerVo;
import com.talbenex.framework.model.SeekGoodsVo;
import com.talbenex.xianmao.framework.request.seek.SeekAdRequest;
import com.talbenex.xianmao.framework.request.seek.SeekBannerRequest;
import com.talbenex.xianmao.framework.request.seek.SeekGoodsSubmitRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevio.freeza.RequestManager;

public class SeekApiImpl implements SeekService {


    @Override
    public void publishSeekGoods(SeekGoodsVo seekGoods, final DataCallback<SeekGoodsVo> dataCallback) {

        // seekGoods is passed to the request unchanged, and the result reaches the caller only
        // through onDataReceived.
        SeekGoodsSubmitRequest request = new SeekGoodsSubmitRequest(seekGoods, new Response.Listener<SeekGoodsVo>() {
            @Override
            public void onResponse(SeekGoodsVo seekGoodsVo) {
                deliver(seekGoodsVo);
            }

            private void deliver(SeekGoodsVo seekGoodsVo) {
                // With a null dataCallback the publish still goes out, but its result is ignored.
                if (dataCallback != null) {
                    dataCallback.onDataReceived(seekGoodsVo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dataCallback != null) {
                    dataCallback.onException(VolleyErrorMessages.getErrorMessage(volleyError));
                }
            }
        });

        // The request is queued only after both listeners are attached.
        RequestManager.getInstance().add(request);
    }

    @Override
    public void getMineSeekGoods(final DataCallback<AdObject<SeekGoodsVo>> dataCallback) {
        // SeekAdRequest takes no arguments, so nothing from the caller narrows which seek goods
        // come back. The AdObject is forwarded whole.
        SeekAdRequest request = new SeekAdRequest(new Response.Listener<AdObject<SeekGoodsVo>>() {
            @Override
            public void onResponse(AdObject<SeekGoodsVo> seekGoodsVoAdObject) {
                deliver(seekGoodsVoAdObject);
            }

            private void deliver(AdObject<SeekGoodsVo> seekGoodsVoAdObject) {
                if (dataCallback != null) {
                    dataCallback.onDataReceived(seekGoodsVoAdObject);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dataCallback != null) {
                    dataCallback.onException(VolleyErrorMessages.getErrorMessage(volleyError));
                }
            }
        });
        RequestManager.getInstance().add(request);
    }

    @Override
    public void getSeekBanner(final DataCallback<SeekBannerVo> dataCallback) {
        // Banner data arrives as one SeekBannerVo, fetched with no input.
        SeekBannerRequest request = new SeekBannerRequest(new Response.Listener<SeekBannerVo>() {
            @Override
            public void onResponse(SeekBannerVo seekBannerVo) {
                deliver(seekBannerVo);
            }

            private void deliver(SeekBannerVo seekBannerVo) {
                if (dataCallback != null) {
                    dataCallback.onDataReceived(seekBannerVo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dataCallback != null) {
                    // As in the other two methods, the raw VolleyError is converted before
                    // onException sees it.
                    dataCallback.onException(VolleyErrorMessages.getErrorMessage(volleyError));
                }
            }
        });
        RequestManager.getInstance().add(request);
    }
}
