package com.talbenex.xianmao.framework.api2;

import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.CommentVo;

/**
 * Description 评论相关接口
 */
public interface CommentApi {
    void deleteComment(int commentId, DataCallback<Void> dataCallback);

    /**
     * created is passed as a String. The long id and isAd together select the page.
     */
    void listCommentAds(String created, int userId, int isAd, long id, DataCallback<AdObject<CommentVo>> dataCallback);

    /**
     * is_anonymous and replyTo are plain ints.
     */
    void replyComment(String requestString, String content, int replyTo, int is_anonymous, DataCallback<CommentVo> dataCallback);
}
