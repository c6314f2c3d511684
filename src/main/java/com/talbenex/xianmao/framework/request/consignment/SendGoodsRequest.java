/*
 * Marks a consigned item as sent with a GET whose query carries its serial number and, when given,
 * the shipment number and type. No payload comes back.
 */
package com.talbenex.xianmao.framework.request.consignment;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.MailInfoVo;
import com.android.volley.Response;

/**
 * 发货请求
 * @category 发货, 寄出商品
 */
public class SendGoodsRequest extends BaseRequest<Void> {

    @Override
    protected Void parseData(String data) {
        return parseVoid(data);
    }

    public SendGoodsRequest(String goodsSn, MailInfoVo mailInfoVo, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);

        StringBuilder builder = buildUserUrl("goods/consignment/send_goods");
        builder.append("&goods_sn=");
        builder.append(goodsSn);
        // Without mail info the URL carries only goods_sn. Otherwise mailSn and then mailType
        // follow it, taken from the MailInfoVo.
        if (mailInfoVo != null) {
            builder.append("&mailSn=");
            builder.append(mailInfoVo.getMail_sn());
            builder.append("&mailType=");
            builder.append(mailInfoVo.getMail_type());
        }


        setUrl(builder.toString());
    }

    /**
     * The reply text is not read, so this always returns null.
     */
    protected Void parseVoid(String data) {
        return null;
    }

}
