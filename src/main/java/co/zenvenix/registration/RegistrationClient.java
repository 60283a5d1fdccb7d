package co.zenvenix.registration;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import co.zalnozo.se3c65e91.j0944526c.k95b3d496.messaging.RegistrationStore;
import co.zalnozo.se3c65e91.j0944526c.k95b3d496.messaging.MessagingManager;
import co.evtavia.mobile.push.sdk.ManifestVerifier;
import co.dortatix.attributes.AttributeUploader;
import co.dortatix.sdk.core.Logger;
import co.fenvomex.push.client.sdk.api.main.Sdk;
import co.fenvomex.push.client.sdk.api.main.RegistrationDetails;
import co.fenvomex.push.client.sdk.api.attribute.Attribute;
import co.dortatix.mobile.push.sdk.api.SdkState;
import co.dortatix.sdk.core.MceConfig;
import co.evtavia.mobile.push.sdk.AlarmStore;

import app.strings.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONException;

/**
 * Registration client of the sdk: applies the configuration on start and handles the
 * registration, the registration updates and the appKey updates
 */
public class RegistrationClient implements Sdk {

	private static final String TAG = StringDecoder.decryptStringChecked("3368"); //$NON-NLS-1$

	/**
	 * Executor to run the start tasks
	 */
	private Executor lifecycleEventsExecutor;

	/**
	 * initiates RegistrationClient passing in the executor
	 * 
	 * @param executor
	 *            lifecycle executor
	 */
	public RegistrationClient(final Executor executor) {
		this.lifecycleEventsExecutor = executor;
	}

	@Override
	public void start(final Context context, final MceConfig mceSdkConfiguration) {
		Logger.d("RegistrationClient", "Started with configuration: " + mceSdkConfiguration); //$NON-NLS-1$ //$NON-NLS-2$

		// The start work runs later on the lifecycle executor, so start returns before settings
		// are applied or any registration is queued. Callers must not expect the stored state to
		// have changed when start returns.
		lifecycleEventsExecutor.execute(new Runnable() {

			@Override
			public void run() {
				Logger.d("RegistrationClient", "SDK onStart"); //$NON-NLS-1$ //$NON-NLS-2$

				// apply log and session/updates settings
				applyLogAndSessionSettings(context, mceSdkConfiguration);

				// verify manifests entries
				ManifestVerifier.verifyManifest(context, mceSdkConfiguration.getMessagingService());

				// Only UNREGISTERED counts as a first open. Any other state, including a null
				// state, goes through handleReopen.
				SdkState state = RegistrationStorage.getSdkState(context);
				if (SdkState.UNREGISTERED.equals(state)) {
					// call first open handler
					handleFirstOpen(mceSdkConfiguration, context);
					// start registration process
					DeliveryQueue.addToQueue(context, DeliveryQueue.DeliveryAction.SDK_REGISTRATION);
					Logger.d("RegistrationClient", "Sdk registration initiated"); //$NON-NLS-1$ //$NON-NLS-2$

				} else {
					// call reopen handler
					handleReopen(mceSdkConfiguration, context);
				}

				// This check only logs a warning. It runs after either branch and does not stop
				// the registration already queued.
				if (!MessagingManager.isEnabledInMCEProperties(context, mceSdkConfiguration)) {
					Logger.w("RegistrationClient", new StringBuilder(StringDecoder.decryptStringChecked("3303")) //$NON-NLS-1$ //$NON-NLS-2$
							.append(MessagingManager.getServiceName(context)).append(" is not enabled in mce.properties").toString()); //$NON-NLS-1$
				}

				Logger.d("RegistrationClient", "SDK onStart end"); //$NON-NLS-1$ //$NON-NLS-2$

			}
		});
	}

	@Override
	public String getAppKey(final Context context) {
		return RegistrationStorage.getAppKey(context);
	}

	@Override
	public RegistrationDetails getRegistrationDetails(final Context context) {
		// Channel id and user id come from registration storage, while the registration id comes
		// from the messaging module.
		return new RegistrationInfo(RegistrationStorage.getChannelId(context), RegistrationStorage.getUserId(context), MessagingManager.getRegistrationId(context));
	}

	@Override
	public boolean isSdkInitiated(final Context context) {
		if (RegistrationStorage.isSdkInitiated(context)) {
			return true;
		}
		// A stored channel id shows an earlier registration, so the initiated flag is persisted
		// here. Later calls then return from the stored flag without reading registration details.
		if (getRegistrationDetails(context).getChannelId() != null) {
			markSdkInitiated(context);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public SdkState getSdkState(final Context context) {
		return RegistrationStorage.getSdkState(context);
	}

	/**
	 * sets the flag SdkInitiated to true
	 * 
	 * @param context
	 *            application context
	 */
	public static void markSdkInitiated(final Context context) {
		RegistrationStorage.setSdkInitiated(context, true);
	}

	/**
	 * @param context
	 *            application context
	 * @return the stored registration id
	 */
	public String getStoredRegistrationId(final Context context) {
		return RegistrationStore.getRegistrationId(context);
	}

	/**
	 * @param context
	 *            application context
	 * @return the stored application version number
	 */
	public int getApplicationVersionNumber(final Context context) {
		return RegistrationStore.getApplicationVersionNumber(context);
	}

	/**
	 * @param context
	 *            application context
	 * @return registered version
	 */
	public String getRegisteredSdkVer(final Context context) {
		return RegistrationStorage.getRegisteredSdkVer(context);
	}

	/**
	 * @param context
	 *            application context
	 * @param version
	 *            registered sdk version
	 */
	public void setRegisteredSdkVer(final Context context, final String version) {
		RegistrationStorage.setRegisteredSdkVer(context, version);
	}

	/**
	 * Only writes storage. Unlike an appKey change detected on start, it queues no registration
	 * update.
	 */
	public void setAppKey(final Context context, final String appkey) {
		RegistrationStorage.setAppKey(context, appkey);
	}

	/**
	 * this handles the scenario when the application is opened for the first time
	 * 
	 * @param mceSdkConfiguration
	 * @param context
	 *            application context
	 */
	private void handleFirstOpen(final MceConfig mceSdkConfiguration, final Context context) {
		Logger.d("RegistrationClient", "Application is opened for the first time"); //$NON-NLS-1$ //$NON-NLS-2$
		// mark that the application is no longer opened for the first time
		AlarmStore.setAppOpenFirstTime(context, false);
		// Messaging is initialised before the registration manager. The enabled value stored
		// afterwards is the baseline that handleReopen compares against on later starts.
		MessagingManager.initialize2(context, mceSdkConfiguration);
		RegistrationManager.init(context);
		// store the isEnabled value
		RegistrationStore.setMessagingServiceEnabled(context, MessagingManager.isEnabledInMCEProperties(context, mceSdkConfiguration));
		Logger.d("RegistrationClient", "Sdk initiated"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * this handles the scenario when the application has already been opened
	 * 
	 * @param mceSdkConfiguration
	 * @param context
	 *            application context
	 */
	private void handleReopen(final MceConfig mceSdkConfiguration, final Context context) {
		Logger.d("RegistrationClient", "Application was opened before " + mceSdkConfiguration); //$NON-NLS-1$ //$NON-NLS-2$
		// The previous enabled value must be read before it is overwritten two lines below,
		// because the final else branch compares the two values.
		boolean wasMessagingServiceEnabled = RegistrationStore.isMessagingServiceEnabled(context);
		boolean isMessagingServiceEnabled = MessagingManager.isEnabledInMCEProperties(context, mceSdkConfiguration);
		RegistrationStore.setMessagingServiceEnabled(context, isMessagingServiceEnabled);
		String oldAppkey = RegistrationStorage.getAppKey(context);
		String oldOldAppkey = RegistrationStorage.getOldAppKey(context);
		String appKey = MessagingManager.getAppKey(context, mceSdkConfiguration);
		Logger.d("RegistrationClient", new StringBuilder(StringDecoder.decryptStringChecked("3369")).append(oldAppkey).append(" new: ").append(appKey).toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The stored appKey is checked first. The old appKey is checked only when the stored key
		// is null or matches. Example: stored "A", configured "B" queues an update from A to B and
		// keeps "A" as old key. On the next start, stored "B" and old "A" with configured "B"
		// queue the same update again.
		if (oldAppkey != null && !oldAppkey.equals(appKey)) {
			// The result is ignored in the appKey branches. The call is made so that a delivery
			// channel change clears the registration id before the appKey update is queued.
			checkDeliveryChannelChanged(mceSdkConfiguration, context);
			updateAppKey(oldAppkey, appKey, context);
		} else if (oldOldAppkey != null && !oldOldAppkey.equals(appKey)) {
			Logger.d("RegistrationClient", "Old appkey detected: " + oldOldAppkey + " issuing appkey update..."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			checkDeliveryChannelChanged(mceSdkConfiguration, context);
			updateAppKey(oldOldAppkey, appKey, context);
		} else {
			// check if delivery channel (messaging module) has changed
			if (checkDeliveryChannelChanged(mceSdkConfiguration, context)) {
				// start registration update process
				DeliveryQueue.addToQueue(context, DeliveryQueue.DeliveryAction.SDK_REGISTRATION_UPDATE);
			} else if (wasMessagingServiceEnabled != isMessagingServiceEnabled) {
				// start registration update process
				DeliveryQueue.addToQueue(context, DeliveryQueue.DeliveryAction.SDK_REGISTRATION_UPDATE);
			}
		}
		// Device attributes are compared on every reopen, whichever branch ran, but not on a first
		// open.
		updateDeviceAttributes(context);
	}

	/**
	 * checks whether the delivery channel has changed and clears the registration id if so
	 * 
	 * @param mceSdkConfiguration
	 * @param context
	 *            application context
	 * @return true if the registration id has been set to null, false otherwise
	 */
	private boolean checkDeliveryChannelChanged(final MceConfig mceSdkConfiguration, final Context context) {
		// check if messaging module changed
		MessagingManager.initialize2(context, mceSdkConfiguration);
		// Returns true exactly when the stored registration id was cleared to null here.
		// handleReopen queues a registration update only on true.
		if (MessagingManager.isMessagingEnabled(mceSdkConfiguration, context)) {
			// delivery mechanism changed. need to start re-registration
			Logger.d("RegistrationClient", "Delivery channel update detected. Setting registration id to null"); //$NON-NLS-1$ //$NON-NLS-2$
			RegistrationStore.setRegistrationId(context, null);
			return true;
		}
		return false;
	}

	/**
	 * @param mceSdkConfiguration
	 * @param context
	 *            application context
	 */
	private void applyLogAndSessionSettings(final Context context, final MceConfig mceSdkConfiguration) {
		// Runs first in the start task, so the logging of the following steps uses the configured
		// level and file setting.
		Logger.setLogLevel(mceSdkConfiguration.getLogLevel());
		Logger.setLogToFile(mceSdkConfiguration.isLogToFile());
		AlarmStore.setSessionTrackingEnabled(context, mceSdkConfiguration.isEnableSessionTracking());
		AlarmStore.setSessionTrackingInterval(context, mceSdkConfiguration.getSessionDurationInMinutes() * 60000L);
		AlarmStore.setSessionDuration(context, mceSdkConfiguration.getSessionDurationInMinutes() * 60000L);
	}

	/**
	 * @param context
	 *            application context
	 */
	private void updateDeviceAttributes(final Context context) {
		// re-check that all device attributes are up to date
		try {
			Logger.d("RegistrationClient", "Comparing device attributes..."); //$NON-NLS-1$ //$NON-NLS-2$
			List<Attribute> updateAttributes = DeviceAttributes.getUpdatedAttributes(context);
			if (!updateAttributes.isEmpty()) {
				AttributeUploader.addToQueue(context, updateAttributes, true, true, null);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e("RegistrationClient", StringDecoder.decryptStringChecked("3373"), e); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (JSONException e) {
			Logger.e("RegistrationClient", "Failed to update device attributes", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * updates appKey
	 * 
	 * @param oldAppKey
	 * @param newAppKey
	 * @param context
	 *            application context
	 */
	private void updateAppKey(final String oldAppKey, final String newAppKey, final Context context) {
		// updating state
		RegistrationStorage.setSdkState(context, SdkState.UPDATING);

		// save new appkey to storage
		RegistrationStorage.setAppKey(context, newAppKey);
		// The state is set to UPDATING and the new key is saved before branching, so both paths
		// leave the new key stored.
		String channelId = getRegistrationDetails(context).getChannelId();
		if (channelId != null) {
			// appkey changed, queue a registration update with the old appkey
			Logger.d("RegistrationClient", "Updating appKey from " + oldAppKey + " to " + newAppKey); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// Keeping the old key makes isSdkUpdating return true. It also lets handleReopen queue
			// this update again on later starts while the old key still differs from the
			// configured one.
			RegistrationStorage.setOldAppKey(context, oldAppKey);
			Map<String, String> params = new HashMap<String, String>();
			// The queued update carries the previous key as its appKey parameter, while storage
			// already holds the new key.
			params.put("appKey", oldAppKey); //$NON-NLS-1$
			DeliveryQueue.addToQueue(context, DeliveryQueue.DeliveryAction.SDK_REGISTRATION_UPDATE, params);
		} else {
			// just update with new appkey.
			Logger.d("RegistrationClient", new StringBuilder(StringDecoder.decryptStringChecked("3372")).append(newAppKey).append(" with no current registration").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// With no channel id there is no registration to update, so a fresh registration is
			// queued and no old key is stored.
			DeliveryQueue.addToQueue(context, DeliveryQueue.DeliveryAction.SDK_REGISTRATION);
		}
	}

	/**
	 * set invalidate existing user flag
	 * 
	 * @param context
	 *            application context
	 * @param invalidateExistingUser
	 *            boolean value of whether to invalidate existing user
	 */
	public static void setInvalidateExistingUser(final Context context, final boolean invalidateExistingUser) {
		RegistrationStorage.setInvalidateExistingUser(context, invalidateExistingUser);
	}

	/**
	 * set auto reinitialize flag
	 * 
	 * @param context
	 *            application context
	 * @param autoReinitialize
	 *            boolean value of whether to auto reinitialize
	 */
	public static void setAutoReinitialize(final Context context, final boolean autoReinitialize) {
		RegistrationStorage.setAutoReinitialize(context, autoReinitialize);
	}

	/**
	 * set the gdpr flag
	 * 
	 * @param context
	 *            application context
	 * @param gdpr
	 *            boolean value
	 */
	public static void setGdpr(final Context context, final boolean gdpr) {
		RegistrationStorage.setGdpr(context, gdpr);
	}

	/**
	 * set sdk stopped flag
	 * 
	 * @param context
	 *            application context
	 * @param stopped
	 *            boolean value
	 */
	public static void setSdkStopped(final Context context, final boolean stopped) {
		// Stopping or resuming always clears the initiated flag. The next isSdkInitiated then
		// falls back to the channel id check.
		RegistrationStorage.setSdkStopped(context, stopped);
		RegistrationStorage.setSdkInitiated(context, false);
	}

	/**
	 * @param context
	 *            application context
	 * @return boolean value of the invalidate existing user flag
	 */
	public static boolean isInvalidateExistingUser(final Context context) {
		return RegistrationStorage.isInvalidateExistingUser(context);
	}

	/**
	 * @param context
	 *            application context
	 * @return boolean value of the gdpr flag
	 */
	public static boolean isGdpr(final Context context) {
		return RegistrationStorage.isGdpr(context);
	}

	/**
	 * falls back to the stored sdk stopped flag when no sdk state is stored
	 * 
	 * @param context
	 *            application context
	 * @return whether the sdk is stopped
	 */
	public static boolean isSdkStopped(final Context context) {
		// A stored sdk state takes precedence. The separate stopped flag is read only when no
		// state is stored.
		if (RegistrationStorage.getSdkState(context) == null) {
			return RegistrationStorage.isSdkStopped(context);
		} else {
			return SdkState.STOPPED.equals(RegistrationStorage.getSdkState(context));
		}
	}

	/**
	 * set a flag with the current version indicating this version was registered
	 * 
	 * @param context
	 *            application context
	 */
	public static void setRegisteredVersion(final Context context) {
		int version = getVersion(context);
		Logger.d(StringDecoder.decryptStringChecked("3371"), "Setting registered version to " + version); //$NON-NLS-1$ //$NON-NLS-2$
		RegistrationStorage.setRegisteredVersion(context, version);
	}

	/**
	 * get the version regestered
	 * 
	 * @param context
	 *            application context
	 * @return the version number registered
	 */
	public static int getRegisteredVersion(final Context context) {
		int version = RegistrationStorage.getRegisteredVersion(context);
		Logger.d(StringDecoder.decryptStringChecked("3370"), "regigistered version is " + version); //$NON-NLS-1$ //$NON-NLS-2$
		return version;
	}

	/**
	 * get the current application version number
	 * 
	 * @param context
	 *            application context
	 * @return the application version number
	 */
	public static int getVersion(final Context context) {
		// Stays 0 when the package info cannot be found, so 0 is also what gets stored as the
		// registered version in that case.
		int version = 0;
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			version = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// do nothing.
		}
		return version;
	}

	// sdk static methods to be exposed. without the need for the MCE SDK instance

	/**
	 * get the previous stored appKey
	 * 
	 * @param context
	 *            application context
	 * @return the old appKey, or null if there is no old appKey
	 */
	public static String getOldAppKey(final Context context) {
		return RegistrationStorage.getOldAppKey(context);
	}

	/**
	 * get the channel_id
	 * 
	 * @param context
	 *            application context
	 * @return string value of the channel id
	 */
	public static String getChannelId(final Context context) {
		return RegistrationStorage.getChannelId(context);
	}

	/**
	 * get the updating flag
	 * 
	 * @param context
	 *            application context
	 * @return true if an old appKey is stored
	 */
	public static boolean isSdkUpdating(final Context context) {
		// This depends only on an old appKey being stored, not on SdkState.UPDATING.
		return RegistrationStorage.getOldAppKey(context) != null;
	}

	/**
	 * set the sdk state
	 * 
	 * @param context
	 *            application context
	 * @param state
	 *            the new sdk state
	 */
	public static void setSdkState(final Context context, final SdkState state) {
		RegistrationStorage.setSdkState(context, state);
	}

}
