package com.talrolio.mobile.bank.passcode.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class BankBasePasscodeFragment$PasscodeTouchListner implements OnTouchListener {
    private int index;
    final BankBasePasscodeFragment fragment;

    public BankBasePasscodeFragment$PasscodeTouchListner(BankBasePasscodeFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean brWasClicked = false;
        // Touching any field other than the current one moves focus back to the current input field
        int newIndex = this.fragment.firstEmptyIndex();
        // Both indexes must be valid positions in passcodeFields.
        if (this.index != newIndex) {
            BankBasePasscodeFragment.passcodeFields[this.index].clearFocus();
            BankBasePasscodeFragment.passcodeFields[newIndex].requestFocus();
            this.fragment.showKeyboardFor(newIndex);
            brWasClicked = true;
        }
        // Returns true only when focus was redirected, consuming the touch so the tapped field
        // does not take focus. A touch on the current field passes through normally.
        return brWasClicked;
    }
}
