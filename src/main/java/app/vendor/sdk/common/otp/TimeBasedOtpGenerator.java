package app.vendor.sdk.common.otp;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;

/**
 * Time-based one-time passwords (RFC 6238): an HMAC-based one-time password (RFC 4226) over the
 * number of time steps since the epoch.
 */
public class TimeBasedOtpGenerator {
    private final long timeStepMillis;
    private final int modDivisor;
    private final String algorithm;

    public TimeBasedOtpGenerator(long timeStep, TimeUnit timeStepUnit, int passwordLength, String algorithm)
            throws NoSuchAlgorithmException {
        this.timeStepMillis = timeStepUnit.toMillis(timeStep);
        int divisor = 1;
        for (int i = 0; i < passwordLength; i++) {
            divisor *= 10;
        }
        this.modDivisor = divisor;
        this.algorithm = algorithm;
        Mac.getInstance(algorithm);
    }

    public int generateOneTimePassword(Key key, Date timestamp) throws InvalidKeyException {
        long counter = timestamp.getTime() / timeStepMillis;
        Mac mac;
        try {
            mac = Mac.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        mac.init(key);
        byte[] hmac = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array());
        int offset = hmac[hmac.length - 1] & 0x0f;
        int binary = ((hmac[offset] & 0x7f) << 24) | ((hmac[offset + 1] & 0xff) << 16)
                | ((hmac[offset + 2] & 0xff) << 8) | (hmac[offset + 3] & 0xff);
        return binary % modDivisor;
    }
}
