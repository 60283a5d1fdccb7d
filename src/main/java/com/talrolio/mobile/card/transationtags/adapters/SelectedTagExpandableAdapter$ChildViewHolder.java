package com.talrolio.mobile.card.transationtags.adapters;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

//
// Inner Types
//

class SelectedTagExpandableAdapter$ChildViewHolder {

  //
  // Instance Data
  //

  TextView descriptionView;
  TextView amountView;
  TextView moreTagsView;
  TextView firstTagIcon;
  TextView secondTagIcon;
  TextView firstTagName;
  TextView secondTagName;
  LinearLayout firstTagLayout;
  LinearLayout secondTagLayout;
  LinearLayout itemRootLayout;
  ImageView forwardArrow;
  LinearLayout topContainer;
  /**
   * Owning adapter, fixed at construction. The view fields are filled once per inflated row and
   * reused for recycled rows.
   */
  final SelectedTagExpandableAdapter adapter;

  //
  // Constructor
  //

  SelectedTagExpandableAdapter$ChildViewHolder(final SelectedTagExpandableAdapter adapter) {
    super();
    this.adapter = adapter;
  }
}
