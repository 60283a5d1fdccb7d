/*
 * Shows a message screen used when payments are unavailable and sends the user onward according to
 * the payment mode and cut-off flag from the arguments. onCreateView first shows a default error
 * message from ErrorUtilityImpl. In edit mode it then either replaces the text with the passed
 * message and button text, or, in the cut-off case, hides the header and error frame and shows the
 * passed message with a cancel label. onClick, onBackPressed and onResume switch on the same
 * paymentMode and cutOffScenario to pick the next screen or the action bar title. Every screen it
 * opens gets the same master tag and is shown through the host found in onCreateView.
 */
package com.talrolio.mobile.card.payment.makepayment.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.home.HomeSummaryMasterFragment;
import com.talrolio.mobile.card.mop1d.utils.IFragmentOnBackPressed;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants;
import com.talrolio.mobile.card.payment.paymentactivity.ui.PaymentActivityPaymentHistory;
import com.talrolio.mobile.card.payment.paymentactivity.ui.PaymentActivityPaymentPending;
import com.talrolio.mobile.card.payment.paymentactivity.ui.PaymentActivityPaymentSummary;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;

/**
 * Generic Fragment to indicate that payments is down
 */
public class HAModeFragment extends BaseChildFragment implements View.OnClickListener, IFragmentOnBackPressed {

    /**
     * Default host tag, used only when no arguments bundle was supplied.
     */
    private String masterTag = MakePaymentMasterFragment.class.getSimpleName();

    private BaseMasterFragment masterFragment;

    private View rootView;

    private Button pendingPaymentButton;

    private TextView messageLabel;

    /**
     * Starts as MAKEPAYMENT and is replaced by the "paymentmode" argument whenever a bundle
     * exists.
     */
    private MakePaymentConstants.paymentMode paymentMode;

    private String buttonText;

    private String messageText;

    /**
     * Read with Bundle.getBoolean, so it stays false when the key is missing.
     */
    private boolean cutOffScenario;

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = this.getArguments();
        paymentMode = MakePaymentConstants.paymentMode.MAKEPAYMENT;
        if (arguments != null) {
            masterTag = arguments.getString(Constants.currentMasterFragmentKey);
            paymentMode = (MakePaymentConstants.paymentMode) arguments.getSerializable("paymentmode");
            buttonText = arguments.getString("buttontext");
            messageText = arguments.getString("messagedisplayed");
            cutOffScenario = arguments.getBoolean("isCutOffScenario");
        }

        masterFragment = (BaseMasterFragment) getActivity()
                .getSupportFragmentManager().findFragmentByTag(masterTag);
        rootView = inflater.inflate(R.layout.payments_ha_mode, null);

        pendingPaymentButton = (Button) rootView.findViewById(R.id.edit_pending_payment_btn);
        messageLabel = ((TextView) rootView.findViewById(R.id.payment_summery_error_label));

        // Sets the default message first; the edit-mode branches below overwrite or hide it.
        messageLabel.setText(Html.fromHtml(ErrorUtilityImpl.getInstance()
                .getErrorMessage(getActivity(), "4031219")));

        // Only edit mode customises the screen; make-payment mode keeps the layout's button text
        // and the default message.
        switch (paymentMode) {
        case EDITPAYMENT:
            if (!cutOffScenario) {
                pendingPaymentButton.setText(buttonText);
                messageLabel.setText(messageText);
            }else{
                rootView.findViewById(R.id.bank_account_header_textview).setVisibility(View.GONE);
                rootView.findViewById(R.id.summary_error_frame_layout).setVisibility(View.GONE);
                // The cut-off layout shows the passed message in its own view instead of the error
                // label.
                rootView.findViewById(R.id.cardTypeMessage).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.cardTypeMessage)).setText(messageText);

                // The cancel label is made visible and clickable only here, so its click branch in
                // onClick can fire only in the cut-off case.
                rootView.findViewById(R.id.ha_payment_cancel_label).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.ha_payment_cancel_label).setOnClickListener(this);
                pendingPaymentButton.setText(buttonText);
            }
            break;
        }

        Utils.setupView(rootView, getActivity());
        pendingPaymentButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(final View view) {
        // Edit mode opens the payment summary, or pending payments in the cut-off case;
        // make-payment mode restarts at step 1.
        if (view.getId() == R.id.edit_pending_payment_btn) {

            switch (paymentMode) {
            case EDITPAYMENT:
                if (!cutOffScenario) {

                    final PaymentActivityPaymentSummary paymentSummaryFragment = new PaymentActivityPaymentSummary();
                    final Bundle bundle = new Bundle();
                    bundle.putString(Constants.currentMasterFragmentKey, masterTag);
                    paymentSummaryFragment.setArguments(bundle);
                    masterFragment.makeFragmentVisible(paymentSummaryFragment);
                }else{
                    final PaymentActivityPaymentPending paymentPendingFragment = new PaymentActivityPaymentPending();
                    final Bundle bundle = new Bundle();
                    bundle.putString(Constants.currentMasterFragmentKey, masterTag);
                    paymentPendingFragment.setArguments(bundle);
                    masterFragment.makeFragmentVisible(paymentPendingFragment);
                }
                break;

            case MAKEPAYMENT:
                final MakePaymentStep1Fragment makePaymentFragment = new MakePaymentStep1Fragment();
                final Bundle bundle = new Bundle();
                bundle.putString(Constants.currentMasterFragmentKey, masterTag);
                makePaymentFragment.setArguments(bundle);
                masterFragment.makeFragmentVisible(makePaymentFragment);
                break;

            default:
                break;
            }

        }else if (view.getId() == R.id.ha_payment_cancel_label) {
            ((DiscoverBaseActivity)getActivity()).makeFragmentVisible(new HomeSummaryMasterFragment());

        }
    }

    @Override
    public boolean onBackPressed() {

        // In make-payment mode a back press pops back to the step 1 screen.
        final String tag = MakePaymentStep1Fragment.class.getSimpleName();

        boolean isPopFragment = false;

        switch (paymentMode) {
        case EDITPAYMENT:
            // Outside the cut-off case the pop result is returned as is; in the cut-off case the
            // history screen is pushed and the press is always reported as handled.
            if ( ! cutOffScenario) {
                final String currentTag = PaymentActivityPaymentSummary.class.getSimpleName();
                isPopFragment = masterFragment.popTillFragment(currentTag, false);
            }else{
                final PaymentActivityPaymentHistory paymentHistoryFragment = new PaymentActivityPaymentHistory();
                final Bundle bundle = new Bundle();
                bundle.putString(Constants.currentMasterFragmentKey, masterTag);
                paymentHistoryFragment.setArguments(bundle);
                masterFragment.makeFragmentVisible(paymentHistoryFragment);
                isPopFragment = true;
            }
            break;

        case MAKEPAYMENT:
            isPopFragment = masterFragment.popTillFragment(tag, false);
            break;

        // An unmatched mode consumes the back press without navigating.
        default:
            isPopFragment = true;
        }
        return isPopFragment;
    }

    @Override
    public void onResume() {
        // The title follows the mode and is set before super.onResume.
        switch (paymentMode) {
        case EDITPAYMENT:
            masterFragment.setActionBarTitle(R.string.sub_section_title_edit_a_payment);
            break;

        case MAKEPAYMENT:
            masterFragment.setActionBarTitle(R.string.sub_section_title_make_a_payment);
            break;

        default:
            break;
        }

        super.onResume();
    }

}
