/*
 * Deletes the keys listed in a deregistration request on a background task and reports the outcome
 * to a callback. startDeregistration creates and runs a DeregTask, whose background step walks the
 * request's AAID/keyID entries and picks one of three deletion paths. Each path looks up key
 * entries in the SDK database and hands each key to KeyDeleter. The task turns exceptions into a
 * UafError; onPostExecute clears deregTask and then calls onSuccess or onFailure, while
 * onCancelled only clears it.
 */
package app.deregistration;

import app.storage4.BackgroundTask;
import app.uaf.facade.SdkManager;
import callback.AuthenticatorRecord;
import callback.DeregistrationOperation.DeregistrationCallback;
import callback.UafOperation.UafOperationCallback;
import callbacks.UafError;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import fido.protocol.AaidKeyId;
import keystore.db.KeyEntry;
import log.FidoLogger;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorRegistry;

public class DeregOperation extends AbstractDeregistrationHandler {

    /**
     * Holds the running task; it is cleared when the task finishes or is cancelled, and
     * overwritten by each startDeregistration call.
     */
    private DeregTask deregTask;

    private class DeregTask extends BackgroundTask {
        private AuthenticatorRecord request;
        private DeregistrationCallback callback;

        DeregTask(AuthenticatorRecord request, DeregistrationCallback callback) {
            this.request = request;
            this.callback = callback;
        }

        /**
         * Entries are handled in order: an empty AAID deletes every key for the request's app, a
         * registry-known AAID with an empty keyID deletes all its keys, and a known AAID with a
         * keyID deletes that one key. The first exception stops the loop, so keys deleted for
         * earlier entries stay deleted, and the error is returned instead of thrown.
         */
        protected UafError runDeregistration() {
            try {
                for (AaidKeyId aaidKeyId : request.metadata.authenticators) {
                    if (aaidKeyId.aaid.equals("")) {
                        deleteAllKeysForAppId(request, aaidKeyId);
                    } else if (AuthenticatorRegistry.getInstance().findAuthenticator(aaidKeyId.aaid) != null) {
                        // AAIDs unknown to the registry are skipped
                        if (aaidKeyId.keyID.equals("")) {
                            deleteKeysForAaid(request, aaidKeyId);
                        } else {
                            deleteMatchingKey(request, aaidKeyId);
                        }
                    }
                }
            } catch (UafException e) {
                FidoLogger.error("Deregistration failed. Error: [" + e.getError() + "]");
                return e.getError();
            } catch (Throwable e) {
                FidoLogger.error("Exception thrown while performing deregistration");
                FidoLogger.error(FidoLogger.stackTraceOf(e));
                return UafError.UNEXPECTED_ERROR;
            }

            return UafError.NO_ERROR;
        }

        @Override
        protected Object doInBackground() {
            return runDeregistration();
        }

        @Override
        protected void onCancelled() {
            deregTask = null;
        }

        @Override
        protected void onPostExecute(Object result) {
            deregTask = null;

            UafError error = (UafError)result;
            // Only a code of 0 counts as success; every other code goes to onFailure with the
            // error itself.
            if (error.getCode() == 0) {
                callback.onSuccess();
            } else {
                callback.onFailure(error);
            }
        }

    }

    /**
     * Linear scan over the entries; it returns false for an empty array.
     */
    private boolean hasMatchingKey(AaidKeyId aaidKeyId, KeyEntry[] accountEntries) {
        for (KeyEntry keyEntry : accountEntries) {
            if (keyEntry.getKeyId().equals(aaidKeyId.keyID)) {
                return true;
            }
        }
        return false;
    }

    private void deleteMatchingKey(AuthenticatorRecord request, AaidKeyId aaidKeyId) throws Exception {
        KeyEntry[] accountEntries = SdkManager.getInstance().getDatabase().findByAppIdAndUsername(aaidKeyId.aaid, request.aaid);

        if (hasMatchingKey(aaidKeyId, accountEntries)) {
            // When the lookup returns more than one entry, the key is deleted in KEEP mode, which
            // stops KeyDeleter from removing enrolment data; for example, 3 entries give KEEP and
            // 1 entry gives COULD_DELETE.
            DeletionMode mode = accountEntries.length > 1 ? DeletionMode.KEEP : DeletionMode.COULD_DELETE;
            // hasMatchingKey has just found this keyID among the entries, so the type lookup here
            // always finds it and never falls back.
            KeyDeleter.deleteKey(aaidKeyId.aaid, aaidKeyId.keyID, findAuthenticatorType(accountEntries, aaidKeyId.keyID), mode);
        }
    }

    private void deleteKeysForAaid(AuthenticatorRecord request, AaidKeyId aaidKeyId) throws Exception {
        String aaid = aaidKeyId.aaid;

        FidoLogger.debug("Attempt to delete all keys associated with AAID: " + aaid + " and App ID: " + request.aaid);

        KeyEntry[] accounts = SdkManager.getInstance().getDatabase().findByAppIdAndUsername(aaid, request.aaid);
        
        for(KeyEntry account : accounts) {
            String keyId = account.getKeyId();
            String keyStoreType = account.getKeyStoreType();
            
            // Every key for the pair is deleted in COULD_DELETE mode; if there are no entries,
            // nothing is deleted and no error is raised.
            KeyDeleter.deleteKey(aaid, keyId, keyStoreType, DeletionMode.COULD_DELETE);
        }
    }

    private void deleteAllKeysForAppId(AuthenticatorRecord request, AaidKeyId aaidKeyId) throws Exception {
        FidoLogger.debug("Attempt to delete all keys on all authenticators mapped to appID: " + request.aaid);

        // The lookup here uses only the request's value, and each entry's own AAID is passed on,
        // so keys on several authenticators are removed.
        KeyEntry[] accounts = SdkManager.getInstance().getDatabase().findByAaid(request.aaid);
        
        for(KeyEntry account : accounts) {
            String keyId = account.getKeyId();
            String keyStoreType = account.getKeyStoreType();
            String aaid = account.getAaid();
            
            KeyDeleter.deleteKey(aaid, keyId, keyStoreType, DeletionMode.COULD_DELETE);
        }
    }

    /**
     * Returns the key store type of the first entry whose keyID matches, or "Software" when none
     * does.
     */
    protected String findAuthenticatorType(KeyEntry[] accountEntries, String accountId) {
        for (KeyEntry keyEntry : accountEntries) {
            if (keyEntry.getKeyId().equals(accountId)) {
                return keyEntry.getKeyStoreType();
            }
        }

        return "Software";
    }

    @Override
    public void startDeregistration(AuthenticatorRecord request, DeregistrationCallback callback) {
        deregTask = new DeregTask(request, callback);
        deregTask.execute();
    }

    @Override
    public void handleResult(int code, String data, UafOperationCallback callback) {

    }

    @Override
    public void cancelAuthenticationUI() {
    }

}
