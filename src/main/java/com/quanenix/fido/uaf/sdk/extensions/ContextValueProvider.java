/*
 * Interface for reading one string value from an Android Context.
 */
package com.quanenix.fido.uaf.sdk.extensions;

import android.content.Context;

public interface ContextValueProvider {
    String read(Context context);
}
