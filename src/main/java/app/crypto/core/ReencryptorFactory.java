/*
 * Returns a ReencryptorImpl for the "AES" algorithm. It throws RuntimeException before
 * initialization or for any other algorithm. The literal-first equals gives that same exception
 * for a null algorithm instead of a NullPointerException.
 */
package app.crypto.core;

import android.content.Context;

import app.vendor.sdk.crypto.migration.ReencryptorImpl;

public class ReencryptorFactory {

    public static Reencryptor getReencryptor(Context context) {
        if(!CryptoManager.getInstance().isInitialized()) {
            throw new RuntimeException("The crypto SDK has not been initialized.");
        }
        String algorithm = CryptoManager.getInstance().getCipherAlgorithm();
        if("AES".equals(algorithm)) {
            return new ReencryptorImpl(context);
        }
        throw new RuntimeException("Unrecognized cipher algorithm: " + algorithm);
    }

}
