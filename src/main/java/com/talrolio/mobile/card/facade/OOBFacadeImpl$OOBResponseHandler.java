package com.talrolio.mobile.card.facade;

import android.widget.Toast;

import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;

/**
 * Reads the facade's mContext at callback time, so it toasts on whichever context the facade
 * stored last.
 */
class OOBFacadeImpl$OOBResponseHandler implements CardEventListener {
    final OOBFacadeImpl facade;
    
    OOBFacadeImpl$OOBResponseHandler(final OOBFacadeImpl facade) {
        this.facade = facade;
    }
    
    @Override
    public void OnError(final Object errorResponse) {
        // Error responses must be a CardErrorBean. Any other type throws ClassCastException.
        final CardErrorBean errorBean = (CardErrorBean)errorResponse;
        final String errCode = errorBean.getErrorCode();
        final String errMsg = errorBean.getErrorMessage();

        Toast.makeText(this.facade.mContext, "ErrCode: " + errCode + " ErrMsg: " + errMsg, Toast.LENGTH_LONG).show();
    }
    
    @Override
    public void onSuccess(final Object responseObject) {
        Toast.makeText(this.facade.mContext, "OOB request success!", Toast.LENGTH_LONG).show();
    }
}
