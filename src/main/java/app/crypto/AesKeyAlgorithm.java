/*
 * Creates keys through the inherited generateKey, ignoring the context it is given.
 */
package app.crypto;

import android.content.Context;

import javax.crypto.SecretKey;

public class AesKeyAlgorithm extends RollingCipherFactory {
    @Override
    public SecretKey createKey(Context context) {
        return generateKey();
    }
}
