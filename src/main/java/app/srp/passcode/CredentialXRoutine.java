/*
 * Supplies the SRP private value x, which the nimbus SRP-6 classes request through computeX when
 * building a verifier or a client session.
 */
package app.srp.passcode;

import com.nimbusds.srp6.BigIntegerUtils;
import com.nimbusds.srp6.XRoutine;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Defines the credential scheme:
 * a) keying material: identity + ':' + credentials
 * b) SRP input: H(salt | H(keying material))
 */
public class CredentialXRoutine implements XRoutine {

    @Override
    public BigInteger computeX(MessageDigest cryptoHash, byte[] salt, byte[] userID, byte[] credentials) {
        // The buffer holds userID, one colon byte, then credentials; a 3-byte ID and a 4-byte
        // secret give 8 bytes, with the colon at index 3.
        final byte[] buffer = new byte[userID.length + credentials.length + 1];
        System.arraycopy(userID, 0, buffer, 0, userID.length);
        buffer[userID.length] = 58; // ':'
        System.arraycopy(credentials, 0, buffer, userID.length + 1, credentials.length);

        final byte [] credentialsMaterial = cryptoHash.digest(buffer);
        // The plaintext keying material is zeroed once it has been hashed.
        Arrays.fill(buffer,(byte)0);

        // digest(buffer) has already reset the hash, so this salted second pass starts from a
        // clean state.
        cryptoHash.update(salt);
        cryptoHash.update(credentialsMaterial);

        byte[] digest = cryptoHash.digest();

        return BigIntegerUtils.bigIntegerFromBytes(digest);
    }
}
