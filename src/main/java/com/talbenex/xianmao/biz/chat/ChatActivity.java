/*
 * Runs a one-to-one chat screen between the signed-in user and one peer over a Hyphenate
 * conversation keyed by the peer's Hyphenate username. Static launchers pack the peer's id,
 * username, name and avatar into an intent, plus an optional action, goods object, tip text and
 * bundle id. onCreate rebuilds the peer from those extras, builds the views and loads the
 * conversation, then sets up the voice recorder and a local goods broadcast receiver. History is
 * paged from the local store twenty messages at a time into the adapter, and later changes arrive
 * through EventBus in onEvent. Text, pictures, voice and goods all go out through HxManager, each
 * followed by notifyGoodsAction. Voice capture is driven by touch callbacks, a wake lock and a
 * one-second countdown capped at sixty seconds.
 */
package com.talbenex.xianmao.biz.chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.biz.chat.adapter.ChatMessageAdapter;
import com.talbenex.xianmao.biz.chat.adapter.ChatSelectAdapter;
import com.talbenex.xianmao.biz.chat.conversation.ChatSession;
import com.talbenex.xianmao.biz.chat.view.RecordAlertLayout;
import com.talbenex.xianmao.biz.chat.view.SpeakState;
import com.talbenex.xianmao.biz.chat.voice.VoiceTouchListener;
import com.talbenex.xianmao.biz.chat.widget.ChatReplyWordsLayout;
import com.talbenex.xianmao.biz.recovery.AuthBidActivity;
import com.talbenex.xianmao.biz.recovery.view.RecoveryGoodsLayout;
import com.talbenex.xianmao.compat.KeyboardResizeHelper;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.EventConversationChange;
import com.talbenex.xianmao.framework.model.ChatGoodsVo;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.model.chat.CMessage;
import com.talbenex.xianmao.framework.model.recovery.BidVo;
import com.talbenex.xianmao.framework.model.recovery.RecoveryGoodsVo;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.bottomSheet.BottomSheet;
import com.talbenex.xianmao.widget.bottomSheet.BottomSheetListener;
import com.talbenex.xianmao.widget.coordinatorLayout.AppBarStateListener;
import com.talbenex.xianmao.widget.dialog.CommonDialog;
import com.talbenex.xianmao.widget.input.ChatInputLayout;
import com.talbenex.xianmao.widget.input.EmotionInputDetector;
import com.belnevio.freeza.RequestManager;
import com.belnevio.freeza.task.BackgroundExecutor;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.belnevio.freeza.util.ImageUtils;
import com.belnevio.freeza.util.ToastUtils;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.VoiceRecorder;
import de.greenrobot.event.EventBus;
import me.iwf.photopicker.PhotoPicker;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also acts as the pull-to-refresh listener that loads older history. It is the voice button's
 * callback too, so recording start, cancel-zone moves, cancel, start failure and finish all land
 * in the override methods below.
 */
public class ChatActivity extends BaseAppCompatActivity
        implements SwipeRefreshLayout.OnRefreshListener, VoiceTouchListener.VoiceTouchCallback {
    /**
     * Set as the last step of a successful onCreate and cleared in releaseResources. It stays null
     * when onCreate finishes early for a missing user or peer username, so getInstance callers
     * must handle null.
     */
    private static ChatActivity instance;

    /**
     * This key carries several payloads: a ChatGoodsVo for goods launches and the goods broadcast,
     * a RecoveryGoodsVo for auth-bid launches, and a picture file path inside pictureHandler
     * messages.
     */
    private static final String BUNDLE_DATA = "com.talbenex.xianmao.BUNDLE_DATA";
    /**
     * Holds tip text that handleEntryIntent inserts as a received message, but only when the
     * conversation has no messages yet.
     */
    private static final String BUNDLE_MSG = "com.talbenex.xianmao.BUNDLE_MSG";
    /**
     * Optional id read into bundleMessageId. When it is present, the more menu gains a copy entry
     * that puts this id on the clipboard.
     */
    private static final String BUNDLE_ID = "com.talbenex.xianmao.BUNDLE_ID";
    /**
     * Whatever the key name suggests, it carries the BidVo for auth-bid launches.
     */
    private static final String BUNDLE_USER = "com.talbenex.xianmao.BUNDLE_USER";

    /**
     * handleEntryIntent compares the intent action with the send-goods and auth-bid actions, and
     * notifyGoodsAction compares it with the send-goods action. The adviser action is only set on
     * the intent.
     */
    private static final String CHAT_ADVISER_ACTION = "com.talbenex.xianmao.CHAT_ADVISER_ACTION";
    private static final String CHAT_SEND_GOODS_ACTION = "com.talbenex.xianmao.CHAT_SEND_GOODS_ACTION";
    private static final String CHAT_AUTH_BID_ACTION = "com.talbenex.xianmao.CHAT_AUTH_BID_ACTION";

    /**
     * markRedDotRead writes 1 under this preference key when the red dot is cleared.
     */
    public static final String RED_DOT_KEY = "NEW_RED_DOT";
    /**
     * Passed to EventBus.register, so this subscriber receives conversation events ahead of
     * lower-priority subscribers on the same thread mode.
     */
    private static final int EVENT_PRIORITY = 1000;
    /**
     * Page length used in three places: the initial top-up in loadMessages, each pull in
     * onRefresh, and the total message count at or below which pull-to-refresh is disabled.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Request code for the photo picker, matched in onActivityResult. Each pick allows up to
     * MAX_PHOTO_SELECTION images.
     */
    private static final int REQUEST_PICK_PHOTOS = 100;
    private static final int MAX_PHOTO_SELECTION = 9;

    /**
     * Recording length cap in seconds. The countdown starts here and sends the voice itself when
     * it reaches zero. The last COUNTDOWN_WARNING_SECONDS ticks, 8 down to 1, show the remaining
     * seconds in the record alert.
     */
    public static final int RECORD_MAX_SECONDS = 60;
    private static final int COUNTDOWN_WARNING_SECONDS = 8;

    /**
     * Request code passed to AuthBidActivity. A RESULT_OK reply marks the bid done and closes this
     * screen with RESULT_OK.
     */
    private static final int REQUEST_AUTH_BID = 166;

    /**
     * Registered in onCreate through LocalBroadcastManager and unregistered in releaseResources.
     */
    private SendGoodsReceiver sendGoodsReceiver;
    /**
     * Lets other screens push a goods card into the open chat. The goods object in BUNDLE_DATA is
     * sent at once through sendGoods, which also triggers notifyGoodsAction.
     */
    private class SendGoodsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.talbenex.xianmao.SEND_GOODS".equals(intent.getAction())) {
                ChatGoodsVo goods = (ChatGoodsVo) intent.getSerializableExtra(BUNDLE_DATA);
                sendGoods(goods);
            }
        }
    }

    /**
     * Does nothing when user is null. Otherwise the user's id, Hyphenate username, name and avatar
     * become the chat peer, and the tip and bundle id are attached.
     */
    public static void startAdviserChat(Context ctx, EmUserVo user, String msg, String bundleId) {
        if (null != user) {
            launchChatIntent(ctx, user.getUser_id(), user.getEm_username(), user.getUsername(), user.getAvatar(), null,
                    CHAT_ADVISER_ACTION, msg, bundleId);
        }
    }

    /**
     * Identical to startAdviserChat, including the adviser action.
     */
    public static void start(Context ctx, EmUserVo user, String msg, String bundleId) {
        startAdviserChat(ctx, user, msg, bundleId);
    }

    /**
     * The action is used as given. If it is empty while goods is non-null, launchChatIntent falls
     * back to the send-goods action. No bundle id is attached.
     */
    public static void startChatWithGoods(Context ctx, EmUserVo me,
                                          String msg, ChatGoodsVo goods, String action) {
        if (null != me) {
            launchChatIntent(ctx, me.getUser_id(), me.getEm_username(), me.getUsername(), me.getAvatar(), goods, action, msg, null);
        }
    }

    /**
     * 开始聊天
     */
    public static void startChat(Context ctx, int myId, String emUsername,
                                 String myName, String myAvatar) {
        // Plain launch with no action, goods, tip or bundle id, so handleEntryIntent inserts
        // nothing and shows no goods panel.
        launchChatIntent(ctx, myId, emUsername, myName, myAvatar, null, null, null, null);
    }

    /**
     * 用作启动聊天界面并发商品信息
     */
    public static void startChatSendingGoods(Context ctx, int myId,
                                             String emUsername, String myName, String myAvatar,
                                             ChatGoodsVo goods, String bId) {
        // The fixed send-goods action does two things. handleEntryIntent inserts the goods card
        // locally, and each later send goes through notifyGoodsAction's record step.
        launchChatIntent(ctx, myId, emUsername, myName, myAvatar, goods,
                CHAT_SEND_GOODS_ACTION, null, bId);
    }

    /**
     * Shared by every launcher except the auth-bid one. Empty action, tip and bundle id are
     * skipped rather than stored, so the activity reads them back as null. Example: goods non-null
     * with action null ends with the send-goods action; goods null with action null leaves the
     * intent without an action.
     */
    private static void launchChatIntent(Context context,
                                         int me, String emUsername, String myName, String myAvatar,
                                         ChatGoodsVo goods, String action, String tip, String bId) {
        Intent intent = buildChatIntent(context, me, emUsername, myName, myAvatar);
        if (null != goods) {
            intent.putExtra(BUNDLE_DATA, goods);

            if (TextUtils.isEmpty(action)) {
                action = CHAT_SEND_GOODS_ACTION;
            }
        }
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        if (!TextUtils.isEmpty(tip)) {
            intent.putExtra(BUNDLE_MSG, tip);
        }
        if (!TextUtils.isEmpty(bId)) {
            intent.putExtra(BUNDLE_ID, bId);
        }
        // If a ChatActivity already sits in the task, the activities above it are cleared rather
        // than a second chat being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    /**
     * 认证拍卖物品，并发送给聊天对象
     */
    public static void startAuthBidChat(Activity ctx,
                                        int myId, String emUsername,
                                        String myName, String myAvatar,
                                        RecoveryGoodsVo raimaVo,
                                        BidVo bidVo,
                                        int requestCode) {
        // Started for result so the caller hears back: after AuthBidActivity returns OK,
        // onActivityResult sets RESULT_OK and finishes. Each extra is stored only when non-null.
        // handleEntryIntent still skips the goods panel unless both are present.
        Intent intent = buildChatIntent(ctx, myId, emUsername, myName, myAvatar);
        intent.setAction(CHAT_AUTH_BID_ACTION);
        if (null != raimaVo) {
            intent.putExtra(BUNDLE_DATA, raimaVo);
        }
        if (null != bidVo) {
            intent.putExtra(BUNDLE_USER, bidVo);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivityForResult(intent, requestCode);
    }


    private static Intent buildChatIntent(Context context,
                                          int me, String chatName, String myName, String myAvatar) {
        // onCreate reads these four extras into chatUser, so they describe the peer being chatted
        // with. A missing userId reads back as 0.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userId", me);
        intent.putExtra("chatname", chatName);
        intent.putExtra("username", myName);
        intent.putExtra("avatar", myAvatar);
        return intent;
    }

    /**
     * Signed-in user from SessionManager. onCreate finishes when it is null, so later code assumes
     * it is set.
     */
    private UserInfoVo currentUser;
    /**
     * Peer rebuilt from the intent extras. Its Hyphenate username keys the conversation and the
     * voice file name.
     */
    private EmUserVo chatUser;
    private String bundleMessageId;

    private RecyclerView messageList;
    private AppBarLayout appBarLayout;
    private SwipeRefreshLayout swipeRefreshLayout = null;
    private ChatInputLayout chatInputLayout = null;
    private RecordAlertLayout recordAlertLayout = null;

    /**
     * Screen-dim wake lock acquired when recording starts. It is released on finish, cancel, start
     * failure and pause.
     */
    private PowerManager.WakeLock wakeLock = null;
    private VoiceRecorder voiceRecorder = null;
    /**
     * Daemon Timer for the recording countdown. startCountdown replaces it each time, and
     * cancelCountdown nulls it.
     */
    private Timer countdownTimer = null;

    private ChatSelectAdapter addGridAdapter;

    private RecoveryGoodsLayout recoveryGoodsLayout = null;

    /**
     * Opened in loadConversation. Every history, read-marking and local-insert step checks it or
     * runs only after it is set.
     */
    private EMConversation conversation;

    private ChatMessageAdapter chatAdapter;

    /**
     * Scratch reference to the last message built locally by handleEntryIntent or
     * insertReceivedText. It is cleared in clearMessages.
     */
    private EMMessage currentMessage;


    /**
     * Controls where refreshMessages scrolls. When false it scrolls to the newest message; when
     * true it scrolls to the top once and resets to false. When false and the peer matches the
     * adviser id, handleEntryIntent also collapses the header.
     */
    private boolean scrollToBottom;

    /**
     * Receives VoiceRecorder sound levels in msg.what and picks an animation frame by index,
     * clamped to 1 through 9, so frame 0 is never shown. Example: what 12 gives index 9, the last
     * frame, and what 0 gives index 1. Levels are ignored while the alert shows the
     * release-to-cancel state.
     */
    private Handler voiceLevelHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != recordAlertLayout) {
                if (recordAlertLayout.getSpeakStatus() == SpeakState.SPEAK_WAIT_CANCEL) {
                    return;
                } else {
                    int maxLen = recordAnimationRes.length;
                    int imgLen = msg.what >= maxLen ? (maxLen - 1) : msg.what;
                    imgLen = imgLen >= 1 ? imgLen : 1;
                    recordAlertLayout.setRecordImageResource(recordAnimationRes[imgLen]);
                }
            }
        }
    };

    /**
     * The timer thread decrements this after posting each tick. onFinishRecord reads it to tell a
     * manual release apart from one after the automatic send.
     */
    private int countdownSeconds = RECORD_MAX_SECONDS;
    /**
     * Runs on the main thread with the seconds left in msg.what. At 0 it stops the timer and sends
     * the voice itself. From 8 down to 1 it shows the remaining seconds. Ticks carry 60, 59 and so
     * on, so 0 arrives about sixty seconds after the start.
     */
    private Handler countdownHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what <= 0) {
                cancelCountdown();
                stopAndSendVoice();
            } else if (msg.what <= COUNTDOWN_WARNING_SECONDS && recordAlertLayout != null) {
                recordAlertLayout.showCountDown(msg.what);
            }
        }
    };

    /**
     * Frames indexed by voice level. voiceLevelHandler's clamp reads indices 1 through length
     * minus 1, so the array needs at least two entries.
     */
    private int[] recordAnimationRes = {
            R.drawable.record_animate_01,
            R.drawable.record_animate_02,
            R.drawable.record_animate_03,
            R.drawable.record_animate_04,
            R.drawable.record_animate_05,
            R.drawable.record_animate_06,
            R.drawable.record_animate_07,
            R.drawable.record_animate_08,
            R.drawable.record_animate_09,
            R.drawable.record_animate_10
    };

    /**
     * Runs sendPicture on the main thread for each path posted by the background resampling in
     * sendPictures. Empty paths are dropped.
     */
    private Handler pictureHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String path = msg.getData().getString(BUNDLE_DATA);
            if (!TextUtils.isEmpty(path)) {
                sendPicture(path);
            }
        }
    };

    /**
     * Image Uri consumed by sendCapturedPhoto and cleared once compressed. Result 10001 sets it
     * from the returned data, and result 10000 uses it only when it is non-null.
     */
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for microphone access up front on Android 6.0 and later. Request code 888 must
        // match the check in onRequestPermissionsResult. Loading continues while the prompt is
        // open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 888);
            }
        }
        currentUser = SessionManager.getInstance().getUserInfo();
        // Without a signed-in user nothing else is set up. The early return comes before EventBus
        // registration and before instance is set.
        if (null == currentUser) {
            finish();
            return;
        }
        setContentView(R.layout.chat_detail);
        KeyboardResizeHelper.assistActivity(this);
        // On a fresh instance chatUser is still null here, so the peer is rebuilt from the launch
        // extras.
        if (null == chatUser) {
            int userId = getIntent().getIntExtra("userId", 0);
            String emUsername = getIntent().getStringExtra("chatname");
            String myName = getIntent().getStringExtra("username");
            String myAvatar = getIntent().getStringExtra("avatar");
            chatUser = new EmUserVo();
            chatUser.setUser_id(userId);
            chatUser.setUsername(myName);
            chatUser.setEm_username(emUsername);
            chatUser.setAvatar(myAvatar);
        }
        // The Hyphenate username keys the conversation, so an empty one ends the screen before any
        // view or conversation work.
        if (TextUtils.isEmpty(chatUser.getEm_username())) {
            finish();
            return;
        }
        bundleMessageId = getIntent().getStringExtra(BUNDLE_ID);
        // Registered before loadConversation, which posts MARK_MSG_AS_READ. onEvent returns early
        // for that type, so this screen's own post causes no refresh.
        EventBus.getDefault().register(this, EVENT_PRIORITY);
        // Views must exist first, because loadConversation's steps use appBarLayout,
        // swipeRefreshLayout, chatAdapter and the reply-words layout.
        initViews();
        loadConversation();
        initVoiceRecorder();
        registerSendGoodsReceiver();
        instance = this;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied microphone permission shows a dialog whose only button finishes the chat. Other
        // request codes and an empty result array, which a cancelled prompt produces, are ignored.
        if (grantResults.length > 0) {
            if (requestCode == 888 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                (new AlertDialog.Builder(this))
                        .setTitle("提示")
                        .setMessage("请在系统设置中为App开启录音权限后重试")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();
            }
        }

    }

    /**
     * Applies the entry intent's side effects once the conversation exists. A send-goods launch
     * inserts a local outgoing goods card, and an auth-bid launch shows the goods panel. An empty
     * conversation gets the launch tip as a received message. loadConversation calls it before
     * loading and showing history.
     */
    private void handleEntryIntent() {
        if (null == conversation) {
            return;
        }
        if (CHAT_SEND_GOODS_ACTION.equals(getIntent().getAction())) {
            Serializable goodsExtra = getIntent().getSerializableExtra(BUNDLE_DATA);
            if (null != goodsExtra && goodsExtra instanceof ChatGoodsVo) {
                ChatGoodsVo goodsVo = (ChatGoodsVo) goodsExtra;
                // The card is a TXT send message carrying Gson-serialized goods and the attributes
                // notify 0 and type 3. It is inserted into the conversation rather than sent
                // through HxManager.
                currentMessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
                currentMessage.setAttribute("notify", 0);
                Gson gson = new Gson();
                currentMessage.setAttribute("goods", gson.toJson(goodsVo));
                currentMessage.setMsgTime(System.currentTimeMillis());
                currentMessage.setAttribute("type", 3);
                conversation.insertMessage(currentMessage);
            }
            scrollToBottom = false;
        } else if (CHAT_AUTH_BID_ACTION.equals(getIntent().getAction())) {
            Serializable goodsExtra = getIntent().getSerializableExtra(BUNDLE_DATA);
            Serializable bidExtra = getIntent().getSerializableExtra(BUNDLE_USER);
            // Both extras are required. A launch missing either returns here, which also skips the
            // tip and header steps below.
            if (null == goodsExtra || null == bidExtra) {
                return;
            }
            final RecoveryGoodsVo goodsVo = (RecoveryGoodsVo) goodsExtra;
            final BidVo bidVo = (BidVo) bidExtra;

            ViewStub stub = (ViewStub) findViewById(R.id.goods_view_stub);
            // Inflates once only. A ViewStub can be inflated a single time, and a non-null
            // recoveryGoodsLayout means it already was.
            if (null != stub && !stub.isShown() && null == recoveryGoodsLayout) {
                recoveryGoodsLayout = (RecoveryGoodsLayout) stub.inflate();
                recoveryGoodsLayout.bindGoods(goodsVo, bidVo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the panel opens AuthBidActivity for the bid's user and goods.
                        // Its OK result comes back to onActivityResult under REQUEST_AUTH_BID.
                        AuthBidActivity.start(ChatActivity.this,
                                bidVo.getUserId(),
                                goodsVo.getGoodsSn(),
                                goodsVo,
                                REQUEST_AUTH_BID);
                    }
                });
            }
            scrollToBottom = false;
        }

        int msgCount = conversation.getAllMsgCount();
        String msg = null;

        // Example: a launch with a tip into a conversation with 0 messages inserts the tip as
        // though the peer sent it. With 1 or more messages the tip is dropped.
        if (msgCount == 0) {
            msg = getIntent().getStringExtra(BUNDLE_MSG);
        }
        if (!TextUtils.isEmpty(msg)) {
            insertReceivedText(msg);
        }

        // Collapses the header only when the peer id matches the session's adviser id.
        if (!scrollToBottom && isChatWithSelf()) {
            appBarLayout.setExpanded(false);
        }
    }

    private void checkOffHoursNotice() {
        if (isChatWithSelf()) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            // HOUR_OF_DAY runs 0 to 23, so the notice is inserted for local hours 0 through 8 and
            // only for the adviser peer. It is inserted again on every open during that window.
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            if (hour > 23 || hour < 9) {
                String notice = getString(R.string.adviser_notify);
                insertReceivedText(notice);
            }
        }
    }

    /**
     * Builds a ChatSession with the peer and the conversation for the reply-words strip. The strip
     * then loads keywords for the peer id, with its requests tied to the subscriptions held by the
     * base activity.
     */
    private void setupReplyWords() {
        ChatReplyWordsLayout chatReplyWordsLayout = (ChatReplyWordsLayout) findViewById(R.id.chat_words_layout);
        chatReplyWordsLayout.bindSubscription(getSubscriptionHolder().getSubscriptions());
        chatReplyWordsLayout.setProgressView(findViewById(R.id.progress_layout));
        ChatSession chatSession = new ChatSession();
        chatSession.setUser(chatUser);
        chatSession.setConversation(conversation);
        chatReplyWordsLayout.setChatWrapper(chatSession);
        chatReplyWordsLayout.loadKeywords(chatUser.getUser_id());
    }

    /**
     * True when the peer id equals SessionManager's adviser id. This choice drives the menu style,
     * the header collapse at entry and the off-hours notice.
     */
    private boolean isChatWithSelf() {
        return chatUser.getUser_id() == SessionManager.getInstance().getAdviserId();
    }

    /**
     * Builds a local message that appears to come from the peer: receive direction, peer as sender
     * through HxManager.buildReceivedMessage, and the current time. It is marked read so the
     * unread count does not grow. It is only inserted into the conversation, and each such message
     * gets the same id "#".
     */
    private void insertReceivedText(String msg) {
        currentMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        currentMessage.setMsgId("#");
        currentMessage.addBody(new EMTextMessageBody(msg));
        currentMessage.setMsgTime(System.currentTimeMillis());
        HxManager.buildReceivedMessage(
                currentMessage,
                chatUser.getEm_username(),
                chatUser.getUser_id(), chatUser.getUsername(), chatUser.getAvatar(),
                currentUser.getUser_id(), currentUser.getUsername(), currentUser.getAvatar_url());
        currentMessage.setUnread(false);
        conversation.insertMessage(currentMessage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the input area by hiding its panels whenever the screen comes back to the
        // foreground.
        if (chatInputLayout != null) {
            chatInputLayout.hideAllPanels();
        }
    }

    private void initViews() {
        // initRecyclerView must run before initInputLayout, which attaches a scroll listener to
        // messageList.
        initToolbar();
        initCollapsingToolbar();
        initRecyclerView();
        initInputLayout();
    }

    private void initToolbar() {
        setupToolbar();

        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        final View header = findViewById(R.id.chat_header_layout);
        final View divider = findViewById(R.id.divider);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Starts false so the first refreshMessages scrolls to the newest message.
        scrollToBottom = false;
        setToolbarNavigationIcon(R.drawable.ic_return_black);

        // The large header is hidden, and an opaque white toolbar with a divider takes its place.
        header.setVisibility(View.GONE);
        toolbar.setBackgroundColor(0xffffffff);
        divider.setVisibility(View.VISIBLE);

        CommonUtils.applyStatusBarTopMargin(this, toolbar, 0);
    }

    /**
     * Fades the header icon and text with the app bar: fully visible when expanded, hidden when
     * collapsed, and otherwise alpha is 1 minus the scrolled distance over fadeLength. Example: a
     * fadeLength of 100 px and an offset of -40 give alpha 0.6.
     */
    private void initAppBarFade() {
        final View adviserIcon = findViewById(R.id.adviser_icon);
        final View adviserText = findViewById(R.id.chat_adviser_text_layout);
        final float fadeLength = getResources().getDimension(R.dimen.chat_adviser_header_height)
                - CommonUtils.getStatusBarHeightOrZero(this)
                - getResources().getDimension(R.dimen.title_height);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int offset) {
                if (state == State.EXPANDED) {
                    adviserIcon.setAlpha(1);
                    adviserText.setAlpha(1);
                } else if (state == State.COLLAPSED) {
                    adviserIcon.setAlpha(0);
                    adviserText.setAlpha(0);
                } else {
                    float fadeFraction = Math.abs(offset) / fadeLength;
                    adviserIcon.setAlpha(1 - fadeFraction);
                    adviserText.setAlpha(1 - fadeFraction);
                }
            }
        });
    }

    private void initRecyclerView() {
        messageList = (RecyclerView) findViewById(R.id.recycler_view);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        // Pulling down calls onRefresh, which loads older history.
        swipeRefreshLayout.setOnRefreshListener(this);
        // The adapter is given the peer's avatar and name.
        chatAdapter = new ChatMessageAdapter(this, chatUser.getAvatar(), chatUser.getUsername());
        messageList.setAdapter(chatAdapter);
    }

    private void initCollapsingToolbar() {
        CollapsingToolbarLayout mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar_layout);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        ViewGroup.LayoutParams layoutParams = appBarLayout.getLayoutParams();
        // Fixes the app bar height to one title bar plus the status bar height, counting the
        // status bar as 0 when CommonUtils reports none.
        layoutParams.height = (int) getResources().getDimension(R.dimen.title_height) + CommonUtils.getStatusBarHeightOrZero(this);
        appBarLayout.setLayoutParams(layoutParams);
        mCollapsingToolbarLayout.setTitleEnabled(false);
        setToolbarTitle(chatUser.getUsername());
    }

    /**
     * Builds the plus-panel grid from parallel icon and label lists that hold one photo entry. It
     * then wires photo picking, text sending and voice, and ties scrolling and input focus to the
     * panel and header state.
     */
    private void initInputLayout() {
        chatInputLayout = (ChatInputLayout) findViewById(R.id.chat_layout);
        List<Integer> resIdLst = new ArrayList<>();
        resIdLst.add(R.drawable.chat_bar_photo);

        List<String> nameList = new ArrayList<>();
        nameList.add(getString(R.string.chat_widget_photo));

        int[] resIds = new int[resIdLst.size()];
        String[] names = new String[nameList.size()];
        for (int i = 0; i < resIdLst.size(); i++) {
            resIds[i] = resIdLst.get(i);
        }
        for (int i = 0; i < nameList.size(); i++) {
            names[i] = nameList.get(i);
        }

        // -1 highlights no grid item, the same value markRedDotRead restores.
        addGridAdapter = new ChatSelectAdapter(this, resIds, names, -1);
        chatInputLayout.setAddGridAdapter(addGridAdapter);
        chatInputLayout.setOnAddGridItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Handles only the photo entry, matched by comparing the clicked item's id with
                // the photo drawable id. The picker allows the camera and up to nine photos, and
                // its result returns under REQUEST_PICK_PHOTOS.
                if (id == R.drawable.chat_bar_photo) {
                    PhotoPicker.builder()
                            .setShowCamera(true)
                            .setShowGif(false)
                            .setPreviewEnabled(true)
                            .setPhotoCount(MAX_PHOTO_SELECTION)
                            .start(ChatActivity.this, REQUEST_PICK_PHOTOS);
                }
            }
        });

        chatInputLayout.setOnPressToSpeakListener(this);
        chatInputLayout.initInputDetector(this, findViewById(R.id.chat_content_view),
                new EmotionInputDetector.OnInputStatusListener() {
                    @Override
                    public void onStatusChanged(EmotionInputDetector.InputStatus status, int count) {
                        // Text, emoji or custom input becoming active collapses the header and
                        // scrolls to the newest message.
                        boolean needToCollapse = status == EmotionInputDetector.InputStatus.STATUS_INPUT
                                || status == EmotionInputDetector.InputStatus.STATUS_EMOTION
                                || status == EmotionInputDetector.InputStatus.STATUS_CUSTOM;
                        if (needToCollapse) {
                            appBarLayout.setExpanded(false);
                            scrollToLatest();
                        }
                    }

                    @Override
                    public void onSend(String text) {
                        // Empty text is ignored. The field is cleared before the message is sent.
                        if (!TextUtils.isEmpty(text)) {
                            chatInputLayout.clearInputText();
                            sendTextMessage(text);
                        }
                    }
                });

        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging the list closes the input panels; other scroll states do nothing.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        chatInputLayout.hideAllPanels();
                        break;
                }
            }
        });

        recordAlertLayout = (RecordAlertLayout) findViewById(R.id.recording_container);
    }

    /**
     * Stores 1 under RED_DOT_KEY, hides the red dot on the input bar and removes the grid
     * highlight.
     */
    private void markRedDotRead() {
        SharedPrefs.putInt(RED_DOT_KEY, 1);
        chatInputLayout.hideRedDot();
        addGridAdapter.setHighlightPosition(-1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The adviser peer gets the dark menu resource; every other peer gets the light one.
        int menuRes = isChatWithSelf() ? R.menu.chat_menu_dark : R.menu.chat_menu_light;
        getMenuInflater().inflate(menuRes, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.more:
                chatInputLayout.hideAllPanels();

                // The copy entry appears only when a bundle id came with the launch.
                int menuRes = !TextUtils.isEmpty(bundleMessageId) ? R.menu.chat_more_menu_and_copy : R.menu.chat_more_menu;
                new BottomSheet.BottomSheetBuilder(this).setMenuRes(menuRes)
                        .setListener(new BottomSheetListener() {
                            @Override
                            public void onItemSelected(int position) {
                            }

                            @Override
                            public void onMenuItemSelected(MenuItem item) {
                                handleMenuItem(item.getItemId());
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show();
                break;
        }
        return true;
    }

    private void handleMenuItem(int resId) {
        switch (resId) {
            case R.id.menu_report:
                ReportActivity.start(this, chatUser.getUser_id());
                break;
            case R.id.menu_mask:
                showShieldDialog();
                break;
            case R.id.menu_copy_wx:
                // Copies the bundle id from the launch intent, which is non-empty whenever this
                // entry is shown.
                CommonUtils.copyTextToClipboard(this, bundleMessageId);
                break;
        }
    }

    /**
     * The first button only dismisses. The second starts blockUser while the dialog stays open.
     */
    private void showShieldDialog() {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitleText(getString(R.string.chat_shield_dialog_title))
                .setContentText(getString(R.string.chat_shield_dialog_msg)).show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setButtonClickListeners(new com.flyco.dialog.listener.OnBtnClickL[]{
                new com.flyco.dialog.listener.OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }, new com.flyco.dialog.listener.OnBtnClickL() {
            @Override
            public void onBtnClick() {
                blockUser();
            }
        }
        });
    }

    /**
     * Blocks in two steps: the server blacklist call first, then the Hyphenate blacklist once that
     * succeeds. Only when both succeed does it post a conversation-change event and close the
     * chat. A failure at either step just hides the loading dialog.
     */
    private void blockUser() {
        showLoadingDefault();
        ApiManager.getInstance().getMessageApi().addToBlackList(
                currentUser.getUser_id(), chatUser.getUser_id(),
                new WeakContextCallback(this) {
                    @Override
                    public void onDataReceived(Object data) {
                        handleResult((Void) data);
                    }

                    public void handleResult(Void result) {
                        HxManager.getInstance().addUserToBlackList(chatUser.getEm_username(), true,
                                new HxManager.IChatCallback() {
                                    @Override
                                    public void onSuccess() {
                                        dismissLoadingDialog();
                                        EventBus.getDefault().post(new EventConversationChange());
                                        ChatActivity.this.finish();
                                    }

                                    @Override
                                    public void onError(String exceptionMsg) {
                                        dismissLoadingDialog();
                                    }
                                });
                    }

                    @Override
                    public void onException(String message) {
                        super.onException(message);

                        dismissLoadingDialog();
                    }
                });
    }

    private void registerSendGoodsReceiver() {
        sendGoodsReceiver = new SendGoodsReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.talbenex.xianmao.SEND_GOODS");
        LocalBroadcastManager.getInstance(this).registerReceiver(sendGoodsReceiver, intentFilter);
    }

    private void unregisterSendGoodsReceiver() {
        if (null != sendGoodsReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(sendGoodsReceiver);
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    private void initVoiceRecorder() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK keeps the screen on, dimmed, while held, and canStartRecord
        // acquires it. The recorder reports sound levels to voiceLevelHandler.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "examplechat");
        voiceRecorder = new VoiceRecorder(voiceLevelHandler);
    }

    /**
     * Compresses the image at photoUri to within 1280 by 720 on the main thread, then sends the
     * file. photoUri is cleared first so that a later result 10000 does not send it again.
     */
    private void sendCapturedPhoto() {
        File file = ImageUtils.compressUri(this, photoUri, 1280, 720);
        String filePath = file.getAbsolutePath();
        photoUri = null;
        sendPicture(filePath);
    }

    private void scrollToLatest() {
        // Posted to the list so the scroll runs after pending layout and adapter updates. It
        // targets the last adapter position.
        messageList.post(new Runnable() {
            @Override
            public void run() {
                messageList.scrollToPosition(messageList.getAdapter().getItemCount() - 1);
            }
        });
    }

    /**
     * Resamples each picked file to within 1280 by 720 on a background executor. Each result path
     * is posted to pictureHandler in pick order, so sending happens on the main thread.
     */
    private void sendPictures(final String[] filePaths) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (String inputFilePath : filePaths) {
                    File resampledFile = ImageUtils.resampleFromPath(ChatActivity.this, inputFilePath, 1280, 720);
                    String resampledFilePath = resampledFile.getAbsolutePath();
                    Bundle data = new Bundle();
                    data.putString(BUNDLE_DATA, resampledFilePath);
                    Message message = new Message();
                    message.setData(data);
                    pictureHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Prepares the sensitive-word filter that showTip uses, then opens or creates the chat
     * conversation for the peer. It then applies entry effects, the off-hours notice and reply
     * words, marks everything read, and loads and shows history. The unread count is read before
     * marking, because loadMessages needs the original number to decide how much to fetch.
     */
    private void loadConversation() {
        SensitiveWordFilter.getInstance().prepare();
        conversation = EMClient.getInstance().chatManager().getConversation(
                chatUser.getEm_username(), EMConversation.EMConversationType.Chat, true);
        if (conversation != null) {
            handleEntryIntent();
            checkOffHoursNotice();
            setupReplyWords();
            int unreadCount = conversation.getUnreadMsgCount();
            markConversationRead();
            loadMessages(unreadCount);
            refreshMessages();
        }
    }

    private void markConversationRead() {
        conversation.markAllMessagesAsRead();
        EventBus.getDefault().post(new EventConversationChange(
                EventConversationChange.EVENT_CONVERSATION_CHANGE_TYPE.MARK_MSG_AS_READ));
    }

    private void loadMessages(int unreadMsgCount) {
        if (conversation != null) {
            List<EMMessage> messages = conversation.getAllMessages();
            int msgCount = messages != null ? messages.size() : 0;
            // Tops up from the store only while memory holds fewer messages than the
            // conversation's total. It does so when memory has under one page or fewer than the
            // unread count, loading older messages before the oldest one held.
            if (msgCount < conversation.getAllMsgCount()) {
                if (msgCount < PAGE_SIZE || msgCount < unreadMsgCount) {
                    String start = null;
                    if (messages != null && messages.size() > 0) {
                        start = messages.get(0).getMsgId();
                    }
                    // Example: 1 message in memory with 30 unread loads 30 more; 5 in memory with
                    // 3 unread loads 15, filling one page.
                    int count = unreadMsgCount > PAGE_SIZE ? unreadMsgCount : PAGE_SIZE - msgCount;
                    conversation.loadMoreMsgFromDB(start, count);
                }
            }
            // Reports and checks the newest unreadMsgCount messages. With 0 unread, nothing is
            // reported.
            loadRecentMessages(unreadMsgCount);
            // With 20 or fewer messages in total everything fits in the first page, so
            // pull-to-refresh is turned off.
            if (conversation.getAllMsgCount() <= PAGE_SIZE) {
                swipeRefreshLayout.setEnabled(false);
            }
        }
    }

    /**
     * Walks back from the newest message through size messages, converting each to a CMessage for
     * reporting and running it through the sensitive-word tip. It does nothing when size is 0 or
     * larger than the in-memory list.
     */
    private void loadRecentMessages(int size) {
        List<EMMessage> emMessages = conversation.getAllMessages();
        if (null != emMessages && emMessages.size() != 0 && size > 0 && size <= emMessages.size()) {
            List<CMessage> cMessages = new ArrayList<CMessage>(size);
            CMessage cMessage;
            boolean shouldClearNotify = false;
            int offset = emMessages.size() - 1;
            int count = 0;
            while (offset >= 0 && count < size) {
                count++;
                EMMessage eMessage = emMessages.get(offset);
                int isNotify = -1;
                try {
                    isNotify = eMessage.getIntAttribute("notify");
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                // Any message whose notify attribute can be read sets the flag. When reading the
                // attribute throws, isNotify stays -1.
                if (isNotify != -1 && !shouldClearNotify) {
                    shouldClearNotify = true;
                }
                cMessage = CMessage.createMessage(eMessage);
                cMessages.add(cMessage);
                showMessageTip(eMessage);
                offset--;
            }
            saveMessages(cMessages);
            if (shouldClearNotify) {
                // Makes one record call per load, with the current user's id and 0, however many
                // messages carried the attribute.
                ApiManager.getInstance().getLaunchApi().addChatRecord(currentUser.getUser_id(), 0, null);
            }
        }
    }

    /**
     * Reports the converted messages with 1 and no callback. A null or empty list sends nothing.
     */
    private void saveMessages(List<CMessage> messages) {
        if (null != messages && messages.size() > 0) {
            ApiManager.getInstance().getMessageApi().reportMessages(1, messages, null);
        }
    }

    // text
    private void sendTextMessage(String msg) {
        // Sends through HxManager with both users' ids, names and avatars. It then shows a
        // sensitive-word reminder if the text matches one, and lets notifyGoodsAction record the
        // chat for goods launches.
        HxManager.getInstance().sendText(msg, chatUser.getEm_username(),
                currentUser.getUser_id(), currentUser.getUsername(), currentUser.getAvatar_url(),
                chatUser.getUser_id(), chatUser.getUsername(), chatUser.getAvatar());
        showTip(msg);
        onTextSent(msg);
        notifyGoodsAction();
    }

    private void showTip(String msg) {
        // matchRemind returns the reminder for the text, if any. A non-empty result is shown as a
        // Crouton in the primary colour inside the frame_content view.
        String tip = SensitiveWordFilter.getInstance().matchRemind(msg);
        if (!TextUtils.isEmpty(tip)) {
            de.keyboardsurfer.android.widget.crouton.Crouton
                    .makeText(this,
                            tip,
                            new de.keyboardsurfer.android.widget.crouton.Style.Builder()
                                    .setBackgroundColorValue(getResources().getColor(R.color.color_primary))
                                    .build(), (ViewGroup) findViewById(R.id.frame_content)).show();
        }
    }

    private void onTextSent(String text) {
    }

    // pic
    private void sendPicture(String filePath) {
        // Sends the image file to the peer with both users' ids, names and avatars, then runs
        // notifyGoodsAction.
        HxManager.getInstance().sendPicture(
                filePath, chatUser.getEm_username(),
                currentUser.getUser_id(), currentUser.getUsername(), currentUser.getAvatar_url(),
                chatUser.getUser_id(), chatUser.getUsername(), chatUser.getAvatar());
        notifyGoodsAction();
    }

    private void sendVoice(String filePath, String fileName, String length, boolean isResend) {
        // length is the recorded duration from stopAndSendVoice, passed as a decimal string.
        HxManager.getInstance().sendVoice(
                chatUser.getEm_username(), filePath, length,
                currentUser.getUser_id(), currentUser.getUsername(), currentUser.getAvatar_url(),
                chatUser.getUser_id(), chatUser.getUsername(), chatUser.getAvatar());
        notifyGoodsAction();
    }


    // goods
    private void sendGoods(final ChatGoodsVo goodsVo) {
        // Used by the goods broadcast and by the goods pick result, in both cases followed by
        // notifyGoodsAction.
        HxManager.getInstance().sendGoods(
                goodsVo, chatUser.getEm_username(),
                currentUser.getUser_id(), currentUser.getUsername(), currentUser.getAvatar_url(),
                chatUser.getUser_id(), chatUser.getUsername(), chatUser.getAvatar());
        notifyGoodsAction();
    }

    /**
     * onEvent matches message senders and recipients against this username to decide which
     * messages belong to this chat.
     */
    public String getPeerEmUsername() {
        return chatUser.getEm_username();
    }

    public int getPeerUserId() {
        return chatUser.getUser_id();
    }

    /**
     * Redraws on the main handler, then either scrolls to the newest message or, when
     * scrollToBottom is set, scrolls to the top once and clears the flag.
     */
    public void refreshMessages() {
        if (conversation != null) {
            RequestManager.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    refreshAdapter();
                    if (!scrollToBottom) {
                        scrollToLatest();
                    } else {
                        messageList.scrollToPosition(0);
                        scrollToBottom = false;
                    }
                }
            });
        }
    }

    private void refreshAdapter() {
        // Replaces the adapter's list with the conversation's in-memory messages and redraws every
        // row.
        List<EMMessage> messages = conversation.getAllMessages();
        chatAdapter.setMessages(messages);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Checks only text messages against the sensitive-word filter. Null messages and other types
     * are ignored.
     */
    public void showMessageTip(EMMessage lastMessage) {
        if (lastMessage != null) {
            if (lastMessage.getType() == EMMessage.Type.TXT) {
                EMTextMessageBody textMessageBody = (EMTextMessageBody) lastMessage.getBody();
                if (textMessageBody != null) {
                    showTip(textMessageBody.getMessage());
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops voice playback. An in-progress recording is stopped and
        // discarded rather than sent.
        HxManager.getInstance().stopPlayVoice();
        if (null != voiceRecorder && voiceRecorder.isRecording()) {
            try {
                // Errors from stopping or discarding are swallowed, so pausing still releases the
                // wake lock, stops the countdown and resets the alert.
                voiceRecorder.stopRecoding();
                voiceRecorder.discardRecording();
            } catch (Exception e) {
            }
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            cancelCountdown();
            if (recordAlertLayout != null) {
                recordAlertLayout.onFinishRecord();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup also runs after an early finish in onCreate, so each step checks its own state
        // before acting.
        releaseResources();
    }

    /**
     * Clears the static instance, unregisters the goods receiver and releases the sensitive-word
     * filter. It then detaches message callbacks, unregisters from EventBus when registered, and
     * removes any visible Croutons.
     */
    private void releaseResources() {
        instance = null;
        unregisterSendGoodsReceiver();
        SensitiveWordFilter.getInstance().release();
        clearMessages();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
    }

    /**
     * Removes each shown message's status callback, so later status updates no longer call into
     * this destroyed screen. It then calls clear on the conversation.
     */
    private void clearMessages() {
        if (null != chatAdapter && null != chatAdapter.getMessages() && chatAdapter.getMessages().size() > 0) {
            for (EMMessage eMessage : chatAdapter.getMessages()) {
                eMessage.setMessageStatusCallback(null);
            }
        }
        currentMessage = null;
        if (null != conversation) {
            conversation.clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Cancels and other result codes do nothing here.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_PICK_PHOTOS:
                        // 图片返回
                        if (data != null) {
                            // Copies the picked paths into an array and resamples and sends them
                            // in the background. An empty or missing list sends nothing.
                            List<String> photoPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                            if (photoPaths != null && photoPaths.size() > 0) {
                                String[] picturePaths = new String[photoPaths.size()];
                                for (int i = 0; i < photoPaths.size(); i++) {
                                    picturePaths[i] = photoPaths.get(i);
                                }
                                sendPictures(picturePaths);
                            }
                        }
                        break;
                    // Precondition: an OK result for this code must carry an intent, with the
                    // goods in BUNDLE_DATA.
                    case 123:
                        // 选择商品返回
                        ChatGoodsVo bundleGoods = (ChatGoodsVo) data.getSerializableExtra(BUNDLE_DATA);
                        if (bundleGoods != null) {
                            sendGoods(bundleGoods);
                        }
                        break;
                    // A successful bid confirmation marks the panel done, passes RESULT_OK back to
                    // the screen that used startAuthBidChat, and closes the chat.
                    case REQUEST_AUTH_BID:
                        // 竞拍认证返回
                        if (null != recoveryGoodsLayout) {
                            recoveryGoodsLayout.markBidDone();
                        }
                        setResult(RESULT_OK);
                        finish();
                        break;
                    // Sends only when a photo Uri is already held; otherwise the result is
                    // ignored.
                    case 10000:
                        if (photoUri != null) {
                            sendCapturedPhoto();
                        }
                        break;
                    // Takes the image Uri from the returned intent and sends it as a captured
                    // photo.
                    case 10001:
                        Uri uri = data.getData();
                        if (uri != null) {
                            photoUri = uri;
                            sendCapturedPhoto();
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * 检查SDCard挂载情况
     * 停止其他音乐的播放
     * 开始录音
     */
    @Override
    public boolean canStartRecord() {
        // Returns false without mounted external storage, so the caller does not enter recording.
        // Otherwise it holds the wake lock, stops any voice playback and starts recording under
        // the peer's username. It then sets the alert and button to the start state, begins the
        // countdown and returns true.
        boolean isSdcardExist = CommonUtils.isExternalStorageMounted();// 判断是否有SD卡
        if (!isSdcardExist) {
            ToastUtils.show(this, getResources().getString(R.string.send_voice_need_sdcard_support));
            return false;
        }
        wakeLock.acquire();
        if (HxManager.getInstance().isPlaying()) {
            HxManager.getInstance().resetMediaPlayer();
        }
        voiceRecorder.startRecording(null, chatUser.getEm_username(),
                getApplicationContext());
        if (recordAlertLayout != null) {
            recordAlertLayout.canStartRecord();
        }
        if (chatInputLayout != null) {
            chatInputLayout.updateVoiceButton(SpeakState.SPEAK_START);
        }
        startCountdown();
        return true;
    }

    @Override
    public void onCancelZoneChanged(boolean showCancel) {
        if (recordAlertLayout != null) {
            recordAlertLayout.onCancelZoneChanged(showCancel);
        }
        if (chatInputLayout != null) {
            if (showCancel) {
                chatInputLayout.updateVoiceButton(SpeakState.SPEAK_WAIT_CANCEL);
            } else {
                chatInputLayout.updateVoiceButton(SpeakState.SPEAK_MOVE);
            }
        }
    }

    @Override
    public void onCancelRecord() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        try {
            // 停止录音
            voiceRecorder.stopRecoding();
            voiceRecorder.discardRecording();
        } catch (Exception e) {
        }
        if (recordAlertLayout != null) {
            recordAlertLayout.onCancelRecord();
        }
        if (chatInputLayout != null) {
            chatInputLayout.updateVoiceButton(SpeakState.SPEAK_STOP);
        }
        cancelCountdown();
    }

    @Override
    public void onStartFailed() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (voiceRecorder != null) {
            try {
                voiceRecorder.stopRecoding();
                voiceRecorder.discardRecording();
            } catch (Exception e) {
            }
        }
        ToastUtils.show(this, R.string.recoding_fail);
        if (recordAlertLayout != null) {
            recordAlertLayout.onStartFailed();
        }
        if (chatInputLayout != null) {
            chatInputLayout.updateVoiceButton(SpeakState.SPEAK_FAIL);
        }
    }

    @Override
    public void onFinishRecord() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        // A release with seconds left sends the recording. Once the tick with 1 has been posted,
        // countdownSeconds is 0 or below, and the countdown's own 0 tick does the stop-and-send
        // instead, so the voice is not sent twice.
        if (countdownSeconds > 0) {
            stopAndSendVoice();
        }
    }

    /**
     * Stops the recorder and acts on the returned length. A length of 401 shows the no-permission
     * message, a positive length sends the file, and anything else shows the too-short message.
     * Every path then resets the alert and button and stops the countdown.
     */
    private void stopAndSendVoice() {
        try {
            // 停止录音
            int length = voiceRecorder.stopRecoding();
            if (length == 401) {
                ToastUtils.show(this, R.string.recording_without_permission);
            } else if (length > 0) {
                sendVoice(voiceRecorder.getVoiceFilePath(),
                        voiceRecorder.getVoiceFileName(chatUser.getEm_username()),
                        Integer.toString(length), false);
            } else {
                ToastUtils.show(this, R.string.the_recording_time_is_too_short);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(this, R.string.send_failure_please);
        }
        if (recordAlertLayout != null) {
            recordAlertLayout.onFinishRecord();
        }
        if (chatInputLayout != null) {
            chatInputLayout.updateVoiceButton(SpeakState.SPEAK_STOP);
        }
        cancelCountdown();
    }

    /**
     * Cancels any earlier timer first so only one countdown runs. The daemon timer fires at once
     * and then every second, posting the current value before decrementing: 60 at 0 s, 59 at 1 s,
     * and 0 at 60 s.
     */
    private void startCountdown() {
        cancelCountdown();
        countdownSeconds = RECORD_MAX_SECONDS;
        countdownTimer = new Timer(true);
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                countdownHandler.sendEmptyMessage(countdownSeconds--);
            }
        }, 0, 1000);
    }

    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Loads up to one page of older messages before the oldest message the adapter holds and stops
     * the spinner at once. A short or empty page means the start of history was reached, so
     * pull-to-refresh is disabled.
     */
    @Override
    public void onRefresh() {
        if (conversation != null) {
            final List<EMMessage> older = conversation.loadMoreMsgFromDB(chatAdapter.getMessage(0).getMsgId(), PAGE_SIZE);
            swipeRefreshLayout.setRefreshing(false);
            if (older != null && older.size() > 0) {
                if (older.size() < PAGE_SIZE) {
                    swipeRefreshLayout.setEnabled(false);
                }
                RequestManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        refreshAdapter();
                        // Scrolling to the last newly loaded message keeps the view near the
                        // former top message instead of jumping to the very top.
                        messageList.scrollToPosition(older.size() - 1);
                    }
                });
            } else {
                swipeRefreshLayout.setEnabled(false);
            }
        }
    }

    /**
     * Applies only to send-goods launches. When DailyIdCache.addIfNew returns true for the peer
     * id, one chat record is sent for the peer with 1.
     */
    private void notifyGoodsAction() {
        if (CHAT_SEND_GOODS_ACTION.equals(getIntent().getAction())) {
            if (DailyIdCache.getInstance().addIfNew(chatUser.getUser_id())) {
                ApiManager.getInstance().getLaunchApi().addChatRecord(chatUser.getUser_id(), 1, null);
            }
        }
    }

    public void onEvent(EventConversationChange event) {
        // This screen's own read-marking event ends here without any work.
        if (event.getType() == EventConversationChange.EVENT_CONVERSATION_CHANGE_TYPE.MARK_MSG_AS_READ) {
            return;
        }
        // Only the first message from the peer is acted on. Unread messages from the peer are
        // queued for reporting. Messages to the peer apply the event's append or remove to the
        // adapter and are skipped. Messages neither from nor to the peer are skipped too.
        if (event != null && event.getMessages() != null && event.getMessages().size() > 0) {
            List<CMessage> mToSave = new ArrayList<>();
            boolean shouldRefresh = false;
            for (EMMessage emMessage : event.getMessages()) {
                if (getPeerEmUsername().equals(emMessage.getFrom())) {
                    if (emMessage.isUnread()) {
                        CMessage cMessage = CMessage.createMessage(emMessage);
                        if (null != cMessage) {
                            mToSave.add(cMessage);
                        }
                    }
                } else {
                    if (getPeerEmUsername().equals(emMessage.getTo())) {
                        // Each outgoing message in the event applies the whole event list to the
                        // adapter, not just that message.
                        if (event.getType() == EventConversationChange.EVENT_CONVERSATION_CHANGE_TYPE.MSG_APPEND) {
                            chatAdapter.appendMessages(event.getMessages());
                            scrollToLatest();
                        } else if (event.getType() == EventConversationChange.EVENT_CONVERSATION_CHANGE_TYPE.MSG_REMOVE) {
                            chatAdapter.removeMessages(event.getMessages());
                            scrollToLatest();
                        }
                    }
                    continue;
                }
                showMessageTip(emMessage);

                if (event.getType() == EventConversationChange.EVENT_CONVERSATION_CHANGE_TYPE.MSG_APPEND) {
                    chatAdapter.appendMessages(event.getMessages());
                    scrollToLatest();
                } else if (event.getType() == EventConversationChange.EVENT_CONVERSATION_CHANGE_TYPE.MSG_REMOVE) {
                    chatAdapter.removeMessages(event.getMessages());
                    scrollToLatest();
                } else {
                    // Event types other than append and remove fall back to a full reload after
                    // the loop.
                    shouldRefresh = true;
                }
                if (null != conversation) {
                    conversation.markMessageAsRead(emMessage.getMsgId());
                }
                // The loop stops after the first message from the peer, so later messages in the
                // same event are neither reported nor marked read.
                break;
            }
            saveMessages(mToSave);
            if (shouldRefresh) {
                refreshMessages();
            }
        } else {
            // Events without messages just reload the whole list.
            refreshMessages();
        }
    }

    /**
     * Returns the chat screen that most recently completed onCreate, or null once it is destroyed
     * or when none has.
     */
    public static ChatActivity getInstance() {
        return instance;
    }

    /**
     * Returns the same value as getPeerUserId.
     */
    public int getToUserId() {
        return chatUser.getUser_id();
    }
}
