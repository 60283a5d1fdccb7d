/*
 * Drives a refer-a-friend flow against a remote service through Retrofit callbacks, where each
 * request is sent from the success callback of the request before it. fetchConsumerCode starts the
 * setup chain: it picks a consumer code, and then fetchAccessToken, updateUserProfile2,
 * setPersonParameter2 and fetchMobileSharing run in turn. That chain ends with listener.onSuccess
 * carrying the mobile zone response. createShareLink2 starts a second chain that creates a share,
 * polls it and stores the link, and shareEmail2 sends invitations. Both read values the setup
 * chain saved in preferences, so they depend on it having succeeded first. Every method builds its
 * own adapter and service, and nothing is cached between calls.
 */
package com.talrolio.mobile.card.referAFriend.service;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Log;
import com.talrolio.mobile.card.network.CardAdapterProvider;
import com.talrolio.mobile.card.network.CardRequestInterceptor;
import com.talrolio.mobile.card.referAFriend.bean.CardConsumerCode;
import com.talrolio.mobile.card.referAFriend.bean.CardConsumerCode.ConsumerCodeData;
import com.talrolio.mobile.card.referAFriend.bean.CreateShareResponse;
import com.talrolio.mobile.card.referAFriend.bean.GetShareLinkResponse;
import com.talrolio.mobile.card.referAFriend.bean.GetTokenResponse;
import com.talrolio.mobile.card.referAFriend.bean.MobileZoneResponse;
import com.talrolio.mobile.card.referAFriend.bean.RAFExtendedProfile;
import com.talrolio.mobile.card.referAFriend.bean.RAFPostUserData;
import com.talrolio.mobile.card.referAFriend.bean.RAFPrimaryProfile;
import com.talrolio.mobile.card.referAFriend.bean.RAFResponseData;
import com.talrolio.mobile.card.referAFriend.bean.RafStaticMessage;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.Utils.Type;
import com.talrolio.mobile.common.services.RAFErrorDetails;
import com.talrolio.mobile.network.AdapterProvider;
import com.talrolio.mobile.network.ServiceGenerator;
import com.talrolio.mobile.network.error.GenericErrorResponseParser;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * Runs the refer-a-friend calls as chains of asynchronous requests. Each step starts only from the
 * success callback of the one before it. The first failure goes to listener.OnError and stops the
 * chain. Values shared between chains are kept under "com.talrolio.mobile.raf" preferences.
 */
public class RAFServiceClass {
    /**
     * Receives the end of every chain: onSuccess gets the last response, and OnError gets a parsed
     * ErrorBean, a raw RetrofitError or a status response, depending on the step.
     */
    CardEventListener listener;
    /**
     * Used for string resources, preferences and error parsing inside callbacks, which run after
     * the method that queued them has returned.
     */
    Context context;
    
    public RAFServiceClass(Context context, CardEventListener listener) {
        this.context = context;
        this.listener = listener;
    }
    
    /**
     * Gets the consumer code matching the card, then fetches the access token.
     */ 
    public void fetchConsumerCode(final RAFPostUserData profileData, 
    		final String cgpCode,
    		final String cardTypeIndicator) {
        
        // A null base URL goes to CardAdapterProvider here, while the later chain steps read
        // R.string.refer_base_url.
        String url = null;
        
        AdapterProvider adapter = new CardAdapterProvider(context, 
                url, new CardRequestInterceptor(null, context));
        
        // The adapter is built before the service is generated from it, in the same order in every
        // method below.
        adapter.buildAdapter();
        
        RAFServiceInterface service = ServiceGenerator.createService(
                RAFServiceInterface.class, adapter);
        service.getRafCardConsumerCode(new retrofit.Callback<CardConsumerCode>() {

            @Override
            public void success(CardConsumerCode cardConsumerCode, Response response) {
                onConsumerCodes(cardConsumerCode, response);
            }

            public void onConsumerCodes(
                    CardConsumerCode cardConsumerCode,
                    Response response) {
            	// The first entry whose CGP code contains cgpCode as a substring and whose card
            	// type indicator equals cardTypeIndicator ignoring case wins. For example, cgpCode
            	// "12" matches an entry with CGP code "A123", and indicator "c" matches "C". List
            	// order decides between several matches. With no match, the second parameter keeps
            	// whatever value it already had.
            	for(ConsumerCodeData data :  cardConsumerCode.getConsumerCodeDataList()) {
            		if(data.getCgpCode().contains(cgpCode) && 
            				data.getCardTypeIndicator().equalsIgnoreCase(cardTypeIndicator)) {
            			// setPersonParameter2 later sends this consumer code as the CardType
            			// parameter.
            			profileData.getExtendedProfile().getParameters().setSecond(data.getConsumerCode());
            			break;
            		}
            	}
            	
            	// Runs whether or not a code was found, so the chain always moves on to the token
            	// step.
            	fetchAccessToken(profileData);
            }

            @Override
            public void failure(RetrofitError error) {
            	// This step hands the raw RetrofitError to OnError, while the later chain steps
            	// hand over a parsed ErrorBean.
            	listener.OnError(error);
                
            }
        });
    }
    
    /**
     * Gets the access token for the service
     */
    public void fetchAccessToken(final RAFPostUserData profileData) {
        String url = context.getString(R.string.refer_base_url);
        
        AdapterProvider adapter = new CardAdapterProvider(context, 
                url, new CardRequestInterceptor(null, context));
        
        adapter.buildAdapter();
        
        RAFServiceInterface service = ServiceGenerator.createService(
                RAFServiceInterface.class, adapter);
        service.getAccessToken(new retrofit.Callback<GetTokenResponse>() {

            @Override
            public void success(GetTokenResponse tokenResponse, Response response) {
                onTokenReceived(tokenResponse, response);
            }

            public void onTokenReceived(GetTokenResponse tokenResponse,
                    Response response) {
                String token = tokenResponse.getAccessToken();
                Log.d("Alex", "Access Token received");
                // Scopes only go to the debug log and play no part in the rest of the chain.
                List<String> scopes = tokenResponse.getScopes();
                Iterator<String> iterator = scopes.iterator();
                while(iterator.hasNext())
                    Log.d("Alex", "Scope:: " + iterator.next());
                
                // Saved under "raf_acessToken" so createShareLink2 and shareEmail2 can send it
                // later without rerunning this chain.
                Utils.putPreference(context, "raf_acessToken", token, 
                		Type.STRING, "com.talrolio.mobile.raf");
                // The token is passed on as the userId argument. The profile update, the person
                // parameter call and the mobile sharing fetch all receive it in that position.
                updateUserProfile2(token, profileData);
            }

            @Override
            public void failure(RetrofitError error) {
                // Parsed with no error details class, unlike the later steps, which parse with
                // RAFErrorDetails.
                ErrorBean errorBean = new GenericErrorResponseParser(context, 
                		error, null).parse();
                listener.OnError(errorBean);
            }
        });
    }
    
    /**
     * Sends the primary profile's email, first name and partner user id as a JSON body for userId.
     * On success it moves on to setPersonParameter2 with the extended profile.
     */
    private void updateUserProfile2(final String userId, final RAFPostUserData profileData) {
        
        JSONObject postData = new JSONObject();
        
        RAFPrimaryProfile profile = profileData.getPrimaryProfile();
        
        try {
            // org.json removes a key whose value is null, so a null email leaves "email" out of
            // the body instead of sending null.
            postData.put("email", profile.getEmail());
            postData.put("first_name", profile.getFirstName());
            postData.put("partner_user_id", profile.getPartnerUserId());
        } catch (JSONException e1) {
            // Only a failed put lands here. The request is still sent, carrying the keys added
            // before the failure.
            e1.printStackTrace();
        }
        
        // The JSON text becomes the raw request body.
        TypedString typedString = new TypedString(postData.toString());
        
        String url = context.getString(R.string.refer_base_url);
        
        AdapterProvider adapter = new CardAdapterProvider(context, 
                url, new CardRequestInterceptor(null, context));
        
        adapter.buildAdapter();
        
        RAFServiceInterface service =  ServiceGenerator.createService(
                RAFServiceInterface.class, adapter);
        service.updateUserProfile(userId, typedString, new retrofit.Callback<RAFResponseData>() {

            @Override
            public void success(RAFResponseData responseData, Response response) {
                onProfileUpdated(responseData, response);
            }

            public void onProfileUpdated(RAFResponseData responseData,
                    Response response) {
                setPersonParameter2(userId, profileData.getExtendedProfile());
            }

            @Override
            public void failure(RetrofitError error) {
                ErrorBean errorBean = new GenericErrorResponseParser(
                		context, error, RAFErrorDetails.class).parse();
                listener.OnError(errorBean);
            }
        });
    }
    
    /**
     * Builds a body shaped like {"type": privacy level, "parameters": {"AcctNbr": first,
     * "CardType": second}}. CardType holds the consumer code chosen in fetchConsumerCode, or the
     * earlier value if none matched.
     */
    private void setPersonParameter2(final String userId, RAFExtendedProfile extendedProfile) {
        
        JSONObject postData = new JSONObject();
        JSONObject parameters = new JSONObject();
        
        try {
            // A null getFirst or getSecond value drops that key from the parameters object,
            // following the org.json put rule.
            parameters.put("AcctNbr", extendedProfile.getParameters().getFirst());
            parameters.put("CardType", extendedProfile.getParameters().getSecond());
            postData.put("type", extendedProfile.getPrivacyLevel());
            postData.put("parameters", parameters);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        TypedString typedString = new TypedString(postData.toString());
        
        String url = context.getString(R.string.refer_base_url);
        
        AdapterProvider adapter = new CardAdapterProvider(context, 
                url, new CardRequestInterceptor(null, context));
        
        adapter.buildAdapter();
        
        RAFServiceInterface service = ServiceGenerator.createService(
                RAFServiceInterface.class, adapter);
        service.setPersonParameter(userId, typedString, new retrofit.Callback<RAFResponseData>() {

            @Override
            public void success(RAFResponseData responseData, Response response) {
                onPersonParameterSet(responseData, response);
            }

            public void onPersonParameterSet(RAFResponseData responseData,
                    Response response) {
                // Continues to the last setup step with the same userId value.
                fetchMobileSharing(userId);
            }

            @Override
            public void failure(RetrofitError error) {
                ErrorBean errorBean = new GenericErrorResponseParser(
                		context, error, RAFErrorDetails.class).parse();
                listener.OnError(errorBean);
            }
        });
    }

    /**
     * Last step of the setup chain. It fetches the "mobile_sharing" zone data for userId and saves
     * the parts the share chain needs.
     */
    private void fetchMobileSharing(String userId) {
        
        String url = context.getString(R.string.refer_base_url);
        
        AdapterProvider adapter = new CardAdapterProvider(context, 
                url, new CardRequestInterceptor(null, context));
        
        adapter.buildAdapter();
        
        RAFServiceInterface service = ServiceGenerator.createService(
                RAFServiceInterface.class, adapter);
        
        service.getMobileSharing(userId, new retrofit.Callback<MobileZoneResponse>() {
            @Override
            public void success(
                    MobileZoneResponse mobileZoneResponse,
                    Response response) {
                onMobileZoneResponse(mobileZoneResponse, response);
            }

            public void onMobileZoneResponse(
                    MobileZoneResponse mobileZoneResponse, Response response) {
                // When the body is null, nothing is saved and neither listener method is called.
                if(null != mobileZoneResponse) {
                	// Stores the whole response as JSON. The campaign id and target url are also
                	// stored under their own keys, because shareEmail2 and createShareLink2 read
                	// them back.
                	Utils.putObjectAsJson(context, mobileZoneResponse, 
                			"mobile_sharing", 
                        	"com.talrolio.mobile.raf");
                    
                    Utils.putPreference(context, "raf_campaignId", mobileZoneResponse.getCampaignId(), 
                    		Type.STRING, "com.talrolio.mobile.raf");
                   
                    Utils.putPreference(context, "raf_targetUrl", 
                    		mobileZoneResponse.getTargetUrl(), 
                    		Type.STRING, "com.talrolio.mobile.raf");
                    // Ends the setup chain.
                    listener.onSuccess(mobileZoneResponse);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ErrorBean errorBean = new GenericErrorResponseParser(
                		context, error, RAFErrorDetails.class).parse();
                listener.OnError(errorBean);
            }
        });
        
    }

    /**
     * Needs the token and target url that the setup chain saved. The "key" field is the current
     * time in milliseconds as a string, so two calls made a millisecond or more apart send
     * different keys.
     */
    public void createShareLink2() {
        final String accessToken = (String) Utils.getPreference(context, 
        		"raf_acessToken", 0, 
    		Type.STRING, "com.talrolio.mobile.raf");
        
        String target_url = (String) Utils.getPreference(context, 
        		"raf_targetUrl", 0, 
        		Type.STRING, "com.talrolio.mobile.raf");
        
        JSONObject postData = new JSONObject();
        
        try {
            postData.put("target_url", target_url);
            postData.put("key", String.valueOf(System.currentTimeMillis()));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        
        TypedString typedString = new TypedString(postData.toString());
        
        String url = context.getString(R.string.refer_base_url);
        
        AdapterProvider adapter = new CardAdapterProvider(context, 
                url, new CardRequestInterceptor(null, context));
        
        adapter.buildAdapter();
        
        RAFServiceInterface service =  ServiceGenerator.createService(
                RAFServiceInterface.class, adapter);
        
        service.createShareLink(accessToken, typedString, new retrofit.Callback<CreateShareResponse>() {

            @Override
            public void success(CreateShareResponse createShareResponse, Response response) {
                onShareCreated(createShareResponse, response);
            }

            public void onShareCreated(
                    CreateShareResponse createShareResponse, Response response) {
                // The polling id from the create response is what pollShareLink2 queries, passed
                // in its shareableId parameter.
                String pollingId = createShareResponse.getPollingId();
                pollShareLink2(pollingId, accessToken);
            }

            @Override
            public void failure(RetrofitError error) {
                ErrorBean errorBean = new GenericErrorResponseParser(
                		context, error, RAFErrorDetails.class).parse();
                listener.OnError(errorBean);
            }
        });
    }

    /**
     * Asks for the status of a pending share creation with the same access token. Each PENDING
     * answer queues one more request from inside its own callback.
     */
    private void pollShareLink2(final String shareableId, final String accessToken) {
        String url = context.getString(R.string.refer_base_url);
        
        AdapterProvider adapter = new CardAdapterProvider(context, 
                url, new CardRequestInterceptor(null, context));
        
        adapter.buildAdapter();
        
        RAFServiceInterface service = ServiceGenerator.createService(
                RAFServiceInterface.class, adapter);
        
        service.pollShareLink(shareableId, accessToken, new retrofit.Callback<CreateShareResponse>() {

        @Override
        public void success(CreateShareResponse createShareResponse, Response response) {
            onSharePolled(createShareResponse, response);
        }

        public void onSharePolled(CreateShareResponse createShareResponse,
                Response response) {
            // PENDING sends the next poll at once, with no delay. Polling ends only on a
            // non-PENDING status or a failure. A status that is neither PENDING nor SUCCEEDED ends
            // the chain with OnError given the response.
            String status = createShareResponse.getStatus();
            // Keep polling until the share has been created
            if(status.equalsIgnoreCase("PENDING")) {
                pollShareLink2(shareableId, accessToken);
            }
            else if(status.equalsIgnoreCase("SUCCEEDED")) {
                // Fetches the final link with the sharable id from this poll response, not with
                // the polling id that was queried.
                fetchShareLink(createShareResponse.getSharable_id(), accessToken);
            }
            else {
                listener.OnError(createShareResponse);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            ErrorBean errorBean = new GenericErrorResponseParser(
            		context, error, RAFErrorDetails.class).parse();
            listener.OnError(errorBean);
        }
        });
    }

    /**
     * Reached only after a poll returns SUCCEEDED. It gets the "mobile_sharing" link and ends the
     * share chain.
     */
    final void fetchShareLink(String shareableId, String accessToken) {
        String url = context.getString(R.string.refer_base_url);
        
        AdapterProvider adapter = new CardAdapterProvider(context, 
                url, new CardRequestInterceptor(null, context));
        
        adapter.buildAdapter();
        
        RAFServiceInterface service = ServiceGenerator.createService(
                RAFServiceInterface.class, adapter);
        
        service.getShareLink(shareableId, "mobile_sharing",
                accessToken, new retrofit.Callback<GetShareLinkResponse>() {
    
            @Override
            public void success(GetShareLinkResponse createShareResponse,
                    Response response) {
                onShareLinkReceived(createShareResponse, response);
            }
    
            public void onShareLinkReceived(
                    GetShareLinkResponse createShareResponse,
                    Response response) {
                // The link and sharable id are stored. shareEmail2 reads "raf_shareable_id" back
                // from here.
                Utils.putPreference(context, "raf_shareLink", createShareResponse.getLink(), 
                		Type.STRING, "com.talrolio.mobile.raf");
                
                Utils.putPreference(context, "raf_shareable_id", createShareResponse.getSharable_id(), 
                		Type.STRING, "com.talrolio.mobile.raf");
                
                // The listener receives the link response itself, not only the saved values.
                listener.onSuccess(createShareResponse);
            }
    
            @Override
            public void failure(RetrofitError error) {
                ErrorBean errorBean = new GenericErrorResponseParser(
                		context, error, RAFErrorDetails.class).parse();
                listener.OnError(errorBean);
            }
        });
    }
    
    /**
     * Callback with no constructor. shareableId and outer must be assigned before use, because
     * both callbacks dereference outer. On success it calls fetchShareLinkStatus with the polling
     * id from the response as the first argument and shareableId as the second.
     */
    static class RetrofitClienthandler implements retrofit.Callback<CreateShareResponse> {
        String shareableId;
        RAFServiceClass outer;
        @Override
        public void success(CreateShareResponse createShareResponse, Response response) {
            onSharePending(createShareResponse, response);
        }

        @Override
        public void failure(RetrofitError error) {
            ErrorBean errorBean = new GenericErrorResponseParser(
            		outer.context, error, RAFErrorDetails.class).parse();
            outer.listener.OnError(errorBean);
        }

        public void onSharePending(CreateShareResponse createShareResponse,
                Response response) {
            String pollingId = createShareResponse.getPollingId();
            outer.fetchShareLinkStatus(pollingId, shareableId);
        }
        
    }
    
    /**
     * Repeats the request at once while the status is PENDING, like pollShareLink2. Unlike there,
     * a status other than PENDING or SUCCEEDED goes to onSuccess rather than OnError, and only
     * SUCCEEDED stores the share id.
     */
    final void fetchShareLinkStatus(final String shareableId, final String pollingId) {
        final String url = context.getString(R.string.refer_base_url);
        
        AdapterProvider adapter = new CardAdapterProvider(context, 
                url, new CardRequestInterceptor(null, context));
        
        adapter.buildAdapter();
        
        RAFServiceInterface service = ServiceGenerator.createService(
                RAFServiceInterface.class, adapter);
        
        service.getShareLinkStatus(shareableId, pollingId, 
                new retrofit.Callback<CreateShareResponse>() {
    
            @Override
            public void success(CreateShareResponse createShareResponse,
                    Response response) {
                onShareStatus(createShareResponse, response);
            }
    
            public void onShareStatus(
                    CreateShareResponse createShareResponse,
                    Response response) {
                String status = createShareResponse.getStatus();
                if(status.equalsIgnoreCase("PENDING"))
                    fetchShareLinkStatus(shareableId, pollingId);
                else if(status.equalsIgnoreCase("SUCCEEDED")) {
                    // Saved under "share_id" before the listener is told, so a listener that reads
                    // the preference sees the new value.
                    Utils.putPreference(context, "share_id", createShareResponse.getShare_id(),
                    		Type.STRING, "com.talrolio.mobile.raf");
                    listener.onSuccess(createShareResponse);
                }
                else listener.onSuccess(createShareResponse);
                
            }
    
            @Override
            public void failure(RetrofitError error) {
                ErrorBean errorBean = new GenericErrorResponseParser(
                		context, error, RAFErrorDetails.class).parse();
                listener.OnError(errorBean);
            }
        });
    }

    /**
     * Reads the token, sharable id and campaign id saved by fetchAccessToken, fetchShareLink and
     * fetchMobileSharing, so those must have succeeded earlier. The body looks like
     * {"shareable_id": id, "recipient_emails": [...], "message": text, "consumer_event":
     * {"campaign_id": id, "via_zone": "mobile_sharing"}}.
     */
    public void shareEmail2(
    		final String message, 
    		final List<String> emailList) {
        
        final String accessToken = (String) Utils.getPreference(context, 
        		"raf_acessToken", 0, 
        		Type.STRING, "com.talrolio.mobile.raf");
        
        String shareableId = (String) Utils.getPreference(context, 
        		"raf_shareable_id", 0, 
        		Type.STRING, "com.talrolio.mobile.raf");
        
        String campaign_id = (String) Utils.getPreference(context, "raf_campaignId", 0, 
        		Type.STRING, "com.talrolio.mobile.raf");
        
        JSONObject postData = new JSONObject();
        JSONObject consumerEvent = new JSONObject();
        // Each address becomes one array element. An empty list sends "recipient_emails": [].
        JSONArray emails = new JSONArray(emailList);
        
        try {
            postData.put("shareable_id", shareableId);
            postData.put("recipient_emails", emails);
            postData.put("message", message);
            
            consumerEvent.put("campaign_id", campaign_id);
            // Tags the event with the same zone name that fetchShareLink requests.
            consumerEvent.put("via_zone", "mobile_sharing");
            postData.put("consumer_event", consumerEvent);
            
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        
        TypedString typedString = new TypedString(postData.toString());
        
        String url = context.getString(R.string.refer_base_url);
        
        AdapterProvider adapter = new CardAdapterProvider(context, 
                url, new CardRequestInterceptor(null, context));
        
        adapter.buildAdapter();
        
        RAFServiceInterface service = ServiceGenerator.createService(
                RAFServiceInterface.class, adapter);
        
        service.shareEmail(accessToken, typedString, new retrofit.Callback<CreateShareResponse>() {

            @Override
            public void success(CreateShareResponse createShareResponse, Response response) {
                onEmailShared(createShareResponse, response);
            }

            public void onEmailShared(
                    CreateShareResponse createShareResponse, Response response) {
                // A single onSuccess covers the whole send. No per-recipient result is read here.
                listener.onSuccess(createShareResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                ErrorBean errorBean = new GenericErrorResponseParser(
                		context, error, RAFErrorDetails.class).parse();
                listener.OnError(errorBean);
            }
        });
    }
    
    /**
     * Stand-alone call outside both chains. Like fetchConsumerCode, it uses a null base URL and
     * passes the raw RetrofitError to OnError on failure.
     */
    public void fetchStaticContents() {
       
        final String url = null;
        
        AdapterProvider adapter = new CardAdapterProvider(context, 
                url, new CardRequestInterceptor(null, context));
        
        adapter.buildAdapter();
        
        RAFServiceInterface service = ServiceGenerator.createService(
                RAFServiceInterface.class, adapter);
        
        service.getRafStaticContents(new retrofit.Callback<RafStaticMessage>() {
            
            @Override
            public void success(RafStaticMessage mobileZoneResponse, Response response) {
                onStaticContents(mobileZoneResponse, response);
            }
    
            public void onStaticContents(RafStaticMessage rafStaticMessage,
                    Response response) {
                listener.onSuccess(rafStaticMessage);
            }
    
            @Override
            public void failure(RetrofitError error) {
                listener.OnError(error);
            }
        });
    }

}
