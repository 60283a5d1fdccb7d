/*
 * Processes the result of a UAF operation off the main thread and then informs the caller and any
 * external UAF clients. A notify call stores the caller's listener and starts one NotifyTask,
 * which parses the single UAF message. On a failed authentication it deletes the keys named in the
 * request's assertions. On a successful assertion it collects expiry warnings and a decrypted
 * confirmation OTP. Back on completion it forwards stored client responses as intents and
 * deregisters the request's keys with each ASM in the session store. It then reports through the
 * listener and clears the shared task and callback state.
 */
package extension.expiry;

import fido.uaf.protocol.TlvTag2;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Base64;

import java.io.IOException;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorManager;
import callback.AuthenticatorKinds;
import callback.AuthenticatorRecord;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorRegistry;
import callback.AuthenticatorWrapper;
import callback.DeregistrationOperation;
import callback.IntentClientDiscovery;
import activity2.Base64Util;
import fido.uaf.client.ClientDiscoveryNotifier;
import fido.uaf.client.UafIntents;
import fido.uaf.client.UafKeyStore;
import org.garletra.uaf.asm.client.SessionStore;
import fido.uaf.protocol.BufferReader;
import fido.uaf.protocol.TagMap;
import fido.uaf.protocol.TagParser;
import keystore.db.KeyEntry;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import app.storage4.BackgroundTask;
import app.auth.extension.ServerUnlockHandler;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;
import fido.protocol.AaidKeyId;
import fido.protocol.AssertionInfo;
import fido.protocol.AsmOperation;
import fido.protocol.AuthenticationAssertions;
import fido.protocol.AuthenticatorList;
import fido.protocol.AuthenticationRequest;
import fido.protocol.ClientIdentifier;
import fido.protocol.UafRequest;
import callbacks.ConfirmationOtpListener;
import callbacks.ExpiryWarningListener;
import callbacks.OfflineMarker;
import callbacks.UafError;
import callbacks.UafOperationListener;
import callbacks.UafResultListener;
import app.uaf.facade.SdkManager;
import log.FidoLogger;

public class UafNotifier implements UafListener, OfflineMarker  {

    /**
     * Non-null only while a NotifyTask is pending; startNotifyTask ignores new calls while it is
     * set, so only one result is processed at a time.
     */
    private NotifyTask task;
    private ServerUnlockHandler registry = new ServerUnlockHandler();
    /**
     * Per-run results, reset by startNotifyTask and filled by processNotifyResponse only when a
     * callback was present at that point.
     */
    private ExpiryWarningListener.ExpiringAuthenticator[] expiryWarnings;
    private ExpiryWarningSource storage = new ExpiryWarningParser();
    /**
     * Wrapped listener for the current run, cleared in handleResult or onCancelled; a later call
     * with a null listener keeps the previous one.
     */
    private CallbackHolder callback;
    private String confirmationOtp;

    @Override
    public void notifyUafResult(String uafMessage, short responseCode, ExpiryWarningListener callback) {
        if (callback != null) {
            this.callback = new CallbackHolder(callback);
        }
        this.startNotifyTask(uafMessage, responseCode);
    }

    /**
     * Builds the deregistration record sent to an ASM. Its aaid field receives the request
     * header's app ID, or the app's own facet ID when that is null or empty.
     */
    protected AuthenticatorRecord buildRequest(final AuthenticationRequest request) throws IOException {
        AuthenticatorRecord asmRequest = new AuthenticatorRecord();
        if (request.header.appID != null && request.header.appID.length() != 0) {
            asmRequest.aaid = request.header.appID;
        }
        else {
            asmRequest.aaid = Base64Util.getFacetId(SdkManager.getInstance().getContext());
        }
        asmRequest.metadata = this.buildDeregRequest(request);
        return asmRequest;
    }

    /**
     * Copies the request header by reference, so setting op to Dereg also changes the header of
     * the passed request. Each assertion becomes one AaidKeyId whose key ID is Base64-encoded,
     * keeping the assertion order.
     */
    protected AuthenticatorList buildDeregRequest(final AuthenticationRequest uafRequest) throws IOException {
        AuthenticatorList deregRequest = new AuthenticatorList();
        deregRequest.header = uafRequest.header;
        deregRequest.header.op = AsmOperation.Dereg;
        List<AaidKeyId> list = new ArrayList<AaidKeyId>();
        TagParser parser = new TagParser();
        for (AssertionInfo assertion : uafRequest.assertions) {
            // Each assertion must carry AAID and KEYID tags; if either is missing, the tag
            // is null and this throws a NullPointerException.
            TagMap tags = parser.parse(new BufferReader(Base64Util.decodeBase64(assertion.assertion)), true);
            String aaid = new String(tags.getTags().get(Integer.valueOf(TlvTag2.TAG_AAID.id)).value);
            byte[] keyId = tags.getTags().get(TlvTag2.TAG_KEYID.id).value;

            AaidKeyId aaidKey = new AaidKeyId();
            aaidKey.aaid = aaid;
            aaidKey.keyID = Base64Util.encodeBase64(keyId);
            list.add(aaidKey);
        }
        deregRequest.authenticators = list.toArray(new AaidKeyId[list.size()]);
        return deregRequest;
    }

    @Override
    public void onOperation(String uafMessage, short responseCode, UafOperationListener callback) {
        if (callback != null) {
            this.callback = new CallbackHolder(callback);
        }
        this.startNotifyTask(uafMessage, responseCode);
    }

    /**
     * Runs processNotifyResponse in the background, then handleResult with its UafError once it
     * finishes. On cancellation it only clears the task and callback, so no listener is told.
     */
    protected class NotifyTask extends BackgroundTask {

        private final String response;
        private final short responseCode;
        /**
         * Set only for a failed authentication, so handleResult deregisters keys in exactly that
         * case.
         */
        private AuthenticationRequest request;

        NotifyTask(String response, short responseCode) {
            this.response = response;
            this.responseCode = responseCode;
        }

        @Override
        protected Object doInBackground() {
            return this.processNotifyResponse();
        }

        @Override
        protected void onCancelled() {
            UafNotifier.this.task = null;
            UafNotifier.this.callback = null;
        }

        @Override
        protected void onPostExecute(Object obj) {
            // processNotifyResponse always returns a UafError, so this cast holds for every
            // completed run.
            this.handleResult((UafError) obj);
        }

        /**
         * A code of zero counts as success. Expiry warnings and the OTP are delivered before
         * onNotifyUafResultComplete, and the callback is cleared at the end in both branches.
         */
        protected void handleResult(UafError error) {

            UafNotifier.this.task = null;
            FidoLogger.debug("Notify UAF result post execute");

            // Failures while forwarding or deregistering are logged and swallowed, so the caller
            // still receives a null error.
            if (error.getCode() == 0) {
                try {
                    Set<Map.Entry<String, String>> entries = UafKeyStore.getInstance().getClientResponses();
                    if (entries.size() > 0) {
                        for (Map.Entry<String, String> entry : entries) {
                            String uafMessage = entry.getValue();
                            String clientId = entry.getKey();
                            UafNotifier.this.sendNotifyIntent(uafMessage, responseCode, new ClientIdentifier(clientId));
                        }
                    }

                    // Deregistration happens only when the session store has entries and a failed
                    // authentication request was kept by processNotifyResponse.
                    if (SessionStore.getInstance().entries().size() > 0) {
                        if (request != null) {
                            UafNotifier.this.deregisterAll(request);
                        }
                    }
                }
                catch (Exception e) {
                    FidoLogger.error("Exception thrown during notify UAF result");
                    FidoLogger.error(FidoLogger.stackTraceOf(e));
                }

                FidoLogger.debug("******************************");
                FidoLogger.debug("SDK UAF NOTIFY RESULT COMPLETE");
                FidoLogger.debug("******************************");

                if (UafNotifier.this.expiryWarnings != null && UafNotifier.this.expiryWarnings.length > 0) {
                    UafNotifier.this.callback.onExpiryWarning(UafNotifier.this.expiryWarnings);
                }

                if (UafNotifier.this.confirmationOtp != null) {
                    UafNotifier.this.callback.onConfirmationOTP(UafNotifier.this.confirmationOtp);
                }

                if (UafNotifier.this.callback != null) {
                    UafNotifier.this.callback.onNotifyUafResultComplete(null);
                }
            }
            else {
                FidoLogger.error("Notify UAF result error. Code: " +error.getCode()+ ". Message: " +error.getMessage());
                if (UafNotifier.this.callback != null) {
                    UafNotifier.this.callback.onNotifyUafResultComplete(error);
                }
            }

            UafNotifier.this.callback = null;
        }

        /**
         * Returns NO_ERROR, the error carried by a UafException, or UNEXPECTED_ERROR for any other
         * throwable, including one raised while deleting keys.
         */
        protected UafError processNotifyResponse() {
            FidoLogger.debug("Notify UAF result. responseCode: " +responseCode+ ".");

            try {
                UafRequest[] uafMessages = Base64Util.parseUafMessages(response, Base64Util.MessageKind.Response, null);

                // Zero messages or more than one message are rejected as a protocol error before
                // any keys are touched.
                if (uafMessages.length != 1) {
                    FidoLogger.error("Invalid number of UAF messages in the request.");
                    throw new UafException(UafError.PROTOCOL_ERROR);
                }

                UafRequest uafRequest = uafMessages[Base64Util.getMostPreferredMessageIndex(uafMessages)];

                // The message's header extensions replace the stored ones first, so the later
                // reads of the confirmation OTP and the delete-enrolment flag see this message's
                // values.
                AuthenticatorStoreHolder.replaceExtensions(uafRequest.header.exts);

                // 1200 is the UAF status code for success
                if (uafRequest instanceof AuthenticationRequest && this.responseCode != 1200) {
                    this.request = (AuthenticationRequest) uafRequest;
                    this.deleteKeys(this.request);
                }

                if (uafRequest instanceof AuthenticationAssertions && this.responseCode == 1200) {
                    // Expiry warnings and the OTP are computed only when someone is listening,
                    // since handleResult is their only consumer.
                    UafNotifier.this.registry.collect(null);
                    if (UafNotifier.this.callback != null) {
                        UafNotifier.this.expiryWarnings = UafNotifier.this.storage.getExpiryWarnings();
                        UafNotifier.this.confirmationOtp = this.decryptConfirmationOtp();
                    }
                }
            }
            catch (UafException e) {
                FidoLogger.error("Notify UAF result failed. Error: [" +e.getError()+ "]");
                return e.getError();
            }
            catch (Throwable e) {
                FidoLogger.error("Exception thrown during notify UAF result");
                FidoLogger.error(FidoLogger.stackTraceOf(e));
                return UafError.UNEXPECTED_ERROR;
            }
            return UafError.NO_ERROR;
        }

        /**
         * Returns null unless both the stored OTP and the key pair exist. Otherwise the value is
         * URL-safe Base64 decoded, RSA PKCS#1 decrypted with the private key, and turned into a
         * String with the platform default charset.
         */
        protected String decryptConfirmationOtp() throws Exception {
            String value = AuthenticatorStoreHolder.getStore().getString2
                    ("com.qualevik.sdk.confirmationOTP", (String) null);

            KeyPair keyPair = UafKeyStore.getInstance().getKeyPair();
            if (value != null && keyPair != null) {
                final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
                return new String(cipher.doFinal(Base64.decode(value, Base64.URL_SAFE)));
            }
            return null;
        }

        /**
         * Deletes keys in assertion order; an exception from one deleteKey stops the loop, and the
         * remaining keys stay in place.
         */
        protected void deleteKeys(AuthenticationRequest authRequest) throws Exception {
            TagParser parser = new TagParser();
            for (AssertionInfo assertion : authRequest.assertions) {
                FidoLogger.debug("Parse assertion: " +assertion.assertion);
                TagMap map = parser.parse(new BufferReader(Base64Util.decodeBase64(assertion.assertion)), true);
                String aaid = new String(map.getTags().get(Integer.valueOf(TlvTag2.TAG_AAID.id)).value);
                byte[] keyId = map.getTags().get(TlvTag2.TAG_KEYID.id).value;
                // Mirrors buildRequest: an empty or null app ID falls back to the app's own facet
                // ID.
                String facetId = (authRequest.header.appID == null || authRequest.header.appID.length() == 0) ?
                        Base64Util.getFacetId(SdkManager.getInstance().getContext()) : authRequest.header.appID;
                this.deleteKey(facetId, aaid, keyId);
            }
        }

        /**
         * Only Embedded and ADoS authenticators get their key deregistered on the device; every
         * type still has its counters updated. Any failure is logged and rethrown to deleteKeys.
         */
        protected void deleteKey(String facetId, String aaid, byte[] keyId) throws Exception {

            String keyIdStr = Base64Util.encodeBase64(keyId);
            FidoLogger.debug("Attempt to delete key with AAID: " +aaid+ " and keyID: " +keyIdStr);

            try {
                AuthenticatorKinds.AuthenticatorType authenticatorType = AuthenticatorManager.getInstance().getAuthenticatorType(aaid);

                // For other authenticator types, no authenticator object is touched and only the
                // counter update below runs.
                if (authenticatorType == AuthenticatorKinds.AuthenticatorType.Embedded ||
                        authenticatorType == AuthenticatorKinds.AuthenticatorType.ADoS) {

                    boolean deleteEnrolmentData = false;

                    // With at most one key left for the app, the extension decides (default true);
                    // with more keys left, the enrolment data is kept.
                    if (SdkManager.getInstance().getDatabase().findByAppIdAndUsername(aaid, facetId).length <= 1) {
                        final String value = AuthenticatorStoreHolder.getStore().getString2
                                ("com.qualevik.sdk.deleteEnrollmentData", "true");
                        FidoLogger.debug("Delete enrolment data extension value: " +value);
                        deleteEnrolmentData = Boolean.parseBoolean(value);
                    }
                    else {
                        deleteEnrolmentData = false;
                    }

                    // The database is looked up with the Base64 key ID, while deregister receives
                    // the raw key ID bytes turned into a String.
                    KeyEntry keyEntry = SdkManager.getInstance().getDatabase().findOne(aaid, keyIdStr);
                    ((AuthenticatorWrapper) AuthenticatorManager.getInstance().getEntry(aaid).getAuthenticator())
                            .getSdkAuthenticator().deregister(new String(keyId), keyEntry.getKeyStoreType(),
                            deleteEnrolmentData);
                }

                SdkManager.getInstance().getDatabase().updateCounters(aaid, keyIdStr);
            }
            catch (Exception e) {
                FidoLogger.error("Failed to delete key with AAID: " +aaid+ " and keyID: " +keyIdStr);
                FidoLogger.error(FidoLogger.stackTraceOf(e));
                throw e;
            }
        }
    }

    /**
     * Does nothing while a task is pending. When the SDK is not initialized it returns without
     * informing the listener. A null response completes at once with a null error and never starts
     * a task.
     */
    protected void startNotifyTask(String response, short responseCode) {

        FidoLogger.debug("***************************");
        FidoLogger.debug("SDK UAF NOTIFY RESULT START");
        FidoLogger.debug("***************************");
        if (this.task == null) {
            FidoLogger.debug("Async task not running, go ahead...");
            if (!SdkManager.getInstance().isInitialized()) {
                FidoLogger.error("SDK not initialized.");
                return;
            }

            // Cleared before a new run so results from an earlier run are never delivered again.
            this.expiryWarnings = null;
            this.confirmationOtp = null;

            if (response == null) {
                FidoLogger.debug("UAF response is null, no processing performed.");
                FidoLogger.debug("******************************");
                FidoLogger.debug("SDK UAF NOTIFY RESULT COMPLETE");
                FidoLogger.debug("******************************");
                if (this.callback != null) {
                    this.callback.onNotifyUafResultComplete(null);
                }
                return;
            }

            this.task = new NotifyTask(response, responseCode);
            this.task.execute();
        }
        else {
            FidoLogger.debug("Async task running, do nothing.");
        }
    }

    /**
     * Sends the stored response to one external client, identified by its registry lookup. Clients
     * that are unknown or not intent-based are only logged, and every exception is caught, so one
     * failed client does not stop the others in handleResult.
     */
    protected void sendNotifyIntent(String uafResponse, short responseCode, ClientIdentifier clientId) {

        FidoLogger.debug("Attempt to call notify UAF result on external UAF client with ID: " +clientId.toString());

        try {
            Intent intent = UafIntents.createCompletionIntent(uafResponse, responseCode, null);
            ClientDiscoveryNotifier.prepareIntent(intent);

            AuthenticatorKinds authenticator = AuthenticatorRegistry.getInstance().lookup(clientId.toString());
            // The instanceof test also rejects a null lookup result.
            if (authenticator != null && authenticator instanceof IntentClientDiscovery) {
                IntentClientDiscovery authApp = (IntentClientDiscovery)authenticator;
                // An explicit component sends the intent straight to the client's resolved
                // activity instead of letting the system choose one.
                intent.setComponent(new ComponentName(authApp.getResolveInfo().activityInfo.packageName,
                        authApp.getResolveInfo().activityInfo.name));
                // Needed because startActivity is called on the SDK's stored context, which need
                // not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FidoLogger.debug("Send notify UAF result intent to client: " +clientId.toString());
                SdkManager.getInstance().getContext().startActivity(intent);
            }
            else {
                FidoLogger.debug("No UAF client found for notify UAF result intent. Client identifier: " +clientId.toString());
            }
        }
        catch (Throwable e) {
            FidoLogger.error("Exception thrown preparing for notify UAF result on external UAF client");
            FidoLogger.error(FidoLogger.stackTraceOf(e));
        }
    }

    protected void deregisterAll(final AuthenticationRequest request) throws IOException {

        // Deregister with every known ASM
        for (Map.Entry entry : SessionStore.getInstance().entries()) {
            // A fresh request is built for each ASM, so the shared header's op is set again each
            // time. Results are only logged, and nothing waits for them.
            AuthenticatorRegistry.getInstance().lookup((String) entry.getKey()).startRegistration(
                    this.buildRequest(request), new DeregistrationOperation.DeregistrationCallback() {
                        @Override
                        public void onSuccess() {
                            FidoLogger.debug("Deregister complete with ASM: " +(String) entry.getKey());
                        }

                        @Override
                        public void onFailure(UafError error) {
                            FidoLogger.debug("Deregister failed with ASM: " +(String) entry.getKey()+ ", Error: [" +error+ "]");
                        }
                    });
        }
    }

    /**
     * Fans one stored listener out to the three callback kinds, turning each call into a no-op
     * when the matching listener is absent.
     */
    private class CallbackHolder implements UafOperationListener {

        private ExpiryWarningListener expiryWarningListener;
        private ConfirmationOtpListener confirmationOtpListener;
        private UafResultListener resultListener;

        public CallbackHolder(ExpiryWarningListener callback) {
            if (callback != null) {
                this.expiryWarningListener = callback;
            }
        }

        /**
         * The listener must also implement ExpiryWarningListener, ConfirmationOtpListener and
         * UafResultListener, because it is cast to each of them.
         */
        public CallbackHolder(UafOperationListener callback) {
            if (callback != null) {
                this.expiryWarningListener = (ExpiryWarningListener)callback;
                this.confirmationOtpListener = (ConfirmationOtpListener)callback;
                this.resultListener = (UafResultListener)callback;
            }
        }

        @Override
        public void onExpiryWarning(ExpiryWarningListener.ExpiringAuthenticator[] expired) {
            if (this.expiryWarningListener != null) {
                this.expiryWarningListener.onExpiryWarning(expired);
            }
        }

        @Override
        public void onConfirmationOTP(String confirmationOTP) {
            if (this.confirmationOtpListener != null) {
                this.confirmationOtpListener.onConfirmationOTP(confirmationOTP);
            }
        }

        @Override
        public void onNotifyUafResultComplete(UafError error) {
            if (this.resultListener != null) {
                this.resultListener.onNotifyUafResultComplete(error);
            }
        }
    }
}
