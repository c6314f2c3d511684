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
     * score is a double. The callback receives an Integer.
     */
    void quotePost(int userId, int topicId, double score, DataCallback<Integer> dataCallback);

    void likePost(int topicId, int mode, int userId, DataCallback<Integer> dataCallback);

    void replyPost(int postId, int replyId, int userId, String content, List<Attachment> attachments, DataCallback<PostReplyVo> dataCallback);

    /**
     * Paged by pre and the long id of the last item.
     */
    void getReplyList(int postId, int pre, long id, int mode, DataCallback<AdObject<PostReplyVo>> dataCallback);

    /**
     * Paired with unlikeTopic, which takes the same arguments.
     */
    void completePost(int topicId, int userId, DataCallback<Void> dataCallback);

    void getTopic(int topicId, DataCallback<TopicVo> dataCallback);

    void getTopicPosts(int topicId, TopicFilterVo topicFilterVo, String orderField, int orderType, long id, int pre, DataCallback<AdObject<PostVo>> dataCallback);

    /**
     * Images (imgList) and attachments are passed as separate lists.
     */
    void publishPost(int topicId, String title, List<String> imgList, int sortId, List<Attachment> attachments, DataCallback<Void> dataCallback);

    void getTopicList(DataCallback<List<TopicVo>> dataCallback);

    /**
     * appId is a String here and comes before version.
     */
    void getLabelPosts(String appId, int version, long id, int pre, DataCallback<AdObject<PostVo>> dataCallback);

    /**
     * appId is an int here and comes after version. Do not swap arguments with listPostAds.
     */
    void getUserPosts(int version, int appId, long id, int pre, DataCallback<AdObject<PostVo>> dataCallback);

    void deletePost(int topicId, int userId, DataCallback<Void> dataCallback);

    void getPost(int postId, DataCallback<PostVo> dataCallback);

    void listSimpleTopics(DataCallback<List<SimpleTopic>> dataCallback);

    void deleteReply(int topicId, int userId, DataCallback<Void> dataCallback);

    void getHotTags(int topicId, DataCallback<List<String>> dataCallback);
}
