/*
 * Runs the review step of a balance transfer: when its view is created it adds up the cached
 * transfer amounts, submits that total with the selected offer, and returns a details view whose
 * confirm and cancel buttons run the verify and cancel calls. A successful submit caches the
 * VerifyBT response and passes its fee and remaining balance to the details view. A successful
 * verify loads offers and then opens the step 4 confirmation fragment, whether or not the offer
 * load succeeds. The serviceType field records which call is pending, so the strong-auth handler
 * knows whether to repeat the submit or the cancel. All navigation goes through the parent
 * BTMasterFragment, which finds sibling fragments by tag in its child fragment manager.
 */
package com.talrolio.mobile.card.balancetransfer.accountinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.balancetransfer.beans.BtConfirmTransfer;
import com.talrolio.mobile.card.balancetransfer.beans.BtEnteredAccountBean;
import com.talrolio.mobile.card.balancetransfer.beans.BtOffers;
import com.talrolio.mobile.card.balancetransfer.beans.BtOffersItem;
import com.talrolio.mobile.card.balancetransfer.beans.VerifyBT;
import com.talrolio.mobile.card.balancetransfer.fragments.BTMasterFragment;
import com.talrolio.mobile.card.balancetransfer.fragments.BtBaseFragment;
import com.talrolio.mobile.card.balancetransfer.listener.BTBackPressListener;
import com.talrolio.mobile.card.balancetransfer.listener.BtBottomNavVisibilityInterface;
import com.talrolio.mobile.card.balancetransfer.listener.BtDuplicateTransactionListener;
import com.talrolio.mobile.card.balancetransfer.utils.BtHelper;
import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;
import com.talrolio.mobile.card.balancetransfer.view.BtBalanceTransferDetailsView;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.network.error.bean.ErrorResponseDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Review Step 3 Balance Transfer
 *
 */
public class BtVerifyStep3Fragment extends BtAccountBaseFragment implements BTBackPressListener {

    /**This is used to keep the arguments passed from the caller component**/
    private Bundle arguments; 

    /**
     * Parent fragment, set in onCreateView; null before then. Back press, cancel and confirmation
     * all navigate through it.
     */
    BTMasterFragment masterFragment;

    /**
     * Both are built in onCreateView before detailsView, because the details view constructor
     * takes them as its confirm and cancel handlers.
     */
    private Runnable cancelAction,confirmAction;

    /**
     * Root view returned by onCreateView; it also holds the transfer fee and remaining credit that
     * the verify error handler reads.
     */
    BtBalanceTransferDetailsView detailsView;

    /**
     * Same object as detailsView, held as the listener type so a duplicate-transaction error
     * message can be pushed to it.
     */
    BtDuplicateTransactionListener duplicateListener;

    /**
     * Comma-free total sent by the submit call, kept so the strong-auth handler can resubmit the
     * same amount.
     */
    String transferAmount;

    /**
     * VERIFY_SERVICE at view creation, CANCEL_VERIFY once cancel runs; confirmAction leaves it
     * unchanged, so a strong-auth success reached from the verify call repeats
     * submitBalanceTransfer.
     */
    SERVICETYPE serviceType;

    /**
     * Close action passed to every error modal here; closing a modal runs nothing further.
     */
    Runnable dismissAction = new Runnable() {
        @Override
        public void run() {
        }
    };

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {

        // Kept for onBackPressed, which reads caller_component from it.
        arguments = getArguments();

        // Assign the parent fragment to a member variable for later use
        masterFragment = (BTMasterFragment) getParentFragment();

        confirmAction = new Runnable() {

            @Override
            public void run() {
                // Tracking
                final Map<String, Object> tracking = new HashMap<String, Object>();
                // The same constant goes under my.prop1 and pev1, with pe set to lnk_o, and the
                // page name passed to trackPageView is null.
                tracking.put("my.prop1", "BT_REVIEW_TRANSFER_INFO_CONFIRM_BTN");
                tracking.put("pe", "lnk_o");
                tracking.put("pev1", "BT_REVIEW_TRANSFER_INFO_CONFIRM_BTN");
                TrackingHelper.trackPageView(null, tracking);

                // The offer comes from the shared BtUtil bundle under offersItemKey, the accounts
                // from the cache and the duplicate flag from the details view; the result reaches
                // BtVerifyResponseHandler.
                BtHelper.verifyTransfer(getActivity(),
                        new BtVerifyResponseHandler(), (BtOffersItem) BtUtil
                                .getBundle().getSerializable(offersItemKey),
                        BtUtil.getCachedEnteredAccounts(getActivity()),
                        detailsView.getDuplicate());
            }
        };

        cancelAction = new Runnable() {

            @Override
            public void run() {

                // Set before the cancel call so that a strong-auth challenge on it makes
                // BTVerifyScreenSAHandler repeat the cancel, not the submit.
                serviceType = SERVICETYPE.CANCEL_VERIFY;

                // Looked up before the caches are cleared; the offer list fragment must already be
                // registered in the master's child manager under this tag.
                final Fragment offerListFragment = masterFragment.getChildFragmentManager()
                        .findFragmentByTag("BtOfferListFragment");

                // Navigation below does not wait for or depend on this result;
                // BtCancelResponseHandler only acts on errors.
                BtHelper.cancelTransfer(getActivity(),
                        new BtCancelResponseHandler());

                BtUtil.clearAllCaches(context, false);

                ((BTMasterFragment) getParentFragment()).showFragmentByTag(offerListFragment
                        .getClass().getSimpleName());
            }
        };

        // Default pending call, so strong-auth on the submit started below repeats the submit.
        serviceType = SERVICETYPE.VERIFY_SERVICE;

        // Built in verifyStep mode from the same offer item and cached accounts that the verify
        // call later sends.
        detailsView = new BtBalanceTransferDetailsView(getActivity(),
                BtBalanceTransferDetailsView.verifyStep,
                (BtOffersItem) BtUtil.getBundle().getSerializable(
                        offersItemKey), confirmAction, cancelAction,
                BtUtil.getCachedEnteredAccounts(getActivity()));

        //Setting up the implementation for callback interface
        duplicateListener = detailsView;

        // Page-view event for the review screen, sent each time the view is created.
        TrackingHelper.trackPageView("BT_Step3_Review_Transfer_Information-pg", null);

        // Total of the transfer amounts entered for all accounts
        transferAmount = getTotalBalance();
        transferAmount = transferAmount.replaceAll(",", "");

        // Fired as soon as the view is built, before the user confirms; its success fills in the
        // fee and remaining credit shown in detailsView.
        BtHelper.submitBalanceTransfer(getActivity(),
                new BtVerifyBalanceTransferResponseHandler(), transferAmount,
                (BtOffersItem) BtUtil.getBundle().getSerializable(
                        offersItemKey));

        // The details view is the whole layout of this step.
        return detailsView;
    }

    @Override
    public void onResume() {
        // Show the bottom nav with the offers section selected
        ((BtBottomNavVisibilityInterface) getParentFragment())
                .setBottomNavVisibility(View.VISIBLE);

        ((BtBottomNavVisibilityInterface) getParentFragment())
        .setBottomNavSection(BtBottomNavVisibilityInterface.BottomNavType.OFFERS);

        ((InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                getView().getWindowToken(), 0);

        // The view exists at this point because onCreateView returned detailsView, so getView()
        // gives a window token for hiding the keyboard.
        super.onResume();
    }

    /**
     * requestOffers to get a list of balance transfer offers available.
     */
    final void requestOffers(final Object data) {
        // The verify response is held by the listener and handed to showConfirmation once the
        // offer load ends, whether it succeeds or fails.
        BtHelper.loadOffers(getActivity(), new BtOffersRequestListener(data));
    }

    /*
     * Launches the confirmation flow with the confirmation data.
     */
    final void showConfirmation(final Object data) {

        // The data must be a BtConfirmTransfer; step 4 reads it back from its arguments under the
        // key "BtConfirmTransfer".
        final BtConfirmTransfer transfer = (BtConfirmTransfer) data;
        final Bundle args = new Bundle();
        args.putSerializable("BtConfirmTransfer", transfer);
        final BtConfirmationStep4Fragment fragment = new BtConfirmationStep4Fragment();
        fragment.setArguments(args);

        // Step 4 is shown through the master fragment, like every other screen change here.
        masterFragment.showFragment(fragment);
    }

    /**
     * Returns the total balance to be transferred by the user as a String.
     */
    private String getTotalBalance() {

        // Example: cached amounts "1,200.50", a null bean, "" and "300" give 1200.5 + 300 = 1500.5
        // and return "1500.5"; the null bean and blank amount are skipped, and a null or empty
        // list returns "0.0".
        double totalBalance = 0.0;
        final ArrayList<BtEnteredAccountBean> enteredAccountBeanList = BtUtil
                .getCachedEnteredAccounts(getActivity());

        if (enteredAccountBeanList != null && enteredAccountBeanList.size() > 0) {
            for (final BtEnteredAccountBean accountBean : enteredAccountBeanList) {
                if (null != accountBean) {
                    final String transferAmount = accountBean
                            .getTransferAmount().replaceAll(",", "");
                    if (!com.talrolio.mobile.common.Utils.isNullOrBlank(transferAmount)) {
                        totalBalance += Double.parseDouble(transferAmount);
                    }
                }
            }
        }
        return String.valueOf(totalBalance);
    }


    /**
     * Method to handle back press functionality for fragments
     */

    @Override
    public void onBackPressed() {      
       
        /**This code will handle back functionality to the 
        * Bt select type page when it was the caller of this page
        */
        if(arguments!=null && BtTypeSelectionPageFragment.class.getSimpleName().equals(arguments.getString("caller_component"))){
            // Taken when the type selection page opened this step; it returns there instead of to
            // step 1.
            final Fragment fragment = masterFragment.getChildFragmentManager()
                    .findFragmentByTag(BtTypeSelectionPageFragment.class.getSimpleName());

            final String tag = fragment.getClass().getSimpleName();
            masterFragment.showFragmentByTag(tag);  
        }else{
        /*
         * during back press remove the current child fragment and push the previous fragment from child manager
         */

        final Fragment fragment = masterFragment.getChildFragmentManager().findFragmentByTag(
                BtEnterAccountInfoStep1Fragment.class.getSimpleName());

        // Otherwise back press returns to the step 1 account entry fragment, which must still be
        // in the child manager.
        final String tag = fragment.getClass().getSimpleName();
        masterFragment.showFragmentByTag(tag);
        }

    }

    /*
     * A response handler for balance transfer verification operation.
     */
    public class BtVerifyBalanceTransferResponseHandler implements CardEventListener {
        @Override
        public final void OnError(final Object responseData) {

            // Responses that are not ErrorBean instances are ignored, and the spinner is left as
            // it is.
            if (responseData instanceof ErrorBean) {
                String errorCode = null;

                errorCode = ErrorUtilityImpl
                        .getInstance()
                        .buildErrorCode((ErrorBean) responseData);

                String errorString = null;

                // Checking errorBean for pnc errors
                if ((((ErrorBean) responseData).getDetails() != null)
                        && (((ErrorResponseDetails) ((ErrorBean) responseData)
                                .getDetails()).status != null)) {
                    errorString = ((ErrorResponseDetails) ((ErrorBean) responseData)
                            .getDetails()).status.toString();
                }

                // Getting error message and error title
                final String eMessage = ErrorUtilityImpl.getInstance()
                        .getErrorMessage(context, errorCode);
                final String eTitle = ErrorUtilityImpl.getInstance()
                        .getErrorTitle(context, errorCode);

                // This code gets its own modal: it is built with default resource strings, then
                // its title and content are set to the text looked up for the code.
                if (errorCode.equals("4003319")) {// 4003319
                    final EnhancedContentModal modal = new EnhancedContentModal(
                            getActivity(),
                            R.string.alertErrorTitle,
                            R.string.bt_verify_transfer_amount_is_greater_msg,
                            R.string.close_text, dismissAction);

                    modal.setTitleText(eTitle);
                    modal.setContentText(eMessage);
                    modal.prepareLayout();
                    modal.show();

                } else {
                    // general error handling
                    // Error Handling when verify call result in error
                    final CardErrorHandlerImpl errorHandlerImpl = new CardErrorHandlerImpl(
                            new BTVerifyScreenSAHandler(),
                            new CardErrorCallbackListener() {

                                @Override
                                public void onCancel() {
                                    Utils.hideSpinner();
                                }

                                @Override
                                public void onRetry() {
                                    Utils.hideSpinner();
                                }
                            });

                    // Any other error goes to the shared card error handler, whose strong-auth
                    // handler may repeat the pending call named by serviceType.
                    errorHandlerImpl.handleError(getActivity(),
                            (ErrorBean) responseData, false);
                }

                // Runs after either branch, so the spinner is hidden even when the modal path is
                // taken.
                Utils.hideSpinner();
            }
        }

        @Override
        public final void onSuccess(final Object responseData) {
            // A null response does nothing, and the spinner stays visible.
            if (responseData != null) {

                // Cache the verifyBT response in context
                BtUtil.cacheVerifyTransfer(getActivity(),
                        (VerifyBT) responseData);

                // Update the fees and remaing balance values to get it by an
                // instance when required
                detailsView.setTransferFee(((VerifyBT) responseData)
                        .getTransferFee());
                // The remaining credit stored here is what the 503 check in
                // BtVerifyResponseHandler parses.
                detailsView.setRemainingCredit(((VerifyBT) responseData)
                        .getRemainingBal());

                Utils.hideSpinner();
            }
        }

    }

    /*
     * This class is the response handler for the balance transfer
     * call.
     */
    public class BtVerifyResponseHandler implements
    CardEventListener {
        /**
         * {@inheritDoc}
         */
        @Override
        public void OnError(final Object responseData) {
            if (responseData instanceof ErrorBean) {
                String errorCode = null;

                errorCode = ErrorUtilityImpl.getInstance().buildErrorCode(
                        (ErrorBean) responseData);

                String errorString = null;

                // Checking errorBean for pnc errors
                if ((((ErrorBean) responseData).getDetails() != null)
                        && (((ErrorResponseDetails) ((ErrorBean) responseData)
                                .getDetails()).status != null)) {
                    errorString = ((ErrorResponseDetails) ((ErrorBean) responseData)
                            .getDetails()).status.toString();
                }

                // The message is looked up once; for code 4033354 it goes to duplicateListener
                // (the details view) instead of to a dialog.
                final String eMessage = ErrorUtilityImpl.getInstance()
                        .getErrorMessage(context, errorCode);

                // for duplicate transaction case
                if (errorCode.equals("4033354")) {
                    // Calling the interface method 
                    duplicateListener.setDuplicateTransactionError(eMessage);

                } else if (errorCode.equalsIgnoreCase("503")
                        && (detailsView.getRemainingCredit().length() > 0)
                        && (Double.valueOf(detailsView.getRemainingCredit()) < 0)) {
                    // Reached for 503 only when the stored remaining credit is non-empty and
                    // negative, e.g. "-25.00" gives -25 < 0; the length check keeps Double.valueOf
                    // from parsing an empty string.
                    final EnhancedContentModal modal = new EnhancedContentModal(
                            getActivity(), R.string.alertErrorTitle,
                            R.string.E_4003319_VERIFY_AMOUNT,
                            R.string.close_text, dismissAction);

                    final String eTitle = ErrorUtilityImpl.getInstance()
                            .getErrorTitle(context, errorCode);

                    modal.setTitleText(eTitle);
                    modal.setContentText(eMessage);
                    modal.prepareLayout();
                    modal.show();

                } else {
                    final CardErrorHandlerImpl errorHandlerImpl = new CardErrorHandlerImpl(
                            new BTVerifyScreenSAHandler(),
                            new CardErrorCallbackListener() {

                                @Override
                                public void onCancel() {
                                    Utils.hideSpinner();
                                }

                                @Override
                                public void onRetry() {
                                    Utils.hideSpinner();
                                }
                            });

                    errorHandlerImpl.handleError(getActivity(),
                            (ErrorBean) responseData, false);
                }

                Utils.hideSpinner();
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onSuccess(final Object data) {
            // A verified transfer is followed by a fresh offer load before step 4 is shown.
            requestOffers(data);
        }
    }

    /*
     * This class represents the CardEventListener used by the verification
     * screen to handle offer requests.
     */
    public final class BtOffersRequestListener implements
    CardEventListener {
        /**
         * Verify response to pass on to confirmation; onSuccess's parameter shadows it, hence
         * this.data there.
         */
        Object data;

        /**
         * Sets off a request for confirmation with the balance transfer data
         * retrieved passed in from this object upon a successful request for
         * offers.
         * @param d
         *            The data representing a verified BT.
         */
        public BtOffersRequestListener(final Object d) {
            data = d;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onSuccess(final Object data) {
            // The spinner is hidden both before and after navigation, matching the error path.
            Utils.hideSpinner();
            if (data != null) {
                // A null offers response leaves the existing offers cache untouched.
                BtUtil.cacheOffers(context, (BtOffers) data);
            }
            showConfirmation(this.data);
            Utils.hideSpinner();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void OnError(final Object responseData) {
            // still confirm, but we should suppress the error that occured
            showConfirmation(data);
            // On failure, confirmation still opens with the verify data, and the offers cache is
            // cleared after it is shown.
            BtUtil.clearOffersCache(getActivity());

            Utils.hideSpinner();
        }
    }

    /*
     * A response handler for balance transfer cancellation call.
     */
    public class BtCancelResponseHandler implements CardEventListener   {

        @Override
        public final void OnError(final Object responseData) {
            // Every cancel error goes to the general handler; the spinner is hidden only through
            // its cancel or retry callbacks.
            final CardErrorHandlerImpl errorHandlerImpl = new CardErrorHandlerImpl(
                    new BTVerifyScreenSAHandler(),
                    new CardErrorCallbackListener() {

                        @Override
                        public void onCancel() {
                            Utils.hideSpinner();
                        }

                        @Override
                        public void onRetry() {
                            Utils.hideSpinner();
                        }
                    });

            errorHandlerImpl.handleError(getActivity(),
                    (ErrorBean) responseData, false);
        }

        /**
         * Nothing to do: cancelAction has already cleared the caches and shown the offer list.
         */
        @Override
        public final void onSuccess(final Object data) {

        }
    }

    /**
     * Strong authentication handler for the verify Balance Transfer page;
     * repeats the pending service call.
     *
     */
    class BTVerifyScreenSAHandler extends
    StrongAuthDefaultResponseHandler {
        @Override
        public void onStrongAuthSuccess(final Object data) {
            // Repeats whichever call serviceType marks as pending when strong auth was required.
            switch (serviceType) {
            case VERIFY_SERVICE:
                // Resubmits with the stored comma-free total and the offer item currently in the
                // shared bundle.
                BtHelper.submitBalanceTransfer(getActivity(),
                        new BtVerifyBalanceTransferResponseHandler(),
                        transferAmount, (BtOffersItem) BtUtil.getBundle()
                        .getSerializable(BtBaseFragment.offersItemKey));
                break;
            case CANCEL_VERIFY:
                BtHelper.cancelTransfer(getActivity(),
                        new BtCancelResponseHandler());
                break;
            default:
                break;
            }
        }

        @Override
        public void onStrongAuthFailure(final Object data) {
            // Hides the spinner before the default failure handling runs.
            Utils.hideSpinner();
            super.onStrongAuthFailure(data);
        }
    }

    /**
     * Pending call kinds that BTVerifyScreenSAHandler can repeat after strong authentication.
     */
    enum SERVICETYPE {
        VERIFY_SERVICE, CANCEL_VERIFY,
    }

}
