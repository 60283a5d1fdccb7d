package glassbox.sdk;

import android.content.Intent;

import androidx.core.app.GlassboxSafeJobIntentService;

import app.logging2.Logger;
import app.logging2.LoggerFactory;

/**
 * Processes the job work request
 */
public final class BackgroundJobService extends GlassboxSafeJobIntentService {

    public static final Logger LOGGER = LoggerFactory.getLogger(BackgroundJobService.class);

    public final JobRequestHandler jobDelegate;

    public BackgroundJobService() {
        LOGGER.log('d', "GlassboxJobX");
        // The delegate is bound to this service instance for its whole lifetime.
        jobDelegate = new JobRequestHandler(this);
    }

    // handles one queued work intent
    @Override
    public void a(Intent intent) {
        LOGGER.log('d', "onHandleWork=%s", intent);
        try {
            //convert the extras to a map and process it in the job delegate.
            jobDelegate.initialize();
            jobDelegate.handleWorkRequest(BaseIntentService.bundleToMap(intent.getExtras()));
        } catch (Throwable e) {
            LOGGER.log('e', "Failed converting bundle to map", e);
        }
    }

}
