package com.talrolio.mobile.card.geolocation.event;

/**
 * Single-method listener; onComplete passes no result or error value.
 */
public interface UpdateCacheEvent {
    /**
     * Used to notify when we finished updating the cache
     */
    void onComplete();
}
