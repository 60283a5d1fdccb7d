package app.otp.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Base64;

import com.google.gson.Gson;

import app.reflect2.ReflectUtils;

import java.lang.reflect.Method;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import javax.crypto.KeyAgreement;
import javax.crypto.spec.SecretKeySpec;

import app.storage3.EnrolmentStorage;
import app.storage3.StorageHelper;
import app.auth.ui.BundleUtils;
import app.vendor.sdk.common.otp.TimeBasedOtpGenerator;

/**
 * A class that provides methods related to OOTP generation.
 */
public class OtpProvider {

    private Gson gson;
    private OtpData storedData;

    /**
     * Constructor
     */
    public OtpProvider() {
    }

    /**
     * Performs the ECDH key exchange for the enrolment
     *
     * @param context The android context
     * @param enrolmentId The enrolment id
     * @param parameters The command parameters
     * @return The method's output data
     * @throws Exception An exception instance
     */
    public Bundle generateOtp(
        Context context, final String enrolmentId, final Bundle parameters) throws Exception {

        this.storedData = loadOtpData(context, enrolmentId);

        final String algorithm = BundleUtils.getString(
            parameters, "ootpAlgorithm",
            (storedData == null) ? "OOTPSha256" : storedData.e);

        return ecdhExchange(context, enrolmentId, parameters, algorithm, true);
    }

    /**
     * Generates an OTP for a transaction, or performs an ECDH key exchange if a key chain is supplied
     *
     * @param context The android context
     * @param enrolmentId The enrolment id
     * @param parameters The command parameters
     * @param transactionData The transaction data
     * @return The method's output data
     * @throws Exception An exception instance
     */
    public Bundle generateOtpForTransaction(
            Context context, final String enrolmentId, final Bundle parameters, final String transactionData)
            throws Exception {

        this.storedData = loadOtpData(context, enrolmentId);

        if (BundleUtils.getString(parameters, "ootpKeyChain", null) != null) {

            // Perform ecdh exchange...

            final String algorithm = BundleUtils.getString(
                parameters, "ootpAlgorithm",
                (this.storedData == null) ? "OOTPSha256" : this.storedData.e);

            return ecdhExchange(context, enrolmentId, parameters, algorithm, false);
        }

        return computeOtp(
            context, enrolmentId, transactionData, parameters, this.storedData.e);
    }

    /**
     * Retrieves the stored server public key
     *
     * @return The public key bytes, or null if no data is stored
     * @throws Exception An exception instance
     */
    private byte[] getServerPublicKey()
        throws Exception {

        if (storedData == null) {
            return null;
        }

        return Base64.decode(storedData.d, Base64.DEFAULT);
    }

    /**
     * Computes an OTP
     *
     * @param context The android context
     * @param enrolmentId The enrolment id
     * @param transactionData The transaction data
     * @param output The command parameters
     * @param algorithm The algorithm to use
     * @return The method's output data
     * @throws Exception An exception instance
     */
    private Bundle computeOtp(Context context, String enrolmentId, String transactionData, Bundle output, final String algorithm)
            throws Exception {

        byte[] transactionDataBytes = (transactionData == null)? null : transactionData.getBytes();

        byte[] secretKey = Base64.decode(storedData.c, Base64.DEFAULT);
        xorWithDigest(secretKey, transactionDataBytes, algorithm);

        applyTamperMask(context, secretKey);

        SecretKeySpec key = new SecretKeySpec(secretKey, OtpAlgorithms.getHmacAlgorithm(algorithm));

        TimeBasedOtpGenerator otpGenerator = new TimeBasedOtpGenerator(
            storedData.f, TimeUnit.SECONDS, storedData.g, OtpAlgorithms.getHmacAlgorithm(algorithm));

        int result = otpGenerator.generateOneTimePassword(key, Calendar.getInstance().getTime());

        /* Return the otp value */
        Bundle response = new Bundle();

        // Pad the result out to the required length
        String stringResult = Integer.valueOf(result).toString();
        stringResult = padWithZeros(stringResult, storedData.g);

        response.putString("otpValue", stringResult);


        if (transactionData != null) {

            response.putString("transactionData", transactionData);
        }

        return response;
    }

    /**
     * Pads a strings with zeros up to a specific length
     *
     * @param input The input string
     * @param length The required length
     * @return The padded string
     */
    private String padWithZeros(String input, int length) {

        if (input == null) {
            return null;
        }

        if (input.length() >= length) {
            return input;
        }

        StringBuilder padding = new StringBuilder(length);
        for (int i = 0; i < (length - input.length()); i++) {

            padding.append("0");
        }

        padding.append(input);

        return padding.toString();
    }

    /**
     * Xors the supplied key in place with the digest of the supplied data
     *
     * @param key The key to update
     * @param data The data to digest
     * @param algorithm The digest algorithm to use
     * @return The digest of the supplied data, or null if no data was supplied
     * @throws Exception An exception instance
     */
    private byte [] xorWithDigest(byte [] key, byte [] data, String algorithm)
            throws Exception {

        if (data == null) {

            return null;
        }

        MessageDigest messageDigest = MessageDigest.getInstance(OtpAlgorithms.getDigestAlgorithm(algorithm));
        byte [] digest = messageDigest.digest(data);

        // Xor the digest on top of the key
        for (int i = 0; i < key.length && i < digest.length; i++) {

            key[i] ^= digest[i];
        }

        return digest;
    }

    /**
     * Applies tamper detection information to the supplied key
     *
     * @param context The android context
     * @param key The key to update
     */
    private void applyTamperMask(Context context, byte [] key) {

        byte tamperMask = (byte) 0x00;

        // Check if app debuggable
        if (isDebuggable(context)) {

            tamperMask |= (byte) 0x02;
        }

        // Check if running on an emulator
        if (isEmulator()) {

            tamperMask |= (byte) 0x01;
        }

        key[key.length - 1] ^= tamperMask;
    }

    /**
     * Checks if attached device is an emulator
     *
     * @return true if the device is an emulator
     */
    private static boolean isEmulator() {

        try {
            boolean isGoldfish = getSystemProperty("ro.hardware").contains("goldfish");
            boolean isQemu = getSystemProperty("ro.kernel.qemu").equals("1");
            boolean isSdkModel = getSystemProperty("ro.product.model").equals("sdk");

            return isQemu || isGoldfish || isSdkModel;

        } catch (Exception e) {

            return false;
        }
    }

    /**
     * Reads a system property
     *
     * @param propertyName The name of the property
     * @return A string containing the property value
     * @throws Exception An exception instance
     */
    private static String getSystemProperty(String propertyName) throws Exception {
        Class<?> clazz = ReflectUtils.forName("android.os.SystemProperties");
        Method getter = ReflectUtils.getMethod(clazz, "get", String.class);

        return (String) getter.invoke(clazz, propertyName);
    }

    /**
     * Determines whether the running app is debuggable
     *
     * @param context The android context
     * @return true if the app is debuggable, otherwise false
     */
    private static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Performs an ECDH key exchange
     *
     * @param context The android context
     * @param enrolmentId The enrolment id
     * @param parameters The command parameters
     * @param algorithm The algorithm to use
     * @param useCurrentTime Whether the stored public key is returned when the supplied key is unchanged
     * @return The method's output data
     * @throws Exception An exception instance
     */
    private Bundle ecdhExchange(Context context, String enrolmentId, Bundle parameters, String algorithm, boolean useCurrentTime)
            throws Exception {

        Bundle result = new Bundle();

        final OtpKeyLoader keyLoader = new OtpKeyLoader();

        final PublicKey clientAuthPublicKey = keyLoader.extractPublicKey(parameters);

        if (clientAuthPublicKey == null) {
            throw new RuntimeException("No ECDH key supplied");
        }

        final byte[] clientAuthPublicKeyBytes = getServerPublicKey();

        if (clientAuthPublicKeyBytes != null &&
                Arrays.equals(clientAuthPublicKeyBytes, clientAuthPublicKey.getEncoded())) {

            persistData(context, enrolmentId, parameters);

            if (useCurrentTime) {

                result.putString("otp.ecdhPubKey", storedData.a);
                result.putString("otp.ecdhPubKeyFormat", storedData.b);
            }

        } else {

            final KeyPairGenerator keyGen = KeyPairGenerator.getInstance("EC");
            final ECGenParameterSpec ecSpec = new ECGenParameterSpec(OtpAlgorithms.getCurveName(algorithm));
            keyGen.initialize(ecSpec);

            final KeyPair kp = keyGen.generateKeyPair();

            // Perform the ECDH key agreement protocol...
            KeyAgreement keyAgree = KeyAgreement.getInstance("ECDH");
            keyAgree.init(kp.getPrivate());
            keyAgree.doPhase(clientAuthPublicKey, true);

            final byte[] sharedSecret = keyAgree.generateSecret();

            storedData = storeEcdhResult(context, enrolmentId, sharedSecret, kp.getPublic(), clientAuthPublicKey, parameters);

            result.putString("otp.ecdhPubKey", storedData.a);
            result.putString("otp.ecdhPubKeyFormat", storedData.b);
        }

        // Return auth bundle to the caller...
        return result;
    }

    /**
     * Stores the results and configuration data from an ECDH key exchange
     *
     * @param context The android context
     * @param enrolmentId The enrolment id
     * @param sharedSecret The derived secret key
     * @param clientPublicKey The client public key
     * @param serverPublicKey The server public key
     * @param parameters The command parameters
     * @return The stored data
     * @throws Exception An exception instance
     */
    private OtpData storeEcdhResult(Context context, String enrolmentId, byte[] sharedSecret, PublicKey clientPublicKey,
                                    PublicKey serverPublicKey, Bundle parameters)
            throws Exception {

        OtpData ootpData = new OtpData();

        ootpData.a = Base64.encodeToString(clientPublicKey.getEncoded(), Base64.NO_WRAP);
        ootpData.b = "257";

        ootpData.c = Base64.encodeToString(sharedSecret, Base64.NO_WRAP);
        ootpData.d = Base64.encodeToString(serverPublicKey.getEncoded(), Base64.NO_WRAP);

        ootpData.e = BundleUtils.getString(parameters, "ootpAlgorithm",
            (storedData == null) ? "OOTPSha256" : storedData.e);
        ootpData.f = BundleUtils.getInt(parameters, "ootpTimeStep", 30);

        int length = BundleUtils.getInt(parameters, "ootpLength", 8);

        ootpData.g = length;

        EnrolmentStorage storage = StorageHelper.getEnrolmentStorage(context, enrolmentId);
        storage.write("daon.otp.data", getGson().toJson(ootpData));

        return ootpData;
    }

    /**
     * Persists the stored key data together with the configuration from the supplied parameters
     *
     * @param context The android context
     * @param enrolmentId The enrolment id
     * @param extender The command parameters
     * @throws Exception An exception instance
     */
    private void persistData(final Context context, String enrolmentId, final Bundle extender) throws Exception {

        OtpData n = new OtpData();

        n.c = storedData.c;
        n.d = storedData.d;
        n.a = storedData.a;
        n.b = storedData.b;

        n.e = BundleUtils.getString(extender, "ootpAlgorithm", storedData.e);
        n.f = BundleUtils.getInt(extender, "ootpTimeStep", 30);
        n.g = BundleUtils.getInt(extender, "ootpLength", 8);

        StorageHelper.getEnrolmentStorage(context, enrolmentId).write("daon.otp.data", getGson().toJson(n));
    }

    /**
     * Retrieves the gson instance
     *
     * @return The gson instance
     */
    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }

        return gson;
    }

    /**
     * Loads the otp storage data from disk
     *
     * @param context The android context
     * @param enrolmentId The enrolment id
     * @return The OtpData instance, or null if none is stored
     * @throws Exception An exception instance
     */
    private OtpData loadOtpData(Context context, String enrolmentId) throws Exception {

        EnrolmentStorage storage = StorageHelper.getEnrolmentStorage(context, enrolmentId);

        if (!storage.exists("daon.otp.data")) {

            return null;
        }

        String value = storage.read("daon.otp.data");

        return getGson().fromJson(value, OtpData.class);
    }
}
