/*
 * Click handler that pops the top entry off the owning all-timeslots fragment's back stack, and
 * does nothing when the fragment has no fragment manager.
 */
package calendar;

import android.view.View;

import androidx.fragment.app.FragmentManager;

class BackClickListener implements View.OnClickListener {
  final AllTimeslotsFragment owner;

  BackClickListener(AllTimeslotsFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    FragmentManager manager = owner.getFragmentManager();
    if (manager != null) {
      manager.popBackStack();
    }
  }
}
