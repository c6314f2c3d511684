/*
 * Three callback calls for seek goods: a banner, publishing a SeekGoodsVo that comes back through
 * the callback, and an AdObject of SeekGoodsVo.
 */
package com.talbenex.xianmao.framework.api2;

import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.SeekBannerVo;
import com.talbenex.framework.model.SeekGoodsVo;

/**
 * project name: xianmao
 */
public interface SeekService {

    void getSeekBanner(DataCallback<SeekBannerVo> callback);

    void publishSeekGoods(SeekGoodsVo seekGoodsVo, DataCallback<SeekGoodsVo> callback);

    void getMineSeekGoods(DataCallback<AdObject<SeekGoodsVo>> callback);
}
