/*
 * Handles taps on chips whose behaviour depends on a ChipAction, reading listeners and the context
 * from the owning MessageListAdapter. A submit tap reports the chip, label and item to the chip
 * selection listener, then hides the chip container. Clear-all and multi-select taps toggle the
 * tapped view's selection, update its style and registration, and then tell the container listener
 * that the container is ready. All other actions are ignored.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import analytics.events2.ChipType;
import chat.ui.ChatDialog;
import app.fragment.ListItem;
import app.fragment.MultiSelectCheckedButtonFragment;
import brinoria.r960c017c.m21339b33.k95b3d496.core.CallbackRegistry;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;

class ChipActionClickListener implements View.OnClickListener {

  final ChipType.ChipAction chipAction;
  final String label;
  final ListItem chipItem;
  final MessageListAdapter owner;
  final ChatDialog chip;
  final View chipView;

  ChipActionClickListener(MessageListAdapter owner, ChipType.ChipAction chipAction, ChatDialog chip, String label, ListItem chipItem, View chipView) {
    this.owner = owner;
    this.chipAction = chipAction;
    this.chip = chip;
    this.label = label;
    this.chipItem = chipItem;
    this.chipView = chipView;
  }

  @Override
  public void onClick(View v) {
    switch (chipAction) {
      case MULTI_SELECT_SUBMIT:
        if (owner.chipSelectionListener != null) {
          owner.chipSelectionListener.onChipSelected(chip, label, chipItem);
        }
        // The container is hidden even when no selection listener is set.
        ViewUtils.setGone(chip);
        break;
      case MULTI_SELECT_CLEAR_ALL:
      // Clear-all shares the toggle path, so it only acts when its item is a
      // MultiSelectCheckedButtonFragment.
      case MULTI_SELECT:
        if (chipItem instanceof MultiSelectCheckedButtonFragment) {
          /*toggle selection state*/
          chipView.setSelected(!chipView.isSelected());
          // The view's selected flag has just been flipped, so this checks the new state.
          // Selecting registers the fragment with CallbackRegistry; deselecting goes through
          // owner.deselectChip.
          if (chipView.isSelected()) {
            CallbackRegistry.getInstance().addListener((MultiSelectCheckedButtonFragment) chipItem);
            ((MultiSelectCheckedButtonFragment) chipItem).setSelected(true);
            ViewUtils.setTextAppearanceResource(owner.context, (TextView) chipView, R.attr.freshchatSelectedChipViewTextViewStyle);
          } else {
            owner.deselectChip((MultiSelectCheckedButtonFragment) chipItem);
            ((MultiSelectCheckedButtonFragment) chipItem).setSelected(false);
            ViewUtils.setTextAppearanceResource(owner.context, (TextView) chipView, R.attr.freshchatChipViewTextViewStyle);
          }
          if (owner.chipsContainerListener != null) {
            owner.chipsContainerListener.onChipsContainerReady(chip);
          }
        }
        break;
      default: break;
    }
  }
}
