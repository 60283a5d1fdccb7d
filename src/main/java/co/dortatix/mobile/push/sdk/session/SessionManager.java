package co.dortatix.mobile.push.sdk.session;

import android.content.Context;
import android.os.Bundle;

import co.dortatix.mobile.push.sdk.api.EventTypes;
import co.dortatix.mobile.push.sdk.api.MceSdk;
import co.evtavia.mobile.push.sdk.AlarmStore;
import co.evtavia.mobile.push.sdk.SharedPrefs;
import co.quanenix.mobile.sdk.core.api.event.ApplicationEvent;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.messaging.MessagingManager;

import java.util.Date;

/**
 * The app's usage sessions: a session starts on a resume with none open and ends when the app
 * stayed paused past the session duration. Each start and end is sent as an event and broadcast.
 */
public class SessionManager {

    private static final String SESSION_START = "sessionStartDate";
    private static final String SESSION_END = "sessionEndDate";

    public static SessionInterval getSessionState(Context context) {
        return new SessionInterval(SharedPrefs.getDate(context, SESSION_START, null), SharedPrefs.getDate(context, SESSION_END, null));
    }

    public static void startSession(Context context, Date start) {
        SharedPrefs.setDate(context, SESSION_START, start);
        SharedPrefs.setDate(context, SESSION_END, null);
        MceSdk.getQueuedEventsClient().sendEvent(context, new ApplicationEvent("sessionStarted", start, null));
        broadcast(context, EventTypes.EventGroup.BroadcastAction.SESSION_START, start, 0);
    }

    /**
     * Marks the open session of an app paused since its last pause as ended at the pause time plus
     * the session duration; the next resume closes it.
     */
    public static void endPausedSession(Context context) {
        Date pause = SharedPrefs.getDate(context, "lastPauseTime", null);
        if (pause != null && getSessionState(context).getSessionStartDate() != null) {
            SharedPrefs.setDate(context, SESSION_END, new Date(pause.getTime() + AlarmStore.getSessionDuration(context)));
        }
    }

    /**
     * Ends the session, sent with its duration, and starts a new one at nextStart unless it is null.
     */
    public static void endSession(Context context, SessionInterval session, Date nextStart) {
        Date end = session.getSessionEndDate() != null ? session.getSessionEndDate() : new Date();
        long duration = session.getSessionStartDate() != null ? end.getTime() - session.getSessionStartDate().getTime() : 0;
        SharedPrefs.setDate(context, SESSION_START, null);
        SharedPrefs.setDate(context, SESSION_END, null);
        MceSdk.getQueuedEventsClient().sendEvent(context, new ApplicationEvent("sessionEnded", end, null));
        broadcast(context, EventTypes.EventGroup.BroadcastAction.SESSION_END, end, duration);
        if (nextStart != null) {
            startSession(context, nextStart);
        }
    }

    private static void broadcast(Context context, EventTypes.EventGroup.BroadcastAction action, Date time, long duration) {
        Bundle bundle = new Bundle();
        bundle.putLong("co.ralbevio.mobile.push.sdk.EVENT_TIME", time.getTime());
        bundle.putLong(app.strings.StringDecoder.decryptStringChecked("2929"), duration);
        MessagingManager.broadcastFeedback(context, action, bundle, null);
    }

    /** A session's start and end; either may be null. */
    public static class SessionInterval {
        private final Date sessionStartDate;
        private final Date sessionEndDate;

        public SessionInterval(Date sessionStartDate, Date sessionEndDate) {
            this.sessionStartDate = sessionStartDate;
            this.sessionEndDate = sessionEndDate;
        }

        public Date getSessionStartDate() {
            return sessionStartDate;
        }

        public Date getSessionEndDate() {
            return sessionEndDate;
        }
    }
}
