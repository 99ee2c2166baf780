/*
 * Maps keys to values that expire after a given lifetime. Expired entries are removed lazily, only
 * when they are read.
 */
package com.mytv.base;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A memory cache whose entries last a given time, counted on the clock that a change of the
 * system time does not move.
 */
public class MyMemCache<K, V> {

    private final ConcurrentHashMap<K, Object[]> map = new ConcurrentHashMap<>();

    public void putOfCacheTime(K key, V value, long ttlMs) {
        // Stores the value with its expiry moment; for example, a put at elapsedRealtime 5000 with
        // ttlMs 90000 stays readable until 95000.
        map.put(key, new Object[]{value, SystemClock.elapsedRealtime() + ttlMs});
    }

    @SuppressWarnings("unchecked")
    public V getOfCacheTime(K key) {
        Object[] entry = map.get(key);
        if (entry != null && SystemClock.elapsedRealtime() < (Long) entry[1]) {
            return (V) entry[0];
        }
        if (entry != null) {
            // remove(key, entry) drops only this expired entry, so a fresh value put meanwhile
            // under the same key is kept.
            map.remove(key, entry);
        }
        return null;
    }
}
