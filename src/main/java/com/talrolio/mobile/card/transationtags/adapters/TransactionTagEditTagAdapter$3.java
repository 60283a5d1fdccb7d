package com.talrolio.mobile.card.transationtags.adapters;

import android.view.View;

import com.talrolio.mobile.card.transationtags.beans.TransactionTagModel;

//
// Inner Types
//

class TransactionTagEditTagAdapter$3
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
    final TransactionTagModel model = adapter.getTagModel(position);
    // Tapping the tag name reports a removal with the position and the model read at click time.
    adapter.editListener.onTagRemove(position, model);
  }

  //
  // Constructor
  //

  TransactionTagEditTagAdapter$3(final TransactionTagEditTagAdapter adapter,
      final int position) {
    super();
    this.adapter = adapter;
    this.position = position;
  }
}
