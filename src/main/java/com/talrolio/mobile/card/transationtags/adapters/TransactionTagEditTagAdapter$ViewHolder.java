package com.talrolio.mobile.card.transationtags.adapters;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

//
// Inner Types
//

final class TransactionTagEditTagAdapter$ViewHolder {

  //
  // Instance Data
  //

  TextView tagNameView;
  ImageView forwardIcon;
  LinearLayout tagContainer;
  TextView linkView;
  /**
   * Owning adapter. The view fields are looked up once per inflated row and reused through the
   * row's tag.
   */
  final TransactionTagEditTagAdapter adapter;

  //
  // Constructor
  //

  TransactionTagEditTagAdapter$ViewHolder(final TransactionTagEditTagAdapter adapter) {
    super();
    this.adapter = adapter;
  }
}
