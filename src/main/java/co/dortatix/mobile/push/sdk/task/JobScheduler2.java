/*
 * Schedules and cancels the job objects wrapped by OneTimeJob and RepeatingJob through JobManager.
 * It copies string extras into a Bundle and logs any exception instead of throwing it, so callers
 * never see a failure.
 */
package co.dortatix.mobile.push.sdk.task;

import android.content.Context;
import android.os.Bundle;

import app.strings.StringDecoder;

import co.dortatix.jobs.JobManager;
import co.dortatix.sdk.core.Logger;

import java.util.Map;
import java.util.Set;

public class JobScheduler2
{
	private static String TAG = "MceSdkTaskScheduler";

	public static final String JOB_BUNDLE_EXTRA = "co.ralbevio.mobile.push.WakefulIntentService";

	public static void startOneTimeJob(Context context, OneTimeJob job, Map<String,String> extras, boolean requireNetwork)
	{
		try
		{
			// Null extras produce a null bundle, not an empty one.
			Bundle bundle = null;

			if (extras != null)
			{
				bundle = new Bundle();

				Set<String> keySet = extras.keySet();
				for (String key : keySet)
				{
					bundle.putString(key, extras.get(key));
				}
			}

			JobManager.scheduleJob(context, job.getJob(), bundle);
		}
		catch (Exception e)
		{
			Logger.e(TAG, "Failed to start one time job " + job.getClass(), e);
		}
	}

	public static void startRepeatingJob(Context context, RepeatingJob job, Map<String,String> extras, boolean requireNetwork)
	{
		try
		{
			Bundle bundle = null;

			if (extras != null)
			{
				bundle = new Bundle();

				for (String key : extras.keySet())
				{
					bundle.putString(key, extras.get(key));
				}
			}

			// Unlike the one-time path, requireNetwork is forwarded here.
			JobManager.scheduleRepeatingJob(context, job.getJob(), bundle, requireNetwork);
		}
		catch (Exception e)
		{
			Logger.e(TAG, "Failed to start repeating job " + job.getClass(), e);
		}
	}

	public static void cancel(Context context, RepeatingJob job)
	{
		try
		{
			// Cancellation is keyed by the wrapped job's class, not by the instance.
			JobManager.cancel(context, job.getJob().getClass());
		}
		catch (Exception e)
		{
			Logger.e(TAG, "Failed to cancel repeating job " + job.getClass(), e);
		}
	}

	public static void startQueuedJob(Context context, OneTimeJob job, Map<String,String> extras, boolean requireNetwork)
	{
		try
		{
			// When requireNetwork is set, the registration for the job's class is removed before
			// the job is scheduled again.
			if (requireNetwork)
			{
				JobManager.unregisterJob(context, job.getJob().getClass());
				// re-register job
				startOneTimeJob(context, job, extras, false);
			}
			else
			{
				startOneTimeJob(context, job, extras, true);
			}
		}
		catch (Exception e)
		{
			Logger.e(TAG, "Failed to starting queued job " + job.getClass(), e);
		}
	}

	public static void cancelOneTimeJob(Context context, OneTimeJob job)
	{
		try
		{
			JobManager.cancel(context, job.getJob().getClass());
		}
		catch (Exception e)
		{
			Logger.e(TAG, StringDecoder.decryptStringChecked("3995") + job.getClass(), e);
		}
	}
}
