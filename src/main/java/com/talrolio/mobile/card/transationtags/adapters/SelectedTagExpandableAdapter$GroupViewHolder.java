package com.talrolio.mobile.card.transationtags.adapters;

import android.widget.TextView;

//
// Inner Types
//

class SelectedTagExpandableAdapter$GroupViewHolder {

  //
  // Instance Data
  //

  TextView titleView;
}
