package com.talrolio.mobile.bank.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentQueryType;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.talrolio.mobile.bank.transfer.helper.uni.OrderBy;
import com.talrolio.mobile.bank.transfer.helper.uni.SortDirection;
import com.talrolio.mobile.bank.transfer.helper.uni.TransferType;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.shared.utils.EncryptionUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Static-only holder of service URLs. Links come from the link service and are keyed by name; most
 * getters fall back to a string resource when a link is missing (returned as "/") or empty.
 */
public final class BankUrlManager {
	/**str case of the class*/
	private static final String className = BankUrlManager.class
			.getSimpleName();
	/** base url from the string xml, does not change*/
	private static final String strippedBaseUrl;

	private static SharedPreferences sharedPreferences;
	
	static{
		// Read once when the class is first loaded and never reassigned, so a later configure call
		// does not affect it.
		strippedBaseUrl = DiscoverActivityManager.getString(R.string.bank_stripped_url);
	}
	/** base url from the string xml */
	private static String baseUrl = DiscoverActivityManager
			.getString(R.string.bank_base_url);
	
	/** Stage/Prod  environment **/
	private static String environment  = "";
	/** dynamic urls for links */
	private static Map<String, ReceivedUrl> links = new HashMap<String, ReceivedUrl>();
	
	/**
	 * Two positional placeholders, latitude first and longitude second. For example, String.format
	 * with 41.8 and -87.6 gives "?lat=41.8&lng=-87.6".
	 */
	private static String locationQueryFormat = "?lat=%1$s&lng=%2$s";
	
	/** default private constructor for Url Manager does nothing */
	private BankUrlManager() {
		// Throws even when the constructor is reached through reflection, so no instance ever
		// exists.
		throw new UnsupportedOperationException();
	}

	/**
	 * Sets the base url
	 * 
	 * @param baseUrl
	 */
	public static void configure(String baseUrl, String env) {
		if (baseUrl != null) {
			BankUrlManager.baseUrl = baseUrl;
		}
		if(env != null) {
			BankUrlManager.environment = env.trim();
		}
	}

	/**
	 *  Returns base url value
	 */
	public static String getBaseUrl() {
		// A blank value, such as one configured as "  ", is replaced by the resource value, and
		// that replacement is kept for later calls.
		if(CommonUtils.isNullOrEmpty(baseUrl.trim())){
		
			baseUrl = DiscoverActivityManager.getString(R.string.bank_base_url);
		}
		return baseUrl;
	}

	/**
	 * Gets the customer url
	 */
	public static String getCustomerUrl() {
		// "/" is what lookupLink returns for a missing key, so it is treated the same as an empty
		// link and the resource value is used.
		final String customer = getLink("customer:summary");
		return CommonUtils.isNullOrEmpty(customer) ||
				"/".equals(customer) ?
				DiscoverActivityManager.getString(R.string.api_customers_current) : customer; 
	}
	
	/*
	 * This function returns fetch rewards link
	 */
	public static String getRedeemUrl() {
		final String Redeem = getLink("rewards:redeem");
		return CommonUtils.isNullOrEmpty(Redeem) ||
				"/".equals(Redeem) ?
						DiscoverActivityManager.getString(R.string.api_redemption_as_cash_url) : Redeem; 
	}

	/** Gets the deposits url */
	public static String getDepositsStatusUrl() {
		
		final String deposits = getLink("customer:deposits:status");
		return CommonUtils.isNullOrEmpty(deposits) ||
				"/".equals(deposits) ?
				DiscoverActivityManager.getString(R.string.api_mcd_url) : deposits;
	}

	/**
	 * retrieves the bank holidays url from the link service call
	 * 
	 * @return the complete url to the search bank holidays service call
	 */
	public static String getBankHolidaysUrl() {
		// There is no fallback here, so callers receive "/" when the key is absent.
		final String atmGoogleSearchUrl = getLink("bank-holidays");
		return atmGoogleSearchUrl;
	}
	
	/**
	 * @return The resolved link to the message feed resource.
	 */
	public static String getMessagesUrl() {
		return getLink("messages");
	}

	/**
	 * Returns the url to the currently configured privacy policy document
	 * retrieved from the links
	 */
	public static String getPrivacyPolicyUrl() {
		return resolveLink("privacy-policy");
	}

	/**
	 * Returns the url to the currently configured terms of use document
	 * retrieved from the links.
	 * 
	 * @return the url for terms of use
	 */
	public static String getTermsOfUseUrl() {
		return resolveLink("terms-of-use");
	}
	
	/**
	 * @return Terms for payments, taken from the links.
	 */
	public static String getPaymentsTermsUrl() {
		return resolveLink("payments:terms");
	}

	/**
	 * @return Terms for deposits, taken from the links.
	 */
	public static String getDepositsTermsUrl() {
		return resolveLink("deposits:terms");
	}
	
	/**
	 * @return Terms for loans, taken from the links.
	 */
	public static String getLoansTermsUrl() {
		return resolveLink("loans:terms");
	}

	/**
	 * Verifies whether or not a URL ends with a common file extension for html documents.
	 * Does not verify if the URL can actually be resolved.
	 * 
	 * @param url
	 * @return true if this URL ended with html or htm, false otherwise.
	 */
	public static boolean isHtmlUrl(final String url) {
		return !CommonUtils.isNullOrEmpty(url) && endsWithHtmlExtension(url);
	}

	/**
	 * helper method to check if the link ends with known html extensions
	 * 
	 * @param url
	 *            url to test
	 * @return true if the link ends with html or htm

	 */

	private static boolean endsWithHtmlExtension(final String url) {
        return url != null && (url.endsWith("html") || url.endsWith("htm"));
	}

	/**
	 * Resolves a link from the link service.
	 * 
	 * @param key
	 * @return resolved link
	 */
	private static String resolveLink(final String key) {
		
		// Relative links get the base url in front; links that already contain a scheme are used
		// as they are. A missing key yields "/", which counts as relative. The base url is then
		// prepended to the fail-safe path, and for keys without a fail-safe the result is the base
		// url alone.
		final StringBuilder linkString = new StringBuilder();
		final String link = getLink(key);

		if (link != null && !link.contains("http://") && !link.contains("https://")) {
			linkString.append(getBaseUrl());
		}

		// Only links ending in "html" or "htm" are accepted. Anything else, including the "/" of a
		// missing key, switches to the fail-safe url.
		if (isHtmlUrl(link)) {
			linkString.append(link);
		} else {
			linkString.append(getFailSafeUrl(key));
		}

		return linkString.toString();
	}

	/**
	 * retrieves a failsafe url for links that are typically retrieved from the link service call
	 * 
	 * @param key
	 * @return full url linked to a file on the server
	 * 
	 */
	private static String getFailSafeUrl(final String key) {

		// The key match ignores case. Keys other than terms-of-use and privacy-policy get "", so
		// resolveLink returns only what it has already appended.
		String link = "";
		if ("terms-of-use".equalsIgnoreCase(key)) {
			link = DiscoverActivityManager.getString(R.string.terms_fail_safe_url);
		} else if ("privacy-policy".equalsIgnoreCase(key)) {

			link = DiscoverActivityManager.getString(R.string.privacy_policy_fail_safe_url);
		}
		return link;
	}

	/**
	 * Returns the oAuth token url
	 * 
	 * 
	 * @return The fully qualified URL to retrieve an oAuth token.
	 */
	public static String getTokenUrl() {		
		String tokenUrl = getLink("auth:signon");
		if(CommonUtils.isNullOrEmpty(tokenUrl) ||
				"/".equals(tokenUrl)) {
			tokenUrl = DiscoverActivityManager.getString(R.string.get_token_url);
		}
		// The environment is added as a query parameter. For example, env "stage" gives "<token
		// url>?env=stage".
		if(!environment.trim().equalsIgnoreCase("")) {
			tokenUrl = tokenUrl + "?env=" +environment;
		}
		return tokenUrl;
	}
	/**
	 * 
	 * @return The fully qualified URL to enroll for paperless statements.
	 */
	public static String getPaperlessEnrollUrl() {
		String paperlessUrl = getLink("paperless:enroll");
		if(CommonUtils.isNullOrEmpty(paperlessUrl) ||
				"/".equals(paperlessUrl)) {
			paperlessUrl = DiscoverActivityManager.getString(R.string.api_paperless_enroll_url);
		}
		// Unlike most getters, this one prefixes the link or the fallback with baseUrl. It reads
		// the field directly, so the blank check in getBaseUrl is not applied here.
		return baseUrl+paperlessUrl;
	}
	
	/**
	 * 
	 * @return The fully qualified URL to unenroll from paperless statements.
	 */
	public static String getPaperlessUnenrollUrl() {
		String paperlessUnenroll = getLink("paperless:unenroll");
		if(CommonUtils.isNullOrEmpty(paperlessUnenroll) ||
				"/".equals(paperlessUnenroll)) {
			paperlessUnenroll = DiscoverActivityManager.getString
					(R.string.api_paperless_unenroll_url);
		}
		return baseUrl+paperlessUnenroll;
	}

	public static String getStrongAuthUrl() {
		String strongAuth = getLink("bankoob");
		// getLink returns "/" rather than null for a missing key. The resource value is therefore
		// used only when a stored entry has a null url.
		if(strongAuth == null ) {
			strongAuth = DiscoverActivityManager.getString(R.string.strong_auth_url);
		}
		return strongAuth;
	}
	
	/**
	 * Returns the URL for the api root
	 * 
	 * @return the url root for the mvc api
	 */
	public static String getApiUrl(){
		return DiscoverActivityManager.getString(R.string.api_url);
	}

	/**
	 * Retrieves a link from the current set of links given a key.
	 * If the link is found it will be returned, otherwise
	 * a value of "/" will be returned. This enables the URI to be appended to a valid
	 * base link.
	 * 
	 * @param key
	 * @return
	 */
	public static String getLink(final String key) {
		// Reads only the in-memory map and never touches storage. Call ensureLinksLoaded first if
		// the map may still be empty.
		return lookupLink(links, key);
	}

	/**
	 * Adds to currently configured links. If the currently configured links are empty,
	 * the locally stored links are loaded and the new links are added to them.
	 * 
	 * 
	 * @param newLinks
	 *            a map of new links to add
	 * @throws IllegalArgumentException
	 *             if newLinks is null
	 */
	public static void addLinks(final Map<String, ReceivedUrl> newLinks) {

		// A null map is rejected before any state changes.
		if (newLinks == null) {
			throw new IllegalArgumentException("newLinks cannot be null.");
		}

		// putAll replaces the values of keys already present. The whole merged map is then
		// encrypted and written to preferences.
		if (BankUrlManager.links != null && !BankUrlManager.links.isEmpty() && BankUrlManager.links.size() != 0) {
			BankUrlManager.links.putAll(newLinks);
			saveLinks(links);
		} else {
			// the stored links (none before the first sign-in) become the configured ones
			final Map<String, ReceivedUrl> storedLinks = loadLinks();
			BankUrlManager.links = storedLinks != null ? storedLinks : new HashMap<String, ReceivedUrl>();
			BankUrlManager.links.putAll(newLinks);
			saveLinks(links);
		}

	}
	
	/**
	 * Keeps only four keys in memory. Nothing is saved, so the stored copy still holds every link.
	 */
	public static void retainEssentialLinks() {
		final Map<String, ReceivedUrl> newLinks = new HashMap<>();
		// Entries are copied out before the clear, because clearing first would drop the ones to
		// keep.
		final Set<Map.Entry<String, ReceivedUrl>> currentLinks = BankUrlManager.links.entrySet();
		for (final Map.Entry<String, ReceivedUrl> entry: currentLinks) {
			if (entry.getKey().equals("bank-holidays") ||
					entry.getKey().equals("customer:summary") ||
					entry.getKey().equals("privacy-policy") ||
					entry.getKey().equals("terms-of-use")) {
				newLinks.put(entry.getKey(), entry.getValue());
			}
		}

		BankUrlManager.links.clear();
		BankUrlManager.links.putAll(newLinks);
	}

	/**
	 * Gets the currently configured links
	 * if links are null or empty attempt to pull saved links from local source.
	 * @return the currently configured links
	 */
	public static Map<String, ReceivedUrl> getLinks() {
		
		// The loaded map is returned but not stored in links, so each call made while links is
		// empty reads and decrypts preferences again. The result is null when loading fails.
		return (BankUrlManager.links == null || BankUrlManager.links.isEmpty()) ? loadLinks() : BankUrlManager.links;
	}
	
	/**
	 * checks to see if dynamic links exist, if they dont, syncrhonously loads them from local store
	 */
	public static void ensureLinksLoaded() {

		if ((BankUrlManager.links == null) || (BankUrlManager.links.isEmpty())) {
			// If loading fails, links becomes null. getLink still returns "/" in that case,
			// through the null check in lookupLink.
			BankUrlManager.links = loadLinks();
		}

	}

	/**
	 * Retrieves the URL for the OpenAccount web page
	 * 
	 * @return String of the OpenAccount url
	 *  
	 */
	public static String getOpenAccountUrl () {
		final String OpenAccountUrl = DiscoverActivityManager.getString(R.string.open_account_url);
		return OpenAccountUrl;
	}

	/**
	 * Retrieves the URL for the feedback web page, phone or tablet version
	 * 
	 * @return String of the feedback url
	 *
	 */
	public static String getFeedbackUrl () {
		// The active activity decides between the phone and the tablet resource. Fields are joined
		// with "|". The customer id is added as "|AAA= <id>" only when both the customer info and
		// its id are non-null.
		final Context context = DiscoverActivityManager.getActiveActivity();
		final boolean isPhone =  CommonUtils.isPhoneLayout(context);
        String feedbackUrl;
		if(isPhone)  {

			if(BankUser.instance().getCustomerInfo() == null || (BankUser.instance().getCustomerInfo() != null && BankUser.instance().getCustomerInfo().id == null)) {

				feedbackUrl = DiscoverActivityManager.getString(R.string.feedback_url)+CommonUtils.getTimeStamp()+
						"|RequestID="+Globals.getTraceId()+"|MODEL="+Build.MODEL;
			} else {

				feedbackUrl = DiscoverActivityManager.getString(R.string.feedback_url)+CommonUtils.getTimeStamp()+
						"|RequestID="+Globals.getTraceId()+"|MODEL="+ Build.MODEL+"|AAA= "+
						BankUser.instance().getCustomerInfo().id;
			}
		} else {

			if(BankUser.instance().getCustomerInfo() == null || (BankUser.instance().getCustomerInfo() != null && BankUser.instance().getCustomerInfo().id == null)) {
				
				feedbackUrl = DiscoverActivityManager.getString(R.string.feedback_url_tablet)+CommonUtils.getTimeStamp()+
						"|RequestID="+Globals.getTraceId()+"|MODEL="+Build.MODEL;
			} else {
				
				feedbackUrl = DiscoverActivityManager.getString(R.string.feedback_url_tablet)+CommonUtils.getTimeStamp()+
						"|RequestID="+Globals.getTraceId()+"|MODEL="+ Build.MODEL+"|AAA= "+
						BankUser.instance().getCustomerInfo().id;
			}
		}

		return feedbackUrl;
	}
	/**
	 * @return Card provide feedback url.
	 */
	public static String getCardProvideFeedbackUrl(){
		return DiscoverActivityManager.getString(R.string.card_provide_feedback_url);
	}

	/**
	 * returns a specified link from a given map
	 * 
	 * @param linksList
	 * @param key
	 * @return the requested link value if it is found otherwise "/" will be returned (append-able)
	 * 
	 */
	public static String lookupLink(final Map<String, ReceivedUrl> linksList , final String key) {
		// A null map and a missing key both give "/". That value can be appended to a base url,
		// and it is the marker the getters test for.
		if(linksList == null){
			return "/";
		}else if( linksList.containsKey(key)){
			return linksList.get(key).url;
		} 
		
		return "/";
	}
	
	/**
	 * 
	 * @return the payments url filtered by the given status
	 */
	public static String getPaymentsUrl(PaymentQueryType queryType) {
		// The query type is appended through its string form. A missing "payments" link gives
		// "/?status=<type>".
		return getLink("payments") + "?status="+queryType;
	}
	
	/**
	 * 
	 * @return the default transfers url using scheduled type
	 */
	public static String getTransfersUrl(final TransferType type) {
		// Scheduled transfers are sorted ascending by date; all other types are sorted descending.
		SortDirection sortDirection = (type == TransferType.Scheduled)?SortDirection.Ascending:SortDirection.Descending;
		return buildTransfersUrl(type, OrderBy.Date, sortDirection);
	}
	
	/**
	 * Returns fully formed url for a given transfer type
	 * 
	 * @param type
	 * @param by
	 * @param sortDirection
	 * @return
	 */
	public static String buildTransfersUrl(final TransferType type, final OrderBy by, final SortDirection sortDirection) {
		// The parameters are always appended in the order view, orderby, dir, for example
		// "<transfers>?view=<type>&orderby=<by>&dir=<dir>". A missing link starts the url with
		// "/".
		StringBuilder transferUrl = new StringBuilder();
		transferUrl.append(getLink("transfers"));
		transferUrl.append("?view=");
		transferUrl.append(type.getFormattedQueryParam());
		transferUrl.append("&orderby=");
		transferUrl.append(by.getFormattedQueryParam());
		transferUrl.append("&dir=");
		transferUrl.append(sortDirection.getFormattedQueryParam());
		return transferUrl.toString();
	}
	
	public static String getEbillsUrl() {
		final String ebills = getLink("ebills");
		return CommonUtils.isNullOrEmpty(ebills) ||
				"/".equals(ebills) ?
				DiscoverActivityManager.getString(R.string.api_ebills_url) : ebills;
	}
	
	/**
	 * 
	 * @return the deposits url
	 */
	public static String getDepositsUrl() {
		// There is no resource fallback here; an empty link is normalised to "/".
		final String deposit = getLink("deposits");
		return CommonUtils.isNullOrEmpty(deposit) ||
				"/".equals(deposit) ?
				"/" : deposit;
	}
	
	/**
	 * @return The link to the credentials profile, taken from the links.
	 */
	public static String getCredentialsProfileUrl() {
		final String url = getLink("customer:profile:credentials");
		return CommonUtils.isNullOrEmpty(url) ||
				"/".equals(url) ?
				"/" : url;
	}

	/**
	 * retrieves the atm search locations url from the link service call
	 * 
	 * @return the complete url to the search atm service call
	 */
	public static String getAtmSearchUrl() {
		final String atmSearchUrl = getNonEmptyLink(links, "atm:search:locations");
		return atmSearchUrl;
	}

	/**
	 * Returns the specified link for the user from the given map or "/" if the
	 * map does not contain the specified link or the link is empty.
	 * 
	 * @param links
	 * @param linkKey
	 * @return
	 */
	public static String getNonEmptyLink(final Map<String, ReceivedUrl> links, final String linkKey) {

		// Unlike lookupLink, a stored entry whose url is null or empty also yields "/".
		String link = "/";

		if (links != null && links.containsKey(linkKey)) {

			final String returnedLink = links.get(linkKey).url;

			link = (!CommonUtils.isNullOrEmpty(returnedLink)) ? returnedLink : "/";
		}

		return link;
	}

	/**
	 * retrieves the base google search url locations url from the bank_strings xml service call
	 * 
	 * @return the base url to the search atm service call
	 */
	public static String getAtmDirectionsBaseUrl() {
		final String atmGoogleSearchUrl = DiscoverActivityManager.getString(R.string.atm_directions_base_url);

		return atmGoogleSearchUrl;
	}
	
	/**
	 * @return The link for refreshing PSK/Bindtoken, taken from the links
	 */
	public static String getRefreshUrl() {
		final String link = getLink("auth:ping");
		if (CommonUtils.isNullOrEmpty(link) || "/".equals(link)) {
			return DiscoverActivityManager.getString(R.string.refresh_url);
		}
		return link;
	}

	/**
	 * retrieves a signature used with the google api call to convert zip to
	 * address.
	 * 
	 * @return the signature string
	 */
	public static String getAtmAddressToLocationSignatureUrl() {
		final String atmAddyToLatLongSigUrl = DiscoverActivityManager.getString(R.string.atm_address_to_location_signiture_url);

		return atmAddyToLatLongSigUrl;
	}

	/**
	 * retrieves the base google search url locations url from the bank_strings xml service call
	 * 
	 * @return the base url to the search atm service call
	 */
	public static String getAtmAddressToLocationBaseUrl() {
		final String atmGoogleSearchUrl = DiscoverActivityManager.getString(R.string.atm_address_to_location_base_url);
		return atmGoogleSearchUrl;
	}

	/*
	 * This method retrieves the link to card google terms conditionfrom
	 * card_strings.xml
	 */
	public static String getCardGoogleTermsUrl() {
		return DiscoverActivityManager.getString(R.string.card_google_terms_url);
	}

	/*
	 * This method retrieves the link to bank google terms and condition from
	 * bank_strings.xml
	 */
	public static String getBankGoogleTermsUrl() {
		return DiscoverActivityManager.getString(R.string.bank_google_terms_url);
	}

	/**
	 * retrieves the google map report url from the bank_strings xml service call
	 * 
	 * @return the url to the google service call
	 */
	public static String getBankGoogleReportUrl() {
		return DiscoverActivityManager.getString(R.string.bank_google_report_url);
	}
	
	/**
	 * retrieves the google map url from the bank_strings xml service call
	 * 
	 * @return the url to the google service call
	 */
	public static String getBankGoogleMapUrl() {
		return DiscoverActivityManager.getString(R.string.bank_google_map_url);
	}

	/**
	 * retrieves the atm report url from the bank_strings xml service call
	 * 
	 * @return the url to the atm report service call
	 */
	public static String getAtmReportUrl() {
		return DiscoverActivityManager.getString(R.string.atm_report_url);
	}
	
	/**
	 * Returns the street view url with the location query format appended.
	 */
	public static String getStreetViewUrl() {
		String url = BankUrlManager.getLink("streetview");
		// The result still carries the %1$s and %2$s placeholders, which callers fill with
		// latitude and longitude.
		return baseUrl + url + locationQueryFormat;
	}
	
	/**
	 * Stores the encrypted links inside SharedPreferences.
	 * @param linksToSave
	 */
	private static void saveLinks(Map<String, ReceivedUrl> linksToSave) {
		
		// Gson needs the TypeToken to keep the generic map type during serialisation. The JSON is
		// encrypted and stored under key "links_prefs" in the file of the same name, and commit
		// writes synchronously.
		try {
			final Context context = DiscoverActivityManager.getActiveActivity();
			// The preferences handle is cached after the first use, so an active activity is
			// needed only on that first call.
			if (sharedPreferences == null) {
				sharedPreferences = context.getSharedPreferences("links_prefs", Context.MODE_PRIVATE);
			}
			
			Type type2 = new TypeToken<Map<String, ReceivedUrl>>(){}.getType();
			String urlJson = new Gson().toJson(linksToSave, type2);
			String encryptedUrlJson = EncryptionUtil.encrypt(urlJson);
			sharedPreferences.edit().putString("links_prefs", encryptedUrlJson).commit();
		} catch (Exception e) {
			Log.e(className, "Unable to save links", e);
		}
		
	}
	
	/**
	 * returns encrypted links from SharedPreferences.
	 * @return
	 * 		map of links
	 */
	private static Map<String, ReceivedUrl> loadLinks() {

		// Stays null when any step throws, so callers of loadLinks can receive null.
		Map<String, ReceivedUrl> linksToRetrieve = null;
		try {
			final Context context = DiscoverActivityManager.getActiveActivity();
			if (sharedPreferences == null) {
				sharedPreferences = context.getSharedPreferences("links_prefs", Context.MODE_PRIVATE);
			}
			
			String encrypedLinksFetchedFromSharedPrefs = sharedPreferences.getString("links_prefs", "");
			String linksFetchedFromSharedPrefs = EncryptionUtil.decrypt(encrypedLinksFetchedFromSharedPrefs);
			
			Type type3 = new TypeToken<Map<String, ReceivedUrl>>(){}.getType();
			linksToRetrieve = new Gson().fromJson(linksFetchedFromSharedPrefs, type3);
		} catch (Exception e) {
		}

		return linksToRetrieve;
	}

	/**
	 * Returns the url for the alerts count call
	 */

	public static String getAlertsStatusUrl() {
		final String alertsStatusUR = getLink("customer:alert:Count");
		return CommonUtils.isNullOrEmpty(alertsStatusUR) ||
        "/".equals(alertsStatusUR) ?
                DiscoverActivityManager.getString(R.string.bank_smc_message_count_url) : alertsStatusUR;
	}
	
	/**
	 * Returns the url for reading the customer profile
	 */
	public static String getProfileUrl() {		
		final String profileUrl = getLink("customer:profile:read");
		return CommonUtils.isNullOrEmpty(profileUrl) ||
				"/".equals(profileUrl) ?
						DiscoverActivityManager.getString(R.string.api_profile_url) : profileUrl;
	}

	/**
	 * @return The link to the alerts history data, from the links resource.
	 */
	public static String getAlertsHistoryUrl() {
		return "" + getLink("customer:alerts:history");
	}
	
	public static String getOobChallengeUrl() {
		final String oobChallengeUrl = getLink("oobchallenge");
		return CommonUtils.isNullOrEmpty(oobChallengeUrl) ||
				"/".equals(oobChallengeUrl) ?
						DiscoverActivityManager.getString(R.string.strong_auth_challenge) : oobChallengeUrl;
	}
	
	public static String getOobAnswerUrl() {
		final String oobAnswerUrl = getLink("oobanswer");
		return CommonUtils.isNullOrEmpty(oobAnswerUrl) ||
				"/".equals(oobAnswerUrl) ?
						DiscoverActivityManager.getString(R.string.strong_auth_answer) : oobAnswerUrl;
	}
	
	public static String getStatesUrl() {
		final String statesUrl = getLink("lists:states");
		return CommonUtils.isNullOrEmpty(statesUrl) ||
				"/".equals(statesUrl) ?
				DiscoverActivityManager.getString(R.string.api_state) : statesUrl;

	}
	
	public static String getCountriesUrl() {
		final String countriesUrl = getLink("lists:countries");
		return CommonUtils.isNullOrEmpty(countriesUrl) ||
				"/".equals(countriesUrl) ?
				DiscoverActivityManager.getString(R.string.api_country) : countriesUrl;
	}

	public static String getVerifyPasscodeUrl() {
		final String verifyPasscodeUrl = getLink("passcode:verify");
		return CommonUtils.isNullOrEmpty(verifyPasscodeUrl) ||
				"/".equals(verifyPasscodeUrl) ?
				DiscoverActivityManager.getString(R.string.api_verify_passcode_url) : verifyPasscodeUrl;
	}
	
	public static String getCreatePasscodeUrl() {
		final String createPasscodeUrl = getLink("passcode:create");
		return CommonUtils.isNullOrEmpty(createPasscodeUrl) ||
				"/".equals(createPasscodeUrl) ?
				DiscoverActivityManager.getString(R.string.api_create_passcode_url) : createPasscodeUrl;
	}
	
	public static String getChangePasscodeUrl() {
		final String changePasscodeUrl = getLink("passcode:change");
		return CommonUtils.isNullOrEmpty(changePasscodeUrl) ||
				"/".equals(changePasscodeUrl) ?
				DiscoverActivityManager.getString(R.string.api_create_passcode_url) : changePasscodeUrl;
	}

	public static String getRoutingNumberUrl() {
		final String routingNumberUrl = getLink("accounts:unmasked");
		return CommonUtils.isNullOrEmpty(routingNumberUrl) ||
				"/".equals(routingNumberUrl) ?
				DiscoverActivityManager.getString(R.string.routing_no_url) : routingNumberUrl;
	}

	public static String getBindPasscodeUrl() {
		
		final String bindPasscodeLink = getLink("passcode:bind");
		
		// getLink never returns null for a missing key, so the resource value is used only for a
		// stored entry with a null url.
		return (bindPasscodeLink != null) ? (bindPasscodeLink)
						: DiscoverActivityManager
								.getString(R.string.api_bind_device_passcode_url);
	}
	
	public static String getUnbindPasscodeUrl() {
		
		final String unbindPasscodeLink = getLink("passcode:unbind");
		
		String passcodeUrl = (unbindPasscodeLink != null) ?
				(unbindPasscodeLink) : DiscoverActivityManager.
						getString(R.string.api_bind_device_passcode_url);
		
		// Marks the request as a DELETE through the _method query parameter, for example
		// "<link>?_method=DELETE".
		return ((passcodeUrl + "?_method=DELETE"));
	}
	
	public static String getValidatePasscodeUrl() {
		
		final String validatePasscodeLink = getLink("passcode:validate");
		
		// As with bind, the resource value is used only when a stored entry has a null url.
		return (validatePasscodeLink != null) ?
				(validatePasscodeLink) : DiscoverActivityManager
						.getString(R.string.api_valitate_passcode_url);
		
	}
	
	public static String getPasscodeStatusUrl() {
		final String statusPasscodeUrl = getLink("passcode:status");
		return CommonUtils.isNullOrEmpty(statusPasscodeUrl) ||
				"/".equals(statusPasscodeUrl) ?
				DiscoverActivityManager.getString(R.string.api_get_passcode_url) : statusPasscodeUrl;
	}
	
	public static String getQuickViewStatusUrl() {
		final String quickViewStatusUrl = getLink("quickview:status");
		Log.i("was8", "getQuickViewStatusurl:" + quickViewStatusUrl);
		return CommonUtils.isNullOrEmpty(quickViewStatusUrl) ||
				"/".equals(quickViewStatusUrl) ?
				DiscoverActivityManager.getString(R.string.api_qucikview_status_url) : quickViewStatusUrl;
	}
	
	public static String getQuickViewBindUrl() {
		final String quickViewBindUrl = getLink("quickview:bind");
		Log.i("was8", "getQuickViewStatusurl:" + quickViewBindUrl);
		return CommonUtils.isNullOrEmpty(quickViewBindUrl) ||
				"/".equals(quickViewBindUrl) ?
				DiscoverActivityManager.getString(R.string.api_qucikview_status_url) : quickViewBindUrl;
	}
	
	public static String getDebitCardVerifyUrl() {
		final String debitCardVerifyUrl = getLink("debitcards:verify");
		return CommonUtils.isNullOrEmpty(debitCardVerifyUrl) ||
				"/".equals(debitCardVerifyUrl) ?
				DiscoverActivityManager.getString(R.string.api_debit_card_url) : debitCardVerifyUrl;
	}

	public static String getDebitCardsUrl() {
		final String debitCardsUrl = getLink("debitcards");
		return CommonUtils.isNullOrEmpty(debitCardsUrl) ||
				"/".equals(debitCardsUrl) ?
				DiscoverActivityManager.getString(R.string.api_debit_card_url) : debitCardsUrl;
	}
	
	public static String getSmcFaqUrl() {
		final String url = getLink("faqs:smc");
		return CommonUtils.isNullOrEmpty(url) ||
				"/".equals(url) ?
				DiscoverActivityManager.getString(R.string.api_smcfaq_url) : url;
	}
	
	public static String getCredentialsUrl() {
		final String credentialsUrl = getLink("bank-credentials");
		return CommonUtils.isNullOrEmpty(credentialsUrl) ||
				"/".equals(credentialsUrl) ?
				DiscoverActivityManager.getString(R.string.credentials_url) : credentialsUrl;
	}
	
	public static String getSsoTokenUrl() {
		final String ssoTokenUrl = getLink("auth:sso:payload");
		return CommonUtils.isNullOrEmpty(ssoTokenUrl) ||
				"/".equals(ssoTokenUrl) ?
				DiscoverActivityManager.getString(R.string.get_sso_token_url) : ssoTokenUrl;
	}
	
	public static String getFaqUrl() {
		final String faqsUrl = getLink("faqs");
		return CommonUtils.isNullOrEmpty(faqsUrl) ||
				"/".equals(faqsUrl) ?
				DiscoverActivityManager.getString(R.string.api_faq_url) : faqsUrl;
	}
	
	public static String getCreditCardsUrl() {
		final String creditCardsUrl = getLink("creditcards");
		return CommonUtils.isNullOrEmpty(creditCardsUrl) ||
				"/".equals(creditCardsUrl) ?
				DiscoverActivityManager.getString(R.string.api_get_credit_card_url) : creditCardsUrl;
	}
	
	public static String getAlertsSubscriptionsUrl() {
		final String alertsSubscriptionsUrl = getLink("customer:alerts:status");
		System.out.println("status service call"+alertsSubscriptionsUrl);
		
		return CommonUtils.isNullOrEmpty(alertsSubscriptionsUrl) ||
				"/".equals(alertsSubscriptionsUrl) ?
				DiscoverActivityManager.getString(R.string.api_get_status_servicecall) : alertsSubscriptionsUrl;
	}
	
	public static String getSubscriptionsServiceCallUrl() {
		final String subscriptionsUrl = getLink("customer:alerts:subscriptions");
		System.out.println("Subscriptions service call"+subscriptionsUrl);
		
		return CommonUtils.isNullOrEmpty(subscriptionsUrl) ||
				"/".equals(subscriptionsUrl) ?
				DiscoverActivityManager.getString(R.string.api_get_sub_servicecall) : subscriptionsUrl;
	}
	
	public static String getAlertsBindingUrl(boolean isMessageCountCall) {
		String alertsBindingUrl = getLink("customer:alerts:binding");
		
		alertsBindingUrl = CommonUtils.isNullOrEmpty(alertsBindingUrl) ||
				"/".equals(alertsBindingUrl) ?
				DiscoverActivityManager.getString(R.string.api_post_bind_servicecall) : alertsBindingUrl;
		StringBuilder urlBuilder = new StringBuilder(alertsBindingUrl);
		// The flag is sent as text, for example "<binding url>?warningAccepted=true".
		urlBuilder.append("?warningAccepted=").append(isMessageCountCall);
		return urlBuilder.toString();
	}
	
	public static String getTextTermsUrl() {
		// No fail-safe exists for this key. A relative link that does not end in html therefore
		// resolves to the base url alone.
		return resolveLink("customer:alerts:textTerms");
	}
	
	/**
	 * Returns URL for downloading modal content
	 */
	public static String getModalsUrl(){

        String disclosureModalsUrl = getLink("disclosures:modals");
		
		return CommonUtils.isNullOrEmpty(disclosureModalsUrl) ||
				"/".equals(disclosureModalsUrl) ?
				DiscoverActivityManager.getString(R.string.bank_atm_modal_content_url) : disclosureModalsUrl;
	}
	
	public static String getRemindersUrl() {
		String reminderServerCallURL = getLink("reminders");
		return CommonUtils.isNullOrEmpty(reminderServerCallURL) ||
				"/".equals(reminderServerCallURL) ?
				DiscoverActivityManager.getString(R.string.bank_passcode_dynamic_image_url) : reminderServerCallURL;
	}

	public static String getTargetingFeedbackUrl() {
		final String url = getLink("/api/targeting/feedback");
		if (CommonUtils.isNullOrEmpty(url) ||
				"/".equals(url)) {
			DiscoverActivityManager.getString(R.string
					  .bank_passcode_dynamic_image_url);
		}
		return "/api/targeting/feedback";
	}

	public static String getDisclosureModalUrl() {
		String disclosureModalUrl = getLink("disclosures:modals");
		return CommonUtils.isNullOrEmpty(disclosureModalUrl) ||
				"/".equals(disclosureModalUrl) ?
						DiscoverActivityManager.getString(R.string.disclosure_modal_servicecall) : disclosureModalUrl;
	}

	/**
	 * Gets the depositLimits service url for the given account's link object
	 * @param account
	 * @return String - service url associated with the serialized account object
	 */
	public static String getDepositLimitsUrl(final Account account){
		// A null account gives null rather than "/". A null link on the account gives "/".
		if(null != account){
			String depositLimitsUrl = account.getLink("depositLimits");
			if(null == depositLimitsUrl || BankDrawerActivity.isTablet && depositLimitsUrl == "/"){
				depositLimitsUrl = "/";
			}
			return depositLimitsUrl;
		} else{
			return null;
		}
	}
	/**
	 * @return the tax documents url
	 */
	public static String getTaxDocumentsUrl() {
		final String taxDocUrl = getLink("customer:tax:documents");
		return CommonUtils.isNullOrEmpty(taxDocUrl) ||
				"/".equals(taxDocUrl) ?
				DiscoverActivityManager.getString(R.string.api_create_passcode_url) : taxDocUrl;
	}

	/** @return the sign-off link (the session's token is given back there), from the links */
	public static String getLogOutUrl() {
		final String logOutUrl = getLink("auth:signoff");
		return CommonUtils.isNullOrEmpty(logOutUrl) ||
				"/".equals(logOutUrl) ?
				DiscoverActivityManager.getString(R.string.bank_logout_url) : logOutUrl;
	}

	/** @return the link that app messages the customer saw are reported to, from the links */
	public static String getTrackAppMessageUrl() {
		final String trackUrl = getLink("appmessages:track");
		return CommonUtils.isNullOrEmpty(trackUrl) ||
				"/".equals(trackUrl) ?
				DiscoverActivityManager.getString(R.string.bank_track_app_message_url) : trackUrl;
	}
}
