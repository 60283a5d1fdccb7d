/*
 * Adds client-identification and authorization headers to each outgoing OkHttp request. The
 * Context constructor caches the app version name and the DID, SID and OID values from DeviceInfo,
 * and intercept fetches again any that are still null. Each request is rebuilt with platform,
 * native version and OS release headers. Authorization, application version and the three ID
 * headers are added only when the original request lacks them and the value is non-null.
 */
package app.network.interceptor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import in.sriraman.sharedpreferences.SharedDataProvider;
import in.sriraman.sharedpreferences.SharedHandler;

import java.io.IOException;

import app.network.DeviceInfo;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthHeaderInterceptor implements Interceptor {

    String LOG = "CustomInterceptor";
    String nativeVersionNumber = null;
    String did = null;
    String oid = null;
    String sid = null;

    private Context mContext;

    private static final String SHARED_NAME = "wit_player_shared_preferences";
    private static final String APPLICATION_VERSION = "X-Application-Version";
    private static final String ID_PREFIX = "%&(()!12[";

    public AuthHeaderInterceptor(){

    }

    public AuthHeaderInterceptor(Context context) {
        mContext = context;
        nativeVersionNumber = getApplicatinVersionNumber();
        did = DeviceInfo.getDID(mContext);
        sid = DeviceInfo.getSID(mContext);
        oid = DeviceInfo.getOID(mContext);
    }

    /**
     * Returns this app's versionName, or an empty string if the package lookup fails; the empty
     * string is non-null, so intercept will not try the lookup again.
     */
    public String getApplicatinVersionNumber() {
        PackageInfo pInfo = null;
        try {
            pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }


    /**
     * Writes each byte as two lowercase hex digits: masking with 0xFF treats negative bytes as
     * unsigned, and single digits get a leading zero, so byte 10 gives "0a" and byte -1 gives
     * "ff".
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String hexString = Integer.toHexString(0xFF & bytes[i]);
            if (hexString.length() == 1) result.append('0');
            result.append(hexString);
        }
        return result.toString();
    }

    /**
     * A header the caller already set is kept as is, and a null value is skipped because OkHttp's
     * addHeader rejects null values.
     */
    private void addHeaderIfAbsent(Request originalRequest, Request.Builder builder, String key, String value) {
        if (originalRequest.header(key) == null && value != null) {
            builder.addHeader(key, value);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        System.nanoTime();
        if (did == null) {
            did = DeviceInfo.getDID(mContext);
        }
        if (sid == null) {
           sid = DeviceInfo.getSID(mContext);
        }
        if (oid == null) {
            oid = DeviceInfo.getOID(mContext);
        }

        // The token is read on every request rather than cached, so a token stored or cleared
        // later affects the next call.
        SharedHandler.init(mContext, SHARED_NAME);
        String token = SharedDataProvider.getSharedValue("xUsesTok");

        if (nativeVersionNumber == null) {
            nativeVersionNumber = getApplicatinVersionNumber();
        }

        // These use addHeader without checking, so a request that already has one of these headers
        // ends up carrying both values.
        Request.Builder builder = originalRequest.newBuilder()
                .addHeader("X-Client-Platform", "Android")
                .addHeader("X-Native-Version", nativeVersionNumber)
                .addHeader("X-DeviceOS-Version", Build.VERSION.RELEASE);

        if (token != null) {
            addHeaderIfAbsent(originalRequest, builder, "Authorization", "Bearer " + token);
        }
        addHeaderIfAbsent(originalRequest, builder, APPLICATION_VERSION, nativeVersionNumber);
        addHeaderIfAbsent(originalRequest, builder, "X-DID", did);
        addHeaderIfAbsent(originalRequest, builder, "X-SID", sid);
        addHeaderIfAbsent(originalRequest, builder, "X-OID", oid);

        Response response = chain.proceed(builder.build());

        return response;
    }


}
