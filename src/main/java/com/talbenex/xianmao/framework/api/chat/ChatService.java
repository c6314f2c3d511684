/*
 * Wraps ChatApi calls for the chat service. Each map response is reduced to the single value the
 * caller needs, and RxUtils' schedulers are applied. Both methods create a fresh ChatApi proxy per
 * call and hold no state.
 */
package com.talbenex.xianmao.framework.api.chat;

import com.talbenex.api.ServiceFactory;
import com.talbenex.xianmao.framework.callback.RxUtils;
import com.talbenex.framework.model.chat.ChatKeywords;
import com.talbenex.xianmao.framework.model.chat.ReplyBanner;
import com.talbenex.framework.model.chat.ReplyBannerDetail;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 智能聊天客服 API
 */
public class ChatService {

    /**
     * Emits only the reply list for the tab, not the whole reply detail, with RxUtils'
     * schedulers applied.
     */
    public Observable<List<ReplyBanner>> getReplyBanners(int tabId) {
        return RxUtils.applySchedulers(ServiceFactory.create(ChatApi.class)
                .getReplyDetail(tabId)
                .flatMap(new Func1<Map<String, ReplyBannerDetail>
                        , Observable<List<ReplyBanner>>>() {
                    @Override
                    public Observable<List<ReplyBanner>> call(Map
                                                               <String, ReplyBannerDetail> map) {
                        // Takes the "reply_detail" entry and returns its reply list. If the key is
                        // missing, get returns null and getReplyList throws; flatMap turns that
                        // into an onError on the stream.
                        return Observable.just(map.get("reply_detail").getReplyList());
                    }
                }));
    }

    /**
     * Fetches the keyword tabs for one adviser and unwraps the map the same way getReplyBanners
     * does.
     */
    public Observable<List<ChatKeywords>> getChatKeywords(int adviserId) {
        return RxUtils.applySchedulers(ServiceFactory.create(ChatApi.class)
                .getTabReplyList(adviserId)
                .flatMap(new Func1<Map<String, List<ChatKeywords>>,
                        Observable<List<ChatKeywords>>>() {
                    @Override
                    public Observable<List<ChatKeywords>> call(Map
                                                                <String, List<ChatKeywords>> map) {
                        // Emits the "reply_tab_list" value as it is, so a response without that
                        // key emits a null list and not an error.
                        return Observable.just(map.get("reply_tab_list"));
                    }
                }));

    }
}
