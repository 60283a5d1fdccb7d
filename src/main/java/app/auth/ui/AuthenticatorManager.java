/*
 * Builds the set of authenticators the device supports, one per factor, on a background thread and
 * in two passes over the factor enum: standard authenticators first, then Ados ones. Each pass
 * moves currentFactor from the first enum constant through next(). For each factor it creates an
 * authenticator, initializes it where it can, and advances from the init callback, so steps run
 * strictly one after another. Results collect in the pending maps and replace the published maps
 * only when both passes end, just before onComplete. Some classes are fixed; others are named in
 * asset files and loaded by reflection.
 */
package app.auth.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.reflect2.ReflectUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import daon.authenticator.AdosAuthenticator;
import com.qualevik.sdk.authenticator.Authenticator;
import daon.authenticator.AuthenticatorInitializer;
import daon.authenticator.CaptureFragmentFactory;
import daon.authenticator.DefaultCaptureFragmentFactory;
import app.auth.daon.fingerprint.FingerprintAuthenticator;
import app.auth.daon.fingerprint.OtpAuthenticator;
import app.auth.daon.fingerprint.PasscodeAuthenticator;
import app.auth.daon.fingerprint.PatternAuthenticator;
import app.auth.daon.fingerprint.SilentAuthenticator;
public class AuthenticatorManager {

    /**
     * Created eagerly, so getInstance never returns null and every caller shares one set of maps
     * and one running flag.
     */
    private static AuthenticatorManager INSTANCE = new AuthenticatorManager();

    /**
     * Reports the end of a start() run, either onComplete or onError. It is called on whichever
     * thread finishes the chain, which need not be the thread that called start().
     */
    public interface ResultCallback {
        void onComplete();
        void onError(Throwable cause);
    }

    /**
     * Set by each accepted start(); used for every authenticator created and initialized in that
     * run.
     */
    private CaptureFragmentFactory captureFactory;
    /**
     * Cursor shared by both passes; the next* methods store each result under it before advancing
     * it.
     */
    private Authenticator.Factor currentFactor;
    /**
     * Set by start() and cleared on completion or on error. While it is set, further start() calls
     * are ignored.
     */
    private volatile boolean running = false;
    /**
     * Published result, read by the getters. It stays null until the first run completes and is
     * reset to null while a new run is in progress.
     */
    private Map<Authenticator.Factor, Authenticator> authenticators;
    /**
     * Filled during a run and moved into authenticators only once both passes finish.
     */
    private Map<Authenticator.Factor, Authenticator> pendingAuthenticators;
    private Map<Authenticator.Factor, AdosAuthenticator> adosAuthenticators;
    private Map<Authenticator.Factor, AdosAuthenticator> pendingAdosAuthenticators;

    private AuthenticatorManager() {
    }

    /**
     * Returns null for a null factor, before any run has completed, or when the factor was
     * unsupported or failed to initialize.
     */
    public Authenticator getAuthenticator(Authenticator.Factor factor) {
        if (factor != null && authenticators != null) {
            return authenticators.get(factor);
        } else {
            return null;
        }
    }

    public AdosAuthenticator getAdosAuthenticator(Authenticator.Factor factor) {
        if (factor != null && adosAuthenticators != null) {
            return adosAuthenticators.get(factor);
        } else {
            return null;
        }
    }

    public static AuthenticatorManager getInstance() {
        return INSTANCE;
    }

    /**
     * A call made while a run is in progress does nothing, and its callback is never invoked.
     */
    public void start(final Context context,
                      final Bundle options,
                      final CaptureFragmentFactory captureFactory,
                      final ResultCallback callback) {

        if (!running) {
            running = true;

            // Clearing the published maps means the getters return null during a rerun instead of
            // mixing old and new results.
            authenticators = null;
            adosAuthenticators = null;
            pendingAuthenticators = new HashMap<>();
            pendingAdosAuthenticators = new HashMap<>();
            currentFactor = Authenticator.Factor.values()[0];
            // A null factory falls back to DefaultCaptureFragmentFactory, so the creators below
            // always receive a factory.
            this.captureFactory = captureFactory == null ? new DefaultCaptureFragmentFactory() : captureFactory;

            // The whole chain starts on a new thread, so start() returns at once. When initialize
            // calls back synchronously, the chain runs as nested calls on that thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    initAuthenticator(context, options, callback);
                }
            }).start();
        }
    }

    /**
     * Handles the factor at currentFactor. Authenticators that implement AuthenticatorInitializer
     * move on only from their init callback; all others move on at once. A Throwable from creation
     * or initialize aborts the entire run.
     */
    private void initAuthenticator(final Context context,
                                         final Bundle options,
                                         final ResultCallback callback) {
        try {
            final Authenticator authenticator = createAuthenticator(context,
                                                                    options,
                                                                    currentFactor);
            if (authenticator != null && authenticator instanceof AuthenticatorInitializer) {
                ((AuthenticatorInitializer)authenticator).initialize(context,
                                                                     options,
                                                                     captureFactory,
                                                                     new AuthenticatorInitializer.InitCallback() {
                    @Override
                    public void onAuthenticatorInitSuccess() {
                        nextAuthenticator(authenticator,
                                          context,
                                          options,
                                          callback);
                    }

                    @Override
                    public void onAuthenticatorInitFailure(Throwable cause) {
                        // A failed initialization drops only this factor, and the walk continues
                        // with null so nothing is stored for it.
                        nextAuthenticator(null,
                                          context,
                                          options,
                                          callback);
                    }
                });
            } else {
                nextAuthenticator(authenticator,
                                  context,
                                  options,
                                  callback);
            }
        } catch (Throwable error) {
            // On abort the published maps stay null and running is cleared, so a later start() can
            // begin again.
            running = false;
            callback.onError(error);
        }
    }

    /**
     * Chooses a creator by factor. Exceptions are logged and turned into null, and an
     * authenticator whose isSupported() is false also yields null, so each failure here only skips
     * the factor.
     */
    private Authenticator createAuthenticator(Context context,
                                                    Bundle options,
                                                    Authenticator.Factor factor) {
        Authenticator result = null;
        try {
            switch (factor) {
                case FACE:
                case VOICE:
                case EYE:
                case HAND: {
                    // The cast holds because createDynamicAuthenticator has already rejected
                    // classes that are not Authenticator. It returns null when no asset names a
                    // class.
                    result = (Authenticator) createDynamicAuthenticator(context,
                                                        options,
                                                        factor,
                                                        Authenticator.Type.STANDARD);
                    break;
                }
                case OTP: {
                    result = new OtpAuthenticator(context, captureFactory);
                    break;
                }
                case FINGERPRINT: {
                    result = new FingerprintAuthenticator(context, captureFactory);
                    break;
                }
                case PASSCODE: {
                    result = new PasscodeAuthenticator(context, captureFactory);
                    break;
                }
                case PATTERN: {
                    result = new PatternAuthenticator(context, captureFactory);
                    break;
                }
                case SILENT: {
                   result = new SilentAuthenticator(context,captureFactory);
                }
            }
        } catch (Exception e) {
            Log.w("AUTHSDK", "Failed to create " + factor.toString() + " authenticator.", e);
        }

        return result != null && result.isSupported() ? result : null;
    }

    /**
     * The put must happen before advancing, because the key is the factor that was just processed.
     * When next() yields null, the Ados pass starts.
     */
    private void nextAuthenticator(Authenticator authenticator, Context context, Bundle options, ResultCallback callback) {
        if (authenticator != null) {
            pendingAuthenticators.put(currentFactor, authenticator);
        }

        currentFactor = currentFactor.next();
        if (currentFactor != null) {
            initAuthenticator(context, options, callback);
        } else {
            // All standard factors done; start over for the ADoS authenticators
            currentFactor = Authenticator.Factor.values()[0];
            initAdosAuthenticator(context, options, callback);
        }
    }

    /**
     * Same step as nextAuthenticator for the Ados pass. When next() yields null, both pending maps
     * are published together, so the getters see either nothing or the full result.
     */
    private void nextAdosAuthenticator(AdosAuthenticator adosAuthenticator, Context context, Bundle options, ResultCallback callback) {
        if (adosAuthenticator != null) {
            pendingAdosAuthenticators.put(currentFactor, adosAuthenticator);
        }

        currentFactor = currentFactor.next();
        if (currentFactor != null) {
            initAdosAuthenticator(context, options, callback);
        } else {
            adosAuthenticators = pendingAdosAuthenticators;
            authenticators = pendingAuthenticators;
            pendingAdosAuthenticators = null;
            pendingAuthenticators = null;
            // running is cleared before onComplete, so the callback itself can call start() again.
            running = false;
            callback.onComplete();
        }
    }

    /**
     * Unlike the standard pass, every non-null Ados authenticator is initialized; with no
     * supported one, the walk simply moves on.
     */
    private void initAdosAuthenticator(final Context context,
                                       final Bundle options,
                                       final ResultCallback callback) {
        try {
            final AdosAuthenticator adosAuthenticator = createSupportedAdosAuthenticator(context,
                    options,
                    currentFactor);
            if (adosAuthenticator != null) {
                adosAuthenticator.initialize(context,
                                             options,
                                             captureFactory,
                                             new AuthenticatorInitializer.InitCallback() {
                    @Override
                    public void onAuthenticatorInitSuccess() {
                        nextAdosAuthenticator(adosAuthenticator,
                                context,
                                options,
                                callback);
                    }

                    @Override
                    public void onAuthenticatorInitFailure(Throwable cause) {
                        nextAdosAuthenticator(null,
                                context,
                                options,
                                callback);
                    }
                });
            } else {
                nextAdosAuthenticator(adosAuthenticator,
                        context,
                        options,
                        callback);
            }
        } catch (Throwable error) {
            running = false;
            callback.onError(error);
        }
    }

    /**
     * Logs and discards any creation exception, including the wrong-interface error from
     * createAdosAuthenticator, so one bad factor never aborts the pass.
     */
    private AdosAuthenticator createSupportedAdosAuthenticator(Context context,
                                                               Bundle bundle,
                                                               Authenticator.Factor factor) {
        AdosAuthenticator result = null;
        try {
            result = createAdosAuthenticator(context, bundle, factor);
        } catch (Exception e) {
            Log.w("AUTHSDK", "Failed to create " + factor.toString() + " ADoS authenticator.", e);
        }

        return result != null && result.isSupported() ? result : null;
    }

    /**
     * Returns null when no Ados asset is registered for the factor, and throws when the named
     * class is not an AdosAuthenticator.
     */
    private static AdosAuthenticator createAdosAuthenticator(Context context,
                                                             Bundle options,
                                                             Authenticator.Factor factor)
            throws Exception {
        AuthenticatorInitializer dynamicAuthenticator = createDynamicAuthenticator(context,
                options,
                factor,
                Authenticator.Type.ADOS);
        if (dynamicAuthenticator != null && !(dynamicAuthenticator instanceof AdosAuthenticator)) {
            throw new RuntimeException("The " + factor.toString() + " authenticator does not implement the AdosAuthenticator interface.");
        }
        return (AdosAuthenticator)dynamicAuthenticator;
    }
    
    /**
     * Instantiates the class named in the matching asset. The instance must be both an
     * Authenticator and an AuthenticatorInitializer, or a RuntimeException is thrown.
     */
    private static AuthenticatorInitializer createDynamicAuthenticator(Context context,
                                                                       Bundle options,
                                                                       Authenticator.Factor factor,
                                                                       Authenticator.Type type)
                                                                               throws Exception  {
        String className = findAuthenticatorClassName(context, options, factor, type);
        if (className == null) {
            return null;
        }

        Object result = ReflectUtils.forName(className).newInstance();
        if (!(result instanceof Authenticator)) {
            throw new RuntimeException("The " + factor.toString() + " authenticator does not implement the Authenticator interface.");
        }

        if (!(result instanceof AuthenticatorInitializer)) {
            throw new RuntimeException("The " + factor.toString() + " authenticator does not implement the DynamicAuthenticator interface.");
        }

        return (AuthenticatorInitializer)result;
    }

    // Reads the implementation class name from a matching ".clz" asset file
    private static String findAuthenticatorClassName(Context context,
                                                     Bundle options,
                                                     Authenticator.Factor factor,
                                                     Authenticator.Type type) throws IOException {
        // A null version leaves the file name without a version suffix.
        String version = getVersion(options, factor, type);

        // Example: if type prints ADOS, the factor prints FINGERPRINT and the version is 2, the
        // name becomes AuthenticatorFactor__ADOS_FINGERPRINT_2.clz; a STANDARD type omits the
        // ADOS_ segment.
        StringBuilder assetFileName = new StringBuilder("AuthenticatorFactor__");
        if (type != Authenticator.Type.STANDARD) {
            assetFileName.append(type.toString()).append("_");
        }

        assetFileName.append(factor.toString());
        if (version != null) {
            assetFileName.append("_").append(version);
        }
        assetFileName.append(".clz");

        boolean found = false;
        String matchedFileName = null;
        // Searches only the root of the assets directory and compares without case, keeping the
        // first match.
        for (String fileName : context.getAssets().list("")) {
            if (assetFileName.toString().equalsIgnoreCase(fileName)) {
                found = true;
                matchedFileName = fileName;
                break;
            }
        }

        if (found) {
            // The asset's lines are joined and trimmed, so a class name followed by a newline
            // still resolves.
            InputStream is = context.getAssets().open(matchedFileName);
            return readStream(is).trim();
        } else {
            // Having no asset is not an error here; the caller gets null and the factor is
            // skipped.
            Log.w("AUTHSDK", factor.toString() + " factor dynamic authenticator is not registered.");
            return null;
        }
    }

    /**
     * Reads option com.qualevik.sdk.<name>[.ados].version, e.g. com.qualevik.sdk.finger.ados.version for
     * an ADoS FINGERPRINT. Returns null when options or the key is absent.
     */
    private static String getVersion(Bundle options,
                                     Authenticator.Factor factor,
                                     Authenticator.Type type) {
        String result = null;
        if (options != null) {
            StringBuilder versionOption = new StringBuilder("com.qualevik.sdk.");
            versionOption.append(getFactorName(factor));
            if (type == Authenticator.Type.ADOS) {
                versionOption.append(".ados");
            }
            versionOption.append(".version");

            // Bundle.getString returns the null default both when the key is absent and when it
            // holds a non-string value.
            result = options.getString(versionOption.toString(), null);
        }

        return result;
    }

    /**
     * Joins lines with no separator between them. The finally block closes both reader and stream
     * even when reading throws.
     */
    private static String readStream(InputStream stream) throws IOException {
        StringBuilder total = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(stream));
            String line;
            while ((line = reader.readLine()) != null) {
                total.append(line);
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
            stream.close();
        }
        return total.toString();
    }

    /**
     * The names are lowercase and FINGERPRINT maps to finger. Any factor without a case here
     * yields null.
     */
    private static String getFactorName(Authenticator.Factor factor) {
        switch (factor) {
            case FACE :
                return "face";
            case VOICE :
                return "voice";
            case EYE :
                return "eye";
            case OTP :
                return "otp";
            case FINGERPRINT :
                return "finger";
            case PASSCODE :
                return "passcode";
            case PATTERN :
                return "pattern";
            case SILENT :
                return "silent";
        }
        return null;
    }
}
