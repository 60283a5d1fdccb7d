/*
 * Shows a fixed error message looked up by ErrorUtilityImpl under the key "4031219_EP", hides the
 * bank account header, and offers one button back to the payment summary. onCreateView finds the
 * master fragment by tag, inflates payments_ha_mode and calls initViews before setting up the
 * footer. onClick then has the master replace this screen with a new PaymentActivityPaymentSummary
 * that carries the same master tag.
 */
package com.talrolio.mobile.card.payment.makepayment.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.payment.paymentactivity.interfaces.NoBackStackRequired;
import com.talrolio.mobile.card.payment.paymentactivity.ui.PaymentActivityPaymentSummary;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;

/**
 * Fragment that shows the edit-payment error message and a button to return
 * to the payment summary.
 */
public class EditPaymentHAMode extends BaseChildFragment implements
        OnClickListener, NoBackStackRequired {


    /** The error label. **/
    private TalkBackTextView summaryErrorLabel;

    /** Summary bank account header. **/
    private TextView bankAccountHeader;

    /** return button to go back to the payment summary from here. **/
    private Button returnButton;

    /** Root view of this layout. **/
    private View rootView;

    /** Parent master fragment. **/
    private BaseMasterFragment masterFragment;

    /** String for Master Fragment Tag. **/
    private String masterTag = MakePaymentMasterFragment.class.getSimpleName();

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            // Keeps the class-name default when the arguments lack the key, because getString is
            // given that default.
            masterTag = args.getString(Constants.currentMasterFragmentKey, masterTag);
        }
        masterFragment = (BaseMasterFragment)getActivity().getSupportFragmentManager().
                findFragmentByTag(masterTag);
        rootView = inflater.inflate(R.layout.payments_ha_mode, null);

        initViews();

        // Runs after initViews and receives the whole root view rather than a footer layout.
        Utils.setupFooter(rootView, getActivity());
        return rootView;
    }

    /**
     * Initializes the views.
     */
    private void initViews() {
        summaryErrorLabel = (TalkBackTextView) rootView
                .findViewById(R.id.payment_summery_error_label);
        // Html.fromHtml turns markup in the looked-up error text into styled text before it is
        // shown.
        summaryErrorLabel.setText(Html.fromHtml(ErrorUtilityImpl.getInstance(
                ).getErrorMessage(getActivity(), "4031219_EP")));

        bankAccountHeader = (TextView) rootView
                .findViewById(R.id.bank_account_header_textview);
        bankAccountHeader.setVisibility(View.GONE);

        returnButton = (Button) rootView
                .findViewById(R.id.edit_pending_payment_btn);
        // The label is set in code, replacing any text the layout gives the button.
        returnButton.setText("Return To Payment Summary");
        returnButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.edit_pending_payment_btn) {
            final Bundle extras = new Bundle();
            // The summary fragment gets the same master tag under
            // Constants.currentMasterFragmentKey that this fragment was given or defaulted to.
            extras.putString(Constants.currentMasterFragmentKey, masterTag);
            final PaymentActivityPaymentSummary paymentSummaryFragment = new PaymentActivityPaymentSummary();
            paymentSummaryFragment.setArguments(extras);
            // replaceFragment is called on the master found in onCreateView, so that lookup must
            // have succeeded.
            masterFragment.replaceFragment(paymentSummaryFragment);
        }
    }

    @Override
    public void onResume() {
        // Sets the edit-payment title on every resume; onCreateView sets no title.
        masterFragment.setActionBarTitle(R.string.sub_section_title_edit_a_payment);

        super.onResume();
    }
}
