/*
 * Sets up the Hyphenate chat client and a notification helper, then reacts to incoming chat
 * messages. init must run first: it sets the client options, initialises EMClient, builds the
 * EaseNotifier with its text provider, and only then registers the message listener. Each received
 * batch goes through processMessages, which reads the other party's profile attributes and,
 * through fillUserAttributes, fills a missing nickname or avatar from the cached customer. After
 * that, a foreground app gets an EventConversationChange on the EventBus, while a background app
 * gets a notification-bar entry.
 */
package com.talbenex.xianmao.chat;

import android.content.Intent;
import android.text.TextUtils;

import com.talbenex.xianmao.AdApplication;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.SpalashActivity;
import com.talbenex.xianmao.dev.DevMode;
import com.talbenex.xianmao.framework.cache.CustomerCache;
import com.talbenex.xianmao.framework.eventbus.EventConversationChange;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.huanxin.EaseNotifier;
import com.belnevio.freeza.RequestManager;
import com.belnevio.freeza.util.AppUtils;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;

import de.greenrobot.event.EventBus;

public class ChatManager {
    /**
     * Created lazily by getInstance and reused on every later call.
     */
    private static ChatManager instance = null;
    /**
     * Assigned in init before the listener is registered, so the background branch of
     * handleReceived finds it set.
     */
    private EaseNotifier notifier;

    public static ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    public void init() {
        EMOptions options = new EMOptions();
        // DevMode decides which app key the client uses.
        DevMode.applyAppKey(options);
        options.setMipushConfig(MiPushConfig.MI_APP_ID, MiPushConfig.MI_APP_KEY);
        options.setHuaweiPushAppId(HuaweiPushConfig.HUAWEI_APP_ID);

        EMClient.getInstance().init(AdApplication.getInstance(), options);

        EMClient.getInstance().setDebugMode(false);

        options.setRequireAck(true);
        // 初始化聊天通知
        notifier = new EaseNotifier();
        notifier.init(AdApplication.getInstance());
        // The provider decides the text, title, icon and click target of each chat notification
        // that the notifier shows.
        notifier.setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {
            @Override
            public String getDisplayedText(EMMessage message) {
                String fromNickname = "";
                try {
                    fromNickname = message.getStringAttribute("fromNickname");
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                // A missing or empty fromNickname falls back to the fixed shop name, so the text
                // is never blank; for example, the nickname "X" gives "X发来一条消息".
                return (TextUtils.isEmpty(fromNickname) ? "示例商城" : fromNickname) + "发来一条消息";
            }

            @Override
            public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
                String fromNickname = "";
                try {
                    fromNickname = message.getStringAttribute("fromNickname");
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                return (TextUtils.isEmpty(fromNickname) ? "示例商城" : fromNickname) + "发来一条消息";
            }

            @Override
            public String getTitle(EMMessage message) {
                // you can update title here
                return AdApplication.getInstance().getString(R.string.app_name);
            }

            @Override
            public int getSmallIcon(EMMessage message) {
                // you can update icon here
                return R.drawable.app_icon;
            }

            @Override
            public Intent getLaunchIntent(EMMessage message) {
                // you can set what activity you want display when user click notification
                return new Intent(AdApplication.getInstance(), SpalashActivity.class);
            }
        });
        // Registered last, so messages are only handled once the notifier and its provider exist.
        registerMessageListener();
    }

    /**
     * 监听收到消息
     */
    private void registerMessageListener() {
        // Only onMessageReceived does any work; command, read, delivered and changed callbacks are
        // left empty.
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                handleReceived(messages);
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
            }

            @Override
            public void onMessageDelivered(List<EMMessage> messages) {
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }

            private void handleReceived(final List<EMMessage> messages) {
                // Foreground state is read once, before processing, and that one value picks the
                // branch for the whole batch.
                boolean isForeground = AppUtils.isForeground(AdApplication.getInstance());
                // 消息处理（和会话列表无关）
                processMessages(messages);
                // 前台时通知会话列表有更新
                if (isForeground) {
                    // Posting through the RequestManager handler makes EventBus subscribers
                    // receive the event on that handler's thread; the event carries the same
                    // message list that was just processed.
                    RequestManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            EventConversationChange change = new EventConversationChange();
                            change.setMessages(messages);
                            EventBus.getDefault().post(change);
                        }
                    });
                } else {
                    // 增加通知栏提示
                    notifier.onNewMesg(messages);
                }
            }
        });
    }

    private void processMessages(List<EMMessage> messages) {
        // A null or empty batch does nothing.
        if (null != messages && messages.size() > 0) {
            for (EMMessage message : messages) {
                processMessage(message);
            }
        }
    }

    private void processMessage(EMMessage message) {
        if (null == message) {
            return;
        }
        // Each failed attribute lookup is only printed, leaving null or 0, so a userId of 0 means
        // the id attribute was missing or zero.
        String headerImg = null, nickname = null;
        int userId = 0;
        // Sent messages carry the recipient's profile in to* attributes, and received messages
        // carry the sender's in from* attributes.
        if (message.direct() == EMMessage.Direct.SEND) {
            try {
                headerImg = message.getStringAttribute("toHeaderImg");
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            try {
                nickname = message.getStringAttribute("toNickname");
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            try {
                userId = message.getIntAttribute("toUserId");
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        } else {
            try {
                headerImg = message.getStringAttribute("fromHeaderImg");
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            try {
                nickname = message.getStringAttribute("fromNickname");
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            try {
                userId = message.getIntAttribute("fromUserId");
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
        fillUserAttributes(message, userId, headerImg, nickname);
    }

    /**
     * 填充用户属性...
     */
    public static void fillUserAttributes(EMMessage message, int userId, String headerImg, String nickname) {
        // 缺少昵称或头像时，用当前用户信息补全必要的attribute
        if (userId == 0) {
            // Filling happens only when userId is 0. With any other id, an empty nickname or
            // avatar stays as it is. If no customer is cached, the message is left untouched.
            EmUserVo em_user = CustomerCache.loadCustomer();
            if (em_user == null) {
                return;
            }
            // The nickname is written under the same direction-based key that processMessage
            // reads, so a later read of that key finds the value.
            if (TextUtils.isEmpty(nickname)) {
                nickname = em_user.getUsername();
                if (message.direct() == EMMessage.Direct.SEND) {
                    message.setAttribute("toNickname", nickname);
                } else {
                    message.setAttribute("fromNickname", nickname);
                }
            }
            // The avatar is filled the same way and is independent of the nickname, so a message
            // may get one, both or neither.
            if (TextUtils.isEmpty(headerImg)) {
                headerImg = em_user.getAvatar();
                if (message.direct() == EMMessage.Direct.SEND) {
                    message.setAttribute("toHeaderImg", headerImg);
                } else {
                    message.setAttribute("fromHeaderImg", headerImg);
                }
            }
        }
    }
}
