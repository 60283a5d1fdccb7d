/*
 * Turns a bot FAQ vote into an analytics event of type FCEventBotFAQVote with one property, the
 * feedback string stored at construction.
 */
package analytics.events2;

import brinoria.r960c017c.m21339b33.k95b3d496.AnalyticsEvent;
import analytics.events2.CalendarUtils.EventBuilder;
import analytics.events2.CalendarUtils.PropertyBuilder;

//This event 'FCEventBotFAQVote' with the property 'Bot FAQ Feedback'
class BotFaqVoteBuilder implements EventBuilder {

    final String feedback;

    BotFaqVoteBuilder(String feedback) {
        this.feedback = feedback;
    }

    @Override
    public AnalyticsEvent toEvent() {
        // The feedback goes under the bot FAQ feedback key before build produces the event.
        return PropertyBuilder.build(
                PropertyBuilder.addProperty(
                        CalendarUtils.getBuilder(AnalyticsEvent.EventType.FCEventBotFAQVote),
                        AnalyticsEvent.PropertyKey.FCPropertyBotFAQFeedback, feedback));
    }
}
