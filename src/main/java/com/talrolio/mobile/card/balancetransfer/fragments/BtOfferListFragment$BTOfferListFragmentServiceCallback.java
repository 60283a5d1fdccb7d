package com.talrolio.mobile.card.balancetransfer.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import com.talrolio.mobile.card.balancetransfer.beans.BtAddedAccountBean;
import com.talrolio.mobile.card.balancetransfer.beans.BtCalculateSavingsData;
import com.talrolio.mobile.card.balancetransfer.beans.BtMonthlyPaymentLimit;
import com.talrolio.mobile.card.balancetransfer.listener.BtMonthlyPaymentInterface;
import com.talrolio.mobile.card.balancetransfer.modal.BtAddAccountInfoModal;
import com.talrolio.mobile.card.balancetransfer.utils.BtHelper;
import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.ArrayList;

/**
 * Shared callback for calculate-savings and monthly-payment requests. The branch is picked from
 * the static serviceType, so that must be set before each request goes out.
 */
public class BtOfferListFragment$BTOfferListFragmentServiceCallback implements BtMonthlyPaymentInterface,
CardEventListener
{

 @Override
 public void OnError(final Object result) {
     Utils.hideSpinner();
     switch (BtOfferListFragment.serviceType) {
     case GetCalculateSavings:                    
         Utils.hideSpinner();

         ErrorUtilityImpl errorUtility = ErrorUtilityImpl.getInstance();

         // A null or non-ErrorBean result only hides the spinner.
         if(result != null && result instanceof ErrorBean) {
             String errorCode = errorUtility.buildErrorCode((ErrorBean) result);
             String errorMsg = errorUtility.getErrorMessage(fragment.context, errorCode);

             // These three codes keep the modal open and put the service message on the matching
             // field. Any other code closes the modal and goes to the shared error handler, whose
             // strong-auth success resends the savings request.
             if("4003309".equals(errorCode))
             {
                 fragment.transferAmountField.setErrors();
                 fragment.amountErrorView.setVisibility(View.VISIBLE);
                 fragment.amountErrorView.setText(errorMsg);
             }
             else if("4003324".equals(errorCode))
             {
                 fragment.balanceField.setErrors();
                 fragment.balanceErrorView.setVisibility(View.VISIBLE);
                 fragment.balanceErrorView.setText(errorMsg);
             }
             else if("4003319".equals(errorCode))
             {
                 fragment.transferAmountField.setErrors();
                 fragment.amountErrorView.setVisibility(View.VISIBLE);
                 fragment.amountErrorView.setText(errorMsg);

                 // This removes the account appended just before the request, so the rejected
                 // entry is not sent again with the next save.
                 fragment.addedAccounts.remove(fragment.addedAccounts.size() - 1);
             }
             else
             {
                 BtAddAccountInfoModal.dismissDialog();
                 final CardErrorHandlerImpl handler = new CardErrorHandlerImpl(
                         new BtOfferListFragment$getOffersSAHandler(fragment),
                         new BtOfferListFragment$BTOfferListFragmentServiceCallback$1(this)
                         );

     handler.handleError(fragment.getActivity(), (ErrorBean) result, false);
             }

             Utils.hideSpinner();
             fragment.getActivity().getWindow().setSoftInputMode(
                     LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                     );

         }
         break;
     case MonthlyPaymentEstimator:
         // On strong-auth success, monthlyPaymentSAHandler resends the estimate with the inputs
         // stored by loadOffers.
         final CardErrorHandlerImpl handler = new CardErrorHandlerImpl(
             new BtOfferListFragment$monthlyPaymentSAHandler(fragment),
             new BtOfferListFragment$BTOfferListFragmentServiceCallback$2(this));

         handler.handleError(fragment.getActivity(), (ErrorBean) result, false);

         Utils.hideSpinner();
         break;
     }
 }

 @Override
 public void onSuccess(final Object result) {                
     switch (BtOfferListFragment.serviceType) {
     case GetCalculateSavings:
         
         // The added-account list is saved first, even when empty, so the refreshes below read the
         // new list.
         BtUtil.cacheAddedAccounts(fragment.context, fragment.addedAccounts);
     
         final BtCalculateSavingsData btCalculateSavingsData = (BtCalculateSavingsData) result;
         // Stored savings are only replaced when the reply has at least one item. An empty account
         // list clears them just below.
         if (btCalculateSavingsData.getCalculateSavings() != null && (btCalculateSavingsData.getCalculateSavings().size() > 0)) {
             BtUtil.cacheCalculateSavings(btCalculateSavingsData);
             BtUtil.cacheSavingsOffers(fragment.context);
         }

         if (fragment.addedAccounts.size() == 0) {
             BtUtil.clearSavingsOffersCache(fragment.context);
         }
     
         BtAddAccountInfoModal.dismissDialog();
     
         fragment.updateCalculateSavingsButton();
         fragment.refreshOfferAdapters();
     
         fragment.getActivity().getWindow().setSoftInputMode(
             LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
         );
     
         break;
     case MonthlyPaymentEstimator:
         final BtMonthlyPaymentLimit btMonthlyPaymentLimit = (BtMonthlyPaymentLimit) result;

         final Bundle b = new Bundle();
         b.putSerializable("BtOffersItem", BtUtil.getCachedOfferItem(fragment.context));;
         b.putSerializable("BtCalculateSavingDataItem", BtUtil.getCachedSavingDataItem(fragment.context));
         b.putSerializable("BtMonthlyPaymentLimit", btMonthlyPaymentLimit);

         final BtMonthlyPaymentEstimator btMonthlyPaymentEstimator = new BtMonthlyPaymentEstimator();
         btMonthlyPaymentEstimator.setArguments(b);

         ((BTMasterFragment) ((FragmentActivity) fragment.context).getSupportFragmentManager().findFragmentByTag("BTMasterFragment"))
                 .showFragment(btMonthlyPaymentEstimator);
         
         Utils.hideSpinner();
         
         break;
     }
        
     Utils.hideSpinner();

 }

 public void loadOffers(final Context context,
         String firstInput, String secondInput, String thirdInput, ArrayList<BtAddedAccountBean> pendingAccounts) {
     
     // Inputs are kept on the fragment so monthlyPaymentSAHandler can resend the same request
     // after strong authentication.
     fragment.firstInput = firstInput;
     fragment.secondInput = secondInput;
     fragment.thirdInput = thirdInput;
     fragment.pendingAccounts = pendingAccounts;
     
     BtHelper.requestOfferList(context, fragment.firstInput, fragment.secondInput, fragment.thirdInput, fragment.pendingAccounts, this);
 }
 public BtOfferListFragment$BTOfferListFragmentServiceCallback(BtOfferListFragment fragment){
     this.fragment = fragment;
 }
 
 final BtOfferListFragment fragment;

}
