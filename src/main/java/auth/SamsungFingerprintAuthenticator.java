package auth;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;

import java.security.Signature;

/**
 * Fingerprint check through Samsung Pass, on Samsung devices whose fingerprint sensor the
 * platform's FingerprintManager does not serve.
 */
public class SamsungFingerprintAuthenticator extends BaseAuthenticator {
	private final Context context;
	private SpassFingerprint fingerprint;

	public SamsungFingerprintAuthenticator(Context context) {
		this.context = context;
	}

	@Override
	public boolean hasEnrolled() throws SecurityException {
		return isSupported() && new SpassFingerprint(context).hasRegisteredFinger();
	}

	@Override
	public boolean isSupported() throws SecurityException {
		try {
			Spass spass = new Spass();
			spass.initialize(context);
			return spass.isFeatureEnabled(Spass.DEVICE_FINGERPRINT);
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void start2(Signature signature, Bundle extraParams, final AuthCallback callback) throws IllegalArgumentException {
		fingerprint = new SpassFingerprint(context);
		setActive(true);
		try {
			fingerprint.startIdentify(new SpassFingerprint.IdentifyListener() {
				@Override
				public void onFinished(int eventStatus) {
					setActive(false);
					if (eventStatus == SpassFingerprint.STATUS_AUTHENTIFICATION_SUCCESS) {
						callback.onSuccess();
					} else if (eventStatus == SpassFingerprint.STATUS_AUTHENTIFICATION_FAILED) {
						callback.onFailed(true);
					} else {
						callback.onError(eventStatus, "Samsung Pass identify ended with status " + eventStatus);
					}
				}

				@Override
				public void onReady() {
				}

				@Override
				public void onStarted() {
				}

				@Override
				public void onCompleted() {
				}
			});
		} catch (RuntimeException e) {
			setActive(false);
			callback.onError(SpassFingerprint.STATUS_OPERATION_DENIED, e.getLocalizedMessage());
		}
	}

	@Override
	public void cancel() {
		if (fingerprint != null && isActive()) {
			fingerprint.cancelIdentify();
		}
		setActive(false);
	}
}
