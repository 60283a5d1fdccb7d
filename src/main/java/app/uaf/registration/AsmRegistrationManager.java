/*
 * Registers keys with an external ASM one AAID at a time and can roll those registrations back.
 * startProcess begins at registrationIndex, and registerCurrent builds a register request and
 * launches an activity for it. The listener callback stores the response JSON and runs a
 * background finalise task that binds the response to the current key record. On success the task
 * advances registrationIndex and either registers the next AAID or reports every item.
 * handleResult restarts deregistration at index zero and walks up to registrationIndex, launching
 * one deregistration activity per key and continuing from the completion callback.
 */
package app.uaf.registration;

import android.content.Intent;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import activity2.Base64Util;
import app.deregistration.DeregNotifier;
import app.deregistration.DeregisterAsmActivity;
import app.storage4.BackgroundTask;
import callback.AaidList;
import callback.AsmAuthenticatorInfo;
import callback.AuthenticatorHolder;
import callback.DelegateHolder;
import callback.ItemListHolder;
import callback.ProcessOperation;
import callback.UafOperation;
import app.uaf.facade.SdkManager;
import callbacks.DeregistrationListener;
import callbacks.RegistrationListener;
import callbacks.UafError;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import fido.protocol.AppKeyRef;
import fido.protocol.AuthenticateOperation;
import fido.protocol.Authenticator;
import fido.protocol.MetadataStatement;
import fido.protocol.RegisterOperation;
import fido.protocol.RegistrationArgs;
import fido.protocol.RegistrationResponse2;
import fido.protocol.UafVersion;
import fido.protocol.UsernameParams;
import fido.uaf.protocol.TlvTag2;
import fido.uaf.client.UafIntents;
import log.FidoLogger;
import org.garletra.uaf.asm.client.AsmRequestFactory;
import org.garletra.uaf.asm.client.AsmVersionSelector;
import org.garletra.uaf.asm.client.SessionStore;

public class AsmRegistrationManager extends UafOperationBase<AuthenticatorHolder> implements RegistrationListener, DeregistrationListener
{
    /**
     * Attestation type to selection priority
     */
    private static final Map<Integer, Integer> attestationPriority;

    /**
     * Receives the outcome of the rollback chain, which is separate from getCallback() used by
     * registration, and is set in handleResult before the chain starts.
     */
    private UafOperation.UafOperationCallback callback2;
    private Gson gson = new Gson();
    /**
     * Position of the record being rolled back; deregisterNext stops once it passes
     * registrationIndex.
     */
    private int deregistrationIndex = 0;
    /**
     * Index into both getAaids() and getItems(); each getter reads the same position in both
     * collections.
     */
    private int registrationIndex = 0;
    /**
     * Holds the running finalise task and is cleared when the task finishes or is cancelled.
     */
    private FinaliseRegistrationTask finaliseTask;

    protected String getCurrentAaid()
    {
        return getAaids()[registrationIndex];
    }

    protected MetadataStatement getMetadataStatement()
    {
        AsmAuthenticatorInfo asmInfo = (AsmAuthenticatorInfo)getAuthenticator();
        // Finds the metadata entry for the current AAID in the ASM's authenticator info.
        return asmInfo.findAuthenticator(getCurrentAaid());
    }

    @SuppressWarnings("unchecked")
    protected KeyRecord<AuthenticatorHolder> getCurrentKey()
    {
        // Unchecked cast because the items list is typed generically but holds KeyRecord entries.
        return (KeyRecord<AuthenticatorHolder>)getItems().get(registrationIndex);
    }

    protected Authenticator getCurrentAttestationConfig()
    {
        return getCurrentKey().wrapper.getAuthenticator().getMetadata();
    }

    @SuppressWarnings("unchecked")
    protected void deregisterCurrent()
    {
        try
        {
            KeyRecord<AuthenticatorHolder> currentKey = (KeyRecord<AuthenticatorHolder>)getItems().get(deregistrationIndex);
            // A record without a keyId has no key on the ASM, so it is skipped without sending a
            // request.
            if (currentKey.keyId == null)
            {
                deregisterNext();
            }
            else
            {
                AsmAuthenticatorInfo asmInfo = (AsmAuthenticatorInfo)getAuthenticator();
                MetadataStatement metadata = asmInfo.findAuthenticator(getAaids()[deregistrationIndex]);

                UafVersion upv;
                // In strict mode the protocol version comes from the request header; otherwise
                // AsmVersionSelector picks it from the metadata.
                if (UafIntents.isStrictUpv())
                {
                    UsernameParams requestParams = (UsernameParams)getRequestInfo().getRequest();
                    upv = requestParams.header.upv;
                }
                else
                {
                    upv = AsmVersionSelector.selectLatestCompatibleVersion(metadata);
                }
                AppKeyRef appKeyRef = new AppKeyRef();
                // The key ID is sent Base64-encoded and scoped to the request's appID.
                appKeyRef.keyID = Base64Util.encode(currentKey.keyId);
                appKeyRef.appID = getRequestInfo().appId;
                AuthenticateOperation deregOp = (AuthenticateOperation) AsmRequestFactory
                        .createDeregisterOperation(metadata.authenticatorIndex, upv, appKeyRef).build();
                // The chain continues asynchronously in onUafDeregistrationComplete or
                // onUafDeregistrationFailed.
                sendDeregistrationRequest(deregOp);
            }
        }
        catch (UafException u)
        {
            // Any exception ends the rollback here, and later records are not visited.
            FidoLogger.error("Abort failed. Error: [" + u.getError() + "]");
            callback2.onFailure(u.getError());
        }
        catch (Throwable t)
        {
            FidoLogger.error("Exception thrown while aborting registration");
            FidoLogger.error(FidoLogger.stackTraceOf(t));
            callback2.onFailure(UafError.UNEXPECTED_ERROR);
        }
    }

    protected void deregisterNext()
    {
        deregistrationIndex++;

        // The bound is inclusive. With registrationIndex 2, records 0, 1 and 2 are visited, and
        // then index 3 ends the chain.
        if (deregistrationIndex <= registrationIndex)
        {
            deregisterCurrent();
        }
        else
        {
            FidoLogger.debug("ASM Abort Completed.");
            // Rollback completion is reported through onFailure with a null error.
            callback2.onFailure(null);
        }
    }

    protected void registerCurrent()
    {
        try
        {
            MetadataStatement metadata = getMetadataStatement();
            UafVersion upv;
            if (UafIntents.isStrictUpv())
            {
                UsernameParams requestParams = (UsernameParams)getRequestInfo().getRequest();
                upv = requestParams.header.upv;
            }
            else
            {
                upv = AsmVersionSelector.selectLatestCompatibleVersion(metadata);
            }

            // Without a usable protocol version no request can be built, so the flow fails before
            // the ASM is contacted.
            if (upv == null)
            {
                throw new UafException(UafError.UNSUPPORTED_VERSION);
            }

            RegistrationArgs registrationArgs = new RegistrationArgs();
            registrationArgs.appID = getRequestInfo().appId;
            registrationArgs.username = ((UsernameParams)getRequestInfo().getRequest()).username;
            registrationArgs.finalChallenge = getRequestInfo().finalChallenge;
            // Picks the supported attestation type with the highest priority from the metadata.
            registrationArgs.attestationType = selectAttestationType(metadata);

            RegisterOperation regOp = (RegisterOperation) AsmRequestFactory
                    .createRegisterOperation(metadata.authenticatorIndex, upv, registrationArgs).build();
            // Processing resumes in onUafRegistrationComplete or onUafRegistrationFailed.
            sendRegistrationRequest(regOp);
        }
        catch (UafException u)
        {
            FidoLogger.error("ASM register failed. Error: [" + u.getError() + "]");
            getCallback().onFailure(u.getError());
        }
        catch (Throwable t)
        {
            FidoLogger.error("Exception thrown while performing ASM registration");
            FidoLogger.error(FidoLogger.stackTraceOf(t));
            getCallback().onFailure(UafError.UNEXPECTED_ERROR);
        }
    }

    @Override
    public void onUafDeregistrationComplete()
    {
        FidoLogger.debug("ASM Deregistration succeeded.");
        deregisterNext();
    }

    @Override
    public void onUafDeregistrationFailed(int errorCode, String message)
    {
        FidoLogger.error("UAF deregistration on external UAF ASMs failed. Code: "
                + errorCode + ", Message: " + message);
        callback2.onFailure(new UafError(errorCode, message));
    }

    @Override
    public void onUafRegistrationComplete(String json)
    {
        FidoLogger.debug("UAF registration with external UAF ASM succeeded.");
        // The raw ASM response is kept in SessionStore under the ASM id before finalising.
        SessionStore.getInstance().put(getAuthenticator().getId(), json);
        // Finalising runs in a background task, and its outcome returns through handleResult in
        // the task.
        finaliseTask = new FinaliseRegistrationTask(json);
        finaliseTask.execute();
    }

    @Override
    public void onUafRegistrationFailed(UafError error)
    {
        FidoLogger.error("ASM registration failed. AAID: " + getCurrentAaid()  + ", Error: [" + error + "]");
        // The error is wrapped with the current key's authenticator metadata before it reaches the
        // caller.
        getCallback().onFailure(toClientError(error));
    }

    @Override
    public void startProcess(AaidList aaidList, DelegateHolder delegateHolder, ProcessOperation.ProcessCallback callback)
    {
        super.startProcess(aaidList, delegateHolder, callback);
        // registrationIndex is not reset here, so on a new instance it starts from its field value
        // 0.
        registerCurrent(); // starts with the first authenticator in the list
    }

    @Override
    public void handleResult(int resultCode, String json, UafOperation.UafOperationCallback callback2)
    {
        // Rollback restarts at the first record. callback2 must be set before deregisterCurrent,
        // because the chain reports through it.
        deregistrationIndex = 0;
        this.callback2 = callback2;
        deregisterCurrent();
    }

    protected void sendDeregistrationRequest(AuthenticateOperation deregAsmRequest)
    {
        FidoLogger.debug("Send deregistration request message to external UAF ASM: " + getAuthenticator().getId());

        String messageJson = gson.toJson(deregAsmRequest);
        FidoLogger.debug("Deregistration request message: " + messageJson);

        // Registers this instance as the listener before the activity starts, so the result comes
        // back here.
        DeregNotifier.getInstance().setCallback(this);

        Intent intent = new Intent(SdkManager.getInstance().getContext(), DeregisterAsmActivity.class);
        intent.putExtra(DeregisterAsmActivity.EXTRA_DEREGISTER_ASM_REQUEST, messageJson);
        intent.putExtra(DeregisterAsmActivity.EXTRA_UAF_ASM_IDENTIFIER, getAuthenticator().getId());

        // Android requires NEW_TASK when an activity is started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SdkManager.getInstance().getContext().startActivity(intent);
    }

    /**
     * Select best supported attestation for registration according to attestation selection
     * priority.
     */
    private short selectAttestationType(MetadataStatement metadata)
    {
        // Starts from the first listed type, so at least one entry is required. Only a strictly
        // higher priority replaces it, so ties keep the earlier entry. For example, [ECDAA,
        // BASIC_FULL] scores 1 against 3 and yields BASIC_FULL.
        short bestAttestationSelection = metadata.attestationTypes[0];

        for (int i = 1; i < metadata.attestationTypes.length; i++)
        {
            if (priorityOf(metadata.attestationTypes[i]) > priorityOf(bestAttestationSelection))
            {
                bestAttestationSelection = metadata.attestationTypes[i];
            }
        }

        return bestAttestationSelection;
    }

    private static int priorityOf(short attestationType)
    {
        Integer priority = attestationPriority.get((int) attestationType);
        // Unmapped types get 0, below every mapped type, so any mapped type replaces them.
        return priority == null ? 0 : priority;
    }

    protected void sendRegistrationRequest(RegisterOperation regAsmRequest)
    {
        FidoLogger.debug("Send registration request message to external UAF ASM: " + getAuthenticator().getId());

        String messageJson = gson.toJson(regAsmRequest);
        FidoLogger.debug("Registration request message: " + messageJson);

        // Registers this instance as the listener before the activity launches.
        ResponseRegistry.getInstance().setListener(this);

        Intent intent = new Intent(SdkManager.getInstance().getContext(), UafAsmRegisterActivity.class);
        intent.putExtra(UafAsmRegisterActivity.EXTRA_REGISTER_ASM_REQUEST, messageJson);
        intent.putExtra(UafAsmRegisterActivity.EXTRA_UAF_ASM_IDENTIFIER, getAuthenticator().getId());

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SdkManager.getInstance().getContext().startActivity(intent);
    }

    protected UafError toClientError(UafError inner)
    {
        // Attaches the current key's authenticator metadata to the error.
        return new UafError(inner, getCurrentAttestationConfig());
    }

    /**
     * Asynchronous call to {@link FinaliseRegistrationTask#sendFinaliseRequest()}
     */
    protected class FinaliseRegistrationTask extends BackgroundTask
    {
        /**
         * The raw JSON returned by the ASM registration.
         */
        private String json;

        FinaliseRegistrationTask(String json)
        {
            super();
            this.json = json;
        }

        /**
         * Converts every exception into a UafError value, so the outcome reaches onPostExecute as
         * data and is NO_ERROR on success.
         */
        protected UafError finalise()
        {
            try
            {
                sendFinaliseRequest();
            }
            catch (UafException e)
            {
                FidoLogger.error("Finalise registration failed. Error: [" + e.getError() + "]");
                return e.getError();
            }
            catch (Throwable t)
            {
                FidoLogger.error("Exception thrown during finalise registration.");
                FidoLogger.error(FidoLogger.stackTraceOf(t));
                return UafError.UNEXPECTED_ERROR;
            }
            return UafError.NO_ERROR;
        }

        @SuppressWarnings({"rawtypes", "unchecked"})
        protected void sendFinaliseRequest() throws Exception
        {
            // Parses the ASM JSON into the response model.
            RegistrationResponse2 response = gson.fromJson(json, RegistrationResponse2.class);
            // Wrap the ASM response to be processed by the registration executor
            StepExecutor executor = new AsmBindingHandler(response);
            // A one-element batch holding only the current key record, so the response is bound to
            // that key.
            List payload = new ArrayList<KeyRecord>(1);
            payload.add(getCurrentKey());
            executor.processBatch(payload);
        }

        @Override
        protected void onCancelled()
        {
            // Drops the reference to the cancelled task.
            finaliseTask = null;
        }

        protected void handleResult(UafError error)
        {
            finaliseTask = null;
            FidoLogger.debug("Finalise Registration post execute");
            // A zero code is treated as success.
            if (error.getCode() == 0)
            {
                // With three AAIDs, finishing index 2 moves the index to 3, which is not below 3,
                // so success is reported with all items.
                registrationIndex++;

                // are there any further registrations left? If so continue with that...
                if (registrationIndex < getAaids().length)
                {
                    registerCurrent();
                }
                else
                {
                    // Otherwise, report all registered keys to the callback
                    getCallback().onSuccess(getRequestInfo().requestId, new ItemListHolder<KeyRecord>(getItems()));
                }
            }
            else
            {
                FidoLogger.error("Finalise registration error. AAID: " + getCurrentAaid() + "Error: [" + error + "]");
                // Failure stops the chain, and keys registered earlier stay registered unless a
                // rollback is started through handleResult.
                getCallback().onFailure(toClientError(error));
            }
        }

        @Override
        protected Object doInBackground()
        {
            // The returned UafError is the value that onPostExecute receives and casts.
            return finalise();
        }

        @Override
        protected void onPostExecute(Object val)
        {
            handleResult((UafError)val);
        }
    }

    static
    {
        // BASIC_FULL ranks highest, then BASIC_SURROGATE, with ECDAA lowest.
        attestationPriority = new HashMap<Integer, Integer>(3);
        attestationPriority.put(TlvTag2.TAG_ATTESTATION_ECDAA.value, 1);
        attestationPriority.put(TlvTag2.TAG_ATTESTATION_BASIC_SURROGATE.value, 2);
        attestationPriority.put(TlvTag2.TAG_ATTESTATION_BASIC_FULL.value, 3);
    }
}
