package com.talrolio.mobile.card;

import com.talrolio.mobile.card.services.auth.AccountDetails;

/**
* This class contains all session context data needed across activities
*/
public final class CardSessionContext {

    private static CardSessionContext instance;
    private AccountDetails accountDetails;
    private boolean shouldRefreshAccount = false;
    private boolean hasSessionAlert = false;

    private CardSessionContext(){
    }

    /**
     * Created lazily on the first call. Every later call returns that same object.
     */
    public static CardSessionContext getInstance() {
        if(instance == null){
            instance = new CardSessionContext();
        }
        return instance;
    }

    /**
     * Sets the Account details for the current session
     */
    public void setAccountDetails(final AccountDetails accountDetails) {
        this.accountDetails = accountDetails;
    }

    /**
     * Sets a flag indicating whether or not the account details needs to be refreshed
     */
    public void setShouldRefreshAccount(boolean val) {
        this.shouldRefreshAccount = val;
    }

    /**
     * Sets a flag indicating whether or not an alert has been dismissed for the current session
     */
    public void setHasSessionAlert(boolean val) {
        hasSessionAlert = val;
    }
}
