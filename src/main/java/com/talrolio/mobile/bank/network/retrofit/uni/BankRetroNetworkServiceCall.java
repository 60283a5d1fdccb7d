package com.talrolio.mobile.bank.network.retrofit.uni;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.BackgroundServiceCall;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.net.ConnectionFailureException;
import com.talrolio.mobile.common.shared.net.ContextNetworkUtility;
import com.talrolio.mobile.common.shared.net.ServiceCallSessionManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.client.Header;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Base for Retrofit service calls. initializeRequest builds headers and the adapter, and
 * subclasses issue the request in makeRequest. Each instance may be submitted once, unless
 * retransmit clears the flag.
 */
public abstract class BankRetroNetworkServiceCall implements
	BackgroundServiceCall {
	
	//log tag
    String TAG = BankRetroNetworkServiceCall.class.getSimpleName();
	private boolean isCancelable = false;
	

    /** The device identifiers obtained by this call, if available. */
	private DeviceIdentifiers deviceIdentifiers;
	protected BankAdapterProvider objAdapterProvider;
	BankRequestInterceptor objRequestInterceptor;
	private RetroCallParams params;

	/** Whether this call has already been submitted. */
	private boolean submitted;

	private boolean isFullUrl = false;

	private boolean isLenient = false;

	public String X_CLIENT_PLATFORM;	
	
	/**
	 * Time used to specify how long the retro fit call can take to 
	 * establish a connection and then get a response through it
	 */
	public int TIMEOUTSECONDS = 120;
	
	public String SERVICEURL= "";

	Context objContext;
	
	boolean isBackgroundCall = false;
	
	Map<String, String> mapCustomHeaders = null;
	
	/**
	 * Make a request utilizing Retrofit
	 */
	public abstract void makeRequest();
	
	/**
	 * Retrieves X-Request-ID from Response's header
	 * @param headers Retro's Response headers 
	 */
	public static void parseXRequestIDFromResponseHeaderRetro(List<Header> headers) {
		// The name is searched in each header's printed form, and the value is the text after the
		// first space. A header printing as "X-Request-ID: abc" stores "abc". Only the first match
		// is used.
		final String XReqID = "X-Request-ID";
		for(int i=0; i < headers.size(); i++){
			if(headers.get(i).toString().contains(XReqID)){
				String readline = (headers.get(i).toString());
				String xRequestID =  readline.substring(readline.indexOf(" ")).trim();
				//Set X-Request-ID in Globals.
				Globals.setXRequestId(xRequestID);
				System.out.println("Retro : "+XReqID +" : "+ xRequestID);
				break;
			}
		}
	}

    /**
     * Set the call params for the request
     *
     * @param callParams the parameters for the call
     */
    public void setCallParams(final RetroCallParams callParams) {
        this.params = callParams;
    }
	/**
	 *
	 * the constructor which initializes  Context, Url and custom headers
	 * @param objContext  The UI context
	 *
	 * @param mapCustomHeaders
	 * 			  The custom header needed for each specific end Point.
	 * 			  Can be <code>null</code>
	 *
	 * @param serviceURL
	 *           this would be the service call URL
	 *
	 */
	protected BankRetroNetworkServiceCall(final Context objContext,
										  final Map<String, String> mapCustomHeaders, final String serviceURL){
		this.objContext = objContext;
		this.mapCustomHeaders     = mapCustomHeaders;
		this.SERVICEURL =serviceURL;
	}

	protected BankRetroNetworkServiceCall(final Context objContext,
										  final Map<String, String> mapCustomHeaders, final String serviceURL,
										  final boolean isBackgroundCall ) {
		this(objContext, mapCustomHeaders, serviceURL);
		this.isBackgroundCall = isBackgroundCall;
		this.SERVICEURL = serviceURL;
	}

	public boolean isCancelable() {
		return isCancelable;
	}

	public void setCancelable(boolean isCancelable) {
		this.isCancelable = isCancelable;
	}
	/**
	 * Recreate the network service call to be retransmitted.
	 *
	 * @param context
	 *            Context that created the network service call.
	 */
	public void retransmit(Context context) {
		// Clearing the flag lets makeRequest pass the submitted check again.
		submitted = false;

		makeRequest();
	}

	   /**
	 * Initializes the service call by setting up the necessary internal
     * structures. This must be called before the call can be executed.
	 */
	public final void initializeRequest() {
		// setCallParams must run first, because params is dereferenced immediately here.
		prepareGlobalSessionForConnection();

		//If context is null cannot continue with communicating with the endpoint
		if (!checkContext()) {
			// With no context the call is dropped: no interceptor or adapter is created and
			// nothing is registered.
			Log.e(TAG, "context cannot be null");

		} else {
			// Device identifiers are gathered only for calls whose params show progress; otherwise
			// no device headers are sent.
			if(params.showsProgress) {
                setupDeviceIdentifiers();
            }
			//calculate the parameters that would be needed to be passed to interceptor
			calculateTimeoutParams();
			//instantiate Request interceptor
			 objRequestInterceptor = new BankRequestInterceptor(params, mapCustomHeaders,  deviceIdentifiers);
			 
			//if there is an issue with headers then cannot continue with the call
			 if (!objRequestInterceptor.applyHeaders()) {
				 // A header failure stops here: the call is not registered and no adapter is
				 // built.
				 Log.e(TAG, "Network service call failed due to error in setting headers/params");
			 } else {
				 //register the call with the call manager
				 BankRetroNetworkServiceCallManager.getInstance().startCall(this);
				 
				 // Lenient calls get a converter that returns the raw response stream instead of
				 // parsed objects. Full-URL calls use SERVICEURL as the endpoint instead of the
				 // bank base URL.
				 if(!isLenient) {
					 if(isFullUrl) {
						 objAdapterProvider = new BankAdapterProvider(objRequestInterceptor,params.timeoutSeconds,params.maxRetries, SERVICEURL);
					 } else {
						 objAdapterProvider = new BankAdapterProvider(objRequestInterceptor,params.timeoutSeconds,params.maxRetries);						 
					 }
				 } else {
					 if(isFullUrl) {
						 objAdapterProvider = new BankAdapterProvider(objRequestInterceptor,params.timeoutSeconds,params.maxRetries, SERVICEURL,new StreamConverter());
					 } else {
						 objAdapterProvider = new BankAdapterProvider(objRequestInterceptor,params.timeoutSeconds,params.maxRetries,new StreamConverter());
					 }
				 }
			 }
		}
	}

	public void setIsBackgroundCall(boolean isBackgroundCall) {
		this.isBackgroundCall = isBackgroundCall;
	}

	@Override
	public boolean isBackgroundCall() {
		return isBackgroundCall;
	}

	/**
	 * Checks that a context was provided for this network service call.
	 *
	 * @return true A valid context was configured for this network service call.
	 *         False otherwise
	 */
	private boolean checkContext() {
		// A NullPointerException from checkNotNull is turned into a false result.
		boolean isSuccess = true;
		try {
			CommonUtils.checkNotNull(objContext, "context cannot be null");
		} catch (NullPointerException e) {
			Log.e(TAG, "" + e);
			isSuccess = false;
		}
		return isSuccess;
	}

	
	
	  /**Check that the internal state of this call is consistent and suitable for submission to the rest adapter.
     *
     * @throws ConnectionFailureException
     *         If no active connected network is available on the
     *         current Context.
     */
    public void checkNetworkAndSubmittedState() throws ConnectionFailureException {
    	// The submitted flag is set before the network check, so a call rejected for lack of
    	// network cannot be submitted again without retransmit.
    	checkAndUpdateSubmittedState();
    	
    	if(!ContextNetworkUtility.isActiveNetworkConnected(objContext)){
    		Log.i(TAG, "No network connection available, dropping call");
    		throw new ConnectionFailureException("no active, connected network available");
    	}
    }
    
    /**
     * Check that this call has not already been submitted and update the
     * field that indicates it has been.
     */
    private void checkAndUpdateSubmittedState() {
    	// Reuse raises AssertionError, an Error, so ordinary catch (Exception) blocks do not
    	// absorb it.
    	if(submitted) {
    		throw new AssertionError("This call has already been submitted, it cannot be re-used");
    	} else {
    		submitted = true;
    	}
    }
    
    /**
     * Sets up the identifiers of the device this call was created on.
     */
    public void setupDeviceIdentifiers() {
        // Reads identifiers through objContext, which must be set by then.
        deviceIdentifiers = new ContextDeviceIdentifiers(this);
    }
    
    
    
    /**
     * Prepare to start the network call by setting flags indicating various behaviors.
     */
    private void prepareGlobalSessionForConnection() {
    	// Only background calls prepare the shared session state.
    	if (this.params.backgroundCall) {
    		ServiceCallSessionManager.prepareSession();
    	}
    }

    /**
     * Calculates the parameters that would be passed to the interceptor.
     * 
     */
    void calculateTimeoutParams() {
    	 //Checking for phone or tablet app
    	if (CommonUtils.isPhoneLayout(DiscoverActivityManager.getActiveActivity())){

    		// Phones send the platform string resource, and everything else sends
    		// "Android_Tablet". The value reaches the interceptor through params.tag.
    		params.tag = ContextNetworkUtility.getStringResource(objContext,R.string.xClientPlatform_val);
    	} else {
    		params.tag = "Android_Tablet";
    	}

    	if (params.maxRetries < 0) {
    		params.maxRetries = TIMEOUTSECONDS;
    	}

    	// Negative timeouts fall back to TIMEOUTSECONDS, 120 by default; zero is kept.
    	if (params.timeoutSeconds < 0) {
    		params.timeoutSeconds = TIMEOUTSECONDS;
    	}
    }


	/**
	 * Maps each rel name in the Link header to its URL. For example, </accounts?page=2>;
	 * rel="next" gives key "next" with url "/accounts?page=2". Spaces are stripped everywhere, and
	 * a malformed entry ends parsing with the entries found so far.
	 */
	public Map<String,ReceivedUrl> parseHeaderForLinks(List<Header> headers) {

		Map< String, ReceivedUrl> linkMap = new HashMap< String, ReceivedUrl>() ;

		try {

			int header_idx = findHeaderIndex(headers);

			if(header_idx!=-1) {

				Header header = headers.get(header_idx);

				String links = header.getValue();

				String[] arrlinks = links.replaceAll("<|>|rel=|\"| ", "").split(",");

				for(String s : arrlinks) {
					String[] actual_link = s.split(";");
					ReceivedUrl reLink = new ReceivedUrl();
					reLink.url = actual_link[0];
					linkMap.put(actual_link[1], reLink);
				}
			}

		}catch (Exception e){
			//eat everything
		}
		return linkMap;

	}

	/**
	 * Returns the index of the first header named Link, ignoring case, or -1 for a null or empty
	 * list or no match.
	 */
	private int findHeaderIndex(List<Header> headers) {

		if(headers == null || headers.isEmpty()) {
			return -1;
		}

		for(int i=0;i<headers.size();i++) {
			Header header = headers.get(i);
			if(header.getName().equalsIgnoreCase("Link")) {
				return i;
			}
		}

		return -1;
	}

    public BankRequestInterceptor fnGetInterceptor(){
    	return objRequestInterceptor;
    }
    
    
    public String getURL(){
    	return this.SERVICEURL;
    }
    
    public void setURL(String newURL){
    	this.SERVICEURL=newURL;
    }

	public boolean isFullUrl() {
		return isFullUrl;
	}

	public void setFullUrl(boolean isFullUrl) {
		this.isFullUrl = isFullUrl;
	}

	public void setLenient(boolean isLenient) {
		this.isLenient = isLenient;
	}

	static class ContextDeviceIdentifiers extends DeviceIdentifiers {
		ContextDeviceIdentifiers(final BankRetroNetworkServiceCall obj) {
			// Up to API 22, identifiers come from TelephonyManager. Later versions use ANDROID_ID and
			// no serial, so X-SID is then omitted. In both branches the UUID equals the device ID.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
				final TelephonyManager mngr = (TelephonyManager) obj.objContext
						.getSystemService(Context.TELEPHONY_SERVICE);
				this.deviceId = mngr.getDeviceId();
				this.deviceSerial = mngr.getSimSerialNumber();
				this.deviceUuid = mngr.getDeviceId();
			} else {
				this.deviceId = Settings.Secure.getString(
						obj.objContext.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				this.deviceSerial = null;
				this.deviceUuid = this.deviceId;
			}
		}
	}

	/**
	 * Returns the response body's raw InputStream unparsed, leaving it open for the caller. If opening
	 * the stream fails, null is returned.
	 */
	public static class StreamConverter implements Converter {
		@Override
		public Object fromBody(final TypedInput body, final Type type) {
			InputStream in = null;
			try {
				in = body.in();
			} catch (final IOException e) {
				e.printStackTrace();
			}
			return in;
		}

		@Override
		public TypedOutput toBody(final Object object) {
			return null;
		}
	}
}
