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
    final AccountProfileEditFrag fragment;

    AccountProfileEditFrag$59(final AccountProfileEditFrag fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(final View view) {
        // Invalid input ends the click here: nothing is tracked and nothing is submitted.
        if (this.fragment.validateInputs()) {
            // Builds a pipe-separated list of TAG:value entries, one per changed field, always in
            // the order TAGI, HT, MHP, MA, AS, CITY, STATE, ZC, TEL, MC, EMAIL. Example: income
            // 40000 cached and 50000 entered, payment 900 cached and 1200 entered, gives
            // TAGI:50000|MHP:1200.
            String str = null;
            // A field counts only if a cached value exists and the input is non-empty, so clearing
            // a field is never recorded.
            if (this.fragment.cachedIncome != null) {
                if (!TextUtils.isEmpty(this.fragment.grossIncomeEdit.getText().toString())) {
                    // Income is compared ignoring case.
                    if (!this.fragment.cachedIncome.equalsIgnoreCase(this.fragment.grossIncomeEdit.getText().toString())) {
                        str = "TAGI:" + this.fragment.grossIncomeEdit.getText().toString();
                    }
                    else {
                        str = null;
                    }
                }
            }
            // Each block carries the running string forward unchanged when its field does not
            // count, and adds a pipe only when an entry is already there.
            String str3;
            String str2;
            if (this.fragment.cachedHousingType != null) {
                str2 = str;
                // getSelectedItem must not return null here; the spinner needs a selection.
                if (!TextUtils.isEmpty(this.fragment.housingTypeSpinner.getSelectedItem().toString())) {
                    // The text is non-empty here, so charAt(0) exists. Only this first letter is
                    // compared, ignoring case, against the cached value, but the tag records the
                    // full item text.
                    final String value = String.valueOf(this.fragment.housingTypeSpinner.getSelectedItem().toString().charAt(0));
                    str2 = str;
                    if (!this.fragment.cachedHousingType.equalsIgnoreCase(value)) {
                        if (TextUtils.isEmpty(str)) {
                            str2 = "HT:" + this.fragment.housingTypeSpinner.getSelectedItem().toString();
                        }
                        else {
                            str2 = str + "|" + "HT:" + this.fragment.housingTypeSpinner.getSelectedItem().toString();
                        }
                    }
                }
            }
            else {
                str2 = str;
            }
            if (this.fragment.cachedMonthlyPayment != null) {
                str3 = str2;
                if (!TextUtils.isEmpty(this.fragment.monthlyPaymentEdit.getText().toString())) {
                    str3 = str2;
                    // From here on, comparisons are exact and case-sensitive, unlike income and
                    // housing type.
                    if (!this.fragment.cachedMonthlyPayment.equals(this.fragment.monthlyPaymentEdit.getText().toString())) {
                        if (TextUtils.isEmpty(str2)) {
                            str3 = "MHP:" + this.fragment.monthlyPaymentEdit.getText().toString();
                        }
                        else {
                            str3 = str2 + "|" + "MHP:" + this.fragment.monthlyPaymentEdit.getText().toString();
                        }
                    }
                }
            }
            else {
                str3 = str2;
            }
            String str4;
            if (this.fragment.cachedStreet1 != null) {
                str4 = str3;
                if (!TextUtils.isEmpty(this.fragment.mailingLine1Edit.getText().toString())) {
                    str4 = str3;
                    if (!this.fragment.cachedStreet1.equals(this.fragment.mailingLine1Edit.getText().toString())) {
                        if (TextUtils.isEmpty(str3)) {
                            str4 = "MA:" + this.fragment.mailingLine1Edit.getText().toString();
                        }
                        else {
                            str4 = str3 + "|" + "MA:" + this.fragment.mailingLine1Edit.getText().toString();
                        }
                    }
                }
            }
            else {
                str4 = str3;
            }
            String str5;
            if (this.fragment.cachedSuite != null) {
                str5 = str4;
                if (!TextUtils.isEmpty(this.fragment.mailingLine2Edit.getText().toString())) {
                    str5 = str4;
                    if (!this.fragment.cachedSuite.equals(this.fragment.mailingLine2Edit.getText().toString())) {
                        if (TextUtils.isEmpty(str4)) {
                            str5 = "AS:" + this.fragment.mailingLine2Edit.getText().toString();
                        }
                        else {
                            str5 = str4 + "|" + "AS:" + this.fragment.mailingLine2Edit.getText().toString();
                        }
                    }
                }
            }
            else {
                str5 = str4;
            }
            String str6;
            if (this.fragment.cachedCity != null) {
                str6 = str5;
                if (!TextUtils.isEmpty(this.fragment.mailingVillageEdit.getText().toString())) {
                    str6 = str5;
                    if (!this.fragment.cachedCity.equals(this.fragment.mailingVillageEdit.getText().toString())) {
                        if (TextUtils.isEmpty(str5)) {
                            str6 = "CITY:" + this.fragment.mailingVillageEdit.getText().toString();
                        }
                        else {
                            str6 = str5 + "|" + "CITY:" + this.fragment.mailingVillageEdit.getText().toString();
                        }
                    }
                }
            }
            else {
                str6 = str5;
            }
            String str7;
            if (this.fragment.cachedState != null) {
                str7 = str6;
                if (!TextUtils.isEmpty(this.fragment.mailingStateSpinner.getSelectedItem().toString())) {
                    str7 = str6;
                    if (!this.fragment.cachedState.equals(this.fragment.mailingStateSpinner.getSelectedItem().toString())) {
                        if (TextUtils.isEmpty(str6)) {
                            str7 = "STATE:" + this.fragment.mailingStateSpinner.getSelectedItem().toString();
                        }
                        else {
                            str7 = str6 + "|" + "STATE:" + this.fragment.mailingStateSpinner.getSelectedItem().toString();
                        }
                    }
                }
            }
            else {
                str7 = str6;
            }
            String str8;
            if (this.fragment.cachedZip != null) {
                str8 = str7;
                if (!TextUtils.isEmpty(this.fragment.mailingPin1Edit.getText().toString())) {
                    str8 = str7;
                    if (!this.fragment.cachedZip.equals(this.fragment.mailingPin1Edit.getText().toString())) {
                        if (TextUtils.isEmpty(str7)) {
                            str8 = "ZC:" + this.fragment.mailingPin1Edit.getText().toString();
                        }
                        else {
                            str8 = str7 + "|" + "ZC:" + this.fragment.mailingPin1Edit.getText().toString();
                        }
                    }
                }
            }
            else {
                str8 = str7;
            }
            String str9;
            // Phones have no cache check here; any non-null result from the fragment is appended,
            // even an empty one.
            if (this.fragment.getChangedPhoneNumbers() != null) {
                if (TextUtils.isEmpty(str8)) {
                    str9 = "TEL:" + this.fragment.getChangedPhoneNumbers();
                }
                else {
                    str9 = str8 + "|" + "TEL:" + this.fragment.getChangedPhoneNumbers();
                }
            }
            else {
                str9 = str8;
            }
            String str10;
            if (this.fragment.cachedCarrier != null) {
                str10 = str9;
                if (!TextUtils.isEmpty(this.fragment.mobileProviderSpinner.getSelectedItem().toString())) {
                    str10 = str9;
                    if (!this.fragment.cachedCarrier.equals(this.fragment.mobileProviderSpinner.getSelectedItem().toString())) {
                        if (TextUtils.isEmpty(str9)) {
                            str10 = "MC:" + this.fragment.mobileProviderSpinner.getSelectedItem().toString();
                        }
                        else {
                            str10 = str9 + "|" + "MC:" + this.fragment.mobileProviderSpinner.getSelectedItem().toString();
                        }
                    }
                }
            }
            else {
                str10 = str9;
            }
            String str11;
            // Same three conditions as the other fields, folded into one test.
            if (this.fragment.cachedEmail != null && !TextUtils.isEmpty(this.fragment.emailEdit.getText().toString()) && !this.fragment.cachedEmail.equals(this.fragment.emailEdit.getText().toString())) {
                if (TextUtils.isEmpty(str10)) {
                    str11 = "EMAIL:" + this.fragment.emailEdit.getText().toString();
                }
                else {
                    str11 = str10 + "|" + "EMAIL:" + this.fragment.emailEdit.getText().toString();
                }
            }
            else {
                str11 = str10;
            }
            // prop1 and pev1 always name the save button; eVar5 and prop5 carry the change list
            // and are left out when nothing changed.
            final HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("my.prop1", "ACCOUNT_PROFILE_SAVE_BTN");
            if (!TextUtils.isEmpty(str11)) {
                hashMap.put("my.eVar5", str11);
                hashMap.put("my.prop5", str11);
            }
            hashMap.put("pev1", "ACCOUNT_PROFILE_SAVE_BTN");
            hashMap.put("pe", "lnk_o");
            // Tracking is sent before submitForm, so it records the attempt whatever the
            // submission's outcome.
            TrackingHelper.track(null, hashMap);
            this.fragment.submitForm();
        }
    }
}
