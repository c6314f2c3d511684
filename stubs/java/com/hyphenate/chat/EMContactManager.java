// Stand-in for the Hyphenate IM SDK 3.x (not served): an in-process chat store, no server.
// The blacklist is kept in memory per signed-in user; messages from a blocked user are dropped.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EMContactManager {

    private final EMClient client;
    private final Map<String, Set<String>> blackLists = new HashMap<>();

    EMContactManager(EMClient client) {
        this.client = client;
    }

    public synchronized void addUserToBlackList(String username, boolean both) throws HyphenateException {
        String user = client.getCurrentUser();
        if (user == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        Set<String> blocked = blackLists.get(user);
        if (blocked == null) {
            blocked = new HashSet<>();
            blackLists.put(user, blocked);
        }
        blocked.add(username);
    }

    synchronized boolean isBlocked(String username) {
        Set<String> blocked = blackLists.get(client.getCurrentUser());
        return blocked != null && blocked.contains(username);
    }
}
