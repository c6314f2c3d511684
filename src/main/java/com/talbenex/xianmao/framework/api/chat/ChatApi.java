/*
 * Retrofit endpoints for chat replies; each GET returns an Observable of a map keyed by a response
 * field name, which ChatService unwraps to the one value it needs.
 */
package com.talbenex.xianmao.framework.api.chat;

import com.talbenex.framework.model.chat.ChatKeywords;
import com.talbenex.framework.model.chat.ReplyBannerDetail;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ChatApi {

    @GET("/chat/get_reply_detail")
    Observable<Map<String, ReplyBannerDetail>> getReplyDetail(@Query("tab_id") int tabId);

    @GET("/chat/get_tab_reply_list")
    Observable<Map<String, List<ChatKeywords>>> getTabReplyList(@Query("adviser_id") int adviserId);

}
