package com.talrolio.mobile.card.transationtags.adapters;

import com.talrolio.mobile.card.transationtags.beans.TransactionTagModel;

/**
 * Interface for notifying users of adapter about different user actions within the adapter UI.
 *
 */
public interface TransactionTagEditTagAdapter$OnTagEditListener {
  /**
   * Called when a row's forward icon is tapped.
   */
  void onTagEdit(final int position, TransactionTagModel model);

  /**
   * Called when a row's tag name is tapped.
   */
  void onTagRemove(final int position, TransactionTagModel model);
}
