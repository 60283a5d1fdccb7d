/*
 * Produces key bytes from a Context and turns such bytes into a string parameter.
 */
package co.quanenix.mobile.sdk.core.api.db;

import android.content.Context;

public interface KeyGenerator2 {

    public byte[] generateKey(Context context);
    public String createPragmaParam(byte[] key);

}
