/*
 * Wraps the Hyphenate chat SDK as a lazily created singleton: it logs in with credentials cached
 * in SessionManager or fetched from the message API, lists and sorts conversations, builds and
 * sends messages, and keeps the one MediaPlayer used for voice playback. Outgoing messages pass
 * through buildMessage/buildMsg, which stamp sender and receiver profile attributes, then
 * sendMessage, which reports the message to the server, hands it to the SDK and announces a change
 * on EventBus. The listener-taking chat entry points call onPre, log in first when the SDK has no
 * prior login, resolve the peer's chat account, pass it to onPost and usually open ChatActivity.
 */
package com.talbenex.xianmao.huanxin;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.chat.ChatActivity;
import com.talbenex.xianmao.biz.chat.voice.VoicePlayClickListener;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.EventConversationChange;
import com.talbenex.framework.model.AdviserListVo;
import com.talbenex.xianmao.framework.model.ChatGoodsVo;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.model.chat.CMessage;
import com.talbenex.xianmao.log.Logger;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.RequestManager;
import com.belnevio.freeza.task.BackgroundExecutor;
import com.belnevio.freeza.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.PathUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

public class HxManager {

    /**
     * Single shared instance, created on the first getInstance call; the voice playback fields
     * below live on it, so every caller sees the same player and listener.
     */
    private static HxManager sInstance;

    /**
     * Callback for the chat entry points: onPre runs synchronously before any work, and onPost
     * receives the resolved chat user, or null when the lookup or login fails.
     */
    public interface OnChatListener {
        void onPre();

        void onPost(EmUserVo emUserVo);
    }

    /**
     * Result callback for addUserToBlackList; both methods are posted through RequestManager's
     * handler, and onError carries the HyphenateException message.
     */
    public interface IChatCallback {
        void onSuccess();

        void onError(String exceptionMsg);
    }

    /**
     * Values stored in the "type" message attribute to mark custom payloads; within this class
     * sendGoods writes TYPE_GOODS and sendAdPictureByText writes TYPE_PICTURE.
     */
    public static final int TYPE_GOODS = 1;
    public static final String SEND_GOODS_BROADCAST_ACTION = "com.talbenex.xianmao.SEND_GOODS";
    public static final int TYPE_PICTURE = 2;
    public static final int TYPE_UN_SEND_GOODS = 3;
    public static final int TYPE_BANNER = 4;
    public static final int TYPE_GRID = 5;

    /**
     * Listener of the voice bubble currently playing; resetMediaPlayer clears it, so it only stays
     * set while the current player lives.
     */
    private VoicePlayClickListener mVoicePlayClickListener = null;

    /**
     * At most one player exists at a time, because getMediaPlayer releases the previous one before
     * creating another.
     */
    private MediaPlayer mMediaPlayer = null;


    /**
     * Id of the message whose voice is playing; resetMediaPlayer and stopPlayVoice leave it
     * unchanged, so callers clear or replace it themselves.
     */
    private String playMsgId;

    /**
     * Stops and releases any current player and clears the voice listener before returning a
     * fresh, unprepared MediaPlayer. Because the listener is cleared here,
     * setVoicePlayClickListener must be called after this method, not before.
     */
    public MediaPlayer getMediaPlayer() {
        resetMediaPlayer();
        mMediaPlayer = new MediaPlayer();
        return mMediaPlayer;
    }

    public void setVoicePlayClickListener(VoicePlayClickListener voicePlayClickListener) {
        this.mVoicePlayClickListener = voicePlayClickListener;
    }

    public VoicePlayClickListener getVoicePlayClickListener() {
        return this.mVoicePlayClickListener;
    }

    /**
     * Order matters: the listener's playing state is reset first, because resetMediaPlayer then
     * sets the listener to null and the reset could no longer reach it.
     */
    public void stopPlayVoice() {
        if (null != mVoicePlayClickListener) {
            mVoicePlayClickListener.resetPlayingState();
        }
        resetMediaPlayer();
    }

    /**
     * Leaves the player alone when none exists but still clears the listener; after it returns,
     * isPlaying reports false.
     */
    public void resetMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
        }
        this.mVoicePlayClickListener = null;
        mMediaPlayer = null;
    }

    /**
     * Reports false when no player exists instead of calling into a null player.
     */
    public boolean isPlaying() {
        return (mMediaPlayer != null) ? mMediaPlayer.isPlaying() : false;
    }

    public String getPlayMsgId() {
        return playMsgId;
    }

    public void setPlayMsgId(String playMsgId) {
        this.playMsgId = playMsgId;
    }


    private HxManager() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static HxManager getInstance() {
        if (sInstance == null) {
            sInstance = new HxManager();
        }
        return sInstance;
    }

    /**
     * if ever logged in
     */
    public boolean isLoggedIn() {
        // Delegates to the SDK's record of a previous login; the chat entry points below use it to
        // choose between resolving the peer directly and logging in first.
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * whether voice messages play through the speaker
     */
    public boolean getSettingMsgSpeaker() {
        // Fixed to true; no setting is read, so voice messages always go to the speaker.
        return true;
    }

    /**
     * login
     */
    public void login(String currentUsername, String currentPassword, final DataCallback<Void> callback) {
        // With an empty user name or password the method returns at once and the callback is never
        // invoked, so callers waiting on it get no answer.
        if (TextUtils.isEmpty(currentUsername) || TextUtils.isEmpty(currentPassword)) {
            return;
        }
        EMClient.getInstance().login(currentUsername, currentPassword, new EMCallBack() {
            @Override
            public void onSuccess() {
                // ** manually load all local groups and conversation
                EMClient.getInstance().chatManager().loadAllConversations();
                EMClient.getInstance().groupManager().loadAllGroups();

                // Success is reported through RequestManager's handler instead of directly from
                // the SDK callback; a null callback is allowed.
                RequestManager.getInstance().getHandler().post(new Runnable() {
                    public void run() {
                        // Conversations are loaded again inside the posted runnable, right before
                        // the callback, so they are in place when the caller reacts to success.
                        EMClient.getInstance().chatManager().loadAllConversations();
                        if (null != callback) {
                            callback.onDataReceived(null);
                        }
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, final String message) {
                RequestManager.getInstance().getHandler().post(new Runnable() {
                    public void run() {
                        if (null != callback) {
                            // Falls back to a fixed English message when the SDK gives an empty
                            // one, so onException from this path always receives text.
                            String errorMessage = TextUtils.isEmpty(message) ? "login chat server error!" : message;
                            callback.onException(errorMessage);
                        }
                    }
                });
            }
        });
    }

    public void logout() {
        // Passes true as the first argument and ignores success, progress and error alike, so
        // callers get no confirmation of the logout.
        EMClient.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /**
     * Loads and sorts conversations on BackgroundExecutor and returns them through the
     * Handler.Callback; the callback must be non-null, and it receives null when no result object
     * arrives.
     */
    public void getAllConversationsAsync(final DataCallback<List<EMConversation>> callback) {
        BackgroundExecutor.getInstance().submit(new Callable<List<EMConversation>>() {
            @Override
            public List<EMConversation> call() throws Exception {
                return loadConversationsWithRecentChat();
            }
        }, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null && msg.obj != null) {
                    callback.onDataReceived((List<EMConversation>) msg.obj);
                } else {
                    callback.onDataReceived(null);
                }
                // Returning false lets the handler's own handleMessage run as well, as
                // Handler.Callback defines.
                return false;
            }
        });
    }

    /**
     * get all conversation list on the most recent news order by time
     */
    public List<EMConversation> loadConversationsWithRecentChat() {
        // get all conversations
        Map<String, EMConversation> conversations = EMClient.getInstance()
                .chatManager().getAllConversations();
        List<EMConversation> sortList = new ArrayList<EMConversation>();

        // When the SDK map has entries, only conversations with at least one loaded message are
        // kept; a null or empty map falls back to all Chat-type conversations, taken without that
        // filter.
        if (null != conversations && conversations.size() > 0) {
            for (EMConversation conversation : conversations.values()) {
                List<EMMessage> allMessages = conversation.getAllMessages();
                if (allMessages.size() != 0) {
                    sortList.add(conversation);
                }
            }
        } else {
            List<EMConversation> conversationList = EMClient.getInstance().chatManager().getConversationsByType(EMConversation.EMConversationType.Chat);
            if (null != conversationList && conversationList.size() > 0) {
                sortList.addAll(conversationList);
            }
        }
        // Sorting is skipped for an empty list, which is returned as is; the result is never null.
        if (null != sortList && sortList.size() > 0) {
            sortConversationByLastChatTime(sortList);
        }
        return sortList;
    }

    /**
     * sort conversations according time stamp of last message
     */
    private void sortConversationByLastChatTime(List<EMConversation> conversationList) {
        // Newest first: the comparator returns 1 when con2's last message is later. For
        // last-message times 100 and 250, con2 = 250 gives 1, so 250 sorts ahead of 100; equal
        // times keep their order because Collections.sort is stable.
        Collections.sort(conversationList, new Comparator<EMConversation>() {
            @Override
            public int compare(final EMConversation con1, final EMConversation con2) {

                EMMessage con2LastMessage = con2.getLastMessage();
                EMMessage con1LastMessage = con1.getLastMessage();
                if (con2LastMessage.getMsgTime() == con1LastMessage.getMsgTime()) {
                    return 0;
                } else if (con2LastMessage.getMsgTime() > con1LastMessage.getMsgTime()) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    public void sendVoice(String username, String filePath, String length,
                          int fromUserId,
                          String fromNickname,
                          String fromHeaderImg,
                          int toUserId,
                          String toNickname,
                          String toHeaderImg) {
        // Sends only when the file exists and the SDK already has a conversation for username;
        // otherwise nothing happens and nothing is reported.
        File file = new File(filePath);
        if (file.exists() && EMClient.getInstance().chatManager().getConversation(username) != null) {
            try {
                // length holds the duration as text; a non-numeric value throws
                // NumberFormatException, caught below, so the voice message is dropped after the
                // stack trace is printed.
                int len = Integer.parseInt(length);
                EMMessage message = EMMessage.createVoiceSendMessage(filePath, len, username);
                // buildMessage sets the receiver again and stamps the profile attributes before
                // sendMessage reports and sends the message.
                HxManager.buildMessage(message, username, fromUserId, fromNickname, fromHeaderImg, toUserId, toNickname, toHeaderImg);
                sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Posts an EventConversationChange with no message after 100 ms on RequestManager's handler,
     * so subscribers react after the current work, including the SDK send that precedes it in
     * sendMessage, has returned.
     */
    public void eventPost() {
        RequestManager.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new EventConversationChange());
            }
        }, 100);
    }

    /**
     * Shorthand that tags the event as MSG_APPEND.
     */
    public void eventPost(final EMMessage message) {
        this.eventPost(message, EventConversationChange.EVENT_CONVERSATION_CHANGE_TYPE.MSG_APPEND);
    }

    /**
     * Same 100 ms delayed post, but carrying the message and the change type to subscribers.
     */
    public void eventPost(final EMMessage message, final EventConversationChange.EVENT_CONVERSATION_CHANGE_TYPE
            type) {
        RequestManager.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new EventConversationChange(type, message));
            }
        }, 100);
    }

    //send goods info.
    public void sendGoods(ChatGoodsVo goodsVo,
                          String toUserName,
                          int fromUserId,
                          String fromNickname,
                          String fromHeaderImg,
                          int toUserId,
                          String toNickname,
                          String toHeaderImg) {

        // Nothing is sent for a null goodsVo or when the SDK has no conversation with toUserName.
        if (null == goodsVo || EMClient.getInstance().chatManager().getConversation(toUserName) == null)
            return;
        // The body is fixed placeholder text; the goods data travels in attributes: type
        // TYPE_GOODS, notify 0 and the goods JSON.
        EMMessage message = EMMessage.createTxtSendMessage("[商品信息]", toUserName);
        HxManager.buildMessage(message, toUserName, fromUserId, fromNickname, fromHeaderImg, toUserId, toNickname, toHeaderImg);
        message.setAttribute("type", TYPE_GOODS);
        message.setAttribute("notify", 0);
        // Gson skips protected fields, so only non-protected ChatGoodsVo fields reach the goods
        // attribute; a new Gson is built on each call.
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.PROTECTED).create();
        String goods = gson.toJson(goodsVo);
        message.setAttribute("goods", goods);
        sendMessage(message);
    }

    //send picture info as a text message.
    public void sendAdPictureByText(Context context, List<String> imgList, String toUserName,
                                    int fromUserId,
                                    String fromNickname,
                                    String fromHeaderImg,
                                    int toUserId,
                                    String toNickname,
                                    String toHeaderImg) {

        // Requires a non-empty image list and an existing conversation; the body text comes from
        // the chat_body_picture string resource and the message is marked TYPE_PICTURE.
        if (null == imgList || imgList.size() <= 0 || EMClient.getInstance().chatManager().getConversation(toUserName) == null)
            return;
        EMMessage message = EMMessage.createTxtSendMessage(context.getString(R.string.chat_body_picture), toUserName);
        HxManager.buildMessage(message, toUserName, fromUserId, fromNickname, fromHeaderImg, toUserId, toNickname, toHeaderImg);
        message.setAttribute("type", TYPE_PICTURE);
        sendMessage(message);
    }


    /**
     * Maps the current user in userInfoVo to the sender fields and the peer in emUserVo to the
     * receiver fields, sending to the peer's chat user name; empty content or a null object sends
     * nothing.
     */
    public void sendText(String content,
                         EmUserVo emUserVo,
                         UserInfoVo userInfoVo) {
        if (!TextUtils.isEmpty(content) && emUserVo != null && userInfoVo != null) {
            this.sendText(content, emUserVo.getEm_username(),
                    userInfoVo.getUser_id(), userInfoVo.getUsername(), userInfoVo.getAvatar_url(),
                    emUserVo.getUser_id(), emUserVo.getUsername(), emUserVo.getAvatar());
        }
    }

    public void sendText(String content, String toUserName,
                         int fromUserId,
                         String fromNickname,
                         String fromHeaderImg,
                         int toUserId,
                         String toNickname,
                         String toHeaderImg) {
        // Empty content or a missing SDK conversation makes this call do nothing.
        if (!TextUtils.isEmpty(content) && EMClient.getInstance().chatManager().getConversation(toUserName) != null) {
            EMMessage message = EMMessage.createTxtSendMessage(content, toUserName);
            HxManager.buildMessage(message, toUserName, fromUserId, fromNickname, fromHeaderImg, toUserId, toNickname, toHeaderImg);
            sendMessage(message);
        }
    }

    @Deprecated
    public void sendPicture(String imgPath, String toUserName,
                            int fromUserId,
                            String fromNickname,
                            String fromHeaderImg,
                            int toUserId,
                            String toNickname,
                            String toHeaderImg) {
        // Builds the image message with false as the second argument; it is only sent when the
        // conversation already exists.
        if (EMClient.getInstance().chatManager().getConversation(toUserName) != null) {
            EMMessage message = EMMessage.createImageSendMessage(imgPath, false, toUserName);
            HxManager.buildMessage(message, toUserName, fromUserId, fromNickname, fromHeaderImg, toUserId, toNickname, toHeaderImg);
            sendMessage(message);
        }
    }

    /**
     * build received message
     */
    public static EMMessage buildReceivedMessage(EMMessage message,
                                                 String fromName,
                                                 int fromUserId,
                                                 String fromNickname,
                                                 String fromHeaderImg,
                                                 int toUserId,
                                                 String toNickname,
                                                 String toHeaderImg) {
        // Used for messages created locally as if received: the sender is set only when fromName
        // is non-empty, while the receiver is always overwritten with the SDK's current user.
        if (!TextUtils.isEmpty(fromName)) {
            message.setFrom(fromName);
        }
        message.setTo(EMClient.getInstance().getCurrentUser());

        return buildMsg(message, fromUserId, fromNickname, fromHeaderImg, toUserId, toNickname, toHeaderImg);
    }


    /**
     * build send message
     */
    public static EMMessage buildMessage(EMMessage message,
                                         String toName,
                                         int fromUserId,
                                         String fromNickname,
                                         String fromHeaderImg,
                                         int toUserId,
                                         String toNickname,
                                         String toHeaderImg) {
        // An empty toName keeps whatever receiver the message already had from its create call.
        if (!TextUtils.isEmpty(toName)) {
            message.setTo(toName);
        }
        return buildMsg(message, fromUserId, fromNickname, fromHeaderImg, toUserId, toNickname, toHeaderImg);
    }

    private static EMMessage buildMsg(EMMessage message,
                                      int fromUserId,
                                      String fromNickname,
                                      String fromHeaderImg,
                                      int toUserId,
                                      String toNickname,
                                      String toHeaderImg) {

        // Ids are always written, even 0, while name and avatar strings are added only when
        // non-empty, so readers must handle missing fromNickname, fromHeaderImg, toNickname and
        // toHeaderImg keys.
        message.setAttribute("fromUserId", fromUserId);
        if (!TextUtils.isEmpty(fromNickname))
            message.setAttribute("fromNickname", fromNickname);
        if (!TextUtils.isEmpty(fromHeaderImg))
            message.setAttribute("fromHeaderImg", fromHeaderImg);

        message.setAttribute("toUserId", toUserId);
        if (!TextUtils.isEmpty(toNickname))
            message.setAttribute("toNickname", toNickname);
        if (!TextUtils.isEmpty(toHeaderImg))
            message.setAttribute("toHeaderImg", toHeaderImg);
        return message;
    }


    /**
     * send message
     */
    public void sendMessage(EMMessage message) {
        // Reporting comes first because it stamps the msgId attribute, so the message sent through
        // the SDK carries the same id as the copy reported to the server.
        reportChatMessage(message);
        EMClient.getInstance().chatManager().sendMessage(message);
        // This change event has no message attached; eventPost(message) is the variant that
        // carries one.
        eventPost();

    }

    private void reportChatMessage(EMMessage message) {
        // Each call writes a fresh random UUID, so reporting the same message twice replaces its
        // msgId.
        message.setAttribute("msgId", generateMessageId());
        List<CMessage> msgList = new ArrayList<CMessage>(1);
        msgList.add(CMessage.createMessage(message));
        // The report goes out with 0 as the first argument and no callback, so its outcome is not
        // seen here.
        ApiManager.getInstance().getMessageApi().reportMessages(0, msgList, null);
    }

    private String generateMessageId() {
        return UUID.randomUUID().toString();
    }

    /**
     * listener must be non-null, since onPre is called without a check. When not logged in,
     * toUserId is not passed on: loginChat gets 0 and goodsId, so after login the peer is found as
     * the seller of the goods.
     */
    public void chat(Context context, String goodsId, int toUserId, OnChatListener listener) {

        listener.onPre();

        if (isLoggedIn()) {
            getEmUser(context, toUserId, listener);
        } else {
            loginChat(context, 0, goodsId, listener);
        }
    }


    /**
     * Chat directly to sellerUser
     */
    public void chatToSeller(Context context, String goodId, OnChatListener listener) {
        // Logged in: looks up the seller and opens the chat screen. Not logged in: logs in first
        // and then takes the seller path through hxLogin with no goods object.
        listener.onPre();

        if (isLoggedIn()) {
            getSellerEmUser(context, goodId, null, listener);
        } else {
            loginChat(context, 0, goodId, listener);
        }
    }


    /**
     * Chat directly to sellerUser with chatGoodsVo info
     */
    public void chatToSeller(Context context, String goodId, ChatGoodsVo goodsVo, OnChatListener listener) {
        // Same as above, but goodsVo reaches the chat screen only on the logged-in path; loginChat
        // is called without it.
        listener.onPre();

        if (isLoggedIn()) {
            getSellerEmUser(context, goodId, goodsVo, listener);
        } else {
            loginChat(context, 0, goodId, listener);
        }
    }


    /**
     * When not logged in, buyUserId is passed to loginChat, so after login the peer is resolved by
     * id instead of by goods.
     */
    public void chat(Context context, int buyUserId, OnChatListener listener) {

        listener.onPre();

        if (isLoggedIn()) {
            getEmUser(context, buyUserId, listener);
        } else {
            loginChat(context, buyUserId, "", listener);
        }
    }

    public void chat(Context context, int buyUserId) {
        // ProgressDialog.show displays the dialog at once, indeterminate and cancelable; onPost
        // dismisses it whether or not a user was found.
        final ProgressDialog pb = ProgressDialog.show(context, null, context.getString(R.string.fr_loading), true, true, null);
        if (isLoggedIn()) {
            getEmUser(context, buyUserId, new OnChatListener() {
                @Override
                public void onPre() {
                    pb.show();
                }

                @Override
                public void onPost(EmUserVo emUserVo) {
                    if (pb.isShowing()) {
                        pb.dismiss();
                    }
                }
            });
        } else {
            loginChat(context, buyUserId, "", new OnChatListener() {
                @Override
                public void onPre() {
                    pb.show();
                }

                @Override
                public void onPost(EmUserVo emUserVo) {
                    if (pb.isShowing()) {
                        pb.dismiss();
                    }
                }
            });
        }
    }


    public void chat(Context context, int toUserId, ChatGoodsVo goodsVo, String content, String sendAction, OnChatListener listener) {

        // When not logged in, content travels in the sendGoodsAction slot of loginChat and comes
        // back to getEmUser as the message text, while goodsVo supplies the goods id for the
        // seller path.
        listener.onPre();

        if (isLoggedIn()) {
            getEmUser(context, toUserId, content, goodsVo, sendAction, listener);
        } else {
            loginChat(context, toUserId, null == goodsVo ? null : goodsVo.getGoods_id(), goodsVo, content, sendAction,
                    listener);
        }
    }


    /**
     * When already logged in, resolves the user's chat account without opening a screen; the
     * not-logged-in path logs in with an empty goods id and then continues through hxLogin.
     */
    public void checkChatLogin(Context context, int userId, OnChatListener listener) {
        listener.onPre();

        if (isLoggedIn()) {
            getEmUserWithNoAction(context, userId, listener);
        } else {
            loginChat(context, userId, "", listener);
        }
    }


    //获取卖家信息，然后发送消息
    private void getSellerEmUser(final Context context, String goodId, final ChatGoodsVo goodsVo, final OnChatListener listener) {
        // onPost runs before navigation, with the seller or null; a found seller first closes any
        // open chat with another user through releaseChat, then opens the chat that sends goodsVo.
        ApiManager.getInstance().getMessageApi().getEmUserByGoodsId(goodId, new WeakContextCallback<EmUserVo>(context) {
            @Override
            public void onDataReceived(EmUserVo emUserVo) {

                if (null != listener) {
                    listener.onPost(emUserVo);
                }

                if (null != emUserVo) {
                    releaseChat(emUserVo.getUser_id());
                    ChatActivity.startChatSendingGoods(context, emUserVo.getUser_id(), emUserVo.getEm_username(),
                            emUserVo.getUsername(), emUserVo.getAvatar(), goodsVo, null);
                }
            }


            @Override
            public void onException(String exceptionMsg) {
                // The base class handles the error first; the listener then gets null so callers
                // can end their loading state.
                super.onException(exceptionMsg);
                if (null != listener) {
                    listener.onPost(null);
                }
            }
        });
    }

    //获取卖家信息，然后发送消息
    private void getSellerEmUser(final Context context, String goodId, final ChatGoodsVo
            goodsVo, final String msg, final OnChatListener listener) {
        // Variant used after login: opens the chat through startChatWithGoods with msg as the text
        // and the fixed send-goods action.
        ApiManager.getInstance().getMessageApi().getEmUserByGoodsId(goodId, new WeakContextCallback<EmUserVo>(context) {
            @Override
            public void onDataReceived(EmUserVo emUserVo) {

                if (null != listener) {
                    listener.onPost(emUserVo);
                }

                if (null != emUserVo) {
                    releaseChat(emUserVo.getUser_id());
                    ChatActivity.startChatWithGoods(context, emUserVo, msg, goodsVo, "com.talbenex.xianmao.CHAT_SEND_GOODS_ACTION");
                }
            }

            @Override
            public void onException(String exceptionMsg) {
                super.onException(exceptionMsg);
                if (null != listener) {
                    listener.onPost(null);
                }
            }
        });
    }

    /**
     * Asks the message API for one user and uses the first element of the result; a null or empty
     * list and an API error both give onPost(null) with no screen opened.
     */
    private void getEmUser(final Context context, int buyUserId, final OnChatListener listener) {
        List<Integer> emUserIdList = new ArrayList<Integer>();
        emUserIdList.add(buyUserId);
        ApiManager.getInstance().getMessageApi().getEmUsers(emUserIdList, new WeakContextCallback<List<EmUserVo>>(context) {
            @Override
            public void onDataReceived(List<EmUserVo> emUsers) {
                if (emUsers != null && emUsers.size() > 0) {
                    EmUserVo emUserVo = emUsers.get(0);
                    if (null != listener) {
                        listener.onPost(emUserVo);
                    }
                    // Unlike the seller lookups, this path does not call releaseChat before
                    // starting the chat.
                    ChatActivity.startChat(context, emUserVo.getUser_id(), emUserVo.getEm_username(),
                            emUserVo.getUsername(), emUserVo.getAvatar());
                } else {
                    if (null != listener) {
                        listener.onPost(null);
                    }
                }
            }

            @Override
            public void onException(String exceptionMsg) {
                super.onException(exceptionMsg);
                if (null != listener) {
                    listener.onPost(null);
                }
            }
        });
    }

    //获取消息用户，然后进入聊天页面，发送消息
    private void getEmUser(final Context context, int toUserId, final String sendGoodsMsg,
                           final ChatGoodsVo goodsVo, final String sendAction, final OnChatListener listener) {
        List<Integer> emUserIdList = new ArrayList<Integer>();
        emUserIdList.add(toUserId);
        ApiManager.getInstance().getMessageApi().getEmUsers(emUserIdList, new WeakContextCallback<List<EmUserVo>>(context) {
            @Override
            public void onDataReceived(List<EmUserVo> emUsers) {
                if (emUsers != null && emUsers.size() > 0) {
                    EmUserVo emUserVo = emUsers.get(0);
                    if (null != listener) {
                        // The listener gets the resolved peer even when the commission action then
                        // switches to the adviser chat.
                        listener.onPost(emUserVo);
                    }
                    // commission requests are routed to an adviser instead
                    if ("com.talbenex.xianmao.CHAT_COMMISSION_ACTION".equals(sendAction)) {
                        // Starts a separate lookup; the peer resolved above is not used for the
                        // adviser chat.
                        chatAdviser(context);
                    } else {
                        ChatActivity.startChatWithGoods(context, emUserVo, sendGoodsMsg, goodsVo, sendAction);
                    }
                } else {
                    if (null != listener) {
                        listener.onPost(null);
                    }
                }
            }

            @Override
            public void onException(String exceptionMsg) {
                super.onException(exceptionMsg);
                if (null != listener) {
                    listener.onPost(null);
                }
            }
        });
    }

    /**
     * Fetches the adviser; a null result is ignored and an error goes only to the base callback,
     * so no listener hears about either.
     */
    private void chatAdviser(final Context context) {
        com.talbenex.xianmao.framework.api2.ApiManager.getInstance()
                .getAdviserApi().getAdviser(new WeakContextCallback<AdviserListVo>(context) {
            @Override
            public void onDataReceived(AdviserListVo adviser) {
                if (null != adviser) {
                    chatAdviser(context, adviser);
                }
            }

            @Override
            public void onException(String exceptionMsg) {
                super.onException(exceptionMsg);
            }
        });
    }


    private void chatAdviser(final Context context, final AdviserListVo adviser) {
        // Resolves the adviser's chat account through checkChatLogin and opens the adviser chat
        // with the adviser's greeting and weixin id only when that account is found.
        checkChatLogin(context, adviser.getUserId(),
                new HxManager.OnChatListener() {
                    @Override
                    public void onPre() {
                    }

                    @Override
                    public void onPost(EmUserVo emUserVo) {
                        if (null != emUserVo) {
                            ChatActivity.startAdviserChat(context, emUserVo, adviser.getGreetings(),
                                    adviser.getWeixinId());
                        }
                    }
                });
    }

    /**
     * Only resolves the account and hands it to the listener; no screen is opened.
     */
    private void getEmUserWithNoAction(final Context context, int toUserId, final OnChatListener listener) {
        List<Integer> emUserIdList = new ArrayList<Integer>();
        emUserIdList.add(toUserId);
        ApiManager.getInstance().getMessageApi().getEmUsers(emUserIdList, new WeakContextCallback<List<EmUserVo>>(context) {
            @Override
            public void onDataReceived(List<EmUserVo> emUsers) {
                if (emUsers != null && emUsers.size() > 0) {
                    EmUserVo emUserVo = emUsers.get(0);
                    if (null != listener) {
                        listener.onPost(emUserVo);
                    }
                } else {
                    if (null != listener) {
                        listener.onPost(null);
                    }
                }
            }

            @Override
            public void onException(String exceptionMsg) {
                super.onException(exceptionMsg);
                if (null != listener) {
                    listener.onPost(null);
                }
            }
        });
    }


    //执行登录操作
    private void loginChat(final Context context, final int toUserId, final String goodsId, final OnChatListener listener) {
        loginChat(context, toUserId, goodsId, null, null, null, listener);
    }

    //执行登录操作，然后，获取消息用户，再，进入聊天页面，发送消息
    private void loginChat(final Context context, final int toUserId, final String goodsId, final ChatGoodsVo
            goodsVo, final String sendGoodsAction, final String sendAction, final OnChatListener listener) {

        // Cached credentials from SessionManager are used when both user name and password are
        // present; otherwise the account is fetched for the current user id.
        final EmUserVo emUserVo = SessionManager.getInstance().getEmUserInfo();
        if (null != emUserVo && !TextUtils.isEmpty(emUserVo.getEm_username()) && !TextUtils.isEmpty(emUserVo.getEm_password())) {
            hxLogin(context, emUserVo, toUserId, goodsId, goodsVo, sendGoodsAction, sendAction, listener);
        } else {
            UserInfoVo userInfoVo = SessionManager.getInstance().getUserInfo();
            // Without session user info nothing is requested and the listener's onPost is never
            // called.
            if (null != userInfoVo) {
                int uid = userInfoVo.getUser_id();
                List<Integer> uids = new ArrayList<Integer>();
                uids.add(uid);
                ApiManager.getInstance().getMessageApi().getEmUsers(uids, new WeakContextCallback<List<EmUserVo>>(context) {
                    @Override
                    public void onDataReceived(List<EmUserVo> emUsers) {
                        if (emUsers != null && emUsers.size() > 0) {
                            // The fetched account is used for this login only; unlike in loginHX,
                            // it is not saved to SessionManager.
                            EmUserVo _emUserVo = emUsers.get(0);
                            hxLogin(context, _emUserVo, toUserId, goodsId, goodsVo, sendGoodsAction, sendAction, listener);
                        } else {
                            if (null != listener) {
                                listener.onPost(null);
                            }
                        }
                    }

                    @Override
                    public void onException(String exceptionMsg) {
                        super.onException(exceptionMsg);
                        if (null != listener) {
                            listener.onPost(null);
                        }
                    }
                });
            }
        }
    }


    //hx easemob登录
    private void hxLogin(final Context context, EmUserVo emUserVo, final int toUserId,
                         final String goodsId, final ChatGoodsVo goodsVo, final String sendGoodsAction, final
                         String sendAction, final OnChatListener listener) {


        // Goes through the singleton's login, whose results are posted through RequestManager's
        // handler before these methods run.
        HxManager.getInstance().login(emUserVo.getEm_username(), emUserVo.getEm_password(), new DataCallback<Void>() {

            @Override
            public void onProgress(Object o, int i) {

            }

            @Override
            public void onException(String msg) {
                // A failed login is logged, shown as a toast and reported as onPost(null).
                Logger.printWithoutThrowable("chat login fail," + msg);
                ToastUtils.show(context, msg);
                if (null != listener) {
                    listener.onPost(null);
                }
            }

            @Override
            public void onDataReceived(Void data) {
                //toUserId为0时,根据商品获取卖家.
                if (toUserId != 0) {
                    // sendGoodsAction carries the message text into getEmUser's sendGoodsMsg, and
                    // sendAction chooses between the goods chat and the adviser chat.
                    getEmUser(context, toUserId, sendGoodsAction, goodsVo, sendAction, listener);
                } else {
                    // The seller path does not receive sendAction, so a commission action is not
                    // applied here.
                    getSellerEmUser(context, goodsId, goodsVo, sendGoodsAction, listener);
                }
            }
        });
    }


    /**
     * get image path
     */
    public static String getImagePath(String url) {
        // The file name is the text after the last slash; a url with no slash gives index -1 + 1 =
        // 0 and keeps the whole string. For a/b/c.jpg the name is c.jpg.
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        String path = PathUtil.getInstance().getImagePath() + "/" + fileName;
        return path;
    }

    /**
     * get thumbnail image path
     */
    public static String getThumbnailImagePath(String url) {
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        // Same file name with a th prefix in the same directory, so c.jpg maps to thc.jpg beside
        // the full image.
        String path = PathUtil.getInstance().getImagePath() + "/" + "th" + fileName;
        return path;
    }

    public boolean deleteConversation(String toChatUsername) {
        // Passes true as the second argument, whereas addUserToBlackList passes false when it
        // removes the conversation.
        return EMClient.getInstance().chatManager().deleteConversation(toChatUsername, true);
    }

    public void addUserToBlackList(final String username, final boolean both, final IChatCallback listener) {
        // Runs on BackgroundExecutor; both SDK calls can throw HyphenateException, and every
        // result returns through RequestManager's handler.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().contactManager().addUserToBlackList(username, both);
                    // The conversation is removed only after the blacklist call succeeds; a
                    // failure there skips the removal and goes to onError.
                    EMClient.getInstance().chatManager().deleteConversation(username, false);
                    RequestManager.getInstance().getHandler().post(new Runnable() {
                        public void run() {
                            if (null != listener) {
                                listener.onSuccess();
                            }
                        }
                    });

                } catch (final HyphenateException e) {
                    e.printStackTrace();
                    RequestManager.getInstance().getHandler().post(new Runnable() {
                        public void run() {
                            if (null != listener) {
                                listener.onError(e.getMessage());
                            }
                        }
                    });
                }
            }
        });

    }


    public static final void loginHX(Context context) {
        loginHX(context, null);
    }

    /**
     * The whole sequence runs inside a runnable posted to RequestManager's handler, so it starts
     * after the caller returns. No network connection reports net error, and no session user
     * reports user doesn't exist.
     */
    public static final void loginHX(final Context context, final DataCallback<Void> callback) {
        RequestManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (CommonUtils.isNetworkConnected(context)) {
                    EmUserVo emUser = SessionManager.getInstance().getEmUserInfo();
                    // Cached credentials go straight to login; otherwise the current user's
                    // account is fetched, saved to SessionManager for later calls and then used to
                    // log in.
                    if (emUser != null && !TextUtils.isEmpty(emUser.getEm_username()) && !TextUtils.isEmpty(emUser.getEm_password())) {
                        getInstance().login(emUser.getEm_username(), emUser.getEm_password(), callback);
                    } else {
                        if (SessionManager.getInstance().getUserInfo() != null) {
                            List<Integer> emUserIdList = new ArrayList<Integer>(1);
                            emUserIdList.add(SessionManager.getInstance().getUserInfo().getUser_id());
                            ApiManager.getInstance().getMessageApi().getEmUsers(emUserIdList,
                                    new WeakContextCallback<List<EmUserVo>>(context) {
                                        @Override
                                        public void onDataReceived(List<EmUserVo> emUsers) {
                                            // An empty or null result leaves the callback
                                            // uninvoked.
                                            if (emUsers != null && emUsers.size() > 0) {
                                                EmUserVo emUserVo = emUsers.get(0);
                                                SessionManager.getInstance().saveEmUser(emUsers.get(0));
                                                getInstance().login(emUserVo.getEm_username(), emUserVo.getEm_password(), callback);
                                            }
                                        }

                                        @Override
                                        public void onException(String exceptionMsg) {
                                            super.onException(exceptionMsg);
                                            if (null != callback) {
                                                callback.onException(exceptionMsg);
                                            }
                                        }
                                    });
                        } else {
                            if (null != callback) {
                                callback.onException("user doesn't exist");
                            }
                        }
                    }
                } else {
                    if (null != callback) {
                        callback.onException("net error");
                    }
                }
            }
        });
    }

    public void releaseChat(int toUser) {
        // Finishes the open chat screen only when it belongs to a different user; a chat with the
        // same user stays open.
        if (null != ChatActivity.getInstance() && ChatActivity.getInstance().getToUserId() != toUser) {
            ChatActivity.getInstance().finish();
        }
    }

}
