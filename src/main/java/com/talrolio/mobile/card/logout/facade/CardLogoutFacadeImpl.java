package com.talrolio.mobile.card.logout.facade;

import android.app.Activity;

import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.common.error.ErrorHandlerUi;
import com.talrolio.mobile.common.facade.CardLogoutFacade;

/**
 * Implementation of the Card Application's logout facade
 */
public class CardLogoutFacadeImpl implements CardLogoutFacade{

    /**
     * Signs out through the card's logout, the flag telling whether the session ran out; no
     * listener waits for the server's answer.
     */
    @Override
    public void logout(Activity activity, Boolean isHybrid,
            Boolean nextLogoutGoesToNative) {
        Utils.logout(activity, isHybrid, null);
    }

    @Override
    public void logout(Activity activity, Boolean isHybrid) {
        Utils.logout(activity, isHybrid, null);
    }

    /**
     * Intentionally does nothing for the card application; this overload never logs out.
     */
    @Override
    public void logout(Activity activity, ErrorHandlerUi errorHandlerUi) {
        //NOT IMPLEMENTED FOR CARD.
        
    }    
}
