package com.talbenex.xianmao.framework.api2;

import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.CommentVo;

/**
 * Description 评论相关接口
 */
public interface CommentApi {
    void deleteComment(int commentId, DataCallback<Void> dataCallback);

    /**
     * goodsId is passed as a String. The long latestTime and page together select the page.
     */
    void listCommentAds(String goodsId, int reqType, int page, long latestTime, DataCallback<AdObject<CommentVo>> dataCallback);

    /**
     * replyUserId and userId are plain ints.
     */
    void replyComment(String goodsId, String content, int replyUserId, int userId, DataCallback<CommentVo> dataCallback);
}
