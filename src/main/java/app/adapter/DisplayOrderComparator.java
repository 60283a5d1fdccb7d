/*
 * Orders multi-select button fragments by their display-order content, read as integers.
 */
package app.adapter;

import java.util.Comparator;

import analytics.events2.FragmentLabels;
import brinoria.r960c017c.m21339b33.k95b3d496.model.fragment.SectionKey;
import app.fragment.MultiSelectCheckedButtonFragment;

class DisplayOrderComparator implements Comparator<MultiSelectCheckedButtonFragment> {

    final MultiSelectAdapter adapter;

    DisplayOrderComparator(MultiSelectAdapter adapter) {
        this.adapter = adapter;
    }

    public int compareByDisplayOrder(MultiSelectCheckedButtonFragment item1, MultiSelectCheckedButtonFragment item2) {

        String displayOrder1 = FragmentLabels.getFragmentContent(item1, SectionKey.DISPLAY_ORDER);
        String displayOrder2 = FragmentLabels.getFragmentContent(item2, SectionKey.DISPLAY_ORDER);

        // If either fragment has no display order, the pair compares equal. Otherwise the
        // difference of the parsed values is returned: orders "2" and "5" give -3, so the first
        // sorts earlier. Non-numeric text throws NumberFormatException.
        return displayOrder1 != null && displayOrder2 != null ? Integer.parseInt(displayOrder1) - Integer.parseInt(displayOrder2) : 0;
    }

    @Override
    public int compare(MultiSelectCheckedButtonFragment item1, MultiSelectCheckedButtonFragment item2) {
        return compareByDisplayOrder(item1, item2);
    }
}
