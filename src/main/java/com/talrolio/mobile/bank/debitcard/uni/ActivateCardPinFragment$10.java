/*
 * Runnable posted by restoreState about a second after a phone rebuild. It shows the general,
 * new-PIN and confirm-PIN error texts again from the saved screen arguments, using showError.
 */
package com.talrolio.mobile.bank.debitcard.uni;

class ActivateCardPinFragment$10 implements Runnable  {
    final ActivateCardPinFragment fragment;
    
    ActivateCardPinFragment$10(ActivateCardPinFragment fragment) {
        this.fragment = fragment;
    }
            
     @Override
    public void run()
    {
        // showError skips a message that is null or empty, so only the errors that were visible
        // when the state was saved appear again.
        fragment.showError(fragment.generalErrorView, fragment.screenArguments.getString("generalerror"));
        fragment.showError(fragment.newPinErrorView, fragment.screenArguments.getString("newpinerror"));
        fragment.showError(fragment.confirmPinErrorView, fragment.screenArguments.getString("confirmpinerror"));
    }
}
