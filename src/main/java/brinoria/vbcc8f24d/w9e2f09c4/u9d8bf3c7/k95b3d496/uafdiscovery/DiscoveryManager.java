/*
 * Runs UAF discovery either synchronously or on a background task, building a DiscoveryData from
 * the authenticators registered in AuthenticatorManager plus vendor and version values from
 * SdkManager. The asynchronous path keeps the callback and a single DiscoveryTask in fields. While
 * task is non-null, further discover calls are ignored, and handleResult or onCancelled reset it
 * to null so a new discovery can start. The synchronous discover() throws UafException when the
 * SDK is not initialized, whereas the asynchronous one reports that error through the callback.
 * Both paths share buildDiscoveryData and logAuthenticators.
 */
package brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery;

import app.storage4.BackgroundTask;
import app.uaf.facade.SdkManager;
import app.uaf.policy.MessageProcessor;
import callbacks.UafError;
import callbacks.DiscoverListener;
import callbacks.OfflineMarker;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import fido.protocol.Authenticator;
import fido.protocol.DiscoveryData;
import fido.protocol.RegisteredAuthenticator;
import log.FidoLogger;

/**
 * Manager responsible for handling UAF discovery operations.
 *
 */
public class DiscoveryManager implements Discoverer, OfflineMarker {

    /** Background task used for discovery operation. */
    private DiscoveryTask task;

    /** Current discovery callback. */
    private DiscoverListener listener;

    @Override
    public void discover(DiscoverListener discoverCallback) {
        FidoLogger.debug("**********************");
        FidoLogger.debug("SDK UAF DISCOVER START");
        FidoLogger.debug("**********************");
        // Only one discovery runs at a time; a call made while a task exists returns without
        // notifying its callback, so that callback never hears back.
        if (task == null) {
            FidoLogger.debug("Async task not running, go ahead...");
            // The null check comes before the init check so that a null callback fails with this
            // NullPointerException instead of at the onUafDiscoverFailed call.
            checkListener(discoverCallback);
            if (!SdkManager.getInstance().isInitialized()) {
                discoverCallback.onUafDiscoverFailed(UafError.SDK_NOT_INITIALISED.getCode(),
                        UafError.SDK_NOT_INITIALISED.getMessage());
                return;
            }
            // The field is set before execute because handleResult reads listener, not a
            // parameter, to report this task's outcome.
            listener = discoverCallback;
            task = new DiscoveryTask();
            task.execute();
        } else {
            FidoLogger.debug("Async task running, do nothing.");
        }
    }

    private void checkListener(DiscoverListener discoverCallback) {
        if (discoverCallback == null) {
            throw new NullPointerException("discoverCallback is null");
        }
    }

    /**
     * Builds the discovery data object and returns it.
     */
    protected DiscoveryData buildDiscoveryData() {
        Authenticator[] authenticators = AuthenticatorManager.getInstance().getAuthenticators();

        MessageProcessor messageProcessor = SdkManager.getInstance().getListener();
        // With nothing registered, getAuthenticators returns null and an empty array is used
        // instead, so logging and listeners get a zero-length array rather than null.
        RegisteredAuthenticator[] authInfos = authenticators == null ? new RegisteredAuthenticator[0] : messageProcessor.toAuthenticatorInfos(authenticators);

        DiscoveryData discoveryData = new DiscoveryData();
        discoveryData.setAvailableAuthenticators(authInfos);
        discoveryData.setClientVendor(SdkManager.getInstance().getTag());
        discoveryData.setClientVersion(SdkManager.getInstance().getCurrentSession());
        discoveryData.setSupportedUAFVersions(SdkManager.getInstance().getSessions());
        return discoveryData;
    }

    protected void logAuthenticators(Authenticator[] authenticators) {
        StringBuilder aaids = new StringBuilder();
        aaids.append("AAIDs: ");
        for (Authenticator authenticator : authenticators) {
            aaids.append(authenticator.getAaid()).append(" ");
        }
        FidoLogger.debug(aaids.toString());
    }

    /** Discovery operation executed within a background task. */
    protected class DiscoveryTask extends BackgroundTask {

        private DiscoveryData data;

        DiscoveryTask() {
            super();
        }

        @Override
        protected void onCancelled() {
            // Clearing task on cancel lets the next discover call start; the listener is not
            // notified in this case.
            task = null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // doInBackground returns runDiscovery's UafError, so this cast matches what the task
            // produces.
            handleResult((UafError) result);
        }

        @Override
        protected Object doInBackground() {
            return runDiscovery();
        }

        protected UafError runDiscovery() {
            FidoLogger.debug("Perform UAF discovery.");
            try {
                data = buildDiscoveryData();
                FidoLogger.debug("Discovered the following available authenticators:");
                logAuthenticators(data.getAvailableAuthenticators());
            } catch (Throwable t) {
                FidoLogger.error("Exception thrown during discovery");
                FidoLogger.error(FidoLogger.stackTraceOf(t));
                return UafError.UNEXPECTED_ERROR;
            }
            return UafError.NO_ERROR;
        }

        protected void handleResult(UafError result) {
            // task is cleared before the listener runs, so a listener that starts another
            // discovery from its callback is not ignored.
            task = null;
            FidoLogger.debug("Discovery post execute");
            // A code of 0 is treated as success; runDiscovery returns NO_ERROR only after data was
            // assigned, so the listener receives the built object.
            if (result.getCode() == 0) {
                FidoLogger.debug("*************************");
                FidoLogger.debug("SDK UAF DISCOVER COMPLETE");
                FidoLogger.debug("*************************");
                listener.onUafDiscoverComplete(data);
            } else {
                FidoLogger.error("Discovery error. Code: " + result.getCode() + ". Message: " + result.getMessage());
                listener.onUafDiscoverFailed(result.getCode(), result.getMessage());
            }
        }
    }

    @Override
    public DiscoveryData discover() throws UafException {
        FidoLogger.debug("**********************");
        FidoLogger.debug("SDK UAF DISCOVER START");
        FidoLogger.debug("**********************");
        if (!SdkManager.getInstance().isInitialized()) {
            throw new UafException(UafError.SDK_NOT_INITIALISED);
        }
        FidoLogger.debug("Perform UAF discovery.");
        // Unlike the background path, exceptions from buildDiscoveryData reach the caller here
        // instead of becoming UNEXPECTED_ERROR.
        DiscoveryData data = buildDiscoveryData();
        FidoLogger.debug("Discovered the following available authenticators:");
        logAuthenticators(data.getAvailableAuthenticators());
        FidoLogger.debug("*************************");
        FidoLogger.debug("SDK UAF DISCOVER COMPLETE");
        FidoLogger.debug("*************************");
        return data;
    }

}
