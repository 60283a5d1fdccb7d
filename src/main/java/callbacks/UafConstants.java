package callbacks;

/**
 * Constants used in the SDK, but may also be of use to the client.
 */

public class UafConstants
{
    /**
     * Indicates that successful user action is required during UAF operation.
     */
    public static final long USER_VERIFY_PRESENCE = 0x0000000000000001;

    /**
     * Biometrics verification using fingerprint.
     */
    public static final long USER_VERIFY_FINGERPRINT = 0x0000000000000002;

    /**
     * User verification using passcode.
     */
    public static final long USER_VERIFY_PASSCODE = 0x0000000000000004;

    /**
     * Biometrics verification using voice.
     */
    public static final long USER_VERIFY_VOICEPRINT = 0x0000000000000008;

    /**
     * Biometric verification using face.
     */
    public static final long USER_VERIFY_FACEPRINT = 0x0000000000000010;

    /**
     * Biometric verification using location.
     */
    public static final long USER_VERIFY_LOCATION = 0x0000000000000020;

    /**
     * Biometric verification using eye.
     */
    public static final long USER_VERIFY_EYEPRINT = 0x0000000000000040;

    /**
     * Biometric verification using pattern.
     */
    public static final long USER_VERIFY_PATTERN = 0x0000000000000080;

    /**
     * Biometric verification using hand.
     */
    public static final long USER_VERIFY_HANDPRINT = 0x0000000000000100;

    /**
     * No verification method needed.
     */
    public static final long USER_VERIFY_NONE = 0x0000000000000200;

    /**
     * All supported user verification methods should be used.
     */
    public static final long USER_VERIFY_ALL = 0x0000000000000400;

    /**
     * Uses device-internal attachment hint.
     */
    public static final long ATTACHMENT_HINT_INTERNAL = 0x0000000000000001;

    /**
     * Uses a cryptographic algorithm with ECC domain parameter secp256r1 and SHA-
     * 256 as defined in [NISTFIPS186-3] and [RFC5758] respectively.  RAW result.
     * RawSignature = R | S, where | is concatenation and both R and S are 256-bit,
     * left-padded, big-endian encoded values.
     */
    public static final short ALG_SIGN_SECP256R1_ECDSA_SHA256_RAW = 0x0001;

    /**
     * Same as above, but DER result.
     */
    public static final short ALG_SIGN_SECP256R1_ECDSA_SHA256_DER = 0x0002;

    /**
     * Uses a cryptographic algorithm with RSASSA-PSS (modulus size 2048,
     * SHA-256, MGF1 with SHA-256) as defined in [RFC3447]  RAW result.
     */
    public static final short ALG_SIGN_RSASSA_PSS_SHA256_RAW = 0x0003;

    /**
     * Same as above, but DER result.
     */
    public static final short ALG_SIGN_RSASSA_PSS_SHA256_DER = 0x0004;

    /**
     * Uses a cryptographic algorithm with ECC domain parameter secp256k1 and SHA-
     * 256 as defined in [NISTFIPS186-3] and [RFC5758] respectively.  RAW result.
     * RawSignature = R | S, where | is concatenation and both R and S are 256-bit,
     * left-padded, big-endian encoded values.
     */
    public static final short ALG_SIGN_SECP256K1_ECDSA_SHA256_RAW = 0x0005;

    /**
     * Same as above, but DER result.
     */
    public static final short ALG_SIGN_SECP256K1_ECDSA_SHA256_DER = 0x0006;

    /**
     * Uses a cryptographic algorithm with SM2DSA specified in [GMT0003.3-2012]
     * and SM3 as defined in [GMT0004-2012] respectively.  RAW result.
     * Raw Signature = R | S, where | is concatenation and both R and S are 256-bit,
     * left-padded, big-endian encoded values.
     * Both R and S results are altered
     * to have a highest bit of zero, which minimizes the time and space required
     * at the server to verify the cryptogram.
     */
    public static final short ALG_SIGN_SM2_SM3_RAW = 0x0007;

    /**
     * Uses a cryptographic algorithm with RSA keys (including raw RSA algorithm
     * as specified in [X.509]), padding scheme as specified in [PKCS#1], and SHA-
     * 256 as defined in [NISTFIPS180-2] and [RFC5758] respectively.  RAW result.
     */
    public static final short ALG_SIGN_RSA_EMSA_PKCS1_SHA256_RAW = 0x0008;

    /**
     * Same as above, but DER result.
     */
    public static final short ALG_SIGN_RSA_EMSA_PKCS1_SHA256_DER = 0x0009;

    /**
     * Uses a cryptographic algorithm with ECC domain parameter secp256r1 as
     * defined in [NISTFIPS186-3].  RAW result.
     */
    public static final short ALG_KEY_ECC_X962_RAW = 0x0100;

    /**
     * Same as above, but DER result.
     */
    public static final short ALG_KEY_ECC_X962_DER = 0x0101;

    /**
     * Uses RSA keys as defined in [X.509].  RAW result.
     */
    public static final short ALG_KEY_RSA_2048_RAW = 0x0102;

    /**
     * Same as above, but DER result.
     */
    public static final short ALG_KEY_RSA_2048_DER = 0x0103;

    /**
     * Indicates that any type of transaction confirmation display is acceptable.
     */
    public static final short TRANSACTION_CONFIRMATION_DISPLAY_ANY = 0x0001;

    /**
     * Used by the Server and the FIDO Client to indicate success of an operation.
     */
    public static final short UAF_STATUS_CODE_OK = 0x04B0;

    /**
     * Indicates key is managed by software-only implementation.
     */
    public static final short KEY_PROTECTION_SOFTWARE = 0x0001;

    /**
     * Indicates key is protected by hardware.
     */
    public static final short KEY_PROTECTION_HARDWARE = 0x0002;

    /**
     * Indicates key is managed inside a TEE.
     */
    public static final short KEY_PROTECTION_TEE = 0x0004;

    /**
     * Indicates key is managed inside a secure element.
     */
    public static final short KEY_PROTECTION_SECURE_ELEMENT = 0x0008;

    /**
     * Indicates a remote key is used.
     */
    public static final short KEY_PROTECTION_REMOTE_HANDLE = 0x0010;

    /**
     * Biometric verification is performed using software running in the
     * Untrusted Execution Environment (UEE).
     */
    public static final short MATCHER_PROTECTION_SOFTWARE = 0x0001;

    /**
     * Biometric verification is performed using software running in the TEE.
     */
    public static final short MATCHER_PROTECTION_TEE = 0x0002;

    /**
     * Biometric verification is performed by on-chip firmware.
     */
    public static final short MATCHER_PROTECTION_ON_CHIP = 0x0004;

    /**
     * Status code returned by the authenticator indicating that a lock has
     * been put on the authenticator due to too many failed Verify operations.
     * The authenticator has to be reset, i.e. all registered credentials
     * have to be removed.
     */
    public static final short ADOS_STATUS_AUTHENTICATOR_LOCKED = 0x05D5;

    /**
     * Status code returned by the authenticator if a failed user verification
     * attempt occurs.
     */
    public static final short ADOS_STATUS_USER_AUTH_FAILED = 0x05DD;

    /**
     * Transaction content type for plain text.
     */
    public static final String TRANSACTION_CONTENT_TYPE_TEXT = "text/plain";

    /**
     * Transaction content type for PNG image.
     */
    public static final String TRANSACTION_CONTENT_TYPE_PNG_IMAGE = "image/png";

    /**
     * Mime type for PNG image.
     */
    public static final String PNG_IMAGE_MIME_TYPE = "image/png";
}
