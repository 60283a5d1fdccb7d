package app.message.model;

/**
 * What a calendar message of an agent carries: whose calendar it offers and the invite it answers.
 */
public class CalendarMessageMeta {
    private String calendarAgentAlias;
    private String calendarInviteId;

    public String getCalendarAgentAlias() {
        return calendarAgentAlias;
    }

    public String getCalendarInviteId() {
        return calendarInviteId;
    }
}
