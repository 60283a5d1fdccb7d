/*
 * Prepares each make-payment step screen for a run outside the normal flow. navigateTo loads the
 * shared state a step needs, buildArguments builds that step's bundle from fixed sample values,
 * and createFragment returns a new instance of the matching step fragment. All three use the same
 * five fragment names. navigateTo matches them ignoring case, while the two switches need an exact
 * match and return null for any other name. Assets are read and stores written through the
 * activity held by DiscoverActivityManager, so that activity must be registered first.
 */
package com.talrolio.mobile.card.test;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.payment.makepayment.bean.MakePayment;
import com.talrolio.mobile.card.payment.makepayment.bean.VerifyPaymentResponseData;
import com.talrolio.mobile.card.payment.makepayment.ui.MakePaymentSelectBankFragment;
import com.talrolio.mobile.card.payment.makepayment.ui.MakePaymentStep1Fragment;
import com.talrolio.mobile.card.payment.makepayment.ui.MakePaymentStep2Fragment;
import com.talrolio.mobile.card.payment.makepayment.ui.MakePaymentStep3Fragment;
import com.talrolio.mobile.card.payment.makepayment.ui.MakePaymentStep4Fragment;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants.PaymentType;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentUtil;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MakePaymentTestHelper implements TestServiceHelper {

    @Override
    public void navigateTo(final String childFragmentName) {
        // This check stands apart from the else-if chain below, which has no step 1 branch, so
        // step 1 gets only the info messages.
        if (childFragmentName.equalsIgnoreCase("MakePaymentStep1Fragment")) {
            loadInfoMessages();
        }

        // Steps 2 to 4 and bank selection all need the saved MakePayment. Step 2 also needs the
        // account details and step 4 the info messages. Unknown names load nothing.
        if (childFragmentName.equalsIgnoreCase("MakePaymentStep2Fragment")) {
            loadMakePayment();
            saveAccountDetails();
        } else if (childFragmentName.equalsIgnoreCase("MakePaymentStep3Fragment")) {
            loadMakePayment();
        } else if (childFragmentName.equalsIgnoreCase("MakePaymentStep4Fragment")) {
            loadMakePayment();
            loadInfoMessages();
        } else if (childFragmentName.equalsIgnoreCase("MakePaymentSelectBankFragment")) {
            loadMakePayment();
        }
    }

    @Override
    public Bundle buildArguments(final String childFragmentName) {
        return buildBundle(childFragmentName);
    }

    @Override
    public Fragment createFragment(final String childFragmentName) {
        return createFragment3(childFragmentName);
    }

    public void loadMakePayment() {
        // Parses MakePayment.json and saves the result through MakePaymentUtil with the active
        // activity.
        final String data = CommonUtils.readAssetFile(DiscoverActivityManager.getActiveActivity(), "MakePayment.json");
        final MakePayment payment = (MakePayment) CommonUtils.fromJson(data, MakePayment.class);
        MakePaymentUtil.saveMakePayment(DiscoverActivityManager.getActiveActivity(), payment);
    }

    public void saveAccountDetails() {
        // This makes the same account store write as the balance-transfer helper, keyed by the
        // account_details string resource.
        final String data = CommonUtils.readAssetFile(DiscoverActivityManager.getActiveActivity(), "AccountDetails.json");
        AccountDetails accountDetails = (AccountDetails) CommonUtils.fromJson(data, AccountDetails.class);
        final CardShareDataStore pref = CardShareDataStore.getInstance(DiscoverActivityManager.getActiveActivity());
        pref.putValue(DiscoverActivityManager.getActiveActivity().getString(R.string.account_details), accountDetails);
    }

    public Bundle buildBundle(final String childFragmentName) {
        Bundle b = null;

        // A switch on a String compares with equals, so the match is case-sensitive and a null
        // name throws NullPointerException. A name with no case leaves b null, and the caller then
        // sets no arguments.
        switch (childFragmentName) {
            case "MakePaymentStep1Fragment":
                b = new Bundle();
                // Every step bundle except step 3's starts by naming TestMasterFragment as the
                // current master fragment; step 3 adds that key later.
                b.putString(Constants.currentMasterFragmentKey, TestMasterFragment.class
                        .getSimpleName());
                break;

            case "MakePaymentStep2Fragment":

                b = new Bundle();
                b.putString(Constants.currentMasterFragmentKey, TestMasterFragment.class
                        .getSimpleName());
                b.putString("warningmessage", null);
                b.putString("selectedpayment", "10.00");
                b.putString("infomessage", null);
                b.putBoolean("AdditionalPaymentOption", false);
                // Step 2 also writes to the shared store, resetting the selected bank position to
                // null and the bank-changed flag to false. For this name, building arguments
                // therefore changes stored state as well.
                final CardShareDataStore pref = CardShareDataStore.getInstance(DiscoverActivityManager
                        .getActiveActivity());
                pref.putValue(DiscoverActivityManager.getActiveActivity().getResources().getString(
                        R.string.select_bank_account_position), null);
                pref.putValue(DiscoverActivityManager.getActiveActivity().getResources().getString(
                        R.string.bank_changed), false);
                break;

            case "MakePaymentStep3Fragment":

                b = new Bundle();
                // These fixed values describe a payment of 10.00 from the first bank position,
                // index 0.
                b.putString("selecteddate", "01/24/2017");
                b.putString("selectedpayment", "10.00");
                b.putString("selectedbankaccount", "7736");
                b.putString("selectedbankname", "citi");
                b.putString("selectedbankclearroutingnumber", "322271724");
                b.putInt("selectedbankposition", 0);
                b.putString(Constants.currentMasterFragmentKey, TestMasterFragment.class
                        .getSimpleName());
                b.putString("infomessage", null);
                // paymentverification.json is read and parsed while the bundle is being built, so
                // this asset must exist for step 3.
                b.putSerializable("verifypayment",
                        loadVerifyPaymentResponse());
                b
                        .putSerializable("payment_mode_selected",
                                PaymentType.BANK_AND_CBB_PAYMENT);
                // The bank part and the redemption amount add up to the selected payment: 8.00 +
                // 2.00 = 10.00.
                b.putString("cbb_payment_bank_part_amount", "$8.00");
                b.putString("cbb_redemption_payment_posting_date", "12/03/2016");
                b.putString("cbb_redemption_payment_posting_amount",
                        "2.00");
                break;

            case "MakePaymentStep4Fragment":

                b = new Bundle();
                b.putString(Constants.currentMasterFragmentKey, TestMasterFragment.class
                        .getSimpleName());
                // Step 4 carries the confirmation and sequence numbers along with the same
                // payment, bank, date and split values as step 3, and sets partialPayment and
                // isBank to true.
                b.putString("confirmationNumber", "4892-4QWQ-9G2Q");
                b.putString("selectedpayment", "$10.00");
                b.putString("selectedbankaccount", "7736");
                b.putString("selectedbankclearroutingnumber", "322271724");
                b.putString("selectedbankname", "citi");
                b.putString("cbb_payment_bank_part_amount", "8.00");
                b.putString("selecteddate", "01/24/2017");
                b.putString("cbb_redemption_payment_posting_amount",
                        "2.00");
                b.putString("cbb_redemption_payment_posting_date", "12/03/2016");
                b.putString("sequenceNumber", "2016-06-16-02.00.30.507202");
                b.putBoolean("partialPayment", true);
                b.putBoolean("isBank", true);
                b
                        .putSerializable("payment_mode_selected",
                                PaymentType.BANK_AND_CBB_PAYMENT);
                break;

            case "MakePaymentSelectBankFragment":

                b = new Bundle();
                b.putString(Constants.currentMasterFragmentKey, TestMasterFragment.class
                        .getSimpleName());
                break;
        }

        return b;
    }

    public Fragment createFragment3(final String childFragmentName) {
        BaseChildFragment fragment = null;

        // This uses the same exact-match rule as buildBundle, so an unmatched name returns null.
        switch (childFragmentName) {
            case "MakePaymentStep1Fragment":
                fragment = new MakePaymentStep1Fragment();
                break;

            case "MakePaymentStep2Fragment":
                fragment = new MakePaymentStep2Fragment();
                break;

            case "MakePaymentStep3Fragment":
                fragment = new MakePaymentStep3Fragment();
                break;

            case "MakePaymentStep4Fragment":
                fragment = new MakePaymentStep4Fragment();
                break;

            case "MakePaymentSelectBankFragment":
                fragment = new MakePaymentSelectBankFragment();
                break;
        }

        return fragment;
    }

    /**
     * Builds the verification response that the step 3 bundle stores under the verifypayment key.
     */
    public VerifyPaymentResponseData loadVerifyPaymentResponse() {
        final String data = CommonUtils
                .readAssetFile(DiscoverActivityManager.getActiveActivity(), "paymentverification.json");
        final VerifyPaymentResponseData paymentObject = (VerifyPaymentResponseData) CommonUtils
                .fromJson(data, VerifyPaymentResponseData.class);

        return paymentObject;
    }

    public void loadInfoMessages() {
        final String dataFromAsset = CommonUtils.readAssetFile(DiscoverActivityManager.getActiveActivity(),
                "infomessage.json");
        // Copies each top-level key of infomessage.json into a flat map, reading every value as a
        // string.
        final HashMap<String, String> messages = new HashMap<>();
        try {
            // A null asset string throws NullPointerException here, and the JSONException catch
            // below does not handle it.
            final JSONObject jObj = new JSONObject(dataFromAsset.toString());
            final Iterator<?> keys = jObj.keys();
            while (keys.hasNext()) {
                final String key = (String) keys.next();
                final String value = jObj.getString(key);
                messages.put(key, value);
            }

        } catch (final JSONException e) {
            // Malformed data: keep the messages read so far
        }

        // This runs even after a parse failure, so the message set is replaced with whatever keys
        // were read, which may be none.
        InfoMessageUtils.getInstance().setMessages(messages);
    }

}
