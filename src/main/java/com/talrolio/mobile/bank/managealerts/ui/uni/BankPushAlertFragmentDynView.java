/*
 * Builds an editable list of push-alert settings from the signed-in user's alert status and sends
 * the chosen subscriptions back through ManageAlertHelper. onCreateView reads the channels from
 * the arguments and loads the alert status. It copies any pending drill-down result into that
 * status, then has populateAlerts add one PushAlertBase row per alert with its listeners. Rows
 * with several subscriptions go to a drill-down screen through BankConductor after saveAlertValues
 * stores the current edits; single-subscription rows are edited in place. The save button checks
 * amount fields for errors and then submits every push subscription. The static flags are shared
 * by all instances and outlive the view, so a rebuilt view can show the save button again.
 */
package com.talrolio.mobile.bank.managealerts.ui.uni;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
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
import com.talrolio.mobile.bank.ui.fragments.BankLevel2Fragment;
import com.talrolio.mobile.bank.ui.widgets.BankLayoutFooter;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.appmessaging.helper.BankAppMessageUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment for Manage View Push Alert
 * 
 */
public class BankPushAlertFragmentDynView extends Fragment implements
		OnClickListener, ShowModalInterface {
	/**
	 * Inflated layout that onCreateView returns; the other view fields are looked up from it.
	 */
	private View rootView;
	LinearLayout alertContainer;
	TextView statusMessage;
	TextView globalErrorMessage;
	TextView termsText;
	/**
	 * These flags are static, so they hold across fragment instances; editInProgress is set on
	 * checkbox taps, on chevron taps while the save button shows, and by showSaveButton.
	 */
	public static boolean editInProgress = false;
	/**
	 * A chevron tap sets this to false and a checkbox tap on a multi-subscription row sets it to
	 * true; the value goes to navigateToAlertDrillDown.
	 */
	public static boolean accountSelectionRequested = false;
	/**
	 * Set by showErrorState; nothing here clears it.
	 */
	public static boolean errorShown = false;
	/**
	 * The Save Button
	 */
	Button saveButton;
	/**
	 * Parallel to rowAlertDetails: index i of both lists is the same row, and saveAlertValues and
	 * the save handler depend on that pairing.
	 */
	private List<PushAlertBase> alertRows;
	private List<AlertDetails> rowAlertDetails = new ArrayList<AlertDetails>();
	/**
	 * The list that submitAlerts walks; after onCreateView and saveAlertValues it refers to
	 * alertStatus.alertDetails.
	 */
	ArrayList<AlertDetails> alertDetailsList = new ArrayList<AlertDetails>();

	/**
	 * Static result carried between screens; onCreateView puts its push list into the alert at
	 * index categoryId when the list is non-empty and the index is in range.
	 */
	public static AlertDetails pendingAlertDetails = new AlertDetails();
	Channels channels;
	/**
	 * Loaded from BankUser only while null, so a fragment instance keeps the same status object
	 * when its view is rebuilt.
	 */
	AlertStatusObject alertStatus = null;
	Bundle arguments;
	/**
	 * Padded by applyPadding; checked for null there.
	 */
	private RelativeLayout nonEditableLayout;
	/**
	 * True while there are unsaved edits; onCreateView shows the save button again when it is set,
	 * and a save with no amount errors clears it.
	 */
	public static boolean savePending = false;

	/**
	 * Static setter, so it changes the flag for every instance.
	 */
	public static void setSavePending(boolean savePending) {
		BankPushAlertFragmentDynView.savePending = savePending;
	}

	private Activity activity = DiscoverActivityManager.getActiveActivity();

	/**
	 * Casts the active activity to BankDrawerActivity and its current content fragment to
	 * BankPushAlertMasterFragment; any other type throws ClassCastException.
	 */
	@Override
	public void onResume() {
		super.onResume();
		BankAppMessageUtils.showAppMessage(DiscoverActivityManager.getActiveActivity(),
				"push_subscriptions");
		((BankPushAlertMasterFragment) ((BankDrawerActivity) DiscoverActivityManager
				.getActiveActivity()).getCurrentContentFragment())
				.setActionBarTitle(R.string.push_alerts_title);

	}

	/**
	 * The landing page is tracked for every user; the multi-account page is also tracked when the
	 * account count is anything other than one.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (BankUser.instance().getAccounts().accounts.size() == 1) {
			Log.d("tag", "single user push alert");
			BankTrackingHelper
					.trackPageById(R.string.bank_analytics_push_alerts_landing_page);
		} else {
			Log.d("tag", "multi user push alert");
			BankTrackingHelper
					.trackPageById(R.string.bank_analytics_push_alerts_landing_page);
			BankTrackingHelper
					.trackPageById(R.string.bank_analytics_push_alerts_multi_account_landing_page);
		}

		BankDrawerLHNHelper.selectedKey = "PAS_SUB";

		// Inflated with a null parent, so the layout root's own layout parameters are not applied
		// against the container.
		rootView = inflater.inflate(
				R.layout.push_alert_fragment_dynamic_view, null);
		nonEditableLayout = (RelativeLayout) rootView
				.findViewById(R.id.your_profile_non_editable_relative_layout);
		arguments = getArguments();
		alertContainer = (LinearLayout) rootView
				.findViewById(R.id.alert_layout);
		statusMessage = (TextView) rootView
				.findViewById(R.id.save_status_message);
		globalErrorMessage = (TextView) rootView
				.findViewById(R.id.global_error_message);
		termsText = (TextView) rootView
				.findViewById(R.id.alerts_terms_conditions_text);
		saveButton = (Button) rootView.findViewById(R.id.alert_save_button);
		saveButton.setOnClickListener(this);

		saveButton.setFocusable(false);

		// Both parallel lists start empty on each view creation, so rows from an earlier view
		// can't shift the indices that the save code pairs up.
		alertRows = new ArrayList<PushAlertBase>();
		rowAlertDetails = new ArrayList<AlertDetails>();

		channels = (Channels) arguments
				.getSerializable("push_alerts_channels");

		if (alertStatus == null)
			alertStatus = BankUser.instance().getAlertStatus();

		alertDetailsList = new ArrayList<AlertDetails>();

		alertDetailsList = alertStatus.alertDetails;

		// categoryId is used as a list index. For example, categoryId 2 in a list of 5 replaces
		// element 2's push list, while categoryId 5 is skipped.
		if (pendingAlertDetails != null
				&& pendingAlertDetails.push.size() > 0
				&& pendingAlertDetails.categoryId < alertDetailsList.size()) {
		alertDetailsList
				.get(pendingAlertDetails.categoryId).push = pendingAlertDetails.push;
		}

		// Passes the same list object that alertDetailsList now refers to.
		populateAlerts(alertStatus.alertDetails);

		// Restores the save button after the view is rebuilt, for example on return from the
		// drill-down screen.
		if (savePending == true) {
			showSaveButton();
		}
		return rootView;
	}

	/**
	 * 
	 * @param alertDetailsList
	 *            - list of alert Details
	 */
	private void populateAlerts(final ArrayList<AlertDetails> alertDetailsList) {
		// Each alert becomes one row. Rows with no subscriptions hit the continue below and are
		// never added, so alertRows, rowAlertDetails and the container hold only rows with at
		// least one subscription. A footer follows the last row.
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final Resources resources = activity.getResources();

		// Headings are compared ignoring case, so a row is marked as a new category only when its
		// categoryName differs from the previous row's.
		String previousCategoryHeading = "";
		for (final AlertDetails alertDetails : alertDetailsList) {
			final PushAlertBase row = new PushAlertBase(
					activity.getApplicationContext(), alertDetails.categoryId, alertDetails);
			final List<Subscriptions> details = alertDetails.push;
			row.setTag(alertDetails.categoryId);
			// true when this row starts a new category
			boolean newCategory = !previousCategoryHeading
					.equalsIgnoreCase(alertDetails.categoryName);
			row.amountField.setAlertType("push");

			// enrolled and disabled count the subscriptions. bundleAvailableFlag ends up true only
			// for multi-subscription rows where no subscription cleared availeableFlag and the
			// first alert is not "PU".
			boolean bundleAvailableFlag = false;
			boolean availeableFlag = true;
			int enrolled = 0;
			int disabled = 0;

			// Each subscription's enrolled must be non-null; any value other than "true", in any
			// case, counts as disabled.
			for (Subscriptions subscriptions : details) {
				if (subscriptions.enrolled.equalsIgnoreCase("true")) {
					enrolled++;
				} else {
					disabled++;
				}

				// An "available" alert with a subscription that has no account id is marked
				// expanded; expanded rows toggle in place on a checkbox tap instead of opening the
				// drill-down.
				if (alertDetails.pushAlert.equalsIgnoreCase("available")

						&& subscriptions.accountId == null
						&& details.size() > 0) {
					availeableFlag = false;
					row.displayLayout.setVisibility(View.GONE);
					row.expanded = true;

				}
				bundleAvailableFlag = false;

			}

			// Non-null exactly for rows with more than one subscription; later code uses this to
			// choose display text and spoken descriptions.
			final List<Subscriptions> doublePushList;
			if (details.size() > 1) {
				doublePushList = details;
				if (availeableFlag) {
					bundleAvailableFlag = true;
				}
				// This runs after the loop, so a display layout hidden there is shown again for
				// any row with more than one subscription.
				row.displayLayout.setVisibility(View.VISIBLE);
				row.chevronLayout.setVisibility(View.VISIBLE);
				row.editLayout.setVisibility(View.GONE);

				// saveAlertValues runs before navigation, so amounts typed into
				// single-subscription rows are kept in alertStatus when this view is rebuilt.
				row.chevronLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						row.editable = true;
						BankPushAlertDrillDownFragment.hasPendingChanges = true;

						Map<String, Object> contextData = new HashMap<String, Object>();
						contextData
								.put(AnalyticsPage.ACTION_NAME,
										DiscoverActivityManager
												.getActiveActivity()
												.getResources()
												.getString(
														R.string.push_alerts_drilldown_accountselection_btn));
						TrackingHelper.trackAction(null, contextData);
						accountSelectionRequested = false;
						if (saveButton.getVisibility() == View.VISIBLE) {
							editInProgress = true;
						}
						saveAlertValues();
						BankConductor.navigateToAlertDrillDown(alertDetails,
								accountSelectionRequested, "push");
					}
				});

			} else if (details.size() == 1) {
				// A single-subscription row has no chevron; "entry" alert types show the amount
				// editor, and overText becomes "under" or "over" from the alert type when an input
				// type is set.
				doublePushList = null;
				row.displayLayout.setVisibility(View.GONE);
				row.chevronLayout.setVisibility(View.GONE);
				row.checkBox.setClickable(true);
				if (alertDetails.alertType.contains("entry")) {
					row.editLayout.setVisibility(View.VISIBLE);
					if (alertDetails.inputType != null) {
						if (alertDetails.alertType.contains("under"))
							row.overText.setText("under");
						else if (alertDetails.alertType.contains("over"))
							row.overText.setText("over");
					}

					// Minimum and maximum go through formatAmount before parseDouble, while the
					// default is parsed directly; text that isn't a number throws
					// NumberFormatException.
					if (alertDetails.getMinimumAmount() != null)
						row.amountField
								.setMinimumAmount(Double
										.parseDouble(PushAlertBase
												.formatAmount(alertDetails
														.getMinimumAmount())));

					if (alertDetails.getMaximumAmount() != null)
						row.amountField
								.setMaximumAmount(Double
										.parseDouble(PushAlertBase
												.formatAmount(alertDetails
														.getMaximumAmount())));
					if (alertDetails.defaultAmount != null)
						row.amountField.setDefaultAmount(Double
								.parseDouble(alertDetails.defaultAmount));

					// The string is first passed to amountField's own setInputType; "numeric" then
					// maps to whole numbers and "currency" to decimal numbers, and other values
					// get only the string call.
					if (alertDetails.inputType != null) {
						row.amountField.setInputType(alertDetails.inputType);

						if (alertDetails.inputType
								.equalsIgnoreCase("numeric")) {
							row.amountField
									.setInputType(InputType.TYPE_CLASS_NUMBER);

						} else if (alertDetails.inputType
								.equalsIgnoreCase("currency")) {
							row.amountField
									.setInputType(InputType.TYPE_CLASS_NUMBER
											| InputType.TYPE_NUMBER_FLAG_DECIMAL);

						}
					}
				}

			} else{
				// Skipping here also keeps the details.get(0) calls below from running on an empty
				// list.
				continue;
			}

			// Fixed alerts get no click listener below because the checkbox is not clickable;
			// display alerts stay clickable but hide the editor.
			if (alertDetails.pushAlert.equalsIgnoreCase("fixed")) {
				row.editLayout.setVisibility(View.GONE);
				row.checkBox.setClickable(false);

			} else if (alertDetails.alertType.equalsIgnoreCase("display")) {
				row.editLayout.setVisibility(View.GONE);
				row.checkBox.setClickable(true);
			}
			// Checked when at least one subscription is enrolled. Example: 3 subscriptions with 1
			// enrolled gives a checked box and "1 of 3 accounts enabled".
			if (enrolled > 0)
				row.checkBox.setChecked(true);
			else
				row.checkBox.setChecked(false);

			if (row.checkBox.isChecked()) {
				row.overText.setTextColor(resources.getColor(R.color.title));
				row.alertName.setTextColor(resources.getColor(R.color.title));
				row.checkBox.setContentDescription(alertDetails.headingText);
				// The check is case-sensitive, so only headings containing lower-case "profile
				// update" skip the account-count description.
				if (!alertDetails.headingText.contains("profile update")) {
					if (doublePushList != null) {
						row.displayText.setText(enrolled + " of "
								+ (enrolled + disabled) + " accounts enabled");
						row.parentLayout
								.setContentDescription("checked tickbox"
										+ alertDetails.headingText.toString()
										+ "arrow button view all accounts"
										+ row.displayText.getText().toString());
					}

				}
				// The check reads the visibility flag set above, not whether the row is on screen
				// yet, which is why isShown is not used here.
				if (doublePushList == null) {
					if (row.editLayout.getVisibility() == View.VISIBLE)
						row.parentLayout
								.setContentDescription("checked tickbox"
										+ alertDetails.headingText.toString()
										+ "over dollar amount" + details.get(0).value + "editbox");

					else

						row.parentLayout
								.setContentDescription("checked tickbox"
										+ alertDetails.headingText.toString());
				}
				row.dollarAmountText.setAlpha(1.0f);
				row.amountField.setAlpha(1.0f);
				row.amountField.setEnabled(true);
				row.amountField.setClickable(true);
				row.amountField.setFocusable(true);
				row.amountField.setFocusableInTouchMode(true);

			} else {
				// Unchecked rows are dimmed and their amount field is disabled, so amounts can be
				// changed only while the alert is on.
				row.checkBox.setContentDescription(alertDetails.headingText);

				row.overText.setTextColor(resources
						.getColor(R.color.field_copy));
				row.alertName.setTextColor(resources
						.getColor(R.color.field_copy));

				if (doublePushList != null) {
					row.displayText.setText(enrolled + " of "
							+ (enrolled + disabled) + " accounts enabled");
					row.parentLayout
							.setContentDescription("unchecked tickbox"
									+ alertDetails.headingText.toString()
									+ "arrow button view all accounts"
									+ row.displayText.getText().toString());

				}
				if (doublePushList == null) {
					if (row.editLayout.getVisibility() == View.VISIBLE)
						row.parentLayout
								.setContentDescription("unchecked tickbox"
										+ alertDetails.headingText.toString()
										+ "over dollar amount" + details.get(0).value + "editbox");
					else
						row.parentLayout
								.setContentDescription("unchecked tickbox"
										+ alertDetails.headingText.toString());
				}

				row.overText.setTextColor(resources
						.getColor(R.color.field_copy));
				row.alertName.setTextColor(resources
						.getColor(R.color.field_copy));
				row.dollarAmountText.setAlpha(0.5f);
				row.amountField.setAlpha(0.5f);
				row.amountField.setEnabled(false);
				row.amountField.setClickable(false);
				row.amountField.setFocusable(false);
				row.amountField.setFocusableInTouchMode(false);

			}

			// A first subscription with alert code "PU" is forced on and given a fixed
			// description; the amount field's enabled state and alpha stay as set by the branch
			// above.
			if (details.get(0).alert.equalsIgnoreCase("PU")) {
				row.checkBox.setChecked(true);
				row.parentLayout.setContentDescription("Profile Update always checked");
				row.overText.setTextColor(resources.getColor(R.color.title));
				row.alertName.setTextColor(resources.getColor(R.color.title));
				bundleAvailableFlag = false;

			}
			// setValues runs only when the first subscription's enrolled and the categoryName are
			// non-null; it passes "true" when any subscription is enrolled and the first
			// subscription's value.
			if (details.get(0).enrolled != null
					&& alertDetails.categoryName != null)
				if (enrolled > 0)
					row.setValues(newCategory, bundleAvailableFlag,
							alertDetails.categoryName, "true",
							alertDetails.headingText,
							alertDetails.push.get(0).value);
				else
					row.setValues(newCategory, bundleAvailableFlag,
							alertDetails.categoryName, "false",
							alertDetails.headingText,
							alertDetails.push.get(0).value);

			/**
			 * Click listener for the check box
			 */

			if (row.checkBox.isClickable()) {
				// CompoundButton toggles its state before calling this listener, so isChecked here
				// is the new state. The tap shows the save button and updates the description, the
				// amount field and the analytics for the new state.
				row.checkBox.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						row.editable = true;
						BankPushAlertDrillDownFragment.hasPendingChanges = true;
						showSaveButton();
						editInProgress = true;
						String analyticsHeadingText = alertDetails.categoryName;
						String analyticsHeadingText1 = alertDetails.headingText;

						if (!row.checkBox.isChecked()) {
							row.checkBox
									.setContentDescription(alertDetails.headingText);
							if (doublePushList != null
									&& !alertDetails.headingText
											.contains("profile update"))
								row.parentLayout
										.setContentDescription("unchecked tickbox"
												+ alertDetails.headingText
														.toString()
												+ "arrow button view all accounts"
												+ row.displayText.getText()
														.toString());

							else if (details.size() == 1) {
								if (row.editLayout.isShown())
									row.parentLayout
											.setContentDescription("unchecked tickbox"
													+ alertDetails.headingText
															.toString()
													+ "over dollar amount"
													+ alertDetails.push.get(0).value
													+ "editbox");
								else
									row.parentLayout
											.setContentDescription("unchecked tickbox"
													+ alertDetails.headingText
															.toString());
							}

							row.amountField.setEnabled(false);
							row.amountField.setClickable(false);
							row.amountField.setFocusable(false);
							row.amountField.setFocusableInTouchMode(false);
							row.dollarAmountText.setAlpha(0.5f);
							row.amountField.setAlpha(0.5f);
							// The tracked action fills the resource's format with category and
							// heading joined by an underscore, for example "Savings_Low balance".
							String analyticsState = String.format(
									DiscoverActivityManager.getActiveActivity().getResources()
											.getString(R.string.push_alert_turn_off),
									analyticsHeadingText + "_"
											+ analyticsHeadingText1);
							Map<String, Object> contextData = new HashMap<String, Object>();
							contextData.put(AnalyticsPage.ACTION_NAME, analyticsState);
							TrackingHelper.trackAction(null, contextData);
						} else {
							row.checkBox
									.setContentDescription(alertDetails.headingText);
							if (doublePushList != null
									&& !alertDetails.headingText
											.contains("profile update")) {

								row.parentLayout
										.setContentDescription("checked tickbox"
												+ alertDetails.headingText
														.toString()
												+ "arrow button view all accounts"
												+ row.displayText.getText()
														.toString());
								Log.d("hi", row.displayText.getText().toString());

							} else if (details.size() == 1) {
								if (row.editLayout.isShown()) {
									row.parentLayout
											.setContentDescription("checked tickbox"
													+ alertDetails.headingText
															.toString()
													+ "over dollar amount"
													+ alertDetails.push.get(0).value
													+ "editbox");
								} else
									row.parentLayout
											.setContentDescription("checked tickbox"
													+ alertDetails.headingText
															.toString());
							}

							row.amountField.setEnabled(true);
							row.amountField.setClickable(true);
							row.amountField.setFocusable(true);
							row.amountField.setFocusableInTouchMode(true);
							row.dollarAmountText.setAlpha(1.0f);
							row.amountField.setAlpha(1.0f);
							String analyticsState = String.format(
									DiscoverActivityManager.getActiveActivity().getResources()
											.getString(R.string.push_alert_turn_on),
									analyticsHeadingText + "_"
											+ analyticsHeadingText1);
							Log.d("tag", "alert_on " + analyticsState);

							Map<String, Object> contextData = new HashMap<String, Object>();
							contextData.put(AnalyticsPage.ACTION_NAME, analyticsState);
							TrackingHelper.trackAction(null, contextData);

							// When an alert is turned on, a single row that shows an amount also
							// sends that amount as a separate tracked action.
							if (details.size() == 1) {
								if (row.amountField.isShown()) {
									if (alertDetails.push.get(0).value != null) {
										contextData = new HashMap<String, Object>();
										contextData.put(
												AnalyticsPage.ALERT_AMOUNT,
												alertDetails.push.get(0).value);
										TrackingHelper
												.trackAction(null,
														contextData);
										Log.d("tag", "Amount "
												+ alertDetails.push.get(0).value);
									}
								}
							}
						}

						// For multi-subscription rows the toggle is undone, because the state
						// belongs to each account. Expanded rows flip from the first
						// subscription's enrolled instead: "true" becomes unchecked and is stored
						// as "false". Other rows open the drill-down.
						if (details.size() > 1) {

							row.checkBox.setChecked(!row.checkBox.isChecked());
							Map<String, Object> contextData = new HashMap<String, Object>();
							contextData
									.put(AnalyticsPage.ACTION_NAME,
											DiscoverActivityManager
													.getActiveActivity()
													.getResources()
													.getString(
															R.string.push_alerts_drilldown_accountselection_btn));
							TrackingHelper.trackAction(null, contextData);
							accountSelectionRequested = true;

							if (row.expanded) {
								if (alertDetails.push.get(0).enrolled
										.equalsIgnoreCase("true")) {
									row.checkBox.setChecked(false);
								} else {
									row.checkBox.setChecked(true);
								}
								alertDetails.push.get(0).enrolled = ""
										+ row.checkBox.isChecked();

							} else {
								saveAlertValues();
								BankConductor.navigateToAlertDrillDown(alertDetails,
										accountSelectionRequested, "push");
							}
						} else {
							// Single rows store the new state as the text "true" or "false", the
							// form saveAlertValues and the save handler also write.
							alertDetails.push.get(0).enrolled = ""
									+ row.checkBox.isChecked();
							if (details.size() == 1) {
								if (row.amountField.isShown()) {
									if (alertDetails.push.get(0).value != null) {
										Map<String, Object> contextData = new HashMap<String, Object>();
										contextData.put(
												AnalyticsPage.ALERT_AMOUNT,
												alertDetails.push.get(0).value);
										TrackingHelper
												.trackAction(null,
														contextData);
										Log.d("tag", "Amount1 "
												+ alertDetails.push.get(0).value);
									}
								}

							}
						}

					}
				});

			}
			// Attached after the initial setChecked calls, so it only restyles later changes,
			// including the programmatic ones in the click listener; it changes colours and alpha
			// but not whether the amount field is enabled.
			row.checkBox
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {
								row.overText
										.setTextColor(resources
												.getColor(R.color.title));
								row.alertName
										.setTextColor(resources
												.getColor(R.color.title));
								row.dollarAmountText.setAlpha(1.0f);
								row.amountField.setAlpha(1.0f);
							} else {
								row.overText
										.setTextColor(resources
												.getColor(R.color.field_copy));
								row.alertName.setTextColor(resources
										.getColor(R.color.field_copy));
								row.dollarAmountText.setAlpha(0.5f);
								row.amountField.setAlpha(0.5f);
							}
						}
					});

			// The info modal receives the whole list passed to populateAlerts plus this row's
			// category name; its close button dismisses it and tracks the cancel page.
			row.imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String analyticsState = String.format(
							DiscoverActivityManager.getActiveActivity().getResources()
									.getString(R.string.bank_analytics_alert_tooltip_btn),
							alertDetails.categoryName);
					Map<String, Object> contextData = new HashMap<String, Object>();
					contextData.put(AnalyticsPage.ACTION_NAME, analyticsState);
					TrackingHelper.trackAction(null, contextData);
					Log.d("tag", "tooltip clicked " + analyticsState);

					final BankSimpleManageAlertContentModal modal = new BankSimpleManageAlertContentModal(
							DiscoverActivityManager.getActiveActivity(), alertDetailsList,
							alertDetails.categoryName);
					modal.getButton().setText(R.string.closeTxt);
					modal.getButton().setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(final View v) {
							modal.dismiss();
							BankTrackingHelper
									.trackPageById(R.string.bank_analytics_push_alerts_content_modal_cancel);
						}

					});

					modal.show();
				}
			});

			// Rows are added to both parallel lists and the container in the same order, which
			// keeps the indices aligned.
			previousCategoryHeading = alertDetails.categoryName;
			alertRows.add(row);
			rowAlertDetails.add(alertDetails);
			alertContainer.addView(row);
		}
		// One footer is added after all rows, so it always ends the container.
		final LinearLayout footerLayout = new LinearLayout(
				DiscoverActivityManager.getActiveActivity());
		footerLayout.setOrientation(LinearLayout.VERTICAL);

		final BankLayoutFooter footer = new BankLayoutFooter(
				DiscoverActivityManager.getActiveActivity());
		footer.setGravity(Gravity.CENTER_HORIZONTAL);
		footer.setFooterType(3);
		footerLayout.addView(footer);

		alertContainer.addView(footerLayout);

	}

	/*
	 * Method to save alert values
	 */
	final void saveAlertValues() {
		// Only single-subscription rows are copied. The amount text and check state are written to
		// the row's alert and at index categoryId in alertStatus.alertDetails.
		for (int rowCount = 0; rowCount < alertRows.size(); rowCount++) {

			if (rowAlertDetails.get(rowCount).push.size() == 1) {
				// Raw field text is stored here, while the save handler passes it through
				// formatAmount first.
				rowAlertDetails.get(rowCount).push.get(0).value = alertRows
						.get(rowCount).amountField.getText().toString();

				alertStatus.alertDetails
						.get(rowAlertDetails.get(rowCount).categoryId).push
						.get(0).value = alertRows.get(rowCount).amountField
						.getText().toString();

				if (alertRows.get(rowCount).checkBox.isChecked()) {
					rowAlertDetails.get(rowCount).push.get(0).enrolled = "true";
					alertStatus.alertDetails
							.get(rowAlertDetails.get(rowCount).categoryId).push
							.get(0).enrolled = "true";
				} else {
					rowAlertDetails.get(rowCount).push.get(0).enrolled = "false";
					alertStatus.alertDetails
							.get(rowAlertDetails.get(rowCount).categoryId).push
							.get(0).enrolled = "false";
				}

			}
		}
		// Points alertDetailsList back at the status list so submitAlerts sends the objects just
		// updated.
		alertDetailsList = new ArrayList<AlertDetails>();
		alertDetailsList = alertStatus.alertDetails;
	}

	/*
	 * Method to submit alerts
	 */
	private void submitAlerts() {
		// Flattens the push subscriptions of all alerts, in alert order, into one list; non-null
		// values are rewritten in place by removeDot before they are added.
		final ArrayList<Subscriptions> pushSubscriptions = new ArrayList<Subscriptions>();
		final ManageAlertHelper manageAlertsHelper = ManageAlertHelper
				.getInstance();
		for (AlertDetails alertDetails : alertDetailsList) {
			for (int i = 0; i < alertDetails.push.size(); i++) {
				if (alertDetails.push.get(i).value != null)
					alertDetails.push.get(i).value = AlertStatusObject
							.removeDot(alertDetails.push.get(i).value);

				pushSubscriptions.add(alertDetails.push.get(i));
			}

		}

		// The helper's pending list gets this screen's channels and the flattened subscriptions
		// before it is submitted.
		final SubscriptionList pendingSubscriptions = manageAlertsHelper
				.getPendingSubscriptions();
		pendingSubscriptions.channels = new Channels();

		pendingSubscriptions.channels = channels;
		pendingSubscriptions.subscriptionList = pushSubscriptions;
		manageAlertsHelper.submitSubscriptions(pendingSubscriptions);
	}

	@Override
	public void onClick(View v) {
		// Set when any row's amount field reports an error; that stops submission and shows the
		// general error.
		boolean hasErrors = false;
		if (v.getId() == R.id.alert_save_button) {

			// Focus is cleared first, so no amount field is still being edited when the values are
			// read below.
			if (ThresholdAmountEditField.activeField != null) {
				ThresholdAmountEditField.activeField.clearFocus();

			}

			// Only single-subscription rows are written here, with the formatted amount and the
			// checkbox state; multi-subscription rows keep what the drill-down or the expanded
			// toggle stored.
			for (int i = 0; i < alertRows.size(); i++) {
				if (rowAlertDetails.get(i).push.size() == 1) {
					String amount =PushAlertBase.formatAmount(alertRows.get(i).amountField.getText().toString());

					rowAlertDetails.get(i).push.get(0).value = amount;
							

					if (alertRows.get(i).checkBox.isChecked()) {
						rowAlertDetails.get(i).push.get(0).enrolled = "true";

					} else {
						rowAlertDetails.get(i).push.get(0).enrolled = "false";

					}
				}

			}

			for(int i=0; i<alertRows.size(); i++)
				if(alertRows.get(i).getAmtField().hasError){
					hasErrors = true;
					break;
				}

			if(hasErrors){
				globalErrorMessage.setVisibility(View.VISIBLE);
				globalErrorMessage.setText(R.string.general_error);
				// The icon font and larger text size are applied only on the error path.
				Typeface iconFont = Typeface.createFromAsset(getActivity()
						.getAssets(), "fontawesome.ttf");
				globalErrorMessage.setTypeface(iconFont);
				globalErrorMessage.setTextSize(18);
			}else{
				globalErrorMessage.setVisibility(View.GONE);

				// The save button stays visible, but the flag no longer restores it on a rebuilt
				// view, and the master fragment no longer asks for confirmation on back.
				savePending = false;

				Fragment fragment = ((BankDrawerActivity) DiscoverActivityManager
						.getActiveActivity()).getCurrentFragment();
				if (fragment != null) {
					if (fragment instanceof BankPushAlertMasterFragment) {
						((BankPushAlertMasterFragment) fragment).confirmOnBack = false;
					}
				}

				submitAlerts();                                     
			}

			// Runs whether or not there were errors. The back stack must not be empty, since the
			// last index is read, and the top entry must have a name, or these calls throw.
			android.support.v4.app.FragmentManager fm = getActivity()
					.getSupportFragmentManager();
			FragmentManager.BackStackEntry temp = fm.getBackStackEntryAt(fm.getBackStackEntryCount()-1);

			if (temp.getName().equals(BankLevel2Fragment.class.getSimpleName())) {
				fm.popBackStack();
			}

		}
	}

	/**
	 * Show Error State For Push Alerts
	 */
	public void showErrorState() {

		// Shows the status message in the icon font and hides the save controls;
		// setStatusVisibility also moves focus to the message.
		final Typeface iconFont = Typeface.createFromAsset(DiscoverActivityManager.getActiveActivity().getAssets(), "fontawesome.ttf");
		statusMessage.setTypeface(iconFont);
		statusMessage.setTextSize(18);

		setStatusVisibility(View.VISIBLE);
		saveButton.setVisibility(View.GONE);
		termsText.setVisibility(View.GONE);
		errorShown = true;
	}

	@Override
	public void onViewCreated(View rootview, Bundle savedInstanceState) {
		super.onViewCreated(rootview, savedInstanceState);
		// Padding is applied only when BankDrawerActivity.isTablet is false, here and on
		// configuration changes.
		if(!BankDrawerActivity.isTablet)
			applyPadding(getActivity().getResources().getConfiguration());
	}

	/**
	 * Applies padding around the "Your Profile" fragment elements.
	 * 
	 * @param newConfig
	 *            The configuration of the screen.
	 */
	private void applyPadding(final Configuration newConfig) {
		// getDimension returns pixels as a float, and the cast drops the fraction, so 16.5 becomes
		// 16. Landscape uses the left padding on both sides and portrait uses the right padding on
		// both sides.
		final int legacyHorizontalPadding = (int)getResources().getDimension(R.dimen.paddingLeftInDp);
		final int legacyTopPadding = (int)getResources().getDimension(R.dimen.paddingTopInDp);
		final int legacyBottomPadding = (int)getResources().getDimension(R.dimen.paddingBottomInDp);
		final int legacyVerticalPadding = (int)getResources().getDimension(R.dimen.paddingRightInDp);

		final DisplayMetrics displayMetrics = getResources()
				.getDisplayMetrics();
		// Check orientation of the screen
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {                      
			if(nonEditableLayout != null)
				nonEditableLayout.setPadding(legacyHorizontalPadding,
						legacyTopPadding, legacyHorizontalPadding, legacyBottomPadding);
		}
		// Portrait mode
		else {  
			if(nonEditableLayout != null)
				nonEditableLayout.setPadding(legacyVerticalPadding,
						legacyTopPadding, legacyVerticalPadding, legacyBottomPadding);
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (!BankDrawerActivity.isTablet) {
			applyPadding(newConfig);
		}
	}

	/**
	 * Reports the save button's visibility, so a screen with unsaved edits counts as showing a
	 * modal.
	 */
	@Override
	public boolean isModalShowing() {
		return saveButton.getVisibility()==View.VISIBLE;
	}
	
	
	
	public void showSaveButton()
	{
		// Does nothing before the view exists or when the button is already visible; otherwise it
		// shows the button and terms, sets both flags and hides the status message.
		if(saveButton != null){
		if(saveButton.getVisibility() != View.VISIBLE)	{
		saveButton.setVisibility(View.VISIBLE);
		termsText.setVisibility(View.VISIBLE);
		editInProgress = true;
		savePending = true;
		setStatusVisibility(View.GONE);}
	}
	}
	
	public void setStatusVisibility(int visibility)
	{
		statusMessage.setVisibility(visibility);
		// Focus is requested only when the message is shown, so hiding it leaves focus where it
		// is.
		if(visibility == View.VISIBLE)
			statusMessage.requestFocus();
	}
}
