package com.talrolio.mobile.card.balancetransfer.fragments;

import android.text.Editable;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.talrolio.mobile.card.balancetransfer.listener.BtAddAccountInfoModalInterface;
import com.talrolio.mobile.card.balancetransfer.modal.BtAddAccountInfoModal;
import com.talrolio.mobile.card.common.uiwidget.NonEmptyEditText;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Connects the add-account modal to the fragment. It tracks button taps, hands the modal's fields
 * to validation, and regroups amounts while they are typed.
 */
class BtOfferListFragment$AddAccountInfoModalListener implements BtAddAccountInfoModalInterface
{

    @Override
    public void onCancelClicked() {
        final HashMap<String, Object> cancelBTPropsMap = new HashMap<String, Object>();
        cancelBTPropsMap.put("my.prop1", "BT_ADD_ACCOUNT_MODAL_CANCEL_BTN");
        cancelBTPropsMap.put("pe", "lnk_o");
        cancelBTPropsMap.put("pev1", "BT_ADD_ACCOUNT_MODAL_CANCEL_BTN");
        TrackingHelper.trackPageView(null, cancelBTPropsMap);
        BtAddAccountInfoModal.dismissDialog();
        // Hides the keyboard after dismissal, since the row click forces it open.
        fragment.getActivity().getWindow().setSoftInputMode(
            LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );
    }

    @Override
    public void onSaveClicked(final ArrayList<View> views){
        final HashMap<String, Object> saveBTPropsMap = new HashMap<String, Object>();
        saveBTPropsMap.put("my.prop1", "BT_ADD_ACCOUNT_MODAL_CALCULATE_BTN");
        saveBTPropsMap.put("pe", "lnk_o");
        saveBTPropsMap.put("pev1", "BT_ADD_ACCOUNT_MODAL_CALCULATE_BTN");
        TrackingHelper.trackPageView(null, saveBTPropsMap);
        // The views list order is fixed: amount error, balance error, transfer amount, balance,
        // then account number. They are kept on the fragment because the service error callback
        // marks these same fields later.
        fragment.amountErrorView = (TextView) views.get(0);
        fragment.balanceErrorView = (TextView) views.get(1);
        fragment.transferAmountField = (NonEmptyEditText) views.get(2);
        fragment.balanceField = (NonEmptyEditText) views.get(3);
        fragment.accountNumberField = (NonEmptyEditText) views.get(4);

        fragment.validateAndAddAccount(fragment.transferAmountField, fragment.balanceField, fragment.accountNumberField, fragment.amountErrorView, fragment.balanceErrorView);
    }

    @Override
    public void onFieldAfterTextChanged(final Editable s, final NonEmptyEditText editText) {
        try {
            final int startLenth = editText.getText().length();
            String str = s.toString()
                .replace(String.valueOf(fragment.decimalFormat.getDecimalFormatSymbols().getGroupingSeparator()), "");

            final int cursorPosition = editText.getSelectionStart();

            if(fragment.decimalEntered){
                Number n = fragment.decimalFormat.parse(str);
                String afterDecimal = str.substring(str.indexOf(".")+1, str.length());

                // decimalFormat drops trailing zeros, so they are appended back. For example,
                // "1234.0" becomes "1,234." + "0". With "00", both branches run and the second
                // text stands, so "12.00" stays "12.00".
                if(afterDecimal.length() < 3){
                    if(afterDecimal.length() == 1) {
                        if(afterDecimal.equals("0")) {
                           editText.setText(fragment.decimalFormat.format(n) + afterDecimal);
                        }
                    } else if (afterDecimal.length() == 2) {
                        if(afterDecimal.charAt(1) == '0') {
                            editText.setText(fragment.decimalFormat.format(n) + afterDecimal.charAt(1));
                        }
                        if(afterDecimal.equals("00")) {
                            editText.setText(fragment.decimalFormat.format(n) + afterDecimal);
                        }
                    }
                } else {
                    String[] curVal = str.split("\\.");
                    String decimalValue = str.substring(str.indexOf(".")+1, str.indexOf(".")+3);
                    Number whole = fragment.wholeNumberFormat.parse(curVal[0]);
                    editText.setText(fragment.wholeNumberFormat.format(whole) + "." + decimalValue);
                }

            } else {
                // Without a decimal, the whole number is regrouped. For example, "1234567" becomes
                // "1,234,567".
                Number n = fragment.wholeNumberFormat.parse(str);
                editText.setText(fragment.wholeNumberFormat.format(n));
            }

            // The cursor is shifted by the length change. For example, growing from 4 to 5
            // characters with the cursor at 4 gives 5. Out-of-range results put the cursor just
            // before the end.
            final int diff = editText.getText().length() - startLenth + cursorPosition;
            if(diff > 0 && diff <= editText.getText().length()) {
                 editText.setSelection(diff);
            } else {
                editText.setSelection(editText.getText().length() - 1);
            }

        } catch (NumberFormatException e) {
            Utils.logError(e.getMessage());
        } catch (ParseException e) {
            Utils.logError(e.getMessage());
        }
    }

    @Override
    public void onFieldTextChanged(
            NonEmptyEditText editText, CharSequence s,
            int start, int before, int count) {
        try {
            if(s.toString().contains(String.valueOf(fragment.decimalFormat.getDecimalFormatSymbols().getDecimalSeparator())))
            {
                fragment.decimalEntered = true;
            } else {
                fragment.decimalEntered = false;
            }
        } catch (NumberFormatException e) {
            Utils.logError(e.getMessage());
        }
    }

    BtOfferListFragment$AddAccountInfoModalListener(BtOfferListFragment fragment){
    	this.fragment = fragment;
    }
    
    final BtOfferListFragment fragment;
    
}
