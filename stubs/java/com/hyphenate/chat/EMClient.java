// Stand-in for the Hyphenate IM SDK 3.x (not served): an in-process chat store, no server.
// Any non-empty user name and password sign in (there is no account server); the signed-in user
// owns the conversations that chatManager() keeps.
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.util.PathUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMContactManager contactManager = new EMContactManager(this);
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private EMOptions options;
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        this.options = options;
        PathUtil.getInstance().init(context);
    }

    public void setDebugMode(boolean debugMode) {
    }

    public EMOptions getOptions() {
        return options;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username)) {
            callback.onError(EMError.INVALID_USER_NAME, "empty user name");
        } else if (TextUtils.isEmpty(password)) {
            callback.onError(EMError.INVALID_PASSWORD, "empty password");
        } else {
            currentUser = username;
            callback.onSuccess();
            for (EMConnectionListener listener : connectionListeners) {
                listener.onConnected();
            }
        }
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    /**
     * A test's stand-in for a dropped connection: the chat session ends (no one is signed in) and the
     * connection listeners hear onDisconnected with the error code.
     */
    public void dropConnectionForTest(int errorCode) {
        currentUser = null;
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(errorCode);
        }
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }
}
