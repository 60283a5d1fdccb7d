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
     * Passes the caller's flags through, with null as the third argument of logoutWithOptions.
     */
    @Override
    public void logout(Activity activity, Boolean isHybrid,
            Boolean nextLogoutGoesToNative) {
        Utils.logoutWithOptions(activity, isHybrid, null, nextLogoutGoesToNative);
    }

    @Override
    public void logout(Activity activity, Boolean isHybrid) {
        Utils.logout(activity, isHybrid);
    }

    /**
     * Intentionally does nothing for the card application; this overload never logs out.
     */
    @Override
    public void logout(Activity activity, ErrorHandlerUi errorHandlerUi) {
        //NOT IMPLEMENTED FOR CARD.
        
    }    
}
