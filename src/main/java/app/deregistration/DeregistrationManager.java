/*
 * Runs a deregistration request against the registered authenticators, one after another.
 * deregister rejects re-entry, validates input and checks SDK initialisation, then starts a
 * DeregisterTask. The task's background step decodes the request, builds the shared
 * AuthenticatorRecord and loads and prunes the authenticator list. Its result returns on
 * onPostExecute, and on success performDeregistration walks the list. It advances currentIndex
 * only from each success callback, so authenticators are handled strictly in order. inProgress is
 * cleared on the completion, failure, exception and cancellation paths, which lets the next call
 * start.
 */
package app.deregistration;

import java.util.List;

import activity2.Base64Util;
import app.storage4.BackgroundTask;
import com.quanenix.fido.uaf.sdk.extensions.AuthenticatorStoreHolder;
import app.uaf.facade.SdkManager;
import callback.AuthenticatorKinds;
import callback.AuthenticatorRecord;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorRegistry;
import callback.DeregistrationOperation;
import callbacks.DeregistrationListener;
import callbacks.OfflineMarker;
import callbacks.UafError;
import fido.protocol.AsmOperation;
import fido.protocol.AuthenticatorList;
import fido.protocol.UafRequest;
import log.FidoLogger;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
/**
 * Manages the process of de-registration.  Encapsulates as much as possible of the complexity that is involved with de-registration.
 */
public class DeregistrationManager implements Deregisterer, OfflineMarker
{
    /**
     * Built by the background step and reused unchanged for every authenticator in the chain.
     */
    private AuthenticatorRecord request;
    /**
     * Filled from the registry in the background step and possibly pruned; currentIndex indexes
     * into it.
     */
    private List<AuthenticatorKinds> authenticators;
    /**
     * Position of the authenticator being processed; it is reset to 0 before each chain starts.
     */
    private int currentIndex;
    /**
     * Listener for the run in progress; each accepted deregister call replaces it.
     */
    private DeregistrationListener callback;

    private DeregisterTask task = null;
    /**
     * True from task start until a final result is delivered; while it is set, new calls return
     * without ever invoking their listener.
     */
    private boolean inProgress = false;

    @Override
    public void deregister(String deregistrationRequest, DeregistrationListener deregistrationCallback)
    {
        FidoLogger.debug("************************");
        FidoLogger.debug("SDK UAF DEREGISTER START");
        FidoLogger.debug("************************");

        if (!inProgress) {
            FidoLogger.debug("Async task not running, go ahead...");
        } else {
            FidoLogger.debug("Async task running, do nothing.");
            return;
        }

        // A null listener throws NullPointerException, while a null request notifies the listener
        // and stops here.
        if (!validateRequest(deregistrationRequest, deregistrationCallback))
        {
            return;
        }
        // This check runs after validation, so a null listener still throws even when the SDK is
        // not initialised.
        if (!SdkManager.getInstance().isInitialized())
        {
            deregistrationCallback.onUafDeregistrationFailed(UafError.SDK_NOT_INITIALISED.getCode(), UafError.SDK_NOT_INITIALISED.getMessage());
            return;
        }

        // Set before the task starts so that a second call made during the run is dropped by the
        // guard above.
        inProgress = true;
        this.callback = deregistrationCallback;
        task = new DeregisterTask(deregistrationRequest);
        task.execute();
    }

    /**
     * onPostExecute casts the background result to UafError, which holds because runDeregistration
     * returns only UafError values.
     */
    protected class DeregisterTask extends BackgroundTask
    {
        private final String deregistrationRequest;

        DeregisterTask(String deregistrationRequest)
        {
            super();
            this.deregistrationRequest = deregistrationRequest;
        }

        @Override
        protected Object doInBackground()
        {
            return runDeregistration();
        }

        @Override
        protected void onPostExecute(Object deregistrationResult)
        {
            onDeregistrationResult((UafError)deregistrationResult);
        }

        /**
         * Cancellation resets the state but does not notify the listener.
         */
        @Override
        protected void onCancelled()
        {
            inProgress = false;
            task = null;
        }

        /**
         * Drops the ADoS authenticator when an Embedded authenticator is also present.
         */
        private void removeRedundantAuthenticators()
        {
            // The loop keeps the last authenticator of each type. For example, [Embedded, ADoS]
            // becomes [Embedded], while [ADoS] alone is left as it is.
            AuthenticatorKinds embedded = null;
            AuthenticatorKinds ados = null;

            for (AuthenticatorKinds authenticator : authenticators) {
                if (authenticator.getType() == AuthenticatorKinds.AuthenticatorType.Embedded) {
                    embedded = authenticator;
                }
                if (authenticator.getType() == AuthenticatorKinds.AuthenticatorType.ADoS) {
                    ados = authenticator;
                }
            }

            if (embedded != null) {
                if (ados != null) {
                    // The shared list is modified in place.
                    authenticators.remove(ados);
                }
            }
        }

        protected void onDeregistrationResult(UafError deregistrationResult)
        {
            // On success inProgress stays true, because the per-authenticator chain is only
            // starting.
            task = null;
            FidoLogger.debug("Deregister post execute");
            // A code of 0 means NO_ERROR, which runDeregistration returns on success.
            if (deregistrationResult.getCode() == 0)
            {
                performDeregistration();
            }
            else
            {
                FidoLogger.error("Deregistration error. Code: " + deregistrationResult.getCode() + ". Message: " + deregistrationResult.getMessage());
                inProgress = false;
                callback.onUafDeregistrationFailed(deregistrationResult.getCode(), deregistrationResult.getMessage());
            }
        }

        protected UafError runDeregistration()
        {
            FidoLogger.debug("Deregister: " + deregistrationRequest);
            try
            {
                // Parse the UAF protocol message
                UafRequest[] uafMessages = Base64Util.decodeMessages(deregistrationRequest, Base64Util.MessageKind.Request, AsmOperation.Dereg);
                // Exactly one message is required; zero or several are returned as PROTOCOL_ERROR
                // through the catch below.
                if (uafMessages.length != 1) {
                    FidoLogger.error("Invalid number of UAF messages in the request.");
                    throw new UafException(UafError.PROTOCOL_ERROR);
                }
                // The chosen message is cast to AuthenticatorList; any other type throws
                // ClassCastException, which the Throwable branch reports as UNEXPECTED_ERROR.
                int i = Base64Util.getMostPreferredMessageIndex(uafMessages);
                request = new AuthenticatorRecord();
                request.metadata = (AuthenticatorList)uafMessages[i];

                // Store any extensions discovered in the request
                AuthenticatorStoreHolder.replaceExtensions(request.metadata.header.exts);

                // Use the request's app ID, falling back to this app's facet ID
                if (request.metadata.header.appID == null || request.metadata.header.appID.length() == 0) {
                    // A null or empty appID falls back to the facet ID derived from the SDK
                    // context.
                    request.aaid = Base64Util.getFacetId(SdkManager.getInstance().getContext());
                } else {
                    request.aaid = request.metadata.header.appID;
                }

                //-----------------------------------------------------------------------------------------------
                // Read the set of registered authenticators
                //-----------------------------------------------------------------------------------------------
                authenticators = AuthenticatorRegistry.getInstance().getAll();
                removeRedundantAuthenticators();
                // Restarting at 0 means each run begins with the first remaining authenticator.
                currentIndex = 0;

                return UafError.NO_ERROR;
            }
            catch (UafException ex)
            {
                // The exception's own error becomes the result, so onDeregistrationResult reports
                // that same code and message to the listener.
                FidoLogger.error("Deregistration failed. Error: [" + ex.getError() + "]");

                //-----------------------------------------------------------------------------------------------
                // Return the failure cause to the caller
                //-----------------------------------------------------------------------------------------------
                return ex.getError();
            }
            catch (Throwable ex)
            {
                FidoLogger.error("Exception thrown during deregistration");
                FidoLogger.error(FidoLogger.stackTraceOf(ex));

                //-----------------------------------------------------------------------------------------------
                // Something unexpected happened
                //-----------------------------------------------------------------------------------------------
                return UafError.UNEXPECTED_ERROR;
            }
        }
    }

    /**
     * Returns false only after the listener has already been told of the failure, so callers just
     * return.
     */
    private boolean validateRequest(String deregistrationRequest, DeregistrationListener deregistrationCallback)
    {
        if (deregistrationCallback == null) {
           throw new NullPointerException("deregistrationCallback is null");
        }
        if (deregistrationRequest == null)
        {
            deregistrationCallback.onUafDeregistrationFailed(UafError.UNEXPECTED_ERROR.getCode(), "deregistrationRequest is null.");
            return false;
        }
        return true;
    }

    /**
     * The method repeats through its own success callback. With two authenticators, index 0
     * succeeds and becomes 1, then a second call at index 1 succeeds and makes it 2, which equals
     * the size, so completion is reported.
     */
    protected void performDeregistration()
    {
        try
        {
            currentAuthenticator().startRegistration(request, new DeregistrationOperation.DeregistrationCallback()
            {
                @Override
                public void onSuccess()
                {
                    currentIndex++;
                    if (currentIndex < authenticators.size())
                    {
                        performDeregistration();
                    }
                    else
                    {
                        //-----------------------------------------------------------------------------------------------
                        // De-registration initiated for each authenticator
                        //-----------------------------------------------------------------------------------------------
                        FidoLogger.debug("***************************");
                        FidoLogger.debug("SDK UAF DEREGISTER COMPLETE");
                        FidoLogger.debug("***************************");
                        inProgress = false;
                        callback.onUafDeregistrationComplete();
                    }
                }

                @Override
                public void onFailure(UafError uafError)
                {
                    // The index advances only on success, so currentAuthenticator still names the
                    // authenticator that failed; the remaining authenticators are not attempted.
                    FidoLogger.error("De-registration failed with authenticator manager ID: " + currentAuthenticator().getId() + ", Error code: " + uafError.getCode() + ", Error message: " + uafError.getMessage());
                    FidoLogger.debug("*************************");
                    FidoLogger.debug("SDK UAF DEREGISTER FAILED");
                    FidoLogger.debug("*************************");
                    inProgress = false;
                    callback.onUafDeregistrationFailed(uafError.getCode(), uafError.getMessage());
                }
            });
        }
        catch (Exception ex)
        {
            // This catches exceptions thrown synchronously by startRegistration or by the list
            // lookup in currentAuthenticator.
            FidoLogger.error("Exception thrown while attempting to deregister.");
            FidoLogger.error(FidoLogger.stackTraceOf(ex));
            inProgress = false;
            callback.onUafDeregistrationFailed(UafError.UNEXPECTED_ERROR.getCode(), UafError.UNEXPECTED_ERROR.getMessage());
        }
    }

    /**
     * List.get throws IndexOutOfBoundsException when currentIndex is outside the list.
     */
    private AuthenticatorKinds currentAuthenticator()
    {
        return authenticators.get(currentIndex);
    }
}
