package com.talrolio.mobile.card.transationtags.adapters;

import android.view.View;

import com.talrolio.mobile.card.account.recentactivity.beans.PostedTransactions;
import com.talrolio.mobile.card.transationtags.services.SelectedTagServiceClass;

//
// Inner Types
//

class SelectedTagExpandableAdapter$3
implements View.OnClickListener {

  //
  // Instance Data
  //

  final SelectedTagExpandableAdapter adapter;
  /**
   * The transaction bound to the row when the listener was created.
   */
  final PostedTransactions transactions;

  //
  // Implemented Methods
  //

  @Override
  public void onClick(final View v) {
    // Opens that transaction's details. The adapter's selected tag key is read at click time.
    SelectedTagServiceClass.getInstance().showTransactionDetails(
        adapter.context, adapter.selectedTagKey, transactions);
  }

  //
  // Constructor
  //

  SelectedTagExpandableAdapter$3(final SelectedTagExpandableAdapter adapter,
      final PostedTransactions transactions) {
    super();
    this.adapter = adapter;
    this.transactions = transactions;
  }
}
