/*
 * Shows the user's paperless-eligible accounts with a toggle row each, finds which rows changed
 * when Save is pressed, confirms enroll and unenroll changes in modals, and sends them as one
 * service call. State lives in static maps keyed by account id: addAccountViews fills
 * originalStates and currentStates together from the user's accounts, prepareUpdate compares them,
 * and they are rewritten on success or cleared and rebuilt on error or cancel. Calls run in this
 * order: Save click, prepareUpdate, showEnrollModal when anything enrolls, then showUnEnrollModal,
 * sendUpdate, and finally the notifySuccess or notifyError observer methods. Tablets and phones
 * use different check-mark widgets, and only phones carry the save flag through argument bundles.
 */
package com.talrolio.mobile.bank.paperless.ui.uni;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.BankExtraKeys;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.paperless.helper.uni.GetPaperlessList;
import com.talrolio.mobile.bank.paperless.helper.uni.UpdatePaperlessList;
import com.talrolio.mobile.bank.paperless.helper.uni.UpdatePaperlessResponse;
import com.talrolio.mobile.bank.paperless.services.uni.UpdatePaperlessServiceCallRetro;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.account.AccountList;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.appmessaging.helper.BankAppMessageUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paperless landing page for UNI.
 */
public class PaperlessLandingFragment extends Fragment implements
		OnClickListener, ShowModalInterface,
		BankServiceCallResponseObserver<UpdatePaperlessResponse> {

	private View rootView;

	/**
	 * Phone layouts bind the check mark and the no-change message as TextViews here; tablets use
	 * checkMarkImage and noChangeText, found under the same view ids.
	 */
	public static TextView checkMarkText;
	public static TextView noChangeTextAlt;

	public static ImageView checkMarkImage;
	public static TextView noChangeText;
	ScrollView scrollView;
	private Bundle arguments = null;

	private RelativeLayout mainLayout;
	public static Button saveButton;

	public static LinearLayout accountListLayout;
	/**
	 * The current paperless state of each account, keyed by account id; hasUnsavedChanges and
	 * prepareUpdate compare it entry by entry with originalStates, so both maps must hold the same
	 * ids.
	 */
	public static final HashMap<String, Boolean> currentStates = new HashMap<String, Boolean>();
	
	/**
	 * First read from the accounts in addAccountViews. For a changed id, prepareUpdate sends this
	 * value rather than the currentStates value, and restoreAccountStates writes it into the
	 * accounts before sending.
	 */
	public static final HashMap<String, Boolean> originalStates = new HashMap<String, Boolean>();
	/**
	 * Account States that have been confirmed as successful after an UpdatePaperless API call
	 */
	public static final HashMap<String, Boolean> confirmedStates = new HashMap<String, Boolean>();
	/**
	 * Used when the fragment has no arguments; on phones onConfigurationChanged clears it and
	 * refills it with is_save_enabled and successTextMessage.
	 */
	public static Bundle defaultArguments = Utils.getPrimaryBundle();
	/**
	 * Phone save flag, read from is_save_enabled on resume and set to false by a pause with
	 * changes, by the modal buttons and by errors.
	 */
	public static boolean saveEnabled = false;
	/**
	 * account IDs for paperless setting enable requests that are waiting in queue
	 */
	public static List<String> pendingAccountIds = new ArrayList<String>();
	/**
	 * prepareUpdate splits changed items here: items whose paperless string is "true" go to
	 * enrollList, all others to unEnrollList, and both lists are emptied at the start of every
	 * prepareUpdate.
	 */
	static ArrayList<GetPaperlessList> enrollList = new ArrayList<GetPaperlessList>();
	static ArrayList<GetPaperlessList> unEnrollList = new ArrayList<GetPaperlessList>();
	/**
	 * Request body reused across saves: prepareUpdate clears and refills its updatePaperless list,
	 * and the unenroll modal's cancel button may rewrite it before sendUpdate.
	 */
	UpdatePaperlessList updateRequest = new UpdatePaperlessList();
	private TextView paragraphOne;
	private TextView paragraphTwo;
	/**
	 * Holds the edit link of the last eligible account seen by addAccountViews; sendUpdate uses it
	 * as the request URL, so addAccountViews must have found at least one eligible account first.
	 */
	static String editUrl;
	public static TextView messageText;
	/**
	 * Set only when the enroll modal's OK opens the unenroll modal, so that the unenroll cancel
	 * button still sends the accepted enrollments.
	 */
	boolean awaitingUnEnroll = false;

	/**
	 * Adds a view for every paperless eligible account and records its current state
	 */
	public static void addAccountViews() {
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final AccountList allAccounts = BankUser.instance().getAccounts();
		if (allAccounts != null) {
			for (final Account account : allAccounts.accounts) {
				// A view is built for every account but added to the layout only for accounts that
				// offer the paperless edit action.
				final PaperlessAccountsView accountView = new PaperlessAccountsView(
						activity.getApplicationContext(), activity);
				if (account.available.contains(BankExtraKeys.paperlessEditKey)) {
					// Each eligible account overwrites editUrl, so with several eligible accounts
					// the last one in list order supplies the URL.
					editUrl = account.getLink("paperless:edit");
					BankTrackingHelper.trackPage(activity.getApplicationContext()
							.getResources()
							.getString(R.string.bank_analytics_paperless_landing_accounts_available)
							+ account.nickname + "]");
					// An account without a number gets an empty string in place of the
					// parenthesised ending digits.
					if (account.accountNumber != null) {
						accountView.setAccountsAndToggle(account.nickname,
								account.getAccountEndingWithParenthesis(),
								account.paperless);
					} else {
						accountView.setAccountsAndToggle(account.nickname, "", account.paperless);
					}
					accountListLayout.addView(accountView);
					// Both maps start equal, so no change is reported until currentStates
					// diverges.
					currentStates.put(account.id, account.paperless);
					originalStates.put(account.id, account.paperless);
				}
			}
		}
	}

	@Override
	@SuppressLint("DefaultLocale")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Falling back to the shared static bundle means onResume always has a bundle to read
		// is_save_enabled from.
		arguments = getArguments() != null ? getArguments() : defaultArguments;
		BankDrawerLHNHelper.selectedKey = "PAS_SUB";

		rootView = inflater.inflate(R.layout.paperless_landing_page, null);
		scrollView = (ScrollView) rootView
				.findViewById(R.id.paperless_layout);
		mainLayout =    (RelativeLayout) rootView.findViewById(R.id.paperles_main_layout);
		accountListLayout = (LinearLayout) rootView.findViewById(R.id.account_list_paperless);
		paragraphOne = (TextView) rootView.findViewById(R.id.paperless_para1);
		paragraphTwo = (TextView) rootView.findViewById(R.id.paperless_para2);
		// Both disclaimer paragraphs start hidden; updateDisclaimerVisibility shows them once any
		// original state is true.
		paragraphOne.setVisibility(View.GONE);
		paragraphTwo.setVisibility(View.GONE);
		// The email is lowercased before it is formatted into the notification text; the cash back
		// wording is used when the user has cash back accounts.
		if (BankUser.instance().getCustomerInfo().email != null) {
			if (BankUser.instance().hasCashBackAccounts()) {
				paragraphOne.setText(String.format(DiscoverActivityManager.getString(R.string.paperless_statement_notification_cbb), BankUser.instance().getCustomerInfo().email.toLowerCase()));
			} else {
				paragraphOne.setText(String.format(DiscoverActivityManager.getString(R.string.paperless_statement_notification), BankUser.instance().getCustomerInfo().email.toLowerCase()));
			}
		}
		messageText = (TextView) (rootView
				.findViewById(R.id.paperless_message));
		saveButton = (Button) rootView.findViewById(R.id.paperless_save_button);
		// The same ids resolve to an ImageView and a TextView on tablet layouts but to two
		// TextViews on phone layouts, so the widget type follows isTablet.
		if (BankDrawerActivity.isTablet) {
			checkMarkImage = (ImageView) rootView
					.findViewById(R.id.paperless_check_mark);
			noChangeText = (TextView) rootView
					.findViewById(R.id.nochange_text_msg);
			
		} else {
			messageText.setContentDescription(getText(R.string.success_message));
			PaperlessLandingFragment.checkMarkText = (TextView) rootView
					.findViewById(R.id.paperless_check_mark);
			PaperlessLandingFragment.noChangeTextAlt = (TextView) rootView
					.findViewById(R.id.nochange_text_msg);
			// On phones the check mark is a glyph drawn with the icon font loaded from assets.
			final Typeface tfMaterial = Typeface.createFromAsset(getActivity()
					.getAssets(), "fontawesome.ttf");
			PaperlessLandingFragment.checkMarkText.setTypeface(tfMaterial);
			PaperlessLandingFragment.checkMarkText.setTextSize(18);
			BankTrackingHelper.trackPageById(R.string.bank_analytics_paperless_landing_accounts_available);
		}
		// Clearing both maps makes the next refreshAccounts take the addAccountViews branch and
		// reread every state from the accounts.
		currentStates.clear();
		originalStates.clear();

		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((BankDrawerActivity)DiscoverActivityManager.getActiveActivity()).popLevel2Fragment();
				// With changes, prepareUpdate opens the confirmation modals; without them, the
				// no-change text replaces the check mark and the success message, and the page
				// scrolls back to the top.
				if (hasUnsavedChanges()) {
					prepareUpdate();
				} else {
					if (BankDrawerActivity.isTablet) {
						noChangeText.setVisibility(View.VISIBLE);
						checkMarkImage.setVisibility(View.GONE);
						
					} else {
						PaperlessLandingFragment.noChangeTextAlt
								.setVisibility(View.VISIBLE);
						PaperlessLandingFragment.checkMarkText
								.setVisibility(View.GONE);
					}
					messageText.setVisibility(View.GONE);
					BankTrackingHelper.trackPageById(R.string.paperless_nochangesmade);
					scrollView.scrollTo(0, 0);
				}
			}
		});
		return rootView;
	}

	@Override
	public void onClick(View v) {

	}

	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		// On phones the current save flag and message are written into defaultArguments. onResume
		// reads is_save_enabled from arguments, which is this same bundle only when the fragment
		// started without arguments.
		if (!BankDrawerActivity.isTablet) {
			if (arguments != null) {
				defaultArguments.clear();
				this.onSaveInstanceState(defaultArguments);
			}
		}

		// Calling onResume directly empties the account layout and redraws it from the stored
		// states.
		onResume();


		if (!BankDrawerActivity.isTablet) {
			updatePadding(newConfig);
		}
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (!BankDrawerActivity.isTablet) {
			updatePadding(getActivity().getResources().getConfiguration());
		}
	}

	/**
	 * Updates padding the left and right side of screen to maintain proportions
	 * at different resolutions
	 */
	private void updatePadding(Configuration configuration) {

		/**
		 * Paddings for orientation invariant proportions
		 */
		int paddingLeft = (int) this.getResources().getDimension(R.dimen.paddingLeftInDp);
		// getDimension returns pixels already scaled for the display density, and the int cast
		// drops any fraction, so 16.5 becomes 16.
		int paddingTop = (int) this.getResources().getDimension(R.dimen.paddingTopInDp);
		int paddingRight = (int) this.getResources().getDimension(R.dimen.paddingRightInDp);
		int paddingBottom = (int) this.getResources().getDimension(R.dimen.paddingBottomInDp);

		DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();

		// Landscape: use the left padding on both sides
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (mainLayout != null) {
				mainLayout.setPadding(paddingLeft, paddingTop, paddingLeft, paddingBottom);
			}
			// Portrait: use the right padding on both sides
		} else {
			if (mainLayout != null) {
				mainLayout.setPadding(paddingRight, paddingTop, paddingRight, paddingBottom);
			}

		}

	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		
		super.onSaveInstanceState(outState);

		if (!BankDrawerActivity.isTablet) {
			// Only phones store these; onResume reads the is_save_enabled key back.
			outState.putBoolean("is_save_enabled", hasUnsavedChanges());
			outState.putString("successTextMessage", messageText.getText()
					.toString());
		}

	}

	/**
	 * Prepare a list of updated accounts after save is clicked
	 */
	protected void prepareUpdate() {
		// All three collections are emptied first so that a second Save never resends earlier
		// items.
		unEnrollList.clear();
		enrollList.clear();
		updateRequest.updatePaperless.clear();
		int i = 0;
		// Example: currentStates {A:true, B:false} with originalStates {A:false, B:false} gives
		// one item for A with paperless "false", which goes to unEnrollList and opens only the
		// unenroll modal.
		for (Map.Entry<String, Boolean> entry : currentStates.entrySet()) {
			final Boolean currentState = currentStates.get(entry.getKey());
			final Boolean originalState = originalStates.get(entry.getKey());
			if (entry.getKey() != null) {
				final String id = entry.getKey().toString();
				// Each differing id adds one item whose paperless string comes from
				// originalStates. Item order follows HashMap iteration, which is not sorted.
				if (currentState != originalState) {

					GetPaperlessList listItem = new GetPaperlessList();
					listItem.id = id;
					listItem.paperless = originalState.toString();
					updateRequest.updatePaperless.add(i, listItem);
					i++;
				}
			}
		}
		// categorize into enroll and unenroll actions for processing
		for (int d = 0; d < updateRequest.updatePaperless.size(); d++) {
			if (updateRequest.updatePaperless.get(d).paperless
					.equalsIgnoreCase("true")) {
				enrollList.add(updateRequest.updatePaperless.get(d));
			} else {
				unEnrollList.add(updateRequest.updatePaperless.get(d));
			}
		}

		// Enrollments are confirmed first, and the enroll modal's OK opens the unenroll modal
		// itself when unEnrollList is also non-empty; with no items, no modal opens.
		if (enrollList.size() > 0) {
			showEnrollModal();

		} else if (unEnrollList.size() > 0) {

			showUnEnrollModal();

		}
	}

	/**
	 * Construct an UpdatePaperlessServiceCallRetro API request that reflects changes
	 * made by the user and send it
	 */
	public void sendUpdate() {
		
		new HashMap<String, String>();
		final Map<String, String> headers = new HashMap<String, String>();
		// The method-override header makes the call be treated as a PUT.
		headers.put("X-HTTP-Method-Override",XHttpMethodOverrideValues.PUT.toString());
		final String url = editUrl;

		final UpdatePaperlessServiceCallRetro serviceCall = new UpdatePaperlessServiceCallRetro(
				DiscoverActivityManager.getActiveActivity(), headers,
				updateRequest, url, null, null);
		// Links that start with http are flagged as full URLs; any other link is passed without
		// that flag.
		if (url.startsWith("http")) {
			serviceCall.setFullUrl(true);
		}
		serviceCall.makeRequest();
	}

	public void onResume() {
		super.onResume();
		// Views are removed first because refreshAccounts adds a new row for each account and
		// would otherwise duplicate rows.
		this.accountListLayout.removeAllViews();
		this.refreshAccounts();


		if (!BankDrawerActivity.isTablet) {
			// Bundle.getBoolean returns false when the key is absent.
			saveEnabled = arguments.getBoolean("is_save_enabled");
		}
		BankAppMessageUtils.showAppMessage(DiscoverActivityManager.getActiveActivity(),"profile_paperless");
	}

	public void onPause() {
		super.onPause();

		if (!BankDrawerActivity.isTablet) {
			// On phones, leaving the page with changes pending clears the save flag.
			if (hasUnsavedChanges()) {
				saveEnabled = false;
			}
		}

	}

	/**
	 * Get all paperless eligible accounts with updated states and dispay them
	 */
	final void refreshAccounts() {

		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final AccountList allAccounts = BankUser.instance().getAccounts();

		// An empty currentStates means the maps were cleared, so rows and both maps are rebuilt
		// from the accounts; otherwise each row is drawn from originalStates.
		if (PaperlessLandingFragment.currentStates.isEmpty()) {

			PaperlessLandingFragment.addAccountViews();
		} else if (allAccounts != null) {
			for (final Account account : allAccounts.accounts) {
				final PaperlessAccountsView accountView = new PaperlessAccountsView(
						activity.getApplicationContext(), activity);

				if (account.available.contains(BankExtraKeys.paperlessEditKey)) {

					if (PaperlessLandingFragment.originalStates
							.containsKey(account.id)) {

						if (account.accountNumber != null) {
							// An id left pending by the unenroll cancel button is shown as
							// enrolled and written as true into the account, into originalStates
							// and into the user's stored accounts.
							if (pendingAccountIds != null
									&& pendingAccountIds.contains(account.id)) {
								account.paperless = true;
								PaperlessLandingFragment.originalStates.put(
										account.id, true);
								BankUser.instance().setAccounts(allAccounts);
								accountView.setUpdatedAccountsAndToggle(
										account.nickname,
										account.getAccountEndingWithParenthesis(),
										true);
							} else {

								accountView.setUpdatedAccountsAndToggle(
										account.nickname,
										account.getAccountEndingWithParenthesis(),
										PaperlessLandingFragment.originalStates
												.get(account.id));

							}
						} else {

							accountView.setUpdatedAccountsAndToggle(
									account.nickname,
									"",
									PaperlessLandingFragment.originalStates
											.get(account.id));
						}

						accountListLayout.addView(accountView);
					} else {

						// Do not display - the account has no recorded state

					}
				} else {

					// Do not display account, not able to toggle paperless

				}

			}

			// Pending ids are used by this single refresh and then dropped.
			if (pendingAccountIds != null) {
				pendingAccountIds.clear();
			}
		}
		// Runs on both branches, so the disclaimers always follow the latest originalStates.
		updateDisclaimerVisibility();
	}

	/**
	 * Show modal when unenroll action is requested
	 */
	public void showUnEnrollModal() {
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final PaperlessUnEnrollModal modal = new PaperlessUnEnrollModal(activity, "test");
		modal.resetFooter();

		// On tablets the OK label reads accept-and-continue when enrollments are also queued;
		// phones always show the plain accept label.
		if (BankDrawerActivity.isTablet) {
			if (enrollList.size() > 0) {
				modal.setOkButtonText(R.string.acceptcontinue);
			} else {
				modal.setOkButtonText(R.string.accept);
			}
		} else {
			modal.setOkButtonText(R.string.accept);
		}
		modal.setCancelButtonText(R.string.cancel_text);
		modal.getOkButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!BankDrawerActivity.isTablet) {
					saveEnabled = false;
				}
				// Tracks one page per account being unenrolled, tagged with its nickname;
				// getAccount must find every id in unEnrollList.
				for (int i = 0; i < unEnrollList.size(); i++) {
					Account account = BankUser.instance().getAccount(unEnrollList.get(i).id);

					Log.v("UN Enroll ANALYTICS",activity.getApplicationContext()
							.getResources()
							.getString(R.string.bank_analytics_paperless_disabled_accpeted)
							+ "_[" + account.nickname + "]");
					BankTrackingHelper.trackPage(activity.getApplicationContext()
							.getResources()
							.getText(
									R.string.bank_analytics_paperless_disabled_accpeted)
							+ "_[" + account.nickname + "]");

							}

				DiscoverModalManager.clearActiveModal();
				modal.dismiss();
				// OK clears the chain flag, writes originalStates into the accounts and sends the
				// whole request, enrollments included.
				awaitingUnEnroll = false;
				PaperlessLandingFragment.this
						.restoreAccountStates(PaperlessLandingFragment.originalStates);
				sendUpdate();
			}
		});

		modal.getCancelButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveEnabled = false;

				modal.dismiss();
				DiscoverModalManager.clearActiveModal();


				// The list is emptied here and rebuilt by the refreshAccounts call at the end of
				// this handler.
				accountListLayout.removeAllViews();
				// When reached from the enroll OK, cancelling still sends the request: each
				// unenroll item becomes "true" with originalStates set to true, and each enroll id
				// becomes pending. For example, items {A:"true", B:"false"} become {A:"true",
				// B:"true"} with A pending.
				if (PaperlessLandingFragment.this.updateRequest.updatePaperless
						.size() > 0 && awaitingUnEnroll) {

					pendingAccountIds.clear();
					for (int i = 0; i < PaperlessLandingFragment.this.updateRequest.updatePaperless
							.size(); i++) {
						if (PaperlessLandingFragment.this.updateRequest.updatePaperless
								.get(i).paperless.equalsIgnoreCase("false")) {
							PaperlessLandingFragment.this.updateRequest.updatePaperless
									.get(i).paperless = "true";
							PaperlessLandingFragment.originalStates.put(PaperlessLandingFragment.this.updateRequest.updatePaperless
									.get(i).id, true);
						} else {
							pendingAccountIds.add(PaperlessLandingFragment.this.updateRequest.updatePaperless
									.get(i).id);
						}
					}
					sendUpdate();
					awaitingUnEnroll = false;
				} else if (!awaitingUnEnroll) {
					PaperlessLandingFragment.this.currentStates.clear();
					PaperlessLandingFragment.this.originalStates.clear();

				}

				// reload account states back to list
				PaperlessLandingFragment.this.refreshAccounts();
			}
		});

		modal.show();
	}

	/**
	 * Show modal when enroll action is requested
	 */
	public void showEnrollModal() {
		final Activity activity = DiscoverActivityManager.getActiveActivity();

		final PaperlessEnrollModal modal = new PaperlessEnrollModal(activity, "test");
		modal.hideHelpFooter();
		// Tablets label OK as plain accept and phones as accept-and-continue.
		if (BankDrawerActivity.isTablet) {
			modal.setOkButtonText(R.string.accept);
		} else {
			modal.setOkButtonText(R.string.acceptcontinue);
		}
		modal.setCancelButtonText(R.string.cancel_text);
		modal.getOkButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!BankDrawerActivity.isTablet) {
					saveEnabled = false;
				}
				for (int i = 0; i < enrollList.size(); i++) {
					Account account = BankUser.instance().getAccount(
							enrollList.get(i).id);
					Log.v("ENROLL ANALYTICS",activity.getApplicationContext()
							.getResources()
							.getString(
									R.string.bank_anlaytics_paperless_enable_accepted)
							+ "_[" + account.nickname + "]");
					BankTrackingHelper.trackPage(activity.getApplicationContext()
							.getResources()
							.getString(
									R.string.bank_anlaytics_paperless_enable_accepted)
							+ "_[" + account.nickname + "]");

							}

				DiscoverModalManager.clearActiveModal();
				modal.dismiss();

				// When unenrollments are also queued, the unenroll modal opens and its buttons
				// send the request; otherwise originalStates is written into the accounts and the
				// request goes out now.
				if (unEnrollList.size() > 0) {

					awaitingUnEnroll = true;
					showUnEnrollModal();

				} else {

					restoreAccountStates(PaperlessLandingFragment.originalStates);
					sendUpdate();
				}

			}
		});

		modal.getCancelButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!BankDrawerActivity.isTablet) {
					saveEnabled = false;
				}
				DiscoverModalManager.clearActiveModal();
				modal.dismiss();
				// Cancel discards every change: both maps are cleared so the list is rebuilt from
				// the accounts.
				PaperlessLandingFragment.this.currentStates.clear();
				PaperlessLandingFragment.this.originalStates.clear();
				accountListLayout.removeAllViews();
				// reload account states back to list
				PaperlessLandingFragment.this.refreshAccounts();
			}
		});
		modal.show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Show the result message and store the saved account states when a
	 * successful response is received for an UpdatePaperless service call
	 */
	@SuppressLint("NewApi")
	@Override
	public void notifySuccess(final UpdatePaperlessResponse t,
			final NetworkServiceCall<?> sender) {

		final int version = android.os.Build.VERSION.SDK_INT;
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		((BankDrawerActivity)activity).closeDialog();

		// Flags the user's stored accounts as outdated before any message is shown.
		BankUser.instance().setAccountOutDated(true);
		
		final String message = t.message;

		// With a null message, nothing changes on screen and the state maps are left as they are.
		if (message != null) {
			messageText.setVisibility(View.VISIBLE);
			messageText.setText(message);
			if (BankDrawerActivity.isTablet) {
				checkMarkImage.setVisibility(View.VISIBLE);
				// Gray marks a save whose request held unenroll items; green marks one with only
				// enrollments.
				if (this.unEnrollList.size() > 0) {
					PaperlessLandingFragment.messageText
							.setTextColor(this.getResources().getColor(
									R.color.dark_gray));
					// setBackground exists only from API 16 (Jelly Bean), so older devices use
					// setBackgroundDrawable.
					if (version < android.os.Build.VERSION_CODES.JELLY_BEAN) {
						checkMarkImage.setBackgroundDrawable(this
								.getResources().getDrawable(
										R.drawable.gray_check_mark));
					} else {
						checkMarkImage.setBackground(this.getResources()
								.getDrawable(R.drawable.gray_check_mark));
					}
				} else {
					PaperlessLandingFragment.messageText
							.setTextColor(this.getResources().getColor(
									R.color.green));
					if (version < android.os.Build.VERSION_CODES.JELLY_BEAN) {
						checkMarkImage.setBackgroundDrawable(this
								.getResources().getDrawable(
										R.drawable.tick_green));
					} else {
						checkMarkImage.setBackground(this.getResources()
								.getDrawable(R.drawable.tick_green));
					}
				}

			} else {
				PaperlessLandingFragment.checkMarkText.setVisibility(View.VISIBLE);
				if (this.unEnrollList.size() > 0) {
					PaperlessLandingFragment.messageText
							.setTextColor(this.getResources().getColor(
									R.color.dark_gray));
					PaperlessLandingFragment.checkMarkText
							.setTextColor(this.getResources().getColor(
									R.color.dark_gray));
				} else {
					PaperlessLandingFragment.messageText
							.setTextColor(this.getResources().getColor(
									R.color.green));
					PaperlessLandingFragment.checkMarkText
							.setTextColor(this.getResources().getColor(
									R.color.green));
				}

			}

			// Copying originalStates into currentStates makes the maps agree, so hasUnsavedChanges
			// and isModalShowing both turn false; confirmedStates receives the same values.
			PaperlessLandingFragment.currentStates.putAll(originalStates);
			PaperlessLandingFragment.confirmedStates.putAll(originalStates);

		}
	}

	/**
	 * Restore account states back to last known values if an UpdatePaperless
	 * API call results in an error
	 */
	@Override
	public boolean notifyError(final ErrorResponse<?> errorResponse) {
		saveEnabled = false;

		// The accounts are set back to currentStates, then both maps are cleared so that
		// refreshAccounts rebuilds the rows and states from those restored accounts.
		restoreAccountStates(PaperlessLandingFragment.currentStates);
		PaperlessLandingFragment.currentStates.clear();
		PaperlessLandingFragment.originalStates.clear();
		accountListLayout.removeAllViews();
		refreshAccounts(); // reload account states
		return false;
	}

	/**
	 * Write the given paperless states back to the user's eligible accounts
	 */
	private void restoreAccountStates(final HashMap<String, Boolean> states) {

		// Changes only eligible accounts whose id is in states, storing the whole list back on the
		// user after each change; the user's account list must not be null here.
		final AccountList allAccounts = BankUser.instance().getAccounts();
		for (final Account account : allAccounts.accounts) {

			if (account.available.contains(BankExtraKeys.paperlessEditKey)) {
				// toggle the accounts record

				if (states.containsKey(account.id)) {
					account.paperless = states.get(account.id);
					BankUser.instance().setAccounts(allAccounts);
				}
			}
		}
	}

	@Override
	public void notifyFailure(final Throwable t) {

	}

	@Override
	public boolean isModalShowing() {
		// True whenever any entry differs between the two maps, including a key present in only
		// one, because HashMap.equals compares every entry.
		if (!currentStates.equals(originalStates)) {
			return true;
		}
		return false;
	}

	public void updateDisclaimerVisibility() {
		if ((paragraphOne != null) && (paragraphTwo != null)
				&& (originalStates != null)) {
			paragraphOne.setVisibility(View.GONE);
			paragraphTwo.setVisibility(View.GONE);
			// Both paragraphs show when at least one original state is true: {A:false, B:true}
			// shows them, while {A:false} keeps them hidden.
			for (Map.Entry<String, Boolean> entry : originalStates.entrySet()) {
				if (originalStates.get(entry.getKey()) == true) {
					paragraphOne.setVisibility(View.VISIBLE);
					paragraphTwo.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * returns true if there are any outstanding paperless account states that
	 * reflect changes that need to be saved to the server
	 */
	final boolean hasUnsavedChanges() {
		if ((currentStates != null) && (originalStates != null)) {
			for (Map.Entry<String, Boolean> entry : currentStates.entrySet()) {

				Boolean currentState = currentStates.get(entry.getKey());
				Boolean originalState = originalStates.get(entry.getKey());

				// Returns at the first differing account; a currentStates key missing from
				// originalStates would fail on unboxing here.
				if (originalState.booleanValue() != currentState.booleanValue()) {
					return true;
				}
			}

		}
		return false;
	}


}
