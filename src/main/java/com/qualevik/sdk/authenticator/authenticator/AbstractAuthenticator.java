/*
 * Base class for an authenticator that decides, per request, whether to enrol, verify or refuse.
 * It bases that choice on the stored lock status and enrolment state, then hands capture to a
 * fragment, a controller or a launched capture activity. Each public entry point first runs
 * pre-checks: the support test, clearing the stored extensions, lock and sign-timeout settings,
 * and re-enrol and unlock data. It then maps getAuthenticationState to an action. Every capture
 * gets a handler id from a process-wide counter, and the caller's callback is stored with the
 * broker against that id or against the created controller. initialize must run first, because it
 * sets the context that every storage and key-store call uses.
 */
package com.qualevik.sdk.authenticator.authenticator;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.qualevik.sdk.authenticator.Authenticator;
import daon.authenticator.CaptureFragmentFactory;
import daon.capture.ui.CaptureActivity;
import daon.capture.ui.CaptureExtras;
import controller.ControllerAccessor;
import com.qualevik.sdk.authenticator.common.R;
import app.capture.controller.CaptureController;
import app.capture.controller.AuthMode.AuthenticationMode;
import app.capture.controller.ControllerFactory;
import app.storage3.EnrolmentStorage;
import app.storage3.StorageHelper;
import com.qualevik.sdk.authenticator.exception.ControllerInitializationException;
import com.qualevik.sdk.authenticator.exception.FragmentInitializationException;
import authentication.broker.AuthenticationBroker;
import biometric.AuthenticationCallback;
import biometric.BiometricAuth;
import app.auth.ui.EventBroadcaster;
import app.crypto.core.CryptoManager;
import app.crypto.core.Reencryptor;
import app.crypto.core.ReencryptorFactory;
import app.crypto.core.SecureKeyStore;
import app.crypto.core.CryptoFactory;
import errors.EncryptionException;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.PublicKey;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public abstract class AbstractAuthenticator implements Authenticator, CaptureExtras {

	/**
	 * Set only by initialize; every storage, key-store, string-resource and activity-launch call
	 * reads it, so it must be non-null before any other method runs.
	 */
	public Context context;

	/**
	 * Capture classes chosen by initialize; the switch in each entry point picks one of the three
	 * fragments by AuthenticationState.
	 */
	public Class enrolFragment;
	public Class verifyFragment;
	public Class verifyAndReenrolFragment;
	/**
	 * Never null after initialize, because a null argument falls back to CaptureActivity.class.
	 */
	public Class activity;
	/**
	 * May be null; controller entry points then fail with code 2012, and fragment paths attach the
	 * callback directly.
	 */
	public Class controller;

	/**
	 * Stored as given and not read elsewhere in this class.
	 */
	public Bundle initParams;

	/**
	 * Storage name of the bundle that completeRegistration writes and getExtensions reads; it
	 * carries the signing token and key store type between operations.
	 */
	public static final String EXTENSIONS = "extensions";

	/**
	 * Public and mutable, so a different ControllerFactory can be swapped in before controllers
	 * are built.
	 */
	public ControllerFactory controllerInstantiator = new ControllerFactory();

	/**
	 * Leaves every field null; one of the initialize overloads must be called before use.
	 */
	public AbstractAuthenticator() {
	}

	/**
	 * All capture classes are null here, so the activity falls back to CaptureActivity and no
	 * controller is set. Re-encryption runs from within this constructor, so overrides of getID
	 * and getEncryptedFilenames must not depend on subclass fields.
	 */
	public AbstractAuthenticator(Context context) {
		initialize(context, null, null, null, null, null, null);
	}
	
	/**
	 * The factory must be non-null, since initialize calls it straight away; its classes override
	 * the subclass defaults.
	 */
	public AbstractAuthenticator(Context context, CaptureFragmentFactory factory) {
		initialize(context, factory, null);
	}

	/**
	 * Static, so ids are unique across all authenticator instances in the process: the first call
	 * yields "1", the next "2", and so on.
	 */
	public static final AtomicLong instanceCounter = new AtomicLong(0);

	public Context getContext() {
		return context;
	}
	
	public Class getEnroll() {
		return enrolFragment;
	}
	
	public Class getAuthenticate() {
		return verifyFragment;
	}
	
	public Class getVerifyAndReenrol() {
		return verifyAndReenrolFragment;
	}
	
	public Class getController() {
		return controller;
	}

	public Bundle getInitParams() {
		return initParams;
	}

	/**
	 * Each class the factory returns as null falls back to the matching getDefault method. The
	 * controller always comes from getDefaultController, because the factory is not asked for one.
	 * Example: if the factory has no registration fragment, getDefaultRegistrationFragment is
	 * used, which returns null unless overridden.
	 */
	public void initialize(Context context, CaptureFragmentFactory factory, Bundle initParams) {
		Class regFragment = factory.getRegistrationFragment(getFactor(), getType());
		Class authFragment = factory.getAuthenticationFragment(getFactor(), getType());
		Class verifyAndReenrolFragment = factory.getVerifyAndReenrolFragment(getFactor(), getType());
		Class activity = factory.getActivity(getType());
		// Delegates so the field assignment and the re-encryption step live in one place.
		initialize(context,
				regFragment != null?regFragment:getDefaultRegistrationFragment(),
				authFragment != null?authFragment:getDefaultAuthenticationFragment(),
				verifyAndReenrolFragment != null?verifyAndReenrolFragment:getDefaultVerifyAndReenrolFragment(),
				activity != null?activity:getDefaultActivity(),
				getDefaultController(),
				initParams);
	}
	
	public void initialize(Context context,
				Class enrolFragment,
				Class verifyFragment,
				Class verifyAndReenrolFragment,
				Class activity,
				Class controller,
				Bundle initParams) {
		this.context = context;
		this.enrolFragment = enrolFragment;
		// The fallback keeps createCaptureActivityIntent from building an intent with a null
		// target class.
		this.activity = activity != null?activity:CaptureActivity.class;
		this.verifyFragment = verifyFragment;
		this.controller = controller;
		this.verifyAndReenrolFragment = verifyAndReenrolFragment;
		this.initParams = initParams;

		// Runs last, because it needs context for the file list and the re-encryptor.
		performReencrypt();
	}

	// Authenticators that capture only through a controller have no fragments.
	public Class<?> getDefaultRegistrationFragment() { return null; }
	public Class<?> getDefaultAuthenticationFragment() { return null; }
	public Class<?> getDefaultVerifyAndReenrolFragment() { return null;}

	/**
	 * Null by default, which makes the controller-based entry points fail with 2012 until a
	 * subclass supplies a class.
	 */
	public Class<?> getDefaultController() {
		return null;
	}

	public Class<?> getDefaultActivity() {
		return CaptureActivity.class;
	}

	/**
	 * Handler ids link a launched capture to the callback stored with AuthenticationBroker.
	 */
	public String getUniqueInstanceId() {
		return Long.valueOf(instanceCounter.incrementAndGet()).toString();
	}

	// Performs shared checks between registration and authentication
	// Typically performs any extension processing
	public void performCommonPreRegAndAuthChecks(Bundle extensions) throws Exception {
		// Unsupported authenticators should not be used to register or authenticate
		if (!isSupported()) {
			// Raised before anything is cleared or stored, so an unsupported authenticator leaves
			// storage untouched.
			throw new Exception("Not supported");
		}

		// Delete extensions from previous registration/authentication operation
		StorageHelper.removeBundle(getContext(), EXTENSIONS);
		
		// Process extensions
		processCommonExtensions(extensions);
	}

	// Performs checks before authentication
	public void performPreAuthChecks(Bundle extensions) throws Exception {
		// Perform re-enrol if required
		String reenrolData = getReenrollExtra(extensions);
		// Re-enrolment runs before getAuthenticationState in the calling method. If storage
		// accepts the data, the enrolled data is removed and the re-enrol flag is set, so the same
		// call can reach DO_ENROL.
		if (reenrolData != null) {
			reenroll(reenrolData);
		}

		// Perform unlock if required
		String unlockData = getUnlockExtra(extensions);
		// Unlock also runs before the lock status is read, so a successful unlock lets this same
		// request go on instead of failing with code 7.
		if (unlockData != null) {
			unlock(unlockData);
		}
	}

	// Performs both common and pre-authentication checks, as required
	public void performPreRegAndAuthChecks(boolean authentication, Bundle extensions) throws Exception {
		// Common checks always come first, so the lock parameters from the extensions are saved
		// before any unlock data is tried.
		performCommonPreRegAndAuthChecks(extensions);
		if (authentication) {
			performPreAuthChecks(extensions);
		}
	}
	
	// Perform re-encrypt if required
	public void performReencrypt() {
		// Runs on every initialize; work is done only when the re-encryptor reports that it is
		// needed.
		Reencryptor reencryptor = ReencryptorFactory.getReencryptor(context);
		if (reencryptor.isReencryptRequired()) {			
			// Re-encrypt storage belonging to authenticator & any files that might be encrypted
			String[] filenames = context.fileList();
			// context.fileList lists the app's private files; a file qualifies when its name
			// starts with this authenticator's id or appears in getEncryptedFilenames.
			for (String filename : filenames) {
				if (filename.startsWith(getID()) || isEncryptedFile(filename)) {
					// Each file is read, re-encrypted and written back under the same name; a
					// failure on one file is logged and the loop moves on to the next.
					try {
						byte[] data = readFile(filename);
						data = reencryptor.reencrypt(data);
						writeFile(filename, data);
					}
					catch (Exception e) {
						Log.e("DAON", "Failed to re-encrypt file: " + filename, e);
					}
				}
			}
		}
	}
	
	// Processes all supported common extensions
	public void processCommonExtensions(Bundle extensions) throws Exception {

		// With null extensions no lock parameters or sign timeout are written, and the stored
		// values stay as they were.
		if (extensions != null) {
			// Any of these may be null when the key is missing; the three values go to storage as
			// strings for this authenticator's id.
			String lockMaxUnlocks = extensions.getString("lock.max.unlocks");
			String lockSuspendInit = extensions.getString("lock.suspend.init");
			String lockSuspendInc = extensions.getString("lock.suspend.inc");
			
			StorageHelper.getDefaultStorage(context).updateLockParams(getID(), lockMaxUnlocks, lockSuspendInit, lockSuspendInc);
			
			processSignTimeoutExtension(extensions);
		}
	}

	// Process extension used to timeout signature data
	public void processSignTimeoutExtension(Bundle extensions) throws Exception {

		if (extensions != null) {
			// A missing value is passed on as null, and storage decides how to treat it.
			String signTimeout = extensions.getString("sign.timeout");
			StorageHelper.getDefaultStorage(context).updateSignTimeout(getID(), signTimeout);
		}
	}

	@Override
	public Fragment getRegistrationFragment(String key, Bundle extensions, AuthenticatorCallback callback) throws Exception {
		// Convenience overload; a null instance id makes the next call create a new handler id and
		// attach the callback.
		Log.d("sttt", "AA getRegistrationFragment");
		return getRegistrationFragment(null, key, extensions, callback);
	}

	@Override
	public Fragment getRegistrationFragment(String instanceId, String key, @Nullable Bundle extensions, AuthenticatorCallback callback) throws Exception {
		Log.d("sttt", "AA getRegistrationFragment. Instance ID: " + instanceId);
		try {
			performPreRegAndAuthChecks(false, extensions);
			
			AuthenticationState state = getAuthenticationState(extensions, false);
			switch(state) {
				case PERM_LOCKED: {
					throw new FragmentInitializationException(7, context.getString(R.string.authenticator_locked));
				}
				case TEMP_LOCKED: {
					int temporaryLockWaitTime = getTemporaryLockWaitTime(extensions);
					throw new FragmentInitializationException(7, context.getString(R.string.authenticator_locked_temp, temporaryLockWaitTime), temporaryLockWaitTime);
				}
				case DO_ENROL: {
					// Only enrolment saves the key store order from the extensions, so later steps
					// know which store holds this authenticator's keys.
					updateEnrolmentStorage(extensions);
					return getRegistrationFragment(instanceId, enrolFragment, controller, key, extensions, AuthenticationMode.ENROL, callback);
				}
				case DO_VERIFY: {
					return getRegistrationFragment(instanceId, verifyFragment, controller, key, extensions, AuthenticationMode.VERIFY, callback);					
				}
				case DO_VERIFY_AND_REENROL: {
					return getRegistrationFragment(instanceId, getVerifyAndReenrolAndCheckSupport(), controller, key, extensions, AuthenticationMode.VERIFY_AND_REENROL, callback);					
				}
			}
			throw new FragmentInitializationException(2007, context.getString(R.string.unexpected_authenticator_state));

		} catch (FragmentInitializationException e) {
			throw e;
			
		} catch (Exception e) {
			throw new FragmentInitializationException(2007, e.getLocalizedMessage());			
		}		
	}

	/**
	 * Launches the capture activity rather than returning a fragment, so the embedded flag is
	 * false and "extra.managed" is not set.
	 */
	public String startRegistration(Class<?> fragment, Class<?> controller, String keyId, Bundle extensions, AuthenticationMode mode, AuthenticatorCallback callback) throws Exception {
		String handlerId = getUniqueInstanceId();

		// Configure fragment arguments
		Bundle captureArgs = new Bundle();
		addCommonCaptureFragmentExtras(handlerId, captureArgs, fragment, controller, extensions, false);
		captureArgs.putString("extra.key", keyId);
		captureArgs.putBoolean("extra.registration", true);

		// If a controller is configured then we need to instantiate it,
		// which will attach the callback stored against it, otherwise attach the callback directly
		if (controller != null && ControllerAccessor.class.isAssignableFrom(fragment)) {
			// The returned controller is not kept here; building it stores the callback with the
			// broker against that controller.
			getRegistrationController(handlerId, controller, keyId, extensions, mode, callback);
		}
		else {
			AuthenticationBroker.getInstance().storeAuthenticatorCallback(handlerId, this, callback);
		}
		
		// Launch the capture activity
		Intent intent = createCaptureActivityIntent();
		intent.putExtras(captureArgs);
		// Returns right after starting the activity; the outcome reaches the caller later through
		// the stored callback.
		context.startActivity(intent);

		return handlerId;
	}

	public String createUUID() {
		return UUID.randomUUID().toString();
	}

	@Override
	public String register(String key, final Bundle extensions, AuthenticatorCallback callback) throws Exception {
		performPreRegAndAuthChecks(false, extensions);
		
		AuthenticationState state = getAuthenticationState(extensions, false);
		switch(state) {
			case PERM_LOCKED: {
				callback.onFailed(this, 7, context.getString(R.string.authenticator_locked));
				break;
			}
			case TEMP_LOCKED: {
				int temporaryLockWaitTime = getTemporaryLockWaitTime(extensions);
				callback.onFailed(this, 7, context.getString(R.string.authenticator_locked_temp, temporaryLockWaitTime));
				break;
			}
			case DO_ENROL: {
				updateEnrolmentStorage(extensions);
				return startRegistration(enrolFragment, controller, key, extensions, AuthenticationMode.ENROL, callback);
			}
			case DO_VERIFY: {
				return startRegistration(verifyFragment, controller, key, extensions, AuthenticationMode.VERIFY, callback);
			}
			case DO_VERIFY_AND_REENROL: {
				return startRegistration(getVerifyAndReenrolAndCheckSupport(), controller, key, extensions, AuthenticationMode.VERIFY_AND_REENROL, callback);
			}
		}
		return null;
	}

	@Override
	public String authenticate(KeyInfo[] keys, Bundle extensions, AuthenticatorCallback callback) throws Exception {
		performPreRegAndAuthChecks(true, extensions);

		AuthenticationState state = getAuthenticationState(extensions, true);
		switch(state) {
			case PERM_LOCKED: {
				callback.onFailed(this, 7, context.getString(R.string.authenticator_locked));
				break;
			}
			case TEMP_LOCKED: {
				int temporaryLockWaitTime = getTemporaryLockWaitTime(extensions);
				callback.onFailed(this, 7, context.getString(R.string.authenticator_locked_temp, temporaryLockWaitTime));
				break;
			}
			case DO_ENROL: {
				return startAuthentication(enrolFragment, controller, keys, extensions, AuthenticationMode.ENROL, callback);
			}
			case DO_VERIFY: {
				return startAuthentication(verifyFragment, controller, keys, extensions, AuthenticationMode.VERIFY, callback);
			}
			case DO_VERIFY_AND_REENROL: {
				return startAuthentication(getVerifyAndReenrolAndCheckSupport(), controller, keys, extensions, AuthenticationMode.VERIFY_AND_REENROL, callback);
			}
			// With no enrolled data and no permission to enrol, the given keys are deleted from
			// their stores before the failure is reported with code 1001.
			case ENROL_DISALLOWED: {
				removeKeys(keys);
				ErrorInfo errorInfo = getNoBiometricsError();
				callback.onFailed(this, errorInfo.code, errorInfo.message);
				break;
			}
		}
		return null;
	}

	/**
	 * Keys missing from their own store are dropped. Example: keys A (present) and B (absent) give
	 * keyList [A]. If none are left, the callback gets code 2005 and null is returned without a
	 * launch.
	 */
	public String startAuthentication(Class<?> fragment, Class<?> controller, KeyInfo[] keys, Bundle extensions, AuthenticationMode mode, AuthenticatorCallback callback) throws Exception {
		// Remove keys that do not exist
		List<String> keyList = new ArrayList<String>();
		for(KeyInfo key : keys) {
			SecureKeyStore keyStore = getKeyStore(key.getKeyStoreType());
			if (keyStore.hasKey(key.getKey())) {
				keyList.add(key.getKey());
			}
		}
		
		// Is there any point continuing?
		if (keyList.isEmpty()) {
			callback.onFailed(this, 2005, "No keys");
			return null;
		}

		String handlerId = getUniqueInstanceId();

		// Configure fragment arguments
		Bundle captureArgs = new Bundle();
		addCommonCaptureFragmentExtras(handlerId, captureArgs, fragment, controller, extensions, false);
		captureArgs.putStringArray("extra.keys", keyList.toArray(new String[0]));
		
		// If a controller is configured then we need to instantiate it,
		// which will attach the callback stored against it, otherwise attach the callback directly
		if (controller != null && ControllerAccessor.class.isAssignableFrom(fragment)) {
			// The controller receives the full keys array, not the filtered list, and filters it
			// again itself.
			getAuthenticationController(handlerId, controller, keys, extensions, mode, callback);
		}
		else {
			AuthenticationBroker.getInstance().storeAuthenticatorCallback(handlerId, this, callback);
		}

		// Launch the capture activity
		Intent intent = createCaptureActivityIntent();
		intent.putExtras(captureArgs);
		context.startActivity(intent);

		return handlerId;
	}

	public Intent createCaptureActivityIntent() {
		Intent intent = new Intent(context, activity);
		// Required because the context may not be an Activity, and Android only allows starting an
		// activity from a non-Activity context in a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	public byte[] sign(String key, String keyStore, byte[] data) throws Exception {
		Bundle extensions = getExtensions();
		String time = extensions.getString("token");
		if (time != null) {
			// Long.valueOf throws NumberFormatException if the stored token is not a decimal
			// number.
			long start = Long.valueOf(time).longValue();
			long diff = System.currentTimeMillis() - start;
			long timeout = StorageHelper.getDefaultStorage(context).getSignTimeout(getID());
			if (diff > timeout) {
				throw new SignatureException(getContext().getString(R.string.signature_time_out));
			}
			SecureKeyStore keyStore1 = getKeyStore(keyStore);
			return keyStore1.sign(key, data);
		}
		return null;
	}

	@Override
	public byte[] sign(String key, byte[] data) throws Exception {
		return sign(key, null, data);
	}

	@Override
	public String getAlgorithm() {
		return "SHA256withECDSA";
	}

	@Override
	public boolean isRegistered(String key) {
		// A null key store makes getKeyStore use "Software".
		return isRegistered(key, null);
	}

	@Override
	public boolean isRegistered(String key, String keyStore) {
		// Any failure to open the store or query it counts as not registered, after the stack
		// trace is printed.
		try {
			SecureKeyStore keyStore1 = getKeyStore(keyStore);
			return keyStore1.hasKey(key);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public byte[] getPublicKey(String key) throws Exception {
		return getPublicKey(key, null);
	}

	@Override
	public byte[] getPublicKey(String key, String keyStore) throws Exception {
		SecureKeyStore keyStore1 = getKeyStore(keyStore);
		PublicKey publicKey = keyStore1.getPublicKey(key);
		// Encoded in the form that getPublicKeyFormat reports; throws if the store has no key
		// under this name, because publicKey would be null or the lookup would fail.
		return publicKey.getEncoded();
	}
	
	@Override
	public boolean deregister(String key, boolean removeKey) throws Exception {
		return deregister(key, null, removeKey);
	}
	
	@Override
	public boolean deregister(String key, String keyStore, boolean removeKey) throws Exception {
		SecureKeyStore keyStore1 = getKeyStore(keyStore);		
		return keyStore1.removeKey(key);
	}
	
	/**
	 * Read by getAuthenticationState; true sends every request to DO_VERIFY, whatever the verify
	 * flag says.
	 */
	public abstract boolean isEnrolled() throws Exception;
	
	@Override
	public Factor getFactor() {
		return Factor.UNSUPPORTED;
	}

	@Override
	public Type getType() {
		return Type.STANDARD;
	}

	@Override
	public Protection getKeyProtection() {
		// The checks run from strongest to weakest, so a device with external crypto reports TEE
		// even if OS hardware keys are also available.
		CryptoManager cryptoSdk = CryptoManager.getInstance();

		if (cryptoSdk.isExtCryptoSupported()) {
			return Protection.TEE;
		}
		else if  (cryptoSdk.isHardwareOsKeysSupported()) {
			return Protection.HARDWARE;
		}
		else {
			return Protection.SOFTWARE;
		}
	}

	@Override
	public Bundle getExtensions() {
		return StorageHelper.getBundle(getContext(), EXTENSIONS);
	}

	@Override
	public void cancel() {
		// Cancellation is broadcast as an event rather than handled here, so any listening capture
		// UI can close itself.
		EventBroadcaster.getInstance(context).send("CancelAuthUI", null);
	}

	@Override
	public String getAttestationData() {
		final String attestationData = getExtensions().getString("key.attestation");
		// An absent value and the value "p" both give null, so callers see no attestation data in
		// either case.
		return attestationData == null || "p".equals(attestationData)?null:attestationData;
	}

	@Override
	public String getAttestationType() {
		return "SurrogateBasic";
	}

	@Override
	public Bitmap getIcon() {
		Resources resource = getContext().getResources();
		return BitmapFactory.decodeResource(resource, R.drawable.identityx);
	}

	@Override
	public void reset() throws Exception {
		if (context != null) {
			// Removes eleven entries for this id: suffixes "-a001" to "-a009", then "-a00a" and
			// "-a00b". Example: for id X, the removed names run from X-a001 through X-a00b.
			// Nothing is removed while the context is null.
			for (char job = '1'; job <= '9'; job++) {
				StorageHelper.getDefaultStorage(context).remove(getID() + "-a00" + job);
			}
			for (char job = 'a'; job <= 'b'; job++) {
				StorageHelper.getDefaultStorage(context).remove(getID() + "-a00" + job);
			}
		}
	}

	/**
	 * Opens only the named store, using EC keys, because useSpecifiedKeyStore is true; a null name
	 * selects "Software". The resulting properties match those built by getKeyStoreProperties.
	 */
	public SecureKeyStore getKeyStore(String keyStore) throws EncryptionException {
		if (keyStore == null) {
			keyStore = "Software";
		}
		Bundle extensions = new Bundle();
		extensions.putString("key.property.algorithm", "EC");
		extensions.putString("keyStoreOrder", keyStore);
		extensions.putBoolean("useSpecifiedKeyStore", true);
		return CryptoFactory.getKeyStoreInstance(context, extensions);
	}
	
	/**
	 * The flag lasts for one enrolment: a first call with the flag present returns true and
	 * deletes it, so a second call returns false.
	 */
	public boolean isEnrollAllowed() throws Exception {
		EnrolmentStorage storage = StorageHelper.getDefaultStorage(getContext());
		// A pending re-enrol flag permits a single enrolment and is consumed here
		if (storage.isReenrolFlagPresent(getContext(), getID())) {
			storage.removeReenrolFlag(getContext(), getID());
			return true;
		}
		return false;
	}
	
	/**
	 * Code 1001 is reported when keys exist but enrolled data is missing and enrolment isn't
	 * allowed.
	 */
	public ErrorInfo getNoBiometricsError() {
		return new ErrorInfo(1001, context.getString(R.string.enrolled_data_missing));
	}
	
	public void flagReenroll() throws Exception {
		StorageHelper.getDefaultStorage(getContext()).writeReenrolFlag(getContext(), getID());
	}
	
	@Override
	public boolean isLocked() {
		try {
			return StorageHelper.getDefaultStorage(context).getLockStatus(getID()) != Lock.UNLOCKED;
		}
		catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}
	
	@Override
	public Lock getLockState() {
		try {
			return StorageHelper.getDefaultStorage(context).getLockStatus(getID());
		}
		catch (Exception e) {
			e.printStackTrace();
			return Lock.PERMANENT;
		}
	}
	
	@Override
	public long isLockedUntil() {
		try {
			return StorageHelper.getDefaultStorage(context).isLockUntil(getID());
		}
		catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	@Override
	public boolean reenroll(String reenrolData) throws Exception {
		// Enrolled data is removed and the re-enrol flag written only when storage accepts the
		// re-enrol data.
		boolean result = StorageHelper.getDefaultStorage(context).allowEnroll(getID(), reenrolData);
		// Reports the storage result even when it is false, and in that case the enrolled data is
		// left alone.
		if (result) {
			removeEnrolledData();
			flagReenroll();
		}
		return result;
	}
	
	/**
	 * Subclasses that keep biometric templates override this so that reenroll leaves isEnrolled
	 * false and enrolment can start.
	 */
	public void removeEnrolledData() throws Exception {
		// Nothing by default
	}

	@Override
	public boolean unlock(String unlockData) throws Exception {
		// Storage checks the unlock data against this id and returns whether the lock was lifted.
		return StorageHelper.getDefaultStorage(context).unlock(getID(), unlockData);
	}

	@Override
	public void terminate(boolean backToHost, @Nullable Bundle extensions, TerminateCallback callback) {
		// Both overloads hand termination to the broker, which manages the running capture
		// instances.
		AuthenticationBroker.getInstance().terminateAuthenticatorInstance(getContext(), backToHost, extensions, callback);
	}

	@Override
	public void terminate(String instance, boolean backToHost, @Nullable Bundle extensions, TerminateCallback callback) {
		AuthenticationBroker.getInstance().terminateAuthenticatorInstance(getContext(), instance, backToHost, extensions, callback);
	}

	@Override
	public String getPublicKeyFormat() {
		return "X.509";
	}

	@Override
	public String getPublicKeyType() {
		return "EC";
	}

	private void writeFile(String filename, byte[] data) throws Exception {
		// MODE_PRIVATE replaces the file's contents, so the re-encrypted bytes fully take the
		// place of the old ones.
		FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
		try {
			fos.write(data);
		}
		finally {
			if (fos != null) {
				fos.close();
			}
		}
	}
	
	private byte[] readFile(String filename) throws Exception {
		// The buffer is sized from fis.available() and filled with a single read call.
		FileInputStream fis = context.openFileInput(filename);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte [] buffer = new byte[fis.available()];			
		try {
			fis.read(buffer);
			return buffer;
		}
		finally {
			bos.close();
			fis.close();
		}
	}

	/**
	 * Each key is removed from its own store; a failure for one key is logged and the others are
	 * still processed.
	 */
	private void removeKeys(KeyInfo[] keys) {
		for(KeyInfo key : keys) {
			try {
				SecureKeyStore keyStore = getKeyStore(key.getKeyStoreType());		
				keyStore.removeKey(key.getKey());
			}
			catch (Exception e) {
				Log.e("DAON", "Failed to remove key: " + key.getKey(), e);
			}
		}
	}
	
	private boolean isEncryptedFile(String filename) {
		// Exact name match against the subclass list, for encrypted files whose names do not start
		// with the authenticator id.
		String[] files = getEncryptedFilenames();
		for(String file : files) {
			if (filename.equals(file)) {
				return true;
			}
		}
		return false;
	}

	// Gets a list of files that are encrypted by an authenticator. These might not match the authenticator ID
	public abstract String[] getEncryptedFilenames();
	
	public boolean hasPermission(String permission) {
		// Below Android M (API 23), permissions are granted at install time, so only newer
		// versions ask checkSelfPermission.
		boolean granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
				context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
		return granted;
	}

	/**
	 * Result of getAuthenticationState. In this class, ENROL_DISALLOWED can only come from the
	 * verify path; DO_VERIFY_AND_REENROL is handled by every entry point but only a subclass
	 * override can return it.
	 */
	public enum AuthenticationState {
		PERM_LOCKED,
		TEMP_LOCKED,
		DO_ENROL,
		DO_VERIFY,
		DO_VERIFY_AND_REENROL,
		ENROL_DISALLOWED;
		
		AuthenticationState() {
			
		}
	}
	
	/**
	 * Inner, non-static class, so instances are tied to an authenticator; it pairs a failure code
	 * with its localized message.
	 */
	public class ErrorInfo {
		public int code;
		public String message;
		public ErrorInfo(int code, String message) {
			this.code = code; 
			this.message = message; 
		}
	}
	
	/**
	 * Decision order: a lock wins first, with TEMPORARY mapping to TEMP_LOCKED and any other
	 * non-UNLOCKED status to PERM_LOCKED. Next, enrolled data gives DO_VERIFY. For verification,
	 * the re-enrol flag chooses between DO_ENROL and ENROL_DISALLOWED, and registration without
	 * enrolment goes straight to DO_ENROL. The extensions argument is not read.
	 */
	public AuthenticationState getAuthenticationState(Bundle extensions, boolean verify) throws Exception {

		Lock lockStatus = StorageHelper.getDefaultStorage(context).getLockStatus(getID());
		if (lockStatus != Lock.UNLOCKED) {
			if (lockStatus == Lock.TEMPORARY) {
				return AuthenticationState.TEMP_LOCKED;	
			}
			return AuthenticationState.PERM_LOCKED;
		}
		
		if (isEnrolled()) {
			return AuthenticationState.DO_VERIFY;
		}
		else if (verify) {
			// isEnrollAllowed consumes the re-enrol flag, so this branch changes storage as a side
			// effect.
			if (isEnrollAllowed()) {
				return AuthenticationState.DO_ENROL;
			}
			return AuthenticationState.ENROL_DISALLOWED;
		}
		
		return AuthenticationState.DO_ENROL;
	}

	/**
	 * Returns the "reenroll" string, or null when either the bundle or the key is missing.
	 */
	private String getReenrollExtra(Bundle extensions) {
		if (extensions != null) {
			String reenrolData = extensions.getString("reenroll");
			if (reenrolData != null) {
				return reenrolData;	
			}
		}
		return null;
	}
	
	private String getUnlockExtra(Bundle extensions) {
		if (extensions != null) {
			String unlockData = extensions.getString("unlock");
			if (unlockData != null) {
				return unlockData;	
			}
		}
		return null;
	}

	/**
	 * Returns null when the bundle is null or has no "keyStoreOrder".
	 */
	public String getKeyStoreOrderExtension(Bundle extensions) {
		if (extensions != null) {
			String keyStoreOrder = extensions.getString("keyStoreOrder");
			return keyStoreOrder != null?keyStoreOrder:null;	
		}
		return null;
	}

	public void updateEnrolmentStorage(Bundle extensions) throws Exception {
		// A null order is also passed to storage when the extensions name none.
		StorageHelper.saveStorageType(context, getID(), getKeyStoreOrderExtension(extensions));
	}

	/**
	 * Arguments every capture fragment reads: the class pair, the caller's extensions, and this
	 * authenticator's id, type, factor and handler id. The embedded flag is true for fragments
	 * returned to the host and false for activity launches, and only true adds "extra.managed".
	 */
	public void addCommonCaptureFragmentExtras(String handlerId, Bundle captureArgs, Class<?> fragment, Class<?> controller, Bundle extensions, boolean embedded) {
		captureArgs.putSerializable("extra.fragment", fragment);
		captureArgs.putSerializable("extra.controller", controller);
		captureArgs.putBundle("extra.extensions", extensions);
		captureArgs.putString("extra.id", getID());
		captureArgs.putString("extra.handler.id", handlerId);
		captureArgs.putString("extra.type", getType().toString());
		captureArgs.putString("extra.factor", getFactor().toString());
		if (embedded) {
			captureArgs.putBoolean("extra.managed", true);
		}
	}

	/**
	 * Like the fragment extras, but without the fragment and controller classes, since the
	 * controller is built directly from its class.
	 */
	public void addCommonCaptureControllerExtras(String handlerId, Bundle captureArgs, Bundle extensions) {
		captureArgs.putBundle("extra.extensions", extensions);
		captureArgs.putString("extra.id", getID());
		captureArgs.putString("extra.type", getType().toString());
		captureArgs.putString("extra.factor", getFactor().toString());
		captureArgs.putString("extra.handler.id", handlerId);
	}

	@Override
	public Fragment getAuthenticationFragment(String instanceId, KeyInfo[] keys, final Bundle extensions, AuthenticatorCallback callback) throws Exception {
		Log.d("sttt", "AA getAuthenticationFragment. Instance ID: " + instanceId);
		try {
			performPreRegAndAuthChecks(true, extensions);

			AuthenticationState state = getAuthenticationState(extensions, true);
			switch(state) {
				case PERM_LOCKED: {
					throw new FragmentInitializationException(7, context.getString(R.string.authenticator_locked));
				}
				case TEMP_LOCKED: {
					int temporaryLockWaitTime = getTemporaryLockWaitTime(extensions);
					throw new FragmentInitializationException(7, context.getString(R.string.authenticator_locked_temp, temporaryLockWaitTime), temporaryLockWaitTime);
				}
				case DO_ENROL: {
					return getAuthenticationFragment(instanceId, enrolFragment, controller, keys, extensions, AuthenticationMode.ENROL, callback);
				}
				case DO_VERIFY: {
					return getAuthenticationFragment(instanceId, verifyFragment, controller, keys, extensions, AuthenticationMode.VERIFY, callback);
				}
				case ENROL_DISALLOWED: {
					removeKeys(keys);
					ErrorInfo errorInfo = getNoBiometricsError();
					throw new FragmentInitializationException(errorInfo.code, errorInfo.message);
				}
				case DO_VERIFY_AND_REENROL: {
					return getAuthenticationFragment(instanceId, getVerifyAndReenrolAndCheckSupport(), controller, keys, extensions, AuthenticationMode.VERIFY_AND_REENROL, callback);
				}
			}
			throw new FragmentInitializationException(2007, context.getString(R.string.unexpected_authenticator_state));

		} catch (FragmentInitializationException e) {
			throw e;
			
		} catch (Exception e) {
			throw new FragmentInitializationException(2007, e.getLocalizedMessage());			
		}
	}

	@Override
	public Fragment getAuthenticationFragment(KeyInfo[] keys, @Nullable Bundle bundle, AuthenticatorCallback callback) throws Exception {
		Log.d("sttt", "AA getAuthenticationFragment.");
		return getAuthenticationFragment(null, keys, bundle, callback);
	}

	/**
	 * A non-null handlerId means a fragment is being rebuilt for a running capture. In that case
	 * no new controller or callback is set up; the fragment is linked to the controller already
	 * active under that id. An empty key list throws 2005 before anything is created.
	 */
	public Fragment getAuthenticationFragment(String handlerId, Class<?> fragment, Class<?> controller, KeyInfo[] keys, Bundle extensions, AuthenticationMode mode, AuthenticatorCallback callback) throws Exception {
		// Remove keys that do not exist
		List<String> keyList = new ArrayList<String>();
		for(KeyInfo key : keys) {
			SecureKeyStore keyStore = getKeyStore(key.getKeyStoreType());
			if (keyStore.hasKey(key.getKey())) {
				keyList.add(key.getKey());
			}
		}

		// Is there any point continuing?
		if (keyList.isEmpty()) {
			throw new FragmentInitializationException(2005, "No keys");
		}

		boolean newInstance = false;
		if (handlerId == null) {
			handlerId = getUniqueInstanceId();
			newInstance = true;
		}

		// Configure fragment arguments
		Bundle captureArgs = new Bundle();
		addCommonCaptureFragmentExtras(handlerId, captureArgs, fragment, controller, extensions, true);
		captureArgs.putStringArray("extra.keys", keyList.toArray(new String[0]));
		
		// Instantiate the provided fragment class
		Fragment authenticationFragment = (Fragment) fragment.newInstance();
		authenticationFragment.setArguments(captureArgs);
		
		// If a controller is configured then we need to instantiate it,
		// which will attach the callback stored against it, otherwise attach the callback directly
		if (controller != null && authenticationFragment instanceof ControllerAccessor) {
			// Only configure the fragment/controller relationship (i.e. attach callback) if this is a new instance,
			// otherwise just request the existing controller instance and attach that to this fragment
			if (newInstance) {	
				((ControllerAccessor) authenticationFragment).setController(getAuthenticationController(handlerId, controller, keys, extensions, mode, callback));
			}
			else {
				CaptureController activeController = Instance.getActiveController(handlerId);
				((ControllerAccessor) authenticationFragment).setController(activeController);				
			}
		}
		else {
			// Only attach callback if this is a new instance, otherwise it will already be attached
			if (newInstance) {
				AuthenticationBroker.getInstance().storeAuthenticatorCallback(handlerId, this, callback);
			}
		}
		
		return authenticationFragment;
	}

	/**
	 * Filters the keys again, so it also works when called directly; an empty list throws
	 * ControllerInitializationException 2005. The mode string tells the controller whether to
	 * enrol, verify or verify and re-enrol.
	 */
	public CaptureController getAuthenticationController(String handlerId, Class<?> controller, KeyInfo[] keys, Bundle extensions, AuthenticationMode mode, AuthenticatorCallback callback) throws Exception {
		// Remove keys that do not exist
		List<String> keyList = new ArrayList<String>();
		for(KeyInfo key : keys) {
			SecureKeyStore keyStore = getKeyStore(key.getKeyStoreType());
			if (keyStore.hasKey(key.getKey())) {
				keyList.add(key.getKey());
			}
		}
		
		// Is there any point continuing?
		if (keyList.isEmpty()) {
			throw new ControllerInitializationException(2005, "No keys");
		}

		// Configure controller arguments
		Bundle captureArgs = new Bundle();
		addCommonCaptureControllerExtras(handlerId, captureArgs, extensions);
		captureArgs.putStringArray("extra.keys", keyList.toArray(new String[0]));
		captureArgs.putString("extra.authentication.mode", mode.toString());

		// Instantiate the provided controller class
		CaptureController controllerInstance = controllerInstantiator.initializeFromClass(controller, getContext(), captureArgs);

		// Attach the provided authenticator callback
		AuthenticationBroker.getInstance().storeControllerCallback(controllerInstance, this, callback);

		return controllerInstance;
	}
	
	@Override
	public CaptureController getAuthenticationController(KeyInfo[] keys, Bundle bundle, AuthenticatorCallback callback) throws Exception {
		try {
			performPreRegAndAuthChecks(true, bundle);

			AuthenticationState state = getAuthenticationState(bundle, true);
			switch(state) {
				case PERM_LOCKED: {
					throw new ControllerInitializationException(7, context.getString(R.string.authenticator_locked));
	
				} case TEMP_LOCKED: {
					int temporaryLockWaitTime = getTemporaryLockWaitTime(bundle);
					throw new ControllerInitializationException(7, context.getString(R.string.authenticator_locked_temp, temporaryLockWaitTime), temporaryLockWaitTime);
				}
	
				case DO_ENROL: {
					if (controller == null) {
						throw new ControllerInitializationException(2012, context.getString(R.string.no_controller));
					}
					return getAuthenticationController(getUniqueInstanceId(), controller, keys, bundle, AuthenticationMode.ENROL, callback);			
				}
				case DO_VERIFY: {
					if (controller == null) {
						throw new ControllerInitializationException(2012, context.getString(R.string.no_controller));
					}
					return getAuthenticationController(getUniqueInstanceId(), controller, keys, bundle, AuthenticationMode.VERIFY, callback);			
				}
				case DO_VERIFY_AND_REENROL: {
					if (controller == null) {
						throw new ControllerInitializationException(2012, context.getString(R.string.no_controller));
					}
					return getAuthenticationController(getUniqueInstanceId(), controller, keys, bundle, AuthenticationMode.VERIFY_AND_REENROL, callback);
				}
				case ENROL_DISALLOWED: {
					removeKeys(keys);
					ErrorInfo errorInfo = getNoBiometricsError();
					throw new ControllerInitializationException(errorInfo.code, errorInfo.message);
				}
			}
			throw new ControllerInitializationException(2012, context.getString(R.string.unexpected_authenticator_state));
			
		} catch (ControllerInitializationException e) {
			throw e;

		} catch (Exception e) {
			throw new ControllerInitializationException(2012, e.getLocalizedMessage());
		}
	}

	@Override
	public CaptureController getRegistrationController(String key, Bundle extensions, AuthenticatorCallback callback) throws Exception {
		try {
			performPreRegAndAuthChecks(false, extensions);
			
			AuthenticationState state = getAuthenticationState(extensions, false);
			switch(state) {
				case PERM_LOCKED: {
					throw new ControllerInitializationException(7, context.getString(R.string.authenticator_locked));
				}
				case TEMP_LOCKED: {
					int temporaryLockWaitTime = getTemporaryLockWaitTime(extensions);
					throw new ControllerInitializationException(7, context.getString(R.string.authenticator_locked_temp, temporaryLockWaitTime), temporaryLockWaitTime);
				}
				case DO_ENROL: {
					if (controller == null) {
						throw new ControllerInitializationException(2012, context.getString(R.string.no_controller));
					}
					updateEnrolmentStorage(extensions);
					return getRegistrationController(getUniqueInstanceId(), controller, key, extensions, AuthenticationMode.ENROL, callback);					
				}
				case DO_VERIFY: {
					if (controller == null) {
						throw new ControllerInitializationException(2012, context.getString(R.string.no_controller));
					}
					return getRegistrationController(getUniqueInstanceId(), controller, key, extensions, AuthenticationMode.VERIFY, callback);					
				}
				case DO_VERIFY_AND_REENROL: {
					if (controller == null) {
						throw new ControllerInitializationException(2012, context.getString(R.string.no_controller));
					}
					return getRegistrationController(getUniqueInstanceId(), controller, key, extensions, AuthenticationMode.VERIFY_AND_REENROL, callback);
				}
			}
			throw new ControllerInitializationException(2012, context.getString(R.string.unexpected_authenticator_state));
			
		} catch (ControllerInitializationException e) {
			throw e;
			
		} catch (Exception e) {
			throw new ControllerInitializationException(2012, e.getLocalizedMessage());			
		}
	}

	/**
	 * Mirrors the authentication version without key filtering, because registration names a
	 * single key that need not exist yet.
	 */
	public Fragment getRegistrationFragment(String handlerId, Class<?> fragment, Class<?> controller, String key, Bundle extensions, AuthenticationMode mode, AuthenticatorCallback callback) throws Exception {

		boolean newInstance = false;
		if (handlerId == null) {
			handlerId = getUniqueInstanceId();
			newInstance = true;
		}

		// Configure fragment arguments
		Bundle captureArgs = new Bundle();
		addCommonCaptureFragmentExtras(handlerId, captureArgs, fragment, controller, extensions, true);
		captureArgs.putString("extra.key", key);
		captureArgs.putBoolean("extra.registration", true);

		// Instantiate the provided fragment class
		Fragment registrationFragment = (Fragment) fragment.newInstance();
		registrationFragment.setArguments(captureArgs);
		
		// If a controller is configured then we need to instantiate it,
		// which will attach the callback stored against it, otherwise attach the callback directly
		if (controller != null && registrationFragment instanceof ControllerAccessor) {
			// Only configure the fragment/controller relationship (i.e. attach callback) if this is a new instance,
			// otherwise just request the existing controller instance and attach that to this fragment
			if (newInstance) {
				((ControllerAccessor) registrationFragment).setController(getRegistrationController(handlerId, controller, key, extensions, mode, callback));
			}
			else {
				CaptureController activeController = Instance.getActiveController(handlerId);
				((ControllerAccessor) registrationFragment).setController(activeController);				
			}
		}
		else {
			// Only attach callback if this is a new instance, otherwise it will already be attached
			if (newInstance) {
				AuthenticationBroker.getInstance().storeAuthenticatorCallback(handlerId, this, callback);
			}
		}
		
		return registrationFragment;
	}

	/**
	 * No existence check on the key, since registration creates it; "extra.registration" tells the
	 * controller which flow it is in.
	 */
	public CaptureController getRegistrationController(String handlerId, Class<?> controller, String key, Bundle extensions, AuthenticationMode mode, AuthenticatorCallback callback) throws Exception {
		// Configure controller arguments
		Bundle captureArgs = new Bundle();
		addCommonCaptureControllerExtras(handlerId, captureArgs, extensions);
		captureArgs.putString("extra.key", key);
		captureArgs.putString("extra.authentication.mode", mode.toString());
		captureArgs.putBoolean("extra.registration", true);

		// Instantiate the provided controller class
		CaptureController controllerInstance = controllerInstantiator.initializeFromClass(controller, getContext(), captureArgs);

		// Attach the provided authenticator callback
		AuthenticationBroker.getInstance().storeControllerCallback(controllerInstance, this, callback);

		return controllerInstance;
	}

	/**
	 * Wait time is read from storage for this id, and the bundle argument is not consulted; the
	 * value fills the temporary-lock message and exception.
	 */
	public int getTemporaryLockWaitTime(Bundle bundle) throws Exception {
		return StorageHelper.getDefaultStorage(context).getTempLockTime(getID());		
	}

	/**
	 * Used by every DO_VERIFY_AND_REENROL branch. A null verify-and-re-enrol class throws
	 * FragmentInitializationException 2013, even on the controller paths, where the generic
	 * handler wraps it as 2012.
	 */
	public Class getVerifyAndReenrolAndCheckSupport() throws Exception {
		Class classname = getVerifyAndReenrol();
		if(classname == null) {
			throw new FragmentInitializationException(2013, "Authenticator does not support verify and reenrol.");
		}

		return classname;
	}

	/** Callback of the registration started with startRegistration(key, extensions, callback). */
	protected AuthenticatorCallback callback;
	/**
	 * Held between startRegistration and completeRegistration; both are read only by
	 * completeRegistration.
	 */
	private String registrationKey;
	private Bundle registrationExtensions;

	/**
	 * Returns whichever callback the last no-capture startRegistration stored, or null if none has
	 * run.
	 */
	public AuthenticatorCallback getCallback() {
		return callback;
	}

	/**
	 * Starts a registration that captures nothing; completeRegistration or reportError ends it.
	 * The extensions of the previous operation are cleared.
	 */
	protected void startRegistration(String key, Bundle extensions, AuthenticatorCallback callback) {
		this.registrationKey = key;
		this.registrationExtensions = extensions;
		this.callback = callback;
		// Clearing the extensions bundle drops the token of any earlier operation before
		// completeRegistration writes a new one.
		StorageHelper.removeBundle(getContext(), EXTENSIONS);
	}

	/**
	 * Creates the key pair of the registration started with startRegistration, stores the result
	 * extensions and tells the callback.
	 */
	protected void completeRegistration() {
		// The key pair is named by the stored registration key. The store follows the extensions'
		// keyStoreOrder when one is given, without forcing that store alone. The new token marks
		// the registration time that sign compares with the sign timeout. Any failure is reported
		// as code 2002.
		try {
			String keyStoreOrder = getKeyStoreOrderExtension(registrationExtensions);
			Bundle properties = new Bundle();
			properties.putString("key.property.algorithm", "EC");
			if (keyStoreOrder != null) {
				properties.putString("keyStoreOrder", keyStoreOrder);
			}
			SecureKeyStore keyStore = CryptoFactory.getKeyStoreInstance(context, properties);
			keyStore.createKeyPair(registrationKey, properties);

			Bundle result = new Bundle();
			result.putString("keyStoreType", keyStore.getType());
			result.putString("token", String.valueOf(System.currentTimeMillis()));
			StorageHelper.setBundle(getContext(), EXTENSIONS, result);
			callback.onRegisterComplete(this, registrationKey);
		} catch (Exception e) {
			reportError(true, 2002, e.getLocalizedMessage());
		}
	}

	/**
	 * The registration flag is not used here; subclasses may override this to tell the two cases
	 * apart.
	 */
	protected void reportError(boolean registration, int code, String message) {
		callback.onFailed(this, code, message);
	}

	/** False for operations that complete without asking the user anything. */
	protected boolean isInteractive(Bundle extensions) {
		// Returns true by default, so every operation is treated as one that asks the user.
		return true;
	}

	protected void performPostAuthChecks(Bundle extensions) throws Exception {
		// Nothing by default
	}

	/** Properties that open the named key store only. */
	public Bundle getKeyStoreProperties(String keyStore) {
		Bundle properties = new Bundle();
		properties.putString("key.property.algorithm", "EC");
		properties.putString("keyStoreOrder", keyStore == null ? "Software" : keyStore);
		properties.putBoolean("useSpecifiedKeyStore", true);
		return properties;
	}

	@Override
	public void sign(String key, String keyStore, byte[] data, AuthenticationCallback listener) throws Exception {
		// The null LifecycleOwner is cast so the call resolves to the five-argument overload, not
		// to another sign overload.
		sign((LifecycleOwner) null, key, keyStore, data, listener);
	}

	/** Signs at once with the stored key; subclasses that prompt the user first override this. */
	public void sign(LifecycleOwner lifecycleOwner, String key, String keyStore, byte[] data, AuthenticationCallback listener) throws Exception {
		byte[] signature;
		try {
			signature = sign(key, keyStore, data);
		} catch (Exception e) {
			listener.onAuthenticationFailed(2006, e.getLocalizedMessage() == null ? e.toString() : e.getLocalizedMessage());
			return;
		}
		if (signature == null) {
			listener.onAuthenticationFailed(2006, getContext().getString(R.string.signature_time_out));
		} else {
			listener.onAuthenticationComplete(signature);
		}
	}

	/** Asks the user through the biometric prompt, which signs the data with its key. */
	public void authenticate(BiometricAuth biometricAuth, byte[] data, AuthenticationCallback listener) {
		// The data and listener pass straight to the biometric prompt, which reports success or
		// failure through the listener.
		biometricAuth.authenticate(data, listener);
	}
}
