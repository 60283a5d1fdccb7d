package com.talrolio.mobile.common.ui.modals;

// Interface definitions
public interface DiscoverAlertDialog$OnBackPressedListener {
    /**
     * Called when the back key reaches the dialog. The key is not consumed, so cancel handling
     * still follows.
     */
    public void onBackPressed();
}
