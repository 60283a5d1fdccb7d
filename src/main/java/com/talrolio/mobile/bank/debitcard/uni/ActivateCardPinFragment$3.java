/*
 * Text watcher attached to each of the eight PIN fields; it holds the field's row array and its
 * position in that row. After every edit it clears the error styling on the edited row. On phones
 * it also clears the confirm row when the confirm error is showing the mismatch message. It then
 * passes the text to onPasscodeChanged, which accepts a single digit and moves focus, or clears
 * any other input. The shared autoAdvancing flag decides whether the keyboard is hidden after the
 * last confirm digit.
 */
package com.talrolio.mobile.bank.debitcard.uni;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;

class ActivateCardPinFragment$3 implements TextWatcher {
    final ActivateCardPinFragment fragment;
    final EditText[] texts;
    final int index;

    ActivateCardPinFragment$3(ActivateCardPinFragment fragment, EditText[] texts, int index) {
        this.fragment = fragment;
        this.texts = texts;
        this.index = index;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The row is identified by array identity. Arrays compare by reference, so only the
        // fragment's own newPinFields instance matches here.
        if (texts.equals(fragment.newPinFields)) {
            // Reset instantly as user fills in the PIN fields
            if (!BankDrawerActivity.isTablet
                    && fragment.confirmPinErrorView.getVisibility() == View.VISIBLE
                    && fragment.confirmPinErrorView.getText().equals(
                            fragment.activityContext.getResources().getString(
                                    R.string.pin_do_not_match))) {

                // A mismatch marks both rows, so on phones typing in the new row also clears the
                // confirm row's mismatch message.
                fragment.resetFieldStyle(fragment.confirmPinFields, fragment.confirmPinErrorView);
            }
            fragment.resetFieldStyle(fragment.newPinFields, fragment.newPinErrorView);
        }
        if (texts.equals(fragment.confirmPinFields)) {
            // Reset instantly as user fills in the PIN fields
            if (!BankDrawerActivity.isTablet
                    && fragment.confirmPinErrorView.getVisibility() == View.VISIBLE
                    && fragment.confirmPinErrorView.getText().equals(
                            fragment.activityContext.getResources().getString(
                                    R.string.pin_do_not_match))) {

                fragment.resetFieldStyle(fragment.confirmPinFields, fragment.confirmPinErrorView);
            }
            fragment.resetFieldStyle(fragment.confirmPinFields, fragment.confirmPinErrorView);

        }
        // This branch handles the last field of a row. A valid digit moves focus from the new row
        // to the first confirm field. An empty entry or an entry that is not a digit only resets
        // autoAdvancing.
        if (index == 3) {
            if (!fragment.onPasscodeChanged(3, s, texts)) {
                fragment.autoAdvancing = false;
            } else {
                if (texts.equals(fragment.newPinFields)) {
                    fragment.confirmPinFields[0].requestFocus();
                }
                // After the last confirm digit, the keyboard is hidden only while autoAdvancing is
                // false. focusLastFilled sets that flag to true when the delete key clears a
                // field.
                if (!fragment.autoAdvancing && texts.equals(fragment.confirmPinFields)) {
                    fragment.hideKeyboard();
                    fragment.autoAdvancing = false;
                }
            }
        } else {
            // Fields 0 to 2 reset the flag first. onPasscodeChanged then moves focus to the next
            // field when the entry is a single digit.
            fragment.autoAdvancing = false;
            fragment.onPasscodeChanged(index, s, texts);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
