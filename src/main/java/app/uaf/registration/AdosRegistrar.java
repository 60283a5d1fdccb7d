/*
 * Drives registration with an AdosAuthenticator and adds a server round trip after the local
 * register step. When onRegisterComplete fires, a SendCaptureDataTask runs a SignatureStep on the
 * current item in the background. After that it builds a JSON array holding one assertion request
 * and hands it to the request delegate, with this object as the ServerAuthenticateListener. The
 * code in onServerAuthenticateComplete then decides whether the authenticator instance is
 * terminated and finalisation starts, is terminated and a failure is reported, or is kept and
 * asked to recapture.
 */
package app.uaf.registration;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import app.core.resources.R;
import daon.authenticator.AdosAuthenticator;
import com.qualevik.sdk.authenticator.Authenticator;
import callbacks.ServerAuthenticateListener;
import callbacks.UafError;
import app.uaf.facade.SdkManager;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.h84ebb0b7.dek.DekPreferences;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import log.FidoLogger;
import fido.protocol.AuthenticationRequest;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;
import app.storage4.BackgroundTask;
import callback.AaidList;
import callback.AuthenticatorWrapper;
public class AdosRegistrar extends AuthenticatorRegistration implements ServerAuthenticateListener {

    private SendCaptureDataTask captureTask;
    private Gson gson                   = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * Reports a failure. When getManager() holds an instance id for getAaid4(), onFailure runs
     * only after termination completes; if termination throws, UNEXPECTED_ERROR is reported
     * instead of this error.
     */
    @Override
    protected void notifyResult(final UafError error) {
        //  ADoS - terminate the authenticator first if it has an instance, then do the callback
        final AaidList mgr = getManager();
        String instanceId = mgr.get(getAaid4());
        if (instanceId != null) {
            FidoLogger.debug("terminateAdosAuthenticatorUI from postRegisterFail");
            terminateAuthenticator(null, false, new Authenticator.TerminateCallback() {
                @Override
                public void onTerminateComplete() {
                    getCallback().onFailure(error);
                }
            });
        } else {
            FidoLogger.debug("postRegisterFail instanceID null");
            getCallback().onFailure(error);
        }
    }

    /**
     * The bundle gets a "dek" byte array only when the store holds a non-null string under the
     * decChain key; otherwise it is left unchanged.
     */
    protected void addDekToBundle(Bundle b) throws Exception {
        String chain = AuthenticatorStoreHolder.getStore().getString2("com.qualevik.sdk.ados.decChain", (String)null);
        if (chain != null) {
            byte[] dek = DekPreferences.getDek();
            b.putByteArray("dek", dek);
        }
    }

    @Override
    protected Authenticator getAuthenticator() {
        return getAuthenticatorService();
    }


    @Override
    protected Bundle buildRegistrationBundle() throws Exception {
        Bundle bundle = super.buildRegistrationBundle();
        // The parent builds the bundle first, so the dek entry is added on top of whatever it
        // already contains.
        addDekToBundle(bundle);
        return bundle;
    }

    protected AdosAuthenticator getAuthenticatorService() {
        // The cast throws ClassCastException if the current entry's SDK authenticator is not an
        // AdosAuthenticator.
        return (AdosAuthenticator) getCurrentItem().entry.getAuthenticator().getSdkAuthenticator();
    }

    @Override
    public void onRegisterComplete(Authenticator authenticator, String keyId){
        // send capture data
        FidoLogger.debug("Registration complete. ADoS Capture data available.");
        // A new task replaces any earlier one in captureTask; its result arrives through
        // onPostExecute and then handleResult.
        captureTask = new SendCaptureDataTask();
        captureTask.execute();
    }

    @Override
    public void onServerAuthenticateComplete(String response, short errorCode) {
        // Codes 1493 and 1501 are matched before default, so only other codes reach the mapping
        // below.
        switch (errorCode) {
            case 1200:
                FidoLogger.debug("ADoS authentication completed successfully.");
                // Only this branch passes the server response and success=true to terminate, and
                // finalisation waits for the terminate callback.
                terminateAuthenticator(response, true, new Authenticator.TerminateCallback() {
                    @Override
                    public void onTerminateComplete() {
                        startFinalisation();
                    }
                });
                break;
            case 1493:
                FidoLogger.error("ADoS authentication failed because the authenticator is locked");
                terminateAuthenticator(null, false, new Authenticator.TerminateCallback() {
                    @Override
                    public void onTerminateComplete() {
                        //  report the error via the callback
                        getCallback().onFailure(wrapError(UafError.USER_LOCKOUT));
                    }
                });
                break;
            case 1501:
                FidoLogger.debug("ADoS authentication failed with a user auth failure.");
                FidoLogger.debug("ADoS response: " + response);
                // No terminate happens here, so the instance id stays registered in getManager()
                // for the next server reply.
                recaptureUserData(response);
                break;
            default:
                FidoLogger.error("ADoS authentication failed with error code: " + errorCode);
                terminateAuthenticator(null, false, new Authenticator.TerminateCallback() {
                    @Override
                    public void onTerminateComplete() {
                        // codes outside 1200..1500 are moved into the ADoS server error range
                        int code = ((errorCode < 1200) || (errorCode > 1500)) ? (10000 + errorCode) : errorCode;
                        FidoLogger.error("After mapping ADoS authentication failed with error code: " + code);
                        // The message is formatted with the unmapped errorCode, so it can differ
                        // from the code on the UafError.
                        UafError error = new UafError(code, SdkManager.getInstance().getContext().getString(R.string.ados_server_error, errorCode));
                        //  report the error via the callback
                        getCallback().onFailure(wrapError(error));
                    }
                });
        }
    }

    /**
     * Failures are reported through the callback here, and the listener may then never run, so
     * callers must not report again; the boolean return is ignored by the shown callers.
     */
    protected boolean terminateAuthenticator(String serverResponse, boolean success, Authenticator.TerminateCallback terminateListener) {
        try {
            // The authenticator is cleared before the service is fetched, which works because
            // getAuthenticatorService reads from getCurrentItem() rather than from that field.
            setAuthenticator(null);
            // With a null response no bundle is loaded and terminate receives null.
            Bundle responseBundle = (serverResponse != null) ?
                    AuthenticatorStoreHolder.getStore().loadBundleFor(serverResponse, getAuthenticatorInfo().getAaid()) : null;
            AdosAuthenticator auth = getAuthenticatorService();
            final AaidList mgr = getManager();
            String instanceId = mgr.get(getAaid4());
            auth.terminate(instanceId, success, responseBundle, terminateListener);
            return true;
        } catch (Exception e) {
            FidoLogger.error("Exception thrown while attempting to terminate ADOS authenticator with AAID: " + getAuthenticatorInfo().getAaid());
            FidoLogger.error(FidoLogger.stackTraceOf(e));
            getCallback().onFailure(wrapError(UafError.UNEXPECTED_ERROR));
            return false;
        }
    }

    /**
     * Any exception while loading the bundle or contacting the authenticator ends the flow with
     * UNEXPECTED_ERROR.
     */
    protected void recaptureUserData(String serverResponse) {
        try {
            FidoLogger.debug("Attempt to recapture user data using ADoS authenticator with AAID: " + getAuthenticatorInfo().getAaid());
            Bundle responseBundle = AuthenticatorStoreHolder.getStore().loadBundleFor(serverResponse, getAuthenticatorInfo().getAaid());
            AdosAuthenticator auth = getAuthenticatorService();
            final AaidList mgr = getManager();
            String instanceId = mgr.get(getAaid4());
            auth.onUserAuthenticationFailed(instanceId, responseBundle);
        } catch (Exception e) {
            FidoLogger.error("Exception thrown while attempting to perform recapture with AAID: " + getAuthenticatorInfo().getAaid());
            FidoLogger.error(FidoLogger.stackTraceOf(e));
            getCallback().onFailure(wrapError(UafError.UNEXPECTED_ERROR));
        }
    }

    /**
     * The background part signs the current item; the result part, if successful, sends the
     * capture message to the server delegate.
     */
    protected class SendCaptureDataTask extends BackgroundTask {

        protected void handleResult(UafError result) {
            // Cleared before any branch, so a new capture can start even while the error path is
            // running.
            captureTask = null;

            FidoLogger.debug("Send Capture Data post execute");

            // A code of zero counts as success; anything else becomes a failure through
            // notifyResult, which may terminate the instance first.
            if (result.getCode() == 0) {

                dispatchCaptureData();

            } else {
                FidoLogger.error("Send capture data error. Code: " + result.getCode() + ". Message: " + result.getMessage());
                notifyResult(wrapError(result));
            }
        }

        protected String createCaptureDataMessage() throws Exception {
            FidoLogger.debug("Create capture data message");

            ArrayList<AuthenticationRequest> authRequests = new ArrayList<>();
            // The list always holds exactly one request, built from the current request, its label
            // and the current item's metadata.
            authRequests.add(RequestBuilder.buildSingleAssertionRequest(
                    getRequestInfo().getCurrent(), getRequestInfo().label, getCurrentItem().metadata));

            // HTML escaping is disabled on this Gson, so characters such as < > & = appear
            // literally in the JSON.
            return gson.toJson(authRequests.toArray(new AuthenticationRequest[authRequests.size()]));
        }

        protected UafError sendCaptureData()
        {
            try
            {
                StepExecutor<AuthenticatorWrapper> step = new SignatureStep(getRequestInfo().label);

                // The step takes a batch, so the single current item is wrapped in a one-element
                // list.
                List<KeyRecord<AuthenticatorWrapper>> items = new ArrayList<KeyRecord<AuthenticatorWrapper>>(1);
                items.add(getCurrentItem());

                step.processBatch(items);
            }
            catch (UafException e)
            {
                // A UafException carries its own error, which is returned unchanged; any other
                // Throwable maps to UNEXPECTED_ERROR.
                FidoLogger.error("Send capture data task failed. Error: [" + e.getError() + "]");
                return e.getError();
            }
            catch (Throwable t)
            {
                FidoLogger.error("Exception thrown during send capture data task.");
                FidoLogger.error(FidoLogger.stackTraceOf(t));
                return UafError.UNEXPECTED_ERROR;
            }

            return UafError.NO_ERROR;
        }

        @Override
        protected Object doInBackground()
        {
            return sendCaptureData();
        }

        protected void dispatchCaptureData() {

            try {
                String capture = createCaptureDataMessage();

                FidoLogger.debug("**** CAPTURE DATA MESSAGE ****");
                FidoLogger.debug(capture);

                // Passing this registrar as the listener routes the server reply back to
                // onServerAuthenticateComplete.
                getRequestInfo().delegate.onServerData(capture, AdosRegistrar.this);

            } catch (Exception e) {
                FidoLogger.error("Exception thrown while attempting to create capture data.");
                FidoLogger.error(FidoLogger.stackTraceOf(e));
                notifyResult(wrapError(UafError.UNEXPECTED_ERROR));
            }
        }

        @Override
        protected void onCancelled()
        {
            // A cancelled task never reaches handleResult, so no capture message is sent and no
            // callback fires from here.
            captureTask = null;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            // doInBackground always returns a UafError, so this cast holds.
            handleResult((UafError) result);
        }

    }
}
