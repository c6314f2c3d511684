package com.talbenex.xianmao.framework.api.chat;

import com.talbenex.api.ServiceFactory;
import com.talbenex.xianmao.framework.callback.RxUtils;
import com.talbenex.xianmao.framework.model.chat.ChatKeywords;
import com.talbenex.xianmao.framework.model.chat.ReplyBanner;
import com.talbenex.xianmao.framework.model.chat.ReplyBannerDetail;

import java.util.List;
import java.util.Map;

import rx.d_2;
import rx.functions.Func1;

/**
 * 智能聊天客服 API
 */
public class ChatService {

    /**
     * Emits only the reply list for the tab, not the whole reply detail, with RxUtils'
     * schedulers applied.
     */
    public d_2<List<ReplyBanner>> getReplyBanners(int tabId) {
        return RxUtils.applySchedulers(ServiceFactory.create(ChatApi.class)
                .getReplyDetail(tabId)
                .n(new Func1<Map<String, ReplyBannerDetail>
                        , d_2<List<ReplyBanner>>>() {
                    @Override
                    public d_2<List<ReplyBanner>> call(Map
                                                               <String, ReplyBannerDetail> map) {
                        // The response is a map keyed by "reply_detail"; if that key is absent,
                        // getReplyList throws a NullPointerException.
                        return d_2.b(map.get("reply_detail").getReplyList());
                    }
                }));
    }

    public d_2<List<ChatKeywords>> getChatKeywords(int adviserId) {
        return RxUtils.applySchedulers(ServiceFactory.create(ChatApi.class)
                .getTabReplyList(adviserId)
                .n(new Func1<Map<String, List<ChatKeywords>>,
                        d_2<List<ChatKeywords>>>() {
                    @Override
                    public d_2<List<ChatKeywords>> call(Map
                                                                <String, List<ChatKeywords>> map) {
                        // Emits whatever is stored under "reply_tab_list", so an absent key yields
                        // null.
                        return d_2.b(map.get("reply_tab_list"));
                    }
                }));

    }
}
