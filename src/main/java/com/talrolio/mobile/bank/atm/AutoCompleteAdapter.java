package com.talrolio.mobile.bank.atm;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.atm.autocomplete.Prediction;
import com.talrolio.mobile.bank.services.atm.autocomplete.PredictionsList;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Suggests places from the Google Places autocomplete service while the user types.
 */
public class AutoCompleteAdapter extends ArrayAdapter implements Filterable{
	public ArrayList<Prediction> predictions = new ArrayList<Prediction>();
	
	// variables for assembling the url for the google places api
	private static String baseUrl;
	/**
	 * These fields are static, so each new instance overwrites the values shared by all instances.
	 */
	private static String apiKey;
	private static String urlSuffix;
	
	@Override
	public Object getItem(final int clicked) {
	    // Returns the Prediction itself; the text view turns the chosen item into text with
	    // toString.
	    return this.getPrediction(clicked);
	}
	
	//constructor
	public AutoCompleteAdapter(final Context activityContext, final int resource) {
		super(activityContext, resource);
		// Load the autocomplete url settings
		final Resources res = DiscoverActivityManager.getActiveActivity().getResources();
		baseUrl = res.getString(R.string.autocomplete_base_url);
		urlSuffix = res.getString(R.string.autocomplete_url_ending);
		apiKey = res.getString(R.string.places_api_key);
	}

	@Override
	public int getCount() {
		return this.predictions.size();
	}
	
	// Method for getting a prediction at some position
	public Prediction getPrediction(final int position) {
		return this.predictions.get(position);
	}
	
	@Override
	//get the results that match the entered text in the location search bar
	public Filter getFilter() {
		final Filter filter = new Filter() {
			@Override
			protected Filter.FilterResults performFiltering(final CharSequence text) {
				final Filter.FilterResults filterResults = new Filter.FilterResults();

				//check to see if there is text in the auto complete text view
				if (text != null) {
					//fetch the predictions from the google places api
					final PredictionsList results = fetchPredictions(text.toString());
					ArrayList<Prediction> list = AutoCompleteAdapter.this.predictions;
					if (results != null) {
						// A failed fetch keeps the previous predictions, so the old suggestions
						// are published again.
						list = (ArrayList<Prediction>) results.predicationList;
					}
					//save the results in the adapter
					filterResults.values = list;
					filterResults.count = list.size();
				}

				return filterResults;
			}

			@Override
			protected void publishResults(final CharSequence constraint, final Filter.FilterResults results) {
				if ((results != null) && (results.values != null)) {
					predictions = (ArrayList<Prediction>) results.values;
				}
				// Zero results invalidates the data set, which hides the dropdown.
				if ((results != null) && (results.count > 0)) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		};
		
		return filter;
	}

	//build the url that will be used to get the google places api results
	private String buildUrl(final String text) throws UnsupportedEncodingException {
		// The order is base, key, suffix, then the query. Only the query is URL-encoded; for
		// example, "new york" becomes "new+york".
		final StringBuilder buf = new StringBuilder(baseUrl);

		buf.append(apiKey);
		buf.append(urlSuffix);
		buf.append(URLEncoder.encode(text, "UTF-8"));
		return buf.toString();
	}

	//get the results of the query for the predicted places
	final PredictionsList fetchPredictions(final String text) {
		String url = null;
		PredictionsList parsedResponse = null;

		try {
			//builds the url
			url = buildUrl(text);
			
			//gets the results from the google places api
			final URL placesUrl = new URL(url);
			final HttpURLConnection conn = (HttpURLConnection) placesUrl.openConnection();
			try {
				final InputStream is = conn.getInputStream();
				try {
					//parse the results into objects of the Prediction class
					parsedResponse = new GsonBuilder().enableComplexMapKeySerialization().create().fromJson(new InputStreamReader(is), PredictionsList.class);
				} finally {
					is.close();
				}
			} finally {
				conn.disconnect();
			}
			
		} catch (final MalformedURLException e) {
			if (Log.isLoggable("AutoCompleteAdapter", Log.DEBUG)) {
				Log.d("AutoCompleteAdapter", e.getMessage());
			}
		} catch (final IOException e) {
			if (Log.isLoggable("AutoCompleteAdapter", Log.DEBUG)) {
				Log.d("AutoCompleteAdapter", e.getMessage());
			}
		}

		//return the response from google places api
		return parsedResponse;
	}
}
