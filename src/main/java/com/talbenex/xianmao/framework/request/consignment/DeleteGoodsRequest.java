/*
 * Deletes a consigned item with a GET on the delete_goods path, passing its serial number in the
 * query, and yields no payload.
 */
package com.talbenex.xianmao.framework.request.consignment;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;

/**
 * 删除寄卖
 * @category 删除寄卖
 */
public class DeleteGoodsRequest extends BaseRequest<Void> {

    @Override
    protected Void parseData(String data) {
        return parseVoid(data);
    }

    public DeleteGoodsRequest(String goodsSn, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);

        // buildUserUrl supplies the path, and "&goods_sn=" plus the serial number is appended to
        // it.
        String url = buildUserUrl("goods/consignment/delete_goods")
                .append("&goods_sn=").append(goodsSn)
                .toString();

        setUrl(url);
    }

    /**
     * The reply text is not read, so this always returns null.
     */
    protected Void parseVoid(String data) {
        return null;
    }

}
