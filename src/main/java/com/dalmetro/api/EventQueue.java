/*
 * Background queue of events: each event taken from the queue is first recorded in lastId, then
 * passed to the instance's logEvent, and that call's result is returned.
 */
package com.dalmetro.api;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

class EventQueue extends ConsumableQueue<Event> {
    private static RFLog log2 = new RFLog(EventQueue.class);
    /** Keep this last-stored ID active */
    protected AtomicReference<UUID> lastId = new AtomicReference<UUID>();

    private RocketFuelAPInstance instance;

    public EventQueue(RocketFuelAPInstance api) {
        this.instance = api;
    }

    @Override
    public boolean handle(Event item) {
        this.lastId.set(item.getUuid());
        return instance.logEvent(item);
    }
}
