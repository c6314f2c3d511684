/*
 * Asks for a consigned item to be sent back with a GET on the send_up_back path, carrying its
 * serial number in the query, and yields no payload.
 */
package com.talbenex.xianmao.framework.request.consignment;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;

/**
 * 寄回请求
 * @category 寄回
 */
public class SendUpBackRequest extends BaseRequest<Void> {

    @Override
    protected Void parseData(String data) {
        return parseVoid(data);
    }

    public SendUpBackRequest(String goodsSn, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);

        // "&goods_sn=" plus the serial number is appended to what buildUserUrl returns.
        String url = buildUserUrl("goods/consignment/send_up_back")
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
