/*
 * Sends queued connection bodies from EventCache one at a time. enqueueConnection appends a body,
 * up to 500 entries, and calls uploadNext. uploadNext posts the oldest body as an EventRequest
 * through the request manager's handler. The entry is removed only on success, and the ready flag
 * stops a second upload from starting until the current one gets a response.
 */
package com.talbenex.xianmao.framework.analytics;

import com.talbenex.xianmao.log.Logger;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevio.freeza.RequestManager;

public class EventUploader {
    private static final int MAX_CONNECTIONS = 500;

    /**
     * Cleared while a request is in flight and set again by either response callback; volatile, so
     * the callback's write is seen on the thread that calls uploadNext.
     */
    private volatile boolean ready = true;

    private EventCache cache;

    EventUploader(EventCache cache) {
        this.cache = cache;
    }

    void uploadNext() {
        if (cache == null) {
            Logger.printWithoutThrowable("cache is null");
            return;
        }
        if (!ready) {
            Logger.info("waiting for connection queue done");
            return;
        }
        ready = false;
        final String[] connections = cache.getConnectionStrings();
        if (connections == null || connections.length <= 0) {
            // With nothing queued, ready must be restored here, or no later upload could start.
            ready = true;
            return;
        }
        RequestManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Always the oldest entry, taken from the snapshot read before posting.
                RequestManager.getInstance().addRequest(new EventRequest(connections[0], new Response.Listener<Void>() {
                    @Override
                    public void onResponse(Void response) {
                        ready = true;
                        if (cache == null) {
                            Logger.printWithoutThrowable("cache is null");
                            return;
                        }
                        // Removal is by value, so only this body is dropped even if others were
                        // queued meanwhile; no next upload starts here, it waits for a later
                        // uploadNext call.
                        cache.removeConnection(connections[0]);
                        Logger.info("send record event success");
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the body stays queued and is sent again on the next
                        // uploadNext.
                        ready = true;
                        Logger.printWithoutThrowable("send record error,msg = " + error.getMessage());
                    }
                }));
            }
        });
    }


    boolean isReady() {
        return ready;
    }

    void enqueueConnection(String connection) {
        if (cache == null) {
            Logger.printWithoutThrowable("cache is null");
            return;
        }
        // With 500 or more queued, the new body is discarded, but an upload attempt still runs.
        if (connectionCount() >= MAX_CONNECTIONS) {
            Logger.printWithoutThrowable("connection cache is full");
        } else {
            cache.saveConnectionQueue(cache.buildConnectionQueue(connection));
        }
        uploadNext();
    }

    int connectionCount() {
        if (cache == null) {
            Logger.printWithoutThrowable("cache is null");
            return 0;
        }
        return cache.getConnectionStrings().length;
    }
}
