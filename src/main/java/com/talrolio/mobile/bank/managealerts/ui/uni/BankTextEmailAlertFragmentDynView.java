/*
 * Shows a user's text and email alert subscriptions as one row per alert, lets the user turn
 * alerts on or off and set amounts, and submits the changes through ManageAlertHelper.
 * onCreateView loads static working lists of AlertDetails, taken from the bundle cached by onPause
 * or else deep-copied from BankUser. showTextAlerts or showEmailAlerts then sets the mode, fills
 * the phone or email selector and has buildAlertViews rebuild the rows. Static flags such as
 * isEditing, isTextMode and isSaveShown outlive a single fragment instance, as do the working
 * lists and savedState, so a recreated view returns to the same tab and pending edit. On save,
 * onClick copies row states back into the working lists, mirrors amounts between the text and
 * email subscriptions of the same alert, stores deep copies in BankUser and submits. The nested
 * byte-array streams back deepCopy, which clones object graphs through Java serialization.
 */
package com.talrolio.mobile.bank.managealerts.ui.uni;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.BankExtraKeys;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.managealerts.helper.uni.AlertDetails;
import com.talrolio.mobile.bank.managealerts.helper.uni.AlertStatusObject;
import com.talrolio.mobile.bank.managealerts.helper.uni.Channels;
import com.talrolio.mobile.bank.managealerts.helper.uni.ManageAlertHelper;
import com.talrolio.mobile.bank.managealerts.helper.uni.SubscriptionList;
import com.talrolio.mobile.bank.managealerts.helper.uni.Subscriptions;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.customer.Customer;
import com.talrolio.mobile.bank.services.profilesettings.uni.GetProfilePhoneNumbers;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;
import com.talrolio.mobile.bank.ui.widgets.BankLayoutFooter;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.appmessaging.helper.BankAppMessageUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.common.ui.table.TableHeaderButton;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the save button, the terms link and the header tab buttons; any
 * click that is neither of the first two is cast to TableHeaderButton and handled as a tab switch.
 * As a ShowModalInterface it reports an edit in progress through isModalShowing.
 */
public class BankTextEmailAlertFragmentDynView extends Fragment implements View.OnClickListener, ShowModalInterface {

	/**
	 * True once the user changes something: a checkbox click, a spinner choice that differs from
	 * the current channel, or showSaveButton. While it is true, pressing a tab opens the cancel
	 * confirmation instead of switching. resetAlertState and the confirmation's accept action
	 * clear it. Being static, it survives the fragment being recreated.
	 */
	public static boolean isEditing = false;

	/**
	 * Set to true by resetAlertState.
	 */
	public static boolean isCancelled = false;

	/**
	 * Passed to the drill-down screen. It is set to false when the chevron of a multi-account row
	 * is pressed and to true when such a row's checkbox is clicked.
	 */
	public static boolean isDrillDown = false;

	/**
	 * Chooses which tab onCreateView shows, so a rebuilt view comes back on the same tab. The tab
	 * buttons and the cancel confirmation flip it.
	 */
	public static boolean isTextMode = true;

	/**
	 * Records that the save button was revealed for a pending edit. onCreateView shows the button
	 * again when this is true, and showTextAlerts keeps a visible button only while it is true. A
	 * successful text save and every tab switch clear it.
	 */
	public static boolean isSaveShown = false;

	/**
	 * Static setter used by the tab-switch code to clear the pending-save flag before a tab is
	 * rebuilt.
	 */
	public static void setSaveShown(boolean saveShown) {
		BankTextEmailAlertFragmentDynView.isSaveShown = saveShown;
	}

	/**
	 * Static working copy of the text alerts that save and onPause edit. Null makes onCreateView
	 * reload it as a deep copy of BankUser's list, so edits never touch BankUser's objects until a
	 * successful save stores a fresh copy there.
	 */
	public static ArrayList<AlertDetails> textAlertDetails = null;

	/**
	 * Static working copy of the email alerts, loaded, edited and stored back the same way as
	 * textAlertDetails.
	 */
	public static ArrayList<AlertDetails> emailAlertDetails = null;

	/**
	 * Container that buildAlertViews empties and refills with one row per shown alert followed by
	 * the footer.
	 */
	LinearLayout alertLayout;
	private RelativeLayout nonEditableLayout;
	Button saveButton;
	private BankTextEmailAlertHeader header;
	TextView saveStatusMessage;
	TextView globalErrorMessage;
	TextView termsConditionsText;
	TextView termsConditionsLink;
	TextView phoneNumberLabel;
	TextView phoneNumberData;
	/**
	 * Channel key, one of "mobile", "work" or "home", derived from the spinner item the user
	 * picked. While it is non-null, saveAlerts and resetAlertState use it as the text channel in
	 * place of channels.text. It stays null until the user picks a matching item.
	 */
	String selectedPhoneType;
	private View rootView;
	private LinearLayout singleEmailLayout;
	private RelativeLayout spinnerLayout;
	private View divider;
	/**
	 * Refilled by showEmailAlerts with the same AlertDetails objects as emailAlertDetails, in the
	 * same order. Save deep-copies this list before submitting it.
	 */
	public ArrayList<AlertDetails> emailAlertsView = new ArrayList<AlertDetails>();

	/**
	 * Refilled by showTextAlerts with the same AlertDetails objects as textAlertDetails, in the
	 * same order, so an index into one list names the same alert in the other.
	 */
	public ArrayList<AlertDetails> textAlertsView = new ArrayList<AlertDetails>();;

	/**
	 * Lists the profile phone numbers, plus an update action, on the text tab, or the email
	 * address on the email tab. Its selection listener tracks channel changes.
	 */
	Spinner phoneSpinner = null;

	/**
	 * Current alert channels, read from the fragment arguments or the saved bundle. channels.text
	 * is compared with "home", "mobile" and "work" to find the spinner entry in use, and
	 * saveAlerts reuses channels.email.
	 */
	Channels channels = null;

	/**
	 * 0 for the text tab and 1 for the email tab. It selects which subscription list
	 * buildAlertViews reads, which row list the rows go into, and which branch save and onPause
	 * run.
	 */
	int alertMode = 0;

	/**
	 * "text" or "email". It picks the branch in populatePhoneNumbers and is handed to the spinner
	 * adapter.
	 */
	private String alertType = "text";

	/**
	 * Set by a successful save. The next tab click skips reloading the working lists from BankUser
	 * when it is true, then resets it, so unsaved edits are thrown away on a tab switch.
	 */
	private boolean isSaved = false;
	/**
	 * Spinner position of the current text channel. The spinner returns to it after the
	 * update-number item is chosen.
	 */
	int selectedPhoneIndex = 0;

	/**
	 * Text rows in display order. Row i stands for the i-th alert whose text list is not empty,
	 * which is the mapping detailIndexForRow rebuilds on save and pause.
	 */
	private List<PushAlertBase> textPushAlerts;

	/**
	 * Email rows in display order. They map to alerts with non-empty email lists in the same way
	 * as the text rows.
	 */
	private List<PushAlertBase> emailPushAlerts;

	/**
	 * Clones an object graph by writing it to an in-memory buffer with ObjectOutputStream and
	 * reading it back, so the result shares no mutable objects with the input. Every reachable
	 * object must be Serializable. On an IOException, such as NotSerializableException, or a
	 * ClassNotFoundException it prints the trace and returns null. A null input comes back as
	 * null. Callers cast the result to the type they passed in.
	 */
	public static Object deepCopy(Object o) {
		Object newlist = null;
		FastByteArrayOutputStream bo = null;
		try {
			bo = new FastByteArrayOutputStream();

			// Object streams are layered over the growable byte buffer, so the whole graph stays
			// in memory and no file or pipe is involved.
			ObjectOutputStream oos = new ObjectOutputStream(bo);
			oos.writeObject(o);
			oos.flush();
			// The stream is flushed and closed before reading so every byte written for the object
			// has reached the buffer.
			oos.close();

			// The input stream reads the output buffer's array directly, up to the byte count
			// written, without copying it.
			ObjectInputStream ois = new ObjectInputStream(bo.toInputStream());
			newlist = ois.readObject();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return newlist;
	}

	/**
	 * The header is looked up again on each onCreateView, so this fragment registers as its group
	 * observer on every resume. The app message for the "text_email_subscriptions" screen is also
	 * shown here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Connects the header's tab buttons to this fragment, so their clicks reach onClick and
		// its tab-switch branch.
		header.setGroupObserver(this);
		BankAppMessageUtils.showAppMessage(DiscoverActivityManager.getActiveActivity(),
				"text_email_subscriptions");
	}

	/**
	 * Finds the views, loads the working lists and channels, shows the tab given by isTextMode,
	 * and wires the phone spinner. The order matters: the lists must exist before showTextAlerts
	 * or showEmailAlerts builds rows from them, and the spinner listener is attached before the
	 * saved position is restored so that selection goes through it.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.text_email_alert_fragment_dynamic_view, null);

		nonEditableLayout = (RelativeLayout) rootView

		.findViewById(R.id.your_profile_non_editable_relative_layout);

		alertLayout = (LinearLayout) rootView.findViewById(R.id.alert_layout);
		saveStatusMessage = (TextView) rootView
				.findViewById(R.id.save_status_message);
		globalErrorMessage = (TextView) rootView
				.findViewById(R.id.global_error_message);
		termsConditionsText = (TextView) rootView
				.findViewById(R.id.alerts_terms_conditions_text);

		saveButton = (Button) rootView.findViewById(R.id.alert_save_button);
		saveButton.setOnClickListener(this);
		saveButton.setFocusable(false);
		header = (BankTextEmailAlertHeader) rootView
				.findViewById(R.id.text_email_list_header);
		termsConditionsLink = (TextView) rootView
				.findViewById(R.id.alerts_terms_conditions_link);
		;
		termsConditionsLink.setOnClickListener(this);
		phoneSpinner = (Spinner) rootView
				.findViewById(R.id.primary_number_spinner);
		singleEmailLayout = (LinearLayout) rootView
				.findViewById(R.id.single_email_spinner_layout);
		spinnerLayout = (RelativeLayout) rootView
				.findViewById(R.id.spinner_layout);
		phoneNumberLabel = (TextView) rootView
				.findViewById(R.id.text_email_to_spinner_label);
		phoneNumberData = (TextView) rootView
				.findViewById(R.id.text_email_to_spinner_data);
		divider = rootView.findViewById(R.id.text_email_divider);
		BankDrawerLHNHelper.selectedKey = "PAS_SUB";

		// savedState is non-null only between onPause and onDestroy or the cancel confirmation.
		// The lists are deep-copied out of it so the working lists and the cached bundle do not
		// share objects. A missing key gives null, and the null checks below then fall back to
		// BankUser.
		if (savedState != null) {
			final Bundle bundle = savedState;
			textAlertDetails = (ArrayList<AlertDetails>) deepCopy((ArrayList<AlertDetails>) bundle
					.getSerializable(BankExtraKeys.textAlertObjectKey));
			emailAlertDetails = (ArrayList<AlertDetails>) deepCopy((ArrayList<AlertDetails>) bundle
					.getSerializable(BankExtraKeys.emailAlertObjectKey));
			if (bundle.containsKey("position"))
				this.savedPosition = bundle.getInt(BankExtraKeys.positionKey, 0);
			channels = (Channels) getArguments().getSerializable(
					"text_alerts_channels");
		} else {
			final Bundle bundle = getArguments();

		}

		// Falls back to the fragment arguments when no channels were restored.
		if (null == channels) {
			channels = (Channels) getArguments().getSerializable(
					"text_alerts_channels");
		}

		// Lazily loads the text working list as a deep copy of BankUser's list when the static
		// field is still empty.
		if (null == textAlertDetails) {
			final ArrayList<AlertDetails> alerDetailText = new ArrayList<AlertDetails>(BankUser.instance()
					.getTextAlertObject());
			textAlertDetails = new ArrayList<AlertDetails>();
			textAlertDetails = (ArrayList<AlertDetails>) deepCopy(alerDetailText);
		}
		// Lazily loads the email working list the same way as the text list.
		if (null == emailAlertDetails) {
			final ArrayList<AlertDetails> alertDetailEmail = BankUser.instance()
					.getEmailAlertObject();
			emailAlertDetails = new ArrayList<AlertDetails>();
			emailAlertDetails = (ArrayList<AlertDetails>) deepCopy(alertDetailEmail);
		}

		// Each new view gets fresh row lists; buildAlertViews fills them for the tab being shown.
		textPushAlerts = new ArrayList<PushAlertBase>();
		emailPushAlerts = new ArrayList<PushAlertBase>();

		// Shows the tab recorded in the static mode flag and records the matching analytics page.
		if (!isTextMode) {
			this.showEmailAlerts();
			BankTrackingHelper
			.trackPageById(R.string.bank_analytics_multi_account_emailalert);
		} else {

			this.showTextAlerts();
			BankTrackingHelper
			.trackPageById(R.string.bank_analytics_multiaccount_textalert);
		}
		// Shows the save button again when an edit was pending before the view was rebuilt.
		if (isSaveShown) {
			showSaveButton();
		}

		// Treats choosing a number other than the current channel as an edit and maps the chosen
		// label to a channel key. Matching relies on the labels containing "Home", "Other" or
		// "Business", which pair with the channel values "home", "mobile" and "work".
		phoneSpinner
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(final AdapterView<?> parent,
					final View view, final int position,
					final long id) {
				final String selctedItem = parent
						.getItemAtPosition(position)
						.toString();
				final String phoneType = channels.text;
				// Example: with channels.text "mobile", an item containing "Other" counts as the
				// current channel, so the save button follows isEditing. Any other number shows
				// the button and starts editing.
				if ((selctedItem.contains("Home") && phoneType
						.equalsIgnoreCase("home"))
						|| (selctedItem.contains("Other") && phoneType
						.equalsIgnoreCase("mobile"))
						|| (selctedItem.contains("Business") && phoneType
						.equalsIgnoreCase("work"))) {
					if (isEditing) {
						saveButton.setVisibility(View.VISIBLE);
						termsConditionsText
						.setVisibility(View.VISIBLE);
					} else {
						saveButton.setVisibility(View.GONE);
						termsConditionsText
						.setVisibility(View.GONE);
					}
					termsConditionsLink
					.setVisibility(View.GONE);
				} else {

					saveButton
					.setVisibility(View.VISIBLE);
					isEditing = true;
					termsConditionsText
					.setVisibility(View.VISIBLE);
					termsConditionsLink
					.setVisibility(View.GONE);
				}
				// The update item is an action, not a number. It submits the profile call and
				// moves the spinner back to the current channel's position.
				if (selctedItem
						.equalsIgnoreCase("Update Phone number")) {
					submitPhoneUpdate();
					phoneSpinner
					.setSelection(selectedPhoneIndex);
				}
				// Records the channel key for the chosen label. Labels that match none of the
				// three, such as the update item or an email entry, leave the previous value in
				// place.
				if (selctedItem.contains("Other"))
					selectedPhoneType = "mobile";
				else if (selctedItem.contains("Business"))
					selectedPhoneType = "work";
				else if (selctedItem.contains("Home"))
					selectedPhoneType = "home";

			}

			@Override
			public void onNothingSelected(
					final AdapterView<?> parent) {

			}
		});
		// Restores the spinner position cached by onPause, but only when a saved bundle exists.
		if ( null != savedState){
			phoneSpinner.setSelection(savedPosition);
		}
		return rootView;

	}

	/**
	 * Switches the fragment to the email tab. Header, alertType and alertMode are set before
	 * populatePhoneNumbers and buildAlertViews read them. Unlike the text tab, this always hides a
	 * visible save button.
	 */
	public void showEmailAlerts() {
		termsConditionsText
		.setText(R.string.email_alerts_termsconditions_text);
		BankTrackingHelper
		.trackPageById(R.string.bank_analytics_single_account_emailalert);
		this.header.setEmailSelected();
		this.alertType = "email";
		alertMode = 1;

		// Any visible save button is hidden here whatever isSaveShown says, together with the
		// terms text and link.
		final boolean isSaveDisplayed = this.saveButton.getVisibility() == View.VISIBLE;
		if (isSaveDisplayed) {
			this.saveButton.setVisibility(View.GONE);
			termsConditionsText
			.setVisibility(View.GONE);
			termsConditionsLink.setVisibility(View.GONE);
		}

		this.saveStatusMessage.setVisibility(View.GONE);

		this.singleEmailLayout.setVisibility(View.VISIBLE);
		populatePhoneNumbers();
		if (this.emailAlertsView != null) {
			this.emailAlertsView.clear();
		}
		// Copies the working list in order, so index d in emailAlertsView is the same alert as
		// index d in emailAlertDetails. Save and onPause rely on this.
		int index = 0;
		for (final AlertDetails emailAlert : emailAlertDetails) {
			emailAlertsView.add(index, emailAlert);
			index++;
		}
		Log.i("text", "email:");
		buildAlertViews(emailAlertDetails);

	}

	/**
	 * Switches the fragment to the text tab, with the same order of steps as showEmailAlerts. Here
	 * a visible save button is kept when an edit is pending.
	 */
	public void showTextAlerts() {
		BankTrackingHelper
		.trackPageById(R.string.bank_analytics_single_account_textalert);
		this.header.setTextSelected();
		this.alertType = "text";
		alertMode = 0;
		termsConditionsText.setText(R.string.text_alerts_termsconditions_text);
		final int saveButtonVisibility = this.saveButton.getVisibility();
		final boolean isSaveDisplayed = saveButtonVisibility == View.VISIBLE;
		// A pending edit, marked by isSaveShown, keeps the save button visible across the rebuild.
		// Otherwise a visible button and the terms views are hidden.
		if (!isSaveShown && isSaveDisplayed) {
			this.saveButton.setVisibility(View.GONE);
			termsConditionsText
			.setVisibility(View.GONE);
			termsConditionsLink
			.setVisibility(View.GONE);
		}

		this.singleEmailLayout.setVisibility(View.GONE);
		this.saveStatusMessage.setVisibility(View.GONE);

		if (this.textAlertsView != null) {
			this.textAlertsView.clear();
		}
		// Copies the working list in order, so row-to-alert indexes found in textAlertsView also
		// apply to textAlertDetails.
		int index = 0;
		for (final AlertDetails textAlert : textAlertDetails) {
			this.textAlertsView.add(index, textAlert);

			index++;
		}

		populatePhoneNumbers();
		Log.i("text", "text:");
		buildAlertViews(textAlertDetails);

	}

	/**
	 * Populates the phone numbers based on if text or email is being maintained.
	 */
	private void populatePhoneNumbers() {
		// On the text tab it builds one "Label: number" entry per profile phone, sorts them,
		// appends the update action and selects the current channel. On the email tab it shows the
		// single email address. With no customer or no phone map nothing on screen changes.
		final ArrayList<String> phoneNumbers = new ArrayList<String>();
		// Display labels for home, mobile and work; their order sets the sort order used below.
		final String[] phoneTypes = {
				getActivity().getResources().getString(
						R.string.text_alerts_home_number),
						getActivity().getResources().getString(
								R.string.text_alerts_other_number),
								getActivity().getResources().getString(
										R.string.text_alerts_business_number) };

		final Customer CustomerInfo = BankUser.instance().getCustomerInfo();
		if (CustomerInfo != null && CustomerInfo.phoneNumbers != null) {

			if (alertType.equalsIgnoreCase("text")) {
				for (final Map.Entry<String, GetProfilePhoneNumbers> entry : CustomerInfo.phoneNumbers
						.entrySet()) {

					String key = entry.getKey();
					// Capitalises the first letter of the key, for example "mobile" to "Mobile".
					// The result is the label only for keys other than home, mobile and work.
					key = key.substring(0, 1).toUpperCase()
							+ key.substring(1);
					final GetProfilePhoneNumbers profileNum = entry.getValue();
					String PhoneTypeProfile = key;
					if (PhoneTypeProfile.equalsIgnoreCase("home")) {
						PhoneTypeProfile = getActivity()
								.getResources()
								.getString(R.string.text_alerts_home_number);
					} else if (PhoneTypeProfile.equalsIgnoreCase("mobile")) {
						PhoneTypeProfile = getActivity()
								.getResources()
								.getString(
										R.string.text_alerts_other_number);
					} else if (PhoneTypeProfile.equalsIgnoreCase("work")) {
						PhoneTypeProfile = getActivity()
								.getResources()
								.getString(
										R.string.text_alerts_business_number);
					}
					// Each entry has the form label, colon and space, then the formatted number,
					// so later substring checks on "Home", "Other" or "Business" see the label.
					phoneNumbers.add(PhoneTypeProfile + ": "
							+ profileNum.formatted.toString());

				}
				spinnerLayout.setVisibility(View.VISIBLE);
				divider.setVisibility(View.GONE);


				// This object only carries the update-action label that is appended after sorting.
				final GetProfilePhoneNumbers extraObject = new GetProfilePhoneNumbers();
				extraObject.formatted = getActivity()
						.getResources()
						.getString(R.string.text_alerts_update_number);

				// Reorders the numbers into the order of phoneTypes (Home, Other, Business). It
				// walks from the last slot down and swaps the matching entry into place. Example:
				// [Business, Home, Other] becomes [Other, Home, Business] at i=2, then [Home,
				// Other, Business] at i=1. phoneTypes has three entries, so only the first three
				// slots are sorted.
				for (int i = (Math.min(phoneNumbers.size(), phoneTypes.length) - 1); i > 0; i--) {
					final String aPhoneType = phoneTypes[i];
					for (int j = i; j >= 0; j--) {
						if (phoneNumbers.get(j).contains(aPhoneType)) {
							if (i != j) {
								Collections.swap(phoneNumbers, j, i);
							}
							break;
						}
					}
				}
				// The update action is appended after the sort so it always stays last.
				phoneNumbers.add(extraObject.formatted);
				populatePhoneSpinner(phoneNumbers, alertType);
				// Selects the entry for the current text channel and remembers its position. If
				// several entries match, the last one wins.
				if (null != channels) {
					final String phoneType = channels.text;

					for (int index = 0; index < phoneNumbers.size(); index++) {
						if ((phoneNumbers.get(index).contains("Home") && phoneType
								.equalsIgnoreCase("home"))
								|| (phoneNumbers.get(index).contains("Other") && phoneType
								.equalsIgnoreCase("mobile"))
								|| (phoneNumbers.get(index).contains("Business") && phoneType
								.equalsIgnoreCase("work"))) {
							phoneSpinner.setSelection(index);
							selectedPhoneIndex = index;
						}
					}
				}

			} else {
				// With the email present, the single-email row shows the address and its action
				// link submits the profile call.
				if (CustomerInfo.email != null) {
					phoneNumbers.add("Email Address: "
							+ CustomerInfo.email.toString());
					Log.d("catName", CustomerInfo.email.toString());
					if (phoneNumbers.size() == 1) {

						spinnerLayout.setVisibility(View.GONE);
						singleEmailLayout.setVisibility(View.VISIBLE);
						divider.setVisibility(View.VISIBLE);
						TextView topLayoutLink = (TextView) singleEmailLayout
								.findViewById(R.id.actionLink);
						topLayoutLink
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								submitPhoneUpdate();
							}
						});
						phoneNumberData.setText(CustomerInfo.email
								.toString());
					} else {
						spinnerLayout.setVisibility(View.VISIBLE);
						divider.setVisibility(View.GONE);
						singleEmailLayout.setVisibility(View.GONE);
						final Customer newObjectCustomer = new Customer();
						newObjectCustomer.email = "Edit";
						phoneNumbers.add(newObjectCustomer.email);
						populatePhoneSpinner(phoneNumbers, alertType);
					}
				} else {
					Log.i("Email:", "Email id is null");
					spinnerLayout.setVisibility(View.GONE);
					singleEmailLayout.setVisibility(View.VISIBLE);
					divider.setVisibility(View.VISIBLE);
					phoneNumbers.add("Email Address: " + CustomerInfo.email);
				}
			}
		}
	}

	/**
	 * Submits the profile service call.
	 */
	final void submitPhoneUpdate() {
		// Called by the update-number spinner item and by the single-email row's action link.
		BankServiceCallFactory.getYourProfileCall().submit();
	}

	/**
	 * Populate the phone number spinner with the list of phone numbers
	 * @param aPhoneNumbers list of phone numbers
	 * @param phoneType alert type, text or email
	 */
	private void populatePhoneSpinner(final ArrayList<String> aPhoneNumbers,
			final String phoneType) {
		// Each call sets a new adapter and replaces the previous entries. It uses the active
		// activity as context and passes the alert type to the adapter.
		final BankPrimaryNumberSpinnerAdapter tdAdapter = new BankPrimaryNumberSpinnerAdapter(
				DiscoverActivityManager.getActiveActivity(),
				R.layout.bank_account_laon_common, aPhoneNumbers,
				phoneType);
		phoneSpinner.setAdapter(tdAdapter);
	}


	/**
	 * Phones get orientation-dependent padding once the view exists. Tablets keep the layout's own
	 * padding.
	 */
	@Override
	public void onViewCreated(final View view,
			final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (!BankDrawerActivity.isTablet) {
			this.applyPadding(getActivity().getResources()
					.getConfiguration());
		}
	}

	/**
	 * Apply the padding to this fragment. Should only be called for phones.
	 *
	 * @param configuration
	 *            The configuration used by the padding to set the appropriate
	 *            padding based on orientation.
	 */
	private void applyPadding(final Configuration configuration) {
		// getDimension returns pixels, and the int cast truncates the fraction. Landscape uses the
		// left dimension on both sides; portrait uses the right dimension on both sides; top and
		// bottom are the same in both.
		final int paddingSmall = (int) getResources().getDimension(
				R.dimen.paddingLeftInDp);
		final int paddingLarge = (int) getResources().getDimension(
				R.dimen.paddingTopInDp);
		final int paddingMax = (int) getResources().getDimension(
				R.dimen.paddingRightInDp);
		final int paddingBottom = (int) getResources().getDimension(
				R.dimen.paddingBottomInDp);
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (nonEditableLayout != null) {
				nonEditableLayout.setPadding(paddingSmall, paddingLarge,
						paddingSmall, paddingBottom);
			}
		} else {
			if (nonEditableLayout != null) {
				nonEditableLayout.setPadding(paddingMax, paddingLarge,
						paddingMax, paddingBottom);
			}
		}
	}

	/**
	 * Android calls this only when the activity handles the configuration change itself, so the
	 * padding is reapplied here instead of by a rebuilt view.
	 */
	@Override
	public void onConfigurationChanged(final Configuration config) {
		super.onConfigurationChanged(config);
		if (!BankDrawerActivity.isTablet) {
			this.applyPadding(config);
		}
	}

	/**
	 * Static cache written by onPause from Utils.getCacheBundle and read by onCreateView.
	 * onDestroy and the cancel confirmation set it to null.
	 */
	static Bundle savedState = null;

	/**
	 * Build the views for the allowed alerts object
	 *
	 * @param alerts
	 *            the ArrayList of allowable alerts objects
	 */
	private void buildAlertViews(final ArrayList<AlertDetails> alerts) {

		// Adds one PushAlertBase row per alert that has subscriptions on the current channel, then
		// a footer. For each alert it counts enrolled subscriptions and picks drill-down (several
		// subscriptions), inline edit (one) or no row (none). It then sets the checkbox by the
		// alert's fixed or display type and wires the click, checked-change and info-icon
		// listeners.
		final Activity context = DiscoverActivityManager.getActiveActivity();
		final Resources res = context.getResources();

		// Old rows and the old footer are removed first, so switching tabs never stacks rows.
		alertLayout.removeAllViews();

		// Holds the category of the last named alert, so newCategory is true only for the first
		// alert in a run of the same category, compared ignoring case. Example: A, A, B gives
		// true, false, true.
		String previousCategory = "";

		// Both row lists are emptied, so only the current tab's rows remain for save and onPause
		// to walk.
		textPushAlerts.clear();
		emailPushAlerts.clear();
		if (null != textPushAlerts) {
			textPushAlerts.clear();
		}
		List<Subscriptions> totalList = null;
		for (final AlertDetails details : alerts) {
			final PushAlertBase alertLayout = new PushAlertBase(context
					.getApplicationContext(), details.categoryId, details);
			alertLayout.setTag(details.categoryId);
			// An alert without a category name never starts a new category, and setValues is not
			// called for its row.
			final boolean newCategory = (details.categoryName != null && !previousCategory
					.equalsIgnoreCase(details.categoryName));
			boolean drillDown = true;
			if (this.alertMode == 0) {
				totalList = new ArrayList<Subscriptions>(details.text);
				alertLayout.amountField.setAlertType("text");

			} else if (this.alertMode == 1) {
				totalList = new ArrayList<Subscriptions>(details.email);
				alertLayout.amountField.setAlertType("email");
			}
			final List<Subscriptions> accounts = new ArrayList<Subscriptions>(
					totalList);
			int singleAccount = 0;
			int activeAccountNumber = 0;
			int inActiveAccountNumber = 0;

			// A subscription counts as enrolled when its flag equals "true" ignoring case; every
			// other value counts as inactive.
			for (final Subscriptions alert : accounts) {
				if (alert.enrolled.equalsIgnoreCase("true")) {
					activeAccountNumber++;
				} else {
					inActiveAccountNumber++;
				}
				// A subscription without an accountId in a list of several turns off the
				// drill-down flag and marks the row expanded, which changes the checkbox click
				// behaviour below. displayLayout is made visible again just below for any
				// multi-subscription row.
				if (alert.accountId == null && totalList.size() > 1) {
					drillDown = false;
					alertLayout.expanded = true;
					alertLayout.displayLayout.setVisibility(View.GONE);

				}

			}
			// More than one subscription gives a chevron to the drill-down screen, exactly one
			// gives an inline row, and none skips the alert without adding a row. Skipping keeps
			// row indexes aligned with detailIndexForRow.
			if (totalList.size() > 1) {

				alertLayout.displayLayout.setVisibility(View.VISIBLE);
				alertLayout.chevronLayout.setVisibility(View.VISIBLE);
				alertLayout.chevronLayout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						// Records the per-tab selection action, then opens the drill-down screen
						// with isDrillDown false. The channel passed is chosen by isTextMode.
						if (alertMode == 0) {
							final HashMap<String, Object> state = new HashMap<String, Object>();
							state.put(
									AnalyticsPage.ACTION_KEY,
									DiscoverActivityManager.getActiveActivity()
									.getResources()
									.getString(
											R.string.text_alert_multiaccount_selectionBtn));
							TrackingHelper
							.trackStateInfoWithEVars(
									null, state);
							Log.d("tag", "textdrillblue");
						} else if (alertMode == 1) {
							final HashMap<String, Object> state = new HashMap<String, Object>();
							state.put(
									AnalyticsPage.ACTION_KEY,
									DiscoverActivityManager.getActiveActivity()
									.getResources()
									.getString(
											R.string.email_alert_multiaccount_selectionBtn));
							TrackingHelper
							.trackStateInfoWithEVars(
									null, state);

							Log.d("tag", "emaildrillblue");
						}

						isDrillDown = false;
						if (isTextMode) {
							BankConductor
							.showAccountTextAlertsDrillDownScreen(
									details, isDrillDown,
									"text");
						} else {
							BankConductor
							.showAccountTextAlertsDrillDownScreen(
									details, isDrillDown,
									"email");
						}
					}

				});

				// The single-subscription flag decides below whether the amount edit area is
				// shown.
				singleAccount = 0;
			} else if (totalList.size() == 1) { // single subscription, no drill down
				drillDown = false;
				alertLayout.displayLayout.setVisibility(View.GONE);
				singleAccount = 1;
				alertLayout.chevronLayout.setVisibility(View.GONE);
			} else {
				continue;
			}

			// The checkbox starts hidden; each branch below decides whether to show it.
			alertLayout.checkBox.setVisibility(View.GONE);
			// A fixed text alert shows a checkbox the user cannot click. Its checked state is then
			// set from the enrolled count in the block below.
			if (details.textAlert.equalsIgnoreCase("fixed")
					&& this.alertMode == 0) {
				alertLayout.editLayout.setVisibility(View.GONE);
				alertLayout.checkBox.setClickable(false);
				alertLayout.checkBox.setVisibility(View.VISIBLE);
				alertLayout.checkBox.setChecked(true);

				alertLayout.emailProfileLayout.setVisibility(View.GONE);
				alertLayout.parentLayout.setVisibility(View.VISIBLE);


			} else if (details.emailAlert.equalsIgnoreCase("fixed")
					&& this.alertMode == 1) {
				alertLayout.editLayout.setVisibility(View.GONE);
				alertLayout.checkBox.setClickable(false);
				alertLayout.checkBox.setVisibility(View.GONE);
				alertLayout.checkBox.setChecked(false);
				alertLayout.emailProfileLayout.setVisibility(View.VISIBLE);
				alertLayout.parentLayout.setVisibility(View.GONE);
				alertLayout.autoEnrolledText
				.setText(DiscoverActivityManager
						.getActiveActivity()
						.getResources()
						.getString(
								R.string.emailalert_autoenrolled));
				alertLayout.profileUpdateText
				.setText(details.headingText);
				alertLayout.profileUpdateText
				.setTextColor(res
						.getColor(R.color.title));
			} else {

				// A display-type alert gets a clickable checkbox and no amount entry.
				if (details.alertType.equalsIgnoreCase("display")) {
					alertLayout.checkBox.setVisibility(View.VISIBLE);
					alertLayout.checkBox.setChecked(false);
					alertLayout.checkBox.setClickable(true);
					alertLayout.emailProfileLayout.setVisibility(View.GONE);
					alertLayout.parentLayout.setVisibility(View.VISIBLE);
					alertLayout.editLayout.setVisibility(View.GONE);
				} else {
					alertLayout.checkBox.setVisibility(View.VISIBLE);
					alertLayout.checkBox.setClickable(true);
					alertLayout.checkBox.setChecked(false);
					alertLayout.emailProfileLayout.setVisibility(View.GONE);
					alertLayout.parentLayout.setVisibility(View.VISIBLE);

					if (singleAccount == 1) {
						alertLayout.editLayout.setVisibility(View.VISIBLE);

						if (details.alertType.contains("under")) {

							alertLayout.overText.setText("under");
						} else if (details.alertType.contains("over")) {

							alertLayout.overText.setText("over");
						}

						if (totalList.get(0).value != null) {

						}

						// Each limit is formatted and then parsed with Double.parseDouble, which
						// throws NumberFormatException if the formatted text is not a number.
						if (details.getMinimumAmount() != null) {
							final String amount = PushAlertBase
									.formatAmount(details
											.getMinimumAmount());
							double amountVal = Double.parseDouble(amount);
							alertLayout.amountField
							.setMinimumAmount(amountVal);

						}
						if (details.getMaximumAmount() != null) {
							final String amount = PushAlertBase
									.formatAmount(details
											.getMaximumAmount());
							double amountVal = Double.parseDouble(amount);

							alertLayout.amountField
							.setMaximumAmount(amountVal);
						}
						if (details.defaultAmount != null) {
							alertLayout.amountField.setDefaultAmount(Double.parseDouble(details.defaultAmount));
						}
						// The raw input type string is passed to the field first. "numeric" then
						// allows digits only, and "currency" adds the decimal flag so an amount
						// like 25.50 can be typed.
						if (details.inputType != null) {
							alertLayout.amountField.setInputType(details.inputType);
							if (details.inputType.equalsIgnoreCase("numeric")) {
								alertLayout.amountField
								.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
							} else if (details.inputType
									.equalsIgnoreCase("currency")) {
								alertLayout.amountField.setInputType(android.text.InputType.TYPE_CLASS_NUMBER
										| android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
							}
						}

					} else {
						alertLayout.editLayout.setVisibility(View.GONE);
					}

				}

			}
			// A visible checkbox is checked when at least one subscription is enrolled; for
			// example, 1 of 3 enrolled gives checked. Checked rows get title colours and a fully
			// opaque, editable amount. Unchecked rows are dimmed to half opacity and the amount
			// field is disabled.
			if (alertLayout.checkBox.getVisibility() == View.VISIBLE) {

				if (activeAccountNumber > 0) {
					alertLayout.checkBox.setChecked(true);
				} else {
					alertLayout.checkBox.setChecked(false);
				}
				if (alertLayout.checkBox.isChecked()) {
					alertLayout.overText.setTextColor(res
							.getColor(R.color.title));
					alertLayout.alertNameView.setTextColor(res
							.getColor(R.color.title));
					alertLayout.dollarAmountText.setAlpha(1);
					alertLayout.amountField.setAlpha(1);
					alertLayout.amountField.setEnabled(true);
					alertLayout.amountField.setClickable(true);
					alertLayout.amountField.setFocusable(true);
					alertLayout.amountField
					.setFocusableInTouchMode(true);
					alertLayout.dollarAmountText.setAlpha(1.0f);
				} else {
					alertLayout.overText.setTextColor(res
							.getColor(R.color.field_copy));
					alertLayout.alertNameView.setTextColor(res
							.getColor(R.color.field_copy));
					alertLayout.dollarAmountText.setAlpha(0.5f);
					alertLayout.amountField.setAlpha(0.5f);
					alertLayout.amountField.setEnabled(false);
					alertLayout.amountField.setClickable(false);
					alertLayout.amountField.setFocusable(false);
					alertLayout.amountField
					.setFocusableInTouchMode(false);
				}

			}

			// Shown as, for example, "2 of 3 accounts enabled" for two enrolled and one inactive
			// subscription.
			final int totalAc = activeAccountNumber
					+ inActiveAccountNumber;

			alertLayout.displayText.setText(activeAccountNumber
					+ " of "
					+ totalAc + " accounts enabled");

			// CheckBox toggles itself before calling its click listener, so isChecked inside the
			// listener already gives the new state.
			if (alertLayout.checkBox.isClickable()) {
				alertLayout.checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Any click counts as an edit, so the save button appears and isEditing is
						// set before the state is examined.
						showSaveButton();
						final CheckBox checkbox = (CheckBox) v;
						isEditing = true;

						final String catName = details.categoryName;
						final String heading = details.headingText;
						// Turning a row off disables and dims the amount field. It records a
						// turn-off action whose key formats the resource string with the category
						// name and heading joined by an underscore.
						if (!checkbox.isChecked()) {

							if (alertMode == 0) {
								alertLayout.amountField
								.setEnabled(false);
								alertLayout.amountField
								.setClickable(false);
								alertLayout.amountField
								.setFocusable(false);
								alertLayout.amountField
								.setFocusableInTouchMode(false);

								alertLayout.dollarAmountText
								.setAlpha(.5f);
								alertLayout.amountField
								.setAlpha(0.5f);

								final String key = String
										.format(DiscoverActivityManager
												.getActiveActivity()
												.getResources()
												.getString(
														R.string.text_alert_turn_off),
														catName
														+ "_"
														+ heading);
								Log.d("tag", "text_off " + key);
								HashMap<String, Object> state = null;

								state = new HashMap<String, Object>();
								state.put(AnalyticsPage.ACTION_KEY,
										key);
								TrackingHelper
								.trackStateInfoWithEVars(
										null, state);

							} else if (alertMode == 1) {

								alertLayout.amountField
								.setEnabled(false);
								alertLayout.amountField
								.setClickable(false);
								alertLayout.amountField
								.setFocusable(false);
								alertLayout.amountField
								.setFocusableInTouchMode(false);
								alertLayout.dollarAmountText
								.setAlpha(.5f);
								alertLayout.amountField
								.setAlpha(0.5f);
								final String key = String
										.format(DiscoverActivityManager
												.getActiveActivity()
												.getResources()
												.getString(
														R.string.email_alert_turn_off),
														catName
														+ "_"
														+ heading);
								HashMap<String, Object> state = null;
								state = new HashMap<String, Object>();
								state.put(AnalyticsPage.ACTION_KEY,
										key);
								TrackingHelper
								.trackStateInfoWithEVars(
										null, state);
								Log.d("tag", "emailchec");
							}

						} else {

							// Turning a row on enables the amount field only if it is actually on
							// screen, which requires it and all its ancestors to be visible. The
							// action is recorded, and the first subscription's value is also
							// recorded when present.
							if (alertLayout.amountField.isShown()
									&& alertMode == 0) {

								alertLayout.amountField
								.setEnabled(true);
								alertLayout.amountField
								.setClickable(true);
								alertLayout.amountField
								.setFocusable(true);
								alertLayout.amountField
								.setFocusableInTouchMode(true);

								alertLayout.dollarAmountText
								.setAlpha(1.0f);
								alertLayout.amountField
								.setAlpha(1.0f);

								String key = String
										.format(DiscoverActivityManager
												.getActiveActivity()
												.getResources()
												.getString(
														R.string.text_alert_turn_on),
														catName
														+ "_"
														+ heading);
								Log.d("tag", "text_on " + key
										+ catName + heading);

								HashMap<String, Object> state = null;

								state = new HashMap<String, Object>();
								state.put(AnalyticsPage.ACTION_KEY,
										key);
								TrackingHelper
								.trackStateInfoWithEVars(
										null, state);

								if (accounts.get(0).value != null) {
									HashMap<String, Object> state1 = null;
									key = accounts.get(0).value;
									state1 = new HashMap<String, Object>();
									state1.put(
											AnalyticsPage.VALUE_KEY,
											key);
									TrackingHelper
									.trackStateInfoWithEVars(
											null,
											state1);
									Log.d("tag", key);
								}

							} else if (alertLayout.amountField
									.isShown() && alertMode == 1) {

								alertLayout.amountField
								.setEnabled(true);
								alertLayout.amountField
								.setClickable(true);
								alertLayout.amountField
								.setFocusable(true);
								alertLayout.amountField
								.setFocusableInTouchMode(true);
								alertLayout.dollarAmountText
								.setAlpha(1.0f);
								alertLayout.amountField
								.setAlpha(1.0f);
								final String key = String
										.format(DiscoverActivityManager
												.getActiveActivity()
												.getResources()
												.getString(
														R.string.email_alert_turn_on),
														catName
														+ "_"
														+ heading);
								Log.d("tag", "email_on " + key
										+ catName + heading);
								HashMap<String, Object> state = null;

								state = new HashMap<String, Object>();
								state.put(AnalyticsPage.ACTION_KEY,
										key);
								TrackingHelper
								.trackStateInfoWithEVars(
										null, state);

								if (accounts.get(0).value != null) {
									HashMap<String, Object> state1 = null;
									final String key1 = accounts
											.get(0).value;
									state1 = new HashMap<String, Object>();
									state1.put(
											AnalyticsPage.VALUE_KEY,
											key1);
									TrackingHelper
									.trackStateInfoWithEVars(
											null,
											state1);
									Log.d("tag",
											accounts
											.get(0).value);
								}

							} else {

								if (alertMode == 0) {
									final String key = String
											.format(DiscoverActivityManager
													.getActiveActivity()
													.getResources()
													.getString(
															R.string.text_alert_turn_on),
															catName
															+ "_"
															+ heading);
									Log.d("tag",
											"text_on "
													+ key
													+ catName
													+ heading);
									HashMap<String, Object> state = null;
									state = new HashMap<String, Object>();
									state.put(
											AnalyticsPage.ACTION_KEY,
											key);
									TrackingHelper
									.trackStateInfoWithEVars(
											null,
											state);

									Log.d("tag","text alert turned on");
								} else if (alertMode == 1) {
									final String key = String
											.format(DiscoverActivityManager
													.getActiveActivity()
													.getResources()
													.getString(
															R.string.email_alert_turn_on),
															catName
															+ "_"
															+ heading);
									Log.d("tag",
											"email_on "
													+ key
													+ catName
													+ heading);
									HashMap<String, Object> state = null;

									state = new HashMap<String, Object>();
									state.put(
											AnalyticsPage.ACTION_KEY,
											key);
									TrackingHelper
									.trackStateInfoWithEVars(
											null,
											state);
									Log.d("tag","email alert turned on");
								}
							}
						}
						// For several subscriptions the checkbox does not decide enrolment, so the
						// click's toggle is undone. A row that is not expanded opens the
						// drill-down screen with isDrillDown true. An expanded row sets the
						// checkbox to the opposite of the first subscription's enrolled flag.
						if (accounts.size() > 1) {
							checkbox.setChecked(!checkbox
									.isChecked());
							if (alertMode == 0) {
								Log.d("tag","text drill down called");
								final HashMap<String, Object> state = new HashMap<String, Object>();
								state.put(
										AnalyticsPage.ACTION_KEY,
										DiscoverActivityManager
										.getActiveActivity()
										.getResources()
										.getString(
												R.string.text_alert_multiaccount_selectionBtn));
								TrackingHelper
								.trackStateInfoWithEVars(
										null,
										state);

							} else {
								Log.d("tag","email drill down called");
								final HashMap<String, Object> state = new HashMap<String, Object>();
								state.put(
										AnalyticsPage.ACTION_KEY,
										DiscoverActivityManager
										.getActiveActivity()
										.getResources()
										.getString(
												R.string.email_alert_multiaccount_selectionBtn));
								TrackingHelper
								.trackStateInfoWithEVars(
										null,
										state);
							}

							isDrillDown = true;
							if (!alertLayout.expanded) {
								if (isTextMode) {
									BankConductor
									.showAccountTextAlertsDrillDownScreen(
											details,
											isDrillDown,
											"text");
								} else {
									BankConductor
									.showAccountTextAlertsDrillDownScreen(
											details,
											isDrillDown,
											"email");
								}
							} else {
								if (accounts.get(0).enrolled
										.equalsIgnoreCase("true")) {
									checkbox.setChecked(false);
								} else {
									checkbox.setChecked(true);
								}

							}

						}
					}
				});
			}
			// Restyles the alert name, the over text and the dollar sign whenever the checked
			// state changes, including the setChecked calls in the click listener. It is attached
			// after the initial setChecked calls, which is why the block above styles the row
			// itself.
			alertLayout.checkBox
			.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(
						final CompoundButton buttonView,
						final boolean isChecked) {

					if (isChecked) {
						alertLayout.overText.setTextColor(res
								.getColor(R.color.title));
						alertLayout.alertNameView.setTextColor(res
								.getColor(R.color.title));

						alertLayout.dollarAmountText
						.setAlpha(1.0f);
					} else {

						alertLayout.overText.setTextColor(res
								.getColor(R.color.field_copy));
						alertLayout.alertNameView.setTextColor(res
								.getColor(R.color.field_copy));
						alertLayout.dollarAmountText
						.setAlpha(.5f);

					}

				}
			});
			// The info icon records a tooltip action formatted with the category name. It then
			// opens a modal built from the whole alert list and this category, whose button
			// records a cancel page and dismisses it.
			alertLayout.imageView
			.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					final String key = String
							.format(DiscoverActivityManager
									.getActiveActivity()
									.getResources()
									.getString(
											R.string.bank_analytics_alert_tooltip_btn),
											details.categoryName);
					final HashMap<String, Object> state = new HashMap<String, Object>();
					state.put(AnalyticsPage.ACTION_KEY, key);
					TrackingHelper.trackStateInfoWithEVars(null,
							state);

					final BankSimpleManageAlertContentModal modal = new BankSimpleManageAlertContentModal(
							DiscoverActivityManager.getActiveActivity(), alerts,
							details.categoryName);

					modal.getButton().setText(R.string.closeTxt);
					modal.getButton().setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(final View v) {
									BankTrackingHelper.trackPageById(R.string.bank_analytics_push_alerts_content_modal_cancel);
									modal.dismiss();
								}
							});

					modal.show();

				}
			});

			// Only alerts with a category name get their values set. Enrolment is passed as the
			// string "true" when any subscription is enrolled, along with the first subscription's
			// value.
			if (details.categoryName != null) {
				alertLayout.setValues(newCategory, drillDown,
						details.categoryName,
						(activeAccountNumber > 0 ? "true" : "false"),
						details.headingText, totalList.get(0).value);
			}
			// A nameless alert keeps the previous category, so it does not break a run of the same
			// category.
			previousCategory = (details.categoryName != null ? details.categoryName
					: previousCategory);
			// The row goes into the current tab's row list in the same order it is added to the
			// layout.
			if (this.alertMode == 0) {
				textPushAlerts.add(alertLayout);
			} else {
				emailPushAlerts.add(alertLayout);
			}
			this.alertLayout.addView(alertLayout);
		}
		// Text rows are followed by a centred terms link with 30 pixels of top padding, 17sp blue
		// text and a click listener from createTermsListener. The email tab gets only the shared
		// footer.
		final LinearLayout footerLayout = new LinearLayout(
				DiscoverActivityManager.getActiveActivity());
		footerLayout.setOrientation(LinearLayout.VERTICAL);
		if (this.alertMode == 0) {
			final TextView termsCont = new TextView(DiscoverActivityManager
					.getActiveActivity());
			termsCont
			.setText(res
					.getString(R.string.text_alerts_termsconditions_link_text));
			termsCont.setGravity(Gravity.CENTER_HORIZONTAL);
			termsCont.setPadding(0, 30, 0, 0);
			termsCont.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			termsCont.setTextColor(res.getColor(R.color.blue));
			termsCont.setOnClickListener(createTermsListener());
			footerLayout.addView(termsCont);
		}

		final BankLayoutFooter footer = new BankLayoutFooter(
				DiscoverActivityManager.getActiveActivity());

		footer.setGravity(Gravity.CENTER_HORIZONTAL);
		footer.setFooterType(3);
		footerLayout.addView(footer);
		this.alertLayout.addView(footerLayout);
		// The logged count includes the footer container as one child.
		Log.i("text", "child count:" + alertLayout.getChildCount());

	}

	/**
	 * Handles three kinds of click: save, the terms link, and tab buttons. Save writes rows back,
	 * checks every row for errors, then either shows the general error or stores and submits. Tab
	 * buttons hide the keyboard, discard unsaved edits, and switch tabs or ask for confirmation
	 * while editing.
	 */
	@Override
	public void onClick(final View clickedView) {
		if (clickedView.getId() == R.id.alert_save_button) {
			// Focus leaves the field being edited before the rows and their hasError flags are
			// read below.
			if (ThresholdAmountEditField.activeField != null) {
				ThresholdAmountEditField.activeField.clearFocus();
			}

			if (this.alertMode == 0) {
				boolean errorInPage = false;
				for (int i = 0; i < this.textPushAlerts.size(); i++) {
					// Only single-subscription rows are written back here; rows with several
					// accounts are edited on the drill-down screen. Each row is mapped to its
					// alert by skipping alerts that have no text subscriptions, and the email
					// alert is found by alertCode.
					final int d = detailIndexForRow(textAlertsView, i, true);
					// Only alerts with exactly one text subscription have their amount and
					// enrolment copied from the row; multi-subscription rows keep their data as it
					// is.
					if (this.textAlertsView.get(d).text.size() == 1) {
						final String num = PushAlertBase.formatAmount(
								this.textPushAlerts.get(i).amountField
								.getText().toString());
						textAlertsView.get(d).text.get(0).value = num;
						textAlertDetails.get(d).text.get(0).value = num;
						if (this.textPushAlerts.get(i).checkBox
								.isChecked()) {
							textAlertsView.get(d).text.get(0).enrolled = "true";
							textAlertDetails.get(d).text.get(0).enrolled = "true";
						} else {
							textAlertsView.get(d).text.get(0).enrolled = "false";
							textAlertDetails.get(d).text.get(0).enrolled = "false";

						}
						// When this alert's text subscription and the email subscription with the
						// same alertCode are both enrolled, the email side takes the same amount.
						// Example: a text row saved at 50 makes the matching enrolled email value
						// 50 as well.
						final AlertDetails emailDetail = detailFor(emailAlertDetails, textAlertDetails.get(d));
						if (textAlertDetails.get(d)
								.text.get(0).enrolled
								.equalsIgnoreCase("true")
								&& null != emailDetail
								&& !emailDetail.email.isEmpty()
								&& emailDetail
								.email.get(0).enrolled
								.equalsIgnoreCase("true")) {
							emailDetail.email.get(0).value = num;
							emailDetail.text.get(0).value = num;
							textAlertDetails.get(d).email.get(0).value = num;
						}
					}
					// Every row is checked for errors, whatever its number of subscriptions; a
					// single row with an error blocks the whole save.
					if (this.textPushAlerts.get(i).getAmtField().hasError) {
						errorInPage = true;
					}
				}

				// On error only the general message is shown in the font from the asset file; the
				// working lists already hold the row values, but nothing is stored in BankUser or
				// submitted.
				if (errorInPage) {
					globalErrorMessage.setVisibility(View.VISIBLE);
					globalErrorMessage
					.setText(R.string.general_error);
					final Typeface font = Typeface.createFromAsset(
							getActivity().getAssets(),
							"fontawesome.ttf");
					globalErrorMessage.setTypeface(font);
					globalErrorMessage.setTextSize(18);

				} else {
					// A deep copy of the view list is submitted, so saveAlerts' in-place value
					// edits do not reach the working objects. BankUser then gets its own deep
					// copies of both lists, so later edits on screen do not change them.
					isSaved = true;
					globalErrorMessage.setVisibility(View.GONE);

					isSaveShown = false;
					final ArrayList<AlertDetails> textAlerts = (ArrayList<AlertDetails>) deepCopy(textAlertsView);
					saveAlerts(textAlerts);
					BankUser.instance().setTextAlertObject(
							(ArrayList<AlertDetails>) deepCopy(textAlertDetails));
					BankUser.instance().setEmailAlertObject(
							(ArrayList<AlertDetails>) deepCopy(emailAlertDetails));

				}

			} else {
				boolean errorInPage = false;

				for (int i = 0; i < this.emailPushAlerts.size(); i++) {
					// Rows are mapped to their alerts as on the text tab.
					final int d = detailIndexForRow(emailAlertsView, i, false);
					// Email rows are written back with the same rules as text rows, with the roles
					// of the two channels swapped.
					if (this.emailAlertsView.get(d).email.size() == 1) {
						final String num = PushAlertBase.formatAmount(
								this.emailPushAlerts.get(i).amountField
								.getText().toString());
						emailAlertsView.get(d).email.get(0).value = num;
						emailAlertDetails.get(d).email.get(0).value = num;
						if (this.emailPushAlerts.get(i).checkBox
								.isChecked()) {
							emailAlertsView.get(d).email.get(0).enrolled = "true";
							emailAlertDetails.get(d).email.get(0).enrolled = "true";
						} else {
							emailAlertsView.get(d).email.get(0).enrolled = "false";
							emailAlertDetails.get(d).email.get(0).enrolled = "false";
						}
						// When both sides are enrolled, the amount saved on the email row is
						// mirrored onto the text subscription with the same alertCode.
						final AlertDetails textDetail = detailFor(textAlertDetails, emailAlertDetails.get(d));
						if (emailAlertDetails.get(d).email
								.get(0).enrolled
								.equalsIgnoreCase("true")
								&& null != textDetail
								&& !textDetail.text.isEmpty()
								&& textDetail.text
								.get(0).enrolled
								.equalsIgnoreCase("true")) {
							emailAlertDetails.get(d).text.get(0).value = num;
							textDetail.email.get(0).value = num;
							textDetail.text.get(0).value = num;
						}

					}
					if (this.emailPushAlerts.get(i).getAmtField().hasError) {
						errorInPage = true;
					}
				}

				// check for errors
				if (errorInPage) {
					globalErrorMessage.setVisibility(View.VISIBLE);
					globalErrorMessage
					.setText(R.string.general_error);
					final Typeface font = Typeface.createFromAsset(
							getActivity().getAssets(),
							"fontawesome.ttf");
					globalErrorMessage.setTypeface(font);
					globalErrorMessage.setTextSize(18);

				} else {
					// The email branch stores deep copies in BankUser first, then submits a deep
					// copy of the email view list.
					isSaved = true;
					globalErrorMessage.setVisibility(View.GONE);

					BankUser.instance().setEmailAlertObject(
							(ArrayList<AlertDetails>) deepCopy(emailAlertDetails));
					BankUser.instance().setTextAlertObject(
							(ArrayList<AlertDetails>) deepCopy(textAlertDetails));


					final ArrayList<AlertDetails> emailAlerts = (ArrayList<AlertDetails>) deepCopy(emailAlertsView);
					saveAlerts(emailAlerts);
				}

			}
			// Runs after both the error and the success paths, and clears the master fragment's
			// back confirmation.
			final BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager
					.getActiveActivity();
			final Fragment currentFragment = activity.getCurrentFragment();
			if (currentFragment != null
					&& currentFragment instanceof BankTextEmailAlertMasterFragment) {
				((BankTextEmailAlertMasterFragment) currentFragment).confirmOnBack = false;
			}

		} else if (clickedView.getId() == R.id.alerts_terms_conditions_link) {
			this.showTermsModal();
		} else {
			final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard before switching tabs.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(clickedView.getWindowToken(),
						0);
			}
			// Unless a save just succeeded, the working lists are reloaded from BankUser, which
			// drops unsaved edits before either tab is shown.
			if (!isSaved) {
				textAlertDetails = (ArrayList<AlertDetails>) deepCopy(BankUser.instance()
						.getTextAlertObject());
				emailAlertDetails = (ArrayList<AlertDetails>) deepCopy(BankUser.instance()
						.getEmailAlertObject());
			}
			isSaved = false;
			final TableHeaderButton colorLabel = (TableHeaderButton) clickedView;
			// A button whose text equals the text tab's label selects the text tab; any other
			// button selects the email tab.
			if (header.getTextButton().getText().equals(colorLabel.getText())) {
				if (!isEditing) {
					isTextMode = true;
					// The analytics page depends on whether the user has exactly one account.
					if (BankUser.instance().getAccounts() != null
							&& BankUser.instance().getAccounts().accounts != null
							&& BankUser.instance().getAccounts().accounts
							.size() == 1) {

						BankTrackingHelper
						.trackPageById(R.string.bank_analytics_single_account_textalert);
						Log.d("tag", "textsingle");
					} else {
						BankTrackingHelper
						.trackPageById(R.string.bank_analytics_multiaccount_textalert);
						Log.d("tag", "txtmulti");
					}
					globalErrorMessage.setVisibility(View.GONE);

					BankTextEmailAlertFragmentDynView.setSaveShown(false);
					this.showTextAlerts();
					BankTrackingHelper
					.trackPageById(R.string.bank_alerts_text);
				} else {
					// While editing, the tab stays put and the user is asked to confirm leaving
					// instead.
					showCancelConfirmation();
					Log.i("Text and Email Type", "Display Text alert save Model");
				}
			} else {
				if (!isEditing) {
					isTextMode = false;

					if (BankUser.instance().getAccounts() != null &&
							BankUser.instance().getAccounts().accounts != null &&
							BankUser.instance().getAccounts().accounts
							.size() == 1) {
						BankTrackingHelper
						.trackPageById(R.string.bank_analytics_single_account_emailalert);
						Log.d("tag", "emailsingle");
					} else {
						BankTrackingHelper
						.trackPageById(R.string.bank_analytics_multi_account_emailalert);
						Log.d("tag", "emailmulti");
					}
					globalErrorMessage.setVisibility(View.GONE);
					BankTextEmailAlertFragmentDynView.setSaveShown(false);

					this.showEmailAlerts();
					BankTrackingHelper
					.trackPageById(R.string.bank_alerts_email);
				} else {
					showCancelConfirmation();
					Log.i("Text and Email Type", "Display Email alert save Model");
				}
			}
		}
	}

	/**
	 * Copies the on-screen row state into the working lists and then caches those lists, the
	 * channels and the spinner position in savedState. onCreateView restores from it if the view
	 * is rebuilt before onDestroy.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (this.alertMode == 0) {

			// Writes the on-screen amounts and checkbox states of single-subscription rows into
			// the working lists, the same way as a save but without submitting. This keeps the
			// state across a rebuilt view. Rows are mapped to their alerts as on save.
			for (int i = 0; i < this.textPushAlerts.size(); i++) {
				final int d = detailIndexForRow(textAlertsView, i, true);
				if (this.textAlertsView.get(d).text.size() == 1) {
					final String num = PushAlertBase.formatAmount(this.textPushAlerts
							.get(i).amountField.getText().toString());
					this.textAlertsView.get(d).text.get(0).value = num;
					textAlertDetails.get(d).text.get(0).value = num;
					if (this.textPushAlerts.get(i).checkBox.isChecked()) {
						this.textAlertsView.get(d).text.get(0).enrolled = "true";
						textAlertDetails.get(d).text.get(0).enrolled = "true";
					} else {
						this.textAlertsView.get(d).text.get(0).enrolled = "false";
						textAlertDetails.get(d).text.get(0).enrolled = "false";

					}

					// When both sides are enrolled, the amount is mirrored onto the subscription
					// of the other channel with the same alertCode, as on save.
					final AlertDetails emailDetail = detailFor(emailAlertDetails, textAlertDetails.get(d));
					if (textAlertDetails.get(d).text.get(0).enrolled.
							equalsIgnoreCase("true")
							&& null != emailDetail && !emailDetail.email.isEmpty()
							&& emailDetail.email.get(0).enrolled.
							equalsIgnoreCase("true")) {
						emailDetail.email.get(0).value = num;
						emailDetail.text.get(0).value = num;
						textAlertDetails.get(d).email.get(0).value = num;
					}
				}
			}
		} else {

			for (int i = 0; i < this.emailPushAlerts.size(); i++) {
				final int d = detailIndexForRow(emailAlertsView, i, false);
				if (this.emailAlertsView.get(d).email.size() == 1) {
					final String num = PushAlertBase.formatAmount(this.emailPushAlerts
							.get(i).amountField.getText().toString());
					this.emailAlertsView.get(d).email.get(0).value = num;
					emailAlertDetails.get(d).email.get(0).value = num;
					if (this.emailPushAlerts.get(i).checkBox.isChecked()) {
						this.emailAlertsView.get(d).email.get(0).enrolled = "true";
						emailAlertDetails.get(d).email.get(0).enrolled = "true";
					} else {
						this.emailAlertsView.get(d).email.get(0).enrolled = "false";
						emailAlertDetails.get(d).email.get(0).enrolled = "false";
					}

					// When both sides are enrolled, email amounts are mirrored onto the matching
					// text subscription.
					final AlertDetails textDetail = detailFor(textAlertDetails, emailAlertDetails.get(d));
					if (emailAlertDetails.get(d).email.get(0).enrolled.
							equalsIgnoreCase("true")
							&& null != textDetail && !textDetail.text.isEmpty()
							&& textDetail.text.get(0).enrolled.
							equalsIgnoreCase("true")) {
						emailAlertDetails.get(d).text.get(0).value = num;
						textDetail.email.get(0).value = num;
						textDetail.text.get(0).value = num;
					}
				}
			}
		}

		// The working lists are put into the bundle itself; onCreateView deep-copies them on the
		// way back out.
		savedState = Utils.getCacheBundle();
		savedState.putSerializable(BankExtraKeys.textAlertObjectKey,
				textAlertDetails);
		savedState.putSerializable(BankExtraKeys.emailAlertObjectKey,
				emailAlertDetails);
		savedState.putSerializable("text_alerts_channels", channels);
		savedState.putInt(BankExtraKeys.positionKey, phoneSpinner.getSelectedItemPosition());

	}

	/**
	 * saveAlerts method saves the current set of options.
	 *
	 * @param alerts
	 *            the list of updated alerts
	 */
	private void saveAlerts(final ArrayList<AlertDetails> alerts) {
		// Builds the request from every subscription of the given alerts on the current channel,
		// plus copies for the other channel where both sides are enrolled, then submits it. When
		// the user picked a number, a new Channels is built with that text type and the existing
		// email. Otherwise the channels field object itself is used.
		final ArrayList<Subscriptions> subscriptionsToSubmit = new ArrayList<Subscriptions>();
		final ManageAlertHelper subHelper = ManageAlertHelper.getInstance();
		final SubscriptionList pendingSubs = subHelper
				.getPendingSubscriptions();
		pendingSubs.channels = new Channels();
		if (null != selectedPhoneType) {
			pendingSubs.channels.text = selectedPhoneType;
			pendingSubs.channels.email = channels.email;
		} else {
			pendingSubs.channels = channels;
		}

		if (this.alertMode == 0) {
			for (final AlertDetails alertDetail : alerts) {

				for (int i = 0; i < alertDetail.text.size(); i++) {
					if (alertDetail.text.get(i).value != null) {
						// Values pass through removeDot before being added. Callers pass a deep
						// copy, so this does not change the working lists.
						alertDetail.text.get(i).value = AlertStatusObject
								.removeDot(alertDetail.text.get(i).value);
					}
					subscriptionsToSubmit.add(alertDetail.text.get(i));
				}

				// For the email alert with the same alertCode, each text subscription is paired
				// with the first email subscription that has the same non-null accountId. A pair
				// where both flags equal "true" exactly, case-sensitively, adds an email copy
				// carrying the text value. Example: account 7 enrolled on both at "50" adds an
				// email subscription valued "50".
				for (final AlertDetails alertDetailsEmail : emailAlertDetails) {
					if (alertDetail.alertCode.equals(alertDetailsEmail.alertCode)) {
						for (int i = 0; i < alertDetail.text.size(); i++) {
							for (int j = 0; j < alertDetailsEmail.email.size(); j++) {

								if (null != alertDetail.text.get(i).accountId
										&& null != alertDetailsEmail.email.get(
												j).accountId) {
									if (alertDetail.text.get(i).accountId.equals(alertDetailsEmail.email.get(j).accountId)) {
										if (alertDetail.text.get(i).enrolled.equals("true")
												&& alertDetailsEmail.email.get(j).enrolled.equals("true")) {
											System.out.println("alertDetail.text.get(i).enrolled" + alertDetail.text.get(i).enrolled.equals("true"));
											// The email subscription is deep-copied so that
											// setting its value leaves emailAlertDetails
											// unchanged.
											final Subscriptions emailSub = (Subscriptions) deepCopy(alertDetailsEmail.email.get(j));
											emailSub.value = alertDetail.text.get(i).value;
											subscriptionsToSubmit.add(emailSub);
											break;
										}
									}
								}
							}
						}
						// Only the first email alert with a matching alertCode is used.
						break;

					}
				}
			}

		} else {

			for (final AlertDetails alertDetail : alerts) {

				// The email tab mirrors the text tab: email subscriptions are added, then text
				// copies are added for accounts enrolled on both channels.
				for (int x = 0; x < alertDetail.email.size(); x++) {
					if (alertDetail.email.get(x).value != null) {
						alertDetail.email.get(x).value = AlertStatusObject
								.removeDot(alertDetail.email.get(x).value);
					}
					subscriptionsToSubmit.add(alertDetail.email.get(x));
				}

				for (final AlertDetails alertDetailsText : textAlertDetails) {
					if (alertDetail.alertCode.equals(alertDetailsText.alertCode)) {
						for (int i = 0; i < alertDetail.email.size(); i++) {
							for (int j = 0; j < alertDetailsText.text.size(); j++) {
								if (null != alertDetail.email.get(i).accountId && null != alertDetailsText.text.get(j).accountId) {
									if (alertDetail.email.get(i).accountId.equals(alertDetailsText.text.get(j).accountId)) {

										if (alertDetail.email.get(i).enrolled.equals("true")  && alertDetailsText.text.get(j).enrolled.equals("true")) {

											final Subscriptions textSub = (Subscriptions) deepCopy(alertDetailsText.text.get(j));
											textSub.value = alertDetail.email.get(i).value;
											subscriptionsToSubmit.add(textSub);
											break;
										}

									}

								}

							}
						}
						break;
					}

				}

			}
		}

		// The helper's pending list object is filled in place and then submitted.
		pendingSubs.subscriptionList = subscriptionsToSubmit;

		subHelper.submitSubscriptions(pendingSubs);
	}

	/**
	 * Returns the index of the alert shown by the given row of the text tab (text true) or the
	 * email tab; alerts without subscriptions on that channel get no row.
	 */
	private static int detailIndexForRow(final ArrayList<AlertDetails> details, final int row, final boolean text) {
		// Counts only alerts whose list for the channel is not empty and returns the index of the
		// row-th such alert. Example: text list sizes 2, 0, 1 with row 1 give 2. The short-circuit
		// means empty lists never advance the counter. It returns -1 when there are not row+1 such
		// alerts.
		int shown = -1;
		for (int d = 0; d < details.size(); d++) {
			if (!(text ? details.get(d).text : details.get(d).email).isEmpty() && ++shown == row) {
				return d;
			}
		}
		return -1;
	}

	/**
	 * Returns the alert in the given list with the same alertCode, or null.
	 */
	private static AlertDetails detailFor(final ArrayList<AlertDetails> details, final AlertDetails other) {
		// Linear search that returns the first match. other.alertCode must not be null, since
		// equals is called on it.
		for (final AlertDetails detail : details) {
			if (other.alertCode.equals(detail.alertCode)) {
				return detail;
			}
		}
		return null;
	}

	/**
	 * Opened by the terms link in the layout. It shows the text-alert terms with content loaded
	 * from the terms URL; the footer link in createTermsListener builds the same modal.
	 */
	private void showTermsModal() {
		final EnhancedContentModal termsModal = new EnhancedContentModal(
				DiscoverActivityManager.getActiveActivity(),
				R.string.text_alerts_termsconditions_model_title,
				R.string.text_alerts_termsconditions_model_text,
				R.string.text_alerts_termsconditions_model_close);
		termsModal
		.setContentUrl(BankUrlManager
				.getTextTermsUrl(), "");
		termsModal.configureContent();
		termsModal.show();

	}

	/**
	 * Ends an edit: shows and focuses the save status message in the asset font, hides the save
	 * button and terms text, and clears isEditing. A user-picked phone type becomes channels.text,
	 * so later spinner comparisons treat it as the current channel.
	 */
	public void resetAlertState() {
		final Typeface font = Typeface.createFromAsset(DiscoverActivityManager
				.getActiveActivity().getAssets(), "fontawesome.ttf");
		saveStatusMessage.setTypeface(font);
		saveStatusMessage.setTextSize(18);
		setStatusVisibility(View.VISIBLE);
		saveButton.setVisibility(View.GONE);
		isEditing = false;
		termsConditionsText
		.setVisibility(View.GONE);
		isCancelled = true;
		if (null != selectedPhoneType) {
			channels.text = selectedPhoneType;
		}
	}

	/**
	 * Asks the user to confirm leaving an edit. On confirm it drops the cached bundle, ends
	 * editing, flips isTextMode and shows the other tab.
	 */
	private void showCancelConfirmation() {

		final BankBaseMasterFragment contentFragment = (BankBaseMasterFragment) ((BankDrawerActivity) DiscoverActivityManager
				.getActiveActivity()).getCurrentContentFragment();
		final AreYouSureGoBackModal modal = new AreYouSureGoBackModal(
				contentFragment, new View.OnClickListener() {

					@Override
					public void onClick(final View view) {
						savedState = null;
						isEditing = false;
						if (isTextMode) {
							if ((BankUser.instance().getAccounts() == null
									|| BankUser.instance().getAccounts().accounts == null || BankUser
									.instance().getAccounts().accounts
									.size() != 1)) {
								BankTrackingHelper
								.trackPageById(R.string.bank_analytics_multiaccount_textalert);
							}
							isTextMode = false;
							globalErrorMessage.setVisibility(View.GONE);
							showEmailAlerts();
						} else {
							isTextMode = true;
							globalErrorMessage.setVisibility(View.GONE);

							showTextAlerts();
						}
						isEditing = false;
					}
				});

		modal.setBodyTextId(R.string.are_you_sure_cancel_body);
		modal.setSuppressBack(true);
		modal.showDialog();
	}

	/**
	 * Reports an edit in progress as a showing modal.
	 */
	@Override
	public boolean isModalShowing() {
		return isEditing;
	}

	/**
	 * Click listener for the footer terms link that buildAlertViews adds on the text tab.
	 */
	private View.OnClickListener createTermsListener() {
		final View.OnClickListener clicker = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final EnhancedContentModal termsModal = new
						EnhancedContentModal(
								DiscoverActivityManager.getActiveActivity(),
								R.string.text_alerts_termsconditions_model_title,
								R.string.text_alerts_termsconditions_model_text,

								R.string.text_alerts_termsconditions_model_close
								);
				termsModal
				.setContentUrl(BankUrlManager
						.getTextTermsUrl(), "");
				termsModal.configureContent();
				termsModal.show();
			}
		};
		return clicker;
	}

	/**
	 * Acts only when the button is hidden, so repeated checkbox clicks neither hide the status
	 * again nor change anything else. isSaveShown lets a rebuilt view show the button again.
	 */
	public void showSaveButton() {
		if ((null != this.saveButton) && this.saveButton != null) {
			if ((this.saveButton.getVisibility() != View.VISIBLE)) {
				this.saveButton.setVisibility(View.VISIBLE);
				termsConditionsText
				.setVisibility(View.VISIBLE);
				isEditing = true;

				setStatusVisibility(View.GONE);
				isSaveShown = true;
			}
		}
	}

	/**
	 * Focus moves to the status message whenever it is made visible.
	 */
	public void setStatusVisibility(final int visibility) {
		this.saveStatusMessage.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			this.saveStatusMessage.requestFocus();
		}
	}

	/**
	 * Spinner position read from the saved bundle and restored at the end of onCreateView; it
	 * stays 0 when no position was saved.
	 */
	private int savedPosition = 0;
	/**
	 * Drops the cached bundle and clears the shared cache, so a later onCreateView takes its lists
	 * from the static fields or BankUser instead.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		savedState = null;
		Utils.getCacheBundle().clear();
	}

	/**
	 * Reads from an existing array up to count without copying it. Position only moves forward;
	 * mark and reset are not supported here.
	 */
	public static class FastByteArrayInputStream extends InputStream {

	    protected byte[] buffer = null;
	    protected int count = 0;
	    protected int position = 0;

	    public FastByteArrayInputStream(final byte[] buffer, final int count) {
	        this.buffer = buffer;
	        this.count = count;
	    }

	    @Override
	    public final int available() {
	        // Bytes left to read; it is never negative, because reads and skips are clamped to
	        // count.
	        return count - position;
	    }

	    @Override
	    public final int read() {
	        // Returns the next byte as 0 to 255 by masking the sign, so a stored -1 comes back as
	        // 255. The value -1 is left to mean end of stream.
	        return position < count ? buffer[position++] & 0xff : -1;
	    }

	    @Override
	    public final int read(final byte[] targetBuf, int offset, int length) {
	        if (position >= count) {
	            length = -1;
	        } else {
	            if (position + length > count) {
	                length = count - position;
	            }

	            System.arraycopy(buffer, position, targetBuf, offset, length);
	            position += length;
	        }

	        return length;
	    }

	    @Override
	    public final long skip(long size) {
	        long result = 0;
	        if (position + size > count) {
	            size = count - position;
	        }
	        if (size >= 0) {
	            result = size;
	            position += size;
	        }
	        return result;
	    }
	}

	/**
	 * Growable in-memory byte sink whose buffer is handed to the input stream without copying.
	 */
	public static class FastByteArrayOutputStream extends OutputStream {

	    protected byte[] buffer = null;
	    protected int count = 0;

	    public FastByteArrayOutputStream(final int newSize) {
	        this.count = 0;
	        this.buffer = new byte[newSize];
	    }

	    public FastByteArrayOutputStream() {
	        // The default capacity is 5 KiB.
	        this(5 * 1024);
	    }

	    /**
	     * Grows the buffer to the larger of the needed size and double the current length, copying
	     * the old bytes. Example: a full 5120-byte buffer receiving one more byte grows to 10240.
	     */
	    private void ensureCapacity(final int newCount) {
	        if (newCount > buffer.length) {
	            final byte newBuf[] = new byte[Math.max(newCount, 2 * buffer.length)];
	            System.arraycopy(buffer, 0, newBuf, 0, buffer.length);
	            buffer = newBuf;
	        }
	    }

	    @Override
	    public final void write(final byte[] sourceBuf) {
	        // Makes room for the whole array first, then appends it after the bytes already
	        // written.
	        ensureCapacity(count + sourceBuf.length);
	        System.arraycopy(sourceBuf, 0, buffer, count, sourceBuf.length);
	        count += sourceBuf.length;
	    }

	    @Override
	    public final void write(final byte[] sourceBuf, final int offset, final int length) {
	        // Appends length bytes from offset, again growing the buffer first.
	        ensureCapacity(count + length);
	        System.arraycopy(sourceBuf, offset, buffer, count, length);
	        count += length;
	    }

	    @Override
	    public final void write(final int oneByte) {
	        ensureCapacity(count + 1);
	        // Only the low eight bits of the int are stored.
	        buffer[count++] = (byte) oneByte;
	    }

	    /**
	     * The stream reads the current array and the count at the time of this call; later writes
	     * that grow the buffer move to a new array the stream does not see.
	     */
	    public InputStream toInputStream() {
	        return new FastByteArrayInputStream(buffer, count);
	    }
	}
}
