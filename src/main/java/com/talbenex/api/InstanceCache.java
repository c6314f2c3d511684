/*
 * Keeps one lazily created instance per class, shared through a holder-based singleton. get
 * returns the cached object, or builds one with the class's no-argument constructor and stores it.
 * If construction throws, the stack trace is printed, null is returned and nothing is cached, so
 * the next call tries again.
 */
package com.talbenex.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InstanceCache {
    private Map<Class, Object> cache;

    public InstanceCache() {
        cache = new ConcurrentHashMap<>();
    }

    private static class Holder {
        private static final InstanceCache INSTANCE = new InstanceCache();
    }

    public static InstanceCache getInstance() {
        return Holder.INSTANCE;
    }

    public <T> T get(Class<T> clazz) {
        T instance = null;
        if (cache.containsKey(clazz)) {
            instance = (T) cache.get(clazz);
        } else {
            try {
                instance = clazz.newInstance();
                cache.put(clazz, instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public void clear() {
        if (cache != null) {
            cache.clear();
        }
    }
}
