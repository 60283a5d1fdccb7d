package glassbox.sdk;

import android.content.Intent;

import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.session.BaseJob;

/**
 * Processes the job work request
 */
public final class BackgroundJob extends BaseJob {

    public static final Logger LOGGER = LoggerFactory.getLogger(BackgroundJob.class);

    public BackgroundJob() {
        super(BackgroundJob.class);
        LOGGER.log('d', "GlassboxJob");
    }

    @Override
    public void handleWork(Intent intent) {
        LOGGER.log('d', "onHandleWork=%s", intent);
        // Catching Throwable means a null intent, a conversion error or a delegate failure is only
        // logged. The work item is then dropped.
        try {
            //convert the extras to a map and process it in the job delegate.
            jobDelegate.handleWorkRequest(BaseIntentService.bundleToMap(intent.getExtras()));
        } catch (Throwable e) {
            LOGGER.log('e', "Failed converting bundle to map", e);
        }
    }
}
