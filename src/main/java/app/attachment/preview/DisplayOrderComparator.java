/*
 * Orders carousel card fragments by the integer stored under their DISPLAY_ORDER section,
 * ascending. compare casts both arguments and delegates to compareByDisplayOrder. That method
 * treats a pair as equal when either value is missing or unparsable, and it logs any exception
 * instead of throwing.
 */
package app.attachment.preview;

import java.util.Comparator;

import app.fragment.CarouselCardDefaultFragment;
import brinoria.r960c017c.m21339b33.k95b3d496.model.fragment.SectionKey;
import analytics.events2.ErrorLogger;
import analytics.events2.FragmentLabels;

class DisplayOrderComparator implements Comparator {
    final ChatFragment host;

    DisplayOrderComparator(ChatFragment host) {
        this.host = host;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByDisplayOrder((CarouselCardDefaultFragment) lhs, (CarouselCardDefaultFragment) rhs);
    }

    public int compareByDisplayOrder(CarouselCardDefaultFragment left, CarouselCardDefaultFragment right) {
        int ret = 0;
        try {
            String lDispOrder = FragmentLabels.getFragmentContent(left, SectionKey.DISPLAY_ORDER);
            String rDispOrder = FragmentLabels.getFragmentContent(right, SectionKey.DISPLAY_ORDER);
            if (null != lDispOrder && null != rDispOrder) {
                int dispOrderL = Integer.parseInt(lDispOrder);
                int dispOrderR = Integer.parseInt(rDispOrder);
                // The difference gives ascending order; for example, orders 3 and 7 give -4, so
                // the first card sorts earlier.
                ret = dispOrderL - dispOrderR;
            }
        } catch (Exception x) {
            ErrorLogger.log(x);
        }
        return ret;
    }
}
