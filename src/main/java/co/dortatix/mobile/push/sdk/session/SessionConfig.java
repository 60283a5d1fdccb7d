package co.dortatix.mobile.push.sdk.session;

import android.app.job.JobParameters;
import android.content.Context;

import co.dortatix.jobs.BackoffJob;
import co.dortatix.jobs.MceJobService;
import co.dortatix.mobile.push.sdk.task.OneTimeJob;


/**
 * The session tracking job started when the app pauses: once it runs, the open session is marked
 * as ended at the pause time plus the session duration.
 */
public class SessionConfig extends OneTimeJob {

    private static final SessionConfig INSTANCE = new SessionConfig();

    private SessionConfig() {
        super(null, new SessionEndJob());
    }

    public static SessionConfig getInstance() {
        return INSTANCE;
    }

    public static class SessionEndJob implements BackoffJob<Object> {

        @Override
        public boolean startJob(Context context, MceJobService service, Object params, JobParameters jobParameters, String key) {
            SessionManager.endPausedSession(context);
            service.reportJobFinished(jobParameters, params, this, key, true, -1, true);
            return false;
        }

        @Override
        public void endJob(MceJobService service, Object jobParameters) {
        }

        @Override
        public boolean isThreaded() {
            return false;
        }

        @Override
        public long[] getBackoffPlan(Context context) {
            return new long[0];
        }
    }
}
