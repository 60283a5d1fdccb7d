/*
 * Builds an invite-related analytics event whose type the caller chooses. One class therefore
 * serves several invite event types, each carrying the invite id.
 */
package analytics.events2;

import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;
import analytics.events2.CalendarUtils.EventBuilder;

class InviteEvent implements EventBuilder {
    final AnalyticsEvent.EventType type;
    final String inviteId;

    InviteEvent(AnalyticsEvent.EventType type, String inviteId) {
        this.type = type;
        this.inviteId = inviteId;
    }

    @Override
    public AnalyticsEvent toEvent() {
        return CalendarUtils.getBuilder(type)
                .put(AnalyticsEvent.PropertyKey.FCPropertyInviteId, inviteId)
                .build();
    }

}
