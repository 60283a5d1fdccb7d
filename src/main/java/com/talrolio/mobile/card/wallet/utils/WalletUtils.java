/*
 * Holds one shared instance that picks a phone-payment wallet and starts its setup, alongside a
 * few UI and data helpers. initialize stores the context, listener and data store in fields, and
 * the later callbacks read those fields, so initialize must run before the wallet methods. On a
 * Samsung device with the Samsung Pay feature enabled, the flow goes through a status check, a
 * card lookup and a wallet info request. Each failed step falls back to startDefaultWallet, which
 * either runs the Android Pay ID lookups or calls the listener at once.
 */
package com.talrolio.mobile.card.wallet.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.faq.fragments.FAQMasterFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.services.CardUrlManager;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.card.wallet.beans.WalletDetails;
import com.talrolio.mobile.card.wallet.listener.WalletEventListener;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.portalpage.utils.CommonShareDataStore;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.image.ImageLoader;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tapandpay.TapAndPay.GetActiveWalletIdResult;
import com.google.android.gms.tapandpay.TapAndPay.GetStableHardwareIdResult;
import com.samsung.android.sdk.samsungpay.v2.StatusListener;
import com.samsung.android.sdk.samsungpay.v2.card.Card;
import com.samsung.android.sdk.samsungpay.v2.card.GetCardListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class for gathering wallet card related utilities into a static context.
 */
public class WalletUtils {
	
	
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static WalletUtils instance;
	
	private static final String TAG = WalletUtils.class.getSimpleName();
	
	
	/**
	 * Set by initialize; startDefaultWallet, startAndroidWallet and launchWallet call it, so they
	 * depend on initialize having run first.
	 */
	WalletEventListener listener = null;
	/**
	 * Set by initialize and read by fallbackListener, which has no context of its own.
	 */
	Context context;
	/**
	 * Set by initialize; the Samsung status callbacks in startSamsungWallet write "spay_status"
	 * into this store rather than into a freshly fetched one.
	 */
	CommonShareDataStore shareDataStore;
	public static boolean enabled = true;
	public static boolean pending = false;
	
	// Falls back to the default wallet flow once the Samsung Pay eligibility check is done.
	WalletEventListener fallbackListener = new WalletEventListener() {
		@Override
		public void onWalletEvent() {
			startDefaultWallet(context);
		}
	};
	
	private WalletUtils() {
		
	}
	
	/**
	 * Creates the instance lazily, so the fields stay empty until initialize fills them.
	 */
	public static WalletUtils getInstance() {
		
		if (instance == null) {
			instance = new WalletUtils();
		}
		
		return instance;
	}

	/**
	 * Maps the stored account's product group code to one of three display strings, for example
	 * "MLS" to androidpay_miles. Missing account details, a blank code or any unlisted code all
	 * give "".
	 */
	public static String getProductName(Context context){

		CardShareDataStore shareDataStore = CardShareDataStore.getInstance(context);
		AccountDetails details = (AccountDetails) shareDataStore.getValue(context.getString(R.string.account_details));

		if (details == null || Utils.isBlank(details.cardProductGroupCode)) {
			return "";
		}

		String cardProductGroupCode = details.cardProductGroupCode;

		if (cardProductGroupCode.equals("DIT") ||
				cardProductGroupCode.equals("MOR") ||
				cardProductGroupCode.equals("MTV") ||
				cardProductGroupCode.equals("OPR") ||
				cardProductGroupCode.equals("DIG")) {

			return context.getResources().getString(R.string.androidpay_it);
		}
		else if (cardProductGroupCode.equals("DIM") ||
				cardProductGroupCode.equals("MLS") ||
				cardProductGroupCode.equals("ESC")) {

			return context.getResources().getString(R.string.androidpay_miles);
		}
		else if (cardProductGroupCode.equals("ESN") ||
				cardProductGroupCode.equals("ESF")) {

			return context.getResources().getString(R.string.androidpay_essential);
		}
		else {
			return "";
		}

	}


	/**
	 * Shows the signed-in account's card art from the card server in the view, in place of what it
	 * shows once the art has loaded; without card art the view keeps its image.
	 */
	public void loadCardImage(final Activity activity, final ImageView view) {
		final AccountDetails details = (AccountDetails) CardShareDataStore.getInstance(activity)
				.getValue(activity.getString(R.string.account_details));
		// Both the account details and a non-blank image name are required; otherwise no load
		// starts. For image "abc", the URL is the current server URL, then the card art path, then
		// "abc.png".
		if (details != null && !Utils.isBlank(details.cardImage)) {
			new ImageLoader(activity).displayImage(CardUrlManager.getCurrentUrl()
					+ activity.getString(R.string.cardart_base_url) + details.cardImage + ".png", view);
		}
	}

	public enum AppProvisioningFlow {
		MANAGECARDS, HIGHLIGHTEDFEATURES, WHATSNEWREMINDER, REPROVISION
	}
	
	/**
	 * Bring up the Android Pay FAQ
	 */
	public void showAndroidPayFaq(Context context) {
		
		((CardDrawerActivity)context).makeFragmentVisible(new FAQMasterFragment("Android Pay"));
		
	}
	
	/**
	 * Bring up the Samsung Pay FAQ
	 */
	public void showSamsungPayFaq(Context context) {
		
		((CardDrawerActivity)context).makeFragmentVisible(new FAQMasterFragment(context.getString(R.string.samsung_pay_faq_text)));
		
	}
		
	/**
	 * Bring up the Apple Pay FAQ
	 */
	public void showApplePayFaq(Context context) {
		
		((CardDrawerActivity)context).makeFragmentVisible(new FAQMasterFragment("Apple Pay"));
		
	}
	
	
	/**
	 * parse JSON string and returns a Map object.
	 * 
	 * @param json - String
	 * @return HashMap<String>
	 * @throws JSONException
	 */
	public static HashMap<String, String> parseJsonToMap(String json) throws JSONException{
		
		// Stores each top-level key with its value read through getString, so non-string values
		// are coerced to text. Malformed JSON throws JSONException from the constructor before any
		// entry is added.
		HashMap<String, String> map = new HashMap<String, String>();
		
		JSONObject jObject = new JSONObject(json);
			
		Iterator<?> keys = jObject.keys();
	 
		while( keys.hasNext() ){
			String key = (String)keys.next();
			String value = jObject.getString(key);
			map.put(key, value);
	 
		}
		
		return map;
	}
	
	/**
     * Converts dp to px for the current device, with the help of its resources
     * 
     * @param dpValue Value to convert
     * @param context Current context to get resources from
     * @return pxValue converted from dpValue
     */
    public static int dpToPx(final int dpValue, Context context) {
        // applyDimension scales by the screen density and returns a float, which the cast
        // truncates. For example, 3 dp at density 1.5 gives 4.5, which becomes 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
    }
	
	
	/**
	 * This method is for target new view. For talk-back targeting need to call requestFocus
	 * 
	 */
	@SuppressWarnings("deprecation")
	public void focusOnLayout(Activity activity, final View view) {
		// Waits for the next layout pass of the whole window, so the target view exists and is
		// laid out before it takes focus.
		final View decorViewx = activity.getWindow().getDecorView();

		decorViewx.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

				// The listener is removed first so the focus work runs once and not on every later
				// layout. The older, deprecated removal name covers JELLY_BEAN and earlier.
				if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
					decorViewx.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					decorViewx.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}

				// The accessibility focus event is sent before focus moves, so a screen reader
				// targets this view.
				view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
				view.setFocusable(true);
				view.requestFocus();

				decorViewx.getViewTreeObserver().addOnGlobalLayoutListener(this);

				if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
					decorViewx.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					decorViewx.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});
	}
	
	
	/**
	 * Link span that draws in a fixed blue with no underline. A click goes to the given listener,
	 * or to the normal URL handling when that listener is null.
	 */
	class URLSpanNoUnderlineWithLinkTracking extends URLSpan {

		OnClickListener clickListener;

		public URLSpanNoUnderlineWithLinkTracking(String url, OnClickListener l) {
			super(url);
			this.clickListener = l;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// super sets the link color and the underline first; the two lines after it override
			// both, so they must stay after this call.
			super.updateDrawState(ds);
			ds.setColor(Color.parseColor("#267bb1"));
			ds.setUnderlineText(false);
			
		}

		@Override
		public void onClick(View widget) {
			if(clickListener != null){
				clickListener.onClick(widget);
			}else{
				super.onClick(widget);
			}
		}
	}

	/**
	 * Strips the underline from the specified TextView and adds tracking to the
	 * Link.
	 * 
	 * @param view
	 *            TextView that will have its links stripped from the underline
	 */
	public void stripUnderlineFromLinks(TextView view) {
	    // Copies the text into an editable SpannableString so its spans can be swapped.
	    Spannable s = new SpannableString(view.getText());
	    URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
	    for (URLSpan span : spans) {
	        int start = s.getSpanStart(span);
	        int end = s.getSpanEnd(span);
	        s.removeSpan(span);
	        // Each URLSpan is replaced over the same start and end range, keeping its URL. The
	        // null listener keeps the default click action.
	        span = new URLSpanNoUnderlineWithLinkTracking(span.getURL(), null);
	        s.setSpan(span, start, end, 0);
	    }
	    // The edited copy is separate from the view's text, so it must be set back for the change
	    // to show.
	    view.setText(s);
	}

	/**
	 * Check for eligibility of Samsung or Android wallet and initialize wallets
	 * accordingly.
	 *  
	 * @param context
	 * @param event listener invoked asynchronously after samsung or fallback android pay has been called for a result 
	 */
	public void initialize(Context context, WalletEventListener event) {
		
		// Points the shared Utils at the active activity before any wallet check runs.
		com.talrolio.mobile.card.common.utils.Utils.updateContext((Context) DiscoverActivityManager.getActiveActivity());
		shareDataStore = CommonShareDataStore.getInstance(context);
		this.listener = event;
		// Stored for fallbackListener and the async callbacks, which may run after this call
		// returns.
		this.context = context;
		//check if the device is Samsung, If not device go through android flow.
		
		if(Build.MANUFACTURER.equalsIgnoreCase("Samsung") && com.talrolio.mobile.card.common.utils.Utils.isFeatureEnabled(context
				.getResources().getString(R.string.sub_section_title_samsung_pay))){
			
			// Taken only when the manufacturer matches "Samsung", ignoring case, and the Samsung
			// Pay feature is enabled; every other case uses the default flow.
			startSamsungWallet(context);
			
		}
		else{
			startDefaultWallet(context);
		}
	}
		
	/**
	 * Records the Samsung Pay status and moves to the card check only when the status is 2. Any
	 * other status, a failed check or a thrown exception goes to the default wallet flow.
	 */
	public void startSamsungWallet(final Context context){
		try{
			SamsungWalletHelper.getInstance().checkSamsungPayStatus(context, new StatusListener() {
				
				@Override
				public void onSuccess(int status, Bundle bundle) {
				
					shareDataStore.putValue("spay_status", status);
					// 2: Samsung Pay is ready
					if(status == 2){
						
						checkSamsungCards(context);
					}
					else{
						startDefaultWallet(context);
					}
				
				}
				
				@Override
				public void onFail(int errorCode, Bundle errorData) {
					// -1 is stored as the status when the check itself fails.
					shareDataStore.putValue("spay_status", -1);
					startDefaultWallet(context);
				}
			});
		}
		catch (Exception  e){
			
			startDefaultWallet(context);
			
		}
	}
	
	/**
	 * Starts Android Pay only when the device is ready and the Android Pay feature is enabled.
	 * Otherwise it calls the listener directly, which ends the flow.
	 */
	public void startDefaultWallet(Context context){
		
		if(WalletHelper.getInstance().isAndroidPayDeviceReady()  && com.talrolio.mobile.card.common.utils.Utils.isFeatureEnabled(context
				.getResources().getString(R.string.sub_section_title_android_pay))){
			startAndroidWallet(context);
		}
		else{
			listener.onWalletEvent();
		}		
	}
	
	/**
	 * Call the SamsungPay API to pull the eligible card
	 * 
	 */
	public void checkSamsungCards(final Context context)  {
		
		// Fetches the cards in Samsung Pay. A card not yet added leads to registration; an added
		// card, a failure or an exception leads to the default wallet flow.
		try {
			SamsungWalletHelper.getInstance()
					.fetchAllCards(context, new GetCardListener() {

						@Override
						public void onSuccess(List<Card> cardList) {
							//Does SPAY have a card for each account item

							CommonShareDataStore shareDataStore = CommonShareDataStore.getInstance(context);
							CardShareDataStore cardDataStore = CardShareDataStore.getInstance(context);
							AccountDetails details = (AccountDetails) cardDataStore.getValue(context.getResources().getString(R.string.account_details));
							
							// Updates the stored added-card flag from the fetched list;
							// isCardAlreadyAdded reads that flag next, so this order must hold.
							SamsungWalletHelper.getInstance().updateCardAddedFlag(cardList, shareDataStore,details);
							
							boolean flagFound = SamsungWalletHelper.getInstance().isCardAlreadyAdded(context);

							if(! flagFound) {
								//register the card if the card isn't on SPAY
								registerSamsungWallet(context);
							}else{
								startDefaultWallet(context);
							}	

						}

						@Override
						public void onFail(int errorCode, Bundle errorData) {

							// Error codes are passed on as positive values, for example -7 becomes
							// 7.
							SamsungWalletHelper.getInstance()
									.createErrorBean(	Math.abs(errorCode), errorData);
							startDefaultWallet(context);
							
						}
					});
		} catch (Exception ex) {
			
			startDefaultWallet(context);
		}	
	}
	
	/**
	 * Requests the Samsung wallet info, then stores the bundle's deviceId, walletDMId and "SMPY"
	 * as the three Samsung values before the eligibility check.
	 */
	public void registerSamsungWallet(final Context context){
		
		final CommonShareDataStore shareDataStore = CommonShareDataStore.getInstance(context);
		try {
			SamsungWalletHelper.getInstance().requestWalletInfo(context, new StatusListener() {
				@Override
				public void onSuccess(int status, Bundle bundle) {
					// Store the details into the wallet Details.

					WalletDetails.getInstance().setFirstValue(WalletDetails.WalletProvider.SAMSUNG,
							(String)bundle.get("deviceId"));
					WalletDetails.getInstance().setSecondValue(WalletDetails.WalletProvider.SAMSUNG,
							(String)bundle.get("walletDMId"));
					WalletDetails.getInstance().setThirdValue(WalletDetails.WalletProvider.SAMSUNG,
							"SMPY");
					
					// Passes fallbackListener, so the default wallet flow runs after the check
					// using the context stored by initialize.
					checkWalletStatus(context, fallbackListener);
				}

				@Override
				public void onFail(int errorCode, Bundle errorData) {
					//Check other details.

					SamsungWalletHelper.getInstance().createErrorBean(
							Math.abs(errorCode), errorData);
					startDefaultWallet(context);
				}
			});
		}
		catch(Exception  e){
		
			startDefaultWallet(context);
	
		}
	}
	
	// launch Android pay after Stable Hardware ID and Active Wallet ID lookups.
	public void startAndroidWallet(final Context context) {
		// Chains two async lookups: the stable hardware ID first, then the active wallet ID inside
		// its callback, so both values are available together.
		final CommonShareDataStore shareDataStore = CommonShareDataStore.getInstance(context);
		try{
			AndroidWalletHelper.getInstance().fetchStableHardwareId( new ResultCallback() {

				@Override
				public void onResult(@NonNull Result pStableHardwareIdResult) {
					// Casts the generic result to the hardware ID type that this callback expects.
					onStableHardwareIdResult((GetStableHardwareIdResult) pStableHardwareIdResult);
				}

				public void onStableHardwareIdResult(final @NonNull GetStableHardwareIdResult pStableHardwareIdResult) {
					final String stableHardwareId = pStableHardwareIdResult.getStableHardwareId();

					AndroidWalletHelper.getInstance().fetchActiveWalletId(new ResultCallback() {
						@Override
						public void onResult(@NonNull Result result) {
							onActiveWalletIdResult((GetActiveWalletIdResult) result);
						}
						public void onActiveWalletIdResult(final @NonNull GetActiveWalletIdResult activeWalletIdResult) {
							final String activeWalletId = activeWalletIdResult.getActiveWalletId();

							// Both IDs must be non-null. They are then stored under ANDROID with
							// "ANPY" and the eligibility check starts; otherwise the listener is
							// called.
							if(null != stableHardwareId && null != activeWalletId){

								WalletDetails.getInstance().setFirstValue(WalletDetails.WalletProvider.ANDROID,
										stableHardwareId);
								WalletDetails.getInstance().setSecondValue(WalletDetails.WalletProvider.ANDROID,
										activeWalletId);
								WalletDetails.getInstance().setThirdValue(WalletDetails.WalletProvider.ANDROID,
										"ANPY");

								launchWallet(context);
							}
							else{
							
								listener.onWalletEvent();
							}
						}
					});
				}
			} );
		} 
		catch(Exception e){
		
			// An exception while starting the first lookup ends the flow through the listener.
			listener.onWalletEvent();
		}
	}
	
	public void checkWalletStatus(Context context, WalletEventListener fallbackListener){
	
		// Hands the Samsung values stored by registerSamsungWallet to the eligibility check, which
		// notifies the given listener.
		WalletHelper.getInstance().fetchSamsungPayEligibility(context, fallbackListener);
	}
	
	// Launch Android Pay. 
	public void launchWallet(Context context){
		
		// Uses the listener stored by initialize, so the caller of initialize gets the final
		// Android Pay result.
		WalletHelper.getInstance().fetchAndroidPayEligibility(context, listener);
	}

}
