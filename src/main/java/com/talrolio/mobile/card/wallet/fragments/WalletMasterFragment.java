/*
 * Drives the wallet provisioning screen: on populateContent it gets card details from
 * CardShareDataStore or, if absent, fetches and caches them under "managecarddetails", then checks
 * for an unassigned active card. With one, provisioningFlow picks either the setup child or a
 * terms-and-conditions fetch whose result becomes a child fragment; without one, a card-not-active
 * child is added after the flow and payment mode are written back to the store. Fetch errors go
 * through CardErrorHandlerImpl, where strong-auth success repeats the same fetch and retry or
 * cancel steps back in the drawer. The payment mode "SMPY", compared ignoring case, selects the
 * title, the provider and a back-press tracking event.
 */
package com.talrolio.mobile.card.wallet.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.managecards.beans.ManageCardsDetails;
import com.talrolio.mobile.card.managecards.service.ManageCardsServiceClass;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.wallet.beans.TermsAndConditions;
import com.talrolio.mobile.card.wallet.beans.WalletDetails;
import com.talrolio.mobile.card.wallet.service.WalletServiceClass;
import com.talrolio.mobile.card.wallet.utils.WalletHelper;
import com.talrolio.mobile.card.wallet.utils.WalletUtils;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.listener.IFragmentOnBackPressed;
import com.talrolio.mobile.common.portalpage.utils.CommonShareDataStore;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.HashMap;

/**
 * Parent fragment of the wallet setup flow. It decides which wallet child
 * fragment to show (setup, card not active, terms and conditions) and adds it
 * to its container. Flow data is shared with the child fragments through
 * CardShareDataStore.
 */
public class WalletMasterFragment extends BaseMasterFragment {

	private final String tag = WalletMasterFragment.class.getSimpleName();
	/**
	 * Starts as MANAGECARDS but onCreateView replaces it with whatever the store holds under
	 * "app_ewallet_flow".
	 */
	private WalletUtils.AppProvisioningFlow provisioningFlow;
	private Activity activity;
	private String paymentMode = null;
	ManageCardsDetails manageCardsDetails;
	private CommonShareDataStore shareDataStore;

	public WalletMasterFragment() {
		super();
		provisioningFlow = WalletUtils.AppProvisioningFlow.MANAGECARDS;
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		final View view = super.onCreateView(inflater, container,
				savedInstanceState);

		final CardShareDataStore dataStore = CardShareDataStore
				.getInstance(getActivity());

		shareDataStore = CommonShareDataStore.getInstance(getActivity());

		// Both casts assume the store holds an AppProvisioningFlow and a String under these keys;
		// these fields feed navigateByFlow, showCardNotActive and fetchTermsAndConditions.
		provisioningFlow = (WalletUtils.AppProvisioningFlow) dataStore
				.getValue("app_ewallet_flow");
		paymentMode = (String) dataStore.getValue("payment_mode");
		return view;
	}

	private int getSetupTitle() {
		final CardShareDataStore dataStore = CardShareDataStore.getInstance(activity);
		final String paymentMode = (String) dataStore.getValue("payment_mode");
		// Reads the store afresh rather than the field, so it works even before onCreateView has
		// run; for example "smpy" picks the SMPY title, while null or any other value picks the
		// other one.
		return paymentMode != null && paymentMode.equalsIgnoreCase("SMPY") ? R.string.samsungpay_setup_title: R.string.androidpay_setup_title;
	}

	@Override
	public int getActionBarTitle() {
		return getSetupTitle();
	}

	@Override
	public void populateContent(){
		Utils.hideSpinner();
		// Emptying the child stack first keeps a repeated populateContent from stacking a second
		// child on top of the old one.
		clearFragmentStack();
		manageCardsDetails = (ManageCardsDetails) CardShareDataStore.getInstance(
				activity).getValue("managecarddetails");


		// Cached details skip the network call; otherwise checkProvisioning runs later from the
		// fetch's onSuccess.
		if (manageCardsDetails == null) {
			fetchManageCards(activity);
		} else {
			checkProvisioning();
		}
	}

	final void checkProvisioning() {

		// Cleared again because this is also reached asynchronously from the fetch callback, after
		// populateContent already returned.
		clearFragmentStack();
		final WalletHelper helper = WalletHelper.getInstance();
		if (helper.hasUnassignedActiveCard(manageCardsDetails)) {
			navigateByFlow();
		} else {
			showCardNotActive(provisioningFlow);
		}
	}

	private void navigateByFlow() {

		// A flow not listed here adds no child at all.
		switch (provisioningFlow) {
		case MANAGECARDS:
			addChildFragment(new WalletSetupFragment(), true);
			break;
		case REPROVISION:
		case HIGHLIGHTEDFEATURES:
		case WHATSNEWREMINDER:
			fetchTermsAndConditions(activity);
			break;
		}
	}

	private void showCardNotActive(
			final WalletUtils.AppProvisioningFlow provisioningstatus) {
		final WalletCardNotActiveFragment fragment = new WalletCardNotActiveFragment();
		CardShareDataStore cardShareDataStore = CardShareDataStore
				.getInstance(activity);
		// Writes the field values back so the card-not-active child reads the same mode and flow
		// this fragment used.
		cardShareDataStore.putValue("payment_mode",
				this.paymentMode);
		cardShareDataStore.putValue("app_ewallet_flow",
				provisioningstatus);
		addChildFragment(fragment, true);
	}

	@Override
	public void onDetach() {
		// Resets the drawer's back action and action items that the fetch callbacks changed; the
		// casts assume the host is a CardDrawerActivity.
		super.onDetach();
		((CardDrawerActivity) getActivity()).setBackNavigationAction(null);
		((CardDrawerActivity) getActivity()).showAllActionItems();
		((CardDrawerActivity) getActivity()).onBackPressedAction();
	}

	@Override
	public boolean onBackPressed() {
		final int stackEntryCount = getChildFragmentManager()
				.getBackStackEntryCount();
		// The top entry's name serves both to recognise the terms screen by class simple name and
		// as the tag passed to findFragmentByTag.
		if (stackEntryCount >= 1) {
			final String fragmentName = getChildFragmentManager()
					.getBackStackEntryAt(stackEntryCount - 1).getName();
			if ("SMPY".equalsIgnoreCase(paymentMode) && fragmentName.equals(WalletTermsAndConditionsFragment.class.getSimpleName())) {
				final HashMap<String, Object> linkDataValueMap = new HashMap<String, Object>();
				linkDataValueMap.put("my.prop1",
						"SAMSUNG_PAY_IN-APP_PROVISIONING_TERMS_CONDITIONS_BACK_BTN");
				linkDataValueMap.put("pe", "lnk_o");
				linkDataValueMap.put("pev1", "SAMSUNG_PAY_IN-APP_PROVISIONING_TERMS_CONDITIONS_BACK_BTN");
				// Tracked before delegating, so the event fires even when the child then consumes
				// the back press.
				TrackingHelper.trackLinkEvent(null, linkDataValueMap);
			}
			final Fragment fragment = getChildFragmentManager()
					.findFragmentByTag(fragmentName);
			// The visible child gets first refusal; if it is not an IFragmentOnBackPressed or
			// returns false, the base class handles the press.
			if (fragment instanceof IFragmentOnBackPressed
					&& ((IFragmentOnBackPressed) fragment).onBackPressed()) {
				return true;
			}
		}
		return super.onBackPressed();
	}

	private void fetchManageCards(final Context context) {
		final CardEventListener manageCardsEventListener = new CardEventListener() {

			@Override
			public void OnError(final Object errorObject) {
				((CardDrawerActivity) context).setActionBarBackAction(null);
				// Strong-auth success re-enters fetchManageCards through
				// ManageCardsErrorResponseHandler; retry and cancel from the error UI both leave
				// the screen rather than refetching.
				new CardErrorHandlerImpl(
						new ManageCardsErrorResponseHandler(
								WalletMasterFragment.this, context),
						new CardErrorCallbackListener() {
							@Override
							public void onRetry() {
								goBackInDrawer();
							}

							@Override
							public void onCancel() {
								goBackInDrawer();
							}
						}).handleError(context, (ErrorBean) errorObject);
			}

			@Override
			public void onSuccess(final Object data) {
				((CardDrawerActivity) context).setActionBarBackAction(null);
				manageCardsDetails = (ManageCardsDetails) data;
				// Caching here lets a later populateContent go straight to checkProvisioning
				// without another request.
				CardShareDataStore.getInstance(getActivity()).putValue(
						"managecarddetails", manageCardsDetails);
				checkProvisioning();
			}
		};
		new ManageCardsServiceClass(context)
				.getCardData2(manageCardsEventListener);
	}

	protected void goBackInDrawer() {
		// Does nothing unless the currently active activity is the drawer, so a back press is
		// never sent to another screen.
		final Activity activeActivity = DiscoverActivityManager.getActiveActivity();
		if (activeActivity instanceof CardDrawerActivity) {
			activeActivity.onBackPressed();
		}
	}

	/**
	 * Keeps the fragment and context so a successful strong-auth step can reissue the card details
	 * request with the same context; on failure the spinner is hidden before the default handling.
	 */
	class ManageCardsErrorResponseHandler extends
			StrongAuthDefaultResponseHandler {

		Context context;
		final WalletMasterFragment fragment;

		public ManageCardsErrorResponseHandler(
				WalletMasterFragment fragment,
				Context context) {
			super();
			this.fragment = fragment;
			this.context = context;
		}

		@Override
		public void onStrongAuthSuccess(Object data) {
			fragment.fetchManageCards(context);
		}

		@Override
		public void onStrongAuthFailure(Object errorObject) {
			Utils.hideSpinner();
			super.onStrongAuthFailure(errorObject);
		}
	}

	/**
	 * Same pattern as ManageCardsErrorResponseHandler, but strong-auth success repeats the
	 * terms-and-conditions request instead.
	 */
	class TermsAndConditionsResponseHandler extends
			StrongAuthDefaultResponseHandler {

		Context context;
		final WalletMasterFragment fragment;

		public TermsAndConditionsResponseHandler(
				WalletMasterFragment fragment,
				Context context) {
			super();
			this.fragment = fragment;
			this.context = context;
		}

		@Override
		public void onStrongAuthSuccess(Object data) {
			fragment.fetchTermsAndConditions(context);
		}

		@Override
		public void onStrongAuthFailure(Object errorObject) {
			Utils.hideSpinner();
			super.onStrongAuthFailure(errorObject);
		}
	}

	private void fetchTermsAndConditions(final Context context) {
		CardEventListener termsEventListener = new CardEventListener() {

			@Override
			public void OnError(final Object errorObject) {
				((CardDrawerActivity) context).setActionBarBackAction(null);
				((CardDrawerActivity) context).hideAllActionItems();
				new CardErrorHandlerImpl(
						new TermsAndConditionsResponseHandler(
								WalletMasterFragment.this, context),
						new CardErrorCallbackListener() {
							@Override
							public void onRetry() {
								goBackInDrawer();
							}

							@Override
							public void onCancel() {
								goBackInDrawer();
							}
						}).handleError(context, (ErrorBean) errorObject, false);
			}

			@Override
			public void onSuccess(final Object data) {
				((CardDrawerActivity) context).setActionBarBackAction(null);
				((CardDrawerActivity) context).hideAllActionItems();
				// Unlike the card details, the terms are not cached, so each qualifying navigation
				// requests them again.
				WalletTermsAndConditionsFragment consentFragment = new WalletTermsAndConditionsFragment();
				Bundle bundle = new Bundle();
				// The child must read the terms under exactly this key, spelled as it stands, and
				// the cast assumes the service delivers a TermsAndConditions.
				bundle.putSerializable("termsandcondictions", (TermsAndConditions)data);
				consentFragment.setArguments(bundle);
				addChildFragment(consentFragment, true);
			}
		};

		// Uses the same SMPY rule as getSetupTitle, so the title and the requested provider agree:
		// "SMPY" in any case gives SAMSUNG, null or anything else gives ANDROID.
		final WalletDetails.WalletProvider provider = (paymentMode != null && paymentMode
				.equalsIgnoreCase("SMPY")) ? WalletDetails.WalletProvider.SAMSUNG
				: WalletDetails.WalletProvider.ANDROID;

		new WalletServiceClass(context).fetchTermsAndConditions(
				termsEventListener, provider);
	}
}
