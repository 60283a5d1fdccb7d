package com.talrolio.mobile.bank.services.profilesettings.uni;

import android.content.Context;
import android.os.Bundle;

import com.talrolio.mobile.bank.services.BankUnamedListJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.StrongReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Service call class for {@link BankUrlManager#getCountryListUrl()} where we receive the 
 * list of countries.
 * 
 * It extends the {@link BankUnamedListJsonResponseMappingNetworkServiceCall} and overrides the 
 * parseSuccessResponse method to parse the unnamed JSON list. 
 */
public class BankCountryServiceCall extends BankUnamedListJsonResponseMappingNetworkServiceCall{

	private final Bundle extras = super.getExtras();
	private final TypedReferenceHandler<CountryList> handler;

	/**
	 * Routes the body through parseCountryList so the handler receives a CountryList with the
	 * placeholder first, not the bare parsed list.
	 */
	@Override
	protected Object parseSuccessResponse(int responseCode,
			Map headers, InputStream responseBody) {
		return parseCountryList(responseCode, headers, responseBody);
	}
	/**
	 * Constructor for BankCountryServiceCall
	 * @param context - The application Context
	 * @param handler - The caller provide AsyncCallback<T>
	 */
	public BankCountryServiceCall(Context context,
			AsyncCallback<CountryList> handler) {
		// Country.class is the element type used to read the unnamed JSON array. CountryList.class
		// is the type handed back.
		super(context, new BankCountryCallParams(BankUrlManager.getCountriesUrl()), CountryList.class,Country.class);

		// getHandler returns this same wrapper for every callback.
		this.handler = new StrongReferenceHandler<CountryList>(handler);
	}

	@Override
	protected TypedReferenceHandler<CountryList> getHandler() {
		return this.handler;
	}

	/**
	 * @param responseCode
	 * @param headers
	 * @param responseBody
	 * @return the parsed CountryList with a "Country" placeholder entry
	 * 		   added at the front of the list. 
	 */
	@SuppressWarnings("unchecked")
	protected CountryList parseCountryList(final int responseCode, final Map<String, List<String>> headers,
			final InputStream responseBody) {
		final CountryList countryList = new CountryList();
	
		final Country country = new Country();
	
		// Both fields hold "Country", so code reading the list must treat this entry as a prompt,
		// not a real country.
		country.code = "Country";
		country.name =  "Country";
		
		countryList.countryList = (List<Country>) super.parseUnamedList(responseBody);
		// Inserted after parsing: 5 countries give 6 entries, and an empty array gives only the
		// placeholder. The parsed list must accept add.
		countryList.countryList.add(0,country);
		
		return countryList;
	}

	@Override
	public Bundle getExtras() {
		return this.extras;
	}
}
