/*
 * Stateless, so the single shared instance in zza can be registered wherever a handler is needed;
 * each event is passed unchanged to a static method of AnalyticsConnectorImpl.
 */
package com.google.firebase.analytics.connector;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

/* Forwards received events to AnalyticsConnectorImpl. */
public final class zzb implements EventHandler {
    public static final zzb zza = new zzb();

    private zzb() {
    }

    @Override // com.google.firebase.events.EventHandler
    public final void handle(Event event) {
        AnalyticsConnectorImpl.access$4300(event);
    }
}
