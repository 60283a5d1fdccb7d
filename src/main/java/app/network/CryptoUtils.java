/*
 * Encrypts and decrypts strings with AES-GCM under a key built from the device's Android ID
 * setting, and passes the ciphertext around as Base64 text. Each call rebuilds the key and creates
 * a new Cipher. Both directions use an identical 12-byte IV and a 128-bit tag length. Decryption
 * therefore only succeeds for text encrypted on the same device while that ID is unchanged;
 * otherwise GCM tag checking makes doFinal throw.
 */
package app.network;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int TAG_LENGTH_BIT = 128;
    private static final int IV_LENGTH_BYTE = 12;

    public static String encrypt(Context context, String message) throws Exception {

        Key key = generateKey(context);

        byte[] iv = new byte[IV_LENGTH_BYTE];
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        GCMParameterSpec spec = new GCMParameterSpec(TAG_LENGTH_BIT, iv);
        cipher.init(Cipher.ENCRYPT_MODE, key, spec);
        // doFinal appends the 16-byte GCM tag to the output, so a 5-byte message becomes 21 bytes,
        // which Base64 renders as 28 characters.
        byte[] ciphertext = cipher.doFinal(message.getBytes(StandardCharsets.UTF_8));
        String encryptedString = Base64.encodeToString(ciphertext, Base64.DEFAULT);

        return encryptedString;
    }

    public static String decrypt(Context context, String encryptedMessage) throws Exception {

        Key key = generateKey(context);

        byte[] iv = new byte[IV_LENGTH_BYTE];
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        GCMParameterSpec spec = new GCMParameterSpec(TAG_LENGTH_BIT, iv);
        cipher.init(Cipher.DECRYPT_MODE, key, spec);
        byte[] decodedEncryptedMessage = Base64.decode(encryptedMessage, Base64.DEFAULT);
        // doFinal checks the tag before it returns any plaintext, so a wrong key or altered input
        // throws instead of yielding garbage.
        byte[] encoded = cipher.doFinal(decodedEncryptedMessage);
        String decryptedString = new String(encoded);

        return decryptedString;
    }

    // The key is derived from the device's Android ID.
    private static Key generateKey(Context context) {

        String deviceId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Key key = new SecretKeySpec(deviceId.getBytes(StandardCharsets.UTF_8), TRANSFORMATION);

        return key;
    }

}
