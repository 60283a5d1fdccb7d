/*
 * Runs a UAF registration through an external UAF client app and can later undo it by
 * deregistering the new keys. startProcess hands the request to the base class, then
 * performRegistration builds one UsernameParams per request, serialises them with Gson, registers
 * this object with ResponseRegistry and launches RegistrationActivity. On success the raw response
 * is saved in UafKeyStore under the client id, and a FinaliseTask parses it, binds its assertions
 * to the items and checks that the final challenge parameters agree before reporting through the
 * callback. A later handleResult either deregisters the collected keys, with the outcome reaching
 * abortCallback through the DeregistrationListener methods, or answers at once when nothing was
 * finalised.
 */
package app.uaf.registration;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import callback.AaidList;
import callback.AuthenticatorHolder;
import callback.DelegateHolder;
import callback.IntentClientDiscovery;
import callback.ItemListHolder;
import callback.ProcessOperation;
import callback.UafOperation;
import callbacks.DeregistrationListener;
import callbacks.RegistrationListener;
import callbacks.UafError;
import app.uaf.facade.SdkManager;
import app.deregistration.DeregNotifier;
import app.deregistration.DeregisterClientActivity;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import com.quanenix.fido.uaf.sdk.extensions.UafRegistry;
import log.FidoLogger;
import app.uaf.policy.AaidPolicies;
import fido.protocol.AaidKeyId;
import fido.protocol.AuthenticationRequest;
import fido.protocol.AuthenticatorList;
import fido.protocol.OperationHeader;
import fido.protocol.AsmOperation;
import fido.protocol.UsernameParams;
import app.storage4.BackgroundTask;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.uafdiscovery.AuthenticatorRegistry;
import activity2.Base64Util;
import fido.uaf.client.UafIntents;
import fido.uaf.client.UafKeyStore;

public class ExternalUafRegistration extends UafOperationBase<AuthenticatorHolder> implements
        RegistrationListener, DeregistrationListener
{
    /**
     * Assigned in startFinaliseTask and cleared on cancel or in handleFinalResult, so it is
     * non-null only while a finalisation is pending.
     */
    protected FinaliseTask finaliseTask;
    /**
     * Becomes true once the response's assertions are processed. handleResult reads it to decide
     * whether keys exist on the client that must be deregistered.
     */
    private boolean finalised = false;

    /**
     * Stored by handleResult before a deregistration is sent. Both deregistration listener methods
     * dereference it, so they rely on handleResult having run first.
     */
    private UafOperation.UafOperationCallback abortCallback;
    private Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * doInBackground returns the UafError from finaliseRegistration, and onPostExecute casts it
     * back to UafError.
     */
    protected class FinaliseTask extends BackgroundTask
    {
        private String response;

        FinaliseTask(String response)
        {
            super();
            this.response = response;
        }

        @Override
        protected void onCancelled()
        {
            finaliseTask = null;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            handleFinalResult((UafError) result);
        }

        protected void handleFinalResult(UafError error)
        {
            // Cleared before any callback so the finished task is no longer referenced.
            finaliseTask = null;

            FidoLogger.debug("Finalise Registration post execute");
            // construct the response
            if (error.getCode() == 0)
            {
                // Code 0 counts as success. The callback gets a fresh list copy of the current
                // items, tagged with the current request index.
                getCallback().onResponse(getRequestInfo().currentIndex, new ItemListHolder<KeyRecord>(new ArrayList<KeyRecord>(getItems())));
            }
            else
            {
                FidoLogger.error("Finalise registration error. Code: " + error.getCode() + ". Message: " + error.getMessage());
                // toClientError adds authenticator details when exactly one AAID is involved.
                getCallback().onFailure(toClientError(error));
            }
        }

        /**
         * Turns every outcome into a UafError so nothing is thrown out of the task. A UafException
         * keeps its own error, any other Throwable becomes UNEXPECTED_ERROR, and normal completion
         * gives NO_ERROR.
         */
        protected UafError finaliseRegistration()
        {
            try
            {
                // process the responses
                processFinalResponse();
            }
            catch (UafException e)
            {
                FidoLogger.error("Finalise registration failed. Error: [" + e.getError() + "]");
                return e.getError();
            }
            catch (Throwable e)
            {
                FidoLogger.error("Exception thrown during finalise registration.");
                FidoLogger.error(FidoLogger.stackTraceOf(e));
                return UafError.UNEXPECTED_ERROR;
            }

            return UafError.NO_ERROR;
        }

        protected void processFinalResponse() throws Exception
        {
            // parse the raw response
            AuthenticationRequest[] response_list = gson.fromJson(response, AuthenticationRequest[].class);

            (new AssertionBinder(response_list[0])).processBatch(getItems());

            // Set before the final challenge check, so even when that check throws PROTOCOL_ERROR,
            // handleResult will still deregister the processed keys.
            finalised = true;

            // all external clients must return the same final challenge parameters
            if (!getRequestInfo().fcParams.equals(response_list[0].fcParams))
            {
                if (getRequestInfo().fcParamsSet)
                {
                    FidoLogger.error("External clients returned different final challenges. FC1: " + getRequestInfo().fcParams + ", FC2: " + response_list[0].fcParams);
                    FidoLogger.debug("External clients use different fcParams");
                    throw new UafException(UafError.PROTOCOL_ERROR);
                }
                getRequestInfo().fcParams = response_list[0].fcParams;
                getRequestInfo().fcParamsSet = true;
            }
        }

        @Override
        protected Object doInBackground()
        {
            return finaliseRegistration();
        }


    }

    /**
     * Any failure while building or sending is reported straight to the callback, so no exception
     * leaves startProcess.
     */
    private void performRegistration()
    {
        try
        {
            // A UafException is reported with its own error, such as UNSUPPORTED_VERSION thrown
            // while building. Any other exception is reported as UNEXPECTED_ERROR.
            sendRegistrationRequest(buildRegistrationRequests());
        }
        catch (UafException e)
        {
            FidoLogger.error("Registration request failed. Error: [" + e.getError() + "]");
            getCallback().onFailure(toClientError(e.getError()));
        }
        catch (Exception e)
        {
            FidoLogger.error("Exception thrown while attempting to perform registration: " + getManager().toString());
            FidoLogger.error(FidoLogger.stackTraceOf(e));
            getCallback().onFailure(toClientError(UafError.UNEXPECTED_ERROR));
        }
    }

    protected void startFinaliseTask(String response)
    {
        finaliseTask = new FinaliseTask(response);

        finaliseTask.execute();
    }

    /**
     * Produces one AaidKeyId per item, taking the AAID from the item's authenticator and
     * base64-encoding its key id. With no items it returns an empty list.
     */
    protected List<AaidKeyId> collectAaidKeyIds()
    {
        List<AaidKeyId> aaidKeyIds = new ArrayList<>();
        for (KeyRecord key: getItems())
        {
            AaidKeyId aaidKeyId = new AaidKeyId();
            aaidKeyId.aaid = key.entry.getAuthenticator().getAuthenticator().getAaid();
            aaidKeyId.keyID = Base64Util.encode(key.keyId);
            aaidKeyIds.add(aaidKeyId);
        }
        return aaidKeyIds;
    }

    protected UsernameParams[] buildRegistrationRequests()
    {
        // Each copy shares its header object with the stored request. The upv and exts assignments
        // below therefore also change getRequestInfo().requests.
        UsernameParams[] reginfo = getRequestInfo().requests;
        UsernameParams[] clientreg = new UsernameParams[reginfo.length];

        for (int i = 0; i < reginfo.length; ++i)
        {
            clientreg[i] = new UsernameParams();
            clientreg[i].header = reginfo[i].header;
            // In strict mode the request's own upv is kept. Otherwise a version is chosen from the
            // client's discovery data, and a null result aborts the whole build with
            // UNSUPPORTED_VERSION.
            if (!UafIntents.isStrictUpv())
            {
                clientreg[i].header.upv = UafIntents.selectUafVersion(((IntentClientDiscovery) getKinds()).getDiscoveryData());
                if (clientreg[i].header.upv == null)
                {
                    throw new UafException(UafError.UNSUPPORTED_VERSION);
                }
            }
            clientreg[i].header.exts = UafRegistry.getProcessor().encryptFields(reginfo[i].header.exts);
            clientreg[i].challenge = reginfo[i].challenge;
            clientreg[i].username = reginfo[i].username;
            // The policy is rebuilt from the manager for each request, so every entry gets the
            // same AAID policy.
            clientreg[i].policy = AaidPolicies.fromAaidList(getManager());
        }

        return clientreg;
    }

    /**
     * Builds a one-element AuthenticatorList array for a Dereg operation. Its header's appID and
     * serverData come from the current request, and it lists the given keys.
     */
    protected String buildDeregistrationJson(List<AaidKeyId> aaidKeyIds)
    {
        AuthenticatorList authenticatorList = new AuthenticatorList();
        UsernameParams reginfo = getRequestInfo().getCurrent();
        authenticatorList.header = new OperationHeader();
        authenticatorList.header.appID = reginfo.header.appID;
        authenticatorList.header.serverData = reginfo.header.serverData;
        // upv follows the same strict or non-strict rule as registration, but here a null
        // selection is not rejected.
        if (UafIntents.isStrictUpv())
        {
            authenticatorList.header.upv = reginfo.header.upv;
        }
        else
        {
            authenticatorList.header.upv = UafIntents.selectUafVersion(((IntentClientDiscovery) getKinds()).getDiscoveryData());
        }
        authenticatorList.header.op = AsmOperation.Dereg;
        authenticatorList.authenticators = aaidKeyIds.toArray(new AaidKeyId[aaidKeyIds.size()]);
        AuthenticatorList[] list = new AuthenticatorList[] { authenticatorList };
        return gson.toJson(list);
    }

    @Override
    public void onUafRegistrationComplete(String response)
    {
        FidoLogger.debug("UAF registration on external UAF client succeeded.");
        // The raw response is stored under the client id before finalisation starts, so it is kept
        // even if finalisation fails.
        UafKeyStore.getInstance().saveResponse(getKinds().getId(), response);
        startFinaliseTask(response);
    }

    @Override
    public void onUafRegistrationFailed(UafError error)
    {
        FidoLogger.error("UAF registration on external UAF client failed. Code: " + error.getCode() + ", Message: " + error.getMessage());
        getCallback().onFailure(toClientError(error));
    }

    @Override
    public void onUafDeregistrationComplete()
    {
        // A null error reports that the abort finished, the same signal handleResult gives when
        // nothing needed undoing.
        abortCallback.onFailure(null);
    }

    @Override
    public void onUafDeregistrationFailed(int code, String message)
    {
        FidoLogger.error("UAF deregistration on external UAF clients failed. Code: " + code + ", Message: " + message);
        abortCallback.onFailure(new UafError(code, message));
    }

    @Override
    public void startProcess(AaidList request, DelegateHolder delegate, ProcessOperation.ProcessCallback callback)
    {
        // The base call must come first, because performRegistration reads the request info,
        // client kind and callback.
        super.startProcess(request, delegate, callback);

        performRegistration();
    }

    @Override
    public void handleResult(int resultCode, String requestId, UafOperation.UafOperationCallback callback)
    {
        // After finalisation, the keys are registered on the external client, so they are
        // deregistered and the callback is answered later by a listener method. Otherwise the
        // callback gets a null error at once.
        if (finalised)
        {
            abortCallback = callback;
            try
            {
                List<AaidKeyId> aaidKeyIds = collectAaidKeyIds();
                sendDeregistrationRequest(aaidKeyIds);
            }
            catch (Exception e)
            {
                FidoLogger.error("Failed to abort registration with client: " + e.getMessage());
                FidoLogger.error(FidoLogger.stackTraceOf(e));
                // Exceptions from collecting keys or launching the activity reach the caller's
                // callback directly, since abortCallback will never be invoked.
                callback.onFailure(UafError.UNEXPECTED_ERROR);
            }
        }
        else
        {
            callback.onFailure(null);
        }
    }

    protected UafError toClientError(UafError error)
    {
        // Only when there is a single AAID is the error tied to that authenticator, looked up in
        // AuthenticatorRegistry. Otherwise it is returned as is.
        if (getAaids().length == 1)
        {
            return new UafError(error, AuthenticatorRegistry.getInstance().findAuthenticator(getAaids()[0]));
        }
        return error;
    }

    protected void sendRegistrationRequest(UsernameParams[] request)
    {
        FidoLogger.debug("Send registration request message to external UAF client: " + getKinds().getId());
        String uafRequest = gson.toJson(request);
        FidoLogger.debug("Registration request message: " + uafRequest);

        // The listener is registered before the activity starts so the client's reply is routed
        // back to this object.
        ResponseRegistry.getInstance().setListener(this);

        Intent intent = new Intent(SdkManager.getInstance().getContext(), RegistrationActivity.class);
        intent.putExtra(RegistrationActivity.EXTRA_REGISTRATION_REQUEST, uafRequest);
        intent.putExtra(RegistrationActivity.EXTRA_UAF_CLIENT_IDENTIFIER, getKinds().getId());
        // The context comes from SdkManager and may not be an Activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SdkManager.getInstance().getContext().startActivity(intent);
    }

    protected void sendDeregistrationRequest(List<AaidKeyId> aaidKeyIds)
    {
        String uafRequest = buildDeregistrationJson(aaidKeyIds);

        FidoLogger.debug("Send deregistration request message to external UAF client with ID: " + getKinds().getId());
        FidoLogger.debug("Deregistration request message: " + uafRequest);

        // As with registration, the callback target is set before the activity launch so the
        // result returns here.
        DeregNotifier.getInstance().setCallback(this);

        Intent intent = new Intent(SdkManager.getInstance().getContext(), DeregisterClientActivity.class);
        intent.putExtra(DeregisterClientActivity.EXTRA_DEREGISTRATION_REQUEST, uafRequest);
        // The deregistration activity takes an array of client ids. Here it holds only the client
        // used for registration.
        intent.putExtra(DeregisterClientActivity.EXTRA_UAF_CLIENT_IDENTIFIERS, new String[]{getKinds().getId()});
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SdkManager.getInstance().getContext().startActivity(intent);
    }


}
