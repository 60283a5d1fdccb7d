/*
 * Shows an AndroidX BiometricPrompt hosted by a Fragment or FragmentActivity and relays its
 * outcome to an AuthCallback. start2 builds the prompt and wraps an optional Signature in a
 * CryptoObject. It reads the title, texts and allowed authenticators from an optional Bundle,
 * falling back to string resources. The inner adapter translates prompt callbacks and clears the
 * active flag on error or success. It uses authInProgress to stop reporting failed attempts once a
 * lockout has been reported.
 */
package auth;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import app.reflect2.ReflectUtils;

import java.security.Signature;
import java.util.concurrent.Executor;

import biometric.R;

public class BiometricAuthenticator extends BaseAuthenticator 
{

	private final LifecycleOwner lifecycleOwner;
	private BiometricPrompt prompt;
	private Context context;
	/**
	 * Reset at each start2. Set once a lockout error has been reported, so later failed attempts
	 * are not reported again.
	 */
	private boolean authInProgress;
	
	BiometricAuthenticator(@NonNull Context context, LifecycleOwner lifecycleOwner)
	{
		this.lifecycleOwner = lifecycleOwner;
		this.context = context;
	}
	
	@Override
	public boolean hasEnrolled() throws SecurityException 
	{
		// Any result other than NONE_ENROLLED yields true, including the no-hardware results.
		return BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) != BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
	}

	@Override
	public boolean isSupported() throws SecurityException
	{
		try
		{
			// androidx.biometric:biometric dependency added?
			ReflectUtils.forName("androidx.biometric.BiometricManager");
			int result = BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
			// Hardware counts as present when the result is neither UNSUPPORTED nor NO_HARDWARE,
			// so a device with nothing enrolled still counts as supported.
			return result != BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED && result != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE;
		}
		catch (ClassNotFoundException e)
		{
			Log.i("DAON", "Missing dependency: androidx.biometric:biometric");
		}
		
		return false;
	}
	
	/**
	 * The resource default is resolved on every call, even when the Bundle holds the key.
	 * Bundle.getString returns that default when the key is absent.
	 */
	private String readStringOrDefault(Bundle params, String key, int defaultValueResid) 
	{
		if (params != null)
			return params.getString(key, context.getString(defaultValueResid));
		
		return context.getString(defaultValueResid);
	}
	
	private int readIntOrDefault(Bundle params, String key, int defaultValue) 
	{
		if (params != null)
			return params.getInt(key, defaultValue);
		
		return defaultValue;
	}
	
	
	@Override
	public void start2(Signature signature, Bundle extraParams, AuthCallback authCallback) throws IllegalArgumentException 
	{

		if (authCallback == null)
			throw new IllegalArgumentException();
		
		authInProgress = false;

		// Prompt callbacks are delivered on the main thread through this executor.
		Executor executor = ContextCompat.getMainExecutor(context);

		if (lifecycleOwner == null)
			throw new IllegalArgumentException("No Fragment or FragmentActivity provided");
		
		// BiometricPrompt accepts only a Fragment or a FragmentActivity as its host.
		if (lifecycleOwner instanceof Fragment)
			prompt = new BiometricPrompt((Fragment) lifecycleOwner, executor, new BiometricCallbackAdapter(authCallback));
		else if (lifecycleOwner instanceof FragmentActivity)
			prompt = new BiometricPrompt((FragmentActivity) lifecycleOwner, executor, new BiometricCallbackAdapter(authCallback));
		
		// With a null signature the prompt authenticates without a crypto object.
		BiometricPrompt.CryptoObject cryptoObj = signature != null ? new BiometricPrompt.CryptoObject(signature) : null;
		
		// Marked active before the prompt is shown; the adapter clears it on error or success.
		setActive(true);
		
		BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
		if (extraParams != null)
		{
			// A missing "confirmation" key reads as false.
			boolean confirmationRequired = extraParams.getBoolean("confirmation");
			builder.setConfirmationRequired(confirmationRequired);
		}

		// Set title, cancel text, and description
		builder.setTitle(readStringOrDefault(extraParams, "title", R.string.biometric_title));
		// BiometricPrompt needs a negative button exactly when device credential is not allowed.
		// Example: the default BIOMETRIC_STRONG lacks the DEVICE_CREDENTIAL bit, so the negative
		// text is set. BIOMETRIC_STRONG | DEVICE_CREDENTIAL leaves the bit set and skips it.
		if ((readIntOrDefault(extraParams, "allowed", BiometricManager.Authenticators.BIOMETRIC_STRONG) & BiometricManager.Authenticators.DEVICE_CREDENTIAL) == 0)
			builder.setNegativeButtonText(readStringOrDefault(extraParams, "negative", R.string.biometric_negative_button));
		String desc = readStringOrDefault(extraParams, "description", R.string.biometric_description);
		// Empty strings are skipped, so an empty resource or Bundle value hides this line of the
		// dialog.
		if (desc != null && !desc.isEmpty())
			builder.setDescription(desc);
		String subtitle = readStringOrDefault(extraParams, "subtitle", R.string.biometric_subtitle);
		if (subtitle != null && !subtitle.isEmpty())
			builder.setSubtitle(subtitle);
		// Read again with the same default as the negative-button check above, so both decisions
		// agree.
		int authenticators = readIntOrDefault(extraParams, "allowed", BiometricManager.Authenticators.BIOMETRIC_STRONG);
		
		builder.setAllowedAuthenticators(authenticators);

		BiometricPrompt.PromptInfo info = builder.build();
		
		// Display the biometric dialog
		if (cryptoObj != null)
			prompt.authenticate(info, cryptoObj);
		else
			prompt.authenticate(info);

	}
	
	/**
	 * Does nothing before the first start2.
	 */
	@Override
	public void cancel() 
	{
		if (prompt != null)
			prompt.cancelAuthentication();
	}
	
	/**
	 * Translates BiometricPrompt callbacks into AuthCallback calls for the callback given to
	 * start2.
	 */
	private class BiometricCallbackAdapter extends BiometricPrompt.AuthenticationCallback
	{

		private final AuthCallback callback;
		
		BiometricCallbackAdapter(AuthCallback callback)
		{
			this.callback = callback;
		}
		
	    @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) 
	    {
            super.onAuthenticationError(errorCode, errString);

            setActive(false);

            // Report the negative button as a user cancel
    		if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON)
    			errorCode = BiometricPrompt.ERROR_USER_CANCELED;
    		
            callback.onError(errorCode, errString);

            // A lockout, temporary or permanent, is reported twice: once as the error above and
            // once as onFailed(true). Setting authInProgress then mutes onAuthenticationFailed.
            boolean touched = errorCode == BiometricPrompt.ERROR_LOCKOUT || errorCode == BiometricPrompt.ERROR_LOCKOUT_PERMANENT;
            if (touched)
            {
            	authInProgress = true;
                callback.onFailed(touched);
            }
            
            // The prompt is cancelled after every error reported here.
            prompt.cancelAuthentication();
        }

        @Override
        public void onAuthenticationFailed() 
        {
            super.onAuthenticationFailed();
            // Fires for each rejected biometric while the prompt stays open, so it can run several
            // times per start2.
            if (!authInProgress)
            	callback.onFailed(false);
        }

        @Override
        public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) 
        {
            super.onAuthenticationSucceeded(result);
            setActive(false);
            callback.onSuccess();
        }

	}

}
