/*
 * An input field for a bank routing or account number that counts as valid whenever it holds any
 * text, and that reacts to focus changes. On gaining focus it works out which cheque item it
 * stands for from its view id, clears its text if setMode turned clearing on, opens the soft
 * keyboard and asks chequeComponent, when one is set, to highlight that item. On losing focus it
 * refreshes its look, shows errors when the inherited valid flag is false, and, with clearing on,
 * puts the masked number from the bank info returned by BankAccountUtil back into a field left
 * empty. setupFocusChangedListener installs all of this on the view itself.
 */
package com.talrolio.mobile.card.payment.bankaccounts.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.payment.bankaccounts.beans.BankListItemInfo;
import com.talrolio.mobile.card.payment.bankaccounts.interfaces.ChequeListener.ChequeItems;
import com.talrolio.mobile.card.payment.bankaccounts.utils.BankAccountUtil;
import com.talrolio.mobile.common.basecomponents.CommonValidatedInputField;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

public class BankAccountEditText extends CommonValidatedInputField {

    Context context;
    /**
     * When true, focusing wipes the text, and leaving the field empty refills it with the stored
     * masked number.
     */
    boolean clearOnFocus;
    /**
     * Fetched again on every focus loss, and only its masked numbers are read.
     */
    BankListItemInfo bankInfo = null;
    /**
     * When null, gaining focus skips the highlight step.
     */
    ChequeComponent chequeComponent;
    /**
     * Stays NONE for a view whose id matches neither the routing nor the account field.
     */
    ChequeItems focusedItem = ChequeItems.NONE;

    public BankAccountEditText(Context context) {
        super(context);
        this.context = context;
    }

    public BankAccountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BankAccountEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public boolean isInputValid() {
        // There is no format or length check, so a field still showing a masked value also counts
        // as valid.
        return !CommonUtils.isNullOrEmpty(getText().toString());
    }

    @Override
    protected void updateErrorVisibility() {
        // Without an error label, this method shows and hides nothing.
        if (errorLabel != null) {

            if (hasValidInput())
                errorLabel.setVisibility(View.GONE);

            else
                errorLabel.setVisibility(View.VISIBLE);
        }

    }

    public void setMode(boolean clearOnFocus) {

        this.clearOnFocus = clearOnFocus;
    }

    @Override
    public void setupFocusChangedListener() {
        this
                .setOnFocusChangeListener(new OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        if (hasFocus) {

                            if (v.getId() == R.id.bank_account_routing_number_valueTextView) {

                                focusedItem = ChequeItems.ROUTING_NUMBER;
                            } else if (v.getId() == R.id.bank_account_account_number_valueTextView) {
                                focusedItem = ChequeItems.ACCOUNT_NUMBER;
                            }

                            // Clearing removes any masked value shown, so typed digits start from
                            // an empty field.
                            if (clearOnFocus) {
                                ((EditText) v).setText("");
                            }
                            final InputMethodManager imm = (InputMethodManager) context
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);

                            if (chequeComponent != null) {
                                chequeComponent.setHighligthItem(focusedItem);

                            }

                        } else {

                            updateAppearance();
                            if (!valid) {

                                showErrors();
                            }
                            // Fetched before the id checks, so it runs even when neither branch
                            // below uses it.
                            bankInfo = BankAccountUtil
                                    .getBankItemInfo(context);

                            // A field left empty in this mode gets the masked value back
                            if (v.getId() == R.id.bank_account_routing_number_valueTextView) {

                                // Example: with clearing on, the user focuses the routing field
                                // (text cleared) and leaves without typing, so the text is "" and
                                // the masked routing number is restored. Typed digits stay as they
                                // are.
                                if (clearOnFocus && ((EditText) v).getText().toString().isEmpty()) {
                                    ((EditText) v).setText(bankInfo
                                            .getMaskedBankRoutingNbr());
                                }

                            } else if (v.getId() == R.id.bank_account_account_number_valueTextView) {
                                if (clearOnFocus && ((EditText) v).getText().toString().isEmpty()) {
                                    ((EditText) v).setText(bankInfo
                                            .getMaskedBankAcctNbr());
                                }

                            }

                        }

                    }
                });
    }

}
