package com.talrolio.mobile.card.smc.ui;

import android.os.Bundle;
import android.view.View;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.smc.beans.ComposeMessageHomeConfigutrion;
import com.talrolio.mobile.card.smc.util.SmcHelper;
import com.talrolio.mobile.network.error.bean.ErrorBean;

/**
 *   This is the service call back class for SMC Compose Home service call. 
 *   
 *   Errors go to the card error handler together with a strong
 *   authentication handler that reloads the compose configuration.
  */
    class SMCMasterFragment$GetComposeServiceCall implements CardEventListener {

		/**
		 * Fragment that receives the Compose page or the retried load.
		 */
		final SMCMasterFragment fragment;

		SMCMasterFragment$GetComposeServiceCall(final SMCMasterFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void OnError(final Object errorMessage) {
	 		// The spinner is hidden on both the error and the success path.
	 		Utils.hideSpinner();
			final CardErrorHandlerImpl handler = new CardErrorHandlerImpl(new SMCMasterFragment$SmcComposeMessageSAHandler(fragment));
			// errorMessage is cast to ErrorBean; any other type throws ClassCastException.
			handler.handleError(fragment.getActivity(), (ErrorBean) errorMessage);			
		
		}

		/** Opens the compose page with the loaded configuration. */
		@Override
		public void onSuccess(Object data) {
			Utils.hideSpinner();
			// Compose uses the full screen, so the header is hidden and split is turned off before
			// the fragment is added.
			fragment.headerView.setVisibility(View.GONE);
			fragment.setSplitView(false);
			 final Bundle sorftBundle = new Bundle();
			 // The configuration is stored under "allcategory", saved through SmcHelper and passed
			 // as the compose fragment's arguments.
			 sorftBundle.putSerializable("allcategory",(ComposeMessageHomeConfigutrion)data);
			 SmcHelper.saveComposeConfiguration(fragment.getActivity(), sorftBundle);
			 final  SMCComposeFragment tabletComposeFragment = new  SMCComposeFragment();
			 tabletComposeFragment.setArguments(sorftBundle);
			 fragment.addChildFragment(tabletComposeFragment);
		}
	}
