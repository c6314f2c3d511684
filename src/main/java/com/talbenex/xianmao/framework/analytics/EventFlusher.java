/*
 * Wraps an EventCache to store single events and drain them in a batch: flushEvents serializes all
 * parsed events, in timestamp order, to a Gson JSON array and then removes those same events from
 * the cache.
 */
package com.talbenex.xianmao.framework.analytics;

import com.talbenex.xianmao.log.Logger;
import com.google.gson.Gson;

import java.util.List;

public class EventFlusher {

    private EventCache cache = null;

    EventFlusher(EventCache cache) {
        this.cache = cache;
    }

    void saveEvent(Event event) {
        if (cache == null) {
            Logger.printWithoutThrowable("cache is null");
            return;
        }
        cache.saveEvent(event);
    }

    synchronized String flushEvents() {
        if (cache == null) {
            Logger.printWithoutThrowable("cache is null");
            return null;
        }
        List<Event> events = cache.getSortedEvents();
        String result = new Gson().toJson(events);
        // Events saved between the read and this removal are not in the list, so they stay cached.
        cache.removeEvents(events);
        return result;
    }

    int getCachedCount() {
        if (cache == null) {
            Logger.printWithoutThrowable("cache is null");
            return 0;
        }
        return cache.getEventStrings().length;
    }
}
