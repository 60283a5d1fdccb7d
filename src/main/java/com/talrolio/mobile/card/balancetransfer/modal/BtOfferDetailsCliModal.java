/*
 * A single-button modal that explains a credit line increase linked to a balance-transfer offer.
 * The constructor inflates the layout, makes the OK button dismiss the dialog and stores the
 * offer. onCreate finds the heading and text blocks, records a page view and builds the text from
 * the offer's amounts, using different wording for temporary increases. On phones, auto-linking is
 * switched off for blocks 3 and 4; on tablets, the links in those blocks are kept but redrawn
 * without underlines.
 */
package com.talrolio.mobile.card.balancetransfer.modal;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.beans.BtOffersItem;
import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;

/**
 * This modal displays details about a credit line increase offer
 */
public class BtOfferDetailsCliModal extends EnhancedTwoButtonModal {

    private TextView detailsBlock1, detailsBlock3, detailsBlock4, modalHeading;
    private Context context;
    private BtOffersItem offer;
    private RelativeLayout modalLayout;

    public BtOfferDetailsCliModal(final Context context, final int okButtonTextId, final BtOffersItem offer) {
        super(context);

        contentView = getLayoutInflater().inflate(R.layout.bt_offer_details_cli_layout, null);

        setOkButtonText(okButtonTextId);

        setOkAction(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });

        this.offer = offer;
        this.context = context;

    }

    @Override
    public void onCreate(final Bundle b) {
        super.onCreate(b);

        modalLayout = (RelativeLayout) findViewById(R.id.modal_linear_layout);
        modalHeading = (TextView) findViewById(R.id.cli_modal_heading_1);
        detailsBlock1 = (TextView) findViewById(R.id.cli_details_text_block_1);
        detailsBlock3 = (TextView) findViewById(R.id.cli_details_text_block_3);
        detailsBlock4 = (TextView) findViewById(R.id.cli_details_text_block_4);

        // Recorded every time the dialog's onCreate runs.
        TrackingHelper.trackPageView("BT_About_Temporay_CLI_Offers-pg-Overlay");

        bindText();
    }

    /**
     * Calculates and returns a credit limit equal to minimum balance + credit line
     */
    private String getTotalCreditLimit() {
        // Both offer fields must parse as ints. For example, original line "5000" plus qualifier
        // minimum "1000" passes "6000" to formatAmount.
        return com.talrolio.mobile.common.Utils.formatAmount(Integer.toString(Integer.parseInt(offer.getOriginalCrdtLnAmt()) +
                Integer.parseInt(offer.getOfferQualifierMinAmt())), true);
    }

    /**
     * Bind text to the panels with text
     */
    private void bindText() {

        // Cleared before the setText calls below, because auto-linking is applied when the text is
        // set.
        if (!com.talrolio.mobile.common.Utils.isTablet(context)) {
            detailsBlock3.setAutoLinkMask(0);
            detailsBlock4.setAutoLinkMask(0);
        }

        // The same phone number is used in both block 3 and block 4.
        String customerPhone = BtUtil.getPhoneNumber(getContext());

        String minimumBalanceTransferred = com.talrolio.mobile.common.Utils.formatAmount(offer.getOfferQualifierMinAmt(), true);
        String cliLimit = getTotalCreditLimit();
        String originalCrdtLnAmt = com.talrolio.mobile.common.Utils.formatAmount(offer.getOriginalCrdtLnAmt(), true);
        String cliDuration = offer.getCliDuration();

        String header1, textBlock1;
        // Requires a non-null line-increase type. A case-insensitive "temporary" selects the
        // temporary strings, which take the offer duration as an extra argument; any other value
        // uses the standard four-argument string.
        if (offer.getLineIncreaseType().equalsIgnoreCase("temporary")) {
            header1 = context.getString(R.string.bt_cli_header_1_temp);
            textBlock1 = context.getString(R.string.bt_cli_text_block_1_temp,
                    minimumBalanceTransferred, originalCrdtLnAmt, cliLimit, offer.getDuration(), cliDuration);
        } else {
            header1 = context.getString(R.string.bt_cli_header_1);
            textBlock1 = context.getString(R.string.bt_cli_text_block_1,
                    minimumBalanceTransferred, originalCrdtLnAmt, cliLimit, cliDuration);
        }
        String textBlock3 = context.getString(R.string.bt_cli_text_block_3, customerPhone);
        String textblock4 = context.getString(R.string.bt_cli_text_block_4, customerPhone, originalCrdtLnAmt,
                offer.getOriginalCrdtLnDt(), cliDuration, minimumBalanceTransferred);

        modalHeading.setText(header1);
        detailsBlock1.setText(textBlock1);
        detailsBlock3.setText(textBlock3);
        detailsBlock4.setText(textblock4);

        // Must run after setText, because the URL spans to restyle only exist once the text has
        // been set with auto-linking.
        if (com.talrolio.mobile.common.Utils.isTablet(context)) {
            replaceUrlSpans(detailsBlock3);
            replaceUrlSpans(detailsBlock4);
        }
    }

    private void replaceUrlSpans(TextView block) {
        // The cast requires the TextView to hold Spannable text.
        Spannable spannable = (Spannable) block.getText();
        // Each span is removed and replaced over the same range with the same URL, so the link
        // target is kept and only the underline is dropped. With no spans found, nothing changes.
        URLSpan[] urlSpan = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (final URLSpan span : urlSpan) {
            final int start = spannable.getSpanStart(span);
            final int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            spannable.setSpan(new UrlSpanNoUnderline(span.getURL()), start, end, 0);
        }
    }

    /**
     * A URL span not underlined in the text.
     */
    private static class UrlSpanNoUnderline extends URLSpan {
        public UrlSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The super call keeps the link colour, and the next line then turns the underline
            // off.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
