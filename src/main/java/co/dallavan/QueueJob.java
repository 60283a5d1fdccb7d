/*
 * Runs one queued operation as a threaded job and reports the outcome back to MceJobService.
 * startJob turns the job bundle into a string map and passes it to the subclass's onQueueTrigger.
 * It then maps the returned result to a reportJobFinished call, and on success it also notifies
 * the subclass's QueueManager. Subclasses supply the trigger, the backoff policy and the queue
 * manager.
 */
package co.dallavan;

import android.app.job.JobParameters;
import android.content.Context;
import android.os.Bundle;

import co.dortatix.jobs.BackoffJob;
import co.dortatix.jobs.MceJobService;
import co.ralbevio.mobile.push.sdk.util.HttpHelper;
import co.dortatix.sdk.core.Logger;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.queue.QueueManager;
import co.quanenix.mobile.push.sdk.backoff.BackoffPolicy;
import co.zenvenix.registration.PhoneHomeManager;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public abstract class QueueJob implements BackoffJob<Bundle> {

    private static final String TAG = "QueueJob"; //$NON-NLS-1$

    @Override
    public boolean isThreaded() {
        return true;
    }

    @Override
    public boolean startJob(Context context, MceJobService mceJobService, Bundle bundle, JobParameters jobParameters, String tag) {
        Logger.d(TAG, app.strings.StringDecoder.decryptStringChecked("4473") + getClass() + " with context " + context + " and parameters " + bundle); //$NON-NLS-1$ //$NON-NLS-2$

        // Without a context the work is skipped and reported with the same arguments as a success.
        if (context == null) {
            mceJobService.reportJobFinished(jobParameters, bundle, this, tag, true, -1, true);
            return true;
        }

        QueueListener.QueueResult result = onQueueTrigger(context, getParametersFromBundle(bundle));
        if (result != null) {
            HttpHelper.Response response = result.getResponse();
            Logger.d(TAG, "Checking response for " + getClass() + app.strings.StringDecoder.decryptStringChecked("4474") + (response != null ? response.getHttpResponseCode() : "NULL"));  //$NON-NLS-1$ //$NON-NLS-2$
            if (result.isSuccess()) {
                mceJobService.reportJobFinished(jobParameters, bundle, this, tag, true, -1, true);
                getQueueManger(context).success();
            } else {
                // -1 is passed when no server-supplied delay applies. For status 429 the
                // Retry-After header is parsed as a whole number, so 120 gives 120. A missing
                // header or any non-numeric form, such as a date, leaves -1.
                long retryInterval = -1;
                if (response != null && response.getHttpResponseCode() == 429) {
                    String rateLimitHeaderValue = response.getHttpResponseHeaderValue("Retry-After"); //$NON-NLS-1$
                    Logger.d(TAG, "Received backoff: " + rateLimitHeaderValue);
                    if (rateLimitHeaderValue == null) {
                        retryInterval = -1;
                    } else {
                        try {
                            retryInterval = Long.parseLong(rateLimitHeaderValue);
                        } catch (Exception e) {
                            retryInterval = -1;
                        }
                    }
                } else if (response != null && response.getHttpResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    // A 404 response calls PhoneHomeManager.phoneHome before the failure is
                    // reported; other failure codes only log.
                    PhoneHomeManager.phoneHome(context);
                }

                if (response != null) {
                    Logger.d(TAG, "Operation failed on server: response {code = " + response.getHttpResponseCode() + app.strings.StringDecoder.decryptStringChecked("4475") + response.getHttpResponseMessage() + " & message = " + response.getResponseMessage() + "}"); //$NON-NLS-1$
                } else {
                    Logger.d(TAG, "Operation failed on server: response NULL"); //$NON-NLS-1$
                }

                // A failure is reported with false and the retry interval worked out above.
                mceJobService.reportJobFinished(jobParameters, bundle, this, tag, false, retryInterval, true);
            }
        } else {
            // A null result is reported like a success, but the queue manager's success method is
            // not called.
            mceJobService.reportJobFinished(jobParameters, bundle, this, tag, true, -1, true);
        }
        // Every path reports completion itself before this return.
        return true;
    }

    @Override
    public long[] getBackoffPlan(Context context) {
        // The plan comes entirely from the subclass's BackoffPolicy.
        return getBackoff(context).getBackOffTimeInMin();
    }

    @Override
    public void endJob(MceJobService mceJobService, Bundle bundle) {

    }

    /**
     * Returns null for a null bundle. Otherwise it maps every key through Bundle.getString, which
     * yields null for values that are not strings, and logs each key and value.
     */
    private Map<String, String> getParametersFromBundle(Bundle parameters) {
        Map<String, String> attributesMap = null;
        String tag = app.strings.StringDecoder.decryptStringChecked("4472"); //$NON-NLS-1$

        if (parameters != null) {
            Logger.d(tag, "Found intent extras: " + parameters.size()); //$NON-NLS-1$
            attributesMap = new HashMap<>();
            for (String key : parameters.keySet()) {
                attributesMap.put(key, parameters.getString(key));
                Logger.d(tag, "Intent extra " + key + ": " + parameters.getString(key)); //$NON-NLS-1$
            }
        } else {
            Logger.d(tag, "Intent extras are null"); //$NON-NLS-1$
        }
        return attributesMap;
    }

    protected abstract QueueListener getListener();

    protected abstract QueueListener.QueueResult onQueueTrigger(Context context, Map<String, String> alarmExtras);

    protected abstract BackoffPolicy getBackoff(Context context);

    /**
     * Its success method is called only after a successful result.
     */
    public abstract QueueManager getQueueManger(Context context);


}
