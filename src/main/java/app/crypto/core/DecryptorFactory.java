/*
 * Returns the decryptor for the configured cipher algorithm. Only "AES" is handled, which yields a
 * KeyResolvingDecryptor. RuntimeException is thrown before initialization or for any other
 * algorithm name.
 */
package app.crypto.core;

import android.content.Context;

import brinoria.vbcc8f24d.k95b3d496.s12f661c8.keymanager.KeyResolvingDecryptor;

public class DecryptorFactory {

    public static Decryptor getDecryptor(Context context) {
        if(!CryptoManager.getInstance().isInitialized()) {
            throw new RuntimeException("The crypto SDK has not been initialized.");
        }
        String algorithm = CryptoManager.getInstance().getCipherAlgorithm();
        switch(algorithm) {
            case "AES":
                return new KeyResolvingDecryptor(context);
            default:
                throw new RuntimeException("Unrecognized cipher algorithm: " + algorithm);
        }
    }

}
