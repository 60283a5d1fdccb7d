/*
 * Shows a confirmation dialog for removing a bank account, lists any pending payments on that
 * account, and sends the removal request when the user confirms. showRemoveDialog inflates the
 * layout, then bindViews stores its child views and bindBankInfo fills them, so these must run in
 * that order. Both buttons dismiss the dialog and send an analytics event chosen by
 * hasPendingPayments. The class passes itself as the listener for the removal call: onSuccess
 * saves the returned bank list and notifies the parent fragment, while OnError routes each error
 * code to a special mode, an error modal or the shared error handler, whose strong-auth success
 * path sends the removal again.
 */
package com.talrolio.mobile.card.payment.bankaccounts.components;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.payment.bankaccounts.beans.BankList;
import com.talrolio.mobile.card.payment.bankaccounts.beans.BankListItemInfo;
import com.talrolio.mobile.card.payment.bankaccounts.services.BankAccountServiceClass;
import com.talrolio.mobile.card.payment.bankaccounts.ui.BankAccountsDetails;
import com.talrolio.mobile.card.payment.bankaccounts.utils.BankAccountConstants;
import com.talrolio.mobile.card.payment.bankaccounts.utils.BankAccountUtil;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.ui.modals.DiscoverAlertDialog;
import com.talrolio.mobile.common.uiwidget.CmnTextView;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.HashMap;
import java.util.Map;

public class BankAccountsRemoveModal implements CardEventListener {
    Context context;
    BankListItemInfo bankInfo;
    private LinearLayout pendingPaymentLayout;
    private LinearLayout pendingPaymentListLayout;
    private CmnTextView accountNameView;
    private CmnTextView maskedAccountNumberView;
    private TalkBackTextView accountTitleView;
    private TalkBackTextView messageView;
    private DiscoverAlertDialog removeDialog;
    /**
     * Set by bindBankInfo and read by both button handlers to pick the analytics event; it stays
     * false until bindBankInfo has run.
     */
    private boolean hasPendingPayments;
    /**
     * The pending-payment list must be larger than this count, so an empty list is treated the
     * same as no list.
     */
    private final int emptyCount = 0;
    private BaseMasterFragment parentFragment;
    EnhancedContentModal errorModal;

    private final float fadeAlphaLow = 0.6f;
    private final float fadeAlphaHigh = 0.9f;

    /**
     * The context must be a CardDrawerActivity, since showRemoveDialog casts it. The source may be
     * null, in which case onSuccess saves the list but notifies no fragment.
     */
    public BankAccountsRemoveModal(Context context, BankListItemInfo bankInfo, BaseMasterFragment source) {
        this.context = context;
        this.bankInfo = bankInfo;
        parentFragment = source;
    }

    /**
     * Shows the remove-account confirmation dialog.
     */
    public void showRemoveDialog() {
        // The cast throws ClassCastException if the modal was built with any other kind of
        // context.
        CardDrawerActivity parent = (CardDrawerActivity) context;
        final View dialogLayout = parent.getLayoutInflater().inflate(R.layout.bank_account_remove_dialog,
                null);

        // bindBankInfo writes into the view fields set by bindViews, so swapping these two calls
        // would leave those fields null.
        bindViews(dialogLayout);
        bindBankInfo(bankInfo);

        // Touching outside is disabled, so the user has to choose one of the two buttons.
        removeDialog = new DiscoverAlertDialog().setCustomView(
                dialogLayout)
                .setPositiveButton("REMOVE ACCOUNT", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onRemoveConfirmed();
                    }
                })
                .setNegativeButton("DON'T REMOVE ACCOUNT", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onKeepAccountClicked();
                    }
                })
                .setCanceledOnTouchOutside2(false)
                .showFrom((CardDrawerActivity) context);
    }

    /**
     * The given view must contain these ids; if one is missing, findViewById returns null and
     * bindBankInfo fails when it uses that field.
     */
    public void bindViews(View nullableEditView) {
        accountTitleView = (TalkBackTextView) nullableEditView.findViewById(R.id.remove_account_title);
        messageView = (TalkBackTextView) nullableEditView.findViewById(R.id.remove_account_message);
        pendingPaymentLayout = (LinearLayout) nullableEditView.findViewById(R.id.pending_payment);
        pendingPaymentListLayout = (LinearLayout) nullableEditView.findViewById(R.id.pending_payment_list);
        accountNameView = (CmnTextView) nullableEditView.findViewById(R.id.remove_account_name);
        maskedAccountNumberView = (CmnTextView) nullableEditView.findViewById(R.id.remove_masked_account_number);
    }


    public void bindBankInfo(BankListItemInfo bankInfo) {
        Spanned message;
        // The pending branch needs a non-null bankInfo with a non-null list holding at least one
        // item; for example, two pending payments take this branch, while a null bankInfo or an
        // empty list shows the plain message.
        if (null != bankInfo && null != bankInfo.getPendingPayments() && bankInfo.getPendingPayments().size() > emptyCount) {
            String bankName = CommonUtils.toTitleCase(bankInfo.getBankName().toLowerCase());

            // The first string is a format taking the bank name; the second is wrapped in bold
            // tags so Html.fromHtml renders it bold.
            String pendingMessage = String.format(context.getResources().getString(R.string.remove_bank_pending_message), bankName)
                    + "<b>" + context.getResources().getString(R.string.remove_bank_pending_message2) + "</b>";

            message = Html.fromHtml(pendingMessage);
            messageView.setText(message);
            pendingPaymentLayout.setVisibility(View.VISIBLE);

            accountNameView.setText(bankInfo.getBankName().toUpperCase());
            maskedAccountNumberView.setText(bankInfo.getAccountType().toUpperCase() + " " + bankInfo.getMaskedBankAcctNbr());

            // Each payment gets its own row, numbered from 1; the second payment is bound with 2.
            // Rows are appended without clearing the list, so binding twice into the same views
            // adds the rows again.
            for (int i = 0; i < bankInfo.getPendingPayments().size(); i++) {
                BankAccountsPendingPaymentItem bankAccountsPendingPaymentItem = new BankAccountsPendingPaymentItem(context);
                bankAccountsPendingPaymentItem.bind(bankInfo.getPendingPayments().get(i), i + 1);
                pendingPaymentListLayout.addView(bankAccountsPendingPaymentItem);
            }

            hasPendingPayments = true;
        } else {
            hasPendingPayments = false;
            messageView.setText(context.getResources().getString(R.string.remove_bank_message));
            pendingPaymentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The request is sent before the dialog closes; its result comes back later through onSuccess
     * or OnError. The completion page is tracked in both branches.
     */
    final void onRemoveConfirmed() {
        removeBankAccount(bankInfo);
        removeDialog.dismiss();

        TrackingHelper.trackPage("removecomplete-pg",(Map)null);

        
        if (hasPendingPayments) {
       // Set Context Tracking

        	HashMap<String,Object>contextData = new HashMap<String,Object>();
        	contextData.put("my.prop1", "MBA_PEND_PYMTS_REMOVE_ACCOUNT_BTN");
        	contextData.put("pe", "lnk_o");
        	contextData.put("pev1", "MBA_PEND_PYMTS_REMOVE_ACCOUNT_BTN");
        	TrackingHelper.trackPage(null,contextData);
        	
            TrackingHelper.trackPage("removeaccountconfirmnopending-pg",(Map)null);

        } else {
        	
        	HashMap<String,Object>contextData = new HashMap<String,Object>();
        	contextData.put("my.prop1", "MBA_NO_PEND_PYMTS_REMOVE_ACCOUNT_BTN");
        	contextData.put("pe", "lnk_o");
        	contextData.put("pev1", "MBA_NO_PEND_PYMTS_REMOVE_ACCOUNT_BTN");
        	TrackingHelper.trackPage(null,contextData);
            
        }
    }

    /**
     * Declining sends no request; it only closes the dialog and records which case the user was
     * in.
     */
    final void onKeepAccountClicked() {
        removeDialog.dismiss();

        if (hasPendingPayments) {
        	
        	HashMap<String,Object>contextData = new HashMap<String,Object>();
        	contextData.put("my.prop1", "MBA_PEND_PYMTS_DO_NOT_REMOVE_ACCOUNT_TXT");
        	contextData.put("pe", "lnk_o");
        	contextData.put("pev1", "MBA_PEND_PYMTS_DO_NOT_REMOVE_ACCOUNT_TXT");
        	TrackingHelper.trackPage(null,contextData);
        } else {
        	
        	HashMap<String,Object>contextData = new HashMap<String,Object>();
        	contextData.put("my.prop1", "MBA_NO_PEND_PYMTS_DO_NOT_REMOVE_ACCOUNT_TXT");
        	contextData.put("pe", "lnk_o");
        	contextData.put("pev1", "MBA_NO_PEND_PYMTS_DO_NOT_REMOVE_ACCOUNT_TXT");
        	TrackingHelper.trackPage(null,contextData);
        }
    }

    /**
     * Only ErrorBean responses are handled; any other response type is ignored. Code 4031219
     * switches the details screen into its special mode, three codes open an error modal, and all
     * other codes go to the shared card error handler.
     */
    @Override
    public void OnError(Object response) {
        if (response instanceof ErrorBean) {
            ErrorUtilityImpl errorUtil = ErrorUtilityImpl.getInstance();
            String errorCode = errorUtil.buildErrorCode((ErrorBean) response);

            if (errorCode.equalsIgnoreCase("4031219")) {
                BankAccountsDetails.showHaMode();
            } else if (errorCode
                    .equalsIgnoreCase("4031201")
                    || errorCode
                    .equalsIgnoreCase("4001220")
                    || errorCode
                    .equalsIgnoreCase("4031237")) {
                // The message looked up for the code replaces the modal's default content text.
                String errorMsg = errorUtil.getErrorMessage(context,
                        errorCode);

                // The modal is held in a field so the close Runnable, created in the same
                // statement, can reach it to dismiss it.
                errorModal = new EnhancedContentModal(context, R.string.payment_account, R.string.E_1226, R.string.payment_close, new Runnable() {

                    @Override
                    public void run() {
                        errorModal.dismiss();

                    }
                });

                errorModal.setTitleText(context.getString(R.string.we_are_sorry));
                errorModal.setContentText(errorMsg);
                errorModal.showErrorIcon();
                errorModal.prepareLayout();
                errorModal.show();
                Utils.hideSpinner();
            } else {

                // Retry and cancel both only hide the spinner; neither sends the removal again.
                final CardErrorCallbackListener callback = new CardErrorCallbackListener() {

                    @Override
                    public void onRetry() {
                        Utils.hideSpinner();
                    }

                    @Override
                    public void onCancel() {
                        Utils.hideSpinner();
                    }
                };

                new CardErrorHandlerImpl(new RemoveBankAccountSAHandler(this),
                        callback).handleError(context,
                        (ErrorBean) response, false);
            }

        }
    }

    /**
     * The constructor ignores its argument. A strong-auth success sends the same removal again
     * with this modal as the listener, so the outcome arrives once more through onSuccess or
     * OnError.
     */
    private class RemoveBankAccountSAHandler extends
            StrongAuthDefaultResponseHandler {

        public RemoveBankAccountSAHandler(BankAccountsRemoveModal removeModal) {
            super();
        }

        @Override
        public void onStrongAuthSuccess(Object response) {
            removeBankAccount(bankInfo);
        }

        @Override
        public void onStrongAuthFailure(Object response) {
            // The spinner is hidden before the default failure handling runs.
            Utils.hideSpinner();
            super.onStrongAuthFailure(response);
        }
    };

    @Override
    public void onSuccess(Object response) {
        if (response != null) {
            BankList bankList = (BankList) response;
            BankAccountUtil.saveBankList(context, bankList);
        }

        if (parentFragment != null) {

            BankAccountConstants.currentOperation = BankAccountConstants.bankaccount_operation.REMOVE_ACCOUNT;
            parentFragment.onOperationComplete();
        }
    }

    /**
     * A new service client is created on each call. A null bankInfo sends nothing, so no callback
     * follows.
     */
    public void removeBankAccount(BankListItemInfo bankInfo) {
        BankAccountServiceClass client = new BankAccountServiceClass(context);

        if (bankInfo != null) {
            client.removeBank2(this, bankInfo.getBankShortName(),
                    bankInfo.getHashedBankRoutingNbr(),
                    bankInfo.getHashedBankAcctNbr());
        }
    }
}
