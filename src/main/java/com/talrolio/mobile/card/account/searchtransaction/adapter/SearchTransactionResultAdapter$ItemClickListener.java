package com.talrolio.mobile.card.account.searchtransaction.adapter;

import android.view.View;

import com.talrolio.mobile.card.account.recentactivity.beans.PostedTransactions;
import com.talrolio.mobile.card.account.recentactivity.beans.TransactionDetailsRequest;

import java.util.ArrayList;

/**
 * Opens the details of the transaction this row was bound with when the listener was set.
 */
class SearchTransactionResultAdapter$ItemClickListener
    implements View.OnClickListener
{
  final SearchTransactionResultAdapter adapter;
  PostedTransactions transaction;

  public SearchTransactionResultAdapter$ItemClickListener(SearchTransactionResultAdapter adapter, PostedTransactions transaction)
  {
    this.adapter = adapter;
    this.transaction = transaction;
  }

  @Override
  public void onClick(View view)
  {
    // Sends a one-element request built from the statement date, the transaction id and the
    // supplement-data flag.
    String stmtDate = this.transaction.getStmtDate();
    ArrayList requestList = new ArrayList();
    TransactionDetailsRequest request = new TransactionDetailsRequest(stmtDate, this.transaction.getTransId(), this.transaction.getIsSupplementDataAvail());
    requestList.add(request);
    this.adapter.fetchTransactionDetails(requestList, this.transaction);
  }
}
