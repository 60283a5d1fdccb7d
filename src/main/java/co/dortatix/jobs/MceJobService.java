/*
 * Schedules work with the Android JobScheduler and runs it by rebuilding the JobRunner named in
 * each job's extras. The static schedule methods pack the runner class name, a string job id and
 * JSON-serialized parameters into a PersistableBundle, and use the id's hashCode as the scheduler
 * job id, so scheduling again with the same id replaces the pending job. When the system starts a
 * job, onStartJob recreates the runner by reflection, checks the id against MceJobRegistry, and
 * runs it inline or on a new thread. Runners report back through reportJobFinished, which works
 * out the next delay, stores a fresh UUID as the current id in the registry, reschedules under it,
 * and finishes the system job.
 */
package co.dortatix.jobs;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import co.brivono.geofence.cache.LocationManager2;
import co.welvavan.mobile.messaging.sdk.location.GeofenceStore;
import co.evtavia.mobile.push.sdk.LogTags;
import co.ralbevio.mobile.push.sdk.notification.NotificationUtils;
import co.dortatix.sdk.core.Logger;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.o43513aa2.serialization.PropertyContainerJsonConverter;

import app.strings.StringDecoder;
import app.reflect2.ReflectUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MceJobService extends JobService implements LogTags {

    /**
     * Bundle keys written by createJobBundle and read back from JobParameters extras by getJob,
     * getJobParameters, onStopJob and both finish reports.
     */
    public static final String JOB_ID_EXTRA_KEY = "jobID";
    public static final String JOB_CLASS_EXTRA_KEY = "jobClass";

	private static final String TAG = StringDecoder.decryptStringChecked("4081"); //$NON-NLS-1$

	public static final String JOB_PARAMETERS_EXTRA_KEY = "jobParameters";

	/**
	 * Schedules a persisted periodic job that needs any network connection. The interval is in
	 * milliseconds and goes through setPeriodicAndroidNplus.
	 */
	public static void schedule(Context ctx, Class<? extends JobRunner> clazz, Object parameters, long interval,
			String jobId) {
		JobScheduler jobScheduler = (JobScheduler) ctx.getSystemService("jobscheduler"); //$NON-NLS-1$
		PersistableBundle extras = createJobBundle(clazz, parameters, jobId);

		JobInfo.Builder builder = new JobInfo.Builder(jobId.hashCode(), new ComponentName(ctx, MceJobService.class))
                .setExtras(extras)
                .setPersisted(true)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
		Logger.d("MceJobService", "Scheduling job base " + clazz.getName() + ", " + jobId.hashCode() + ", " + extras, "Task" ); //$NON-NLS-1$ //$NON-NLS-2$
		jobScheduler.schedule(setPeriodicAndroidNplus(builder, interval).build());
	}

    /**
     * If JSON conversion throws, the parameters key is still written with null, so
     * getJobParameters later returns null and the runner receives null parameters.
     */
    protected static PersistableBundle createJobBundle(Class<? extends JobRunner> clazz, Object parameters, String jobId) {
        PersistableBundle extras = new PersistableBundle();
        extras.putString(JOB_CLASS_EXTRA_KEY, clazz.getName());
        extras.putString(JOB_ID_EXTRA_KEY, jobId);
        String serializedParameters;
        try {
            serializedParameters = new PropertyContainerJsonConverter().toJSON(parameters).toString();
        } catch (JSONException e) {
            Logger.d("MceJobService",
                    "Failed to create job properties for " + clazz + StringDecoder.decryptStringChecked("4082") + parameters, "Task" ); //$NON-NLS-1$ //$NON-NLS-2$
            serializedParameters = null;
        }
        extras.putString(JOB_PARAMETERS_EXTRA_KEY, serializedParameters);
        return extras;
    }

	/**
	 * Runs the job once about one second from now. Minimum latency and override deadline are both
	 * 1000 ms, so the deadline forces the run at that point. Unlike schedule, no network type is
	 * required.
	 */
	public static void scheduleForNow(Context ctx, Class<? extends JobRunner> clazz, Object parameters, String jobId) {
		String logTag = StringDecoder.decryptStringChecked("4089"); //$NON-NLS-1$
		Logger.d(logTag, "scheduleForNow: " + clazz.getName() + ", " + jobId, "Task" );  //$NON-NLS-1$//$NON-NLS-2$
		JobScheduler jobScheduler = (JobScheduler) ctx.getSystemService("jobscheduler"); //$NON-NLS-1$
		Logger.d(logTag, "Parameters detected for job " + parameters, "Task" );  //$NON-NLS-1$
		PersistableBundle extras = createJobBundle(clazz, parameters, jobId);
        Logger.d(logTag, "Parameters extras are " + extras, "Task" );   //$NON-NLS-1$

        JobInfo.Builder builder = new JobInfo.Builder(jobId.hashCode(), new ComponentName(ctx,
				MceJobService.class))
		.setExtras(extras)
		.setPersisted(true)
		.setMinimumLatency(1000)
		.setOverrideDeadline(1000);

        Logger.d(logTag, "Scheduling job " + clazz.getName() + ", " + jobId.hashCode() + ", " + extras, "Task" );   //$NON-NLS-1$ //$NON-NLS-2$
        jobScheduler.schedule(builder.build());
	}

	/**
	 * The delay in milliseconds is used as both the earliest start and the deadline, so the job
	 * runs at about that delay. Both finish reports chain follow-up runs through this method, each
	 * under a new id.
	 */
	public static void scheduleWithDelay(Context ctx, Class<? extends JobRunner> clazz, Object parameters, long delay,
			String jobId) {
		JobScheduler jobScheduler = (JobScheduler) ctx.getSystemService("jobscheduler"); //$NON-NLS-1$
		Logger.d("MceJobService", "Parameters detected for job " + parameters, "Task" ); //$NON-NLS-1$
		PersistableBundle extras = createJobBundle(clazz, parameters, jobId);
		JobInfo.Builder builder = new JobInfo.Builder(jobId.hashCode(), new ComponentName(ctx, MceJobService.class))
                .setExtras(extras)
                .setPersisted(true)
                .setMinimumLatency(delay)
                .setOverrideDeadline(delay);

		Logger.d("MceJobService", "Scheduling job with delay " + delay +StringDecoder.decryptStringChecked("4088") + clazz.getName() + ", " + jobId.hashCode() + ", " + extras, "Task" ); //$NON-NLS-1$ //$NON-NLS-2$
		jobScheduler.schedule(builder.build());
	}

	/**
	 * Called when a RepeatingJob run ends. A follow-up is scheduled only while jobID is still the
	 * registry's current id for the runner's class; a stale id is only marked finished. If nextRun
	 * is 0 or less, the runner's interval is used instead, and if that is also 0 or less nothing
	 * is rescheduled. Example: nextRun 0 and interval 900000 schedule a new UUID job 900000 ms (15
	 * minutes) later.
	 */
	public void reportJobFinished(JobParameters params, Object jobParams, RepeatingJob jobRunner, String jobID,
			long nextRun, boolean systemAlreadyTerminated) {
		if (jobID != null) {
			MceJobRegistry reg = MceJobRegistry.getInstance(getApplicationContext());

			if (reg != null) {
				String currentId = reg.getJobId(jobRunner.getClass().getName());

				Logger.d("MceJobService", new StringBuilder(StringDecoder.decryptStringChecked("4098")).append(jobID).append(", ").append(currentId).append(", ").append(nextRun).toString(), "Task" ); //$NON-NLS-1$

				if (jobID.equals(currentId)) {

					if (nextRun <= 0) {
						nextRun = jobRunner.getRepeatingInterval(getApplicationContext());
					}

					if (nextRun > 0) {
						String newId = UUID.randomUUID().toString();
						// The new id is registered before scheduling, so onStartJob finds it
						// current when the new job starts. Any job still pending under the
						// previous id then fails that check.
						reg.replaceId(getApplicationContext(), jobRunner.getClass().getName(), newId);
						scheduleWithDelay(getApplicationContext(), jobRunner.getClass(), jobParams, nextRun, newId);
					}

				}

			}

			// jobFinished is called here only when systemAlreadyTerminated is true. Passing false
			// for wantsReschedule means the system does not retry this run. The pending-state logs
			// on either side show whether the scheduler still holds the job.
			if (systemAlreadyTerminated) {
				if (params != null && params.getExtras() != null) {
					String systemJobId = params.getExtras().getString(JOB_ID_EXTRA_KEY);
					if (!systemJobId.equals(jobID)) {
						// The system's job id differs from the reported one
						int sysJob = params.getJobId();
						String details = systemJobId + " (" + jobRunner.getClass() + ")"; //$NON-NLS-1$
						Logger.logJobEvent(jobID, sysJob,  StringDecoder.decryptStringChecked("4099"), details);
					}
				}

				// -999 is logged as the scheduler id when params is null.
				Logger.logJobEvent(jobID, params != null ? params.getJobId() : -999, "finished", jobRunner.getClass() ); //$NON-NLS-1$
				logPendingJobState( "finished1", getApplicationContext(), jobID, params); //$NON-NLS-1$
				jobFinished(params, false);
				Logger.d("MceJobService", "After finish " + jobID, "Task" );  //$NON-NLS-1$
				logPendingJobState( "finished2", getApplicationContext(), jobID, params); //$NON-NLS-1$
			}

			// The registry is told the job finished whether or not a follow-up was scheduled. This
			// pairs with jobStarted in onStartJob.
			if (jobID != null) {
				MceJobRegistry.getInstance(getApplicationContext()).jobFinished(jobID);
			}
		}
	}

	/**
	 * Diagnostic only: scans every pending JobInfo for one whose id equals params.getJobId() and
	 * logs the result without changing any state. params must be non-null because its job id is
	 * read.
	 */
	private void logPendingJobState(String operation, Context ctx, String jobID, JobParameters params) {
        JobScheduler jobScheduler = (JobScheduler) ctx.getSystemService("jobscheduler"); //$NON-NLS-1$
        String logTag = StringDecoder.decryptStringChecked("4085"); //$NON-NLS-1$
        Logger.d(logTag, "Checking info for job " + jobID, "Task" ); //$NON-NLS-1$
        boolean pending = false;
        for (JobInfo jobInfo : jobScheduler.getAllPendingJobs()) {
            if (jobInfo.getId() == params.getJobId()) {
                pending = true;
            }
        }
        Logger.d(logTag, "[" + operation + "] Job " + jobID + " (" + params.getJobId() + ") is pending? " + pending, "Task" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }

	/**
	 * Called when a BackoffJob run ends. On success, the registry entry for the runner class is
	 * cleared. On failure with nextRun below 0, the registry backoff is raised and a positive
	 * stored backoff supplies the delay. An explicit nextRun of 0 or more is multiplied by 60 *
	 * 1000 before scheduling; for example, 5 becomes 300000 ms.
	 */
	public void reportJobFinished(JobParameters params, final Object jobParams, BackoffJob jobRunner, String jobID,
			boolean success, long nextRun, boolean systemAlreadyTerminated) {
		if (jobID != null) {
			MceJobRegistry reg = MceJobRegistry.getInstance(getApplicationContext());
			if (reg != null) {
				String currentId = reg.getJobId(jobRunner.getClass().getName());

                String logTag = StringDecoder.decryptStringChecked("4096"); //$NON-NLS-1$
                Logger.d(logTag, "Job finished. Comparing ids: " + currentId + ", " + jobID + " success is "+ success, "Task" );

				if (jobID.equals(currentId)) {

					if (!success) {
						if (nextRun < 0) {
							reg.increaseBackoff(getApplicationContext(), jobRunner.getClass().getName());

							long backoff = reg.getCurrentBackoff(jobRunner.getClass().getName());
							if (backoff > 0) {
								reg.increaseBackoff(getApplicationContext(), jobRunner.getClass().getName());
								nextRun = backoff * 60 * 1000;
							}
						}

						// A still-negative nextRun means no retry delay was found, so the entry is
						// cleared and the chain of retries ends.
						if (nextRun >= 0) {
							String newId = UUID.randomUUID().toString();
							reg.replaceId(getApplicationContext(), jobRunner.getClass().getName(), newId);
							MceJobService.scheduleWithDelay(getApplicationContext(), jobRunner.getClass(), jobParams,
									nextRun * 60 * 1000, newId);
						} else {
							reg.clearEntry(getApplicationContext(), jobRunner.getClass().getName());
						}
					} else {
						reg.clearEntry(getApplicationContext(), jobRunner.getClass().getName());
					}

				} else {
					// A mismatched id is still marked finished below, and its system job is still
					// finished when systemAlreadyTerminated is set.
					Logger.d(logTag, "Job id mismatch detected. Ignoring finish report", "Task" ); //$NON-NLS-1$
				}
			}

			// Unlike the repeating variant, jobFinished is called only when params and its extras
			// are present. Otherwise only a noparams event is logged.
			if (systemAlreadyTerminated) {
				if (params != null && params.getExtras() != null) {
					String systemJobId = params.getExtras().getString(JOB_ID_EXTRA_KEY);
					if (!systemJobId.equals(jobID)) {
						// The system's job id differs from the reported one
						int sysJob = params.getJobId();
						String details = systemJobId + " (" + jobRunner.getClass() + ")"; //$NON-NLS-1$
						Logger.logJobEvent(jobID, sysJob,  StringDecoder.decryptStringChecked("4097"), details);
					}

					jobFinished(params, false);
					Logger.logJobEvent(jobID, params.getJobId(), "finished", jobRunner.getClass()); //$NON-NLS-1$
				} else {
					Logger.logJobEvent(jobID, -999, "noparams", jobRunner.getClass()); //$NON-NLS-1$
				}
			}

			if (jobID != null) {
				MceJobRegistry.getInstance(getApplicationContext()).jobFinished(jobID);
			}

		}
	}

	/**
	 * setPeriodic with a flex lets the system run the job within the last 1000 ms of each
	 * interval. The platform raises both values to its own minimums when they are smaller.
	 */
	private static JobInfo.Builder setPeriodicAndroidNplus(final JobInfo.Builder builder, final long interval) {
        // interval in milliseconds, flex of 1000 millis
        return builder.setPeriodic(interval, 1000);
    }

	/**
	 * The return value follows JobService. False ends the job at once, whether it ran or was
	 * rejected. True keeps it open until jobFinished is called for these params.
	 */
	@Override
	public boolean onStartJob(final JobParameters params) {
        final String LOG_TAG = StringDecoder.decryptStringChecked("4090"); //$NON-NLS-1$
		Context ctx = null;
		try {
			ctx = getApplicationContext();
			NotificationUtils.syncNotificationState(ctx);
			final MceJobRegistry reg = MceJobRegistry.getInstance(ctx);

            final JobRunner jobRunner = getJob(params);
            // A missing class name or a class that cannot be loaded ends the job immediately.
            if (jobRunner == null) {
                Logger.logJobEvent("NULL", params != null ? params.getJobId() : -999, "onStartJob", false);
				return false;
			}

            final String jobID = params.getExtras().getString(JOB_ID_EXTRA_KEY);
            Logger.d("MceJobService", "onStartJob: " + jobID + " " + jobRunner.getClass(), LOG_TAG); //$NON-NLS-1$ //$NON-NLS-2$

			if (jobID != null) {
				// A duplicate or dangling start returns false before jobStarted, so the registry's
				// record of the current run is left untouched.
				if (reg.isDuplicate(ctx, jobID)) {
					Logger.d("MceJobService", StringDecoder.decryptStringChecked("4092"), LOG_TAG); //$NON-NLS-1$
					Logger.logJobEvent(jobID, params.getJobId(), "onStartJob-duplicated", false); //$NON-NLS-1$
					return false;
				}

				// If detected a dangling job, exit
                String currentId = reg.getJobId(jobRunner.getClass().getName());
				// Jobs whose id is no longer the registry's current id for their runner class are
				// abandoned. replaceId in reportJobFinished is what moves that current id forward.
				if (!jobID.equals(currentId)) {
                    Logger.d("MceJobService", "Dangling job detected. Aborting... " + jobID + ". Current job is "+currentId, LOG_TAG); //$NON-NLS-1$ //$NON-NLS-2$
					Logger.logJobEvent(jobID, params.getJobId(), "onStartJob-dangling", false); //$NON-NLS-1$

					return false;
				}

				// With a null jobID, the duplicate, dangling and jobStarted steps are all skipped
				// and the runner still runs.
				reg.jobStarted(jobID);
			}

			final Context applicationContext = ctx;
			final Object jobParameters = getJobParameters(params);

            final boolean isThreaded = jobRunner.isThreaded();
			// On the inline path, location tasks are checked only when locations are enabled, and
			// startJob's result is returned as onStartJob's own.
			if ( !isThreaded) {
				if (GeofenceStore.isEnableLocations(applicationContext)) {
					LocationManager2.verifyLocationTasks(applicationContext, true);
				}

				Logger.d("MceJobService", new StringBuilder(StringDecoder.decryptStringChecked("4091")).append(jobRunner).append(" (").append(jobID).append(StringDecoder.decryptStringChecked("4093")).toString(), LOG_TAG); //$NON-NLS-1$
				// Records now plus 120000 ms, two minutes ahead, as the runner class's scheduled
				// time before the run starts.
				MceJobRegistry.getInstance(applicationContext).setScheduledTime(applicationContext, jobRunner.getClass().getName(), System.currentTimeMillis() + 120000L );

				boolean stillRunning = jobRunner.startJob(applicationContext, this, jobParameters, params, jobID);

				Logger.logJobEvent(jobID, params.getJobId(), "onStartJob (" + jobRunner.getClass() + StringDecoder.decryptStringChecked("4093"), stillRunning); //$NON-NLS-1$
				return stillRunning;
			} else {
                Logger.d("MceJobService", "Launching threaded job " + jobRunner + " (" +jobID+ StringDecoder.decryptStringChecked("4093"), LOG_TAG); //$NON-NLS-1$

                final String id = jobID;
                final JobRunner job = jobRunner;
				// On the threaded path, verifyLocationTasks is called with false whatever the
				// location setting. onStartJob returns true before the thread has run, so the job
				// stays open. An exception inside the thread is only logged.
				Thread thread = new Thread() {

					@Override
					public void run() {
						try {
							LocationManager2.verifyLocationTasks(applicationContext, false);
							job.startJob(applicationContext, MceJobService.this, jobParameters, params, id);
						} catch (Throwable e) {
							Logger.e("MceJobService", "Failed to start job: " + jobParameters  + StringDecoder.decryptStringChecked("3907") + id+ ")", e, "Task"); //$NON-NLS-1$
						}
					}

				};

                thread.start();
                Logger.logJobEvent(jobID, params.getJobId(), "onStartJob-threaded (" + jobRunner.getClass() + StringDecoder.decryptStringChecked("4093"), true); //$NON-NLS-1$
				return true;
			}

		} catch (Throwable e) {
			Logger.e("MceJobService", "Failed start job", e, LOG_TAG); //$NON-NLS-1$
        }

		return false;
	}

	/**
	 * Called by the system when it stops a running job. The id is marked finished in the registry,
	 * then the runner is stopped with endJob. Every path returns false, so the system does not
	 * reschedule this run.
	 */
	@Override
	public boolean onStopJob(JobParameters params) {

		try {
			final JobRunner jobRunner = getJob(params);
			if (jobRunner != null) {
				String id = params.getExtras().getString(JOB_ID_EXTRA_KEY);
				if (id != null) {
					MceJobRegistry.getInstance(getApplicationContext()).jobFinished(id);
				}

				Object jobParams = getJobParameters(params);
				Logger.logJobEvent(id, params.getJobId(), StringDecoder.decryptStringChecked("4094"), jobParams); //$NON-NLS-1$
				logPendingJobState( "onStop1", getApplicationContext(), id, params); //$NON-NLS-1$
				jobRunner.endJob(this, jobParams);
				logPendingJobState("onStop2", getApplicationContext(), id, params); //$NON-NLS-1$
			}
			return false;
		} catch (Throwable e) {
			Logger.e("MceJobService", StringDecoder.decryptStringChecked("4095"), e, "Task"); //$NON-NLS-1$
		}

		return false;
	}

    /**
     * Creates a new runner on each call, using the class name from extras, ReflectUtils and the
     * no-argument constructor. Any failure, including a class that does not implement JobRunner,
     * is logged and yields null.
     */
    private JobRunner getJob(final JobParameters params) {
        if (params != null && params.getExtras() != null) {
            String objName = null;
            try {
                objName = params.getExtras().getString(JOB_CLASS_EXTRA_KEY);

                if (objName != null) {
                    return (JobRunner) ReflectUtils.forName(objName).newInstance();
                }

            } catch (Throwable e) {
                Logger.e("MceJobService", new StringBuilder(StringDecoder.decryptStringChecked("4083")).append(objName).toString(), e, "Task"); //$NON-NLS-1$
            }
        }

        return null;
    }

	/**
	 * The reverse of createJobBundle: missing or unparsable JSON yields null. params and its
	 * extras must be non-null here.
	 */
	private Object getJobParameters(JobParameters params) {
		String props = params.getExtras().getString(JOB_PARAMETERS_EXTRA_KEY);

		if (props != null) {
			try {
				return new PropertyContainerJsonConverter().fromJSON(new JSONObject(props));
			} catch (Exception e) {
				Logger.d("MceJobService", "Failed to initiate job parameters from " + props, e, StringDecoder.decryptStringChecked("4084")); //$NON-NLS-1$
			}
		}
		return null;
	}

	/**
	 * Cancels every job this app has scheduled with JobScheduler, not only those scheduled through
	 * this class. MceJobRegistry is left unchanged.
	 */
	public static void cancelAllJobs(Context ctx) {
		JobScheduler jobScheduler = (JobScheduler) ctx.getSystemService("jobscheduler"); //$NON-NLS-1$
		jobScheduler.cancelAll();
	}
}
