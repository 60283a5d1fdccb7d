/*
 * Receives the push-provisioning service response for WalletSelectCardFragment. A success that
 * carries OPC data is stored on the fragment, then routed by the stored payment mode: "ANPY"
 * connects Tap and Pay, whose onConnected reads those details, and "SMPY" hands them to
 * SamsungWalletHelper together with the fragment's navigation listener. Errors close the loading
 * UI and go to CardErrorHandlerImpl. That handler pairs a PushProvisionResponseHandler, which
 * restarts provisioning after strong authentication succeeds, with a RetryErrorListener.
 */
package com.talrolio.mobile.card.wallet.fragments;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.wallet.beans.PushProvisionDetails;
import com.talrolio.mobile.card.wallet.utils.SamsungWalletHelper;
import com.talrolio.mobile.network.error.bean.ErrorBean;

class PushProvisionListener implements CardEventListener{

    final WalletSelectCardFragment fragment;


    PushProvisionListener(WalletSelectCardFragment fragment){
        this.fragment = fragment;
    }


    @Override
    public void OnError(Object networkError) {
        // The loading indicator is hidden before any error dialog appears.
        fragment.updateUI();
        final StrongAuthDefaultResponseHandler errorHandler = new WalletSelectCardFragment.PushProvisionResponseHandler(fragment);
        final CardErrorHandlerImpl handler = new CardErrorHandlerImpl(errorHandler, new RetryErrorListener(this));
        handler.handleError(fragment.getActivity(), (ErrorBean) networkError, false);

    }

    @Override
    public void onSuccess(Object o) {
        if(o instanceof  PushProvisionDetails && o != null && ((PushProvisionDetails)o).opcData != null){

            final String paymentMode = (String)CardShareDataStore.getInstance(fragment.getActivity()).getValue("payment_mode");
            // This is stored before branching because the Tap and Pay connection callback reads
            // the details from the fragment, not from this listener.
            fragment.pushProvisionDetails = (PushProvisionDetails)o;

            // Only the two exact codes act; any other mode does nothing here.
            switch(paymentMode){
                case "ANPY":
                    fragment.connectTapAndPay();
                    break;
                case "SMPY":
                    final SamsungWalletHelper samsungWalletHelper = SamsungWalletHelper.getInstance();
                    samsungWalletHelper.startProvisioning(fragment.activity,
                                                          fragment.pushProvisionDetails,
                                                          fragment.navigationListener,
                                                          fragment);
                    break;
                default:
                    break;
            }
        }
        else{
            // A response of another type, or one without opcData, only hides the loading
            // indicator.
            fragment.updateUI();
        }

    }

}
