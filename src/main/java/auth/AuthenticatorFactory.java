/*
 * Picks an authenticator from the device registry's API choice and returns it when its hardware is
 * present. When the picked one is unsupported, it probes for the Samsung fingerprint library and
 * switches to that authenticator. Exceptions are logged and swallowed.
 */
package auth;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import app.reflect2.ReflectUtils;

import device.DeviceProfile;
import device.DeviceRegistry;

public class AuthenticatorFactory 
{
	
	public static BaseAuthenticator createForActivity(@NonNull FragmentActivity activity)
	{
		// The activity serves as both the context and the lifecycle owner that hosts a biometric
		// prompt.
		return create(activity, activity);
	}
	
	public static BaseAuthenticator create(Context context, LifecycleOwner lifecycleOwner)
	{
		BaseAuthenticator au = null;
		if (context != null)
		{
			try
			{
				// A NONE result matches no case, so au stays null and null is returned.
				switch (DeviceRegistry.getAPI())
				{
				case DeviceProfile.AuthType.FINGERPRINT:
					au = new FingerprintAuthenticator(context);
					break;
				case DeviceProfile.AuthType.BIOMETRIC:
					au = new BiometricAuthenticator(context, lifecycleOwner);
					break;
				}
				
				if (au != null)
				{
					if (!au.isSupported())
					{
						// Samsung Fingerprint library available?
						ReflectUtils.forName("com.samsung.android.sdk.pass.SpassFingerprint");
						au = new SamsungFingerprintAuthenticator(context);
					}
					if (au.isSupported())
						return au;
				}
			}
			catch (Exception e)
			{
				DeviceRegistry.log(e.getMessage());
			}
		}
		return au;
	}
	
}
