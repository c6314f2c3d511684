/*
 * Uploads an optional image and an optional category as multipart parts to EvaluationPriceApi. It
 * returns an Rx Observable of the resulting EvaluationVo, with RxUtils.applySchedulers applied. A
 * new parts map is built on each call, so nothing is shared between calls.
 */
package com.talbenex.xianmao.framework.remote.impl;

import android.text.TextUtils;

import com.talbenex.api.ServiceFactory;
import com.talbenex.xianmao.framework.callback.RxUtils;
import com.talbenex.xianmao.framework.api2.EvaluationApi;
import com.talbenex.xianmao.framework.request.evaluation.EvaluationPriceApi;
import com.talbenex.xianmao.framework.model.evaluation.EvaluationVo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;

public class EvaluationServiceImpl implements EvaluationApi {

    @Override
    public Observable<EvaluationVo> listEvaluations(String filePath, int goodsCategory) {
        Map<String, RequestBody> params = new HashMap<>();
        // A null or empty path sends no picture part at all.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            RequestBody item = RequestBody.create(MediaType.parse("image/*"), file);
            // the part name carries the file name of the multipart upload
            params.put("pic\"; filename=\"" + file.getName(), item);
        }

        // -1 means "no category": the category part is left out instead of being sent as the text
        // "-1".
        if (goodsCategory != -1) {
            RequestBody item = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(goodsCategory));
            params.put("category", item);
        }
        return RxUtils.applySchedulers(ServiceFactory.create(EvaluationPriceApi.class).requestEvaluationPrice(params));
    }
}
