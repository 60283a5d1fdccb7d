/*
 * Builds the profile and settings screen as a list of rows and routes taps on those rows to
 * navigation, service calls and analytics. Each row is an included layout with a label and an
 * optional On/Off indicator. onCreateView finds every row, then updateMenuVisibility shows or
 * hides rows from LHNConstants flags and user state and adds a badge to rows that have an unviewed
 * menu message. updateIndicators then fills the On/Off labels from stored passcode, fingerprint,
 * watch and quick view state. The watch row is decided asynchronously: a worker thread queries
 * connected wearable nodes and reports through Callback to the main-looper handler, which toggles
 * the row. The static lastResponse carries a change-password result across fragment instances so
 * that a success banner shows once.
 */
package com.talrolio.mobile.bank.profileandsettings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.facade.BankOnBoardActivityFacadeImpl;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.managealerts.services.uni.PostBindPushAlertResponse;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.bank.services.customer.Customer;
import com.talrolio.mobile.bank.services.customer.LHNConstants;
import com.talrolio.mobile.bank.services.json.Name;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.androidwear.AndroidWearConnectivity;
import com.talrolio.mobile.common.androidwear.BankAndroidWearUtils;
import com.talrolio.mobile.common.appmessaging.helper.AppMessage;
import com.talrolio.mobile.common.appmessaging.helper.BankAppMessageUtils;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.fingerprint.utils.FingerPrintUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.common.shared.utils.QuickViewUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.ralnevan.sdk.api.RalnevanSDK;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.client.Response;

public class BankProfileAndSettingsFragment extends BaseFragment implements OnClickListener {
	/**
	 * Builds a display name from the customer's name.type field: it is lowercased, then its first
	 * letter is upper-cased, and the result is empty when the customer, name or type is null. A
	 * result longer than 17 characters gets a leading newline; for example type
	 * "ABCDEFGHIJKLMNOPQR" becomes "Abcdefghijklmnopqr", 18 characters, so "\nAbcdefghijklmnopqr"
	 * is returned. openPasscodeSettings compares this value with the ETUID stored in the old
	 * passcode store.
	 */
	protected static String formatCustomerName() {
		Customer customer = BankUser.instance().getCustomerInfo();
		StringBuilder name = new StringBuilder("");
		if (customer != null) {
			Name cust_name = customer.name;
			if (cust_name != null) {
				String customer_name = cust_name.type;
				if (customer_name != null) {
					customer_name = customer_name.toLowerCase(Locale.US);
					name.append(customer_name.substring(0, 1).toUpperCase(Locale.US) + customer_name.substring(1));
				}
			}
		}
		String formatedName = name.toString();
		// if more than 17 characters long then add line break
		if (formatedName.length() > 17) {
			formatedName = "\n" + formatedName;
		}
		return formatedName;
	}
	
	/** Handler to set the visibility of the Android wear row */
	Handler handler;
	
	/**
	 * Root and divider views; setRowVisibility accepts a null divider and then changes only the
	 * row.
	 */
	View rootView, yourProfileDivider, paperlessDivider,
	androidWearDivider, pushAlertsDivider, textEmailAlertsDivider, fingerprintDivider , passcodeDivider, quickViewDivider, changePasswordDivider;
	/**
	 * Row containers; their ids are the view ids that onClick dispatches on.
	 */
	LinearLayout yourProfileRow, passcodeRow, fingerprintRow, quickViewRow, paperlessRow,
	androidWearRow, changePasswordRow, pushAlertsRow, textEmailAlertsRow;
	/**
	 * Each Text view holds a row label and each Indicator holds On or Off, or is hidden for rows
	 * without a state.
	 */
	TextView yourProfileText, passcodeText, fingerprintText, quickViewText, paperlessText,
	androidWearText, changePasswordText, pushAlertsText, textEmailAlertsText, yourProfileIndicator, passcodeIndicator, fingerprintIndicator, quickViewIndicator, paperlessIndicator,
	androidWearIndicator , changePasswordIndicator, pushAlertsIndicator, textEmailAlertsIndicator;
	/** Timeout for checking for android wear nodes */
	private final long timeoutMillis = 1000;

	/**
	 * Response from the change password call.
	 */
	public static Response lastResponse;
	
	/**
	 * Handler message codes: 1 shows the watch row and 0 hides it.
	 */
	private final int MSG_SHOW = 1, MSG_HIDE = 0;
	
	/**
	 * Literal values that updateIndicators writes into the indicator views.
	 */
	final String onLabel = "On" , offLabel = "Off";
	
	/**
	 * The handler is bound to the main looper so that watch-row changes requested from the
	 * checkWearNodes worker thread run on the UI thread.
	 */
	public BankProfileAndSettingsFragment(){
		super();
		this.handler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(final Message msg) {
				super.handleMessage(msg);
				// Uses androidWearRow, which onCreateView assigns before it reaches
				// setupAndroidWear, so the row exists when a message from that path arrives.
				if(msg.what == MSG_SHOW){
					setRowVisibility(androidWearRow, androidWearDivider, View.VISIBLE);
				}
				else if(msg.what == MSG_HIDE){
					setRowVisibility(androidWearRow, androidWearDivider, View.GONE);
				}
			}
		};
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		// Inflated without a parent; the view is returned for the framework to attach.
		rootView = inflater.inflate(R.layout.profile_settings_landing_new, null);
		// Every row reuses the ids profile_setting_text_view and profile_setting_indicator, so the
		// children are found through the row view; a lookup on rootView would return only the
		// first match.
		yourProfileText = (TextView)rootView.findViewById(R.id.your_profile).
				findViewById(R.id.profile_setting_text_view);
		yourProfileIndicator = (TextView)rootView.findViewById(R.id.your_profile).
				findViewById(R.id.profile_setting_indicator);
		yourProfileText.setText(R.string.your_profile);
		// Rows without an on/off state hide their indicator; the passcode, fingerprint, quick view
		// and watch rows keep theirs for updateIndicators.
		yourProfileIndicator.setVisibility(View.GONE);
		yourProfileRow = (LinearLayout)rootView.findViewById(R.id.your_profile);
		yourProfileRow.setOnClickListener(this);
		// This child view gets its own listener, and onClick routes it to navigateToUserId.
		rootView.findViewById(R.id.your_profile_user_id).setOnClickListener(this);
		changePasswordText = (TextView)rootView.findViewById(R.id.change_pwd_txt_id).
				findViewById(R.id.profile_setting_text_view);
		changePasswordIndicator = (TextView)rootView.findViewById(R.id.change_pwd_txt_id).
				findViewById(R.id.profile_setting_indicator);
		changePasswordText.setText(R.string.change_pwd_txt);
		changePasswordIndicator.setVisibility(View.GONE);
		changePasswordRow = (LinearLayout)rootView.findViewById(R.id.change_pwd_txt_id);
		changePasswordRow.setOnClickListener(this);
		passcodeText = (TextView)rootView.findViewById(R.id.passcode_txt).
				findViewById(R.id.profile_setting_text_view);
		passcodeIndicator = (TextView)rootView.findViewById(R.id.passcode_txt).
				findViewById(R.id.profile_setting_indicator);
		passcodeText.setText(R.string.passcode_txt);
		passcodeRow = (LinearLayout)rootView.findViewById(R.id.passcode_txt);
		passcodeRow.setOnClickListener(this);
		fingerprintText = (TextView)rootView.findViewById(R.id.fingerprint_text_view).
				findViewById(R.id.profile_setting_text_view);
		fingerprintIndicator = (TextView)rootView.findViewById(R.id.fingerprint_text_view).
				findViewById(R.id.profile_setting_indicator);
		fingerprintText.setText(R.string.fingerprint_txt);
		fingerprintRow = (LinearLayout)rootView.findViewById(R.id.fingerprint_text_view);
		fingerprintRow.setOnClickListener(this);
		quickViewText = (TextView)rootView.findViewById(R.id.quick_view).
				findViewById(R.id.profile_setting_text_view);
		quickViewIndicator = (TextView)rootView.findViewById(R.id.quick_view).
				findViewById(R.id.profile_setting_indicator);
		quickViewText.setText(R.string.quick_view_text);
		quickViewRow = (LinearLayout)rootView.findViewById(R.id.quick_view);
		quickViewRow.setOnClickListener(this);
		paperlessText = (TextView)rootView.findViewById(R.id.paperless_statement).
				findViewById(R.id.profile_setting_text_view);
		paperlessIndicator = (TextView)rootView.findViewById(R.id.paperless_statement).
				findViewById(R.id.profile_setting_indicator);
		paperlessText.setText(R.string.paperless_statement);
		paperlessIndicator.setVisibility(View.GONE);
		paperlessRow = (LinearLayout)rootView.findViewById(R.id.paperless_statement);
		paperlessRow.setOnClickListener(this);
		pushAlertsText = (TextView)rootView.findViewById(R.id.push_alerts).
				findViewById(R.id.profile_setting_text_view);
		pushAlertsIndicator = (TextView)rootView.findViewById(R.id.push_alerts).
				findViewById(R.id.profile_setting_indicator);
		pushAlertsText.setText(R.string.push_alerts);
		pushAlertsIndicator.setVisibility(View.GONE);
		pushAlertsRow = (LinearLayout)rootView.findViewById(R.id.push_alerts);
		pushAlertsRow.setOnClickListener(this);
		textEmailAlertsText = (TextView)rootView.findViewById(R.id.textemail_alerts).
				findViewById(R.id.profile_setting_text_view);
		textEmailAlertsIndicator = (TextView)rootView.findViewById(R.id.textemail_alerts).
				findViewById(R.id.profile_setting_indicator);
		textEmailAlertsText.setText(R.string.text_email_alerts);
		textEmailAlertsIndicator.setVisibility(View.GONE);
		textEmailAlertsRow = (LinearLayout)rootView.findViewById(R.id.textemail_alerts);
		textEmailAlertsRow.setOnClickListener(this);
		androidWearText = (TextView)rootView.findViewById(R.id.android_wear).
				findViewById(R.id.profile_setting_text_view);
		androidWearIndicator = (TextView)rootView.findViewById(R.id.android_wear).
				findViewById(R.id.profile_setting_indicator);
		androidWearText.setText(R.string.android_wear_title);
		androidWearRow = (LinearLayout)rootView.findViewById(R.id.android_wear);
		androidWearRow.setOnClickListener(this);
		// Must run after every row is found, because both methods write to these fields;
		// updateMenuVisibility also starts the asynchronous watch check.
		updateMenuVisibility();
		updateIndicators(this.getContext());
		BankTrackingHelper.trackPageById(R.string.bank_analytics_landing_profile);

		// A 204 No Content status shows the success banner and clears the static, so later
		// instances do not repeat it; any other status leaves the static in place.
		if(BankProfileAndSettingsFragment.lastResponse != null) {
			if(BankProfileAndSettingsFragment.lastResponse.getStatus() == HttpURLConnection.HTTP_NO_CONTENT){
				showPasswordChangedMessage();
				BankProfileAndSettingsFragment.lastResponse = null;
			}
		}
		return rootView;
	}
	
	/**
	 * Each check reads stored state and writes On or Off. All four checks share one try block, so
	 * an exception from the fingerprint check leaves the watch and quick view indicators at their
	 * layout text; the exception is printed and not rethrown.
	 */
	private void updateIndicators(Context context){
		try {
			PasscodeUtils pc = new PasscodeUtils(context, false);
			if(!pc.isPasscodeEnabled()){
				passcodeIndicator.setText(offLabel);
			} else {
				passcodeIndicator.setText(onLabel);
			}

			FingerPrintUtils fp = new FingerPrintUtils(context);

			if(!fp.isFingerprintEnabled()){
				fingerprintIndicator.setText(offLabel);
			} else {
				fingerprintIndicator.setText(onLabel);
			}

			// The watch and quick view rows count as On whenever a stored token exists, whatever
			// that token holds.
			if(BankAndroidWearUtils.getStoredToken(context) == null){
				androidWearIndicator.setText(offLabel);
			} else {
				androidWearIndicator.setText(onLabel);
			}

			if(QuickViewUtils.getQuickViewToken(context) == null) {
				quickViewIndicator.setText(offLabel);
			} else {
				quickViewIndicator.setText(onLabel);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
  
	private void showPasswordChangedMessage() {
		// The banner attaches to rootView, so the view must already be inflated.
		Utils.showInfoBanner(this.getActivity(), rootView, this.getResources().getString(R.string.change_pwd_success_message));
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Shows any app message keyed "profile" on the active activity each time the fragment
		// resumes.
		BankAppMessageUtils.showAppMessage(DiscoverActivityManager.getActiveActivity(), "profile");
		((BankDrawerActivity)getActivity()).syncActionBarTitle();
	}

	/**
	 * Inspects LHN constants and updates view visibility, if necessary.
	 */
	private void updateMenuVisibility() {
		// Each block reads one LHNConstants flag; a row that becomes visible may also get the
		// featured badge for its message key.
		if (LHNConstants.showYourProfile) 
		{
			setRowVisibility(yourProfileRow, yourProfileDivider, View.VISIBLE);
			applyFeaturedBadge(yourProfileText,"profile_settings");	
		} 
		else 
		{
			setRowVisibility(yourProfileRow, yourProfileDivider, View.GONE);
		}

		if (LHNConstants.showPasscode) {
			setRowVisibility(passcodeRow, passcodeDivider, View.VISIBLE);
			applyFeaturedBadge(passcodeText,"profile_passcode");
		} else {
			setRowVisibility(passcodeRow, passcodeDivider, View.GONE);
		}

		// The fingerprint row needs both the flag and device support from isFingerprintSupported;
		// if either is false the row is hidden.
		if (LHNConstants.showFingerprint) {
			Context appcontext = DiscoverActivityManager.getActiveActivity().getApplicationContext();
			FingerPrintUtils fingerPrintUtils = new FingerPrintUtils(appcontext);
			if (FingerPrintUtils.isFingerprintSupported(appcontext)) {
				setRowVisibility(fingerprintRow, fingerprintDivider, View.VISIBLE);
				applyFeaturedBadge(fingerprintText,"profile_touchid");
			} else {
				setRowVisibility(fingerprintRow, fingerprintDivider, View.GONE);
			}
		} else{
			setRowVisibility(fingerprintRow, fingerprintDivider, View.GONE);
		}

		if (LHNConstants.showQuickView) {
			setRowVisibility(quickViewRow, quickViewDivider, View.VISIBLE);
			applyFeaturedBadge(quickViewText,"profile_quickview"); 

		} else {
			setRowVisibility(quickViewRow, quickViewDivider, View.GONE);
		}
		
		if(LHNConstants.showAlerts){
			setRowVisibility(pushAlertsRow, pushAlertsDivider, View.VISIBLE);
			setRowVisibility(textEmailAlertsRow, textEmailAlertsDivider, View.VISIBLE);
		}
		
		if(LHNConstants.showPushAlerts){
			setRowVisibility(pushAlertsRow, pushAlertsDivider, View.VISIBLE);
			applyFeaturedBadge(pushAlertsText,"push_subscriptions");
		}
		else{
			setRowVisibility(pushAlertsRow, pushAlertsDivider, View.GONE);
		}
		
		if(LHNConstants.showTextEmailAlerts){
			setRowVisibility(textEmailAlertsRow, textEmailAlertsDivider, View.VISIBLE);
			applyFeaturedBadge(textEmailAlertsText,"text_email_subscriptions");
		}
		else{
			setRowVisibility(textEmailAlertsRow, textEmailAlertsDivider, View.GONE);
		}
		
		if(LHNConstants.showChangePassword){
			setRowVisibility(changePasswordRow, changePasswordDivider, View.VISIBLE);		       
		}
		else{
			setRowVisibility(changePasswordRow, changePasswordDivider, View.GONE);
		}

		// Paperless and watch visibility are set last; the watch row is settled only later, when
		// the handler receives MSG_SHOW or MSG_HIDE.
		updatePaperlessVisibility();
		setupAndroidWear();
	}

	private void updatePaperlessVisibility() {
		// Both the user's paperless state and the flag must be true for the row to show.
		if (BankUser.instance().hasPaperless()
				&& LHNConstants.showPaperless) {
			setRowVisibility(paperlessRow, paperlessDivider, View.VISIBLE);
			applyFeaturedBadge(paperlessText,"profile_paperless");
		} else {
			setRowVisibility(paperlessRow, paperlessDivider, View.GONE);
		}
	}

	/**
	 * Checks the LHN constants for android wear visibility. If android wear is not available the row is hidden.
	 * Otherwise the connected wear nodes are looked up off the main thread and the row is shown when a node
	 * is connected and hidden when none is.
	 */
	public void setupAndroidWear() {
		AndroidWearConnectivity ac = AndroidWearConnectivity.getInstance(DiscoverActivityManager.getActiveActivity());
		// The row is hidden at once when the flag is off or no connectivity instance exists;
		// otherwise it keeps its layout visibility until checkWearNodes reports back.
		if (LHNConstants.showAndroidWear && ac != null) 
		{
			this.checkWearNodes(new Callback() {

				@Override
				public void onConnected() {
					// These callbacks run on the worker thread, so they only post a message
					// instead of touching views.
					handler.sendEmptyMessage(MSG_SHOW);
				}

				@Override
				public void onDisconnected() {
					handler.sendEmptyMessage(MSG_HIDE);
				}
			});
			// The badge is applied right away, whatever the node check later decides.
			applyFeaturedBadge(androidWearText,"profile_watch");
		}
		else{ setRowVisibility(androidWearRow, androidWearDivider, View.GONE); }
	}

	/**
	 * Sets the passed in visiblity.
	 * 
	 * @param row
	 *            Row to set the visibility of
	 * @param divider
	 *            Divider of the row, may be null
	 * @param visibility
	 *            Visibility, see android.view.View for values
	 */
	final void setRowVisibility(View row, View divider, int visibility) {
		row.setVisibility(visibility);
		if (divider != null) {
			divider.setVisibility(visibility);
		}
	}
	/**
	 * Appends the featured badge to the text of a row when an unviewed level 1 menu message exists for the key.
	 * @param txtView The row text.
	 * @param key The app message key.
	 */
	public void applyFeaturedBadge(TextView txtView,String key) {
		Map<String, AppMessage> appMessageList = BankUser.instance()
				.getAppMessageList();

		// An empty message map means no badge; otherwise the message is looked up by key, and a
		// missing key also means no badge.
		if (appMessageList.size() > 0) 
		{
			
			AppMessage thisMsg = null;
			thisMsg = appMessageList.get(key);

			if (thisMsg != null) {
				if (thisMsg.isMenu()&& !thisMsg.isLevelMsgViewed()) {

					// A trailing space is appended and the image span covers it. For "Passcode"
					// the spannable is "Passcode " with length 9, and the span runs from index 8
					// to 9, the space.
					SpannableString spannable = new SpannableString(
							txtView.getText() + " ");

					final ImageSpan rateImg = new ImageSpan(getContext(),
							R.drawable.level_msg_wink_with_padding,
							ImageSpan.ALIGN_BASELINE);

					spannable.setSpan(rateImg, spannable.length() - 1,
							spannable.length(),
							Spanned.SPAN_INCLUSIVE_INCLUSIVE);

					 // The content description gets the word featured appended, so accessibility
					 // text states the badge in words.
					 txtView.setContentDescription(txtView.getText() + " featured");
					
							txtView.setText(spannable);
				} 

			}
		}
	}

	/**
	 * Performs the android wear phone discovery off the main thread. When the discovery is done the
	 * callback is used to update the main thread.
	 * @param callback Callback to the parent
	 */
	private void checkWearNodes(final Callback callback) 
	{
		// A new client is built for each check, on the application context rather than the
		// fragment's activity.
		final GoogleApiClient apiclient = new GoogleApiClient.Builder(DiscoverActivityManager.getActiveActivity().getApplicationContext())
				.addApi(Wearable.API)
				.build();

		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				// blockingConnect waits up to timeoutMillis (1000 ms) and cannot run on the main
				// thread, which is why this runs on its own thread. The node query has its own
				// 1000 ms wait, so one check can take about two seconds.
				ConnectionResult connection = apiclient.blockingConnect(timeoutMillis, TimeUnit.MILLISECONDS);
				// A failed or timed-out connection reports disconnected and returns early; the
				// client is disconnected on this path as well as at the end.
				if (connection == null || !connection.isSuccess()) {
					callback.onDisconnected();
					apiclient.disconnect();
					return;
				}
				NodeApi.GetConnectedNodesResult result =
						Wearable.NodeApi.getConnectedNodes(apiclient).await(timeoutMillis, TimeUnit.MILLISECONDS);

				// One or more connected nodes shows the row; none hides it.
				if(result.getNodes().size() > 0)
				{
					callback.onConnected();
				}
				else 
				{
					callback.onDisconnected();
				}

				apiclient.disconnect();
			}
		});
		// The thread is neither kept nor joined; its result arrives only through the callback.
		t.start();
	}
   
	@Override
	public int getActionBarTitle() {
		return R.string.title_Profile_settings;
	}

	@Override
	public int getGroupMenuLocation() {
		// Returns the same menu index as getSectionMenuLocation.
		return BankMenuItemLocationIndex.PROFILE_AND_SETTINGS;
	}

	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.PROFILE_AND_SETTINGS;
	}
	
	@Override
	public void onClick(final View v){
		// Dispatches on the id of the clicked row. Most branches end by tracking a tap for that
		// row's app message key.
		final int id = v.getId();
		
		if(id == R.id.your_profile){

			BankServiceCallFactory.getYourProfileCall().submit();
			trackAppMessageTap("profile_settings","tap");
		}
		else if (id == R.id.your_profile_user_id){
			BankConductor.navigateToUserId();
		}
		else if (id == R.id.passcode_txt){
			openPasscodeSettings();
			trackAppMessageTap("profile_passcode","tap");
		}
		else if ( id == R.id.fingerprint_text_view){	    		
			// The fingerprint and change password rows record a named link click before they
			// navigate.
			HashMap<String, Object> fingerpringTrackingdata = BankTrackingHelper.buildTrackingData(this.getClass().getName());
			fingerpringTrackingdata.put(AnalyticsPage.LINK_NAME, "PROFILES_AND_SETTINGS_FINGERPRINT_LNK");
			TrackingHelper.trackLinkClick("PROFILES_AND_SETTINGS_FINGERPRINT_LNK", null, 
					"o", fingerpringTrackingdata);  
			openFingerprintSettings();
			trackAppMessageTap("profile_touchid","tap");
		}    	
		else if (id == R.id.quick_view){
			openQuickView();
			trackAppMessageTap("profile_quickview","tap"); 
		}
		else if ( id == R.id.paperless_statement){
			BankConductor.navigateToPaperless();
			trackAppMessageTap("profile_paperless","tap");
		}
		else if ( id == R.id.change_pwd_txt_id){
			HashMap<String, Object> ChangePasswordTrackingData = BankTrackingHelper.buildTrackingData(this.getClass().getName());
			ChangePasswordTrackingData.put(AnalyticsPage.LINK_NAME, "PROFILES_AND_SETTINGS_CHANGE_PASSWORD_LNK");
			TrackingHelper.trackLinkClick("PROFILES_AND_SETTINGS_CHANGE_PASSWORD_LNK", null, 
					"o", ChangePasswordTrackingData);  
			BankConductor.navigateToChangePassword();
		}
		else if ( id == R.id.android_wear){
			BankConductor.navigateToAndroidWear();
			trackAppMessageTap("profile_watch","tap");
		}
		else if(id == R.id.push_alerts){
			// When a bind status exists and is not CURRENT_USER_BOUND, only OTHER_USER_BOUND opens
			// the override modal; any other code ends with tap tracking alone. A null status or
			// CURRENT_USER_BOUND goes on to the alerts status call.
			if(PostBindPushAlertResponse.getStatusCode() != null && 
					!PostBindPushAlertResponse.getStatusCode().equalsIgnoreCase(PostBindPushAlertResponse.CURRENT_USER_BOUND)){
				if(PostBindPushAlertResponse.getStatusCode().equalsIgnoreCase(PostBindPushAlertResponse.OTHER_USER_BOUND)){
					BankTrackingHelper.trackPageById(R.string.alert_override_modal);
					this.showPushAlertOverrideModal();
				}
			}
			else{
				HashMap<String, Object> data = new HashMap<String, Object>();
				data.put(AnalyticsPage.EVENT_NAME, DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_analytics_push_alerts_launch));
				TrackingHelper.trackCustomEvent(null, data);
				// alertsNavigationTarget is set before the alerts status call is submitted; this
				// call is shared with the text/email row, which sets 2.
				LHNConstants.alertsNavigationTarget = 1;
				BankServiceCallFactory.getAlertsStatusCall().submit();
			}
			trackAppMessageTap("push_subscriptions","tap");	
		}
		else if(id == R.id.textemail_alerts){
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put(AnalyticsPage.EVENT_NAME, DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_analytics_text_email_alerts_launch));
			TrackingHelper.trackCustomEvent(null, data);
			LHNConstants.alertsNavigationTarget = 2;
			BankServiceCallFactory.getAlertsStatusCall().submit();
			trackAppMessageTap("text_email_subscriptions","tap");
		}
	}
	
	/**
	 * Displays the push alerts modal for another user already having
	 * push alerts.
	 */
	private void showPushAlertOverrideModal(){
		// The modal is shown on the active activity, which is cast to BankDrawerActivity, so that
		// activity must be of that type.
		Activity parentActivity = DiscoverActivityManager.getActiveActivity();
		final BankCustomTwoButtonModal pushModal = new BankCustomTwoButtonModal(parentActivity, R.string.push_alerts_title, 
				R.string.push_alerts_body, R.string.push_alerts_yes_button, R.string.push_alerts_cancel_button);
		pushModal.hideNeedHelp();
		// Yes records an event and submits the bind call with true as its second argument; this
		// listener does not dismiss the modal.
		pushModal.getOkButton().setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				HashMap<String, Object> data = new HashMap<String, Object>();
				data.put(AnalyticsPage.EVENT_NAME, DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.alert_override_modal_yes_btn));
				TrackingHelper.trackCustomEvent(null, data);
				BankServiceCallFactory.postBindPushAlertCall(
						RalnevanSDK.b(DiscoverActivityManager.getActiveActivity().getApplicationContext()), true).submit();
			}			
		});
		
		// Cancel records its own event and then dismisses the modal.
		pushModal.getCancelButton().setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				HashMap<String, Object> data = new HashMap<String, Object>();
				data.put(AnalyticsPage.EVENT_NAME, DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.alert_override_modal_cancel_btn));
				TrackingHelper.trackCustomEvent(null, data);
				pushModal.dismiss();
			}			
		});
		((BankDrawerActivity)parentActivity).showCustomAlert(pushModal);
	}
	
	public void openFingerprintSettings(){
		// The selected key is set before navigation starts.
		BankDrawerLHNHelper.selectedKey = "PAS_SUB";
		BankConductor.navigateToFingerprintSettings();
	}
	
	/**
	 * Reads the current passcode, may migrate one from the old store, then requests passcode
	 * status. A passcode migrated here is passed to this status call.
	 */
	public void openPasscodeSettings(){
  	
		// Constructed with false; the instance built with true below is read as the old store
		// during migration.
		PasscodeUtils pcutil = new PasscodeUtils(DiscoverActivityManager.getActiveActivity(), false);
		String  details = null; 
	    	
		try{
			if(pcutil.isPasscodeEnabled()){
    				details = pcutil.getPasscode();
			}
		}catch(Exception e){
			pcutil.clearPasscode(); 
			e.printStackTrace();
		}

		// Migration runs only when the flag is set, the current store has no passcode, the old
		// store has one, and the old store's saved ETUID equals formatCustomerName ignoring case.
		// The ETUID is copied before the passcode, then details is re-read from the current store.
		if(PasscodeUtils.migrateOldPasscode) {
    		if (!pcutil.isPasscodeEnabled()) {
    			PasscodeUtils oldpc = new PasscodeUtils(DiscoverActivityManager.getActiveActivity(), true);
				if (oldpc.isPasscodeEnabled()) {
					String dn = formatCustomerName();
					if (oldpc.getPasscodeSavedETUID().equalsIgnoreCase(dn)) {
						// migrate everything to new std
						pcutil.setPasscodeSavedETUID(oldpc.getPasscodeSavedETUID()); // etuid
						try {
							pcutil.setPasscode(oldpc.getPasscode()); // passcode
							details = pcutil.getPasscode();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
    	
		// Both branches make the same status call with details; they differ only in context, using
		// the fragment context when a passcode exists and the active activity when details is
		// null.
		if(details != null) {
			FacadeFactory.getBankOnBoardActivityFacade().callGetPasscodeStatusServiceCallRetro(this.getContext(),details, null, null);
		} else {
			FacadeFactory.getBankOnBoardActivityFacade().callGetPasscodeStatusServiceCallRetro(DiscoverActivityManager.getActiveActivity(),details, null, null);
		}
	}
  
	public void openQuickView (){
		QuickViewUtils qVUtil   = new QuickViewUtils (DiscoverActivityManager.getActiveActivity().getApplicationContext());
		String decParm = null;

		// A failure reading the token is printed and treated as if no token were stored.
		try {
			decParm = QuickViewUtils.getQuickViewToken(
					DiscoverActivityManager.getActiveActivity().getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
		// With a token, its status is requested; without one, the user goes straight to quick view
		// setup.
		if( decParm != null) {
			BankOnBoardActivityFacadeImpl facadeQuickViewLanding = new BankOnBoardActivityFacadeImpl();
			facadeQuickViewLanding.callGetQuickViewStatusServiceCallRetro(DiscoverActivityManager.getActiveActivity().getApplicationContext(), decParm, null);
		} else {
			BankConductor.navigateToQuickViewSetup(null);
		}
	}

	/**
	 * Tracks the Level 1 message tap 
	 * @param key App message key
	 * @param flowType Type of the interaction
	 * 
	 */
	public void trackAppMessageTap(String key,String  flowType){
		Map<String, AppMessage> appMessageList = BankUser.instance().getAppMessageList();
		AppMessage thisMsg = appMessageList.get(key);

		// Only unviewed menu messages are tracked, the same condition that adds the badge, so taps
		// on rows without a badge send nothing.
		if(thisMsg!=null && !thisMsg.isLevelMsgViewed() && thisMsg.isMenu()){
			Log.d("App message:::",(thisMsg.getKey().toString() + " --> " + key + " - "+flowType+" Level 1 Message TAP tracking initiated"));
			BankAppMessageUtils.trackAppMessage(this.getContext(), thisMsg.getId(),thisMsg.isMenu(),flowType);
		}	
	}

	/**
	 * Interface used as a call back. This interface allows you to update the main thread in a thread safe manner.
	 * Used for android wear nodes detection
	 */
	interface Callback {
		
		/**
		 * Called to update the main thread once a node has been found.
		 */
		abstract void onConnected();
		
		/**
		 * Called to update the main thread that no nodes have been found.
		 */
		abstract void onDisconnected();
	}

}
