/*
 * Confirms receipt of a consigned item with a GET whose query carries its serial number, and
 * yields no payload.
 */
package com.talbenex.xianmao.framework.request.consignment;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;

/**
 * 请求确认收货
 */
public class ConfirmReceiptRequest extends BaseRequest<Void> {

    @Override
    protected Void parseData(String data) {
        return parseVoid(data);
    }

    public ConfirmReceiptRequest(String goodsSn, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);

        // The serial number is appended after whatever buildUserUrl returns for this path.
        String url = buildUserUrl("goods/consignment/confirm_goods_receipt")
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
