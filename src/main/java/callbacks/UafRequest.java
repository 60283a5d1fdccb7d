/*
 * Builds UAF request messages and turns them into JSON. Subclasses either parse one incoming
 * message through the string constructor or supply their own array via setRequest. They use
 * getOperationHeader, getPolicy and getOpenPolicy to build headers and authenticator filters.
 * Extensions from addExtension are kept apart and written into the first message's header only
 * when toString runs, so the array must be set before toString is called.
 */
package callbacks;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import activity2.Base64Util;
import app.uaf.facade.SdkManager;
import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import fido.protocol.AsmOperation;
import fido.protocol.AuthenticatorFilter;
import fido.protocol.AuthenticatorMetadata;
import fido.protocol.ChallengeRequest;
import fido.protocol.Extension;
import fido.protocol.OperationHeader;
import fido.protocol.UafVersion;
import fido.uaf.protocol.TlvException;
import keystore.db.KeyEntry;
import log.FidoLogger;

public abstract class UafRequest<T extends ChallengeRequest>
{
    /**
     * Keeps the given array itself; toString needs element 0 to exist with a non-null header.
     */
    protected void setRequest(T[] messages)
    {
        this.requests = messages;
    }
    
    private T[] requests;
    private List<Extension> extensions;
    private Gson gson;

	/**
	 * Leaves requests null until a subclass calls setRequest.
	 */
	public UafRequest()
	{
	}

    public UafRequest(String message, boolean isRegistration)
    {
		AsmOperation operation = isRegistration ? AsmOperation.Reg : AsmOperation.Auth;
		
        fido.protocol.UafRequest[] messages = Base64Util.parseMessages(message, Base64Util.MessageKind.Request, operation, true);
        
        // The parsed array must hold exactly one message; zero or several are logged and rejected
        // with a protocol error.
        if (messages.length != 1)
        {
            FidoLogger.error("Invalid number of UAF messages in the request.");
            throw new UafException(UafError.PROTOCOL_ERROR);
        }
        requests = (T[]) messages;
    }
    
    //include policy in the request to limit the set of authenticators that may be used to an open policy containing only the assertion
    //types that might be used based on the registered authenticators.
    //If no username is given, then it adds only the minimal set of currently known UAF assertion types.
	@SuppressWarnings("boxing")
	protected AuthenticatorFilter getOpenPolicy(String appId, String username) throws Exception
	{
        AuthenticatorFilter retVal = new AuthenticatorFilter();
        // With no user, one accepted set holds a single entry allowing the UAFV1TLV scheme and
        // algorithm codes 1 to 9, with no AAID or key IDs set.
        if (username == null)
        {
            //user is not known at this point
            retVal.accepted = new AuthenticatorMetadata[1][];
            retVal.accepted[0] = new AuthenticatorMetadata[1];
            retVal.accepted[0][0] = new AuthenticatorMetadata();
            retVal.accepted[0][0].assertionSchemes = new String[]{"UAFV1TLV"};
            retVal.accepted[0][0].authenticationAlgorithms = new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9};
            retVal.accepted[0][0].userVerification = 0x3FFL;
        }
        else
        {
            // if an app id has not been set get the default (i.e. facet id)
            if(appId == null || appId.length() == 0){
                appId = Base64Util.getFacetId(SdkManager.getInstance().getContext());
            }
            //user known, create a filter with the user's registered authenticators
            
            KeyEntry [] entries = SdkManager.getInstance().getDatabase().findByAaidAndAppId(appId, username);
            
            // A known user with no stored keys for this app ID gets an exception, not a policy.
            if (entries == null || entries.length==0)
            {
                throw new TlvException("No registrations found for user: " + username);
            }
            
            Map<String, List<String>> registrations = new HashMap<String, List<String>>();
            
            for (KeyEntry entry : entries)
            {
                addRegistration(entry, registrations);
            }
            
            // Makes one accepted set per AAID. Entries (A,k1), (A,k2), (B,k3) give two sets: aaid
            // [A] with keyIDs [k1,k2], and aaid [B] with keyIDs [k3]. Set order follows HashMap
            // iteration, not database order.
            retVal.accepted = new AuthenticatorMetadata[registrations.size()][];
            int log_index = 0;
            
            for(Map.Entry<String, List<String>> entry : registrations.entrySet()){
                retVal.accepted[log_index] = new AuthenticatorMetadata[1];
                retVal.accepted[log_index][0] = new AuthenticatorMetadata();
                retVal.accepted[log_index][0].aaid = new String[]{ entry.getKey() };
                retVal.accepted[log_index][0].keyIDs = entry.getValue().toArray(new String[entry.getValue().size()]);
                log_index++;
            }
		}
		return retVal;		
	}
	
    /**
     * Adds the key ID under its AAID, creating the list on first use; a repeated key ID is added
     * again.
     */
    private void addRegistration(KeyEntry entry, Map<String, List<String>> map)
    {
        List<String> keyIds = map.get(entry.getAaid());
        if (keyIds == null)
        {
            keyIds = new ArrayList<String>();
            map.put(entry.getAaid(), keyIds);
        }
        
        keyIds.add(entry.getKeyId());
    }
	
	/**
	 * The appID is copied as given, even when null or empty; getOpenPolicy's facet ID fallback
	 * does not apply here.
	 */
	@SuppressWarnings("boxing")
	protected OperationHeader getOperationHeader(boolean isReg, String appID)
    {
	    OperationHeader retVal = new OperationHeader();
	    retVal.op = isReg ? AsmOperation.Reg : AsmOperation.Auth;
	    retVal.upv = new UafVersion(1, 0);
        retVal.appID = appID;

        return retVal;
	}
	
    /**
     * Makes one accepted set per AAID, each holding one entry that names only that AAID: ["X","Y"]
     * gives accepted[0][0].aaid = ["X"] and accepted[1][0].aaid = ["Y"]. An empty array gives no
     * sets, and a null array throws.
     */
    protected AuthenticatorFilter getPolicy(String[] aaids)
    {
        AuthenticatorFilter retVal = new AuthenticatorFilter();
        retVal.accepted = new AuthenticatorMetadata[aaids.length][];
        int i = 0;
        for (String aaid : aaids)
        {
            retVal.accepted[i] = new AuthenticatorMetadata[1];
            retVal.accepted[i][0] = new AuthenticatorMetadata();
            retVal.accepted[i][0].aaid = new String[1];
            retVal.accepted[i][0].aaid[0] = aaid;
            i++;
        }

        return retVal;
    }
    
    public UafRequest addExtension(String id, String data)
    {
        return addExtension(id, data, false);
    }
    
    @SuppressWarnings("synthetic-access")
    public UafRequest addExtension(String id, String data, boolean fail_if_unknown)
    {
        if (id == null)
        {
            throw new IllegalArgumentException("id is null.");
        }
        else if (data == null)
        {
            throw new IllegalArgumentException("data is null.");
        }
        
        if (this.extensions == null)
        {
            this.extensions = new ArrayList<Extension>();
        }
        
        Extension e = new Extension();
        e.id = id;
        e.data = data;
        e.fail_if_unknown = fail_if_unknown;

        // Extensions are appended in call order and duplicate IDs are kept; returning this lets
        // calls be chained.
        this.extensions.add(e);

        return this;
    }
    
    @Override
    public String toString()
    {
        // Only the first message's header receives the extensions. Each call overwrites exts with
        // the current list, so extensions added after an earlier toString still appear.
        if (extensions != null)
        {
            requests[0].header.exts = extensions.toArray(new Extension[extensions.size()]);
        }
        return getGson().toJson(requests);
    }

    /**
     * Built once per instance and then reused. Because HTML escaping is off, characters like < and
     * > stay literal rather than becoming unicode escapes.
     */
    private Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .disableHtmlEscaping()
                    .create();
        }
        return gson;
    }
    
}
