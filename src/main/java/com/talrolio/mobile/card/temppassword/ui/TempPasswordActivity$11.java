package com.talrolio.mobile.card.temppassword.ui;

import android.app.Activity;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorResponseHandler;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFUtils;
import com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;

// Handles the result of portal indexing started with the loading dialog
class TempPasswordActivity$11 implements CardEventListener {
    /**
     * Finished on error only when it is not null.
     */
    final Activity currentActivity;
    final TempPasswordActivity activity;

    // on success of portal Indexing navigate to appropriate
    // page
    @Override
    public void onSuccess(final Object obj) {
        // Check if portal will load Card Home or the portal page.
        if (PortalCacheDataUtils.getInstance().getMultipleAccounts()) {
        	 // Show highlighted features if needed,
            // if not then normal portal will be loaded.
        	if (HFUtils
    				.shouldShowHighlightedFeatures(activity)) {
        		HFUtils
    					.showHighlightedFeatures(activity);
        	} else {
        		PortalUtils.navToPortalPage();
        	}
        } else {
        	// Get Present account Key from map.
			final String accountKey = (String) PortalCacheDataUtils
                    .getInstance().getAccountDetails().getCardAccountsMap().keySet()
                    .toArray()[0];
        	// Set accountkey in cache before navigating to card.
			PortalCacheDataUtils.getInstance().setAccountKey(accountKey);
			// navigate to Card Home Activity with Key set
			FacadeFactory.getPortalPageFacade()
					.navToCardHome(activity.context, accountKey);
			
        }
        Utils.hideSpinner();

    }

    // on failure of portal Indexing handle the error and
    // close the calling activity
    @Override
    public void OnError(final Object obj) {
        final CardErrorBean errorrBean = (CardErrorBean) obj;
        // The error is reported before the calling activity is finished.
        new CardErrorResponseHandler(activity).handleCardError(errorrBean);
        
        if (currentActivity != null) {
            currentActivity.finish();
        } 
        Utils.hideSpinner();
    }

    TempPasswordActivity$11(TempPasswordActivity temppasswordactivity,
            Activity activity1) {
        activity = temppasswordactivity;
        currentActivity = activity1;
    }
}
