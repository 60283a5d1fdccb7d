/*
 * Keeps a meeting link in memory and in a UserPrefs store: setMeetingLink trims and saves it, and
 * getMeetingLink falls back to the stored value while the in-memory one is empty, caching what it
 * reads.
 */
package app.attachment;

import android.content.Context;

import conversation.support.UserPrefs;
import analytics.events2.LinkValidator;
import analytics.events2.StringUtils;

public class MeetingLinkInput extends BaseCalendarView {

    private String meetingLink;
    private final UserPrefs linkStore = new UserPrefs();

    public MeetingLinkInput(Context context) {
        super(context);
    }

    public void setMeetingLink(String meetingLink) {
        this.meetingLink = meetingLink.trim();
        linkStore.setContactEmail(getContext(), this.meetingLink);
    }

    public String getMeetingLink() {
        if (StringUtils.isEmpty(meetingLink)) {
            meetingLink = linkStore.getEmailOrDefault(getContext());
        }
        return meetingLink;
    }

    public boolean isValidMeetingLink(String link) {
        // Null or empty input is rejected before trimming; otherwise the trimmed text goes to
        // LinkValidator.
        if (StringUtils.isEmpty(link))
            return false;
        return LinkValidator.isValid(link.trim());
    }
}
