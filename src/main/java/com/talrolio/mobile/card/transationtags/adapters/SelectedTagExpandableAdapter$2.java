package com.talrolio.mobile.card.transationtags.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

//
// Inner Types
//

class SelectedTagExpandableAdapter$2
implements View.OnClickListener {

  //
  // Instance Data
  //

  final SelectedTagExpandableAdapter adapter;

  //
  // Implemented Methods
  //

  @Override
  public void onClick(final View v) {
    // Reads back the tag id stored on the second tag layout. A null tag is sent as the text
    // "null".
    final Long id = (Long) v.getTag();

    String tagLabel = null;

    // The tag label is taken from the layout's second child when that child is a TextView.
    if (((LinearLayout) v).getChildAt(1) instanceof TextView){
      tagLabel =  ((TextView)((LinearLayout) v).getChildAt(1)).getText().toString();
    }

    // The label is null when the second child is not a TextView. The id always goes out as text.
    adapter.clickListener.onTagSelected(tagLabel, String.valueOf(id));
  }

  //
  // Constructor
  //

  SelectedTagExpandableAdapter$2(final SelectedTagExpandableAdapter adapter) {
    super();
    this.adapter = adapter;
  }
}
