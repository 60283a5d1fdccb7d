package com.talrolio.mobile.network;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Class that is responsible for the platform and hashed identifier header values
 * sent with web service requests
 */
public class NetworkServiceHeaders {
    private String platform;

    private String hashedSessionId;
    private String hashedDeviceId;
    private String hashedOid;

    private Context context;

    /**
     * Prefixed to every value before hashing, so the sent IDs can only be reproduced with this
     * salt.
     */
    private final String hashSalt = "<HASH_SALT>";

    private static NetworkServiceHeaders instance = null;

    /**
     * Prefers the application context of the active activity and falls back to the application
     * context when none is active.
     */
    private NetworkServiceHeaders(){
        if(DiscoverActivityManager.getActiveActivity() == null){
            context = DiscoverActivityManager.getApplicationContext();
        }else {
            context = DiscoverActivityManager.getActiveActivity().getApplicationContext();
        }

        initIdentifiers();
    }

    /**
     * Returns the singleton NetworkServiceHeaders instance
     * @return NetworkServiceHeaders instance
     */
    public static NetworkServiceHeaders getInstance(){
        // The lock keeps concurrent first calls from building two instances. Identifiers are
        // computed once, on first access, and are never refreshed.
        synchronized (NetworkServiceHeaders.class){
            if(instance == null) {
                instance = new NetworkServiceHeaders();
            }
            return instance;
        }
    }

    /**
     * Gets the platform that has been identified in the constructor
     * @return String representing the platform, "Android" or "Android_Tablet"
     */
    public String getPlatform(){
        return platform;
    }

    /**
     *
     * @return String representing the device id
     */
    public String getDeviceId(){
        return hashedDeviceId;
    }

    /**
     *
     * @return String representing the session id
     */
    public String getSessionId(){
        return hashedSessionId;
    }

    /**
     *
     * @return String representing the OID
     */
    public String getOid(){
        return hashedOid;
    }

    /**
     * Initializes the the identifiers that are used in the header (SID, DID, OID)
     * that are required for the web services
     */
    private void initIdentifiers(){
        // Up to API 22 the IDs come from the telephony IMEI/SIM serial. Above that, ANDROID_ID
        // feeds both DID and OID, so those two hashes are equal.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            final TelephonyManager telephonyManager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);

            try {
                hashedDeviceId = hashValue(telephonyManager.getDeviceId());
                hashedSessionId = hashValue(telephonyManager.getSimSerialNumber());
                hashedOid = hashValue(Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
            } catch (final NoSuchAlgorithmException e) {
                Utils.logDebug("TAG", "Can't generate hashed sid, did, oid");
            }
        } else {
            try {
                hashedDeviceId = hashValue(Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
                hashedSessionId = null;//Not getting serial number
                hashedOid = hashValue(Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
            } catch (final NoSuchAlgorithmException e) {
                Utils.logDebug("TAG", "Can't generate hashed sid, did, oid");
            }
        }

        // Is SID is null even with SIM present assume null device
        if (hashedSessionId == null) {
            hashedSessionId = "null";
        }
        if (hashedDeviceId == null) {
            hashedDeviceId = "null";
        }
        if (hashedOid == null) {
            hashedOid = "null";
        }

        Utils.logDebug("TAG", "SID:" + hashedSessionId + " DID:" + hashedDeviceId
                + " OID:" + hashedOid);

        if(context != null && !Utils.isTablet(context)){
            platform = "Android_Tablet";
        }else {
            platform = "Android";
        }
    }

    /**
     * A helper method to apply a "hashSalt" and hash the specified value so
     * it can be returned to the server/mid-tier
     *
     * @return a hexadecimal representation of the specified value
     *         with a SHA-256 hash algorithm applied to it
     * @throws NoSuchAlgorithmException
     */
    private String hashValue(final String value) throws NoSuchAlgorithmException {
        // A null value hashes the salt alone, so every null input yields the same digest.
        String salt = hashSalt;
        if (value == null) {
            salt = hashSalt;
        } else {
            salt = hashSalt + value;
        }

        final MessageDigest messageDigest = MessageDigest
                .getInstance("SHA-256");
        final byte[] digest = salt.getBytes();
        messageDigest.reset();
        final byte[] resultByte = messageDigest.digest(digest);
        // Zero-pads to two hex digits per byte. SHA-256 gives 32 bytes, so the format is "%064x",
        // and a leading zero byte still yields 64 characters.
        return String.format("%0" + (resultByte.length * 2) + "x", new BigInteger(1,
                resultByte));
    }
}
