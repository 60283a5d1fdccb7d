package com.talrolio.mobile.network;

import android.os.Build;

import com.talrolio.mobile.common.DiscoverApplication;
import com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.shared.net.SessionTokenManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Iterator;

import retrofit.RequestInterceptor;
import retrofit.RequestInterceptor.RequestFacade;

/**
 * An interceptor to be used in creation of a {@link retrofit.RestAdapter}.
 * The interceptor provides various headers required for the request
 * to be proccessed by the server/mid-tier. The common headers list
 * contains:
 * 
 * X-Client-Platform
 * X-Application-Version
 * Content-Type
 * X-DeviceOS-Version
 * X-DID
 * X-EDS-Key
 * Authorization
 * X-SID
 * X-OID
 * 
 * and the "env" query parameter.
 * 
 * The interceptor also adds the extra headers passed to its constructor
 * to the next request only.
 */
public class BaseRequestInterceptor implements RequestInterceptor {
	private String appVersion;
	private String osVersion;
	/**
	 * Used for the next request only: intercept() adds these entries and then clears the map.
	 * Callers see the map emptied too, because it is held by reference.
	 */
	private Map<String, String> extraHeaders;
	private final String sessionIdHeaderName = "X-TMX-SID";


	public BaseRequestInterceptor(Map<String, String> headers) {
		extraHeaders = headers;
		initDeviceInfo();
	}

	/**
	 * Init device info based on current android version.
	 */
	private void initDeviceInfo() {
		osVersion = Build.VERSION.RELEASE;
		appVersion = CommonUtils.getApplicationVersion();
	}

	/**
	 * The interceptor that adds the optional
	 * headers to a request.
	 *
	 * @param request
	 *            represents the request
	 */
	@Override
	public void intercept(RequestFacade request) {
		// The common headers are re-added on every request, so session values such as the token
		// are read fresh each time.
		request.addHeader("X-Client-Platform", NetworkServiceHeaders.getInstance().getPlatform());
		request.addHeader("X-Application-Version", appVersion);
		request.addHeader("Content-Type", "application/json");

		// A release name containing 'N' is reported as 7.0
		if(Build.VERSION.RELEASE.contains("N")){
			osVersion = "7.0";
		}else {
			osVersion = Build.VERSION.RELEASE;
		}
		request.addHeader("X-DeviceOS-Version", osVersion);
		request.addHeader("X-DID", NetworkServiceHeaders.getInstance().getDeviceId());
		request.addHeader("X-SID", NetworkServiceHeaders.getInstance().getSessionId());
		request.addHeader("X-OID", NetworkServiceHeaders.getInstance().getOid());

		// The "env" query parameter is sent only when an environment name is set.
		if(!CommonUtils.environmentName.equalsIgnoreCase(""))
			request.addQueryParam("env", CommonUtils.environmentName);

		// Account key and Authorization are optional and are omitted while their source returns
		// null.
		if(PortalCacheDataUtils.getInstance().getAccountKey() != null )
			request.addHeader("X-EDS-Key",PortalCacheDataUtils.getInstance().getAccountKey());
		if (SessionTokenManager.getSessionToken() != null) {
			request.addHeader("Authorization",
					SessionTokenManager.getSessionToken());
			PortalUtils.logMessage("Unified session token sent to server:: ", DiscoverApplication.getGlobalContext());
		}

		// One-shot headers: after the first request is intercepted, the map is empty and later
		// requests carry only the common headers.
		if (extraHeaders != null && extraHeaders.size() > 0){
			Iterator iterator = extraHeaders.keySet().iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				request.addHeader(key, extraHeaders.get(key));
			}
			// Clearing also empties the same map held by any subclass or caller that passed it in.
			extraHeaders.clear();

		}

	}
}
