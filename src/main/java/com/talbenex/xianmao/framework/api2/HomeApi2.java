/*
 * Declares the home-screen loads: startup data, recommended goods, paged RedirectVo entries and
 * keyword-matched recommendations. Each returns void and answers through a DataCallback.
 */
package com.talbenex.xianmao.framework.api2;

import android.content.Context;

import com.talbenex.xianmao.framework.model.GoodsRecommendInfo;
import com.talbenex.xianmao.framework.model.HomeVo;
import com.talbenex.xianmao.framework.model.RedirectVo;

import java.util.List;

public interface HomeApi2 {

    /**
     * As an interface field it is implicitly public static final, and its value is a fixed key
     * string.
     */
    String publishInfoKey = "KEY_publish_info";

    void loadStartupData(Context context, DataCallback<HomeVo> dataCallback);

    void loadRecommendGoods(DataCallback<List<GoodsRecommendInfo>> dataCallback);

    void load(int pageNo, DataCallback<List<RedirectVo>> dataCallback);

    void getRecommendGoods(String keyword, DataCallback<List<GoodsRecommendInfo>> dataCallback);
}
