/*
 * Runnable that scrolls the owning fragment's scroll view to its bottom edge.
 */
package calendar;

import android.view.View;

class ScrollToBottomRunnable implements Runnable {
  final AllTimeslotsFragment owner;

  ScrollToBottomRunnable(AllTimeslotsFragment owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.scrollView.fullScroll(View.FOCUS_DOWN);
  }
}
