/*
 * Confirms putting a consigned item up for sale with a GET whose query carries the goods serial
 * number and the chosen sell-time index. No payload comes back.
 */
package com.talbenex.xianmao.framework.request.consignment;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;

/**
 * 确认上架请求
 * @category 确认上架, 售卖
 */
public class ConfirmPutAwayRequest extends BaseRequest<Void> {

    @Override
    protected Void parseData(String data) {
        return parseVoid(data);
    }

    public ConfirmPutAwayRequest(String goodsSn, int sellTimeIndex, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);

        // For goods "A1" and index 2, "&goods_sn=A1&sell_time=2" is appended to what buildUserUrl
        // returns for this path.
        String url = buildUserUrl("goods/consignment/confirm_put_away")
                .append("&goods_sn=").append(goodsSn)
                .append("&sell_time=").append(sellTimeIndex)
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
