/*
 * Runs the first step of an out-of-band verification flow, in which the user picks a delivery
 * channel from a radio list that the helper builds from the challenge status in the launching
 * intent. onCreate wires the views, reads that status, tracks the page and calls
 * initChallengeFlow. If the helper already reports an active delivery method, step two is launched
 * at once. Otherwise Continue builds a create-challenge request and submits it. onPause clears
 * challengeStatus and onResume reads it back from the intent. Dialog handling goes through
 * DiscoverModalManager's single active modal.
 */
package com.talrolio.mobile.bank.auth.strong.oob.uni.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.ChallengeStatusResponse;
import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.CreateChallengeRequest;
import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.OutOfBandRadioContent;
import com.talrolio.mobile.bank.auth.strong.oob.OutOfBandStep1Helper;
import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.OutOfBandRadioContent;
import com.talrolio.mobile.bank.auth.strong.oob.uni.services.CreateChallengeServiceCall;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.ui.widgets.BankLayoutFooter;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.ActionBarBaseActivity;
import com.talrolio.mobile.common.nav.configuration.ActionBarConfiguration;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * <p>
 * Out of bands step1 activity.
 * </p>
 */
public class OutOfBandsStep1 extends ActionBarBaseActivity {

	private static final Object LOCK = new Object();

	/**
	 * Public and static, so it outlives this instance; it is assigned only on the skip path of
	 * initChallengeFlow.
	 */
	public static Activity currentActivity = null;

	/**
	 * Read from the "SA-Details" extra, this is null between onPause and the next onResume, and is
	 * forwarded unchanged with the create-challenge call.
	 */
	ChallengeStatusResponse challengeStatus;

	/**
	 * Key for a general security error flag.
	 */
	private final String generalErrorKey = "isGeneralFirstSecurityError";

	/**
	 * Refreshed from helper.getChecked() on each click; null means no radio option is checked.
	 */
	OutOfBandRadioContent selectedContent;

	private Button continueButton;

	private TextView alreadyHaveCodeLink;

	private String previousActivity;
	/**
	 * Key for the checked item state.
	 */
	private final String checkedItemKey = "isCheckedItem";

	/**
	 * Object to assist with the UI functionality of this class
	 */
	OutOfBandStep1Helper helper;

	private TextView faqLink;

	ArrayList<RadioGroup> radioGroups = new ArrayList<RadioGroup>();

	TextView errorMessageView;

	ArrayList<OutOfBandRadioContent> radioContents = new ArrayList<OutOfBandRadioContent>();

	LinearLayout radioTable;

	ScrollView scrollView = null;

	private TextView contactInfoView;

	private TextView noDataMessageView;

	/**
	 * Static, so the channel name of the last submitted choice remains readable after this
	 * activity finishes; it is set just before the request is built.
	 */
	public static String lastChannelName;
	
	private OutOfBandRadioContent pendingContent = null;

	private boolean restored = false;
	
	/**
	 * (non-Javadoc)
	 * 
	 * @see com.talrolio.mobile.common.nav.ActionBarBaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens, since the step offers only radio
		// choices and links.
		getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// When the user is sent to login, none of the setup below runs, so the view fields, helper
		// and listeners stay unset.
		if (!com.talrolio.mobile.common.Utils.redirectToLoginIfNeeded(this)) {
			// register this activity with the DiscoverActivityManager
			DiscoverActivityManager.setActiveActivity(this);

			setContentView(R.layout.bank_out_of_bounds_step1);

			scrollView = (ScrollView) findViewById(R.id.scroll_view_id);

			continueButton = (Button) findViewById(R.id.oob_continue);
			noDataMessageView = (TextView) findViewById(R.id.oob_mode_info_msg_no_data);
			alreadyHaveCodeLink = (TextView) findViewById(R.id.already_have_a_code);
			faqLink = (TextView) findViewById(R.id.enhance_security_faq);
			errorMessageView = (TextView) findViewById(R.id.error_message);
			contactInfoView = (TextView) findViewById(R.id.contact_info);

			final BankLayoutFooter bankLayoutFooter = (BankLayoutFooter) this
					.findViewById(R.id.bank_footer);
			bankLayoutFooter
					.setFooterType(1);
			continueButton.setEnabled(true);
			// The static flag is recomputed here and then read by onResume,
			// trackAccessibilityStatus and every click listener to choose tablet or phone
			// behaviour.
			BankDrawerActivity.isTablet = com.talrolio.mobile.common.Utils
					.isTablet(this);
			
			radioTable = (LinearLayout) findViewById(R.id.OutOfBandTable);
			// Both branches build the helper the same way; only tablets linkify phone numbers in
			// the no-data message.
			if (BankDrawerActivity.isTablet) {
				Linkify.addLinks(noDataMessageView, Linkify.PHONE_NUMBERS);
				helper = new OutOfBandStep1Helper(this, continueButton,
						errorMessageView);
			} else {
				helper = new OutOfBandStep1Helper(this, continueButton,
						errorMessageView);
			}
			 final Bundle extras = this.getIntent().getExtras();
			// Without extras challengeStatus stays null and is passed as null to populateTable.
			if (extras != null) {
				challengeStatus = (ChallengeStatusResponse) extras
						.getSerializable("SA-Details");
			}

			BankTrackingHelper.trackPageById(R.string.oob_step1);

			// Must run after the helper, the views and challengeStatus are assigned, because it
			// reads all of them.
			initChallengeFlow();
			CommonUtils.setupActivity(DiscoverActivityManager.getActiveActivity());
		}

	}

	@Override
	public ActionBarConfiguration loadMenu() {
		return null;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {

		super.onResume();

		final Bundle resumeExtras = this.getIntent().getExtras();
		// Refills only a value that onPause cleared, so the status from onCreate is kept on the
		// first resume.
		if (challengeStatus == null && resumeExtras != null) {
			challengeStatus = (ChallengeStatusResponse) resumeExtras
					.getSerializable("SA-Details");
		}

		setLogoInCenter();

		// if device is not a tablet
		if (!BankDrawerActivity.isTablet) {
			// register this activity with the DiscoverActivityManager
			DiscoverActivityManager.setActiveActivity(this);
			trackAccessibilityStatus();

		} else { // if it is a tablet
			final Intent intent = new Intent(
					"android.accessibilityservice.AccessibilityService");
			intent.addCategory("android.accessibilityservice.category.FEEDBACK_SPOKEN");
			List<android.content.pm.ResolveInfo> list = this.getPackageManager()
					.queryIntentServices(intent, 0);
		}

		// finish this activity if it should have been killed
		if (BankConductor.shouldFinishOobStep) {
			finish();
		}

	}

	/**
	 * Reports to analytics whether a spoken feedback accessibility service is
	 * enabled.
	 */
	private void trackAccessibilityStatus() {
		final Intent intent = new Intent(
				"android.accessibilityservice.AccessibilityService");

		intent.addCategory("android.accessibilityservice.category.FEEDBACK_SPOKEN");
		// Lists the services that resolve the spoken-feedback accessibility intent, each checked
		// below.
		final List<android.content.pm.ResolveInfo> listOfEnabledAccessibilityServices = this
				.getPackageManager().queryIntentServices(intent, 0);

		final ContentResolver cResolver = getContentResolver();

		final ActivityManager mActivityManager = (ActivityManager) this
				.getSystemService(Activity.ACTIVITY_SERVICE);
		// Package names of all running services, used as a fallback when a package's status
		// provider gives no row.
		final List<ActivityManager.RunningServiceInfo> runningServices = mActivityManager
				.getRunningServices(Integer.MAX_VALUE);

		final List<String> stringList = new ArrayList<String>();
		for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
			final String runningService = runningServiceInfo.service
					.getPackageName();

			stringList.add(runningService);
		}

		for (android.content.pm.ResolveInfo iterator : listOfEnabledAccessibilityServices) {

			// Builds a provider URI from the service's package name; a row whose first column is 1
			// counts as enabled, and any other value counts as disabled.
			final String providerContent = "content://"
					+ iterator.serviceInfo.packageName + ".providers.StatusProvider";

			final Cursor c = cResolver
					.query(Uri.parse(providerContent), null, null, null,
							null);
			if (c != null && c.moveToFirst()) {
				final int status = c.getInt(0);
				c.close();
				// For example, on a phone a status of 1 tracks the in-app enabled page, while 0
				// tracks the in-app disabled page; on a tablet a disabled status tracks nothing.
				if (status == 1) {
					if (BankDrawerActivity.isTablet) {
						BankTrackingHelper
								.trackPageById(R.string.userwith_ada_enabled);
					} else {
						BankTrackingHelper
								.trackPageById(R.string.userwith_inapp_ada_enabled);
					}
					System.out.println("onresumeAdaEnabled<4.1");
					continue;
				}
				if (!BankDrawerActivity.isTablet) {
					BankTrackingHelper
							.trackPageById(R.string.userwith_inApp_ada_disabled);
				}
				System.out.println("onresumeada not enabled<4.1");
				continue;
			}
			// Reached when the cursor is null or empty; it is closed if present, and the
			// running-services check decides instead.
			if (c != null) {
				c.close();
			}

			if (stringList.contains(iterator.serviceInfo.packageName)) {
				if (BankDrawerActivity.isTablet) {
					BankTrackingHelper
							.trackPageById(R.string.userwith_ada_enabled);
				} else {
					BankTrackingHelper
							.trackPageById(R.string.userwith_inapp_ada_enabled);
				}
				System.out.println("onresumeAdaEnabled>4.1");
				continue;
			}

			if (!BankDrawerActivity.isTablet) {
				BankTrackingHelper
						.trackPageById(R.string.userwith_inApp_ada_disabled);
			}
			System.out.println("onresumeada not enabled>4.1");

		}

	}

	
	@Override
	public void onPause() {
		super.onPause();
		// challengeStatus is read again from the intent extras in onResume before a later
		// Continue submit forwards it as "SA-Details".
		challengeStatus = null;
	}

	/**
	 * Sets up the channel list, the skip step handling and the click
	 * listeners.
	 */
	private void initChallengeFlow() {

		// Cleared first so a value left from an earlier screen cannot make onResume finish this
		// new step.
		BankConductor.shouldFinishOobStep = false;

		// The helper builds the radio rows from challengeStatus and holds the state that
		// getChecked, getAlreadyActive, getDeliveryActiveName and isDeliveryMethodActive later
		// read.
		helper.populateTable(radioTable, challengeStatus, noDataMessageView,
				scrollView);

		// set up phone number formatting here
		if (BankDrawerActivity.isTablet) {
			final Pattern telNumsPattern = Pattern
					.compile("[0-9]{1}-[0-9]{3}-[0-9]{3}-[0-9]{4}");
			Linkify.addLinks(contactInfoView, telNumsPattern, "tel:");
		}

		// Skip path: with an active delivery method, step two starts during onCreate with the
		// helper's active values, and this activity stays behind with the already-have-a-code link
		// shown.
		if (shouldSkipStep()) {

			alreadyHaveCodeLink.setVisibility(View.VISIBLE);
			
			if(currentActivity != null){
				currentActivity = null;
			}
			// onCreate registered this activity as active before calling here, so this stores the
			// current instance.
			currentActivity= DiscoverActivityManager.getActiveActivity();
			final Intent oobIntent = new Intent(
					DiscoverActivityManager.getActiveActivity(), OutOfBandStep2.class);
			final Bundle b = new Bundle();
			b.putString("oobvalues", helper.getAlreadyActive());
			b.putString("", helper.getDeliveryActiveName());
			oobIntent.putExtras(b);

			DiscoverActivityManager.getActiveActivity().startActivity(oobIntent);

			HashMap<String, Object> pageDataMap = new HashMap<String, Object>();

			pageDataMap
					.put(AnalyticsPage.PAGE_NAME_KEY, getResources()
							.getString(R.string.oob_skip_step1));

			TrackingHelper.trackPageView(null, pageDataMap);
		}

		// Starts step two on demand with the same extras as the skip path; the checked option is
		// read but not added to the intent.
		alreadyHaveCodeLink.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {

				selectedContent = helper.getChecked();

				Intent oobIntent = new Intent(DiscoverActivityManager.getActiveActivity(),
						OutOfBandStep2.class);
				final Bundle b = new Bundle();
				b.putString("oobvalues", helper.getAlreadyActive());
				b.putString("", helper.getDeliveryActiveName());

				oobIntent.putExtras(b);

				DiscoverActivityManager.getActiveActivity().startActivity(oobIntent);

				HashMap<String, Object> pageDataMap = new HashMap<String, Object>();

				pageDataMap
						.put(AnalyticsPage.PAGE_NAME_KEY, getResources()
								.getString(R.string.oob_skip_step1));

				TrackingHelper.trackPageView(null, pageDataMap);

			}
		});

		// The FAQ link is always hidden, and its tablet listener only logs.
		faqLink.setVisibility(View.GONE);

		if (BankDrawerActivity.isTablet) {
			faqLink.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {
					Log.v("Clicked: ", "Nav to already security FAQ");
				}
			});
		}

		continueButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View view) {

				selectedContent = helper.getChecked();

				// Without a selection, the error message is shown and phones also give the radio
				// table a red border; no request is made.
				if (selectedContent == null) {
					errorMessageView.setVisibility(View.VISIBLE);
					if (!BankDrawerActivity.isTablet) {
						radioTable.setBackgroundResource(R.drawable.rectange_red_borders);
					}
				} else {

					errorMessageView.setVisibility(View.GONE);

					Log.v("channel name", selectedContent.getChannel() + "::::"
							+ selectedContent.getChannelName());
					Log.v("channel delivery method ",
							helper.getDeliveryMethodName());

					// When either the channel or the delivery method is null, the click does
					// nothing and the error stays hidden.
					if (selectedContent.getChannel() != null
							&& helper.getDeliveryMethodName() != null) {

						// keeps track of the channel name of the selected option
						lastChannelName = selectedContent.getChannelName();

						final CreateChallengeRequest createChallengeRequest = new CreateChallengeRequest();

						createChallengeRequest.channel = selectedContent.getChannel();
						createChallengeRequest.deliveryMethod = helper
								.getDeliveryMethodName();

						// The factory builds the service call, and its extras then carry the
						// delivery method, the channel name under "oobvalues" and the challenge
						// status under "SA-Details".
						final CreateChallengeServiceCall createReq = BankServiceCallFactory
								.createChallengeCall(createChallengeRequest);

						/**
						 * Passes the selected delivery method, its contact and the
						 * challenge details along with the call
						 */
						createReq.getExtras().putString("",
								helper.getDeliveryMethodName());
						createReq.getExtras().putString("oobvalues",
								selectedContent.getChannelName());
						createReq.getExtras().putSerializable("SA-Details",
								challengeStatus);

						createReq.submit();
					}
				}
			}
		});
	}

	/**
	 * Accessor method for whether this step can be skipped
	 * 
	 * @return true or false depending on if the activity should be able to skip
	 *         this step
	 */
	public boolean shouldSkipStep() {
		// Reads helper state, so it is meaningful only after populateTable has run.
		return helper.isDeliveryMethodActive();
	}

	/**
	 * Handles when a back button is pressed. When pressed it finishes this
	 * activity.
	 */
	@Override
	public void onBackPressed() {
			if("forgotBothActivity".equals(previousActivity)){
			}
			// Back always finishes this step, whatever previousActivity holds.
			finish();
	}

	@Override
	public AlertDialog getDialog() {
		// Dialog storage is delegated to DiscoverModalManager, which keeps one active modal rather
		// than a per-activity one.
		return DiscoverModalManager.getActiveModal();
	}

	@Override
	public void setDialog(AlertDialog dialog) {
		DiscoverModalManager.setActiveModal(dialog);
	}

	@Override
	public void closeDialog() {
		// Closes the modal only when one exists and is showing; otherwise it logs a warning if
		// that level is enabled.
		if (DiscoverModalManager.hasActiveModal() && DiscoverModalManager.isDialogShowing()) {
			DiscoverModalManager.closeActiveModal();
		} else {
			if (Log.isLoggable("OutofBandStep1", Log.WARN)) {
				Log.w("OutofBandStep1",
						"Activity does not have a dialog associated with it!");
			}
		}
	}

	@Override
	public void startProgressDialog(final boolean cancelEnabled) {
		// Shows a progress dialog only when no modal is active, so a second call while a modal is
		// active does nothing.
		if (!DiscoverModalManager.hasActiveModal()) {
			DiscoverModalManager.setActiveModal(ProgressDialog.show(this, "Discover",
					"Loading...", true, cancelEnabled));
			// Marks the new progress dialog as showing so closeDialog can dismiss it.
			DiscoverModalManager.setAlertShowing(true);
		}
	}
}
