/*
 * Persists two queues of strings in a private SharedPreferences file: analytics events serialized
 * to JSON, and pending connection bodies. Each queue is stored as one string with entries joined
 * by "##", so each add or remove reads the whole string, edits it and writes it back with a
 * synchronous commit. saveEvent and both removal methods are synchronized on the instance. The
 * static clear methods open the same file and empty one queue.
 */
package com.talbenex.xianmao.framework.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.talbenex.xianmao.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EventCache {
    private static final String PREF_NAME = "AD_EVENT_CACHE";
    private static final String KEY_EVENTS = "EVENTS";
    private static final String KEY_CONNECTIONS = "CONNECTIONS";
    private static final String SEPARATOR = "##";
    private final SharedPreferences preferences;

    EventCache(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("must provide valid context");
        }
        // Every instance opens the same preferences file, so all instances and the static clear
        // methods see the same queues.
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    synchronized void saveEvent(Event event) {
        String que = buildEventQueue(event);
        saveEventQueue(que);
    }

    void saveEventQueue(String eventQue) {
        Logger.info("analytics eventQue>>>>" + eventQue);
        // commit writes to disk synchronously, so the caller waits for the write.
        preferences.edit().putString(KEY_EVENTS, eventQue).commit();
    }

    /**
     * Overwrites the whole connection queue, so callers pass the full string built by
     * buildConnectionQueue.
     */
    void saveConnectionQueue(String connectionQue) {
        Logger.info("analytics connectionQue>>>>" + connectionQue);
        preferences.edit().putString(KEY_CONNECTIONS, connectionQue).commit();
    }

    /**
     * Reads the stored queue and appends one event. saveEvent then overwrites the stored string,
     * holding the same lock as the removal methods for the whole read and write.
     */
    String buildEventQueue(Event event) {
        StringBuilder builder = new StringBuilder(loadEventsString());
        // The separator goes only between entries, so an empty queue gets no leading "##"; e.g. ""
        // plus X gives X, and X plus Y gives X##Y.
        if (builder.length() > 0) {
            builder.append(SEPARATOR);
        }
        builder.append(Event.toJSON(event));
        return builder.toString();
    }

    String buildConnectionQueue(String connection) {
        StringBuilder builder = new StringBuilder(loadConnectionsString());
        if (builder.length() > 0) {
            builder.append(SEPARATOR);
        }
        builder.append(connection);
        return builder.toString();
    }

    String joinEvents(Collection<Event> events, String delimeter) {
        List<String> strings = new ArrayList<String>();
        for (Event event : events) {
            strings.add(Event.toJSON(event).toString());
        }
        return joinStrings(strings, delimeter);
    }

    /**
     * The delimiter follows every element but the last; an empty collection gives "", which the
     * readers treat as no entries.
     */
    static String joinStrings(Collection<String> list, String delimeter) {
        StringBuilder builder = new StringBuilder();
        int i = 0;
        for (String string : list) {
            builder.append(string);
            i++;
            if (i < list.size()) {
                builder.append(delimeter);
            }
        }
        return builder.toString();
    }

    synchronized void removeEvents(Collection<Event> eventsToRemove) {
        if (eventsToRemove == null || eventsToRemove.size() <= 0) {
            return;
        }
        List<Event> events = getSortedEvents();
        // removeAll matches by Event equality; the queue is rewritten only when something was
        // removed, and it is then written in timestamp order.
        if (events.removeAll(eventsToRemove)) {
            String updatedEvents = joinEvents(events, SEPARATOR);
            saveEventQueue(updatedEvents);
        }
    }

    synchronized void removeConnection(String connection) {
        if (connection == null || connection.length() <= 0) {
            return;
        }
        List<String> connections = new ArrayList<String>(Arrays.asList(getConnectionStrings()));
        // Only the first matching entry is removed, so a body queued twice stays once.
        if (connections.remove(connection)) {
            String updateConnection = joinStrings(connections, SEPARATOR);
            saveConnectionQueue(updateConnection);
        }
    }

    String[] getEventStrings() {
        String eventsString = loadEventsString();
        // The empty string is handled apart, since splitting it would give one empty entry.
        if (eventsString.length() == 0) {
            return new String[0];
        }
        // split takes a regular expression, and "##" holds no special characters, so it splits on
        // the literal text.
        return eventsString.split(SEPARATOR);
    }

    String[] getConnectionStrings() {
        String connectionsString = loadConnectionsString();
        if (connectionsString.length() == 0) {
            return new String[0];
        }
        return connectionsString.split(SEPARATOR);
    }

    String loadEventsString() {
        return preferences.getString(KEY_EVENTS, "");
    }

    String loadConnectionsString() {
        return preferences.getString(KEY_CONNECTIONS, "");
    }

    public List<Event> getSortedEvents() {
        String[] eventStrings = getEventStrings();
        List<Event> events = new ArrayList<Event>(eventStrings.length);
        for (String eventString : eventStrings) {
            // Entries that fromJSON turns into null are left out of the list; the next
            // removeEvents rewrite drops them from storage.
            Event event = Event.fromJSON(eventString);
            if (event != null) {
                events.add(event);
            }
        }

        Collections.sort(events, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByTimestamp((Event) lhs, (Event) rhs);
            }

            public int compareByTimestamp(Event o1, Event o2) {
                // Compares at whole-second resolution; events within the same second compare
                // equal, and the stable Collections.sort keeps their stored order.
                return (int) (o1.getClickTimestamp() / 1000 - o2.getClickTimestamp() / 1000);
            }
        });
        return events;
    }

    public final static void clearEvents(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // An empty string is stored rather than removing the key; the readers treat it as an empty
        // queue.
        preferences.edit().putString(KEY_EVENTS, "").commit();
    }

    public final static void clearConnections(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Empties the connection queue the same way, with an empty string.
        preferences.edit().putString(KEY_CONNECTIONS, "").commit();

    }

}
