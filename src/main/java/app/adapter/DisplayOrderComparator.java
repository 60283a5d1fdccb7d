package app.adapter;

import java.util.Comparator;

import analytics.events2.FragmentLabels;
import app.model.fragment.FragmentProperty;
import app.fragment.MultiSelectCheckedButtonFragment;

class DisplayOrderComparator implements Comparator<MultiSelectCheckedButtonFragment> {

    final MultiSelectAdapter adapter;

    DisplayOrderComparator(MultiSelectAdapter adapter) {
        this.adapter = adapter;
    }

    public int compareByDisplayOrder(MultiSelectCheckedButtonFragment item1, MultiSelectCheckedButtonFragment item2) {

        String displayOrder1 = FragmentLabels.getFragmentContent(item1, FragmentProperty.DISPLAY_ORDER);
        String displayOrder2 = FragmentLabels.getFragmentContent(item2, FragmentProperty.DISPLAY_ORDER);

        // Orders numerically: "3" against "10" gives -7, so 3 sorts first. If either order is null
        // the pair compares equal. Non-numeric text makes parseInt throw.
        return displayOrder1 != null && displayOrder2 != null ? Integer.parseInt(displayOrder1) - Integer.parseInt(displayOrder2) : 0;
    }

    @Override
    public int compare(MultiSelectCheckedButtonFragment item1, MultiSelectCheckedButtonFragment item2) {
        return compareByDisplayOrder(item1, item2);
    }
}
