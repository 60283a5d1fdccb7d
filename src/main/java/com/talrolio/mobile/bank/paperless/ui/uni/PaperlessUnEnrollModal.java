package com.talrolio.mobile.bank.paperless.ui.uni;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.common.ui.help.NeedHelpFooter;
import com.talrolio.mobile.common.ui.modals.ModalAlertWithTwoButtons;
import com.talrolio.mobile.common.ui.modals.ModalBottomTwoButtonView;
import com.talrolio.mobile.common.ui.modals.ModalTopView;

/**
 * This class is used to create modal to show the accounts impacted when a
 * user Opts out of Paperless
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class PaperlessUnEnrollModal extends ModalAlertWithTwoButtons implements ModalBottomTwoButtonView, ModalTopView {

    /**
     * The layout is inflated once per instance in the constructor, so buttons, footer and title
     * can be set before the dialog is shown.
     */
    public View modalView;
    /**
     * The title view of this modal instance, looked up when the impacted accounts are shown.
     */
    TextView titleView;

    private final NeedHelpFooter needHelpFooter;

    ProgressBar progressBar;

    /**
     * Instantiates the PaperlessUnEnrollModal with a Context.
     *
     * @param context
     *            of the application.
     * @param accountNumber
     *            the {@code String} type holding the account number
     */
    public PaperlessUnEnrollModal(final Context context, final String accountNumber) {

        super(context);
        modalView = getLayoutInflater().inflate(R.layout.simple_two_button_modal_paper, null);
        needHelpFooter = new NeedHelpFooter((ViewGroup) modalView);
        // Tablet and handset show different help numbers in the footer.
        if (BankDrawerActivity.isTablet) {
          needHelpFooter.setHelpNumberRes(R.string.need_help_number_text);
        } else {
          needHelpFooter.setHelpNumberRes(R.string.need_help_number_text_register_flow);
        }

        progressBar = (ProgressBar) modalView.findViewById(R.id.progress_bar_unenroll);
        // Stays hidden until shown elsewhere. PaperlessUnEnrollWebViewClient hides it again when a
        // page finishes loading.
        progressBar.setVisibility(View.GONE);

        // Reads PaperlessLandingFragment.unEnrollList, so that list must be filled before the
        // modal is built.
        showImpactedAccounts(accountNumber);
    }

    public void resetFooter() {
      needHelpFooter.setVisible(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only attaches the view inflated in the constructor; nothing is inflated here.
        setContentView(modalView);
    }

    @Override
    public Button getOkButton() {
        return (Button) modalView.findViewById(com.talrolio.mobile.bank.R.id.modal_ok_button);
    }

    @Override
    public Button getCancelButton() {
        return (Button) modalView.findViewById(com.talrolio.mobile.bank.R.id.modal_alert_cancel);
    }

    /**
     * {@inheritDoc}
     * <P>
     * Sets the text of the ok button.
     *
     */
    @Override
    public void setOkButtonText(final int resId) {
        final Button button = (Button) modalView
                .findViewById(com.talrolio.mobile.bank.R.id.modal_ok_button);
        button.setText(resId);
        if (BankDrawerActivity.isTablet) {
            // The content description depends on device type; the visible text comes from resId
            // either way.
            button.setContentDescription(getContext().getResources().getText(
                    R.string.acceptcontinue));
        } else {
            button.setContentDescription(getContext().getResources().getText(R.string.accept));
        }

    }

    /**
     * {@inheritDoc}
     * <P>
     * Sets the text of the cancel button.
     */
    @Override
    public void setCancelButtonText(final int resId) {
        final Button button = (Button) modalView
                .findViewById(com.talrolio.mobile.bank.R.id.modal_alert_cancel);
        button.setText(resId);
        button.setContentDescription(getContext().getResources().getText(R.string.cancel_text));
    }


    /**
     * Show the impacted accounts in the Modal
     *
     * @param accountNumber
     *            the {@code String} type holding the account number
     */

    public void showImpactedAccounts(final String accountNumber) {
        titleView =  (TextView) modalView.findViewById(R.id.paperless_unenroll_title);
        titleView.setTextSize(18);
        String accounts = "";

        for (int i = 0; i < PaperlessLandingFragment.unEnrollList.size(); i++) {

            Account account = BankUser.instance().getAccount(PaperlessLandingFragment.unEnrollList.get(i).id);
            // The first ending gets no separator because accounts is still empty. On tablet the
            // last ending is joined with " and ", so three accounts read "A, B and C"; on handset
            // they read "A, B, C". The returned account is used without a null check.
            accounts = accounts + (accounts.equals("") ? "" : BankDrawerActivity.isTablet && i == PaperlessLandingFragment.unEnrollList.size() - 1 ? " and ": ", ")
                    + account.accountNumber.getAccountEndingWithParenthesis() ;
        }

        // Exactly one entry picks the singular text. Zero or several entries pick the plural text,
        // and with zero only a space and the period follow it.
        if (PaperlessLandingFragment.unEnrollList.size() ==1) {
            titleView.setText(getContext().getResources().getText(R.string.single_account_impacted_unenroll) + " " + accounts+".");
        } else {
            titleView.setText(getContext().getResources().getText(R.string.multiple_accounts_impacted_unenroll) + " " + accounts+".");
        }


    }

    @Override
    public void setContent(int resourceId) {
        BankUser.instance().getAccounts();
    }

	/** The title and text come from the modal's layout, as with setContent(int). */
	@Override
	public void setTitle(final String title) {
	}

	@Override
	public void setContent(final String content) {
	}
}
