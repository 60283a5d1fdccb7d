package co.company.mobile.push.sdk.cleanup;

import android.content.Context;

import co.dallavan.WakefulAlarmListener;
import co.dortatix.mobile.push.sdk.session.SessionConfig;
import co.dortatix.mobile.push.sdk.session.SessionManager;

import java.util.Map;

/**
 * The alarm that closes the session left open by an app paused past the session duration.
 */
public class CleanupAlarmListener extends WakefulAlarmListener {

    public CleanupAlarmListener() {
        super(CleanupAlarmListener.class.getName());
    }

    @Override
    public void onWakefulTrigger(Context context, Map<String, String> extras) {
        SessionManager.endPausedSession(context);
    }

    @Override
    public Class getJobClass(Context context) {
        return SessionConfig.SessionEndJob.class;
    }
}
