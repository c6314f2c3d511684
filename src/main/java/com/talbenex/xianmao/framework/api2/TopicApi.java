package com.talbenex.xianmao.framework.api2;

import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.Attachment;
import com.talbenex.framework.model.PostReplyVo;
import com.talbenex.xianmao.framework.model.PostVo;
import com.talbenex.xianmao.framework.model.SimpleTopic;
import com.talbenex.xianmao.framework.model.TopicFilterVo;
import com.talbenex.xianmao.framework.model.TopicVo;

import java.util.List;

/**
 * Description 话题帖子相关接口
 */
public interface TopicApi {

    /**
     * price is a double. The callback receives an Integer.
     */
    void quotePost(int postId, int userId, double price, DataCallback<Integer> dataCallback);

    void likePost(int postId, int userId, int isLike, DataCallback<Integer> dataCallback);

    void replyPost(int postId, int userId, int replyUserId, String content, List<Attachment> attachments, DataCallback<PostReplyVo> dataCallback);

    /**
     * Paged by page and the long latestTime.
     */
    void getReplyList(int postId, int page, long latestTime, int reqType, DataCallback<AdObject<PostReplyVo>> dataCallback);

    /**
     * Paired with deletePost, which takes the same arguments.
     */
    void completePost(int postId, int userId, DataCallback<Void> dataCallback);

    void getTopic(int topicId, DataCallback<TopicVo> dataCallback);

    void getTopicPosts(int topicId, TopicFilterVo topicFilterVo, String keyword, int page, long latestTime, int reqType, DataCallback<AdObject<PostVo>> dataCallback);

    /**
     * Tags (forumTags) and attachments are passed as separate lists.
     */
    void publishPost(int topicId, String content, List<String> forumTags, int userId, List<Attachment> attachments, DataCallback<Void> dataCallback);

    void getTopicList(DataCallback<List<TopicVo>> dataCallback);

    /**
     * label is a String here and comes before page.
     */
    void getLabelPosts(String label, int page, long latestTime, int reqType, DataCallback<AdObject<PostVo>> dataCallback);

    /**
     * userId is an int here where getLabelPosts takes a String label.
     */
    void getUserPosts(int userId, int page, long latestTime, int reqType, DataCallback<AdObject<PostVo>> dataCallback);

    void deletePost(int postId, int userId, DataCallback<Void> dataCallback);

    void getPost(int postId, DataCallback<PostVo> dataCallback);

    void listSimpleTopics(DataCallback<List<SimpleTopic>> dataCallback);

    void deleteReply(int replyId, int userId, DataCallback<Void> dataCallback);

    void getHotTags(int topicId, DataCallback<List<String>> dataCallback);
}
