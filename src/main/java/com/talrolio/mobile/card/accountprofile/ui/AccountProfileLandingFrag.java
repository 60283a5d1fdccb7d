/*
 * Renders the account profile screen: it picks one of three card layouts, fills it from profile
 * data, offers two help modals and puts profile editing behind strong authentication. onStart
 * calls loadProfile and so presenter.loadProfile. showHelp then stores the AccountProfileData,
 * forwards the card type indicator to presenter.showMessage and rebuilds the layout, whose switch
 * reads cardType as set by showMessage. Every populate method runs bindCommonViews first and finds
 * views in rootView. Load and update errors go to CardErrorHandlerImpl, whose success path reloads
 * the profile, and package-visible fields let the nested handler classes read and change this
 * fragment's state.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.accountprofile.beans.AccountHelpBean;
import com.talrolio.mobile.card.accountprofile.beans.AccountProfileData;
import com.talrolio.mobile.card.accountprofile.interfaces.AccountProfileLandingPresenter;
import com.talrolio.mobile.card.accountprofile.interfaces.AccountProfileLandingUiInterface;
import com.talrolio.mobile.card.accountprofile.listeners.AccountProfileListeners;
import com.talrolio.mobile.card.accountprofile.utils.AccountProfileConstants;
import com.talrolio.mobile.card.auth.strong.StrongAuthHandler;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.common.ui.modals.EnhancedCustomContentModal;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.services.CardUrlManager;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.utils.image.ImageLoader;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import org.json.JSONException;

import java.util.HashMap;
import java.util.Map;

public class AccountProfileLandingFrag extends Fragment implements AccountProfileLandingUiInterface, AccountProfileListeners {

	/**
	 * Spinner inside the gross-income help modal; setupHelpView assigns it, and HelpWebViewClient
	 * shows it while the page loads and hides it when done.
	 */
	ProgressBar progressBar;

	/**
	 * Saved in onAttach; showMessage, bindCommonViews and loadCardImage use it for strings and
	 * image loading, so they need the fragment attached.
	 */
	private Context context;

	private ScrollView rootLayout;

	private StringBuffer urlBuffer;

	private String imageUrl;

	/**
	 * Inflated once per onCreateView; every later findViewById, including those for the card
	 * layout added into baseLayout, searches from here.
	 */
	private View rootView;
	private View line4View;

	/**
	 * Container that populateCardLayout empties and refills with the layout for the current card
	 * type.
	 */
	private LinearLayout baseLayout;

	private ImageLoader imageLoader;

	private TalkBackTextView cardNameView;

	private TalkBackTextView cardTypeView;

	private TalkBackTextView accountNumberView;

	private TalkBackTextView grossIncomeView;

	private TalkBackTextView totalAssetsView;

	private TalkBackTextView housingTypeView;

	private TalkBackTextView housingPaymentView;

	private TalkBackTextView mailingAddressView;

	private TalkBackTextView homePhoneView;

	private TalkBackTextView workPhoneView;

	private TalkBackTextView mobilePhoneView;

	private TalkBackTextView emailView;

	private TalkBackTextView physicalBusinessAddressView;

	private TalkBackTextView businessAddressView;

	private TalkBackTextView businessHomeAddressView;

	private TalkBackTextView updateSuccessView;

	private TalkBackTextView creditLineAmountView;

	private ImageView cardImageView;

	private ImageView questionMarkView;
	private ImageView assetsQuestionMarkView;

	private LinearLayout paymentFooter;
	private Button editButton;

	/**
	 * Created anew on each onBackPressed call and dismissed through GrossIncomeHelpDismissAction,
	 * which reads this field at the moment it runs.
	 */
	EnhancedCustomContentModal helpModal = null;
	/**
	 * Built by showAssetsHelp; AssetsHelpCloseListener dismisses whatever modal this field holds
	 * at click time.
	 */
	EnhancedContentModal assetsHelpModal;

	/**
	 * Must be set through setPresenter before onStart, since loadProfile and every populate path
	 * call it without a null check.
	 */
	AccountProfileLandingPresenter presenter;

	AccountProfileMasterFrag masterFrag;

	private String cardTypeIndicator;

	/**
	 * Help content stored by showFailure; setupHelpView reads its tooltip messages, so showFailure
	 * must have run before the gross-income modal opens.
	 */
	private AccountHelpBean helpBean;

	Bundle arguments;

	/**
	 * Set only by showMessage, and it keeps its previous value when no label matches.
	 */
	private AccountProfileConstants.CardType cardType;

	/**
	 * Set to ACCOUNT_PROFILE before each profile load and to HELP_ICON when the gross-income help
	 * icon is tapped.
	 */
	AccountProfileConstants.ServiceType serviceType;

	/**
	 * Latest profile from showHelp, read when populating layouts, loading card art and handing
	 * data to the edit fragment.
	 */
	AccountProfileData profileData;

	/**
	 * Created in onCreateView with its listeners pointing back here; the edit-auth success handler
	 * gives it the profile and shows it.
	 */
	AccountProfileEditFrag editFrag;

	LayoutInflater inflater;

	/**
	 * Reported by isEditable; onResult sets it, and tapping the edit button clears it.
	 */
	private boolean editing = false;

	public AccountProfileLandingFrag() {

	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// Kept so populateCardLayout can inflate card layouts later, after onCreateView has
		// returned.
		this.inflater = inflater;

		rootView = inflater.inflate(R.layout.accounts_profile_base_layout, null);
		baseLayout = (LinearLayout) rootView.findViewById(R.id.base_layout);

		AccountProfileLandingPresenterImpl.attach(this);

		// findFragmentByTag returns null if no fragment carries this tag, and the edit-auth
		// success path calls masterFrag.showFragment, so it needs this fragment found.
		masterFrag = (AccountProfileMasterFrag) getActivity()
				.getSupportFragmentManager().findFragmentByTag(
						"AccountProfileMasterFrag");

		arguments = getArguments();

		// Omniture
		TrackingHelper.trackPageView("Account_profile-pg", null);

		// A fresh edit fragment starts without arguments until the edit-auth success handler sets
		// them.
		editFrag = new AccountProfileEditFrag();
		editFrag.listeners = this;

		return rootView;
	}

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onStart() {
		super.onStart();
		// A JSONException is only printed, which leaves the screen without data for this start.
		try {
			loadProfile();
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}

	final void loadProfile() throws JSONException {

		if (getActivity() != null) {
			// Marks a profile load before asking the presenter for data, in the same order the
			// auth success handler uses.
			serviceType = AccountProfileConstants.ServiceType.ACCOUNT_PROFILE;
			presenter.loadProfile();

		} else {
			// activity not attached yet, retry shortly
			final Handler handler = new Handler();
			// LoadProfileRetry calls back into this method, so it keeps polling every 100 ms until
			// getActivity returns non-null.
			handler.postDelayed(new LoadProfileRetry(this), 100);
		}
	}

	@Override
	public void showMessage(final String cardTypeLabel) {

		// Matching ignores case and compares against four string resources. A null or unmatched
		// label leaves cardType unchanged.
		if (cardTypeLabel != null) {
			if (cardTypeLabel.equalsIgnoreCase(context
					.getString(R.string.account_profile_con))) {
				cardType = AccountProfileConstants.CardType.CONSUMER;
			} else if (cardTypeLabel.equalsIgnoreCase(context
					.getString(R.string.account_profile_cor))) {
				cardType = AccountProfileConstants.CardType.CORPORATE;
			} else if (cardTypeLabel.equalsIgnoreCase(context
					.getString(R.string.account_profile_bus))) {
				cardType = AccountProfileConstants.CardType.BUSINESS;
			} else if (cardTypeLabel.equalsIgnoreCase(context
					.getString(R.string.account_profile_stu))) {
				cardType = AccountProfileConstants.CardType.STUDENT;
			}

		}

	}

	private void populateCardLayout() {
		// Cleared first, so each showHelp call replaces the card layout rather than stacking
		// another one.
		baseLayout.removeAllViews();
		switch (cardType) {
		case CONSUMER:
			baseLayout.addView(inflater.inflate(
					R.layout.accounts_profile_landing_it_card, null));
			populateConsumerLayout();
			break;
		case CORPORATE:
			baseLayout.addView(inflater.inflate(
					R.layout.accounts_profile_landing_corporate_card, null));
			populateCorporateLayout();
			break;
		case BUSINESS:
			baseLayout.addView(inflater.inflate(
					R.layout.accounts_profile_landing_business_card, null));
			populateBusinessLayout();
			break;
		// STUDENT reuses the consumer layout and filling logic.
		case STUDENT:
			baseLayout.addView(inflater.inflate(
					R.layout.accounts_profile_landing_it_card, null));
			populateConsumerLayout();
			break;
		// No layout is added for any other value, which leaves baseLayout empty.
		default:
			break;
		}
	}

	/**
	 * Fills the consumer and student layout: common fields first, then the income figures, housing
	 * type and mailing address.
	 */
	private void populateConsumerLayout() {

		bindCommonViews();

		rootLayout = (ScrollView) rootView
				.findViewById(R.id.account_profile_root_layout);

		questionMarkView = (ImageView) rootView
				.findViewById(R.id.account_profile_questionMarkImageView);
		housingTypeView = (TalkBackTextView) rootView
				.findViewById(R.id.account_profile_housingTypeValue);
		mailingAddressView = (TalkBackTextView) rootView
				.findViewById(R.id.account_profile_mailingAddressValue);
		housingPaymentView = (TalkBackTextView) rootView
				.findViewById(R.id.account_profile_housingPaymentValue);
		grossIncomeView = (TalkBackTextView) rootView
				.findViewById(R.id.account_profile_gross_annual_incomeValue);
		totalAssetsView = (TalkBackTextView) rootView
				.findViewById(R.id.account_profile_total_available_assets_Value);
		assetsQuestionMarkView = (ImageView) rootView
				.findViewById(R.id.account_profile_total_available_assets_questionMarkImageView);
		line4View = rootView.findViewById(R.id.account_profile_line_4);
		creditLineAmountView = (TalkBackTextView) rootView
				.findViewById(R.id.credit_line_amount);

		// Both help icons get listeners even when no profile has been loaded yet.
		questionMarkView.setOnClickListener(new GrossIncomeHelpClickListener(this));

		assetsQuestionMarkView.setOnClickListener(new AssetsHelpClickListener(this));

		if (profileData != null) {
			// Without income-capture data, all four income fields show the to-be-updated text
			// instead.
			if (profileData.getIncomeCapture() != null) {
				// Amounts are shown as returned with a dollar sign in front, so a payment of 1200
				// reads $1200; no number formatting is applied.
				housingPaymentView.setText("$"
						+ profileData.getIncomeCapture()
								.getMonthlyHousingPayment());

				grossIncomeView.setText("$"
						+ profileData.getIncomeCapture().getTotalAnnualIncome());

				totalAssetsView
						.setText("$"
								+ profileData.getIncomeCapture()
										.getTotalAvailableAssets());

				housingTypeView.setText(presenter.formatProfile(profileData));
				// An empty selected housing type overrides the presenter's formatted text with the
				// no-info message.
				if (profileData.getIncomeCapture().getSelectedHousingType()
						.equalsIgnoreCase("")) {
					housingTypeView.setText(getActivity().getString(
							R.string.account_profile_no_info_txt));
				}

			} else {
				housingPaymentView.setText(
						getActivity().getString(
								(R.string.account_profile_to_be_updated)));
				grossIncomeView.setText(
						getActivity().getString(
								(R.string.account_profile_to_be_updated)));
				totalAssetsView.setText(
						getActivity().getString(
								(R.string.account_profile_to_be_updated)));

				housingTypeView.setText(getActivity().getString(
						R.string.account_profile_to_be_updated));
			}

			if (profileData.getMailingAddress() != null) {
				String suite = "";
				String mailingAdrs = "";
				// The suite gets a leading break tag so formatAddress places it after the street;
				// with no suite the street runs straight into the city part.
				if (profileData.getMailingAddress().getSuite() != null
						&& profileData.getMailingAddress().getSuite() != "") {
					suite = "<br><\br>"
							+ profileData.getMailingAddress().getSuite();
				}
				mailingAdrs = presenter
						.formatAddress(profileData.getMailingAddress()
								.getStreetAddress1(), suite, profileData
								.getMailingAddress().getCity(), profileData
								.getMailingAddress().getState(), profileData
								.getMailingAddress().getZipCode());
				mailingAddressView.setText(mailingAdrs);
			}

			// The scroll view is made visible only once profile data is present.
			rootLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Corporate cards show only the common fields and the mailing address.
	 */
	private void populateCorporateLayout() {

		bindCommonViews();

		mailingAddressView = (TalkBackTextView) rootView
				.findViewById(R.id.account_profile_mailingAddressValue);

		if (profileData.getMailingAddress() != null) {
			String suite = "";
			String mailingAdrs = "";
			if (profileData.getMailingAddress().getSuite() != null
					&& profileData.getMailingAddress().getSuite() != "") {
				suite = "<br><\br>"
						+ profileData.getMailingAddress().getSuite();
			}
			mailingAdrs = presenter.formatAddress(
					profileData.getMailingAddress().getStreetAddress1(), suite,
					profileData.getMailingAddress().getCity(), profileData
							.getMailingAddress().getState(), profileData
							.getMailingAddress().getZipCode());
			mailingAddressView.setText(mailingAdrs);
		}

	}

	private void populateBusinessLayout() {

		bindCommonViews();

		physicalBusinessAddressView = (TalkBackTextView) rootView
				.findViewById(R.id.account_profile_physical_business_addressValue);
		businessAddressView = (TalkBackTextView) rootView
				.findViewById(R.id.account_profile_business_addressValue);
		// The business home address uses the same view id as the consumer mailing address.
		businessHomeAddressView = (TalkBackTextView) rootView
				.findViewById(R.id.account_profile_mailingAddressValue);

		// Each of the three addresses is formatted only if present, so a missing one keeps
		// whatever text the layout defines.
		if (profileData != null) {

			if (profileData.getBusinessPhysicalAddress() != null) {
				String suite = "";
				String mailingAdrs = "";
				if (profileData.getBusinessPhysicalAddress().getSuite() != null
						&& profileData.getBusinessPhysicalAddress().getSuite() != "") {
					suite = "<br><\br>"
							+ profileData.getBusinessPhysicalAddress()
									.getSuite();
				}
				mailingAdrs = presenter
						.formatAddress(profileData
								.getBusinessPhysicalAddress()
								.getStreetAddress1(), suite, profileData
								.getBusinessPhysicalAddress().getCity(),
								profileData.getBusinessPhysicalAddress()
										.getState(), profileData
										.getBusinessPhysicalAddress()
										.getZipCode());
				physicalBusinessAddressView.setText(mailingAdrs);
			}

			if (profileData.getBusinessMailingAddress() != null) {
				String suite = "";
				String mailingAdrs = "";
				if (profileData.getBusinessMailingAddress().getSuite() != null
						&& profileData.getBusinessMailingAddress().getSuite() != "") {
					suite = "<br><\br>"
							+ profileData.getBusinessMailingAddress()
									.getSuite();
				}
				mailingAdrs = presenter
						.formatAddress(profileData
								.getBusinessMailingAddress()
								.getStreetAddress1(), suite, profileData
								.getBusinessMailingAddress().getCity(),
								profileData.getBusinessMailingAddress()
										.getState(), profileData
										.getBusinessMailingAddress()
										.getZipCode());
				businessAddressView.setText(mailingAdrs);
			}

			if (profileData.getBusinessHomeAddress() != null) {
				String suite = "";
				String mailingAdrs = "";
				if (profileData.getBusinessHomeAddress().getSuite() != null
						&& profileData.getBusinessHomeAddress().getSuite() != "") {
					suite = "<br><\br>"
							+ profileData.getBusinessHomeAddress().getSuite();
				}
				mailingAdrs = presenter
						.formatAddress(profileData.getBusinessHomeAddress()
								.getStreetAddress1(), suite, profileData
								.getBusinessHomeAddress().getCity(),
								profileData.getBusinessHomeAddress().getState(),
								profileData.getBusinessHomeAddress()
										.getZipCode());
				businessHomeAddressView.setText(mailingAdrs);
			}

		}
	}

	@Override
	public String formatAddress(final String streetAddress1,
			final String suite, final String city, final String state,
			final String zipCode) {

		String mailingAddress = "";

		if (streetAddress1 != "") {
			mailingAddress = streetAddress1 + suite + "<br><\br>" + city + " "
					+ state + " " + zipCode;
			mailingAddress = new SpannableString(Html.fromHtml(mailingAddress))
					.toString();
		} else {
			mailingAddress = (new SpannableString(getActivity().getString(
					R.string.account_profile_no_info_txt))).toString();
		}

		return mailingAddress;
	}

	/**
	 * Binds and fills what every card layout shares: the card header, account ending, email, the
	 * three phones, footer, success message and edit button.
	 */
	private void bindCommonViews() {
		cardImageView = (ImageView) rootView
				.findViewById(R.id.account_profile_cardImageView);
		cardNameView = (TalkBackTextView) rootView
				.findViewById(R.id.account_profile_cardNameTextView);
		cardTypeView = (TalkBackTextView) rootView
				.findViewById(R.id.account_profile_cardTypeTextView);
		accountNumberView = (TalkBackTextView) rootView
				.findViewById(R.id.account_profile_accountNumberTextView);
		emailView = (TalkBackTextView) rootView
				.findViewById(R.id.account_profile_emailValue);
		homePhoneView = (TalkBackTextView) rootView
				.findViewById(R.id.account_profile_homeTelephoneValue);
		mobilePhoneView = (TalkBackTextView) rootView
				.findViewById(R.id.account_profile_mobileTelephoneValue);
		workPhoneView = (TalkBackTextView) rootView
				.findViewById(R.id.account_profile_workTelephoneValue);
		paymentFooter = (LinearLayout) rootView
				.findViewById(R.id.account_profile_payment_footer);
		Utils.setupFooter(paymentFooter, context);
		updateSuccessView = (TalkBackTextView) rootView
				.findViewById(R.id.update_success_msg);

		// The update-success message appears only when the presenter reports the profile as
		// editable.
		if (presenter.isEditable()) {
			updateSuccessView.setVisibility(View.VISIBLE);
		}

		editButton = (Button) rootView
				.findViewById(R.id.account_profile_edit_button);
		editButton.setOnClickListener(new EditButtonClickListener(this));

		if (profileData != null) {
			presenter.onDestroy();
			cardNameView.setText(profileData.getNameOnCard());
			cardTypeView.setText(profileData.getCardTypeName());
			accountNumberView
					.setText(context.getString(R.string.account_profile_account_ending_txt)
							+ " " + profileData.getLastFourAcctNbr());
			// An empty email shows the none-specified text instead.
			if (profileData.getEmailAddress() != "") {
				emailView.setText(profileData.getEmailAddress());
			} else {
				emailView
						.setText(context
								.getString(R.string.account_profile_none_specified));
			}
			// Dashes become spaces, so 555-010-0199 shows as 555 010 0199.
			homePhoneView.setText(profileData.getHomePhoneNumber().replaceAll(
					"-", " "));
			mobilePhoneView.setText(profileData.getMobileNumber().replaceAll(
					"-", " "));
			workPhoneView.setText(profileData.getWorkPhoneNumber().replaceAll(
					"-", " "));

			// The check reads the raw value. A number equal to the zero string resource is
			// replaced with the none-specified text, after the dash replacement above.
			if (profileData
					.getHomePhoneNumber()
					.equalsIgnoreCase(
							context.getString(R.string.account_profile_zero))) {
				homePhoneView
						.setText(context
								.getString(R.string.account_profile_none_specified));
			}
			if (profileData
					.getMobileNumber()
					.equalsIgnoreCase(
							context.getString(R.string.account_profile_zero))) {
				mobilePhoneView
						.setText(context
								.getString(R.string.account_profile_none_specified));
			}
			if (profileData
					.getWorkPhoneNumber()
					.equalsIgnoreCase(
							context.getString(R.string.account_profile_zero))) {
				workPhoneView
						.setText(context
								.getString(R.string.account_profile_none_specified));
			}

		}
	}

	@Override
	public void loadCardImage() {
		imageLoader = new ImageLoader(context,
				R.drawable.mop_logo_not_available);

		final String currentUrl = CardUrlManager.getCurrentUrl();

		urlBuffer = new StringBuffer();
		urlBuffer.append(currentUrl);
		urlBuffer.append(context.getString(R.string.cardart_base_url));
		urlBuffer.append(profileData.getCardDesignImage());
		urlBuffer.append(".gif");
		imageUrl = urlBuffer.toString().replace("mapi.", "");
		imageLoader.displayImage(imageUrl, cardImageView);
	}

	@Override
	public void onBackPressed() {
		// Omniture
		TrackingHelper.trackPageView("Total_Annual_Gross _Income_overlay-pg", null);

		final GrossIncomeHelpDismissAction dismissAction = new GrossIncomeHelpDismissAction(this);

		helpModal = new EnhancedCustomContentModal(getActivity(),
				R.layout.account_profile_help_modal,
				R.string.account_profile_close, dismissAction, dismissAction);
		helpModal.show();

		// Runs after show and fills the modal's header, web view and progress bar.
		setupHelpView(helpModal.getContentView());
	}

	@Override
	public void showAssetsHelp() {
		final AssetsHelpCloseListener dismissListener = new AssetsHelpCloseListener(this);

		assetsHelpModal = new EnhancedContentModal(getContext(),
				R.string.credit_line_increase_total_available_assets,
				R.string.cli_total_available_assets_help_text,
				R.string.close_text, (Runnable) null, (Runnable) null);
		// prepareLayout comes before getBottomView so the bottom button can be fetched and given
		// the close listener.
		assetsHelpModal.prepareLayout();

		assetsHelpModal.getBottomView().getButton()
		.setOnClickListener(dismissListener);
		assetsHelpModal.show();
	}

	public void setupHelpView(final View contentView) {

		final TalkBackTextView textWebview = (TalkBackTextView) contentView
				.findViewById(R.id.header);
		final WebView partnerView = (WebView) contentView
				.findViewById(R.id.webview_partner);
		progressBar = (ProgressBar) contentView
				.findViewById(R.id.progress);
		textWebview.setText(getResources().getString(
				R.string.account_profile_total_income));

		// Chooses between the two tooltip messages by the result of isTablet, and loadData gets
		// null as its encoding.
		if (com.talrolio.mobile.common.Utils.isTablet(getActivity())) {
			partnerView.loadData(helpBean.getToolTipMsgHandset(), "text/html",
					null);
		} else {
			partnerView.loadData(helpBean.getToolTipMsgTablet(), "text/html",
					null);
		}

		// HelpWebViewClient toggles the progressBar assigned above.
		partnerView.setWebViewClient(new HelpWebViewClient(this));

	}

	/**
	 * Starts strong authentication for editing, using a transaction URL made of the base URL
	 * resource followed by the edit path resource. On success the response handler shows editFrag
	 * with the current profile.
	 */
	final void launchEditAuth() {

		// present Account Edit Auth.
		final AccountProfileLandingFrag$AccountProfileEditResponseHandler accountProfileEditResponseHandler = new AccountProfileLandingFrag$AccountProfileEditResponseHandler(
				this);

		final StrongAuthHandler authHandler = new StrongAuthHandler(
				getActivity(), accountProfileEditResponseHandler, false, true);
		final String transUrl = getActivity().getResources().getString(
				R.string.discover_url)
				+ getActivity().getResources().getString(
						R.string.account_profile_edit_oob_url);

		authHandler.setTransUrl(transUrl);
		authHandler.authenticate();

	}

	@Override
	public boolean isEditable() {
		return editing;
	}

	@Override
	public void onResult(final boolean isEditable) {
		// Sets the flag that isEditable reports; EditButtonClickListener clears it.
		editing = isEditable;
	}

	@Override
	public void setPresenter(final AccountProfileLandingPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void showLoading() {
		Utils.showSpinner((Context) getActivity());
	}

	@Override
	public void hideLoading() {
		Utils.hideSpinner();
	}

	/**
	 * data must be an AccountHelpBean, or the cast throws ClassCastException, and null is ignored.
	 * Storing it here is what gives setupHelpView its tooltip content; the spinner is then hidden.
	 */
	@Override
	public void showFailure(final Object data) {

		if (data != null) {
			helpBean = (AccountHelpBean) data;

			if (helpBean != null) {
				presenter.hideLoading();
			}

		}
	}

	@Override
	public void showHelp(final Object data) {
		// data must be an AccountProfileData, and null is ignored.
		if (data != null) {
			profileData = (AccountProfileData) data;

			if (profileData != null) {
				cardTypeIndicator = profileData.getCardTypeIndicator();
				if (cardTypeIndicator != null) {
					// Only a non-null indicator is forwarded. populateCardLayout still runs and
					// switches on whatever cardType already holds.
					presenter.showMessage(cardTypeIndicator);
				}
				populateCardLayout();

				final CardShareDataStore dataStore = CardShareDataStore
						.getInstance(getActivity());
				final Bundle deepLinkBundle = (Bundle) dataStore
						.getValue("dymanicBannerDeeplinkInfo");
				// A deep-link bundle with fromDeepLink set to true is consumed once. The flag is
				// written back as false before edit authentication starts, so the next showHelp
				// does not relaunch it.
				if (deepLinkBundle != null) {
					if (deepLinkBundle
							.getBoolean("fromDeepLink")) {
						deepLinkBundle.putBoolean(
								"fromDeepLink", false);
						dataStore
						.putValue("dymanicBannerDeeplinkInfo",
								deepLinkBundle);
						launchEditAuth();
					}
				}
			}
		}

	}

	@Override
	public void showUpdateResult(final Object data) {
		// Routes the update error bean to CardErrorHandlerImpl. Its success handler reloads the
		// profile, and both dialog actions just hide the spinner.
		new CardErrorHandlerImpl(new AccountProfileLandingFrag$AccountProfileResponseHandler(this),
				new UpdateErrorDialogCallback(this)).handleError(getActivity(), (ErrorBean) data);
	}

	@Override
	public void showProfile(final Object data) {
		// Handles load errors the same way, but with the attached context instead of the activity.
		new CardErrorHandlerImpl(new AccountProfileLandingFrag$AccountProfileResponseHandler(this),
				new LoadErrorDialogCallback(this)).handleError(context, (ErrorBean) data);

	}

	/**
	 * Retry for loadProfile while the activity is not yet attached; it re-enters loadProfile,
	 * which may post another retry.
	 */
	static class LoadProfileRetry implements Runnable {

		final AccountProfileLandingFrag frag;

		LoadProfileRetry(AccountProfileLandingFrag accountProfileLandingFrag) {
			frag = accountProfileLandingFrag;
		}

		@Override
		public void run() {
			try {
				frag.loadProfile();
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Error dialog callback for update failures; retry and cancel both only hide the spinner and
	 * send no new request.
	 */
	static class UpdateErrorDialogCallback implements CardErrorCallbackListener {
		final AccountProfileLandingFrag frag;

		UpdateErrorDialogCallback(AccountProfileLandingFrag accountProfileLandingFrag) {
			frag = accountProfileLandingFrag;
		}

		@Override
		public void onRetry() {
			Utils.hideSpinner();
		}

		@Override
		public void onCancel() {
			Utils.hideSpinner();
		}
	}

	/**
	 * Dismiss action for both buttons of the gross-income help modal.
	 */
	static class GrossIncomeHelpDismissAction implements Runnable {
		final AccountProfileLandingFrag frag;

		GrossIncomeHelpDismissAction(AccountProfileLandingFrag accountProfileLandingFrag) {
			frag = accountProfileLandingFrag;
		}

		@Override
		public void run() {
			frag.helpModal.dismiss();
		}
	}

	static class AssetsHelpCloseListener implements View.OnClickListener {
		final AccountProfileLandingFrag frag;

		AssetsHelpCloseListener(AccountProfileLandingFrag accountProfileLandingFrag) {
			frag = accountProfileLandingFrag;
		}

		@Override
		public void onClick(View view) {
			frag.assetsHelpModal.dismiss();
		}
	}

	/**
	 * Gross-income help icon tap: records HELP_ICON as the service type, asks the presenter to
	 * start loading, then tracks the link.
	 */
	static class GrossIncomeHelpClickListener implements View.OnClickListener {
		final AccountProfileLandingFrag frag;

		GrossIncomeHelpClickListener(AccountProfileLandingFrag accountProfileLandingFrag) {
			frag = accountProfileLandingFrag;
		}

		@Override
		public void onClick(View view) {
			frag.serviceType = AccountProfileConstants.ServiceType.HELP_ICON;
			frag.presenter.showLoading();

			// Omniture
			final Map omnitureMap = new HashMap<String, Object>();
			omnitureMap.put("my.prop1", "ACCOUNT_PROFILE_TOOLTIP_LNK");
			omnitureMap.put("pev1", "ACCOUNT_PROFILE_TOOLTIP_LNK");
			omnitureMap.put("pe", "lnk_o");
			TrackingHelper.trackPageView(null, omnitureMap);
		}
	}

	/**
	 * Total-assets help icon tap: calls the presenter's onBackPressed and prints any exception
	 * instead of letting it escape the click handler.
	 */
	static class AssetsHelpClickListener implements View.OnClickListener {

		final AccountProfileLandingFrag frag;

		AssetsHelpClickListener(AccountProfileLandingFrag accountProfileLandingFrag) {
			frag = accountProfileLandingFrag;
		}

		@Override
		public void onClick(final View v) {
			try {
				frag.presenter.onBackPressed();
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Edit button tap: tracks the link, starts edit authentication, then clears the editing flag.
	 */
	static class EditButtonClickListener implements View.OnClickListener {
		final AccountProfileLandingFrag frag;

		EditButtonClickListener(AccountProfileLandingFrag accountProfileLandingFrag) {
			frag = accountProfileLandingFrag;
		}

		@Override
		public void onClick(final View v) {

			// omniture
			final Map<String, Object> map = new HashMap<String, Object>();
			map.put("my.prop1", "ACCOUNT_PROFILE_EDIT_BTN");
			map.put("pev1", "ACCOUNT_PROFILE_EDIT_BTN");
			map.put("pe", "lnk_o");
			TrackingHelper.trackPageView(null, map);

			frag.launchEditAuth();
			frag.onResult(false);
		}
	}

	/**
	 * Shows progressBar from page start until page finish, so setupHelpView must have assigned
	 * progressBar first.
	 */
	static class HelpWebViewClient extends WebViewClient {
		final AccountProfileLandingFrag frag;

		HelpWebViewClient(AccountProfileLandingFrag accountProfileLandingFrag) {
			frag = accountProfileLandingFrag;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap bitmap) {
			super.onPageStarted(view, url, bitmap);
			frag.progressBar.setVisibility(View.VISIBLE);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			frag.progressBar.setVisibility(View.GONE);

		}
	}

	/**
	 * Error dialog callback for load failures; like UpdateErrorDialogCallback, it only hides the
	 * spinner.
	 */
	static class LoadErrorDialogCallback implements CardErrorCallbackListener {
		final AccountProfileLandingFrag frag;

		LoadErrorDialogCallback(AccountProfileLandingFrag accountProfileLandingFrag) {
			frag = accountProfileLandingFrag;
		}

		@Override
		public void onRetry() {
			Utils.hideSpinner();
		}

		@Override
		public void onCancel() {
			Utils.hideSpinner();
		}
	}
}
