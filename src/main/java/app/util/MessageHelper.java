package app.util;

import java.util.Map;

import app.fragment.ListItem;
import app.message.model.Message2;
import app.message.model.Participant;
import brinoria.r960c017c.m21339b33.k95b3d496.model.fragment.CalendarEventFragment;

/**
 * Readings of a message for the conversation's list: whether it invites the user to book a
 * meeting, the meeting it booked, and the name of its agent.
 */
public class MessageHelper {
    /**
     * An agent's message that offers the agent's calendar (it carries a calendar to open).
     */
    public static boolean isInviteMessage(Message2 message) {
        return !message.isUserMessage() && message.getCalendarMessageMeta() != null;
    }

    public static CalendarEventFragment getCalendarEvent(Message2 message) {
        for (ListItem fragment : message.getMessageFragments()) {
            if (fragment instanceof CalendarEventFragment) {
                return (CalendarEventFragment) fragment;
            }
        }
        return null;
    }

    public static String getAgentName(Map<String, Participant> agents, Message2 message) {
        Participant agent = agents == null ? null : agents.get(message.getMessageUserAlias());
        return agent != null ? agent.getFirstName() : message.getMessageUserName();
    }
}
