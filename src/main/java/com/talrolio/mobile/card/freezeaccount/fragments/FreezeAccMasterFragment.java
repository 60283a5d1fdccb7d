/*
 * Hosts the freeze-account flow and chooses which child screen to show first. The state and flow
 * passed to the constructor, or OTHER and NORMAL_FLOW by default, decide the starting screen and
 * the action bar title. populateContent loads the freeze details through FreezeAccServiceClass,
 * and accountDataListener caches them in CardShareDataStore under freeze_acc_freeze_text, then
 * calls navigateToInitialScreen. A 401 error goes through authHandler, which reloads the content
 * after strong authentication; other errors show a modal that is given backAction.
 */
package com.talrolio.mobile.card.freezeaccount.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.freezeaccount.beans.FreezeAccountInformation;
import com.talrolio.mobile.card.freezeaccount.service.FreezeAccServiceClass;
import com.talrolio.mobile.card.freezeaccount.utils.FreezeAccountUtils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.network.error.bean.ErrorBean;

public class FreezeAccMasterFragment extends BaseMasterFragment {
	private FreezeAccountUtils.FreezeAccountState state;
	private FreezeAccountUtils.FreezeAccountFlow flow;
	/**
	 * Set in onAttach and used for the service, the data store and the drawer activity casts, so
	 * it is null before attaching.
	 */
	Activity activity;

	public FreezeAccMasterFragment() {
		state = FreezeAccountUtils.FreezeAccountState.OTHER;
		flow = FreezeAccountUtils.FreezeAccountFlow.NORMAL_FLOW;
	}

	public FreezeAccMasterFragment(FreezeAccountUtils.FreezeAccountState state, 
			FreezeAccountUtils.FreezeAccountFlow flow) {
		this.state = state;
		this.flow = flow;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	// Pops every entry off the child fragment back stack.
	@Override
	public void clearChildBackStack() {
		final int backStackCount = getChildFragmentManager().getBackStackEntryCount();
		if (backStackCount >= 1) {
			for (int i = 0; i < backStackCount; i++) {
				getChildFragmentManager().popBackStack();
			}
		}
	}

	@Override
	public int getActionBarTitle() {
		return (flow == FreezeAccountUtils.FreezeAccountFlow.FROM_MANAGE_CARDS) ? 
				R.string.updated_sub_section_manage_cards : R.string.sub_section_title_freeze_account;
	}

	@Override
	public void populateContent() {

		final FreezeAccServiceClass freezeAccServiceClass = 
				new FreezeAccServiceClass(activity);

		freezeAccServiceClass
		.loadFreezeAccountDetails(accountDataListener);
	}

	Runnable backAction = new Runnable() {

		@Override
		public void run() {

			((CardDrawerActivity) activity).onBackPressed();
		}
	};

	CardEventListener accountDataListener = new CardEventListener() {

		@Override
		public void onSuccess(final Object response) {

			// Only a FreezeAccountInformation response is cached, but navigation happens on every
			// success, so any other response type depends on a value already stored under that
			// key.
			if(response instanceof FreezeAccountInformation){
				final CardShareDataStore shareDataStore = CardShareDataStore.getInstance(activity);
				shareDataStore.putValue(activity.getString(R.string.freeze_acc_freeze_text),
						response);
			}
			navigateToInitialScreen();
		}

		@Override
		public void OnError(final Object errorResponse) {

			if(errorResponse instanceof ErrorBean){

				final ErrorBean error = (ErrorBean) errorResponse;

				// On a 401, retry and cancel both go back through the drawer activity, and a
				// successful strong authentication calls populateContent again through
				// authHandler.
				if(error.getStatus().contains("401")) {

					final CardErrorHandlerImpl cardErrorHandlerImpl =
							new CardErrorHandlerImpl(authHandler,
									new CardErrorCallbackListener() {

								@Override
								public void onRetry() {
									((CardDrawerActivity) activity).onBackPressed();
								}

								@Override
								public void onCancel() {
									((CardDrawerActivity) activity).onBackPressed();
								}
							});
					cardErrorHandlerImpl.handleError(getActivity(), error);
				}
				else{

					final ErrorUtilityImpl errorUtilityImpl = ErrorUtilityImpl.getInstance();
					final String errorCode = errorUtilityImpl.buildErrorCode((ErrorBean) errorResponse);
					final String errorMessage = errorUtilityImpl.getErrorMessage(activity, errorCode);
					final String errorTitle = errorUtilityImpl.getErrorTitle(activity, errorCode);

					// backAction is passed with the close text; when it runs, it presses back on
					// the drawer activity.
					final EnhancedContentModal errorModal  = new EnhancedContentModal(activity,
							R.string.E_T_4032420, R.string.E_4032420,
							R.string.close_text, backAction);
					errorModal.setTitle(errorTitle);
					errorModal.setContent(errorMessage, true);
					errorModal.hideErrorIcon();
					errorModal.hideNeedHelpFooter();
					errorModal.show();
				}
			}
		}
	};

	StrongAuthDefaultResponseHandler authHandler = new StrongAuthDefaultResponseHandler() {

		@Override
		public void onStrongAuthSuccess(Object data) {
			Utils.hideSpinner();
			populateContent();
		}

		@Override
		public void onStrongAuthError(Object error) {
			Utils.hideSpinner();
			super.onStrongAuthError(error);
		}
	};

	/**
	 * Checks in a fixed order: REPORT_LOST opens the report-lost landing screen, and UNFREEZE
	 * opens the unfreeze screen with this fragment's arguments when they are set. Otherwise the
	 * cached status decides, compared without regard to case, so "ACTIVE" or "active" shows
	 * FreezeAccActiveFragment and any other status shows FreezeAccFrozenFragment. That last case
	 * needs information stored under freeze_acc_freeze_text.
	 */
	final void navigateToInitialScreen() {

		final CardShareDataStore shareDataStore = CardShareDataStore.getInstance(activity);
		final FreezeAccountInformation freezeInfo = (FreezeAccountInformation) shareDataStore.getValue(
				getResources().getString(R.string.freeze_acc_freeze_text));

		if(state == FreezeAccountUtils.FreezeAccountState.REPORT_LOST) {
			addChildFragment(new FreezeAccReportLostLandingFragment(), true);
		}
		else if(state == FreezeAccountUtils.FreezeAccountState.UNFREEZE) {
			final Bundle arguments = getArguments();
			final FreezeAccUnFreezeFragment unfreezeFragment = new FreezeAccUnFreezeFragment();
			if (arguments != null) {
				unfreezeFragment.setArguments(getArguments());
			}
			addChildFragment(unfreezeFragment, true);
		}
		else if(freezeInfo.getAccountStatus().equalsIgnoreCase("Active")){
			addChildFragment(new FreezeAccActiveFragment(), true);
		}
		else{
			addChildFragment(new FreezeAccFrozenFragment(), true);
		}
	}
}
