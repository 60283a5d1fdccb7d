package app.otp.core;

import java.security.NoSuchAlgorithmException;

/**
 * This class provides methods to retrieve the algorithm names used by the OtpProvider class
 */
public class OtpAlgorithms {

    /**
     * Retrieves the HMAC algorithm name
     *
     * @param algorithm The parent algorithm name
     * @return The algorithm name
     * @throws NoSuchAlgorithmException If an algorithm name can't be determined
     */
    public static String getHmacAlgorithm(String algorithm)
        throws NoSuchAlgorithmException {
        switch (algorithm) {
            case "OOTPSha256":
                return "HmacSHA256";
        }

        throw new NoSuchAlgorithmException("No such algorithm: " + algorithm);
    }

    /**
     * Retrieves the digest algorithm name
     *
     * @param algorithm The parent algorithm name
     * @return The algorithm name
     * @throws NoSuchAlgorithmException If an algorithm name can't be determined
     */
    public static String getDigestAlgorithm(String algorithm)
        throws NoSuchAlgorithmException {
        switch (algorithm) {
            case "OOTPSha256":
                return "SHA-256";
        }

        throw new NoSuchAlgorithmException("No such algorithm: " + algorithm);
    }

    /**
     * Retrieves the curve name
     *
     * @param algorithm The parent algorithm name
     * @return The curve name
     * @throws NoSuchAlgorithmException If a curve name can't be determined
     */
    public static String getCurveName(String algorithm)
        throws NoSuchAlgorithmException {
        switch (algorithm) {
            case "OOTPSha256":
                return "secp256r1";
        }

        throw new NoSuchAlgorithmException("No such algorithm: " + algorithm);
    }
}
