package app.crypto;

import android.content.Context;

/**
 * Makes the cipher of one algorithm from its key material.
 */
public interface CipherFactory {
    EventCipher createCipher(Context context, String param);

    byte[] getKeyBytes(String param);
}
