/*
 * Key listener on each PIN field that consumes the delete key's down event, so the field's own
 * deletion never runs. The delete key's up event instead clears the rightmost filled field of the
 * row and focuses it. On phones, back key events make the fragment log its back stack, and the
 * listener leaves those events unconsumed.
 */
package com.talrolio.mobile.bank.debitcard.uni;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.talrolio.mobile.bank.navigation.BankDrawerActivity;

class ActivateCardPinFragment$PasscodeKeyListner implements View.OnKeyListener {
    final ActivateCardPinFragment fragment;
    
    private EditText[] texts;

    public ActivateCardPinFragment$PasscodeKeyListner(ActivateCardPinFragment fragment, EditText[] texts, int index) {
        this.fragment = fragment;
        this.texts = texts;

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DEL)) {
            handled = true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                // For example, with "1" and "2" in the first two fields, releasing delete clears
                // the second field and focuses it.
                fragment.focusLastFilled(texts).requestFocus();

            }
            if (!BankDrawerActivity.isTablet && keyCode == KeyEvent.KEYCODE_BACK) {
                fragment.clearBackStackEntries();
            }
        }
        // The listener returns true only for the delete key's down event; every other event is
        // left for the view to handle.
        return handled;
    }
}
