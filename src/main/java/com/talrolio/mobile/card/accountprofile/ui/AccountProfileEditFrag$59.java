/*
 * Handles the save button: when the fragment's validateInputs passes, it compares each tracked
 * field with the value cached in the fragment and builds a change summary of TAG:value pairs
 * joined by a pipe, in the fixed order TAGI, HT, MHP, MA, AS, CITY, STATE, ZC, TEL, MC, EMAIL. A
 * field counts as changed only when its cached value is non-null, its current text or selection is
 * non-empty and the two differ; phones instead rely on getChangedPhoneNumbers being non-null. The
 * summary goes to TrackingHelper with the save event, then submitForm runs. For example, changing
 * income to 60000 and monthly payment to 900 gives TAGI:60000|MHP:900.
 */
package com.talrolio.mobile.card.accountprofile.ui;

import android.text.TextUtils;
import android.view.View;

import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

/**
 * Save Button Listener
 * Validates the Edit Profile Fields, tracks which values were changed
 * and submits the new Account Profile.
 */
class AccountProfileEditFrag$59 implements View.OnClickListener {
    /**
     * The fragment whose cached values are compared against and whose inputs are read on each
     * click.
     */
    final AccountProfileEditFrag fragment;

    AccountProfileEditFrag$59(final AccountProfileEditFrag fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(final View view) {
        // When validation fails, nothing is tracked and submitForm is not called.
        if (this.fragment.validateInputs()) {
            // Stays null unless the income differs; each later step starts from the previous
            // step's string, so the summary grows left to right.
            String changesWithIncome = null;
            if (this.fragment.cachedIncome != null) {
                if (!TextUtils.isEmpty(this.fragment.grossIncomeEdit.getText().toString())) {
                    // Income is compared ignoring case, while most other text fields use exact
                    // equals; an income cleared to empty is never reported.
                    if (!this.fragment.cachedIncome.equalsIgnoreCase(this.fragment.grossIncomeEdit.getText().toString())) {
                        changesWithIncome = "TAGI:" + this.fragment.grossIncomeEdit.getText().toString();
                    }
                    else {
                        changesWithIncome = null;
                    }
                }
            }
            String changesWithMonthlyPayment;
            String changesWithHousingType;
            if (this.fragment.cachedHousingType != null) {
                changesWithHousingType = changesWithIncome;
                if (!TextUtils.isEmpty(this.fragment.housingTypeSpinner.getSelectedItem().toString())) {
                    // Only the first character of the selected item is compared with
                    // cachedHousingType, ignoring case, but the full item text is recorded; for
                    // example, a cached "o" against the item "Own" counts as unchanged.
                    final String value = String.valueOf(this.fragment.housingTypeSpinner.getSelectedItem().toString().charAt(0));
                    changesWithHousingType = changesWithIncome;
                    if (!this.fragment.cachedHousingType.equalsIgnoreCase(value)) {
                        // The pipe is added only after a non-empty summary, so the text never
                        // starts with a separator; each later field repeats this pattern.
                        if (TextUtils.isEmpty(changesWithIncome)) {
                            changesWithHousingType = "HT:" + this.fragment.housingTypeSpinner.getSelectedItem().toString();
                        }
                        else {
                            changesWithHousingType = changesWithIncome + "|" + "HT:" + this.fragment.housingTypeSpinner.getSelectedItem().toString();
                        }
                    }
                }
            }
            else {
                changesWithHousingType = changesWithIncome;
            }
            if (this.fragment.cachedMonthlyPayment != null) {
                changesWithMonthlyPayment = changesWithHousingType;
                if (!TextUtils.isEmpty(this.fragment.monthlyPaymentEdit.getText().toString())) {
                    changesWithMonthlyPayment = changesWithHousingType;
                    // The monthly payment must match exactly, case included, to count as
                    // unchanged.
                    if (!this.fragment.cachedMonthlyPayment.equals(this.fragment.monthlyPaymentEdit.getText().toString())) {
                        if (TextUtils.isEmpty(changesWithHousingType)) {
                            changesWithMonthlyPayment = "MHP:" + this.fragment.monthlyPaymentEdit.getText().toString();
                        }
                        else {
                            changesWithMonthlyPayment = changesWithHousingType + "|" + "MHP:" + this.fragment.monthlyPaymentEdit.getText().toString();
                        }
                    }
                }
            }
            else {
                changesWithMonthlyPayment = changesWithHousingType;
            }
            String changesWithMailingLine1;
            if (this.fragment.cachedStreet1 != null) {
                changesWithMailingLine1 = changesWithMonthlyPayment;
                if (!TextUtils.isEmpty(this.fragment.mailingLine1Edit.getText().toString())) {
                    changesWithMailingLine1 = changesWithMonthlyPayment;
                    // cachedStreet1 is compared with the first mailing line and reported under MA;
                    // no physical or business address field enters the summary.
                    if (!this.fragment.cachedStreet1.equals(this.fragment.mailingLine1Edit.getText().toString())) {
                        if (TextUtils.isEmpty(changesWithMonthlyPayment)) {
                            changesWithMailingLine1 = "MA:" + this.fragment.mailingLine1Edit.getText().toString();
                        }
                        else {
                            changesWithMailingLine1 = changesWithMonthlyPayment + "|" + "MA:" + this.fragment.mailingLine1Edit.getText().toString();
                        }
                    }
                }
            }
            else {
                changesWithMailingLine1 = changesWithMonthlyPayment;
            }
            String changesWithMailingLine2;
            if (this.fragment.cachedSuite != null) {
                changesWithMailingLine2 = changesWithMailingLine1;
                if (!TextUtils.isEmpty(this.fragment.mailingLine2Edit.getText().toString())) {
                    changesWithMailingLine2 = changesWithMailingLine1;
                    if (!this.fragment.cachedSuite.equals(this.fragment.mailingLine2Edit.getText().toString())) {
                        if (TextUtils.isEmpty(changesWithMailingLine1)) {
                            changesWithMailingLine2 = "AS:" + this.fragment.mailingLine2Edit.getText().toString();
                        }
                        else {
                            changesWithMailingLine2 = changesWithMailingLine1 + "|" + "AS:" + this.fragment.mailingLine2Edit.getText().toString();
                        }
                    }
                }
            }
            else {
                changesWithMailingLine2 = changesWithMailingLine1;
            }
            String changesWithCity;
            if (this.fragment.cachedCity != null) {
                changesWithCity = changesWithMailingLine2;
                // cachedCity is compared with the mailing village field and reported under CITY.
                if (!TextUtils.isEmpty(this.fragment.mailingVillageEdit.getText().toString())) {
                    changesWithCity = changesWithMailingLine2;
                    if (!this.fragment.cachedCity.equals(this.fragment.mailingVillageEdit.getText().toString())) {
                        if (TextUtils.isEmpty(changesWithMailingLine2)) {
                            changesWithCity = "CITY:" + this.fragment.mailingVillageEdit.getText().toString();
                        }
                        else {
                            changesWithCity = changesWithMailingLine2 + "|" + "CITY:" + this.fragment.mailingVillageEdit.getText().toString();
                        }
                    }
                }
            }
            else {
                changesWithCity = changesWithMailingLine2;
            }
            String changesWithState;
            if (this.fragment.cachedState != null) {
                changesWithState = changesWithCity;
                if (!TextUtils.isEmpty(this.fragment.mailingStateSpinner.getSelectedItem().toString())) {
                    changesWithState = changesWithCity;
                    // The state is compared as the full selected item string.
                    if (!this.fragment.cachedState.equals(this.fragment.mailingStateSpinner.getSelectedItem().toString())) {
                        if (TextUtils.isEmpty(changesWithCity)) {
                            changesWithState = "STATE:" + this.fragment.mailingStateSpinner.getSelectedItem().toString();
                        }
                        else {
                            changesWithState = changesWithCity + "|" + "STATE:" + this.fragment.mailingStateSpinner.getSelectedItem().toString();
                        }
                    }
                }
            }
            else {
                changesWithState = changesWithCity;
            }
            String changesWithZipCode;
            if (this.fragment.cachedZip != null) {
                changesWithZipCode = changesWithState;
                // Only mailingPin1Edit is compared with cachedZip; mailingPin2Edit plays no part
                // in the summary.
                if (!TextUtils.isEmpty(this.fragment.mailingPin1Edit.getText().toString())) {
                    changesWithZipCode = changesWithState;
                    if (!this.fragment.cachedZip.equals(this.fragment.mailingPin1Edit.getText().toString())) {
                        if (TextUtils.isEmpty(changesWithState)) {
                            changesWithZipCode = "ZC:" + this.fragment.mailingPin1Edit.getText().toString();
                        }
                        else {
                            changesWithZipCode = changesWithState + "|" + "ZC:" + this.fragment.mailingPin1Edit.getText().toString();
                        }
                    }
                }
            }
            else {
                changesWithZipCode = changesWithState;
            }
            String changesWithPhones;
            // getChangedPhoneNumbers is called twice, once for the null test and once for the
            // text, and its result is appended unchanged after TEL:; null means no phone entry is
            // added.
            if (this.fragment.getChangedPhoneNumbers() != null) {
                if (TextUtils.isEmpty(changesWithZipCode)) {
                    changesWithPhones = "TEL:" + this.fragment.getChangedPhoneNumbers();
                }
                else {
                    changesWithPhones = changesWithZipCode + "|" + "TEL:" + this.fragment.getChangedPhoneNumbers();
                }
            }
            else {
                changesWithPhones = changesWithZipCode;
            }
            String changesWithCarrier;
            if (this.fragment.cachedCarrier != null) {
                changesWithCarrier = changesWithPhones;
                if (!TextUtils.isEmpty(this.fragment.mobileProviderSpinner.getSelectedItem().toString())) {
                    changesWithCarrier = changesWithPhones;
                    // The carrier is compared as the whole selected item string, exactly, unlike
                    // the first-character housing type check.
                    if (!this.fragment.cachedCarrier.equals(this.fragment.mobileProviderSpinner.getSelectedItem().toString())) {
                        if (TextUtils.isEmpty(changesWithPhones)) {
                            changesWithCarrier = "MC:" + this.fragment.mobileProviderSpinner.getSelectedItem().toString();
                        }
                        else {
                            changesWithCarrier = changesWithPhones + "|" + "MC:" + this.fragment.mobileProviderSpinner.getSelectedItem().toString();
                        }
                    }
                }
            }
            else {
                changesWithCarrier = changesWithPhones;
            }
            String changesWithEmail;
            // The three email conditions are joined in one test; if any of them fails, the summary
            // is left as it was.
            if (this.fragment.cachedEmail != null && !TextUtils.isEmpty(this.fragment.emailEdit.getText().toString()) && !this.fragment.cachedEmail.equals(this.fragment.emailEdit.getText().toString())) {
                if (TextUtils.isEmpty(changesWithCarrier)) {
                    changesWithEmail = "EMAIL:" + this.fragment.emailEdit.getText().toString();
                }
                else {
                    changesWithEmail = changesWithCarrier + "|" + "EMAIL:" + this.fragment.emailEdit.getText().toString();
                }
            }
            else {
                changesWithEmail = changesWithCarrier;
            }
            // The button name goes under both my.prop1 and pev1, and pe is lnk_o on every save.
            final HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("my.prop1", "ACCOUNT_PROFILE_SAVE_BTN");
            // With no changes the event is still sent, only without my.eVar5 and my.prop5.
            if (!TextUtils.isEmpty(changesWithEmail)) {
                hashMap.put("my.eVar5", changesWithEmail);
                hashMap.put("my.prop5", changesWithEmail);
            }
            hashMap.put("pev1", "ACCOUNT_PROFILE_SAVE_BTN");
            hashMap.put("pe", "lnk_o");
            // Tracking comes before submitForm, so the event is recorded whatever the submission's
            // outcome.
            TrackingHelper.track(null, hashMap);
            this.fragment.submitForm();
        }
    }
}
