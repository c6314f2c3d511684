/*
 * Declares one card-consumption query, filtered by a PayParam and returned as a list; ApiManager
 * serves CardConsumeApiImpl.
 */
package com.talbenex.xianmao.framework.api2;

import com.talbenex.xianmao.framework.model.CardConsumeVo;
import com.talbenex.xianmao.framework.model.PayParam;

import java.util.List;

/**
 * Description 消费卡记录接口.
 */
public interface CardConsumeApi {
    void getCardConsumes(PayParam payParam, DataCallback<List<CardConsumeVo>> dataCallback);
}
