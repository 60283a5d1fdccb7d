/*
 * Orders drop-down options by their display-order strings, parsed as integers.
 */
package app.adapter;

import java.util.Comparator;

import analytics.events2.StringUtils;
import app.fragment.DropDownOption;

 class DisplayOrderItemComparator implements Comparator<DropDownOption> {

    final MultiSelectAdapter adapter;

    DisplayOrderItemComparator(MultiSelectAdapter adapter) {
        this.adapter = adapter;
    }

    public int compareByDisplayOrder(DropDownOption item1, DropDownOption item2) {

        String displayOrder1 = item1.getDisplayOrder();
        String displayOrder2 = item2.getDisplayOrder();

        // A null or empty order on either side makes the pair equal. Otherwise "3" against "1"
        // returns 2, placing the first option later.
        return StringUtils.isNotEmpty(displayOrder1) && StringUtils.isNotEmpty(displayOrder2) ? Integer.parseInt(displayOrder1) - Integer.parseInt(displayOrder2) : 0;
    }

    @Override
    public int compare(DropDownOption outfitItemType1, DropDownOption outfitItemType2) {
        return compareByDisplayOrder(outfitItemType1, outfitItemType2);
    }
}
