package com.talrolio.mobile.card.passcode;

public class PasscodeMasterFrag$NavigateProfileAndSettingsAction implements Runnable {

    final private PasscodeMasterFrag frag;

    public PasscodeMasterFrag$NavigateProfileAndSettingsAction(final PasscodeMasterFrag frag) {
        this.frag = frag;
    }

    @Override
    public void run() {
        // The keyboard is hidden first, while this screen's focused view still exists.
        frag.hideKeyboard();
        frag.navigateToManageProfile();
    }

}
