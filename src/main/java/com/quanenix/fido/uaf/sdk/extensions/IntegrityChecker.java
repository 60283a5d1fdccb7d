/*
 * Obtains a Google Play Integrity token for the app and returns it to a ResultCallback as Base64
 * JSON together with the package name. run first checks a settings flag, then uses a token cached
 * by FileCache if it is younger than the configured max age. If there is none, it builds a nonce
 * from a SHA-256 challenge over the request label and asks IntegrityManager for a new token. The
 * resulting Task finishes through IntegritySuccessListener or IntegrityFailureListener, which
 * route back to handleToken or handleError, and handleToken caches the new token. Each path ends
 * in one onResult call, with null when checks are off or settings already hold a response.
 */
package com.quanenix.fido.uaf.sdk.extensions;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.google.android.play.core.integrity.IntegrityTokenResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.security.GeneralSecurityException;

import app.uaf.facade.SdkManager;
import callback.AuthenticatorRequestBase;
import com.sdk.mobile.android.fido.crypto.Digest;
import log.FidoLogger;
import app.storage4.FileCache;
import activity2.Base64Util;

public class IntegrityChecker implements AsyncExtension {

    /**
     * Cache age limit used when the max-age setting is missing or is not a valid long.
     */
    private static final long defaultMaxAge = FileCache.ONE_DAY_MS * 1;

    /**
     * Serialized by Gson under keys "a" and "b": the method label "S256" and the Base64 of the
     * SHA-256 of the nonce bytes.
     */
    private class PkceChallenge {

        @SerializedName("a")
        private String codeChallengeMethod;
        @SerializedName("b")
        private String codeChallenge;

        /**
         * A null nonce throws NullPointerException at getBytes, and run's catch turns that into
         * the "e" marker.
         */
        public PkceChallenge(String nonce) throws GeneralSecurityException {
            this.codeChallengeMethod = "S256";
            this.codeChallenge = Base64Util.encode(Digest.sha256((short) 1, nonce.getBytes()));
        }
    }

    /**
     * Payload handed back to the caller: the app package name and the token, under JSON keys "a"
     * and "b".
     */
    private class IntegrityPayload {
        @SerializedName("a")
        public String packageName;
        @SerializedName("b")
        public String nonce;
    }

    private Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    SettingsStore settings = AuthenticatorStoreHolder.getStore();

    public IntegrityChecker() { }

    @Override
    public void run(AuthenticatorRequestBase req, ResultCallback callback) {
        boolean doChecks = Boolean.parseBoolean(settings.getString2("com.qualevik.sdk.integrity", "false"));
        // The whole check is skipped, and null is reported, when the flag is off or settings
        // already contain a value under the integrity response key.
        if (doChecks && !settings.containsKey("com.qualevik.sdk.response.integrity")) {
            Bundle bundle = new Bundle();

            Context context = SdkManager.getInstance().getContext();
            // loadFile receives the max age in milliseconds; a null result sends run to request a
            // fresh token.
            byte[] fileBytes = FileCache.loadFile(context, "com.qualevik.sdk.fido.integrity", getMaxAge());
            if (fileBytes != null) {
                String key = new String(fileBytes);
                // A cached token is wrapped exactly like a fresh one, so callers cannot tell the
                // two apart.
                bundle.putString("com.qualevik.sdk.response.integrity", encodePayload(context, key));
                callback.onResult(bundle);
            } else {
                try {
                    PkceChallenge challenge = new PkceChallenge(req.label);
                    // The nonce is encoded twice: the challenge JSON, for example
                    // {"a":"S256","b":"<hash>"}, is turned into bytes and Base64 encoded again.
                    String b64challenge = Base64Util.encode(gson.toJson(challenge).getBytes());
                    // With no executor given, the Tasks API runs these listeners on the main
                    // thread, so the result arrives later and not during run.
                    requestToken(context, b64challenge).addOnSuccessListener(
                            new IntegritySuccessListener(IntegrityChecker.this, context, bundle, callback))
                        .addOnFailureListener(new IntegrityFailureListener(bundle, callback));
                } catch (Exception e) {
                    FidoLogger.error(e.getMessage());
                    // Any failure before the request is sent, such as hashing or a null label,
                    // gives the marker "e" at once.
                    bundle.putString("com.qualevik.sdk.response.integrity", "e");
                    callback.onResult(bundle);
                }
            }
        } else {
            callback.onResult(null);
        }
    }

    private long getMaxAge() {
        try {
            // A non-numeric setting falls back to defaultMaxAge through the catch.
            return Long.parseLong(settings.getString2("com.qualevik.sdk.integrity.max.age", Long.toString(defaultMaxAge)));
        } catch (Exception e) {
            return defaultMaxAge;
        }
    }

    private Task<IntegrityTokenResponse> requestToken(Context context, String challenge) {

        IntegrityManager integrityManager = IntegrityManagerFactory.create(context);

        IntegrityTokenRequest.Builder requestBuilder = IntegrityTokenRequest.builder();
        requestBuilder.setNonce(challenge);

        long projectNumber = getProjectNumber();
        // Zero, a negative number or an unparsable setting (which getProjectNumber turns into 0)
        // leaves the cloud project number unset on the request.
        if (projectNumber > 0) {
            requestBuilder.setCloudProjectNumber(projectNumber);
        }

        return integrityManager.requestIntegrityToken(requestBuilder.build());
    }

    private void handleToken(Context context, Bundle bundle, ResultCallback callback,
                             IntegrityTokenResponse integrityTokenResponse) {
        try {
            String token = integrityTokenResponse.token();
            // The token is cached before it is encoded, so later runs within the max age skip the
            // network; the write is asynchronous and is not awaited.
            FileCache.writeFileAsync(context, "com.qualevik.sdk.fido.integrity", token.getBytes());
            bundle.putString("com.qualevik.sdk.response.integrity", encodePayload(context, token));
        } catch (Exception e) {
            FidoLogger.error(e.getMessage());
            bundle.putString("com.qualevik.sdk.response.integrity", "e");
        }
        // Placed after the try so the callback fires whether encoding succeeded or failed.
        callback.onResult(bundle);
    }

    private static void handleError(Bundle bundle, ResultCallback callback, Exception e) {
        FidoLogger.error(e.getMessage());
        // Token request failures use marker "a", apart from the "e" used for local errors;
        // callback.onError is never called.
        bundle.putString("com.qualevik.sdk.response.integrity", "a");
        callback.onResult(bundle);
    }

    /**
     * Static bridges called by the listener classes; the success bridge needs an instance to reach
     * the private handleToken.
     */
    public static void onTokenSuccess(IntegrityChecker integrity, Context context, Bundle bundle, ResultCallback callback,
                                      IntegrityTokenResponse integrityTokenResponse) {
        integrity.handleToken(context, bundle, callback, integrityTokenResponse);
    }

    public static void onTokenFailure(Bundle bundle, ResultCallback callback, Exception e) {
        handleError(bundle, callback, e);
    }

    private long getProjectNumber() {
        long project = 0;
        try {
            project = Long.parseLong(settings.getString2("com.qualevik.sdk.integrity.project", "0"));
        } catch (Exception e) {
            //Project number remains at 0
        }
        return project;
    }

    private String encodePayload(Context context, String key) {
        IntegrityPayload payload = new IntegrityPayload();
        payload.packageName = context.getPackageName();
        payload.nonce = key;
        // Returns the Base64 of, for example, {"a":"<package>","b":"<token>"}.
        return Base64Util.encode(new Gson().toJson(payload).getBytes());
    }
}
