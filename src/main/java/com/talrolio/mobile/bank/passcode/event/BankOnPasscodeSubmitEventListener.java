package com.talrolio.mobile.bank.passcode.event;

/*
 * Interface to respond to a passcode submit button.
 */
public interface BankOnPasscodeSubmitEventListener {
    /**
     * Called on submit. Step 2 validates locally before calling any service.
     */
    public void bankOnPasscodeSubmitEvent();
}
