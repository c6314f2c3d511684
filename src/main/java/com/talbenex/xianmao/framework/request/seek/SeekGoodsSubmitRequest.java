/*
 * Publishes a user need by posting the whole SeekGoodsVo, serialized by Gson, as the request body.
 * It reads back the stored record from the "recordVo" field of the reply. If serialization fails,
 * the body falls back to the superclass encoding.
 */
package com.talbenex.xianmao.framework.request.seek;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.SeekGoodsVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class SeekGoodsSubmitRequest  extends BaseRequest<SeekGoodsVo> {

    /**
     * Serialized in full, so every field Gson can see becomes part of the request.
     */
    private SeekGoodsVo goods;

    @Override
    protected SeekGoodsVo parseData(String content) {
        return parseBody(content);
    }

    public SeekGoodsSubmitRequest(SeekGoodsVo goods, Response.Listener<SeekGoodsVo> listener,
                                      Response.ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.getInstance().getUserNeedPublishUrl(), listener,
                errorListener);
        this.goods = goods;
    }

    @Override
    protected byte[] encodeBody(String charset) {
        byte[] resultBytes=null;
        try
        {
            String data=new Gson().toJson(goods);
            resultBytes=data.getBytes(charset);
        } catch (Exception e) {
            // On any exception the superclass's own body encoding is used in place of the JSON.
            resultBytes=super.encodeBody(charset);
        }

        return resultBytes;
    }

    protected SeekGoodsVo parseBody(String content) {
        SeekGoodsVo ret = null;
        try {
            JSONObject jsonObject = new JSONObject(content);
            // getString gives the value's text, which Gson then parses; a missing "recordVo" key
            // throws and leads to null.
            String goodsString=jsonObject.getString("recordVo");
            Type orderListType = new TypeToken<SeekGoodsVo>() {
            }.getType();
            // Any JSON or Gson error is swallowed, leaving ret null.
            ret = new Gson().fromJson(goodsString, orderListType);
        } catch (Exception e) {

        }

        return ret;
    }
}
