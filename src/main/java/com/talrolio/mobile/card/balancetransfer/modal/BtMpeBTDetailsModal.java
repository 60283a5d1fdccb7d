/*
 * A two-button modal that shows a balance-transfer offer's savings and its before/after balance
 * and minimum-payment figures. The constructor inflates the layout into the inherited contentView
 * and stores the offer, the savings data and a Bundle of amounts. onCreate then looks up each text
 * view and fills the savings panel first, then the balance panel. Since the view fields are only
 * assigned in onCreate, both bind methods depend on it having run. The caller's button text and
 * action are attached to the cancel button rather than the OK button.
 */
package com.talrolio.mobile.card.balancetransfer.modal;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.beans.BtCalculateSavingDataItem;
import com.talrolio.mobile.card.balancetransfer.beans.BtOffersItem;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
import com.talrolio.mobile.card.common.utils.Utils;

import java.text.DecimalFormat;

public class BtMpeBTDetailsModal extends EnhancedTwoButtonModal {

    private static final String TAG = BtMpeBTDetailsModal.class.getSimpleName();

    private BtOffersItem offer;
    private Context context;
    private TextView offerDescription;
    private TextView savingsDetail;
    /**
     * Carries the before/after amounts as strings under the keys BalanceBeforeBT, BalanceAfterBT,
     * MinMonthlyPaymentBeforeBT and MinMonthlyPaymentAfterBT.
     */
    private Bundle detailsBundle;
    private TextView currentBalanceBeforeBt;
    private TextView currentBalanceAfterBt;
    private TextView minMonthlyPaymentBeforeBt;
    private TextView minMonthlyPaymentAfterBt;
    private TextView balanceBeforeBtCopy;
    private TextView balanceAfterBtCopy;
    /**
     * May be null; bindSavingsDetails then falls back to the no-savings text with a duration of 0.
     */
    private BtCalculateSavingDataItem savingData;

    public BtMpeBTDetailsModal(final Context context, final int okButtonTextId, final Runnable okFunction,
            final BtOffersItem offer, final BtCalculateSavingDataItem savingData, final Bundle detailsBundle) {
        super(context);
        this.context = context;

        // Assigned here in the constructor so it already exists when onCreate looks up views in
        // it.
        contentView = getLayoutInflater().inflate(R.layout.bt_mpe_balance_transfer_details_modal, null);

        this.offer = offer;
        this.detailsBundle = detailsBundle;
        // The supplied text and Runnable go to the cancel button, so okFunction runs from that
        // button.
        setCancelButtonText(okButtonTextId);
        setCancelAction(okFunction);

        this.savingData = savingData;
    }

    @Override
    public void onCreate(final Bundle b) {
        super.onCreate(b);

        balanceBeforeBtCopy = (TextView) contentView.findViewById(R.id.bt_mpe_bfr_balance_transfer_copy);
        balanceAfterBtCopy = (TextView) contentView.findViewById(R.id.bt_mpe_afr_balance_transfer_copy);
        offerDescription = (TextView) contentView.findViewById(R.id.bt_mpe_offer_description);
        savingsDetail = (TextView) contentView.findViewById(R.id.bt_mpe_savings_detail);
        currentBalanceBeforeBt = (TextView) contentView.findViewById(R.id.bt_mpe_current_balance_bfr_bt);
        currentBalanceAfterBt = (TextView) contentView.findViewById(R.id.bt_mpe_balance_afr_bt);
        minMonthlyPaymentBeforeBt = (TextView) contentView.findViewById(R.id.bt_mpe_bfr_minimum_monthly_payment);
        minMonthlyPaymentAfterBt = (TextView) contentView.findViewById(R.id.bt_mpe_afr_minimum_monthly_payment);

        // Must come after the lookups above, since both bind methods write to those views.
        bindSavingsDetails();
        bindBalanceDetails();
    }

    /**
     * Binds text for panel one, the savings details panel
     */
    private void bindSavingsDetails() {
        // Needs a non-null offer with non-null APR and promo text; the joined string is parsed as
        // HTML so markup in the offer text is rendered.
        offerDescription.setText(Html.fromHtml(offer.getAprText() + " " + offer.getPromoText().trim()));
        // Stays null when savingData or its savings string is missing; parseFloat throws
        // NumberFormatException on a non-numeric string.
        Float savingsFloat = null;
        if(savingData != null && savingData.getSavings()!=null) {
            savingsFloat = Float.parseFloat(savingData.getSavings());
            Utils.log(TAG,"savingsFloat : "+ savingsFloat);
        }
        // Defaults to 0 when missing, which later takes the singular branch and reads "0 month".
        int offerDuration = 0;
        if(savingData != null && savingData.getOfferDuration() !=null) {
            offerDuration = Integer.parseInt(savingData.getOfferDuration());
            Utils.log(TAG,"offerDuration : "+ offerDuration);
        }
        // Zero or negative savings are treated like missing ones. For example, savings "125.5"
        // with duration "12" uses the savings string with 125.5 and "12 months", while "0"
        // switches to the no-savings string.
        if(savingsFloat != null && savingsFloat > 0) {
            // Only values above 1 are pluralised, so both 0 and 1 get "month".
            if(offerDuration> 1) {
                savingsDetail.setText(String.format(context.getString(R.string.bt_mpe_savings_detail),
                        savingsFloat, offerDuration + " months"));
            } else {
                savingsDetail.setText(String.format(context.getString(R.string.bt_mpe_savings_detail),
                        savingsFloat, offerDuration + " month"));
            }
        } else{
            if(offerDuration> 1) {
                savingsDetail.setText(String.format(context.getString(R.string.bt_mpe_no_savings_detail),
                        offerDuration + " months"));
            } else {
                savingsDetail.setText(String.format(context.getString(R.string.bt_mpe_no_savings_detail),
                        offerDuration + " month"));
            }
        }
    }

    /**
     * Binds text for panel two, the current/future balance details panel
     */
    private void bindBalanceDetails() {

        balanceBeforeBtCopy.setText(Html.fromHtml(context.getString(R.string.bt_mpe_bfr_balance_transfer_copy)));
        balanceAfterBtCopy.setText(Html.fromHtml(context.getString(R.string.bt_mpe_afr_balance_transfer_copy)));
        // The balances are shown as stored with "$" prepended, while the payments below go through
        // formatMoney.
        currentBalanceBeforeBt.setText(String.format(context.getString(R.string.bt_mpe_current_balance_bt_text),
                "$" + detailsBundle.getString("BalanceBeforeBT")));
        // The Bundle must hold a numeric string under this key, or formatMoney throws.
        String minMonthlyPaymentBeforeBtAmount = formatMoney(detailsBundle.getString("MinMonthlyPaymentBeforeBT"));
        minMonthlyPaymentBeforeBtAmount = "$"+minMonthlyPaymentBeforeBtAmount;
        minMonthlyPaymentBeforeBt.setText(String.format(context.getString(R.string.bt_mpe_bfr_balance_detail2_text),
                minMonthlyPaymentBeforeBtAmount));
        currentBalanceAfterBt.setText(String.format(context.getString(R.string.bt_mpe_current_balance_bt_text),
                "$" + detailsBundle.getString("BalanceAfterBT")));
        minMonthlyPaymentAfterBt.setText(String.format(context.getString(R.string.bt_mpe_bfr_balance_detail2_text),
                "$" + formatMoney(detailsBundle.getString("MinMonthlyPaymentAfterBT"))));
    }

    /**
     * Passes straight to setCancelable so callers can allow or block cancelling the dialog.
     */
    public void setDismissible(final boolean isDismissible) {
        super.setCancelable(isDismissible);
    }

    /**
     * Removes every "$", parses the rest as a double and formats it with grouping and exactly two
     * decimals in the default locale, e.g. "$1234.5" becomes "1,234.50" and "1234567" becomes
     * "1,234,567.00".
     */
    private String formatMoney(String amount) {
        DecimalFormat formatter = new DecimalFormat("#,###,###.##");
        formatter.setMinimumFractionDigits(2);

        if (amount.contains("$"))
            amount = amount.replace("$", "");

        // parseDouble rejects empty strings and grouping commas, so "1,234.50" throws
        // NumberFormatException.
        return formatter.format(Double.parseDouble(amount));
    }
}
