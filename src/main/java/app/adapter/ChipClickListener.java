/*
 * Sends a tapped chip's fixed ChipAction to the owning adapter's action listener, and does nothing
 * if no listener is set.
 */
package app.adapter;

import android.view.View;

import analytics.events2.ChipType;

class ChipClickListener implements View.OnClickListener {

  final ChipType.ChipAction chipAction;
  final MessageListAdapter owner;

  ChipClickListener(MessageListAdapter owner, ChipType.ChipAction chipAction) {
    this.owner = owner;
    this.chipAction = chipAction;
  }

  @Override
  public void onClick(View v) {
    if (owner.actionListener != null) {
      owner.actionListener.onActionSelected(chipAction);
    }
  }
}
