/*
 * Lists bank accounts for a payment flow and turns a tap on a row's edit label into a details
 * screen. Each row shows the account digits through the payment_account_ending_in format, plus the
 * nickname, or the bank name when the nickname is blank. A tap calls selectBankAccount, which
 * requests the account's details using its short name and hashed account and routing numbers.
 * BankInfoListener then caches the result and opens BankAccountsDetails on the host master
 * fragment. Error code 4031219 opens HAModeFragment instead, and other errors go to
 * CardErrorHandlerImpl with BankInfoSAHandler, whose onSuccess repeats the same request.
 */
package com.talrolio.mobile.card.payment.makepayment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.payment.bankaccounts.services.BankAccountServiceClass;
import com.talrolio.mobile.card.payment.makepayment.bean.BankInfo;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.Utils;

import java.util.List;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants;
import android.os.Bundle;
import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.payment.bankaccounts.beans.BankListItemInfo;
import com.talrolio.mobile.card.payment.bankaccounts.ui.BankAccountsDetails;
import com.talrolio.mobile.card.payment.bankaccounts.utils.BankAccountUtil;
import com.talrolio.mobile.card.payment.makepayment.ui.HAModeFragment;
import com.talrolio.mobile.card.payment.makepayment.utils.MakePaymentConstants.paymentMode;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;

public class SelectBankAccountAdaptor extends ArrayAdapter {

    /**
     * Package-visible so the static nested listeners can read the context, host fragment, fragment
     * key and navigation origin through their adaptor reference.
     */
    Context context;
    private List<BankInfo> bankInfos;
    private LayoutInflater layoutInflater;
    BaseMasterFragment fragment;
    String fragmentTag;
    String navigatedFrom;

    public SelectBankAccountAdaptor(final Context context,
            final List<BankInfo> bankInfosFinal,
            final String mCurrentMasterFragmentKey,
            final BaseMasterFragment fragmentobject,
            final String navigatedFromFragment) {
        // The base adapter gets resource id 0 and no items; getCount and getView read bankInfos
        // instead.
        super(context, 0);

        fragment = fragmentobject;
        fragmentTag = mCurrentMasterFragmentKey;
        navigatedFrom = navigatedFromFragment;
        this.layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.bankInfos = bankInfosFinal;

    }

    public int getCount() {
        return bankInfos.size();
    }

    /**
     * Always null, and getItemId always 0: rows are not looked up through the adapter, since each
     * click listener captures its BankInfo directly.
     */
    public Object getItem(final int position) {
        return null;
    }

    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, final View existingView,
            final ViewGroup parent) {
        final BankInfo info = bankInfos.get(position);

        View viewWithInfoDisplayed = existingView;

        if (viewWithInfoDisplayed == null
                || viewWithInfoDisplayed.getTag() == null) {
            viewWithInfoDisplayed = layoutInflater.inflate(
                    R.layout.make_payment_select_account_listview, parent,
                    false);

            viewWithInfoDisplayed
                    .setTag(createViewHolder(viewWithInfoDisplayed));
        }
        ViewHolder holder = (ViewHolder) viewWithInfoDisplayed.getTag();

        // Asterisks are removed before formatting, e.g. "****5678" becomes "5678", which fills the
        // format string's placeholder.
        String bankAccountNum = info.getMaskedBankAcctNbr().replace("*", "");
        String accountEndingInFormat = context.getResources().getString(
                R.string.payment_account_ending_in);
        String num = String.format(accountEndingInFormat, bankAccountNum);
        holder.accountInfo.setText(num);

        if (!Utils.isBlank(info.getNickName())) {
            holder.accountName.setText(info.getNickName());
        } else {
            holder.accountName.setText(info.getBankName());
        }
        // A fresh listener is set on every bind, replacing the one from the row's previous
        // position, so a recycled row acts on the account it now shows.
        holder.editLabel.setOnClickListener(new EditLabelClickListener(this, info));
        // Tags carry the position, e.g. "Edit label Row: 3" for the fourth row.
        holder.innerLayout.setTag("Bank Account Position: "+position);
        holder.editLabel.setTag("Edit label Row: "+position);
        holder.accountName.setTag("Bank Name Row: "+position);
        holder.accountInfo.setTag("Bank Account Number: "+position);
        return viewWithInfoDisplayed;
    }

    /**
     * Populates the viewholder structure with the views given.
     */
    private ViewHolder createViewHolder(View structure) {
        final ViewHolder holder = new ViewHolder();
        holder.accountInfo = (TextView) structure
                .findViewById(R.id.account_info);
        holder.accountName = (TextView) structure
                .findViewById(R.id.account_name);
        holder.editLabel = (TextView) structure.findViewById(R.id.edit_label);
        holder.innerLayout = (RelativeLayout) structure.findViewById(R.id.payment_select_account_inner_layout);
        return holder;
    }

    /**
     * Creates a new service object for each request and routes the result to a BankInfoListener
     * bound to this adaptor and the tapped account; BankInfoSAHandler calls this again after
     * strong authentication succeeds.
     */
    void selectBankAccount(final BankInfo info) {
        BankAccountServiceClass createTransactionService = new BankAccountServiceClass(
                context);
        createTransactionService.getBankInfo2(new BankInfoListener(this, info),
                info.getBankShortName(), info.getHashedBankAcctNbr(),
                info.getHashedBankRoutingNbr());
    }

    /**
     * Static, so it reaches the adaptor only through its own field rather than an implicit outer
     * reference.
     */
    static class EditLabelClickListener implements View.OnClickListener {

        final SelectBankAccountAdaptor adaptor;

        final BankInfo bankInfo;

        EditLabelClickListener(SelectBankAccountAdaptor selectBankAccountAdaptor, BankInfo bankInfo) {
            this.adaptor = selectBankAccountAdaptor;
            this.bankInfo = bankInfo;
        }

        @Override
        public void onClick(View v) {
            this.adaptor.selectBankAccount(this.bankInfo);
        }
    }

    /**
     * Listener to handle external event responses
     */

    static class BankInfoListener implements CardEventListener {

        /**
         * Keeps the adaptor and the tapped account so either outcome can act on them without
         * asking the adaptor for items.
         */
        BankInfo mBankInfo;
        final SelectBankAccountAdaptor mSelectBankAccountAdapterObj;

        public BankInfoListener(SelectBankAccountAdaptor adaptor, BankInfo object) {
            mSelectBankAccountAdapterObj = adaptor;
            mBankInfo = object;
        }

        @Override
        public void OnError(Object responseObject) {

            // Responses that are not an ErrorBean are ignored, leaving the screen unchanged.
            if (responseObject instanceof ErrorBean) {
                final ErrorBean error = (ErrorBean) responseObject;

                String errorCode = ErrorUtilityImpl.getInstance()
                        .buildErrorCode(error);
                // The code from buildErrorCode is compared ignoring case; this one value opens
                // HAModeFragment in MAKEPAYMENT mode under the same master key instead of the
                // generic handler.
                if (errorCode
                        .equalsIgnoreCase("4031219")) {
                    final HAModeFragment menu = new HAModeFragment();
                    final Bundle bundle = new Bundle();
                    bundle.putString(Constants.currentMasterFragmentKey,
                            mSelectBankAccountAdapterObj.fragmentTag);
                    bundle.putSerializable("paymentmode",
                            MakePaymentConstants.paymentMode.MAKEPAYMENT);
                    menu.setArguments(bundle);
                    mSelectBankAccountAdapterObj.fragment.showFragment(menu);
                } else {
                    // Strong-auth success goes to BankInfoSAHandler, which requests the same
                    // account again; retry and cancel go to BankInfoErrorCallback.
                    new CardErrorHandlerImpl(
                            new BankInfoSAHandler(mSelectBankAccountAdapterObj, mBankInfo),
                            new BankInfoErrorCallback(this))
                            .handleError(mSelectBankAccountAdapterObj.context,
                                    error, false);
                }

            }
        }

        @Override
        public void onSuccess(Object responseObject) {
            // A null response does nothing; anything else must be a BankListItemInfo or the cast
            // throws ClassCastException.
            if (responseObject != null) {
                BankListItemInfo bankInfoObject = (BankListItemInfo) responseObject;
                // Cached before navigating, so BankAccountUtil.getBankItemInfo returns a
                // getClone() of it afterwards; the details fragment also receives it under
                // bankInfoObject.
                BankAccountUtil.saveBankItemInfo(mSelectBankAccountAdapterObj.context,
                        bankInfoObject);
                Bundle bundle = new Bundle();
                BankAccountsDetails nextFragment = new BankAccountsDetails();
                // The navigation origin and master key given to the adaptor's constructor are
                // passed on to BankAccountsDetails.
                bundle.putString("navigatedfromselectbank",
                        mSelectBankAccountAdapterObj.navigatedFrom);
                bundle.putString(Constants.currentMasterFragmentKey,
                        mSelectBankAccountAdapterObj.fragmentTag);
                bundle.putSerializable("bankInfoObject",
                        bankInfoObject);
                nextFragment.setArguments(bundle);
                mSelectBankAccountAdapterObj.fragment.showFragment(nextFragment);
            }
        }
    }

    static class BankInfoErrorCallback implements CardErrorCallbackListener {

        final BankInfoListener mBankInfoListenerObj;

        BankInfoErrorCallback(BankInfoListener bankInfoListener) {
            this.mBankInfoListenerObj = bankInfoListener;
        }

        /**
         * Both retry and cancel only hide the spinner.
         */
        @Override
        public void onRetry() {
            com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
        }

        @Override
        public void onCancel() {
            com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
        }
    }

    /**
     * On success repeats the whole bank-info request for the stored account; on strong-auth
     * failure hides the spinner before the default failure handling runs.
     */
    static class BankInfoSAHandler extends StrongAuthDefaultResponseHandler {

        final SelectBankAccountAdaptor mSelectBankAccountAdapterObj;
        BankInfo mBankInfo;

        public BankInfoSAHandler(SelectBankAccountAdaptor adaptor, BankInfo object) {
            mSelectBankAccountAdapterObj = adaptor;
            mBankInfo = object;
        }

        @Override
        public void onSuccess(Object responseObject) {
            mSelectBankAccountAdapterObj.selectBankAccount(mBankInfo);
        }

        @Override
        public void onStrongAuthFailure(Object responseObject) {
            com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
            super.onStrongAuthFailure(responseObject);
        }
    }

    /**
     * Stored in the row's tag so later binds reuse the looked-up views.
     */
    static class ViewHolder {

        protected TextView accountInfo;
        protected TextView accountName;
        protected TextView editLabel;
        protected RelativeLayout innerLayout;

    }
}
