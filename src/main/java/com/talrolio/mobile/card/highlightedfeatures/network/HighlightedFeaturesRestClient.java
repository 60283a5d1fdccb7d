package com.talrolio.mobile.card.highlightedfeatures.network;

import android.content.Context;
import android.util.Log;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.service.WSAsyncCallTask;
import com.talrolio.mobile.card.common.net.service.WSRequest;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.highlightedfeatures.db.HighlightedFeaturesSharedPrefs;
import com.talrolio.mobile.card.highlightedfeatures.json.HighlightedFeaturesJson;
import com.talrolio.mobile.card.services.CardUrlManager;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;

/**
 * Fetches the Highlighted Features JSON from the server or the local cache and
 * converts it into a Java HighlightedFeaturesJson object
 */
public class HighlightedFeaturesRestClient {
	/**
	 * Cache lifetime: 1000 * 60 * 60 * 2 = 7,200,000 ms, kept as a long so it compares directly
	 * with millisecond timestamps.
	 */
	private static long TWO_HOURS = 1000 * 60 * 60 * 2; // Two hours in ms
	private static String TAG = "HighlightedFeaturesRestClient";
	
	/**
	 * Fetches the Highlighted Features data which contains active features on the app.
	 * @param context the context from which to make api call
	 * @param listener the callback listener
	 * @param useCacheIfExists -- true if we want to look for cache data and return that if it exists
	 */
	public void getHighlightedFeatures(Context context, CardEventListener listener, boolean useCacheIfExists) {
		if(useCacheIfExists) {
			HighlightedFeaturesSharedPrefs hfsp = new HighlightedFeaturesSharedPrefs(context);
			long lastCacheUpdate = hfsp.getLastCacheUpdate();
			String json = hfsp.getJsonString();
			// The comparison is strictly greater, so a cache written exactly two hours ago still
			// counts as fresh.
			boolean isCacheExpired = System.currentTimeMillis() - lastCacheUpdate > TWO_HOURS;
			
			// Both a stored string and a fresh timestamp are needed; otherwise the server is
			// asked.
			if(json != null && !isCacheExpired) {
				Log.v(TAG, "Using cached json");
				// If parsing fails this is null, and the server is asked instead.
				HighlightedFeaturesJson jsonObject = jsonStringToObject(json); 
				if(jsonObject != null) {
					listener.onSuccess(jsonObject);
				} else {
					fetchJsonFromServer(context, listener);
				}
			} else {
				Log.v(TAG,"Trying to use cache but doesn't exist or expired.");
				fetchJsonFromServer(context,listener);
			}
		} else {
			fetchJsonFromServer(context, listener);
		}
	}
	
	/**
	 * Builds the URL from the base URL plus the path resource and runs the request asynchronously.
	 * The result arrives in SimpleWSAsyncCallTask.onPostExecute.
	 */
	private void fetchJsonFromServer(Context context, CardEventListener listener) {
		WSRequest request = new WSRequest();
		String url = CardUrlManager.getCurrentUrl() + context.getString(R.string.highlighted_features_url);
		request.setUrl(url);
		
		WSAsyncCallTask serviceCall = new SimpleWSAsyncCallTask(context, new HighlightedFeaturesJson(), listener);
		// The spinner is not hidden in this class. The listener has to hide it, as
		// HighlightedFeatureRouter does on both success and error.
		Utils.showSpinner(context);
		serviceCall.execute(request);
	}

	/**
	 * Task that caches the raw response body before reporting success.
	 */
	private class SimpleWSAsyncCallTask extends WSAsyncCallTask {

		private String  TAG = "HighlightedFeatures.SimpleWSAsyncCallTask";
		private CardEventListener callBackListner = null;

		public SimpleWSAsyncCallTask(Context context, Serializable dataHolder,
				CardEventListener callBackListner) {
			super(context, dataHolder, callBackListner);
			this.callBackListner = callBackListner;
		}

		/**
		 * Empty override, so the superclass onPreExecute does not run.
		 */
		@Override
		protected void onPreExecute() {}

		@Override
		protected void onPostExecute(Object result) {

			// Only codes 200 to 299 count as success. A missing response or any other code goes to
			// OnError.
			if (response != null && 
					getResponseCode() >= HttpURLConnection.HTTP_OK  &&
					getResponseCode() < HttpURLConnection.HTTP_MULT_CHOICE) {
				
				// Cache the response body along with the time of the update
				HighlightedFeaturesSharedPrefs hfsp = new HighlightedFeaturesSharedPrefs(context);
				// The timestamp is written together with the body, so the two-hour check in
				// getHighlightedFeatures measures from this response.
				hfsp.setLastCacheUpdate();
				Log.v(TAG, "Response body: " + this.responseBody);
				hfsp.setJsonFile(this.responseBody);
				callBackListner.onSuccess(result);
			}
			else {
				callBackListner.OnError(result);
			}
		}
	}
	
	/**
	 * Loads the feature data from the bundled asset file and caches it.
	 */
	private void fetchJsonFromLocal(Context context,CardEventListener listener) {
		
		String json = loadJSONFromAsset(context);
		HighlightedFeaturesJson jsonObject = jsonStringToObject(json);

		Log.v(TAG, "Successfully parsed json object: " + jsonObject.toString());
		HighlightedFeaturesSharedPrefs hfsp = new HighlightedFeaturesSharedPrefs(context);
		hfsp.setLastCacheUpdate();
		hfsp.setJsonFile(json);
		listener.onSuccess(jsonObject);
	}
	
	
	/**
	 * Reads the whole asset as UTF-8 text. Returns null if the asset cannot be opened or read.
	 */
	private String loadJSONFromAsset(Context context) {
		String json = null;
		try {

			InputStream is = context.getAssets().open("HighlightedFeatures.json");

			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;
	}

	/**
	 * Parses with JSON comments allowed. Any parse or mapping error returns null instead of
	 * throwing.
	 */
	private HighlightedFeaturesJson jsonStringToObject( String json ) {
		ObjectMapper mapper = new ObjectMapper();
		HighlightedFeaturesJson jsonObject;
		mapper.configure(JsonParser.Feature.ALLOW_COMMENTS, true);
		try {
			jsonObject = mapper.readValue(json, HighlightedFeaturesJson.class);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return jsonObject;
		
	}
	
}
