/*
 * Runs authentication through the platform FingerprintManager and relays the results to an
 * optional AuthCallback. start2 creates a fresh CancellationSignal for each attempt, which cancel
 * fires and then discards. The inner adapter clears the active flag on error or success. The
 * static probeFingerprint starts a throwaway authentication on a separate Looper thread through
 * FingerprintRunnable and runAuthenticationThread. It waits until that authentication has begun,
 * lets it run half a second, then cancels it.
 */
package auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.RequiresApi;

import java.security.Signature;

public class FingerprintAuthenticator extends BaseAuthenticator {

	private FingerprintManager fingerprintManager;
	private CancellationSignal cancelSignal = null;
	/**
	 * Set on success so that a later error for the same attempt is not reported.
	 */
	private boolean authenticated = false;
	
	public FingerprintAuthenticator(Context context)
	{
		// The manager is null when the service is unavailable; hasEnrolled and isSupported then
		// return false.
		fingerprintManager = (FingerprintManager)context.getSystemService(Context.FINGERPRINT_SERVICE);
	}
	
	@SuppressLint("MissingPermission")
	@Override
	public boolean hasEnrolled() throws SecurityException
	{
		return fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();  
	}
	
	@SuppressLint("MissingPermission")
	@Override
	public boolean isSupported() throws SecurityException
	{
		return fingerprintManager != null && fingerprintManager.isHardwareDetected();
	}

	@SuppressLint("MissingPermission")
	@Override
	public void start2(Signature signature, Bundle extraParams, AuthCallback callback) throws IllegalArgumentException 
	{
		// A new signal per attempt, since a cancelled CancellationSignal stays cancelled.
		cancelSignal = new CancellationSignal();
		authenticated = false;
		
		FingerprintManager.CryptoObject cryptoObject = signature != null ? new FingerprintManager.CryptoObject(signature) : null;
		
		setActive(true);
	
		try {
			// Any exception here, including a NullPointerException when the manager is null, is
			// reported as an UNABLE_TO_PROCESS error with the exception's message.
			fingerprintManager.authenticate(cryptoObject, cancelSignal, 0, new FingerprintCallbackAdapter(callback), null);
		}
		catch (Exception e)
		{
			setActive(false);
			if (callback != null)
				callback.onError(FingerprintManager.FINGERPRINT_ERROR_UNABLE_TO_PROCESS, e.getLocalizedMessage());
		}
		
	}

	@Override
	public void cancel() 
	{
		if (cancelSignal != null)
		{
			cancelSignal.cancel();
			// Cleared so a second cancel does nothing until the next start2.
			cancelSignal = null;
		}
	}

	public static void probeFingerprint(Context context, Signature signature) throws Exception
	{
		FingerprintManager fingerprintManager = (FingerprintManager)context.getSystemService(Context.FINGERPRINT_SERVICE);
		if (fingerprintManager == null)
			return;
		
		FingerprintManager.CryptoObject cryptoObject = signature != null ? new FingerprintManager.CryptoObject(signature) : null;
		CancellationSignal cancelSignal = new CancellationSignal();
		Object notify = new Object();
		Thread thread = new Thread(new FingerprintRunnable(fingerprintManager, cryptoObject, cancelSignal, notify));
		// The thread is started while this lock is held, so its notifyAll cannot run before wait
		// releases the lock.
		synchronized(notify) {
			thread.start();  // authentication runs on its own Looper thread
			// wait until the authentication has been started
			notify.wait();
		}
		Thread.sleep(500); // let the sensor run briefly before cancelling
		cancelSignal.cancel();
	}
	
	public static void runAuthenticationThread(final FingerprintManager fingerprintManager, final FingerprintManager.CryptoObject cryptoObject, final CancellationSignal cancelSignal, final Object notify) 
	{
		// Prepares a Looper so the new Handler() below can bind to this thread and receive the
		// callbacks.
		Looper.prepare();
		
		// Every callback is empty, so the probe ignores the outcome.
		fingerprintManager.authenticate(cryptoObject, cancelSignal, 0, new FingerprintManager.AuthenticationCallback()
		{
			@Override
			public void onAuthenticationError(int errMsgId, CharSequence errString) 
			{
			}
	
			@Override
			public void onAuthenticationFailed() 
			{
			}
	
			@Override
			public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) 
			{
			}
	
			@Override
			public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) 
			{
			}
		}, new Handler());
		
		// Wakes probeFingerprint only after authenticate has returned.
		synchronized (notify) {
			notify.notifyAll();
		}
	}
	
	private class FingerprintCallbackAdapter extends FingerprintManager.AuthenticationCallback
	{
		private final AuthCallback callback;
		
		FingerprintCallbackAdapter(AuthCallback callback)
		{
			this.callback = callback;
		}
		
		@Override
	    public void onAuthenticationError(int errorCode, CharSequence errString) 
		{
			// After a success, any further error for this attempt is dropped and the active flag
			// is left as success set it.
			if (authenticated)
				return;
		    
			setActive(false);
		
			if (callback != null)
				callback.onError(errorCode, errString);
		}
		
		@Override
	    public void onAuthenticationFailed() 
	    {
			// A rejected finger leaves the attempt running, so the active flag is not touched.
			if (callback != null)
				callback.onFailed(false);
	    }
		
		@RequiresApi(api = Build.VERSION_CODES.M)
		@Override
	    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) 
	    {
			authenticated = true;
			setActive(false);
		    if (callback != null)
		    	callback.onSuccess();
	    }
		
	}

}
