package callbacks;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import activity2.Base64Util;
import app.uaf.facade.SdkManager;
import fido.protocol.AaidKeyId;
import fido.protocol.AsmOperation;
import fido.protocol.AuthenticatorList;
import fido.protocol.Extension;
import fido.protocol.OperationHeader;
import fido.protocol.UafVersion;
import fido.uaf.protocol.TlvException;
import keystore.db.KeyEntry;

/**
 * <p> Class representing the Deregistration Request.
 * 
 */
public class DeregistrationRequest
{
    /**
     * Always holds exactly one AuthenticatorList once construction succeeds.
     */
    private AuthenticatorList[] requests;
	
	/**
	 * Creates a new DeregistrationRequest for all registrations of the given AAID.
	 * 
	 * @param appID AppID of the calling application context
	 * @param aaid UAF Authenticator Attestation ID (AAID).  The AAID for which previous registrations
	 * will be removed.
	 * @throws Exception 
     */
	public DeregistrationRequest(String appID, String aaid) throws Exception {
	    // Only aaid is checked for null. appID may be null or empty.
	    if (aaid == null)
        {
            throw new IllegalArgumentException("aaid is null.");
        }
	    
	    // if an app id has not been set look up the registrations under the default (i.e. facet id);
	    // the header keeps the app id as given
        String lookupAppID = appID;
        if(lookupAppID == null || lookupAppID.length() == 0){
            lookupAppID = Base64Util.getFacetId(SdkManager.getInstance().getContext());
        }
        
        // If no registrations are found, the lookup throws and no request object is produced.
        requests = new AuthenticatorList[1];
        requests[0] = new AuthenticatorList();
        requests[0].header = createDeregHeader(appID);
        requests[0].authenticators = findAuthenticatorsByAaid(lookupAppID, aaid);
	}
	
    /**
     * Creates a new DeregistrationRequest for the registrations of the given AAID and user.
     *
     * @param appID AppID of the calling application context.          
     * @param aaid UAF Authenticator Attestation ID (AAID).  The AAID for which previous registrations
     * for an specific user will be removed.                              
     * @param username name of the user that will be deregistered on the authenticators with 
     * the specified aaid.
     * @throws Exception 
     */
	public DeregistrationRequest(String appID, String username, String aaid) throws Exception
    {
        // aaid is checked first, so when both values are null the error names aaid.
        if (aaid == null)
        {
            throw new IllegalArgumentException("aaid is null.");
        }
        else if (username == null)
        {
            throw new IllegalArgumentException("username is null.");
        }
        
        // if an app id has not been set look up the registrations under the default (i.e. facet id);
        // the header keeps the app id as given
        String lookupAppID = appID;
        if(lookupAppID == null || lookupAppID.length() == 0){
            lookupAppID = Base64Util.getFacetId(SdkManager.getInstance().getContext());
        }
        
        requests = new AuthenticatorList[1];
        requests[0] = new AuthenticatorList();
        requests[0].header = createDeregHeader(appID);
        requests[0].authenticators = findAuthenticatorsForUser(lookupAppID, username, aaid);
    }
	
	/**
	 * Same header shape as registration and authentication, but with the Dereg operation and
	 * version 1.0.
	 */
	private OperationHeader createDeregHeader(String appID)
    {
        OperationHeader retVal = new OperationHeader();
        retVal.op = AsmOperation.Dereg;
        retVal.upv = new UafVersion(1, 0);
        retVal.appID = appID;
        
        return retVal;
    }
	
	/**
     * Creates a new DeregistrationRequest for all registrations of the given AAID.
     * 
     * @param appID AppID of the calling application context.
     * @param aaid UAF Authenticator Attestation ID (AAID).  The AAID for which previous registrations
     * will be removed.
     * @throws Exception
     */
    @SuppressWarnings("synthetic-access")
    public static DeregistrationRequest createForAaid(String appID, String aaid)
            throws Exception
    {
        return new DeregistrationRequest(appID, aaid);
    }
    
    /**
     * Creates a new DeregistrationRequest for the registrations of the given AAID and user.
     *
     * @param appID AppID of the calling application context.          
     * @param aaid UAF Authenticator Attestation ID (AAID).  The AAID for which previous registrations
     * for an specific user will be removed.                              
     * @param username name of the user that will be deregistered on the authenticators with 
     * the specified aaid.
     * @throws Exception 
     */
    @SuppressWarnings("synthetic-access")
    public static DeregistrationRequest createForUser(String appID, String username, String aaid) throws Exception
    {
        return new DeregistrationRequest(appID, username, aaid);
    }
    
    private AaidKeyId[] findAuthenticatorsForUser(String appID, String username, String aaid) throws TlvException
    {
        // The database call takes aaid before appID, the reverse of this method's parameter order.
        KeyEntry [] entries = SdkManager.getInstance().getDatabase().findByAaidAppIdAndUsername(aaid, appID, username);
        
        if (entries == null || entries.length==0)
        {
            throw new TlvException("No registrations found for AAID: " + aaid + ", appID: " + appID + " and username: " + username);
        }
        
        return toAuthenticators(entries);
    }
    
    private AaidKeyId[] findAuthenticatorsByAaid(String appID, String aaid) throws TlvException
    {
        // Same reversed argument order as the per-user lookup: aaid first, then appID.
        KeyEntry [] entries = SdkManager.getInstance().getDatabase().findByAppIdAndUsername(aaid, appID);
        
        if (entries == null || entries.length==0)
        {
            throw new TlvException("No registrations found for AAID: " + aaid + " and appID: " + appID);
        }
        
        return toAuthenticators(entries);
    }
    
    /**
     * One AaidKeyId per stored entry, in database order. Entries sharing an AAID stay separate and
     * are not grouped.
     */
    private AaidKeyId[] toAuthenticators(KeyEntry [] entries)
    {
        List<AaidKeyId> authenticators = new ArrayList<AaidKeyId>();
        
        for (KeyEntry entry : entries)
        {
            AaidKeyId authenticator = new AaidKeyId();
            authenticator.aaid = entry.getAaid();
            authenticator.keyID = entry.getKeyId();
            authenticators.add(authenticator);
        }
        
        return authenticators.toArray(new AaidKeyId[authenticators.size()]);
    }
    
	private Gson gson;
	private List<Extension> extensions;
    
	@SuppressWarnings("synthetic-access")
	public DeregistrationRequest addExtension(String id, String data)
	{
	    return addExtension(id, data, false);
	}
	   
    @SuppressWarnings("synthetic-access")
	public DeregistrationRequest addExtension(String id, String data, boolean fail_if_unknown) {
        if (id == null) {
            throw new IllegalArgumentException("id is null.");
        }
        else if (data == null) {
            throw new IllegalArgumentException("data is null.");
        }

        if (this.extensions == null) {
            this.extensions = new ArrayList<Extension>();
        }

        Extension e = new Extension();
        e.id = id;
        e.data = data;
        e.fail_if_unknown = fail_if_unknown;

        this.extensions.add(e);

        return this;
    }
    
    @Override
    public String toString()
    {
        // Extensions replace the first header's exts on each call. With none added, existing exts
        // are left unchanged.
        if (extensions != null)
        {
            requests[0].header.exts = extensions.toArray(new Extension[extensions.size()]);
        }
        
        return getGson().toJson(requests);
    }
    
    /**
     * Created lazily, without HTML escaping, so data strings are written literally.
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
