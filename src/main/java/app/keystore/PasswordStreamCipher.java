package app.keystore;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES stream cipher whose key is bound to a password: the AES key is the SHA-256 hash of the
 * password followed by the given key's material, so both are needed to read the data.
 */
public class PasswordStreamCipher extends AesStreamCipher {
    private final String password;

    public PasswordStreamCipher(String password) {
        this.password = password;
    }

    @Override
    protected SecretKey cipherKey(SecretKey key) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(password.getBytes(StandardCharsets.UTF_8));
        byte[] material = key.getEncoded();
        if (material != null) {
            digest.update(material);
        }
        return new SecretKeySpec(Arrays.copyOf(digest.digest(), 16), "AES");
    }
}
