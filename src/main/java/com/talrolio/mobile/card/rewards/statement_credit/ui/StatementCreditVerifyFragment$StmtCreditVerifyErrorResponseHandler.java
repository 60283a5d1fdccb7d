package com.talrolio.mobile.card.rewards.statement_credit.ui;

import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.utils.Utils;

/**
 * StatementCreditVerifyErrorResponseHandler to handle Specific card error
 * handling
 * 
 */
public class StatementCreditVerifyFragment$StmtCreditVerifyErrorResponseHandler extends StrongAuthDefaultResponseHandler {
    
    final StatementCreditVerifyFragment fragment;

    public StatementCreditVerifyFragment$StmtCreditVerifyErrorResponseHandler(StatementCreditVerifyFragment parameter) {
        super();
        fragment = parameter;
    }

    /*
     * Success handler: retries the redemption
     */
    @Override
    public void onStrongAuthSuccess(final Object obj) {            
        // Once strong auth succeeds, the redemption is sent again with the original amount.
        // Nothing is sent when arguments are null.
        if(null != this.fragment.arguments){                
            StatementCreditVerifyFragment.requestRedemption(fragment, this.fragment.arguments.getString("RedemptionAmt"));
        }
    }
    /*
     * failure handler
     */
    @Override
    public void onStrongAuthFailure(final Object obj) {
        // The progress dialog is hidden before the default failure handling runs.
        Utils.hideSpinner();
        super.onStrongAuthFailure(obj);
    }  

}
