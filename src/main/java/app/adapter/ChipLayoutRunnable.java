/*
 * Records the measured width of a view as the adapter's translationButtonSize, then sets the
 * holder root layout's horizontal padding to 0 and bubbleMaxWidth minus that width.
 */
package app.adapter;

import android.view.View;

import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;

class ChipLayoutRunnable implements Runnable {

  final MessageListAdapter.MessageViewHolder holder;
  final MessageListAdapter owner;
  final View view;

  ChipLayoutRunnable(MessageListAdapter owner, View view, MessageListAdapter.MessageViewHolder holder) {
    this.owner = owner;
    this.view = view;
    this.holder = holder;
  }

  @Override
  public void run() {
    // getWidth is 0 before layout, which would leave the full bubbleMaxWidth as padding. For
    // example, with a max of 300 and a width of 80, the padding is 220.
    owner.translationButtonSize = view.getWidth();

    ViewUtils.setHorizontalPadding(
        owner.context, holder.getRootLayout(), 0,
        owner.bubbleMaxWidth - owner.translationButtonSize);
  }
}
