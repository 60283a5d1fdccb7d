/*
 * Collects request headers into a map and stamps them onto each outgoing Retrofit request. Callers
 * must run applyHeaders before the adapter uses this interceptor, because intercept only copies
 * the map and adds a JSON Content-Type. applyHeaders adds the platform and version headers, the
 * session token if one exists, and hashed device identifiers when they were supplied. Custom
 * headers are added last, and only if every earlier step succeeded. A false return tells the
 * caller to abandon the call.
 */
package com.talrolio.mobile.bank.network.retrofit.uni;

import android.util.Log;

import com.talrolio.mobile.bank.network.retrofit.uni.utils.NetworkUtils;
import com.talrolio.mobile.common.net.cookie.BankSessionCookieManager;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.SessionTokenManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RequestInterceptor;

public class BankRequestInterceptor implements RequestInterceptor {
    String tag = "BankRequestInterceptor";
    static String headerSecret = "<header-secret>";
    String platformHeader = "X-Client-Platform";
    String  versionHeader = "X-Application-Version";
    /**
     * Copied from params.tag in the constructor, so a tag set later on the params object is not
     * seen here.
     */
    String  platformValue = "";

    RetroCallParams params;

    Map<String, String> customHeaders = null;
    boolean isLenient=false;
    DeviceIdentifiers deviceIdentifiers = null;
    /**
     * Shared by every header step and by intercept; put overwrites, so a repeated key keeps only
     * its last value.
     */
    HashMap<String,String> headers;

    BankRequestInterceptor(RetroCallParams objP, Map<String, String> customHeaders, DeviceIdentifiers deviceIdentifiers){
        this.params = objP;
        this.platformValue = this.params.tag;
        isLenient = this.params.cancelable;
        headers = new HashMap<String, String>();
        this.customHeaders = customHeaders;
        this.deviceIdentifiers = deviceIdentifiers;
    }


    /**
     * A failure in the auth or session step does not stop the device step, but any failure sets
     * the result to false, which also blocks the custom headers.
     */
    public boolean applyHeaders(){
       boolean isSuccess = true;
       addSessionHeaders();

        //For authorization Header
        try{
            addAuthHeader();
            addSessionHeaders();
        } catch(Exception e) {
            e.printStackTrace();
            Log.e(tag, "Can't continue with the Retro Service Call for the endpoint "
                    + "Because of exception " + e);
            // The session headers added before this block stay in the map even when the call is
            // reported as failed.
            isSuccess = false;
        }

        //For the device identifier headers
        if (deviceIdentifiers != null) {
            try {
                addDeviceHeaders();
            } catch(NoSuchAlgorithmException e) {
                e.printStackTrace();
                Log.e(tag, "Can't continue with the Service Call for the endpoint "
                        + "Because of NoSuchAlgorithmException " + e);
                isSuccess = false;
            }
        }

        //Custom Header would not be set if isSuccess is set to be false.
        if (isSuccess && customHeaders != null && !customHeaders.isEmpty()) {
            addCustomHeaders();
        }
        return isSuccess;
    }

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("Content-Type","application/json");
        // Every request sent through this interceptor receives the same header set, because the
        // map is built once and not cleared.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            request.addHeader(entry.getKey(), entry.getValue());
        }
    }
    private void addSessionHeaders() {

    	// The platform value is the tag given in the call parameters, for example "Android_Tablet"
    	// when the layout is not a phone layout.
    	headers.put(platformHeader, platformValue);
    	headers.put(versionHeader, CommonUtils.getAppVersion());

    	final List<String> cookieList = BankSessionCookieManager.getInstance(
    			DiscoverActivityManager.getActiveActivity()).getCookies();
    
    	if (cookieList != null) { 
    		for (String cookie : cookieList) {
    			final String pairs[] = cookie.split(";");
    			for (String pair : pairs) {
    				pair.split("=",2);
    			}
    		}
    
    	}
    }

    //add authorization header if available
    private void addAuthHeader() {
        final String token = SessionTokenManager.getToken();

        // No Authorization header is sent when the token is null or empty.
        if (!CommonUtils.isNullOrEmpty(token)) {
            headers.put("Authorization", token);
        }
    }

    /**
     * Runs after the other steps, so a custom entry with the same name as a built-in header
     * replaces it.
     */
    private void addCustomHeaders() {

        for (Map.Entry<String, String> entry : customHeaders.entrySet()) {


                headers.put(entry.getKey(), entry.getValue());



        }
    }

    /**
     * X-DID is always hashed and added, while X-SID and X-OID are added only when their source
     * value is non-empty. For example, identifiers read from Settings.Secure leave deviceSerial
     * null, so no X-SID header is sent; deviceUuid then equals deviceId, so X-OID carries the same
     * hash as X-DID.
     */
    void addDeviceHeaders() throws  NoSuchAlgorithmException{
            headers.put("X-DID",
                    NetworkUtils.sha256Hex(deviceIdentifiers.deviceId));

            if (!CommonUtils.isNullOrEmpty(deviceIdentifiers.deviceSerial)){
                headers.put("X-SID",
                        NetworkUtils.sha256Hex(deviceIdentifiers.deviceSerial));
            }

            if (!CommonUtils.isNullOrEmpty(deviceIdentifiers.deviceUuid)){
                headers.put("X-OID",
                        NetworkUtils.sha256Hex(deviceIdentifiers.deviceUuid));
            }
    }


}
