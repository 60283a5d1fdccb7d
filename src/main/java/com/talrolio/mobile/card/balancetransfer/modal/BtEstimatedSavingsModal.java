/*
 * Shows a modal about a balance-transfer offer with two optional parts: estimated-savings figures
 * from a savings calculation, and a credit-line-increase block built from the offer item. The
 * constructor inflates the layout and sets the OK text and action. onCreate looks up the views,
 * fills or hides each block from the two beans, and records which variant was shown.
 * formatCurrency turns numeric strings into dollar text for the credit-line lines.
 */
package com.talrolio.mobile.card.balancetransfer.modal;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.beans.BtCalculateSavingDataItem;
import com.talrolio.mobile.card.balancetransfer.beans.BtOffersItem;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.text.DecimalFormat;
import java.util.Map;

public class BtEstimatedSavingsModal extends EnhancedTwoButtonModal  {

    LinearLayout staticContentBlock;
    LinearLayout dynamicContentBlock;
    LinearLayout cliContentBlock;
    private TextView interestOtherAccountText;
    private TextView interestAndFeesText1;
    private TextView interestAndFeesText2;
    private TextView estimatedSavingsText1;
    private TextView estimatedSavingsText2;
    private TextView creditLineDetailLine2;
    private TextView cliModelLine3;
    private TextView cliModelLine4;
    private TextView creditLineTitle;
    private Button cancelButton;
    BtCalculateSavingDataItem savingsDataItem;
    Context context;
    BtOffersItem offerItem;
    private Resources resources;

    /**
     * contentView is inflated here because onCreate looks up every view inside it. savingsDataItem
     * may be null, but onCreate dereferences offerItem, so offerItem must not be null.
     */
    public BtEstimatedSavingsModal(Context pContext, int pMessageBodyResId, Runnable pOkRunable,
            BtCalculateSavingDataItem savingsDataItem, BtOffersItem offerItem) {
        super(pContext);
        contentView = getLayoutInflater().inflate(R.layout.bt_estimated_savings_one_button_layout, null);
        setOkButtonText(pMessageBodyResId);
        setOkAction(pOkRunable);
        this.savingsDataItem = savingsDataItem;
        context = pContext;
        this.offerItem = offerItem;
        resources = context.getResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setting up the UI variables from the IDs.
        interestOtherAccountText = (TextView) contentView.findViewById(R.id.estimated_savings_interest_on_other_account);
        interestAndFeesText1 = (TextView) contentView.findViewById(R.id.estimated_savings_interest_and_fees_discover_txt1);
        interestAndFeesText2 = (TextView) contentView.findViewById(R.id.estimated_savings_interest_and_fees_discover_txt2);
        estimatedSavingsText1 = (TextView) contentView.findViewById(R.id.estimated_savings_txt1);
        estimatedSavingsText2 = (TextView) contentView.findViewById(R.id.estimated_savings_txt2);
        creditLineTitle = (TextView)contentView.findViewById(R.id.bt_credit_line_info_title);
        dynamicContentBlock = (LinearLayout) contentView.findViewById(R.id.estimated_savings_dynamic_content_block);
        staticContentBlock = (LinearLayout) contentView.findViewById(R.id.estimated_savings_static_content_block);
        cliContentBlock = (LinearLayout) contentView.findViewById(R.id.estimated_savings_cli_content_block);
        creditLineDetailLine2 = (TextView)contentView.findViewById(R.id.bt_cli_content_line2);
        cliModelLine3 = (TextView)contentView.findViewById(R.id.cli_model_line_3);
        cliModelLine4 = (TextView)contentView.findViewById(R.id.cli_model_line_4);
        cancelButton = (Button) contentView.findViewById(R.id.modal_cancel_button);
        // The cancel button only dismisses; the OK action is the runnable passed to the
        // constructor.
        cancelButton.setText(R.string.add_account_modal_cancel_button);


        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Savings figures show only when the bean exists and reports an available offer. The
        // tracked page name records which variant was shown: B with figures or A without.
        if(savingsDataItem != null && savingsDataItem.isOfferAvailable()) {

            dynamicContentBlock.setVisibility(View.VISIBLE);
            interestOtherAccountText.setText(savingsDataItem.getInterestTxt());

            String balText = savingsDataItem.getIntAndFeeTxt1();
            // Replaces the first whitespace character with " at ", so "1000 5%" becomes "1000 at
            // 5%". Text without whitespace stays unchanged.
            String newInterestAndFeesText1 = balText.replaceFirst("\\s", " at ");
            interestAndFeesText1.setText(newInterestAndFeesText1);

            // The second text gets a fixed " transfer fee" suffix.
            interestAndFeesText2.setText(savingsDataItem.getIntAndFeeTxt2() + " transfer fee");

            estimatedSavingsText1.setText(savingsDataItem.getEstimatedSVngTxt1());

            estimatedSavingsText2.setText(savingsDataItem.getEstimatedSVngTxt2());
            TrackingHelper.trackPageView("BT_And_Interest_Modal_VersionB-pg-Overlay", (Map) null);

        } else {
            dynamicContentBlock.setVisibility(View.GONE);
            TrackingHelper.trackPageView("BT_And_Interest_Modal_VersionA-pg-Overlay", (Map) null);
        }

        // The static block is hidden in both branches; only the CLI block depends on the offer's
        // CLI flag.
        if(!offerItem.getIsCLIOfferAttached()) {
            staticContentBlock.setVisibility(View.GONE);
            cliContentBlock.setVisibility(View.GONE);
        } else {
            staticContentBlock.setVisibility(View.GONE);
            cliContentBlock.setVisibility(View.VISIBLE);

            // Only a null savings bean restyles the title, not a bean that is present but whose
            // offer is unavailable.
            if(savingsDataItem == null) {
                creditLineTitle.setTextAppearance(context, R.style.estimated_savings_header_style);
            }

            // Sum of the original credit line and the qualifier minimum, both parsed from strings:
            // "5000" and "1000" give 6000.0.
            Double newCreditLimit = Double.valueOf(offerItem.getOriginalCrdtLnAmt()) + Double.valueOf(offerItem.getOfferQualifierMinAmt());
            // originalCreditLimit holds the qualifier minimum with cents kept, so "1000" gives
            // "$1,000.00". newCL, addedLine and modelNumber drop a trailing .00, giving "$5,000"
            // and, from String.valueOf(6000.0) = "6000.0", "$6,000".
            String originalCreditLimit = formatCurrency(offerItem.getOfferQualifierMinAmt(), true);
            String newCL = formatCurrency(offerItem.getOriginalCrdtLnAmt(), false);
            String addedLine = formatCurrency(String.valueOf(newCreditLimit), false);
            String date = offerItem.getOriginalCrdtLnDt();
            String modelNumber = formatCurrency(offerItem.getOriginalCrdtLnAmt(), false);

            // The resource string's placeholders are filled in order with the qualifier minimum,
            // the original line and the sum.
            String creditLineDetailsLine2 = String.format(resources.getString(R.string.bt_credit_line_info_amount_content), 
                    originalCreditLimit, newCL, addedLine);

            creditLineDetailLine2.setText(creditLineDetailsLine2);

            // Combines the formatted original line amount with the offer's original credit-line
            // date string.
            String creditLineDetailsLine3 = String.format(resources.getString(R.string.bt_credit_line_info_based_on_content), 
                    modelNumber, date);

            cliModelLine3.setText(creditLineDetailsLine3);
            cliModelLine4.setText(R.string.bt_credit_line_info_allow_7_days_content);

        }

    }

    /**
     * Parses amount as a double, so it must be a numeric string. The pattern groups by thousands
     * and keeps at most two decimals, and setMinimumFractionDigits forces at least two. With
     * format true, 1234.5 gives "$1,234.50". With format false only an exact ".00" is removed, so
     * "$5,000.00" becomes "$5,000" while "$1,234.50" stays.
     */
    public String formatCurrency(String amount, boolean format) {

        DecimalFormat formatter = new DecimalFormat("#,###,###.##");
        formatter.setMinimumFractionDigits(2);
        String financeStr = "$" + formatter.format(Double.parseDouble(amount));
        if(financeStr != null && !format)
            financeStr = financeStr.replace(".00", "");
        return financeStr;

    }
}
