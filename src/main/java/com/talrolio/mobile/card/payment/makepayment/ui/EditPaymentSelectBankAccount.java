/*
 * Fragment that lets the user pick a bank account while editing a payment. Each time it resumes,
 * it asks the make-payment service to load the edit-payment data for the sequence number in its
 * arguments, passing itself as the listener. onSuccess saves the result and shows the account
 * list, or opens the no-bank screen when the list is empty. onItemClick writes the chosen position
 * and a changed flag into the shared data store and then goes back. OnError sends some error codes
 * to other screens or a modal; any other code goes to the generic card error handler, whose
 * strong-auth success path reloads the accounts.
 */
package com.talrolio.mobile.card.payment.makepayment.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.payment.makepayment.adapter.SelectBankAccountAdaptor;
import com.talrolio.mobile.card.payment.makepayment.bean.BankInfo;
import com.talrolio.mobile.card.payment.makepayment.bean.EditPayment;
import com.talrolio.mobile.card.payment.makepayment.components.MakePaymentSelectBankAccountFooter;
import com.talrolio.mobile.card.payment.makepayment.service.MakePaymentServiceClass;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentUtil;
import com.talrolio.mobile.card.payment.paymentactivity.ui.PaymentActivityPaymentSummary;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.List;

public class EditPaymentSelectBankAccount extends BaseChildFragment implements AdapterView.OnItemClickListener,
CardEventListener {

    /** footer to be added on list view */
    private MakePaymentSelectBankAccountFooter footer;

    /** footer layout */
    private LinearLayout footerLayout;

    /** list view bank accounts */
    private ListView accountListView;

    /** List of bank accounts */
    List<BankInfo> bankAccounts;

    /** Bank Edit payment object */
    private EditPayment editPayment;
    /**
     * Found by fragmentTag in onCreateView; the title, onBackPressed and every makeFragmentVisible
     * call go through it, so it must resolve before onResume runs.
     */
    private BaseMasterFragment masterFragment;
    /**
     * Kept in a field so the dismiss Runnable built in OnError can reach the modal; the Runnable
     * reads this field when it runs.
     */
    EnhancedContentModal modal;

    /**
     * Strong-auth handler given to CardErrorHandlerImpl for error codes that are not routed here;
     * it holds an explicit fragment reference.
     */
    private static class EditPaymentSAHandler extends StrongAuthDefaultResponseHandler {

        final EditPaymentSelectBankAccount account;

        EditPaymentSAHandler(final EditPaymentSelectBankAccount account) {
            this.account = account;
        }

        @Override
        public void onStrongAuthSuccess(final Object data) {
            // Sends the same loadEditPayment request again, so the result comes back through
            // onSuccess or OnError.
            account.requestBankAccounts();
        }
        
        @Override
        public void onStrongAuthFailure(final Object data) {
            // The spinner is hidden before the default failure handling runs.
            com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
            super.onStrongAuthFailure(data);
        }
    }

    private View rootView;
    /**
     * Default tag for when no arguments are given; it is also passed to the adapter, the footer
     * and every child fragment so they all find the same master fragment.
     */
    private String fragmentTag = MakePaymentMasterFragment.class.getSimpleName();
    /**
     * Identifies which payment loadEditPayment fetches; it stays null when the fragment has no
     * arguments.
     */
    private String sequenceNumber;
    /**
     * Set in onAttach and used as the context of the error modal.
     */
    private Context context;

    @Override
    public View onCreateView (final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final Bundle bundle = getArguments();
        if (bundle != null) {
            fragmentTag = bundle.getString(Constants.FRAGMENT_TAG);
            editPayment = (EditPayment)bundle.getSerializable("editpayment");
            sequenceNumber = bundle.getString("sequenceNumber");
        }
        // This lookup must happen before initializeView, because footer.bind receives
        // masterFragment.
        masterFragment = (BaseMasterFragment)getActivity().getSupportFragmentManager().findFragmentByTag(
                fragmentTag);
        // inflate the make payment account page.
        if (com.talrolio.mobile.common.Utils.isTablet(getActivity())) {
            rootView = inflater.inflate(R.layout.make_payment_select_account, null);
        } else {
            rootView = inflater.inflate(R.layout.make_payment_select_account, null);
        }

        // initializeView must run first, because setListeners uses the accountListView it finds.
        initializeView();
        setListeners();
        // make the select account list invisible until loaded
        rootView.setVisibility(View.GONE);
        return rootView;
    }

    private void setListeners(){
        // Row taps reach onItemClick below.
        accountListView.setOnItemClickListener(this);
    }

    /**
     * This method will populate the account list view
     */
    private void populateListView(){
        // Shown again now that account data has arrived.
        rootView.setVisibility(View.VISIBLE);
        // The adapter gets the loaded accounts plus the tag, the master fragment and this class's
        // simple name.
        final SelectBankAccountAdaptor adapter = new SelectBankAccountAdaptor(getActivity(), bankAccounts,
                fragmentTag, masterFragment, EditPaymentSelectBankAccount.class.getSimpleName());
        accountListView.setAdapter(adapter);
    }

    /**
     * Initializes all views
     */
    private void initializeView() {
        accountListView = (ListView)rootView.findViewById(R.id.select_account_list_view);
        // The footer is only created and bound here; onSuccess decides whether it is attached to
        // the list.
        footer = new MakePaymentSelectBankAccountFooter(getActivity());
        footer.bind(masterFragment, fragmentTag);
        footerLayout = (LinearLayout) rootView.findViewById(R.id.make_payment_footer);
        com.talrolio.mobile.card.common.utils.Utils.setupFooter(footerLayout, getActivity());
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        // The tapped position is stored under a resource-string key; for example, tapping the
        // third row stores 2.
        final CardShareDataStore dataStore = CardShareDataStore.getInstance(
                getActivity());
        dataStore.putValue(getActivity().getResources().getString(
                R.string.select_bank_account_position), position);
        // The bank_changed flag marks that a new selection was made.
        dataStore.putValue(getActivity().getResources().getString(
                R.string.bank_changed), true);
        // Goes back to the previous screen, which can read both stored values.
        masterFragment.onBackPressed();
    }

    @Override
    public void onResume () {
        // Accounts are requested on every resume, including when the user returns to this
        // fragment, so the list is refreshed each time.
        masterFragment.setActionBarTitle(R.string.sub_section_title_edit_a_payment);
        requestBankAccounts();
        super.onResume();
    }

    @Override
    public void OnError(final Object response) {

        // Only ErrorBean responses are routed; any other response just hides the spinner below.
        if(response instanceof ErrorBean) {
            final ErrorBean errorMessage = (ErrorBean)response;
            // The code string is built from the bean and then compared case-insensitively against
            // the codes below.
            final String errorCode = ErrorUtilityImpl.getInstance().buildErrorCode(errorMessage);
            // This code replaces the list with NoBankAddedFragment, passing along the same tag.
            if(errorCode.equalsIgnoreCase("4031201")) {
                final NoBankAddedFragment noBankAddedFragment = new NoBankAddedFragment();
                final Bundle args = new Bundle();
                args.putString(Constants.FRAGMENT_TAG, fragmentTag);
                noBankAddedFragment.setArguments(args);
                masterFragment.makeFragmentVisible(noBankAddedFragment);
            }else if((errorCode.equalsIgnoreCase("4031216"))
                    || (errorCode.equalsIgnoreCase("4031217"))){
                // These two codes go back to the payment summary, flagged as a step 1 error.
                showPaymentSummaryError(errorCode);
            }
            else if((errorCode.equalsIgnoreCase("4001202"))
                    || (errorCode.equalsIgnoreCase("4031252"))
                    || (errorCode.equalsIgnoreCase("4031203"))) {
                // These three codes show a modal containing the message looked up for the code.
                final String message = ErrorUtilityImpl.getInstance().getErrorMessage(getActivity(),
                        errorCode);
                final Runnable action = new Runnable() {
                    @Override
                    public void run () {
                        modal.dismiss();
                    }
                };
                // A new modal is built for each such error, and the field is replaced.
                modal = new EnhancedContentModal(context, R.string.payment_account, R.string.E_1226, R.string.payment_close, action);
                modal.setTitleText(getActivity().getString(R.string.we_are_sorry));
                modal.setContentText(message);
                modal.hideNeedHelpFooter();
                modal.showErrorIcon();
                modal.show();
            }
            else if(errorCode.equalsIgnoreCase("4031219")){
                // This code opens HAModeFragment with a return-to-summary button label, the
                // message for this code and the MAKEPAYMENT mode.
                final HAModeFragment haFragment = new HAModeFragment();
                final Bundle args = new Bundle();
                args.putString(Constants.FRAGMENT_TAG, fragmentTag);
                args.putString("buttontext", getActivity().getResources().getString(R.string.return_payment_summary));
                args.putString("messagedisplayed",
                        ErrorUtilityImpl.getInstance().getErrorMessage(getActivity(),
                                "4031219"));
                args.putSerializable("paymentmode", MakePaymentConstants.paymentMode.MAKEPAYMENT);
                haFragment.setArguments(args);
                masterFragment.makeFragmentVisible(haFragment);
            } else if(errorCode.equalsIgnoreCase("4031201")) {
                final NoBankAddedFragment noBankAddedFragment = new NoBankAddedFragment();
                final Bundle args = new Bundle();
                args.putString(Constants.FRAGMENT_TAG, fragmentTag);
                noBankAddedFragment.setArguments(args);
                masterFragment.makeFragmentVisible(noBankAddedFragment);
            } else {
                // Fallback for all other codes: retry and cancel only hide the spinner, while a
                // strong-auth success goes through EditPaymentSAHandler and reloads the accounts.
                new CardErrorHandlerImpl(new EditPaymentSAHandler(this),
                        new CardErrorCallbackListener() {

                    @Override
                    public void onRetry() {
                        com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
                    }

                    @Override
                    public void onCancel() {
                        com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
                    }
                }).handleError(getActivity(), errorMessage, false);
            }
            // The root view is shown for every ErrorBean, so it is visible behind whatever screen
            // or modal was opened.
            rootView.setVisibility(View.VISIBLE);
        }
        // Runs for any response, including ones that are not an ErrorBean.
        com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
    }

    @Override
    public void onSuccess(final Object data) {

        // data is cast to EditPayment and saved through MakePaymentUtil before the null check
        // below.
        editPayment  = (EditPayment)data;
        MakePaymentUtil.saveEditPayment(getActivity(), editPayment);

        if(editPayment != null){
            // The footer is removed before it may be added again, so repeated loads from onResume
            // do not stack footers; for example, with 3 accounts it is re-added, but with 8 or
            // more it is left off.
            accountListView.removeFooterView(footer);
            // the add-account footer is only offered while fewer than 8 accounts exist
            if(editPayment.getBankInfo() != null && editPayment.getBankInfo().size() < 8){
                accountListView.addFooterView(footer);
            }
            bankAccounts = editPayment.getBankInfo();
            // A null or empty account list opens NoBankAddedFragment instead of the list.
            if(bankAccounts != null && !bankAccounts.isEmpty()){
                populateListView();
            } else {
                final NoBankAddedFragment noBankAddedFragment = new NoBankAddedFragment();
                final Bundle args = new Bundle();
                args.putString(Constants.FRAGMENT_TAG, fragmentTag);
                noBankAddedFragment.setArguments(args);
                masterFragment.makeFragmentVisible(noBankAddedFragment);
            }
        }else{
            // A null result shows the view with only the footer and no adapter.
            rootView.setVisibility(View.VISIBLE);
            accountListView.removeFooterView(footer);
            accountListView.addFooterView(footer);
            accountListView.setAdapter(null);
        }
        com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
    }

    /**
     * Package-private so EditPaymentSAHandler can call it; the service reports back to this
     * fragment's onSuccess or OnError.
     */
    final void requestBankAccounts() {
        final MakePaymentServiceClass makePaymentServiceClass = new MakePaymentServiceClass(getActivity());
        makePaymentServiceClass.loadEditPayment (this, sequenceNumber);
    }

    /**
     * Shows the payment summary with the given step 1 error.
     *
     * @param errorCode
     *            Error code from the error bean
     */
    public void showPaymentSummaryError (final String errorCode) {

        // Builds the summary arguments: the shared tag, a step 1 error flag and the failing code.
        final Bundle bundle = new Bundle();
        final PaymentActivityPaymentSummary paymentSummaryFragment = new PaymentActivityPaymentSummary();
        bundle.putString(
                Constants.FRAGMENT_TAG, fragmentTag);
        bundle.putBoolean("STEP1_ERROR", true);
        bundle.putString("STEP1_ERROR_CODE",errorCode);
        paymentSummaryFragment.setArguments(bundle);

        // The master fragment swaps the summary in place of this screen.
        masterFragment.makeFragmentVisible(paymentSummaryFragment);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Stored for the error modal built in OnError.
        this.context = context;
    }
}
