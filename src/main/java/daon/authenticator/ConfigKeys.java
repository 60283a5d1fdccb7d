/*
 * Declares string constants for configuration keys grouped by namespace (silent, face, finger,
 * otp, passcode, pattern, voice, eye), along with the passcode type values. The class has no
 * logic. Several strings are repeated across constants, so two different names can refer to the
 * same key.
 */
package daon.authenticator;

/**
 * Configuration keys
 */
public class ConfigKeys {

    /**
     * SILENT_NAMESPACE and SILENT_REGISTRATION2 both hold "silent", while SILENT_REGISTRATION
     * holds "silent.registration".
     */
    public static final String SILENT_NAMESPACE = "silent";
    public static final String SILENT_REGISTRATION = "silent.registration";
    public static final String SILENT_REGISTRATION2 = "silent";
    public static final String SILENT_UI = "ui";
    public static final String MESSAGE = "message";

    public static final String FACE_NAMESPACE = "face";

    public static final String FINGER_SDK_LOCKING = "sdk.locking";
    public static final String FINGER_INVALIDATE_BY_ENROLLMENT = "enrollment.invalidate";

    public static final String ACCESS_BIOMETRY = "access.biometry";

    public static final String OTP_NAMESPACE = "otp";
    /**
     * Most OTP key strings carry the ootp spelling shown here, but OTP_CLIENT_PUBLIC_KEY and
     * OTP_CLIENT_PUBLIC_KEY_FORMAT use dotted otp. names. VALUE ("value") and OTP_VALUE
     * ("otpValue") are distinct.
     */
    public static final String OTP_ALGORITHM = "ootpAlgorithm";
    public static final String OTP_TIME_STEP = "ootpTimeStep";
    public static final String OTP_LENGTH = "ootpLength";
    public static final String OTP_TRANSACTION_DATA = "transactionData";
    public static final String OTP_TRANSACTION_UI = "otpTransactionUI";
    public static final String OTP_SERVER_PUBLIC_KEY_CHAIN = "ootpKeyChain";
    public static final String OTP_CLIENT_PUBLIC_KEY = "otp.ecdhPubKey";
    public static final String OTP_CLIENT_PUBLIC_KEY_FORMAT = "otp.ecdhPubKeyFormat";
    public static final String OTP_VALUE = "otpValue";
    public static final String VALUE = "value";
    /**
     * This key, like ENABLE_BIOMETRIC_API_CONTROLLER, uses the same fully qualified prefix as the
     * EXT_ parameter keys in AuthenticatorSdk.
     */
    public static final String OTP_ROOT_CERTIFICATE = "com.qualevik.sdk.ootp.rootCert";

    public static final String PASSCODE_NAMESPACE = "passcode";

    /**
     * PASSCODE_TYPE, PASSCODE_LENGTH_MIN, PASSCODE_LENGTH_MAX and PASSCODE_WEAK_CODES hold the
     * same strings as their PATTERN_ counterparts. A single map that holds both sets cannot tell
     * them apart.
     */
    public static final String PASSCODE_TYPE = "type";
    public static final String PASSCODE_LENGTH_MIN = "length.min";
    public static final String PASSCODE_LENGTH_MAX = "length.max";
    public static final String PASSCODE_WEAK_CODES = "weakcodes";
    public static final String PASSCODE_ALLOWED_REG_EX = "allowedRegEx";
    public static final String PASSCODE_DISALLOWED_REG_EX = "disallowedRegEx";
    public static final String PASSCODE_REQUIRED_REG_EX = "requiredRegEx";

    public static final String KEYBOARD_TYPE = "keyboardType";
    public static final String REQUIRED_VARIETY_COUNT = "requiredVarietyCount";
    public static final String REQUIRED_SYMBOL_COUNT = "requiredSymbolCount";
    public static final String REQUIRED_LOWER_CASE_COUNT = "requiredLowerCaseCount";
    public static final String REQUIRED_UPPER_CASE_COUNT = "requiredUpperCaseCount";
    public static final String REQUIRED_DIGIT_COUNT = "requiredDigitCount";
    public static final String DENY_CONSECUTIVE = "denyConsecutive";

    public static final String PATTERN_NAMESPACE = "pattern";
    public static final String PATTERN_TYPE = "type";
    public static final String PATTERN_LENGTH_MIN = "length.min";
    public static final String PATTERN_LENGTH_MAX = "length.max";
    public static final String PATTERN_WEAK_CODES = "weakcodes";
    public static final String PATTERN_INVALID = "invalid";

    public static final String VOICE_NAMESPACE = "voice";
    public static final String EYE_NAMESPACE = "eye";
    public static final String FINGERPRINT_NAMESPACE = "finger";

    public static final String ENABLE_BIOMETRIC_API_CONTROLLER = "com.qualevik.sdk.enableBiometricApiController";

    /**
     * These are values rather than key names. The extended alphanumeric type is spelled
     * "ALPHANUMERIC_EXT", not the long constant name.
     */
    public static final String TYPE_NUMERIC = "NUMERIC";
    public static final String TYPE_ALPHANUMERIC = "ALPHANUMERIC";
    public static final String TYPE_ALPHANUMERIC_WITH_SPECIAL_CHARS = "ALPHANUMERIC_EXT";
}
