/*
 * Touch listener on every PIN field that controls where focus goes. Whichever field is touched,
 * focus moves to the first empty field of the same row and the keyboard is forced open for it.
 * First, a touch on the new row or the confirm row records a tap event and clears that row's error
 * styling. It also checks the other row's length and sets the fragment's invalid flags, which
 * updateGeneralError later reads. The row is identified by view id rather than by the array.
 */
package com.talrolio.mobile.bank.debitcard.uni;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;

class ActivateCardPinFragment$PasscodeTouchListner implements View.OnTouchListener {
    final ActivateCardPinFragment fragment;
    
    private EditText[] texts;
    private int index;

    public ActivateCardPinFragment$PasscodeTouchListner(ActivateCardPinFragment fragment, final EditText[] texts, int index) {
        this.fragment = fragment;
        this.index = index;
        this.texts = texts;

    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        // This flag records only whether the check on the other row failed in this touch.
        boolean errors = false;
        int currentFocusedIndex = -1;
        // These ids are the ones the fragment lists in newPinViewIds and confirmPinViewIds.
        final int id = view.getId();
        
        if (id == R.id.newpasscode01 || id == R.id.newpasscode02
                || id == R.id.newpasscode03 || id == R.id.newpasscode04) {
                final HashMap<String, Object> contextData = new HashMap<String, Object>();
                contextData.put(
                        DiscoverActivityManager.getCurrentActivity().getResources().getString(
                                R.string.context_Property_1), DiscoverActivityManager
                                .getCurrentActivity().getString(R.string.tap_newpin));
                TrackingHelper.trackEvent(null, contextData);
                // confirmPinTapped is set by the confirm branch and read in this branch, so the
                // order in which the rows were visited affects the check below.
                fragment.newPinTapped = true;
                
                // When the input method is active, the keyboard is hidden and then forced open at
                // the touched view. The showKeyboard call at the end then forces it again for the
                // chosen field.
                if (fragment.inputMethodManager.isActive()) {
                    fragment.hideKeyboard();
                    fragment.inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                }
                // Returning to the new row clears its invalid flag, and resetFieldStyle hides its
                // message.
                fragment.newPinInvalid = false;
                fragment.resetFieldStyle(fragment.newPinFields, fragment.newPinErrorView);

                // On phones, a visible mismatch message marks both rows, so the confirm row is
                // reset as well.
                if (!BankDrawerActivity.isTablet
                        && fragment.confirmPinErrorView.getVisibility() == View.VISIBLE
                        && fragment.confirmPinErrorView.getText().equals(
                                fragment.activityContext.getResources().getString(
                                        R.string.pin_do_not_match))) {
                    fragment.resetFieldStyle(fragment.confirmPinFields, fragment.confirmPinErrorView);
                }
                
                // Example: the confirm row was tapped earlier and holds "12", so its length is 2.
                // That sets confirmPinInvalid and, on phones, sends an event with the invalid-PIN
                // page name. The confirm error view itself is not shown here.
                int confirmLength = fragment.getPinLength(fragment.confirmPinFields);

                // The check needs confirmPinTapped, so the first visit to the new row never flags
                // the confirm row.
                if (fragment.confirmPinTapped && confirmLength < 4) {
                    if (!BankDrawerActivity.isTablet) {
                        contextData.put(AnalyticsPage.KEY_PAGE_NAME, fragment.activityContext.getResources()
                                .getString(R.string.invalid_pin));
                        TrackingHelper.trackEvent(null, contextData);
                        Log.i("my.prop10", fragment.activityContext.getResources().getString(
                                R.string.invalid_pin));
                    }
                    fragment.confirmPinInvalid = true;
                    errors = true;
                } else {
                    // When the confirm row passes, its message is hidden and its flag is cleared.
                    fragment.confirmPinErrorView.setVisibility(View.GONE);
                    fragment.confirmPinInvalid = false;
                }

                // The general error view is hidden here. updateGeneralError, which validation
                // calls, shows it again based on the flags.
                if (!errors) {
                    fragment.generalErrorView.setVisibility(View.GONE);
                } else {
                    fragment.generalErrorView.setVisibility(View.GONE);
                }
        } else if (id == R.id.confirmpasscode01 || id == R.id.confirmpasscode02
                || id == R.id.confirmpasscode03 || id == R.id.confirmpasscode04) {
                final HashMap<String, Object> contextData1 = new HashMap<String, Object>();
                contextData1.put(
                        DiscoverActivityManager.getCurrentActivity().getResources().getString(
                                R.string.context_Property_1), DiscoverActivityManager
                                .getCurrentActivity().getString(R.string.re_enter_pin));
                TrackingHelper.trackEvent(null, contextData1);
                // Touching the confirm row clears its own invalid flag before the new row is
                // checked.
                fragment.confirmPinTapped = true;
                fragment.confirmPinInvalid = false;
                if (fragment.inputMethodManager.isActive()) {
                    fragment.hideKeyboard();
                    fragment.inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                }

                // On phones, a visible mismatch message also resets the new row's styling, because
                // the mismatch marks both rows.
                if (!BankDrawerActivity.isTablet
                        && fragment.confirmPinErrorView.getVisibility() == View.VISIBLE
                        && fragment.confirmPinErrorView.getText().equals(
                                fragment.activityContext.getResources().getString(
                                        R.string.pin_do_not_match))) {
                    fragment.resetFieldStyle(fragment.newPinFields, fragment.newPinErrorView);
                }

                fragment.resetFieldStyle(fragment.confirmPinFields, fragment.confirmPinErrorView);

                // This check does not depend on a tapped flag. Touching the confirm row while the
                // new row has fewer than four digits, for example "1" with length 1, always sets
                // newPinInvalid.
                int newPinLength = fragment.getPinLength(fragment.newPinFields);
                if (newPinLength < 4) {
                    if (!BankDrawerActivity.isTablet) {
                        // The map still holds the tap entry, so on phones the event carries both
                        // the tap label and the four-digit page name.
                        contextData1.put(AnalyticsPage.KEY_PAGE_NAME, fragment.activityContext.getResources()
                                .getString(R.string.pin_must_four_digits));
                        TrackingHelper.trackEvent(null, contextData1);
                        Log.i("my.prop10",
                                fragment.activityContext.getResources().getString(R.string.invalid_pin));
                    }
                    fragment.newPinInvalid = true;
                    errors = true;
                } else {
                    fragment.newPinErrorView.setVisibility(View.GONE);
                    fragment.newPinInvalid = false;
                }

                if (!errors) {
                    fragment.generalErrorView.setVisibility(View.GONE);
                } else {
                    fragment.generalErrorView.setVisibility(View.GONE);
                }
        }

        // findFirstEmptyIndex returns 0 when all four fields are filled, so touching a full row
        // focuses its first field. For "1", "2", "", "" it returns 2.
        currentFocusedIndex = fragment.findFirstEmptyIndex(texts);
        // Focus is taken from the touched field and given to the chosen field, which may be the
        // same one.
        texts[index].clearFocus();
        texts[currentFocusedIndex].requestFocus();

        fragment.showKeyboard(currentFocusedIndex, texts);

        // Returning true consumes the touch, so the EditText's own touch handling does not run and
        // this listener alone decides focus.
        return true;
    }

}
