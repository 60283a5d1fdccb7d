/*
 * Lists the user's bank accounts for a payment and records which one they pick. onCreateView finds
 * the parent master fragment by tag, binds the list and footer, and keeps the root hidden until
 * data arrives. Each onResume sets the title and calls loadBankAccounts, which clears the stored
 * payment and asks MakePaymentServiceClass to load it, with this fragment as the listener.
 * onSuccess stores and re-reads the payment, then shows either the list or NoBankAddedFragment.
 * OnError sends one error code to NoBankAddedFragment and all other errors to the card error
 * handler, whose strong-auth success reloads the list.
 */
package com.talrolio.mobile.card.payment.makepayment.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.payment.makepayment.adapter.SelectBankAccountAdaptor;
import com.talrolio.mobile.card.payment.makepayment.bean.BankInfo;
import com.talrolio.mobile.card.payment.makepayment.bean.MakePayment;
import com.talrolio.mobile.card.payment.makepayment.components.MakePaymentSelectBankAccountFooter;
import com.talrolio.mobile.card.payment.makepayment.service.MakePaymentServiceClass;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentUtil;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.List;
import java.util.Map;

/**
 * This Class will be used to show list of bank on UI and handle user selection
 * of bank account
 */
public class MakePaymentSelectBankFragment extends BaseChildFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, CardEventListener {

	private View rootView;
	private ListView bankListView;
	/**
	 * Default tag for finding the parent fragment; it is replaced by the argument when arguments
	 * exist.
	 */
	private String masterTag = MakePaymentMasterFragment.class.getSimpleName();
	private BaseMasterFragment masterFragment;
	private MakePaymentSelectBankAccountFooter footer;
	/**
	 * Banks from the loaded payment, handed to SelectBankAccountAdaptor in showBankList.
	 */
	private List<BankInfo> bankList;
	private MakePayment payment;
	private LinearLayout footerLayout;

	/**
	 * This method will initialize rootview of make payment bank account list
	 * view,this selects view implementation for tablet and mobile separately
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The tag must be read before the lookup below, and masterFragment must be set before
		// bindViews, because the footer is bound to it.
		final Bundle bundle = getArguments();
		if (bundle != null) {
			masterTag = bundle.getString(Constants.currentMasterFragmentKey);
		}
		// populate fragment pointer of the parent fragment
		masterFragment = (BaseMasterFragment) getActivity()
				.getSupportFragmentManager().findFragmentByTag(masterTag);

		// Both branches inflate the same layout.
		if (Utils.isTablet(getActivity())) {
			rootView = inflater.inflate(
					R.layout.make_payment_select_account, null);
		} else {
			rootView = inflater.inflate(
					R.layout.make_payment_select_account, null);
		}
		bindViews();
		setListItemClickListener();
		// Stays hidden until onSuccess or OnError makes it visible, so no empty list is shown
		// while the load is in flight.
		rootView.setVisibility(View.GONE);
		return rootView;
	}

	/**
	 * Set Click Listener to bankListView.
	 */
	private void setListItemClickListener() {
		bankListView.setOnItemClickListener(this);
	}

	/**
	 * this method will set bank information of all banks successfully loaded
	 * from network to adapter
	 */
	private void showBankList() {
		rootView.setVisibility(View.VISIBLE);
		SelectBankAccountAdaptor bankAdaptor = new SelectBankAccountAdaptor(
				getActivity(), bankList, masterTag, masterFragment,
				MakePaymentSelectBankFragment.class.getSimpleName());
		bankListView.setAdapter(bankAdaptor);

	}

	/**
	 * This method will be used to initialize/bind UI elements with local
	 * variables
	 */
	private void bindViews() {

		bankListView = (ListView) rootView
				.findViewById(R.id.select_account_list_view);
		footer = new MakePaymentSelectBankAccountFooter(getActivity());
		// Gives the footer the master fragment and tag it needs for its own navigation.
		footer.bind(masterFragment, masterTag);
		footerLayout = (LinearLayout) rootView
				.findViewById(R.id.make_payment_footer);
		com.talrolio.mobile.card.common.utils.Utils.setupFooter(footerLayout, getActivity());
		// Analytics for Select Bank Account page
		TrackingHelper.trackPageView("make_payment_select_bank_account-pg", (Map) null);

		// Two separate page views are tracked each time views are bound.
		TrackingHelper.trackPageView("paymentselectbank-pg", (Map) null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Stores the tapped position and a changed flag under resource-string keys in
		// CardShareDataStore, then returns to the previous screen.
		final CardShareDataStore dataStore = CardShareDataStore.getInstance(getActivity());
		dataStore.putValue(getActivity().getResources().getString(R.string.select_bank_account_position),
				position);

		// Set the flag determining whether or not the bank was changed
		dataStore.putValue(getActivity().getResources().getString(R.string.bank_changed), true);

		masterFragment.goBack();

	}

	/**
	 * This is ui listener to handle click events
	 */
	@Override
	public void onClick(View view) {

	}

	/**
	 * This Method will be called and handled on screen resume scenario of
	 * application.
	 */
	@Override
	public void onResume() {
		masterFragment.setActionBarTitle(R.string.sub_section_title_make_a_payment);
		super.onResume();
		// Reloads after every resume, so returning to this screen always fetches fresh accounts.
		loadBankAccounts();
	}

	/**
	 * This method calls the Make Payment service.
	 * 
	 * also clears out any existing make payment information
	 */
	final void loadBankAccounts() {
		// Clears any stored make-payment data before the request, so old data cannot remain once
		// the new result is saved.
		MakePaymentUtil.clearMakePayment(getActivity());

		final MakePaymentServiceClass makePaymentService = new MakePaymentServiceClass(
				getActivity());

		makePaymentService.loadMakePayment(this);
	}

	@Override
	public void OnError(Object object) {
		// Errors that are not ErrorBean objects are ignored, and the root view then stays hidden.
		if (object instanceof ErrorBean) {

			final String errorCode = ErrorUtilityImpl.getInstance()
					.buildErrorCode(((ErrorBean) object));
			
			// This error code is handled like an empty bank list, by showing NoBankAddedFragment.
			if(errorCode.equalsIgnoreCase("4031201")){
				final NoBankAddedFragment noBankAddedFragment = new NoBankAddedFragment();
				final Bundle bundle = new Bundle();
				bundle.putString(Constants.currentMasterFragmentKey, masterTag);
				noBankAddedFragment.setArguments(bundle);
				masterFragment.makeFragmentVisible(noBankAddedFragment);

			}else{
				final Context context = getActivity();
				// Retry and cancel both only hide the spinner; a reload comes from
				// MakePaymentSAHandler when strong auth succeeds.
				final CardErrorHandlerImpl errorHandler = new CardErrorHandlerImpl(
						new MakePaymentSAHandler(this), new CardErrorCallbackListener(){

							@Override
							public void onRetry() {
								com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
								
							}

							@Override
							public void onCancel() {
								com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
								
							}});
				errorHandler.handleError(context,((ErrorBean)object), false);
			}
			// Makes the view visible in both branches so the screen is not left blank behind the
			// error handling.
			rootView.setVisibility(View.VISIBLE);

		}

	}

	@Override
	public void onSuccess(Object object) {
		payment = (MakePayment) object;
		// The payment is saved and then read back through MakePaymentUtil, and the list is built
		// from what getMakePayment returns.
		MakePaymentUtil.saveMakePayment(getActivity(), payment);
		payment = MakePaymentUtil.getMakePayment(getActivity());
		if (payment != null) {
			// Removing before adding keeps repeated loads from stacking footers. The footer is
			// added only for fewer than 8 banks, so 7 banks get it and 8 do not.
			bankListView.removeFooterView(footer);
			if (payment.getBankInfo() != null && payment.getBankInfo().size() < 8) {
				bankListView.addFooterView(footer);
			}
			bankList = payment.getBankInfo();
			if (bankList == null || bankList.isEmpty()) {
				final NoBankAddedFragment noBankAddedFragment = new NoBankAddedFragment();
				final Bundle bundle = new Bundle();
				bundle.putString(Constants.currentMasterFragmentKey, masterTag);
				noBankAddedFragment.setArguments(bundle);
				masterFragment.makeFragmentVisible(noBankAddedFragment);
			} else {
				this.showBankList();
			}
		} else {
			// With no stored payment, shows an empty list that has only the footer.
			rootView.setVisibility(View.VISIBLE);
			bankListView.removeFooterView(footer);
			bankListView.addFooterView(footer);
			bankListView.setAdapter(null);
		}
	}
	
	/**
	 * As a static nested class it holds no implicit outer reference, only the explicit fragment
	 * field. A strong-auth success repeats the bank account load.
	 */
	static class MakePaymentSAHandler extends StrongAuthDefaultResponseHandler {

		final MakePaymentSelectBankFragment fragment;
		
		MakePaymentSAHandler(MakePaymentSelectBankFragment fragment){
			this.fragment = fragment;
		}
		
		@Override
		public void onSuccess(final Object result) {
			fragment.loadBankAccounts();
		}
		
		@Override
		public void onError(final Object result){
			// Hides the spinner before the default strong-auth error handling runs.
			com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
			super.onError(result);
		}
		
	}

}
