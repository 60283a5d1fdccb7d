package com.talrolio.mobile.card.transationtags.adapters;

import android.view.View;

import com.talrolio.mobile.card.transationtags.utils.TransactionTagUtils;

//
// Inner Types
//

class TransactionTagEditTagAdapter$1
implements View.OnClickListener {

  //
  // Instance Data
  //

  final TransactionTagEditTagAdapter adapter;

  //
  // Implemented Methods
  //

  @Override
  public void onClick(final View v) {
    // Opens the tag tutorial, passing the simple name of TransactionTagsMasterFragment as the log
    // tag.
    TransactionTagUtils.showTagTutorial(adapter.context, adapter.logTag);
  }

  //
  // Constructor
  //

  TransactionTagEditTagAdapter$1(final TransactionTagEditTagAdapter adapter) {
    super();
    this.adapter = adapter;
  }
}
