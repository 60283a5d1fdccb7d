/*
 * Shows the rewards redemption landing screen. On view creation it inflates a phone or tablet
 * layout and shows the cached cash-back amount from the shared account details. It also attaches
 * click handlers to the redemption option rows and starts a partner data request. The nested
 * listener takes the result. On success it logs partner mode codes and may replace the shown
 * amount. On error it either reveals the main content for one specific code or passes the error to
 * the card error handler, whose strong-auth success repeats the request. The listener, handler and
 * span write this fragment's fields directly, so initViews must run before loadRewardsData.
 */
package com.talrolio.mobile.card.rewards.redemptionoptions.ui;

import com.talrolio.mobile.common.shared.utils.CommonUtils;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.redeemcashbackbonus.PayWithCBBRedirectFragment;
import com.talrolio.mobile.card.rewards.directdeposit.ui.DirectDepositMasterFragment;
import com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.ui.PartnerGiftCardsMasterFragment;
import com.talrolio.mobile.card.rewards.redemptionhistory.ui.RedemptionHistoryMasterFragment;
import com.talrolio.mobile.card.rewards.redemptionoptions.beans.PartnersDetailsData;
import com.talrolio.mobile.card.rewards.redemptionoptions.services.RedemptionOptionsServiceClass;
import com.talrolio.mobile.card.rewards.statement_credit.ui.StatementCreditMasterFragment;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.network.error.bean.ErrorResponseDetails;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import android.support.v4.app.FragmentManager;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import com.talrolio.mobile.card.common.ui.modals.LeavingAppModal;

/**
 * Landing page of the redemption options section.
 */
public class RedemptionOptionsFragment extends BaseFragment implements View.OnClickListener {
	AccountDetails accountDetails;
	Context context;
	TextView cashbackValue;
	private TextView partnerGiftCards;
	private double cashbackAmount;
	PartnersDetailsData partnersData;
	private View rootView;
	private RelativeLayout statementCreditLayout;
	private RelativeLayout directDepositLayout;
	private RelativeLayout partnerGiftCardsLayout;
	private RelativeLayout payWithCbbLayout;
	private RelativeLayout redemptionHistoryLayout;
	private RelativeLayout footerLayout;
	LinearLayout errorMessageLayout;
	ScrollView mainScroll;

	private TextView learnMoreText;

	/**
	 * Key used to look up the learn-more message from InfoMessageUtils in initViews.
	 */
	private final String infoMessageKey = "redemption_options_set_of_redemption_options";

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The context comes from the active activity tracked by DiscoverActivityManager, not from
		// getActivity(). It is later used for resources, the shared data store and error handling.
		context = DiscoverActivityManager.getActiveActivity();
		// Phones get the handset layout and every other device gets the tablet variant. Both must
		// contain the view ids that initViews looks up.
		if (Utils.isPhone(getActivity())) {
			rootView = inflater.inflate(R.layout.redemptionoptions_landing,null);
		} else {
			rootView = inflater.inflate(R.layout.redemptionoptions_landing_tb,null);
		}
		TrackingHelper.trackPageView("redemption-landing", null);

		com.talrolio.mobile.card.common.utils.Utils.setupView(rootView, context);

		// initViews reads earnRewardAmount from this object, so the account details must already
		// be stored under this key before the screen opens.
		accountDetails = (AccountDetails) CardShareDataStore.getInstance(context).getValue(context.getString(R.string.account_details));
		initViews();

		// The request starts only after initViews, because the callbacks write cashbackValue,
		// errorMessageLayout and mainScroll.
		try {
			loadRewardsData();
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		return rootView;
	}

	private void initViews() {
		// Double.valueOf throws NumberFormatException for a non-numeric string and
		// NullPointerException for null. For example, "12.5" is shown as "$12.50" in US currency
		// format.
		cashbackAmount = Double.valueOf(accountDetails.earnRewardAmount);
		cashbackValue = (TextView) rootView.findViewById(R.id.tv_CashbackValue);
		cashbackValue.setText(NumberFormat.getCurrencyInstance( Locale.US).format(cashbackAmount));
		partnerGiftCards = (TextView) rootView.findViewById(R.id.tv_PartnerGiftCards);
		mainScroll=(ScrollView) rootView.findViewById(R.id.redemption_options_main_scroll);
		errorMessageLayout=(LinearLayout) rootView.findViewById(R.id.redemption_options_error_message_layout);
		statementCreditLayout = (RelativeLayout) rootView.findViewById(R.id.RelativeLayout1);
		directDepositLayout = (RelativeLayout) rootView.findViewById(R.id.RelativeLayout2);
		partnerGiftCardsLayout = (RelativeLayout) rootView.findViewById(R.id.RelativeLayout3);
		payWithCbbLayout = (RelativeLayout) rootView.findViewById(R.id.RelativeLayout4);
		// When the feature is off, the pay row and its separator are hidden and get no listener,
		// so taps can never reach that branch of onClick.
		if(com.talrolio.mobile.card.common.utils.Utils.isFeatureEnabled(R.string.sub_section_title_pay_with_cashback_bonus)){
			payWithCbbLayout.setOnClickListener(this);
		} else {
			payWithCbbLayout.setVisibility(View.GONE);
			rootView.findViewById(R.id.cbb_separator).setVisibility(View.GONE);
		}
		redemptionHistoryLayout = (RelativeLayout) rootView.findViewById(R.id.RelativeLayout5);
		statementCreditLayout.setOnClickListener(this);
		directDepositLayout.setOnClickListener(this);
		partnerGiftCardsLayout.setOnClickListener(this);
		redemptionHistoryLayout.setOnClickListener(this);

		learnMoreText = (TextView)rootView.findViewById(R.id.textview1);
		footerLayout = (RelativeLayout) rootView.findViewById(R.id.footerLL);

		String infoMessage = InfoMessageUtils.getInstance().getMessage(infoMessageKey); 

		// With a null or empty message no span is built, and learnMoreText keeps the text from the
		// layout.
		if (!CommonUtils.isNullOrEmpty(infoMessage)) {

			// Everything from offset 48 to the end of the message is shown as a link
			SpannableString wordToSpan = new SpannableString(infoMessage);
			// setSpan only accepts the range when the message is at least 48 characters long. A
			// message of exactly 48 characters gives an empty link range.
			wordToSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue_link)), 48, infoMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The clickable span covers the same range as the color span, so only the colored part
			// responds to taps.
			wordToSpan.setSpan(new onClickLearnMoreSpan(this), 48, infoMessage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			learnMoreText.setText(wordToSpan);  
			// Without LinkMovementMethod the TextView does not forward taps to the ClickableSpan.
			learnMoreText.setMovementMethod(LinkMovementMethod.getInstance());

		}

		// The footer is set up with getActivity(), unlike rootView, which was set up with the
		// active-activity context.
		com.talrolio.mobile.card.common.utils.Utils.setupView(footerLayout, getActivity());

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public int getActionBarTitle() {
		return R.string.redeem_cashback_bonus_landing;
	}

	@Override
	public int getGroupMenuLocation() {
		return -1;
	}

	@Override
	public int getSectionMenuLocation() {
		return -1;
	}

	/**
	 * A new service object is made on every call. The listener holds this fragment, and its
	 * results are applied to this fragment's views. Strong-auth success calls this method again.
	 */
	final void loadRewardsData() throws JSONException {
		final RedemptionOptionsServiceClass service = new RedemptionOptionsServiceClass(getActivity());
		service.loadPartnersData(new GetRewardsDataListner(this));
	}

	/**
	 * Removes the hard reference to the child fragment manager.
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		// Fragment's private mChildFragmentManager is cleared through reflection after detach. If
		// the support library's Fragment has no field with this name, the checked exception is
		// rethrown as a RuntimeException.
		try {
			final Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (final NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (final IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onClick(final View v) {
		// The clicked view's id is compared with each row's id in turn. Only the statement credit
		// and direct deposit rows log a tracking property before the drawer activity shows the new
		// fragment.
		if(v.getId() == statementCreditLayout.getId()) {
			//TRACKING:
			final HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("my.prop1","HANDSET_REDEEM_STATE_CREDIT_BTN");
			TrackingHelper.trackPageView(null,
					map);
			((CardDrawerActivity) getActivity()).makeFragmentVisible(new StatementCreditMasterFragment(), true, false);

		} else if(v.getId() == this.directDepositLayout.getId()) {
			//TRACKING:
			final HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("my.prop1","HANDSET_REDEEM_DIRECT_DEP_BTN");
			TrackingHelper.trackPageView(null,
					map);
			((CardDrawerActivity) getActivity()).makeFragmentVisible(new DirectDepositMasterFragment(), true, false);
		} else if(v.getId() == this.partnerGiftCardsLayout.getId()) {
			((CardDrawerActivity) getActivity()).makeFragmentVisible(new PartnerGiftCardsMasterFragment(), true, false);
		} else if(v.getId() == payWithCbbLayout.getId()) {
			((CardDrawerActivity) getActivity()).makeFragmentVisible(new PayWithCBBRedirectFragment(), true, false);
		} else if(v.getId() == this.redemptionHistoryLayout.getId()) {
			((CardDrawerActivity) getActivity()).makeFragmentVisible(new RedemptionHistoryMasterFragment(), true, false);
		}
	}

	/**
	 * Joins the mode code of each partner with a pipe. For example, partners with codes A, B and C
	 * give "A|B|C", and an empty partner list gives an empty buffer.
	 */
	final StringBuffer buildModeCodeString(final PartnersDetailsData partnersData) {

		final StringBuffer products=new StringBuffer();

		for(int i=0;i<partnersData.getPartners().size();i++){
			// The last partner is appended without a trailing separator.
			if(i==partnersData.getPartners().size()-1)
				products.append(partnersData.getPartners().get(i).getModeCode());
			else
				products.append(partnersData.getPartners().get(i).getModeCode()+"|");
		}

		return products;
	}

	/**
	 * Receives the partner data result and updates the fragment through its package-visible
	 * fields.
	 */
	static class GetRewardsDataListner implements CardEventListener {
		final RedemptionOptionsFragment fragment;

		GetRewardsDataListner(final RedemptionOptionsFragment redemptionOptionsFragment) {
			this.fragment = redemptionOptionsFragment;
		}

		@Override
		public void OnError(final Object error) {
			// Errors that are not an ErrorBean are ignored, which leaves the views as they are.
			if (error instanceof ErrorBean) {

				final String errorCode = ErrorUtilityImpl.getInstance()
						.buildErrorCode((ErrorBean) error);

				final ErrorBean errorBean = (ErrorBean) error;
				// The status comes from the response details when both are present. Otherwise it
				// is an empty string, which never matches below.
				final String errorCodeBean=(errorBean.getDetails()!=null && ((ErrorResponseDetails) errorBean
						.getDetails()).status!=null)?((ErrorResponseDetails) errorBean.getDetails()).status.toString():"";

				// Either a built code of "4001608" or a status of "1608" shows the main content
				// without an error message. Every other ErrorBean goes to the card error handler.
				if(errorCode.equalsIgnoreCase("4001608") || errorCodeBean.equalsIgnoreCase("1608")) {

					this.fragment.errorMessageLayout.setVisibility(View.GONE);
					this.fragment.mainScroll.setVisibility(View.VISIBLE);

				}else{
					// This handler reloads the data after a strong-auth success. The callback only
					// hides the spinner on retry or cancel.
					final RedemptionOptionsErrorResponseHandler loginErrorResponse = new RedemptionOptionsErrorResponseHandler(
							this.fragment);

					final CardErrorHandlerImpl errorHandler = new CardErrorHandlerImpl(
							loginErrorResponse, new RewardsDataErrorCallback(this));
					errorHandler.handleError(this.fragment.context, (ErrorBean) error);
				}

			}
		}

		@Override
		public void onSuccess(final Object response) {

			// The response is cast directly, so any other type throws ClassCastException. A null
			// response leaves the screen unchanged.
			this.fragment.partnersData = (PartnersDetailsData)response;

			if(this.fragment.partnersData!=null){

				final HashMap<String, Object> map=new HashMap<String, Object>();
				// Logs event3 together with the pipe-separated partner mode codes.
				map.put("events", "event3");
				map.put("my.products",this.fragment.buildModeCodeString(this.fragment.partnersData));
				TrackingHelper.trackPageView(null, map);

				this.fragment.errorMessageLayout.setVisibility(View.GONE);
				this.fragment.mainScroll.setVisibility(View.VISIBLE);

				// A readable available amount replaces the cached one; otherwise the cached one is
				// kept. For example, "25" is shown as "$25.00".
				final String availToRedeem = this.fragment.partnersData.getAvailToRedeem();
				if (availToRedeem != null) {
					try {
						final Double amount= Double.valueOf(availToRedeem);
						this.fragment.cashbackValue.setText(NumberFormat.getCurrencyInstance(Locale.US).format(amount));
					} catch (final NumberFormatException e) {
						// Keep the cached amount.
					}
				}
			}
		}
	}

	/**
	 * Both retry and cancel only hide the spinner. Retry does not start a new request.
	 */
	static class RewardsDataErrorCallback implements CardErrorCallbackListener {
		final GetRewardsDataListner listener;

		RewardsDataErrorCallback(final GetRewardsDataListner getRewardsDataListner) {
			this.listener = getRewardsDataListner;
		}

		@Override
		public void onRetry() {
			com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
		}

		@Override
		public void onCancel() {
			com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
		}
	}

	static class RedemptionOptionsErrorResponseHandler extends
	StrongAuthDefaultResponseHandler {
		final RedemptionOptionsFragment fragment;

		RedemptionOptionsErrorResponseHandler(
				final RedemptionOptionsFragment redemptionOptionsFragment) {
			this.fragment = redemptionOptionsFragment;
		}

		@Override
		public void onStrongAuthSuccess(final Object data) {
			com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
			try {
				// Repeats the full partner request with a fresh listener once strong auth
				// succeeds.
				this.fragment.loadRewardsData();
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onStrongAuthFailure(final Object data) {
			com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
			// The spinner is hidden before the default failure handling runs.
			super.onStrongAuthFailure(data);
		}
	}

	static class onClickLearnMoreSpan extends ClickableSpan {
		final RedemptionOptionsFragment fragment;

		onClickLearnMoreSpan(final RedemptionOptionsFragment redemptionOptionsFragment) {
			this.fragment = redemptionOptionsFragment;
		}

		@Override
		public void onClick(final View widget) {

			// The fragment manager comes from the active activity cast to CardDrawerActivity, not
			// from the fragment stored in this span.
			final FragmentManager fragmentManager = ((CardDrawerActivity) DiscoverActivityManager.getActiveActivity()).getSupportFragmentManager();
			final LeavingAppModal leavingApp = new LeavingAppModal();
			final Bundle args = new Bundle();
			// A fixed web address is passed to the modal under the "URL" argument key.
			args.putString("URL", "https://www.cardservices.example/cardmembersvcs/loginlogout/app/ac_main?link=/cardmembersvcs/rewards/app/redeem?ICMPGN=ACH_TAB_CBB_BTN_RDM");
			leavingApp.setArguments(args);
			leavingApp.show(fragmentManager, "leavingAppModal");
		}

		@Override
		public void updateDrawState(final TextPaint ds) {
			// Removes the default link underline. The link color comes from the
			// ForegroundColorSpan set in initViews.
			ds.setUnderlineText(false);
		}
	}
}
