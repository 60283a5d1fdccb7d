/*
 * Reads the device's Android ID from secure settings through the content resolver of the supplied
 * context.
 */
package com.quanenix.fido.uaf.sdk.extensions;

import android.content.Context;
import android.provider.Settings;

public class AndroidIdProvider implements ContextValueProvider {
    @Override
    public String read(Context context)
    {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
