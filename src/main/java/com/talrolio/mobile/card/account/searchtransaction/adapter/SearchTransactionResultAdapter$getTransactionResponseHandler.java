package com.talrolio.mobile.card.account.searchtransaction.adapter;

import android.os.Bundle;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.account.recentactivity.beans.Details;
import com.talrolio.mobile.card.account.recentactivity.beans.PostedTransactions;
import com.talrolio.mobile.card.account.recentactivity.ui.PostedTransactionDetailsFragment;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.network.error.bean.ErrorBean;

/**
 * Receives the transaction-details result. On success it opens the details screen through the
 * adapter's master fragment.
 */
class SearchTransactionResultAdapter$getTransactionResponseHandler
    implements CardEventListener
{
  final SearchTransactionResultAdapter adapter;
  PostedTransactions transaction;

  public SearchTransactionResultAdapter$getTransactionResponseHandler(SearchTransactionResultAdapter adapter, PostedTransactions transaction)
  {
    this.adapter = adapter;
    this.transaction = transaction;
  }

  @Override
  public void OnError(Object data)
  {
    // Only ErrorBean errors are passed to the card error handler; any other error data is silently
    // dropped.
    if ((data instanceof ErrorBean))
      new CardErrorHandlerImpl(new SearchTransactionResultAdapter$SearchResultErrorResponseHandler(this.adapter)).handleError(this.adapter.context, (ErrorBean)data);
  }

  @Override
  public void onSuccess(Object data)
  {
    // A null result, or no master fragment, opens nothing. Non-null data must be a Details, or the
    // cast throws.
    if (data != null)
    {
      Details details = (Details)data;
      if (this.adapter.masterFragment != null)
      {
        PostedTransactionDetailsFragment fragment = new PostedTransactionDetailsFragment(true);
        // The details screen gets the fetched details, the clicked transaction and the master
        // fragment's name as its arguments.
        Bundle bundle = new Bundle();
        bundle.putSerializable("DETAILS", details);
        bundle.putSerializable("POSTED_TRANS_DETAILS", this.transaction);
        bundle.putString(Constants.currentMasterFragmentKey, this.adapter.logTag);
        fragment.setArguments(bundle);
        this.adapter.masterFragment.showFragment(fragment);
      }
    }
  }
}
