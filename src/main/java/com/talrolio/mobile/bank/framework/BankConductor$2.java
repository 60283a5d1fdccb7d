/*
 * Key listener for a simple content modal that, on the back key, clears
 * BankConductor.backKeyPressed and dismisses the modal.
 */
package com.talrolio.mobile.bank.framework;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;

final class BankConductor$2 implements DialogInterface.OnKeyListener {

    BankConductor$2(BankSimpleContentModal bankSimpleModal) {
        modal = bankSimpleModal;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The event action is not checked, so both the down and up events of one back press reach
        // this branch.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BankConductor.backKeyPressed = false;
            modal.dismiss();
        }

        // Returning true for every key marks each event handled, so the dialog's default key
        // handling never runs.
        return true;
    }

    private final BankSimpleContentModal modal;
}
