/*
 * Sorts multi-select chip fragments by the integer in their DISPLAY_ORDER section, treating any
 * fragment without a readable order as equal to the other.
 */
package app.adapter;

import java.util.Comparator;

import analytics.events2.ErrorLogger;
import analytics.events2.FragmentLabels;
import brinoria.r960c017c.m21339b33.k95b3d496.model.fragment.SectionKey;
import app.fragment.MultiSelectCheckedButtonFragment;

class ChipOrderComparator implements Comparator<MultiSelectCheckedButtonFragment> {

  final MessageListAdapter owner;

  ChipOrderComparator(MessageListAdapter owner) {
    this.owner = owner;
  }

  public int compareDisplayOrder(MultiSelectCheckedButtonFragment fragment1, MultiSelectCheckedButtonFragment fragment2) {
    try {
      String displayOrder1 = FragmentLabels.getFragmentContent(fragment1, SectionKey.DISPLAY_ORDER);
      String displayOrder2 = FragmentLabels.getFragmentContent(fragment2, SectionKey.DISPLAY_ORDER);
      if (displayOrder1 != null && displayOrder2 != null) {
        // "3" against "5" gives -2, so the first fragment sorts earlier.
        return Integer.parseInt(displayOrder1) - Integer.parseInt(displayOrder2);
      }
    } catch (Exception e) {
      // A non-numeric order string throws here. It is logged, and the pair then counts as equal
      // (0).
      ErrorLogger.log(e);
    }
    return 0;
  }

  @Override
  public int compare(MultiSelectCheckedButtonFragment fragment1, MultiSelectCheckedButtonFragment fragment2) {
    return compareDisplayOrder(fragment1, fragment2);
  }
}
