package com.talrolio.mobile.card.ficocreditscore;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.utils.Utils;

public class FicoCreditScoreMasterFragment$FicoErrorHandler extends StrongAuthDefaultResponseHandler {
    
    final FicoCreditScoreMasterFragment fragment;
    
    public FicoCreditScoreMasterFragment$FicoErrorHandler(FicoCreditScoreMasterFragment fragment){
        super();
        this.fragment = fragment;
    }

    @Override
    public void onStrongAuthSuccess(Object errorBean){
        // Retrying reloads the score with the fragment's stored context.
        fragment.loadScore(fragment.context);
    }
    @Override
    public void onStrongAuthFailure(Object errorBean){
        // Hides the spinner before the default failure handling runs.
        Utils.hideSpinner();
        super.onStrongAuthFailure(errorBean);
    }

}
