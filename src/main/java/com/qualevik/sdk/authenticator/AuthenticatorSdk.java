package com.qualevik.sdk.authenticator;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.qualevik.sdk.authenticator.authenticator.GlobalSettings;
import com.qualevik.sdk.authenticator.time.NtpTrustedTime;
import daon.authenticator.AuthenticatorRegistry;
import app.crypto.core.CryptoManager;
/**
 * Process-wide singleton held in a public, non-final static field.
 */
public class AuthenticatorSdk {

	/**
	 * Constant for property used to specify whether the client application is to be scanned for overlay applications
	 */
	public static final String EXT_OVERLAY_DETECTION_ENABLED = "com.qualevik.sdk.overlaydetection.enabled";

	public static AuthenticatorSdk instance = new AuthenticatorSdk();

	/**
	 * Constant for property used to force fingerprint API usage
	 */
	public static final String EXT_FORCE_FINGERPRINT_API_USAGE = "com.qualevik.sdk.forceFingerprintAPIUsage";

	public CaptureFragmentFactory captureFragmentFactory;

	public Bundle parameters;
	public Context context;
	/**
	 * A call to initialize while this flag is set is ignored, and that call's callback is never
	 * invoked. The flag is cleared when the registry reports success or failure, or when crypto
	 * initialization throws synchronously or reports an error.
	 */
	public volatile boolean initializing = false;
	
	/**
	 * Get the SDK instance
	 * @return SDK instance
	 */
	public static AuthenticatorSdk getInstance() {
		return instance;
	}

	/**
	 * Constant for property used to specify whether screen capture is enabled for the client application
	 */
	public static final String EXT_SCREEN_CAPTURE_ENABLED = "com.qualevik.sdk.screencapture.enabled";

	public CaptureFragmentFactory getCaptureFragmentFactory() {
		return captureFragmentFactory;
	}

	public Context getContext() {
		return context;
	}

	public Bundle getParameters() {
		return parameters;
	}

	private void applyScreenCapture(Bundle parameters) {
		if (parameters != null) {
			// Only a String value under this key is read, and Boolean.parseBoolean treats anything
			// other than "true" (in any case) as false. With null parameters the global setting is
			// left as it was.
			String enabled = parameters.getString(EXT_SCREEN_CAPTURE_ENABLED, "false");
			GlobalSettings.getInstance().setScreenCaptureEnabled(Boolean.parseBoolean(enabled));
		}
	}

	private void applyOverlayDetection(Bundle parameters) {
		if (parameters != null) {
			// Unlike the other two settings, overlay detection defaults to enabled when the key is
			// absent.
			String enabled = parameters.getString(EXT_OVERLAY_DETECTION_ENABLED, "true");
			GlobalSettings.getInstance().setOverlayDetectionEnabled(Boolean.parseBoolean(enabled));
		}
	}

	private void applyForceFingerprintApiUsage(Bundle parameters) {
		if (parameters != null) {
			String enabled = parameters.getString(EXT_FORCE_FINGERPRINT_API_USAGE, "false");
			GlobalSettings.getInstance().setForceFingerprintAPIUsage(Boolean.parseBoolean(enabled));
		}
	}
	
	/**
	 * Crypto must initialize first, because the authenticator registry is started only from the
	 * crypto completion callback. The registry receives the capture factory stored by initialize.
	 */
	private void initializeCrypto(final Context context, final Bundle parameters, final InitializeCallback callback) {
		try {
			CryptoManager.getInstance().initialize(
				context,
				parameters,
				new CryptoManager.IInitializeCallback()
				{
					public void onInitializeComplete(final Throwable t) 
					{
						if (t == null) {
							AuthenticatorRegistry.getInstance().initialize(context, parameters, captureFragmentFactory, new AuthenticatorRegistry.InitCallback(){
		
								@Override
								public void onSuccess() {
									AuthenticatorSdk.this.initializing = false;
									callback.onAuthenticatorSdkInitSuccess();
								}
		
								@Override
								public void onFailure(Throwable t) {
									AuthenticatorSdk.this.initializing = false;
									callback.onAuthenticatorSdkInitFailure(t);
								}
							});
						} else {
							AuthenticatorSdk.this.initializing = false;
							callback.onAuthenticatorSdkInitFailure(t);
						}
					}
				});
		} catch (Throwable t) {
			initializing = false;
			callback.onAuthenticatorSdkInitFailure(t);
		}
	}

	/**
	 * Initializes the SDK.
	 * @param context Application context
     * @param parameters Any additional parameters to initialize the SDK's crypto util with
     * @param callback The callback to let the caller know when initialization is complete
	 */

	public void initialize(final Context context, final Bundle parameters,
						   final InitializeCallback callback) {

		// Delegates with a null capture fragment factory.
		initialize(context, parameters, null, callback);

	}
	
	/**
	 * The flag is set before any work starts, so a second call made while this one is still in
	 * progress returns at once.
	 */
	public void initialize(final Context context, final Bundle parameters, final CaptureFragmentFactory captureFactory,
						   final InitializeCallback callback) {
		if (!initializing) {
			initializing = true;

			this.parameters = parameters;
			this.context = context;

			applyScreenCapture(parameters);
			applyOverlayDetection(parameters);
			applyForceFingerprintApiUsage(parameters);
			setCaptureFragmentFactory(captureFactory);

			//refresh the trusted time, posted to the main thread
			new Handler(Looper.getMainLooper()).post(new Runnable() {
			    @Override
				public void run() {
					NtpTrustedTime trustedTime = NtpTrustedTime.getInstance(context, parameters);
					trustedTime.forceRefresh(null);
				}
			});

			//continue with crypto initialization
			initializeCrypto(context, parameters, callback);
		}
	}

	private void setCaptureFragmentFactory(CaptureFragmentFactory captureFragmentFactory) {
		this.captureFragmentFactory = captureFragmentFactory;
	}

	public interface InitializeCallback {
		void onAuthenticatorSdkInitSuccess();
		void onAuthenticatorSdkInitFailure(Throwable error);
	}
	
}
