package com.draralio.sdk.common.util;

import com.draralio.sdk.data.entity.MediaInfo;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory state of this session (videos' likes, creators' follows) by id; a video that is put
 * is handed to every listener. Listeners are held weakly, so a list row's listener goes with
 * its row once the screen is gone.
 */
public class MemoryCache {
    private static final MemoryCache INSTANCE = new MemoryCache();
    private final Map<String, Object> cache = new ConcurrentHashMap<>();
    private final Set<CacheListener> listeners = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<CacheListener, Boolean>()));

    public static MemoryCache getInstance() {
        return INSTANCE;
    }

    public void put(String id, Object value) {
        if (id == null || value == null) return;
        cache.put(id, value);
        if (value instanceof MediaInfo) {
            for (CacheListener l : listeners.toArray(new CacheListener[0])) l.onCacheMediaChange((MediaInfo) value);
        }
    }

    public MediaInfo getMediaInfo(String id) {
        Object value = id == null ? null : cache.get(id);
        return value instanceof MediaInfo ? (MediaInfo) value : null;
    }

    public void addListener(CacheListener listener) {
        listeners.add(listener);
    }
}
