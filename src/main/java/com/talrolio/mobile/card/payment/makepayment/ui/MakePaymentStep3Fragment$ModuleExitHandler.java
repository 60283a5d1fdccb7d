package com.talrolio.mobile.card.payment.makepayment.ui;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * Runs a follow-up action after the account details request, whatever its outcome. The spinner is
 * hidden only after the action.
 */
class MakePaymentStep3Fragment$ModuleExitHandler implements CardEventListener{

	Runnable onComplete;
        private Context context;
        final MakePaymentStep3Fragment fragment;
        
	public MakePaymentStep3Fragment$ModuleExitHandler(final MakePaymentStep3Fragment fragment, final Runnable onComplete, final Context context) {
		this.fragment = fragment;
		this.onComplete = onComplete;
                this.context = context;
	}


	@Override
	public void onSuccess(final Object response) {
            // The fresh details are cached before the action runs, so the next screen reads
            // updated data.
            CardShareDataStore.getInstance(context).putValue(context.getString(R.string.account_details), response);
            if(onComplete != null){
                    onComplete.run();
            }
            Utils.hideSpinner();
	}

	@Override
	public void OnError(final Object response) {
		// A failed refresh still runs the action, so the payment flow continues with the
		// previously cached details.
		if(onComplete != null){
                    onComplete.run();
		}
		Utils.hideSpinner();
	}
}
