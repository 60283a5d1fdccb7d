/*
 * Gson-mapped redirect configuration: the deep-link URL to open, plus URL patterns that each name
 * a navigation action and optional query parameters to match.
 */
package com.talrolio.mobile.card.bbredirect;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BBRedirect implements Serializable{

	private static final long serialVersionUID = -1501587742077284822L;

	@SerializedName ("interceptUrls")
	public List <InterceptedUrls> interceptUrls;

	@SerializedName ("deepLinkUrl")
	public String deepLinkUrl;
	
	public static class InterceptedUrls implements Serializable{

		@SerializedName ("url")
		public String url;
		
		/**
		 * Read with Boolean.valueOf, so only "true" in any case turns on query-parameter matching;
		 * null counts as false.
		 */
		@SerializedName ("matchQueryParam")
		public String matchQueryParam;
		
		@SerializedName ("navigationAction")
		public String navigationAction;
		
		@SerializedName ("queryParams")
		public List <String> queryParams;
	}
}
