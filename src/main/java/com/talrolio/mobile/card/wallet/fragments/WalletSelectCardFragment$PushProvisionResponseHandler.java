package com.talrolio.mobile.card.wallet.fragments;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * Receives the strong-auth outcome after a failed push provision request.
 */
class WalletSelectCardFragment$PushProvisionResponseHandler extends
                                        StrongAuthDefaultResponseHandler{

    final WalletSelectCardFragment fragment;

    WalletSelectCardFragment$PushProvisionResponseHandler (WalletSelectCardFragment fragment) {
        super();
        this.fragment = fragment;
    }


    /*
     * (non-Javadoc)
     * @see com.talrolio.mobile.card.auth
     * .strong.StrongAuthDefaultResponseHandler
     * #onSuccess(java.lang.Object)
     */
    @Override
    public void onSuccess(final Object data) {
        // Sends the request again with the same stored card and payment values.
        fragment.startProvisioning();
    }

    /*
     * (non-Javadoc)
     * @see com.talrolio.mobile.card.auth
     * .strong.StrongAuthDefaultResponseHandler
     * #onError(java.lang.Object)
     */
    @Override
    public void onError(final Object responseObject) {
        // Hides the spinner before handing off to the default strong-auth error handling.
        Utils.hideSpinner();
        super.onError(responseObject);
    }

}
