/*
 * Click handler for the settings dialog: it copies the text of the dialog fields held statically
 * on BankConductor into the BankUser singleton, flags the user as saved, then cancels the dialog.
 */
package com.talrolio.mobile.bank.framework;

import android.view.View;

/**
 * Listener to save the values entered in the settings dialog
 */
final class BankConductorSaveSettingsListener implements View.OnClickListener { 
       
    @Override
    public void onClick(final View view) {
        final BankUser user = BankUser.instance();
        user.setIssave(true);
        // Each value is the field's current text at click time, so the static fields must already
        // point at the dialog's views.
        user.setMaxtimeoutinsec(BankConductor.maxTimeoutInSecField.getText().toString());
        user.setMaxtimeout(BankConductor.maxTimeoutField.getText().toString());
        user.setImagequality(BankConductor.imageQualityField.getText().toString());
        user.setImagecompress(BankConductor.imageCompressField.getText().toString());
        user.setCamerabright(BankConductor.cameraBrightField.getText().toString());
        user.setCameraflash(BankConductor.cameraFlashField.getText().toString());
        user.setCamerasharpness(BankConductor.cameraSharpnessField.getText().toString());
        user.setAnimcornerradius(BankConductor.animCornerRadiusField.getText().toString());
        user.setAnimstrokewidth(BankConductor.animStrokeWidthField.getText().toString());
    	BankConductor.settingsDialog.cancel();
    }  
}
