package com.talrolio.mobile.card.transationtags.adapters;

import android.view.View;

import com.talrolio.mobile.card.transationtags.beans.TransactionTagModel;

//
// Inner Types
//

class TransactionTagEditTagAdapter$2
implements View.OnClickListener {

  //
  // Instance Data
  //

  final TransactionTagEditTagAdapter adapter;
  final int position;

  //
  // Implemented Methods
  //

  @Override
  public void onClick(final View v) {
    // The position was fixed at bind time, but the model is read at click time. A list replaced in
    // between yields the new model at that position.
    final TransactionTagModel model = adapter.getTagModel(position);
    adapter.editListener.onTagEdit(position, model);
  }

  //
  // Constructor
  //

  TransactionTagEditTagAdapter$2(final TransactionTagEditTagAdapter adapter,
      final int position) {
    super();
    this.adapter = adapter;
    this.position = position;
  }
}
